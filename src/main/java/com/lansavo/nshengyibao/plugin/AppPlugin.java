/*
 * A Cordova plugin that maps JavaScript action names to native helpers for the hosting activity.
 * It covers Umeng sharing and WEIXIN login, TuSdk album, camera and crop flows that return Base64
 * images, and accelerometer shake detection that fires a document event in the web view. It also
 * reads and writes app settings in the "BusinessApp" SharedPreferences and handles orientation,
 * keyboard, restart and analytics page calls. initialize must run before execute, because it sets
 * ctx, mShareAPI and shareListener, which most actions use. Asynchronous actions park their
 * CallbackContext in loginCallback, shareCallback or imageEditCallback, and SDK listeners answer
 * it later; imagePicker also sets the size, quality and file type fields that the Base64 encoders
 * read.
 */
package com.lansavo.nshengyibao.plugin;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.lansavo.nshengyibao.R;
import com.lansavo.nshengyibao.util.AppConfig;
import com.lansavo.nshengyibao.util.FileUtil;
import com.lansavo.nshengyibao.util.HttpUtil;
import com.lansavo.nshengyibao.util.ProcessPhoenix;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumComponent;
import org.lasque.tusdk.impl.components.TuAlbumMultipleComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 * Every action method returns true whatever its outcome. Only execute returns false, so the result
 * of the action always reaches JavaScript through the CallbackContext, never through the return
 * value.
 */
public class AppPlugin extends CordovaPlugin {
	public static final String TAG = "AppPlugin";

	/**
	 * Non-null exactly while the accelerometer listener is registered; startShakeMonitor and
	 * stopShakeMonitor treat it as the on/off switch, and onDestroy unregisters it.
	 */
	public ShakeListener shakeListener = null;
	/**
	 * Assigned in initialize; wxLogin and the auth listeners call it, so they depend on initialize
	 * having run.
	 */
	public UMShareAPI mShareAPI;
	/**
	 * Built in initialize and passed to every ShareAction from share and shareImg; it answers
	 * whatever shareCallback holds when the SDK reports back.
	 */
	public UMShareListener shareListener;
	/**
	 * The Cordova activity, stored in initialize and used for system services and
	 * SharedPreferences.
	 */
	public Context ctx;
	public Vibrator vibrator = null;
	public SensorManager sensorManager = null;
	/**
	 * Debounce gate for shakes: onSensorChanged sets it false when it fires, and a background
	 * thread sets it back to true 2000 ms later.
	 */
	public boolean allowShake = true;
	/**
	 * Pending WEIXIN login callback. wxLogin sets it, and each listener clears it after answering,
	 * so a second listener call sends nothing.
	 */
	private CallbackContext loginCallback;
	/**
	 * Holds the callback of the most recent share or shareImg call; each new share overwrites it
	 * and no listener clears it.
	 */
	private CallbackContext shareCallback;
	/**
	 * Callback of the latest imagePicker call, answered from album, camera or editor delegates; a
	 * new pick replaces it.
	 */
	private CallbackContext imageEditCallback;
	/**
	 * Target width for cropping and scaling; imagePicker overwrites it only when the inner size
	 * array has two or more entries, otherwise the last value stays.
	 */
	public int imageWidth = 640;
	public int imageHeight = 320;
	/**
	 * Compared case-insensitively with "PNG" in the encoders; any other value, including the "jpg"
	 * default from imagePicker, selects JPEG.
	 */
	public String imageFileType = "JPG";
	/**
	 * Scaled to an int compress quality by the encoders: 0.8 becomes 80, and 0.855 truncates to
	 * 85.
	 */
	public double quality = 0.8;
	/**
	 * Only the encoders touch it in the code shown, resetting it to null in their finally blocks.
	 */
	public Uri tempUri = null;
	public boolean wxInstalled = true;

	// 获取到微信用户信息后的回调
	private UMAuthListener platformInfoListener = new UMAuthListener() {
		// Second stage of login: runs after umAuthListener fetched the profile, and turns the
		// profile map into the success value for loginCallback.
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			if (loginCallback != null) {
				JSONObject obj = new JSONObject();
				try {
					// Each map entry becomes a string property, e.g. {a=1, b=x} becomes
					// {"a":"1","b":"x"}.
					Iterator it = data.keySet().iterator();
					while (it.hasNext()) {
						String key = it.next().toString();
						obj.put(key, data.get(key).toString());
					}
					loginCallback.success(obj);
					// Cleared after answering so a repeated onComplete cannot reuse a callback
					// that has already finished.
					loginCallback = null;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			if (loginCallback != null) {
				loginCallback.error("获取微信授权失败");
				loginCallback = null;
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};

	// 获取微信授权回调
	private UMAuthListener umAuthListener = new UMAuthListener() {
		// First stage of login: authorization succeeded, so the map received here is not passed to
		// JavaScript; only the follow-up profile data is.
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			// Authorization alone does not give the profile. A second call fetches the user info,
			// and platformInfoListener answers loginCallback.
			mShareAPI.getPlatformInfo(cordova.getActivity(),
					SHARE_MEDIA.WEIXIN, platformInfoListener);
		}

		// Authorization failed; answers with an error and clears the pending callback.
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			if (loginCallback != null) {
				loginCallback.error("获取微信授权失败");
				loginCallback = null;
			}
		}

		// The user backed out of authorization; this is reported through error() with its own
		// message, unlike the profile-stage cancel, which stays silent.
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			if (loginCallback != null) {
				loginCallback.error("获取微信授权中止");
				loginCallback = null;
			}
		}
	};

	/**
	 * Runs once, before any execute call, and prepares the state that the action methods share.
	 */
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		ctx = cordova.getActivity();
		mShareAPI = UMShareAPI.get(cordova.getActivity());

		// Cancel and error both report through sendPluginResult with NO_RESULT and a {"message":
		// ...} object rather than error(); success sends an empty OK result.
		shareListener = new UMShareListener() {
			@Override
			public void onCancel(SHARE_MEDIA arg0) {
				JSONObject error = new JSONObject();
				try {
					error.put("message", "分享取消");
					// The null check covers a listener event that arrives before any share call
					// has stored a callback.
					if (shareCallback != null) {
						shareCallback.sendPluginResult(new PluginResult(
								PluginResult.Status.NO_RESULT, error));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(SHARE_MEDIA arg0, Throwable arg1) {
				JSONObject error = new JSONObject();
				try {
					error.put("message", "分享失败");
					if (shareCallback != null) {
						shareCallback.sendPluginResult(new PluginResult(
								PluginResult.Status.NO_RESULT, error));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onResult(SHARE_MEDIA arg0) {
				if (shareCallback != null) {
					shareCallback
							.sendPluginResult(new PluginResult(
									PluginResult.Status.OK));
				}

			}
		};
	}

	/**
	 * Unregisters the shake listener when the plugin is torn down, so the sensor stops feeding a
	 * destroyed web view; any exception here is swallowed so teardown continues.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (shakeListener != null) {
				// sensorManager is filled lazily, so it may still be null here if start was never
				// called through this instance's lookup.
				if (sensorManager == null) {
					sensorManager = (SensorManager) ctx
							.getSystemService(Context.SENSOR_SERVICE);
				}
				sensorManager.unregisterListener(shakeListener);
				shakeListener = null;
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Dispatches on the exact action string. Unknown names return false so Cordova reports an
	 * invalid action; every known name returns true even when the handler answers with an error.
	 */
	@Override
	public boolean execute(final String action, final JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		if (action.equals("share")) {
			this.share(args, callbackContext);
		} else if (action.equals("appMetadata")) {
			this.getAppMetaData(callbackContext);
		} else if (action.equals("canOwnerAuthentication")) {
			this.canOwnerAuthentication(callbackContext);
		} else if (action.equals("fetchSSIDInfo")) {
			this.fetchSSIDInfo(callbackContext);
		} else if (action.equals("startShakeMonitor")) {
			this.startShakeMonitor(callbackContext);
		} else if (action.equals("stopShakeMonitor")) {
			this.stopShakeMonitor(callbackContext);
		} else if (action.equals("changeAppInfo")) {
			this.changeAppInfo(args, callbackContext);
		} else if (action.equals("removeAppInfo")) {
			this.removeAppInfo(callbackContext);
		} else if (action.equals("imagePicker")) {
			this.imagePicker(args, callbackContext);
		} else if (action.equals("getAppInfo")) {
			this.getAppInfo(callbackContext);
		} else if (action.equals("hideIme")) {
			this.hideIme(callbackContext);
		} else if (action.equals("rotateToPortrait")) {
			this.rotateToPortrait(callbackContext);
		} else if (action.equals("rotateToLandscape")) {
			this.rotateToLandscape(callbackContext);
		} else if (action.equals("restartApp")) {
			this.restartApp(callbackContext);
		} else if (action.equals("wxLogin")) {
			this.wxLogin(callbackContext);
		} else if (action.equals("shareImage")) {
			this.shareImg(args, callbackContext);
		}else if (action.equals("umLogPage")) {		
			this.umLogPage(args, callbackContext);
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * args[0] must be an object with "inout" and "pagename"; a missing key makes getString throw,
	 * which is answered with error("Error").
	 */
	public boolean umLogPage(JSONArray args,CallbackContext callbackContext){
	    try {
		JSONObject arg = args.getJSONObject(0);
		String inout=arg.getString("inout");
		String pagename=arg.getString("pagename");
		// Only the exact text "in" starts page tracking; any other value, such as "out" or "IN",
		// ends the page.
		if(StringUtils.equals("in", inout))
		  MobclickAgent.onPageStart(pagename);
		else
		  MobclickAgent.onPageEnd(pagename);	
		callbackContext.success();
	    } catch (JSONException e) {
	        e.printStackTrace();
	        callbackContext.error("Error");
	    }
	    return true;
	}
	
	/**
	 * args[0] is a Base64-encoded image. The work is posted to the UI thread, so this returns true
	 * before the share panel opens, and the result arrives later via shareListener.
	 */
	public boolean shareImg(final JSONArray args,final CallbackContext callbackContext){
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					String imgContent = args.getString(0);
					// Stored before the panel opens so shareListener can answer this call; a later
					// share replaces it.
					shareCallback = callbackContext;
					// stringtoBitmap yields null for text that is not valid Base64 or not a
					// decodable image.
					Bitmap bitmap = stringtoBitmap(imgContent);
					UMImage shareImage = new UMImage(cordova.getActivity(),
							bitmap);
					// A fixed panel of four targets; unlike share, no "sns" filtering is applied
					// here.
					SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
							SHARE_MEDIA.WEIXIN,
							SHARE_MEDIA.WEIXIN_CIRCLE,
							SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };

					new ShareAction(cordova.getActivity())
							.setDisplayList(displaylist)
							.withTitle("自定义标题")
							.withTargetUrl("http://www.share-landing.example")
							.withMedia(shareImage).setListenerList(shareListener)
							.open();
				} catch (JSONException e) {
					e.printStackTrace();
					if (callbackContext != null) {
						callbackContext.error("分享失败");
					}
				}

			}
		});
		return true;
	}
	
	/**
	 * Decodes with Base64.DEFAULT and then BitmapFactory. It returns null both when decoding
	 * throws (bad Base64) and when the bytes are not an image, because decodeByteArray returns
	 * null then.
	 */
	public Bitmap stringtoBitmap(String string) {
		// 将字符串转换成Bitmap类型
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Login chain: doOauthVerify, then umAuthListener.onComplete, then getPlatformInfo, then
	 * platformInfoListener answers loginCallback. When the WEIXIN app is absent it answers with
	 * error() at once and starts nothing.
	 */
	public boolean wxLogin(CallbackContext callbackContext) {
		boolean wxAuth = mShareAPI.isInstall(cordova.getActivity(),
				SHARE_MEDIA.WEIXIN);
		if (!wxAuth) {
			callbackContext.error("当前未安装微信客户端");
		} else {
			// Stored before starting OAuth because the listeners read the field, not a parameter;
			// a second wxLogin before completion replaces the first callback.
			loginCallback = callbackContext;
			Config.dialogSwitch = false;
			mShareAPI.doOauthVerify(cordova.getActivity(), SHARE_MEDIA.WEIXIN,
					umAuthListener);
		}
		return true;
	}

	/**
	 * Ends the analytics session before ProcessPhoenix restarts the process, then answers success.
	 */
	public boolean restartApp(CallbackContext callbackContext) {
		MobclickAgent.onKillProcess(ctx);	
		ProcessPhoenix.triggerRebirth(ctx);
		callbackContext.success();
		return true;
	}

	/**
	 * Requests portrait only when the current configuration is landscape; in any other orientation
	 * state nothing changes, and success is sent either way.
	 */
	public boolean rotateToPortrait(CallbackContext callbackContext) {
		Configuration newConfig = ctx.getResources().getConfiguration();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			cordova.getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		callbackContext.success();
		return true;
	}

	/**
	 * Mirror of rotateToPortrait: it acts only when the current orientation is portrait and always
	 * answers success.
	 */
	public boolean rotateToLandscape(CallbackContext callbackContext) {
		Configuration newConfig = ctx.getResources().getConfiguration();
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			cordova.getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		callbackContext.success();
		return true;
	}

	/**
	 * Uses the decor view's window token, so the soft keyboard is hidden for whichever field in
	 * the activity window has focus; success is sent even when no InputMethodManager is returned.
	 */
	public boolean hideIme(CallbackContext callbackContext) {
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(cordova.getActivity().getWindow()
							.getDecorView().getWindowToken(), 0);
		}
		callbackContext.success();
		return true;
	}

	/**
	 * Each of the four preference keys falls back to a compiled-in default when absent, so a fresh
	 * install reports the defaults. The JSON keys are lower-case names, not the preference key
	 * names.
	 */
	public boolean getAppInfo(CallbackContext callbackContext) {
		JSONObject rtn = new JSONObject();
		try {
			SharedPreferences sharedPreferences = ctx.getSharedPreferences(
					"BusinessApp", Context.MODE_MULTI_PROCESS);
			// MODE_MULTI_PROCESS is used for every "BusinessApp" access in this class, so the same
			// file is shared with changeAppInfo and removeAppInfo.
			String appid = sharedPreferences.getString("AppID", AppConfig.APPID);
			String masserver = sharedPreferences.getString("MASServer", HttpUtil.MAS_SERVER);
			String tenantid = sharedPreferences.getString("TenantID", AppConfig.TENANTCODE);
			String maspath = sharedPreferences.getString("MASPath", HttpUtil.MAS_PATH);
			rtn.put("appid", appid);
			rtn.put("masserver", masserver);
			rtn.put("maspath", maspath);
			rtn.put("tenantid", tenantid);
			callbackContext.success(rtn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * args[0] fields: "source" ("photoLibrary", "Camera", anything else gives the multi-select
	 * album), a nested "size" array, "quality" and "filetype". For example {"size":[[300,200]]}
	 * crops to 300x200, while {"size":[[]]} returns the original image.
	 */
	public boolean imagePicker(final JSONArray args,
			final CallbackContext callbackContext) {
		try {
			// Stored before parsing so every delegate, including those of inner component classes,
			// can answer the pick; a JSON error below still answers through the parameter.
			imageEditCallback = callbackContext;
			JSONObject arg = args.getJSONObject(0);
			final String source = arg.optString("source", "All");
			// getJSONArray throws when "size" is missing or not an array, and the catch then
			// answers with error(e.getMessage()).
			JSONArray size = arg.getJSONArray("size");
			// These values stay in the fields after the call and are read later by all three
			// encoders.
			quality = arg.optDouble("quality", 0.8);
			imageFileType = arg.optString("filetype", "jpg");
			if (size != null) {
				// Reads the first inner array; an empty outer array makes getJSONArray(0) throw,
				// which is reported through error().
				size = size.getJSONArray(0);
				// Two or more entries select the crop flow; with fewer entries imageWidth and
				// imageHeight keep their previous values.
				if (size.length() > 1) {
					// 指定了尺寸：选图后进入裁切编辑
					imageWidth = size.getInt(0);
					imageHeight = size.getInt(1);				
					if(StringUtils.equals("photoLibrary", source)){
						// Single-image album; once picked, the editor is pushed onto the album's
						// own fragment stack because lastFragment is passed through.
						TuAlbumComponent comp = TuSdkGeeV1.albumCommponent(
							cordova.getActivity(), new TuSdkComponent.TuSdkComponentDelegate() {
							@Override
							public void onComponentFinished(TuSdkResult result,
									Error error, TuFragment lastFragment) {
								TLog.d("onAlbumCommponentReaded: %s | %s", result, error);
								EditAndCutComponent edit =new EditAndCutComponent();
								edit.showSample(cordova.getActivity(),result, error, lastFragment);
							}
						});
					comp.showComponent();
					}else if(StringUtils.equals("Camera", source)){
						// Camera with crop: CameraComponentSimple sends the shot to
						// EditAndCutComponent, which answers imageEditCallback.
						CameraComponentSimple camera=new CameraComponentSimple();
						camera.showSimple(cordova.getActivity());		
					}else {
						// The fallback for "All" and any other source value, using the
						// multi-select album component.
						TuAlbumMultipleComponent comp=TuSdkGeeV1.
								albumMultipleCommponent(cordova.getActivity(),new TuSdkComponent.TuSdkComponentDelegate() {
									@Override
									public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment)
									{
										  TLog.d("onAlbumCommponentReaded: %s | %s", result, error);
										  EditAndCutComponent edit =new EditAndCutComponent();
										  edit.showSample(cordova.getActivity(),result, error, lastFragment);									
									}
								});
						comp.showComponent();
					}
					
				} else {
					// 未指定尺寸：直接返回原图
					if(StringUtils.equals("photoLibrary", source)){
					TuAlbumComponent comp = TuSdkGeeV1.albumCommponent(cordova
							.getActivity(), new TuSdkComponent.TuSdkComponentDelegate() {
						@Override
						public void onComponentFinished(TuSdkResult result,
								Error error, TuFragment lastFragment) {
							TLog.d("onAlbumCommponentReaded: %s | %s", result, error);
							// The result is taken from the first available field: an in-memory
							// image encoded at its own size, then the temp file path, then the
							// album record's path. None of these is scaled to imageWidth or
							// imageHeight.
							if (result.image != null){
								imageEditCallback.success(bitmapToBase64WithOriSize(result.image));				
							}else if (result.imageFile != null){
								imageEditCallback.success(bitmapToBase64(result.imageFile.getAbsolutePath()));
							} else {
								imageEditCallback.success(bitmapToBase64(result.imageSqlInfo.path));
							}							
						}
					});
					// 选择完成后自动关闭相册组件
					comp.setAutoDismissWhenCompleted(true);
					comp.showComponent();									
					}else if(StringUtils.equals("Camera", source)){
						// Camera without crop: the delegate closes the camera and encodes the shot
						// directly.
						CameraComponentWithoutEdit camera=new CameraComponentWithoutEdit();
						camera.showSimple(cordova.getActivity());
					}else{
						// Fallback source without crop: multi-select album, answered with the same
						// result order as the single album.
						TuAlbumMultipleComponent comp=TuSdkGeeV1.
								albumMultipleCommponent(cordova.getActivity(),new TuSdkComponent.TuSdkComponentDelegate() {
									@Override
									public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment)
									{
										  TLog.d("onAlbumCommponentReaded: %s | %s", result, error);
										  if (result.image != null){
										      imageEditCallback.success(bitmapToBase64WithOriSize(result.image));				
										    }else if (result.imageFile != null){
										      imageEditCallback.success(bitmapToBase64(result.imageFile.getAbsolutePath()));
										    } else {
										    imageEditCallback.success(bitmapToBase64(result.imageSqlInfo.path));
										    }
									}
								});
						comp.setAutoDismissWhenCompleted(true);
						comp.showComponent();
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			callbackContext.error(e.getMessage());
		}
		return true;
	}

	/**
	 * AppID is read before its removal so the per-app ready flag and the app's directory can still
	 * be found; all edits are committed together at the end.
	 */
	public boolean removeAppInfo(CallbackContext callbackContext) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"BusinessApp", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String appid = sharedPreferences.getString("AppID", "");
		editor.remove("AppID");
		editor.remove("MASServer");
		editor.remove("TenantID");
		editor.remove("MASPath");

		// With no stored AppID, only the four settings keys are removed and no files are touched.
		if (!StringUtils.isEmpty(appid)) {
			editor.remove(appid + "_appReady");
			// For example AppID "abc" deletes /data/data/<package name>/reeli_apps/abc
			// recursively.
			File f = new File("/data/data/" + ctx.getPackageName()
					+ "/reeli_apps/" + appid);
			FileUtil.delFileRecursively(f);
		}
		// commit writes synchronously, so success is sent only after the removal has been stored.
		editor.commit();
		callbackContext.success();
		return true;
	}

	/**
	 * Only non-empty fields are written, so omitted fields keep their stored values. Each field is
	 * handled on its own, and all writes are committed once at the end.
	 */
	public boolean changeAppInfo(final JSONArray args,
			CallbackContext callbackContext) {
		try {
			JSONObject arg = args.getJSONObject(0);
			// optString returns the fallback "" when a key is absent, which the isNotEmpty checks
			// below then skip.
			String appid = arg.optString("appid", "");
			String masServer = arg.optString("masserver", "");
			String tenantid = arg.optString("tenantid", "");
			String masPath = arg.optString("maspath", "");
			SharedPreferences.Editor editor = ctx.getSharedPreferences("BusinessApp",
					Context.MODE_MULTI_PROCESS).edit();
			if (StringUtils.isNotEmpty(appid)) {
				editor.putString("AppID", appid);
			}
			if (StringUtils.isNotEmpty(masServer)) {
				// Strips one trailing slash only: "host/path/" becomes "host/path", while "host//"
				// becomes "host/".
				if (masServer.endsWith("/")) {
					masServer = masServer.substring(0, masServer.length() - 1);
				}
				editor.putString("MASServer", masServer);
			}
			// A JSON null arrives through optString as the text "null", so that text is rejected
			// here instead of being stored as a tenant id.
			if (StringUtils.isNotEmpty(tenantid) && !StringUtils.equals("null", tenantid)) {
				editor.putString("TenantID", tenantid);
			}
			if (StringUtils.isNotEmpty(masPath)) {
				if (masPath.endsWith("/")) {
					masPath = masPath.substring(0, masPath.length() - 1);
				}
				editor.putString("MASPath", masPath);
			}
			editor.commit();
			callbackContext.success();
		} catch (JSONException e) {
			e.printStackTrace();
			callbackContext.error(e.getMessage());
		}
		return true;
	}

	/**
	 * A second start while a listener is already registered does not register twice; it answers
	 * NO_RESULT with a message instead.
	 */
	public boolean startShakeMonitor(CallbackContext callbackContext) {
		if (shakeListener == null) {
			shakeListener = new ShakeListener();
			if (sensorManager == null) {
				sensorManager = (SensorManager) ctx
						.getSystemService(Context.SENSOR_SERVICE);
			}
			if (vibrator == null) {
				vibrator = (Vibrator) ctx
						.getSystemService(Context.VIBRATOR_SERVICE);
			}
			// Reset so the first shake after a restart can fire even if the previous cooldown
			// thread has not yet run.
			allowShake = true;
			// Registers for the default accelerometer at SENSOR_DELAY_NORMAL; each reading is
			// passed to ShakeListener.onSensorChanged.
			sensorManager
					.registerListener(shakeListener, sensorManager
							.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
							SensorManager.SENSOR_DELAY_NORMAL);
			callbackContext.success();
		} else {
			JSONObject error = new JSONObject();
			try {
				error.put("message", "开启摇一摇失败");
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.NO_RESULT, error));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Unregisters and drops the listener so a later start can register again; stopping when
	 * nothing is registered answers NO_RESULT with a message.
	 */
	public boolean stopShakeMonitor(CallbackContext callbackContext) {
		if (shakeListener != null) {
			if (sensorManager == null) {
				sensorManager = (SensorManager) ctx
						.getSystemService(Context.SENSOR_SERVICE);
			}
			sensorManager.unregisterListener(shakeListener);
			shakeListener = null;
			callbackContext.success();
		} else {
			JSONObject error = new JSONObject();
			try {
				error.put("message", "停止摇一摇失败");
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.NO_RESULT, error));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Reads BSSID and SSID only when the active network is Wi-Fi; mobile data or no network at all
	 * sends NO_RESULT with a message.
	 */
	public boolean fetchSSIDInfo(CallbackContext callbackContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) cordova
				.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {

			WifiManager wifiManager = (WifiManager) cordova.getActivity()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			String bssid = info.getBSSID();
			String ssid = info.getSSID();
			JSONObject infoObj = new JSONObject();
			try {
				infoObj.put("BSSID", bssid);
				infoObj.put("SSID", ssid);
				// The JSON is sent as a string, so JavaScript receives text that it must parse
				// itself.
				callbackContext.success(infoObj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			JSONObject error = new JSONObject();
			try {
				error.put("message", "当前没有WIFI连接");
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.NO_RESULT, error));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return true;
	}

	/**
	 * No capability is checked: every call answers NO_RESULT with the same message object.
	 */
	public boolean canOwnerAuthentication(CallbackContext callbackContext) {
		JSONObject error = new JSONObject();
		try {
			error.put("message", "不支持TouchID 验证");
			callbackContext.sendPluginResult(new PluginResult(
					PluginResult.Status.NO_RESULT, error));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Answers with the Umeng push registration id and the compiled tenant code. Unlike getAppInfo,
	 * it ignores any tenant id stored by changeAppInfo.
	 */
	public boolean getAppMetaData(CallbackContext callbackContext) {
		String device_token = UmengRegistrar.getRegistrationId(cordova
				.getActivity());
		// isEmpty is true for both null and "", so the token sent is never null.
		if (StringUtils.isEmpty(device_token)) {
			device_token = "";
		}
		JSONObject rtn = new JSONObject();
		Log.e("DeviceToken", device_token);
		try {
			rtn.put("token", device_token);
			rtn.put("tenantid", AppConfig.TENANTCODE);
			callbackContext.success(rtn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * args[0] fields are "text", "title", "image", "url" and "sns". The work runs on the UI
	 * thread, and the result comes later through shareListener and shareCallback.
	 */
	public boolean share(final JSONArray args, final CallbackContext callbackContext) {
		cordova.getActivity().runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				try 
				{
					JSONObject arg = args.getJSONObject(0);
					String content = arg.optString("text", "");
					String title = arg.optString("title", "");
					String imgUrl = arg.optString("image", "");
					String url = arg.optString("url", "");
					// optJSONArray gives null when "sns" is absent or not an array, and that case
					// is treated the same as an empty list.
					JSONArray shareTo = arg.optJSONArray("sns");
					shareCallback = callbackContext;
					boolean sharePureImg = false;
					// 没有链接时只分享图片
					if (StringUtils.isEmpty(url)
							|| StringUtils.equals("null", url)) {
						// With no real url the share becomes image-only: "text" is left out and a
						// fixed placeholder target URL is used.
						sharePureImg = true;
						url = "http://www.share-landing.example";
					}
					
					if (sharePureImg) // 分享图片
					{
						// No target list means all four targets are shown.
						if (shareTo == null || shareTo.length() == 0) 
						{
							// 分享到全部
							// 分享图片
							UMImage shareImage;
							// An empty "image" uses the bundled share_icon drawable; otherwise the
							// string is handed to UMImage as an image location.
							if (StringUtils.isEmpty(imgUrl))// 默认图片
							{
								shareImage = new UMImage(cordova.getActivity(),
										R.drawable.share_icon);
							} else {
								shareImage = new UMImage(cordova.getActivity(),
										imgUrl);
							}
							SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
									SHARE_MEDIA.WEIXIN,
									SHARE_MEDIA.WEIXIN_CIRCLE,
									SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };

							new ShareAction(cordova.getActivity())
									.setDisplayList(displaylist)
									.withTitle(title).withTargetUrl(url)
									.withMedia(shareImage)
									.setListenerList(shareListener).open();
						} 
						else 
						{
							// Copied into a list so contains() can test names; names other than
							// the four known ones are ignored.
							ArrayList<String> sns = new ArrayList<String>();
							for (int i = 0; i < shareTo.length(); i++) 
							{
								sns.add(shareTo.getString(i));
							}
							// The panel order is fixed by the checks below, not by the input
							// order: ["qq","wxfriends"] gives [WEIXIN, QQ], and a list with no
							// known names gives an empty panel.
							ArrayList<SHARE_MEDIA> medias = new ArrayList<SHARE_MEDIA>();
							if (sns.contains("wxfriends")) 
							{
								medias.add(SHARE_MEDIA.WEIXIN);
							}
							if (sns.contains("wxtimeline"))
							{
								medias.add(SHARE_MEDIA.WEIXIN_CIRCLE);
							}
							if (sns.contains("qq")) {
								medias.add(SHARE_MEDIA.QQ);
							}
							if (sns.contains("qzone")) {
								medias.add(SHARE_MEDIA.QZONE);
							}
							// 分享图片
							UMImage shareImage;
							if (StringUtils.isEmpty(imgUrl))// 默认图片
							{
								shareImage = new UMImage(cordova.getActivity(),
										R.drawable.share_icon);
							} else {
								shareImage = new UMImage(cordova.getActivity(),
										imgUrl);
							}

							SHARE_MEDIA[] displaylist = medias
									.toArray(new SHARE_MEDIA[0]);

							new ShareAction(cordova.getActivity())
									.setDisplayList(displaylist)
									.withTitle(title)
									.withTargetUrl(url).withMedia(shareImage)
									.setListenerList(shareListener).open();

						}
					} 
					else 
					{
						// Link share: same target selection as the image-only branch, but the text
						// is included.
						if (shareTo == null || shareTo.length() == 0) 
						{
							// 分享到全部
							// 分享图片
							UMImage shareImage;
							if (StringUtils.isEmpty(imgUrl))// 默认图片
							{
								shareImage = new UMImage(cordova.getActivity(),
										R.drawable.share_icon);
							} else {
								shareImage = new UMImage(cordova.getActivity(),
										imgUrl);
							}
							SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
									SHARE_MEDIA.WEIXIN,
									SHARE_MEDIA.WEIXIN_CIRCLE,
									SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };

							new ShareAction(cordova.getActivity())
									.setDisplayList(displaylist)
									.withText(content).withTitle(title)
									.withTargetUrl(url).withMedia(shareImage)
									.setListenerList(shareListener).open();
						} 
						else 
						{

							ArrayList<String> sns = new ArrayList<String>();
							for (int i = 0; i < shareTo.length(); i++) 
							{
								sns.add(shareTo.getString(i));
							}
							ArrayList<SHARE_MEDIA> medias = new ArrayList<SHARE_MEDIA>();
							if (sns.contains("wxfriends")) {
								medias.add(SHARE_MEDIA.WEIXIN);
							}
							if (sns.contains("wxtimeline")) {
								medias.add(SHARE_MEDIA.WEIXIN_CIRCLE);
							}
							if (sns.contains("qq")) {
								medias.add(SHARE_MEDIA.QQ);
							}
							if (sns.contains("qzone")) {
								medias.add(SHARE_MEDIA.QZONE);
							}
							// 分享图片
							UMImage shareImage;
							if (StringUtils.isEmpty(imgUrl))// 默认图片
							{
								shareImage = new UMImage(cordova.getActivity(),
										R.drawable.share_icon);
							} else {
								shareImage = new UMImage(cordova.getActivity(),
										imgUrl);
							}

							SHARE_MEDIA[] displaylist = medias
									.toArray(new SHARE_MEDIA[0]);
							new ShareAction(cordova.getActivity())
									.setDisplayList(displaylist)
									.withText(content).withTitle(title)
									.withTargetUrl(url).withMedia(shareImage)
									.setListenerList(shareListener).open();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (callbackContext != null) {
						callbackContext.error("分享失败");
					}
				}

			}
		});

		return true;
	}
	
	/**
	 * Logs the codes and defers to the base class; no share or TuSdk result is handled here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("Code info", requestCode + " ," + resultCode);
		super.onActivityResult(requestCode, resultCode, data);		
	}
	
	/**
	 * Camera delegate for the crop flow: a captured photo goes straight into EditAndCutComponent.
	 */
	public class CameraComponentSimple implements TuCameraFragment.TuCameraFragmentDelegate {
		public TuSdkHelperComponent componentHelper;

		/**
		 * Returns without opening anything, and without answering imageEditCallback, when the
		 * activity is null or the camera check reports no camera; in the latter case the helper
		 * shows the alert.
		 */
		public void showSimple(Activity activity) {
				//判断设备是否支持摄像头
			if (activity == null || CameraHelper.showAlertIfNotSupportCamera(activity))
				return;

			// Filters are switched off throughout, so the captured image is passed on unfiltered.
			TuCameraOption option = new TuCameraOption();

			// 拍摄结果保存到临时文件
			option.setSaveToTemp(true);
			// 关闭滤镜相关功能
			option.setEnableFilters(false);			
			option.setShowFilterDefault(false);			
			option.setEnableFilterConfig(false);
			option.setSaveLastFilter(false);
			option.setAutoSelectGroupDefaultFilter(false);
			option.setEnableFiltersHistory(false);
			
			// 不使用在线滤镜
			option.setEnableOnlineFilter(false);
			
			// 是否在滤镜列表显示滤镜名称
			option.setDisplayFiltersSubtitles(false);
			
			// 是否开启长按拍摄
			option.setEnableLongTouchCapture(true);
			
			// 创建相机组件控制器
			TuCameraFragment fragment = option.fragment();
			
			// 相机回调
			fragment.setDelegate(this);
			
			// 模块开发者选项
			componentHelper = new TuSdkHelperComponent(activity);
			componentHelper.presentModalNavigationActivity(fragment, true);
		}

		/**
		 * 相机组件委托
		 */
		@Override
		public void onTuCameraFragmentCaptured(TuCameraFragment fragment,
				TuSdkResult result) {
			// Passes the camera fragment as lastFragment, so the editor is pushed onto the
			// camera's navigation stack instead of opening a new activity.
			TLog.d("onTuCameraFragmentCaptured: %s", result);
			// 拍摄后进入裁切编辑
			EditAndCutComponent edit =new EditAndCutComponent();
			edit.showSample(cordova.getActivity(), result, null, fragment);
		}
		
		/**
		 * Returning false keeps the SDK's default handling of the result.
		 */
		@Override
		public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result)
		{
			TLog.d("onTuCameraFragmentCapturedAsync: %s", result);
			// 返回true 将拦截默认的结果处理流程
			return false;

		}
		
		/**
		 * Album requests from inside the camera are ignored.
		 */
		@Override
		public void onTuAlbumDemand(TuCameraFragment fragment) {
			
		}
		
		@Override
		public void onComponentError(TuFragment fragment, TuSdkResult result, Error error)
		{
			// 组件发生错误
			TLog.d("onComponentError: fragment - %s, result - %s, error - %s", fragment, result, error);
		}

	}
	/**
	 * Camera delegate for the no-crop flow: the shot is returned without editing.
	 */
	public class CameraComponentWithoutEdit implements TuCameraFragment.TuCameraFragmentDelegate {
		public TuSdkHelperComponent componentHelper;

		/**
		 * Same camera setup as CameraComponentSimple; only the capture handling differs.
		 */
		public void showSimple(Activity activity) {
				//判断设备是否支持摄像头
			if (activity == null || CameraHelper.showAlertIfNotSupportCamera(activity))
				return;

			TuCameraOption option = new TuCameraOption();

			// 拍摄结果保存到临时文件
			option.setSaveToTemp(true);
			// 关闭滤镜相关功能
			option.setEnableFilters(false);			
			option.setShowFilterDefault(false);			
			option.setEnableFilterConfig(false);
			option.setSaveLastFilter(false);
			option.setAutoSelectGroupDefaultFilter(false);
			option.setEnableFiltersHistory(false);
			
			// 不使用在线滤镜
			option.setEnableOnlineFilter(false);
			
			// 是否在滤镜列表显示滤镜名称
			option.setDisplayFiltersSubtitles(false);
			
			// 是否开启长按拍摄
			option.setEnableLongTouchCapture(true);
			
			// 创建相机组件控制器
			TuCameraFragment fragment = option.fragment();
			
			// 相机回调
			fragment.setDelegate(this);
			
			// 模块开发者选项
			componentHelper = new TuSdkHelperComponent(activity);
			componentHelper.presentModalNavigationActivity(fragment, true);
		}

		/**
		 * 相机组件委托
		 */
		@Override
		public void onTuCameraFragmentCaptured(TuCameraFragment fragment,
				TuSdkResult result) {
			// 拍摄后直接关闭相机并返回图片
			  fragment.hubDismissRightNow();
			  // The camera is closed before encoding so the user returns to the web view while the
			  // image is converted.
			  fragment.dismissActivityWithAnim();	  
			TLog.d("onTuCameraFragmentCaptured: %s", result);
			// The same result order as the album delegates: in-memory image, then temp file, then
			// album record path.
			if (result.image != null){
				  imageEditCallback.success(bitmapToBase64WithOriSize(result.image));				
			    }else if (result.imageFile != null){
			      imageEditCallback.success(bitmapToBase64(result.imageFile.getAbsolutePath()));
			    } else {
			    imageEditCallback.success(bitmapToBase64(result.imageSqlInfo.path));
			    }
		}
		
		@Override
		public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result)
		{
			TLog.d("onTuCameraFragmentCapturedAsync: %s", result);
			// 返回true 将拦截默认的结果处理流程
			return false;

		}		
		@Override
		public void onTuAlbumDemand(TuCameraFragment fragment) {
			
		}
		
		@Override
		public void onComponentError(TuFragment fragment, TuSdkResult result, Error error)
		{
			// 组件发生错误
			TLog.d("onComponentError: fragment - %s, result - %s, error - %s", fragment, result, error);
		}

	}
	
	/**
	 * Accelerometer listener that turns a strong jolt into the JavaScript document event
	 * "shakeBegan".
	 */
	class ShakeListener implements SensorEventListener {
		public ShakeListener() {
		}

		// 任一方向加速度超过阈值时触发摇一摇事件，2秒内不重复触发
		@Override
		public void onSensorChanged(SensorEvent event) {
			// Any other sensor type is ignored.
			int sensorType = event.sensor.getType();
			float[] values = event.values;
			if (sensorType == Sensor.TYPE_ACCELEROMETER) {
				// The threshold is 17 m/s² on any single axis, well above gravity's roughly 9.8,
				// so a phone lying still never fires. For example a reading of (2, -18, 9) fires
				// because |-18| > 17.
				if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math
						.abs(values[2]) > 17) && allowShake) {
					// Closed before anything else so further readings of the same shake are
					// dropped.
					allowShake = false;
					String js = "javascript:try{cordova.fireDocumentEvent('shakeBegan');}catch(e){console.log(e);};";
					// The script is wrapped in try/catch so a page without cordova loaded only
					// logs the error.
					webView.loadUrl(js);
					if (vibrator != null) {
						// vibrator is looked up in startShakeMonitor; the 500 ms buzz is skipped
						// if the service was unavailable.
						vibrator.vibrate(500);
					}
					// A throwaway thread reopens the gate after 2000 ms; an interrupted sleep also
					// reopens it, so the gate cannot stay closed.
					new Thread() {
						public void run() {
							try {
								Thread.sleep(2000);
								allowShake = true;
							} catch (InterruptedException e) {
								e.printStackTrace();
								allowShake = true;
							}
						}
					}.start();
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	}

	/**
	 * Looks up a MediaStore image row whose DATA column equals absPath and builds its content Uri
	 * from _ID, e.g. id 42 gives EXTERNAL_CONTENT_URI/42. With no match, a non-empty path inserts
	 * a new row and returns that Uri, while an empty path returns null.
	 */
	public Uri getImageContentUri(String absPath) {
		Uri uri = null;
		Log.v(TAG, "getImageContentUri: " + absPath);
		Cursor cursor = ctx.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media._ID },
						MediaStore.Images.Media.DATA + "=? ",
						new String[] { absPath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
		} else {
			if (!absPath.isEmpty()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, absPath);
				uri = ctx.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		// The cursor is closed on both branches, after the id has been read.
		if (cursor != null) {
			cursor.close();
		}
		return uri;
	}

	/**
	 * Decodes the whole file with no scaling and re-encodes it as PNG or JPEG. It returns null
	 * when the file cannot be decoded, since decodeFile returns null then.
	 */
	public String bitmapToBase64(String filePath) {
		Bitmap bitmap = null;
		String result = null;
		ByteArrayOutputStream baos = null;

		try {
			bitmap = BitmapFactory.decodeFile(filePath);
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// The quality value is ignored by Android when the format is PNG; it applies only
				// to JPEG.
				int qu = (int) (quality * 100);

				if (StringUtils.equalsIgnoreCase("PNG", imageFileType)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, qu, baos);
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, qu, baos);
				}
				baos.flush();
				baos.close();
				result = Base64.encodeToString(baos.toByteArray(),
						Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not encoding succeeded.
			tempUri = null;
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
				// The decoded bitmap belongs to this method, so it is recycled once the bytes have
				// been produced.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Encodes the given bitmap at its own size. It recycles the caller's bitmap afterwards, so the
	 * caller must not use it after this returns.
	 */
	public String bitmapToBase64WithOriSize(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				int qu = (int) (quality * 100);
				if (StringUtils.equalsIgnoreCase("PNG", imageFileType)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, qu, baos);
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, qu, baos);
				}
				baos.flush();
				baos.close();
				result = Base64.encodeToString(baos.toByteArray(),
						Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			tempUri = null;
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Scales each axis separately to imageWidth x imageHeight, so the aspect ratio can change. For
	 * example 1280x960 with the default 640x320 gives factors 0.5 and 0.333, producing 640x320.
	 */
	public String bitmapToBase64(Bitmap bitmapOld) {
		Bitmap bitmap = null;
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmapOld != null) {
				// 计算缩放比例
				int width = bitmapOld.getWidth();
				int height = bitmapOld.getHeight();
				float scaleWidth = ((float) imageWidth) / width;
				float scaleHeight = ((float) imageHeight) / height;
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				// Filtering is on for smoother resampling; the scaled copy, not the source, is
				// what gets compressed.
				bitmap = Bitmap.createBitmap(bitmapOld, 0, 0, width, height,
						matrix, true);
				baos = new ByteArrayOutputStream();
				int qu = (int) (quality * 100);
				if (StringUtils.equalsIgnoreCase("PNG", imageFileType)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, qu, baos);
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, qu, baos);
				}
				baos.flush();
				baos.close();
				result = Base64.encodeToString(baos.toByteArray(),
						Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			tempUri = null;
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				// createBitmap may hand back the source object itself, e.g. at scale 1.0, so the
				// isRecycled check keeps this second recycle from running on an already recycled
				// bitmap.
				if (bitmapOld != null && !bitmapOld.isRecycled()) {
					bitmapOld.recycle();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Crop editor delegate shared by the album and camera crop flows. Its finished result is
	 * scaled to imageWidth x imageHeight and sent to imageEditCallback.
	 */
	public class EditAndCutComponent implements TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate 
	{
		public TuSdkHelperComponent componentHelper;
		/**
		 * Entry point used by the album delegates and CameraComponentSimple; it only forwards to
		 * openTuEditTurnAndCut.
		 */
		public void showSample(Activity activity, TuSdkResult result, Error error, TuFragment lastFragment)
		{			
			this.openTuEditTurnAndCut(activity, result, error, lastFragment);
		}
		
		private void openTuEditTurnAndCut(Activity activity, TuSdkResult result, Error error, TuFragment lastFragment)
		{
			// A failed or empty pick opens no editor and sends nothing on imageEditCallback.
			if (result == null || error != null) return;

			// 设置默认编辑参数
			TuEditTurnAndCutOption option = new TuEditTurnAndCutOption();

			// 开启滤镜功能
			option.setEnableFilters(true);

			// 默认自动选择历史使用滤镜
			option.setEnableFiltersHistory(true);

			// 不使用在线滤镜
			option.setEnableOnlineFilter(false);

			// 是否在滤镜列表显示滤镜名称
			option.setDisplayFiltersSubtitles(true);

			//裁切尺寸设置
			option.setCutSize(new TuSdkSize(imageWidth, imageHeight));
			
			// The cut size comes from the fields set by the latest imagePicker call, so it matches
			// the scaling target that bitmapToBase64(Bitmap) applies afterwards.
			option.setAutoRemoveTemp(true);
			// 是否显示结果预览
			option.setShowResultPreview(false);
			
			// 创建编辑组件控制器
			TuEditTurnAndCutFragment fragment = option.fragment();

			// 有临时文件时传递文件路径，否则传递相册图片信息
			if (result.imageFile == null)
				fragment.setImageSqlInfo(result.imageSqlInfo);
			else fragment.setTempFilePath(result.imageFile);

			// 编辑回调
			fragment.setDelegate(this);

			// 视图跳转 ( 这里根据实际需要选择跳转方式 )
			if (lastFragment == null)
			{
				// lastFragment is null only when the editor is opened on its own; the album and
				// camera flows pass their fragment, so the push branch is used for them.
				componentHelper = new TuSdkHelperComponent(activity);
				componentHelper.presentModalNavigationActivity(fragment);
			}
			else lastFragment.pushFragment(fragment);
		}

		/**
		 * 编辑组件完成编辑
		 */
		@Override
		public void onTuEditTurnAndCutFragmentEdited(
				TuEditTurnAndCutFragment fragment, TuSdkResult result) {
			// 未显示结果预览时直接关闭编辑界面
			if (!fragment.isShowResultPreview()){
				  fragment.hubDismissRightNow();
				  fragment.dismissActivityWithAnim();	
			}
			  
			// Runs after the view has been dismissed when no preview is shown; the edited image is
			// scaled and encoded before imageEditCallback is answered.
			TLog.d("onTuEditTurnAndCutFragmentEdited: %s", result);
			imageEditCallback.success(bitmapToBase64(result.image));
		}
		
		/**
		 * Returning false keeps the SDK's default result handling.
		 */
		@Override
		public boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result)
		{
			TLog.d("onTuEditTurnAndCutFragmentEditedAsync: %s", result);
			// 返回true 将拦截默认的结果处理流程
			return false;

		}
		
		/**
		 * Editor errors are only logged; imageEditCallback is not answered.
		 */
		@Override
		public void onComponentError(TuFragment fragment, TuSdkResult result, Error error)
		{
			// 组件发生错误
			TLog.d("onComponentError: fragment - %s, result - %s, error - %s", fragment, result, error);
		}
	}

	/**
	 * Starts "pm clear" for the given package as a separate process without waiting for it; an
	 * IOException from starting it is only printed.
	 */
	public void clearAppUserData(final String packageName)
	{
		try
		{
		  Runtime.getRuntime().exec(new String[] { "pm", "clear", packageName });
		} catch (IOException e) {
		  e.printStackTrace();
		}
	}

}
