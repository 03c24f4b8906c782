/*
 * Values that AdReqUtils joins in pairs into event strings such as gameactivity:isbn.
 */
package com.xy.httpreq;

public enum Action {
    gameactivity, isbn
}
