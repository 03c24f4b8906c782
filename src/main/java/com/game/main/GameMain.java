/*
 * Adds nothing to BaseMain; all its behaviour is the Cocos screen's.
 */
package com.game.main;

public class GameMain extends BaseMain {
}
