/*
 * Drives the push and in-app popup features of IgawLiveOps behind a lazily created singleton that
 * callers reach by method name through callFunction. initSDK must run first. It stores the
 * activity in mCtx and reads a space key from a bundled XML asset into mIgaworks_spacekey.
 * startPush registers the user, initializes LiveOps, and opens RequestActivity with Type PUSH once
 * a popup resource is ready. showPopUp opens the same activity with Type POPUP and the stored or
 * supplied space key. Both launches, as well as onResume, use mCtx rather than the activity passed
 * in, and the JSON-driven setters forward notification options straight to the library.
 */
package com.zenvovo.platform.android.plugin.push.igaworks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfacePush;
import com.igaworks.IgawCommon;
import com.igaworks.liveops.IgawLiveOps;
import com.igaworks.liveops.livepopup.PopupReadyListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ZenvovoPlatform Platform Center
 * <p>
 * Push SDK Interface
 */
public class ZenvovoSDKPush extends ZenvovoStatActivityStub implements InterfacePush {
    String TAG = ZenvovoSDKPush.class.getSimpleName();
    /**
     * Created on the first getInstance call; both callFunction overloads dispatch to it rather
     * than to this, so a separately constructed object still routes its calls here.
     */
    private static ZenvovoSDKPush mInstance = null;

    /**
     * @return get Instance
     */
    public static ZenvovoSDKPush getInstance() {
        // Re-checks inside the class lock so that a thread that waited on the lock reuses the
        // instance another thread just created.
        if (mInstance == null) {
            synchronized (ZenvovoSDKPush.class) {
                if (mInstance == null) {
                    mInstance = new ZenvovoSDKPush();
                }
            }
        }
        return mInstance;
    }

    public ZenvovoSDKPush() {
    }

    /**
     * The activity saved by initSDK. It is the context for every RequestActivity launch and for
     * IgawLiveOps.resume, whatever activity a caller passes.
     */
    Activity mCtx;
    /**
     * Set by readConfig from the matching plugin entry, and replaced by a non-empty
     * igaworks_spacekey in showPopUp's JSON. It stays null if neither supplies one.
     */
    String mIgaworks_spacekey;

    /**
     * call function by methodName
     */
    @Override
    public Object callFunction(Activity ctx, String type, String methodName, Object... objects) {
        // The type string is not read; only methodName, ctx and the arguments reach
        // ZenvovoPluginHelper.
        return ZenvovoPluginHelper.callFunction(ctx, getInstance(), methodName, objects);
    }


    public void enableIGAService(Activity a, Object... objects) {
        try {
            // objects[0] must be a JSONObject with a flag, e.g. {"flag":false}. A missing flag, or
            // a value that is neither a boolean nor the string true or false, throws
            // JSONException, which is printed and ignored.
            boolean flag = ((JSONObject) objects[0]).getBoolean("flag");
            IgawLiveOps.enableService(a,flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * call function by methodName
     * the method params
     */
    @Override
    public Object callFunction(Activity ctx, String methodName, Object... params) {
        return ZenvovoPluginHelper.callFunction(ctx, getInstance(), methodName, params);
    }


    /**
     * get sdk identifier
     */
    @Override
    public String getSDKVersion() {
        return null;
    }

    /**
     * get plugin identifier
     */
    @Override
    public String getPluginVersion() {
        return null;
    }


    /**
     * start push service
     */
    @Override
    public void startPush(Activity a, String type, Object... objects) {
        try {
            // The JSON field senderId becomes the IgawCommon user id. Any failure in reading it or
            // in the calls that follow skips the rest of the setup and only prints the trace.
            String senderId = ((JSONObject) objects[0]).getString("senderId");
            IgawCommon.setUserId(a,senderId);
            IgawLiveOps.initialize(a);
            IgawLiveOps.requestPopupResource(a, new PopupReadyListener() {
                @Override
                public void onReceivePopupReady(HashMap hashMap) {
                    try {
                        // A zero-delay Timer runs the launch on the timer's own thread instead of
                        // inside the listener. The map's id becomes igaWorksPopupKey, and Type
                        // PUSH distinguishes this launch from showPopUp's POPUP.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Intent pageIntent = new Intent(mCtx, RequestActivity.class);
                                pageIntent.putExtra("igaWorksPopupKey", hashMap.get("id").toString());
                                pageIntent.putExtra("Type", "PUSH");
                                pageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                mCtx.startActivity(pageIntent);
                            }
                        }, 0);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showPopUp(final Activity a, Object... objects) {
        try {
            JSONObject jsonObject = (JSONObject) objects[0];
            // Only a present, non-empty igaworks_spacekey replaces the stored key. For example, {}
            // or {"igaworks_spacekey":""} keeps the key read by readConfig or set by an earlier
            // call.
            if (jsonObject.has("igaworks_spacekey") && !jsonObject.getString("igaworks_spacekey").equals("")) {
                mIgaworks_spacekey = jsonObject.getString("igaworks_spacekey");
            }
            
            // Posted to a's UI thread, but the intent is built and started with mCtx from initSDK.
            // mIgaworks_spacekey is read when the runnable runs, not when it is posted.
            a.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent pageIntent = new Intent(mCtx, RequestActivity.class);
                    pageIntent.putExtra("Type", "POPUP");
                    pageIntent.putExtra("igaWorksPopupKey", mIgaworks_spacekey);
                    pageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mCtx.startActivity(pageIntent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * close push service
     */
    @Override
    public void closePush(Activity a, String type, Object... objects) {

    }

    /**
     * set aliases
     */
    @Override
    public void setAlias(String tag, String key) {

    }

    /**
     * set tags
     */
    @Override
    public void setTags(ArrayList list, String tag) {

    }

    /**
     * delete alias
     */
    @Override
    public void delAlias(String tag, String key) {

    }

    /**
     * delete tags
     */
    @Override
    public void delTags(ArrayList tag, String key) {

    }

    /**
     * 初始化SDK
     */
    public void initSDK(Activity activity, String default_app_key, String default_app_secret) {
        Log.e(TAG, "----------->initSDK");
        this.mCtx = activity;
        // Runs after mCtx is set; the two string arguments are used only as the match criteria in
        // readConfig.
        readConfig(activity,default_app_key, default_app_secret);
    }

    /**
     * Scans assets/funcellplugin.xml for root, then pluginLs, then plugin elements, and keeps the
     * igaworks_spacekey of any plugin whose typePlugin and channel equal the two arguments,
     * ignoring case. Every plugin is visited, so the last match wins. No match, a missing asset or
     * a parse error leaves mIgaworks_spacekey unchanged, and errors are only printed.
     */
    private void readConfig(Activity activity, String default_app_key, String default_app_secret) {
        InputStream in =null;
        try {
            String assetsName = "funcellplugin.xml";
            in = activity.getAssets().open(assetsName);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document document = builder.parse(in);
            Element rootNode = document.getDocumentElement();
            NodeList pluginLs = rootNode.getChildNodes();
            for (int i = 0; i < pluginLs.getLength(); i++) {
                if (pluginLs.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element nodeElement = (Element) pluginLs.item(i);
                    // Only direct children of the root named pluginLs are searched; the element
                    // names of the plugins inside are not checked.
                    if ("pluginLs".equals(nodeElement.getNodeName())) {
                        NodeList plugins = nodeElement.getChildNodes();
                        for (int j = 0; j < plugins.getLength(); j++) {
                            if (plugins.item(j).getNodeType() == Node.ELEMENT_NODE) {
                                Element plugin = (Element) plugins.item(j);
                                NodeList pluginsInfo = plugin.getChildNodes();
                                // A plugin that lacks typePlugin or channel keeps the empty string
                                // here, so it matches only an empty argument.
                                String typePlugin = "";
                                String channel = "";

                                // This first pass collects typePlugin and channel, so their
                                // position relative to igaworks_spacekey inside the plugin does
                                // not matter; the second pass runs only on a match.
                                for (int k = 0; k < pluginsInfo.getLength(); k++) {
                                    if (pluginsInfo.item(k).getNodeType() == Node.ELEMENT_NODE) {
                                        Element pluginInfoElement = (Element) pluginsInfo.item(k);
                                        if ("typePlugin".equals(pluginInfoElement.getNodeName())) {
                                            typePlugin = pluginInfoElement.getTextContent();
                                        } else if ("channel".equals(pluginInfoElement.getNodeName())) {
                                            channel = pluginInfoElement.getTextContent();
                                        }
                                    }
                                }

                                // For example, the arguments "Push" and "Iga" match
                                // <typePlugin>push</typePlugin><channel>IGA</channel>, because
                                // both comparisons ignore case.
                                if (typePlugin.equalsIgnoreCase(default_app_key)
                                        && channel.equalsIgnoreCase(default_app_secret)) {
                                    for (int k = 0; k < pluginsInfo.getLength(); k++) {
                                        if (pluginsInfo.item(k).getNodeType() == Node.ELEMENT_NODE) {
                                            Element pluginInfoElement = (Element) pluginsInfo.item(k);
                                            if ("igaworks_spacekey".equals(pluginInfoElement.getNodeName())) {
                                                mIgaworks_spacekey = pluginInfoElement.getTextContent();
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether parsing succeeded or failed; a failure to close is only
            // printed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void applicationInit(Activity a, IZenvovoInitCallBack iZenvovoInitCallBack, IZenvovoSessionCallBack iZenvovoSessionCallBack, IZenvovoPayCallBack iZenvovoPayCallBack) {

    }

    @Override
    public void setDebugMode(boolean isDebug) {
    }

    @Override
    public String getPushChannel() {
        return "igaworks";
    }


    /**
     * on create
     */
    @Override
    public void onCreate(Activity a) {
        Log.e(TAG, "----------->onCreate");
    }

    @Override
    public void onResume(Activity a) {
        Log.e(TAG, "----------->onResume");

        // Resumes with the activity saved by initSDK, not the activity a passed to this callback.
        IgawLiveOps.resume(mCtx);

    }

    @Override
    public void onPause(Activity a) {
        // Apart from onResume, the lifecycle and permission callbacks in this class are empty or
        // only log.
        Log.e(TAG, "----------->onPause");
    }

    @Override
    public void onStart(Activity a) {

    }

    @Override
    public void onRestart(Activity a) {

    }

    @Override
    public void onStop(Activity a) {

    }

    @Override
    public void onDestroy(Activity a) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    public void setNotificationIconStyle(Activity a,  Object... objects) {
        try {
            // Expects the smallIcon and largeIcon names and an int iconbackground_argb, passed
            // unchanged to the library. A missing key or a non-integer color throws JSONException,
            // and nothing is set.
            JSONObject jsonObject = (JSONObject) objects[0];
            String smallIconName = jsonObject.getString("smallIcon");
            String largeIconName = jsonObject.getString("largeIcon");
            int iconColor = jsonObject.getInt("iconbackground_argb");

            IgawLiveOps.setNotificationIconStyle(a, smallIconName, largeIconName, iconColor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setStackingNotificationOption(Activity a,   Object... objects)
    {
        Log.e(TAG, "setStackingNotificationOption invoke:");
        try {
            JSONObject jsonObject = (JSONObject) objects[0];
            boolean useStacking = jsonObject.getBoolean("useStacking");
            boolean useTitleForStacking = jsonObject.getBoolean("useTitleForStacking");
            // All six keys must be present, or getBoolean or getString throws and the catch skips
            // the call. Each of the four strings is passed as null when empty, e.g.
            // "ContentTitle":"" becomes null while "ContentTitle":"News" is passed as is.
            String contentTitle = !jsonObject.getString("ContentTitle").equals("") ? jsonObject.getString("ContentTitle"):null;
            String contentText = !jsonObject.getString("ContentText").equals("") ? jsonObject.getString("ContentText"):null;
            String bigContentTitle = !jsonObject.getString("bigContentTitle").equals("") ? jsonObject.getString("bigContentTitle"):null;
            String bigContentSummaryText = !jsonObject.getString("bigContentSummaryText").equals("") ? jsonObject.getString("bigContentSummaryText"):null;

            IgawLiveOps.setStackingNotificationOption(a,useStacking,useTitleForStacking,contentTitle,contentText,bigContentTitle,bigContentSummaryText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDatas(Activity a, Object... objects) {
        // Accepts arguments but only logs; nothing is stored or forwarded.
        Log.e(TAG, "setDatas invoke");
    }
}
