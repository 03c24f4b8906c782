package com.game.main;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's Cocos screen; JsUtil runs the bridge's callbacks on its GL thread.
 */
public class BaseMain extends Cocos2dxActivity {
}
