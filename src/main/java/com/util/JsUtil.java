/*
 * Connects the game's script layer to the Android host. Static methods called from script read
 * flags and strings from shared preferences, manifest metadata and SpUtils, forward ad, pay and
 * level calls to JniUtil, and open screens such as the web container, agreement, feedback and
 * system settings. The callJs-style methods go the other way: they build a script call as a string
 * and evaluate it through a Cocos bridge class found by reflection. When the jslib metadata is
 * exactly "3.8.2", evaluation is posted through CocosHelper.runOnGameThread; otherwise the older
 * cocos2dx bridge is called directly. Every method expects Configure.act to hold the current
 * activity.
 */
package com.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.game.main.BaseMain;
import com.game.main.CmgameApplication;
import com.game.main.GameMain;
import com.game.main.MainActivity;
import com.callevex.manager.RecordAd;
import com.callevex.protocol.Agreement;
import com.callevex.sdk.Configure;
import com.tencent.bugly.crashreport.CrashReport;
import com.xy.act.FeedBackActivity;
import com.xy.httpreq.Action;
import com.xy.httpreq.AdReqUtils;
import com.xy.httpreq.HttpReqUtils;
import com.xy.utils.SpUtils;
import com.xy.utils.SystemHelper;
import com.xy.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

public class JsUtil {

	/**
	 * Set to true by callAndroid and callPay; no method of this class reads it.
	 */
	private static boolean isSuppotJs = false;
	/**
	 * Holds the last JSON passed to startWeb, even when that JSON is empty or fails to parse.
	 */
	public static String webjson="";

	/**
	 * Maps a script key to an int flag. A few named keys read fixed preference booleans or config
	 * checks; any other key is looked up directly and read generically. Absent keys,
	 * non-Boolean/Integer values and read errors all give 0. Example: "show_free" with
	 * key_freegold_visible stored as true returns 1.
	 */
	public static int getValue2(String k) {
		int v = 0;
		SharedPreferences sp = JniCall.getShare( Configure.act );
		if ("show_DuiHuan".equals( k ))
			v = sp.getBoolean( "key_exchange_visible", false ) == true ? 1 : 0;
		else if ("show_free".equals( k ))
			v = sp.getBoolean( "key_freegold_visible", false ) == true ? 1 : 0;
		else if ("isOpenPay".equals(k)) {
			v = sp.getBoolean("is_resu3_visible",false)==true?1:0;
		}else if ("isOpenVideo".equals(k)) {
			v = sp.getBoolean("isOpenVideo",false)==true?1:0;
		}

		else if ("show_about".equals( k )) {
			// Returns 1 only when the channel string equals "ai"; for any other channel, including
			// null, it returns 0.
			v = "ai".equals( Configure.getChannel( Configure.act ) ) ? 1 : 0;
		} else if ("isLog".equals( k ))
			v = Configure.isOpen( Configure.act, "isLog" ) ? 1 : 0;
		else {
			try {
				// A Boolean maps to 1 or 0 and an Integer is returned as stored. Other types, such
				// as a String or Long, leave v at 0.
				if (sp.contains( k )) {
					Object o = sp.getAll().get( k );
					if (o instanceof Boolean)
						v = (boolean) o ? 1 : 0;
					else if (o instanceof Integer)
						v = (Integer) o;
				}
			} catch (Exception e) {

			}
		}
		Log.d( "-------------", "======k:" +k+"   v:"+v );
		return v;
	}

	/**
	 * Returns true only if the bundle name is in the list that Utils.getBundleList gives for
	 * "www". Any exception from that lookup yields false.
	 */
	public static boolean isExistBundle(String bundle){
		Log.e("JsUtil","isExistBundle==="+bundle);
		boolean isfalg=false;
		try {
			if(Utils.getBundleList(Configure.act,"www").contains(bundle)){
				isfalg= true;
			}
		}catch (Exception e){

		}
		return isfalg;
	}


	/**
	 * Casts the isLib metadata to Integer and unboxes it. The script callbacks below run only when
	 * it equals 0.
	 */
	public static int islib() {
		return (Integer) Configure.getMetaByKeyO(Configure.act,"isLib");
	}
	public static String getJsLib() {
		return Configure.getMetaByKey(Configure.act,"jslib");
	}

	/**
	 * Two-argument form. The whole dispatch, including the bridge choice, first hops onto the GL
	 * thread via BaseMain.runOnGLThread, so Configure.act must be a BaseMain.
	 */
	public static void callJs(final int n,final int flag) {
		BaseMain bm = (BaseMain) Configure.act;
		bm.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				if (islib() == 0) {
					Log.d( "-------------", "======callJs:" + n + "  flag:"+flag );

					try {
						// The 3.8.2 path wraps evaluation in a Runnable handed to
						// CocosHelper.runOnGameThread. Both class lookups are by name, so the
						// missing engine's classes are never loaded.
						if(!TextUtils.isEmpty(getJsLib())&& getJsLib().equals("3.8.2")){
							Runnable runnable = new Runnable() {
								@Override
								public void run() {
									try {
										Class clz = Class.forName("com.cocos.lib.CocosJavascriptJavaBridge");
										Method method = clz.getMethod("evalString", String.class);
										// This path calls window.cpp_Calljs, while the cocos2dx
										// path calls the bare cpp_Calljs. Errors inside the posted
										// Runnable are swallowed without a log.
										method.invoke(null, "window.cpp_Calljs("+n+","+flag+")");
									} catch (Exception e) {
									}
								}
							};
							Class clz1 = Class.forName("com.cocos.lib.CocosHelper");
							Method method2 = clz1.getMethod("runOnGameThread", Runnable.class);
							method2.invoke(null, runnable);
						}else {
							// Older engine path: evalString is invoked immediately on the GL
							// thread reached above.
							Class clz = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
							Method method = clz.getMethod("evalString", String.class);
							method.invoke(null, "cpp_Calljs("+n+","+flag+")");
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}

			}
		});

	}

	/**
	 * One-argument form. Unlike callJs(n, flag), it does not switch threads first, and it calls
	 * cpp_CallByLost. On the cocos2dx path the caller's thread does the evaluation.
	 */
	public static void callJs(final int n) {
		if (islib() == 0) {
			try {
				// Same version test as the other callbacks: only the exact string "3.8.2" selects
				// the new bridge. Empty, null or any other value falls back to cocos2dx.
				if(!TextUtils.isEmpty(getJsLib())&& getJsLib().equals("3.8.2")){
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							try {
								Class clz = Class.forName("com.cocos.lib.CocosJavascriptJavaBridge");
								Method method = clz.getMethod("evalString", String.class);
								method.invoke(null, "cpp_CallByLost("+n+")");
							} catch (Exception e) {
							}
						}
					};
					Class clz1 = Class.forName("com.cocos.lib.CocosHelper");
					Method method2 = clz1.getMethod("runOnGameThread", Runnable.class);
					method2.invoke(null, runnable);
				}else {
					Class clz1 = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
					Method method = clz1.getMethod("evalString", String.class);
					method.invoke(null, "cpp_CallByLost("+n+")");
				}

			} catch (ClassNotFoundException e) {

				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 保存图片的结果
	 */
	public static void callImageSaveJs(int type, int yesOrNo){
		// Sends both ints as bare numbers to cpp_CallSavejs; only reflection failures are logged.
		if (islib() == 0){
			try {
				if(!TextUtils.isEmpty(getJsLib())&& getJsLib().equals("3.8.2")){
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							try {
								Class clz = Class.forName("com.cocos.lib.CocosJavascriptJavaBridge");
								Method method = clz.getMethod("evalString", String.class);
								method.invoke(null, "cpp_CallSavejs("+type+","+yesOrNo+")");
							} catch (Exception e) {
							}
						}
					};
					Class clz1 = Class.forName("com.cocos.lib.CocosHelper");
					Method method2 = clz1.getMethod("runOnGameThread", Runnable.class);
					method2.invoke(null, runnable);
				}else {
					Class clz1 = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
					Method method = clz1.getMethod("evalString", String.class);
					method.invoke(null, "cpp_CallSavejs("+type+","+yesOrNo+")");
				}
			}catch (ClassNotFoundException e) {

				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}

		}
	}

	// 转义后可安全放入 JS 单引号字符串
	private static String escapeJs(String s){
		if (s == null) return null;
		// Backslashes are doubled before quotes and line breaks are escaped, so the backslashes
		// added later are not doubled again. Example: a'b becomes a\'b, and a newline becomes the
		// two characters \n. Null input returns null, which the callers then splice in as the text
		// "null".
		return s.replace("\\","\\\\").replace("'","\\'").replace("\n","\\n").replace("\r","\\r");
	}

	public static void callScanResult(final int type,final String dataStr){
		// The data is escaped once, before any thread hop, and then wrapped in single quotes as
		// the second argument of cpp_CallSCANjs; type is inserted as a bare number.
		final String safeData = escapeJs(dataStr);
		if (islib() == 0) {
			try {
				if(!TextUtils.isEmpty(getJsLib())&& getJsLib().equals("3.8.2")){
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							try {
								Class clz = Class.forName("com.cocos.lib.CocosJavascriptJavaBridge");
								Method method = clz.getMethod("evalString", String.class);
								method.invoke(null, "cpp_CallSCANjs("+type+",'"+safeData+"')");
							} catch (Exception e) {
							}
						}
					};
					Class clz1 = Class.forName("com.cocos.lib.CocosHelper");
					Method method2 = clz1.getMethod("runOnGameThread", Runnable.class);
					method2.invoke(null, runnable);
				}else {
					Class clz1 = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
					Method method = clz1.getMethod("evalString", String.class);
					method.invoke(null, "cpp_CallSCANjs("+type+",'"+safeData+"')");
				}

			} catch (ClassNotFoundException e) {

				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * dataStr is escaped and placed inside single quotes as a JS string literal.
	 */
	public static void callStatusInfo(String dataStr){
		Log.e("JsUtil","====statusInfo===callStatusInfo:"+dataStr);
		if (islib() == 0) {
			try {
				if(!TextUtils.isEmpty(getJsLib())&& getJsLib().equals("3.8.2")){
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							try {
								Class clz = Class.forName("com.cocos.lib.CocosJavascriptJavaBridge");
								Method method = clz.getMethod("evalString", String.class);
								// Escaping runs inside the Runnable, so it happens on the game
								// thread when that thread executes it.
								method.invoke(null, "updateStatusInfo('"+escapeJs(dataStr)+"')");
							} catch (Exception e) {
							}
						}
					};
					Class clz1 = Class.forName("com.cocos.lib.CocosHelper");
					Method method2 = clz1.getMethod("runOnGameThread", Runnable.class);
					method2.invoke(null, runnable);
				}else {
					Class clz1 = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
					Method method = clz1.getMethod("evalString", String.class);
					method.invoke(null, "updateStatusInfo('"+escapeJs(dataStr)+"')");
				}
			} catch (ClassNotFoundException e) {

				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forwards the code to JniUtil's open handler; callPay below does the same for a store index.
	 * Both set isSuppotJs first.
	 */
	public static void callAndroid(int n) {
		isSuppotJs = true;
		JniUtil.getOpen().jniCall( n );
	}
	public static void gameAction(final String gameName_action){
		JniUtil.gameAction(gameName_action);
	}

	public static void callLevel(String name, int level,int id) {
		JniUtil.getOpen().jniLevel( name, level,id );
	}

	public static void callPay(int storeIndex) {
		isSuppotJs = true;
		JniUtil.getOpen().callPay( storeIndex );
	}
	public static void showNativeView(final float y){
		JniUtil.getOpen().showNativeView(y);
	}
	public static void closeNativeView(){
		JniUtil.getOpen().closeNativeView();
	}
	public static void showPauseAd(boolean isSupportNative,final float y){
		JniUtil.getOpen().showPauseAd(isSupportNative,y);
	}
	public static void showResultAd(boolean isSupportNative,final float y){
		JniUtil.getOpen().showResultAd(isSupportNative,y);
	}
	public static void showHideBannerTemplate(){
		JniUtil.getOpen().showHideBannerTemplate();
	}

	public static void showOtherSpotsAd(String type){
		JniUtil.getOpen().showOtherSpotsAd(type);
	}
	public static void showSpotsAd(String type){
		JniUtil.getOpen().showSpotsAd(type);
	}
	public static void closeSpotsAd(){
		JniUtil.getOpen().closeSpotsAd();
	}

	public static void gameEvent(String gameObject){
		AdReqUtils.getInstance().setEventsOther(gameObject);
	}
	public static void callPayBack(int id) {
		JniUtil.getOpen().callPayBack( id );
	}

	public static void gameMain() {
		JniUtil.getOpen().gameMain( );
	}

	public static void openAd(int tag) {
		JniUtil.getOpen().openAd( tag );
	}

	/**
	 * "channel" and "openId" come from Configure and SpUtils. Every other key, "isbn" included,
	 * falls through to the shared preferences, and a missing key returns "".
	 */
	public static String getStringValue(String key) {
		Log.e( "++++++", "getStringValue" + key );
		if ("channel".equals( key )) return Configure.getChannel( Configure.act )+ "";
		if ("openId".equals( key )) return SpUtils.getStr(Configure.act,"openId");
		// Only records an isbn event through AdReqUtils; the value itself is still read from
		// preferences below.
		if ("isbn".equals( key )){
			AdReqUtils.getInstance().setEventsOther(Action.gameactivity, Action.isbn);
		}
		return JniCall.getShare( Configure.act ).getString( key, "" );
	}
	public static String getStatusInfo(){
		Log.e("JsUtil","====statusInfo===getStatusInfo");
		return SpUtils.getStr(Configure.act,"settingInfo");
	}
	/**
	 * updateStatusInfo and setStatusInfo write the same "settingInfo" key that getStatusInfo
	 * reads, so the last writer wins.
	 */
	public static void updateStatusInfo(String info){
		Log.e("JsUtil","====statusInfo===updateStatusInfo:"+info);
		SpUtils.put(Configure.act,"settingInfo",info);
	}

	/** 设置配置文件信息
	 */
	public static void setStatusInfo(String jsonStr){
		Log.e("JsUtil","====statusInfo===setStatusInfo:"+jsonStr);
		SpUtils.put(Configure.act,"settingInfo",jsonStr);
	}

	/**
	 * Missing keys give 0, and getBooleanValue gives false. A key stored as a different type makes
	 * SharedPreferences throw, and these methods do not catch it.
	 */
	public static int getIngterValue(String key) {
		return JniCall.getShare( Configure.act ).getInt( key, 0 );
	}

	public static boolean getBooleanValue(String key) {
		return JniCall.getShare( Configure.act ).getBoolean( key, false );
	}

	public static void Vibrate(int milliseconds) {
		Log.i("JniUtil", ">>>>>U3D>>>>>milliseconds:" + milliseconds);
		try {
			// Any exception, including a null service, ends the call without vibrating.
			Vibrator vibrator = (Vibrator) Configure.act.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(milliseconds);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Resets cordova_url and cordova_type before parsing, so a later empty or unparsable JSON
	 * leaves no stale target. Example: {"type":1,"bundle":"b"} stores type 1, url "" and bundle
	 * "b", then starts MainActivity with request code 10222.
	 */
	public static void startWeb(String json){
		Log.i("jsUtil","startWeb-------------------11=="+json);
		SpUtils.put(Configure.act,"cordova_url","");
		SpUtils.put(Configure.act,"cordova_type",0);
		webjson = json;
		if (TextUtils.isEmpty(json))
			return;
		try {
			JSONObject object = new JSONObject(webjson);
			// "type" and "bundle" are required: getInt and getString throw when either is missing,
			// and the catch then ends the call with the two reset values already stored.
			int type =  object.getInt("type");
			String url = "";
			// A substring test on the raw text, not a key check; "url" is read only when that text
			// appears somewhere in the JSON.
			if (json.contains("url")){
				url =  object.getString("url");
				SpUtils.put(Configure.act,"cordova_url",url);
			}
			String bundle =  object.getString("bundle");

			SpUtils.put(Configure.act,"cordova_webJson",webjson);
			SpUtils.put(Configure.act,"cordova_type",type);
			SpUtils.put(Configure.act,"cordova_bundle",bundle);

			// No activity is started when both url and bundle are empty, although the JSON, type
			// and bundle have already been saved.
			if(TextUtils.isEmpty(url)&&TextUtils.isEmpty(bundle)){
				return;
			}

			Intent intent = new Intent(Configure.act, MainActivity.class);
			intent.putExtra("WebJson",webjson);
			Configure.act.startActivityForResult(intent,10222);
		}catch (Exception e){
		}
	}


	public static native void evalString(String str);
	 public static  void startProtocol(int type){
		Log.i("jsUtil","startProtocol-------------------"+type);
		Intent intent = new Intent(Configure.act, Agreement.class);
		intent.putExtra("type", type);
		Configure.act.startActivity(intent);
	}
	public static  void  setFeedback(){
		Configure.act.startActivity(new Intent(Configure.act, FeedBackActivity.class));
	}

	 /**
	  * 1 requests sensor portrait and 2 sensor landscape; any other value leaves the orientation
	  * unchanged.
	  */
	 public static void setOrientation(int orientation) {
		if(orientation==1){
			Configure.act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}else if(orientation==2){
			Configure.act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	public static void startSetting() {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		Configure.act.startActivity(intent);
	}

	/**
	 * 检测网络状态
	 */

	public static boolean isNetwork() {
		return com.callevex.util.Utils.isNetworkAvailable(Configure.act);
	}

	/**
	 * 获取header
	 */
	public static String getHeader(){
		return HttpReqUtils.getInstance().getHeader();
	}

	/**
	 * 上传异常到bugly
	 */

	public static void postException(int category,String crash,
									 String message,String detail){
		Log.d("==============",category+"=="+crash+"=="+message+"=="+detail);
		// The four-argument form delegates with a null custom map, so each call through it is
		// logged twice.
		postException(category,crash,message,detail,null);
	}
	public static void postException(int category, String crash,
									 String message, String detail, Map<String, String> customMap) {
		Log.d("==============",category+"=="+crash+"=="+message+"=="+detail);
		CrashReport.postException(category, crash,
				message, detail, customMap);
	}

	public static void setUMEventObj(String evengId,String obj){
		RecordAd.setUmEventObject(evengId,obj);
	}

	/**
	 * Runs on the UI thread. It finishes CmgameApplication.currentActivity only when GameMain is
	 * not in the foreground and the current activity name lacks "com.game.main". If Configure.act
	 * is null, nothing happens.
	 */
	public static  void startApp(){
		if(Configure.act!=null){
			Configure.act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(!SystemHelper.isRunningForegroundToApp(CmgameApplication.mContext,GameMain.class)
							&&!AppUtil.getCurrentActivity(CmgameApplication.mContext).contains("com.game.main")){
						CmgameApplication.isBackHome=false;
						// Skips finish when the activity is already finishing; isBackHome is
						// cleared either way inside this branch.
						if(!CmgameApplication.currentActivity.isFinishing()){
							CmgameApplication.currentActivity.finish();
						}
					}

				}
			});

		}
	}

	/**
	 * Finishes whatever activity CmgameApplication tracks as current, if any.
	 */
	public static void goBack(){
		if(CmgameApplication.currentActivity!=null){
			CmgameApplication.currentActivity.finish();
		}
	}

	/**
	 * Unlike callStatusInfo, dataStr is placed into onQuitH5(...) unquoted and unescaped. It must
	 * already be valid script source, such as a number or a JSON literal.
	 */
	public static void onQuitH5(String dataStr){
		if (islib() == 0) {
			try {
				if(!TextUtils.isEmpty(getJsLib())&& getJsLib().equals("3.8.2")){
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							try {
								Class clz = Class.forName("com.cocos.lib.CocosJavascriptJavaBridge");
								Method method = clz.getMethod("evalString", String.class);
								// An empty dataStr produces onQuitH5(), a call with no argument.
								method.invoke(null, "onQuitH5("+dataStr+")");
							} catch (Exception e) {
							}
						}
					};
					Class clz1 = Class.forName("com.cocos.lib.CocosHelper");
					Method method2 = clz1.getMethod("runOnGameThread", Runnable.class);
					method2.invoke(null, runnable);
				}else {
					Class clz1 = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
					Method method = clz1.getMethod("evalString", String.class);
					method.invoke(null, "onQuitH5("+dataStr+")");
				}
			} catch (ClassNotFoundException e) {

				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}


}
