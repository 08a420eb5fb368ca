package com.zenvovo.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformNoticeListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.session.ZenvovoSession;
import com.zenvovo.platform.android.plugin.analytics.igaworks.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.push.igaworks.ZenvovoSDKPush;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the Zenvovo platform (sign-in, billing, exit dialog, notices, platform functions).
 * Init starts the plugins that assets/funcellplugin.xml names and hands them the lifecycle. Sign-in
 * completes only when the user (a test) completes it here; billing answers unpaid unless a test sets
 * payAnswer; the exit dialog is absent unless exitUI is set. It keeps what it is handed.
 */
public class ZenvovoGameSdkProxy {
	private static final String TAG = "ZenvovoGameSdkProxy";
	private static final ZenvovoGameSdkProxy sInstance = new ZenvovoGameSdkProxy();

	public enum PayAnswer { UNPAID, PAID, CANCELLED }

	public final List<ZenvovoStatActivityStub> plugins = new ArrayList<ZenvovoStatActivityStub>();
	public final List<String> lifecycle = new ArrayList<String>();
	public final Map<PlatformParamsType, String> platformParams = new EnumMap<PlatformParamsType, String>(PlatformParamsType.class);
	public IZenvovoSessionCallBack sessionCallBack;
	public IZenvovoPayCallBack payCallBack;
	public IZenvovoExitCallBack exitCallBack;
	public IPlatformNoticeListCallBack noticeListCallBack;
	public ZenvovoPayParams payParams;
	public PayAnswer payAnswer = PayAnswer.UNPAID;
	public int exitUI;
	public String eveData = "";
	public String noticeType, noticeHostId, calledFunction;
	public JSONObject calledArgs;
	public ZenvovoDataTypes dataType;
	public ParamsContainer datas;
	private boolean loginShown;
	private ZenvovoSession session;
	private boolean bound;

	public static ZenvovoGameSdkProxy getInstance() {
		return sInstance;
	}

	public void Init(Activity a, IZenvovoInitCallBack init, IZenvovoSessionCallBack session, IZenvovoPayCallBack pay) {
		sessionCallBack = session;
		payCallBack = pay;
		plugins.clear();
		try (InputStream in = a.getAssets().open("funcellplugin.xml")) {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("plugin");
			for (int i = 0; i < list.getLength(); i++) {
				Element plugin = (Element) list.item(i);
				String type = plugin.getElementsByTagName("typePlugin").item(0).getTextContent();
				String channel = plugin.getElementsByTagName("channel").item(0).getTextContent();
				if ("analytics".equals(type)) {
					ZenvovoSDKAnalytics.getInstance().initSDK(a, type, channel);
					plugins.add(ZenvovoSDKAnalytics.getInstance());
				} else if ("push".equals(type)) {
					ZenvovoSDKPush.getInstance().initSDK(a, type, channel);
					plugins.add(ZenvovoSDKPush.getInstance());
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "cannot load the plugins", e);
			init.onInitFailure(String.valueOf(e));
			return;
		}
		init.onInitSuccess();
	}

	public void Login(Activity a) {
		loginShown = true;
	}

	/** The user signs in on the shown login page: the sign-in completes. */
	public void completeLogin(ZenvovoSession signedIn, boolean boundAccount) {
		if (!loginShown)
			throw new IllegalStateException("no login page shown");
		loginShown = false;
		session = signedIn;
		bound = boundAccount;
		sessionCallBack.onLoginSuccess(signedIn);
	}

	/** The sign-in on the shown login page fails. */
	public void failLogin(String msg) {
		if (!loginShown)
			throw new IllegalStateException("no login page shown");
		loginShown = false;
		sessionCallBack.onLoginFailed(msg);
	}

	/** The user switches to another account in the platform's page. */
	public void switchAccount(ZenvovoSession signedIn, boolean boundAccount) {
		session = signedIn;
		bound = boundAccount;
		sessionCallBack.onSwitchAccount(signedIn);
	}

	public void Logout(Activity a) {
		session = null;
		sessionCallBack.onLogout();
	}

	public boolean GetLoginFlag() {
		return session != null;
	}

	public void Pay(Activity a, ZenvovoPayParams params) {
		payParams = params;
		PayAnswer answer = payAnswer;
		payAnswer = PayAnswer.UNPAID;
		if (answer == PayAnswer.PAID)
			payCallBack.onSuccess(params.mOrderId, "zv-" + params.mOrderId, params.mExtrasParams);
		else if (answer == PayAnswer.CANCELLED)
			payCallBack.onCancel("cancelled by user");
		else
			payCallBack.onFail("unpaid");
	}

	public int GetExitUI(Activity a) {
		return exitUI;
	}

	public void Exit(Activity a, IZenvovoExitCallBack callBack) {
		exitCallBack = callBack;
	}

	public String GetEveData() {
		return eveData;
	}

	public void GetNoticeList(Activity a, IPlatformNoticeListCallBack callBack, String type, String hostId) {
		noticeListCallBack = callBack;
		noticeType = type;
		noticeHostId = hostId;
	}

	public String GetPlatformParams(Activity a, PlatformParamsType type) {
		return platformParams.get(type);
	}

	public Object callFunction(Activity a, String name) {
		return callFunction(a, name, null);
	}

	/** Keeps the call; "GetBindAccountFlag" answers whether the signed-in account is bound. */
	public Object callFunction(Activity a, String name, JSONObject args) {
		calledFunction = name;
		calledArgs = args;
		if ("GetBindAccountFlag".equals(name))
			return session == null ? null : bound;
		return null;
	}

	public void setDatas(Activity a, ZenvovoDataTypes type, ParamsContainer params) {
		dataType = type;
		datas = params;
	}

	public void onCreate(Activity a) { forward("onCreate", p -> p.onCreate(a)); }
	public void onStart(Activity a) { forward("onStart", p -> p.onStart(a)); }
	public void onResume(Activity a) { forward("onResume", p -> p.onResume(a)); }
	public void onPause(Activity a) { forward("onPause", p -> p.onPause(a)); }
	public void onRestart(Activity a) { forward("onRestart", p -> p.onRestart(a)); }
	public void onStop(Activity a) { forward("onStop", p -> p.onStop(a)); }
	public void onDestroy(Activity a) { forward("onDestroy", p -> p.onDestroy(a)); }
	public void onNewIntent(Intent intent) { forward("onNewIntent", p -> p.onNewIntent(intent)); }

	public void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
		forward("onActivityResult", p -> p.onActivityResult(a, requestCode, resultCode, data));
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		forward("onRequestPermissionsResult", p -> p.onRequestPermissionsResult(requestCode, permissions, grantResults));
	}

	/** The started plugins of that kind whose channel is the one named (all of them for null). */
	public <T> List<T> started(Class<T> kind, Function<T, String> channelOf, String channel) {
		List<T> found = new ArrayList<T>();
		for (ZenvovoStatActivityStub plugin : plugins)
			if (kind.isInstance(plugin) && (channel == null || channel.equals(channelOf.apply(kind.cast(plugin)))))
				found.add(kind.cast(plugin));
		return found;
	}

	/** Keeps the lifecycle call and hands it to the started plugins. */
	private void forward(String call, Consumer<ZenvovoStatActivityStub> toPlugin) {
		lifecycle.add(call);
		for (ZenvovoStatActivityStub plugin : plugins)
			toPlugin.accept(plugin);
	}
}
