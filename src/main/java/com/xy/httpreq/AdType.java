/*
 * Values for an ad record's type, action and location fields, sent by name.
 */
package com.xy.httpreq;

public enum AdType {
    nativeh5, splashh5, fillsplash, templatebanner, request, show, onclick, unknown
}
