/*
 * Forwards game analytics to the IgawAdbrix and IgawCommon libraries through a lazily created
 * singleton that callers reach by method name through callFunction. initSDK must run first. It
 * stores the activity in mContext, which startSession and the purchase branch of logEvent later
 * pass to the library, and it turns on automatic session tracking and a deferred-link handler.
 * logEvent(String, String, ParamsContainer) is the one event overload with a body: it maps known
 * event ids to retention or purchase calls, taking each library event name from params or from a
 * fixed fallback. Most other interface methods return null or a constant, only log, or have empty
 * bodies.
 */
package com.zenvovo.platform.android.plugin.analytics.igaworks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.permissions.ZenvovoPermissionsManager;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfaceAnalytics;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventType;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsType;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;
import com.igaworks.interfaces.DeferredLinkListener;

import org.json.JSONObject;

/**
 * Lifecycle callbacks arrive through the ZenvovoStatActivityStub overrides below, and here they
 * only log or do nothing.
 */
public class ZenvovoSDKAnalytics extends ZenvovoStatActivityStub implements InterfaceAnalytics {
    String TAG = ZenvovoSDKAnalytics.class.getSimpleName();

    /**
     * Created on the first getInstance call. Every callFunction overload dispatches to this
     * instance rather than to this, so an object built with the public constructor still routes
     * its calls to the singleton.
     */
    private static ZenvovoSDKAnalytics mInstance = null;
    /**
     * Set only in initSDK and null until then; startSession and the purchase branch of logEvent
     * pass it to the library as it stands.
     */
    private Activity mContext;

    /**
     * Checks outside the lock for the common path, then re-checks inside the class lock so that a
     * thread that waited on the lock reuses the instance another thread just created.
     */
    public static ZenvovoSDKAnalytics getInstance() {
        if (mInstance == null) {
            synchronized (ZenvovoSDKAnalytics.class) {
                if (mInstance == null) {
                    mInstance = new ZenvovoSDKAnalytics();
                }
            }
        }
        return mInstance;
    }

    public ZenvovoSDKAnalytics() {
    }


    ZenvovoPermissionsManager mPermissionsManager ;
    @Override
    public Object callFunction(Activity ctx, ZenvovoAnalyticsType zenvovoAnalyticsType, String methodName, Object... objects) {
        // The analytics type is not read; ZenvovoPluginHelper receives only ctx, the singleton,
        // methodName and the arguments.
        return ZenvovoPluginHelper.callFunction(ctx, getInstance(), methodName, objects);
    }

    /**
     * Same dispatch as the overload above; the string type is also unused.
     */
    public Object callFunction(Activity ctx, String type, String methodName, Object... objects) {
        return ZenvovoPluginHelper.callFunction(ctx, getInstance(), methodName, objects);
    }

    /**
     * call function by methodName
     *
     * @param methodName the method name
     * @param params     the method params
     * @return ret object
     */
    @Override
    public Object callFunction(Activity ctx, String methodName, Object... params) {
        return ZenvovoPluginHelper.callFunction(ctx, getInstance(), methodName, params);
    }


    /**
     * get sdk identify
     *
     * @return ret
     */
    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    /**
     * set the session continue time
     *
     * @param millis millis
     */
    @Override
    public void setSessionContinueMillis(int millis) {

    }

    /**
     * log event and event params
     *
     * @param eventName event
     * @param eventId   event id
     * @param params    params
     */
    @Override
    public void logEvent(String eventName, String eventId, ParamsContainer params) {
        Log.e(TAG, "logEvent by base");
        // The eventName argument is not read; eventId alone picks the branch. In each branch the
        // library event name is params' value for the matching ZenvovoAnalyticsEventKey, or an
        // iga_ prefixed fallback when that value is empty. A null eventId or null params throws
        // inside this try, and the empty catch drops the event without any log.
        try {
            switch (eventId) {
                case "login":
                    Log.e(TAG, "logEvent login");
                    // For example, eventId "login" with no login value in params sends
                    // retention("iga_login"), while a value such as "daily_login" is sent instead.
                    String loginEventName = TextUtils.isEmpty(params.getString(ZenvovoAnalyticsEventKey.login)) ? "iga_login" : params.getString(ZenvovoAnalyticsEventKey.login);
                    Log.e(TAG, "loginEventName:" + loginEventName);
                    IgawAdbrix.retention(loginEventName);
                    break;


                case "create_role":
                    Log.e(TAG, "logEvent create_role");
                    String create_roleEventName = TextUtils.isEmpty(params.getString(ZenvovoAnalyticsEventKey.create_role)) ? "iga_create_role" : params.getString(ZenvovoAnalyticsEventKey.create_role);
                    Log.e(TAG, "create_roleEventName:" + create_roleEventName);
                    IgawAdbrix.retention(create_roleEventName);
                    break;

                case "level_achieved":
                    Log.e(TAG, "logEvent level_achieved");
                    String level_achievedEventName = TextUtils.isEmpty(params.getString(ZenvovoAnalyticsEventKey.level_achieved)) ? "iga_level_achieved" : params.getString(ZenvovoAnalyticsEventKey.level_achieved);
                    IgawAdbrix.retention(level_achievedEventName);
                    break;

                case "purchase_success":
                    Log.e(TAG, "logEvent purchase_success");
                    String purchase_successEventName = TextUtils.isEmpty(params.getString(ZenvovoAnalyticsEventKey.purchase_success)) ? "iga_purchase_success" : params.getString(ZenvovoAnalyticsEventKey.purchase_success);
                    // This value is parsed with Double.valueOf below, so it must be a numeric
                    // string; anything else throws, and the catch discards the whole purchase.
                    String purchase_revenue = TextUtils.isEmpty(params.getString(ZenvovoAnalyticsEventKey.purchase_revenue)) ? "iga_purchase_revenue" : params.getString(ZenvovoAnalyticsEventKey.purchase_revenue);
                    String purchase_content_type = TextUtils.isEmpty(params.getString(ZenvovoAnalyticsEventKey.purchase_content_type)) ? "iga_purchase_content_type" : params.getString(ZenvovoAnalyticsEventKey.purchase_content_type);
                    String purchase_content_id = TextUtils.isEmpty(params.getString(ZenvovoAnalyticsEventKey.purchase_content_id)) ? "iga_purchase_content_id" : params.getString(ZenvovoAnalyticsEventKey.purchase_content_id);
                    String purchase_currency = TextUtils.isEmpty(params.getString(ZenvovoAnalyticsEventKey.purchase_currency)) ? "iga_purchase_currency" : params.getString(ZenvovoAnalyticsEventKey.purchase_currency);
                    String purchase_order_id = TextUtils.isEmpty(params.getString(ZenvovoAnalyticsEventKey.purchase_order_id)) ? "iga_purchase_order_id" : params.getString(ZenvovoAnalyticsEventKey.purchase_order_id);
                    // Builds one product model from the content id, content type, parsed revenue
                    // and currency, with the fixed values 0.0 and 1 and two null trailing
                    // arguments.
                    IgawCommerceProductModel cartItem = IgawCommerceProductModel.create(purchase_content_id, purchase_content_type, Double.valueOf(purchase_revenue), Double.valueOf(0.0), 1, purchase_currency, null, null);
                    // Uses the activity stored by initSDK, always reports MobilePayment, and is
                    // keyed by the order id from params or by its fallback.
                    IgawAdbrix.purchase(mContext, purchase_order_id, cartItem, IgawCommerce.IgawPaymentMethod.MobilePayment);
                    break;


                case "tutorial_completed":
                    Log.e(TAG, "logEvent tutorial_completed");
                    String tutorial_completedEventName = TextUtils.isEmpty(params.getString(ZenvovoAnalyticsEventKey.tutorial_completed)) ? "iga_tutorial_completed" : params.getString(ZenvovoAnalyticsEventKey.tutorial_completed);
                    IgawAdbrix.retention(tutorial_completedEventName);
                    break;

                default:
                    //未提供的eventName
                    if (!TextUtils.isEmpty(eventId)) {
                        Log.e(TAG, "AnalyticsEventType:" + eventId);
                        IgawAdbrix.retention(eventId);
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }


    /**
     * log error event
     *
     * @param type    analytics type
     * @param eventId error id
     * @param message message
     */
    @Override
    public void logError(ZenvovoAnalyticsType type, String eventId, String message) {

    }

    /**
     * log timed event begin
     *
     * @param eventName event name
     */
    @Override
    public void logTimedEventBegin(String eventName) {

    }

    /**
     * log timed event end
     *
     * @param eventName event name
     */
    @Override
    public void logTimedEventEnd(String eventName) {

    }

    /**
     * log event with params
     *
     * @param eventType event type
     * @param params    params
     */
    @Override
    public void logEvent(ZenvovoAnalyticsType zenvovoAnalyticsType, ZenvovoAnalyticsEventType eventType, ParamsContainer params) {

    }

    /**
     * set capture uncaught exception
     *
     * @param isCapture isCapture
     */
    @Override
    public void setCaptureUncaughtException(boolean isCapture) {

    }

    @Override
    public void setDebugMode(boolean isDebug) {

    }

    /**
     * start session
     */
    @Override
    public void startSession() {
        Log.e(TAG, "igaworks startSession");
        // Call only after initSDK, because the context passed here is the mContext that initSDK
        // stores.
        IgawCommon.startSession(mContext);
    }

    /**
     * stop session
     */
    @Override
    public void stopSession() {
        Log.e(TAG, "igaworks stopSession");
        IgawCommon.endSession();
    }

    /**
     * 用户第一次体验
     */
    public void firstTimeExperience(Activity a, Object... objects) {
        // Expects objects[0] to be a JSONObject with an eventname string, e.g.
        // {"eventname":"tutorial_start"} sends "tutorial_start". Empty objects, another type, or a
        // missing key all land in the catch, which only prints the trace.
        try {
            JSONObject jsonObject = (JSONObject) objects[0];
            IgawAdbrix.firstTimeExperience(jsonObject.getString("eventname"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化SDK
     */
    public void initSDK(Activity activity, String default_app_key, String default_app_secret) {
        // The key and secret parameters are not read. The activity is stored first because later
        // calls read mContext, and autoSessionTracking receives the Application, not the activity.
        Log.e(TAG, "igaworks initSDK");
        this.mContext = activity;
        IgawCommon.autoSessionTracking(activity.getApplication());

        // Each deferred link from the library is opened as a browsable VIEW intent from the
        // activity captured here. A malformed link, or one that no app can handle, ends in the
        // catch.
        IgawCommon.setDeferredLinkListener(activity, new DeferredLinkListener() {
            @Override
            public void onReceiveDeeplink(String deeplink) {
                try {
                    Log.i(TAG, "Facebook Deeplink: " + deeplink);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(deeplink));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void applicationInit(Activity a, IZenvovoInitCallBack iZenvovoInitCallBack, IZenvovoSessionCallBack iZenvovoSessionCallBack, IZenvovoPayCallBack iZenvovoPayCallBack) {

    }


    /**
     * get agent channel
     *
     * @return agent channel
     */
    @Override
    public String getAnalyticsChannel() {
        return "igaworks";
    }


    /**
     * on create
     */
    @Override
    public void onCreate(Activity a) {
    }

    @Override
    public void onStart(Activity a) {

    }

    /**
     * This and the lifecycle overrides after it only log with Log.e; none of them forwards to the
     * library, so sessions depend on startSession, stopSession and the tracking set up in initSDK.
     */
    @Override
    public void onResume(Activity a) {
        Log.e(TAG, "----------->onResume");
    }

    @Override
    public void onPause(Activity a) {
        Log.e(TAG, "----------->onPause");
    }

    @Override
    public void onRestart(Activity a) {
        Log.e(TAG, "----------->onRestart");
    }

    @Override
    public void onStop(Activity a) {
        Log.e(TAG, "----------->onStop");
    }

    @Override
    public void onDestroy(Activity a) {
        Log.e(TAG, "----------->onDestroy");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "----------->onActivityResult");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.e(TAG, "----------->onNewIntent");
    }

    public void OnReceive(Context context, Intent intent) {
    }

    /**
     * This typed overload has an empty body, so events sent this way are not recorded; only the
     * eventId string overload reaches the library.
     */
    @Override
    public void logEvent(ZenvovoAnalyticsEventType eventType, ParamsContainer ligaAnalyticsEventParams) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
