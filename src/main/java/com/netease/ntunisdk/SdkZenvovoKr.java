/*
 * Adapts the UniSDK base channel interface to the Zenvovo platform SDK proxy and its plugins,
 * mostly by forwarding calls with the stored context cast to Activity. init hands the proxy three
 * callback objects for init, session and pay results. It also sets features, calls onCreate and
 * registers the event receiver, which exit later unregisters. Login results flow back through the
 * session callback into the UIN, SESSION, USR_NAME and LOGIN_STAT props that the getters read.
 * checkOrder caches an order in mCachedOrder so the pay callbacks can report their outcome against
 * it. extendFunc dispatches JSON requests by methodId and answers queried or asynchronous results
 * through extendFuncCall, with a result field added to the request.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.event.ZenvovoEventPublisher;
import com.zenvovo.platform.android.event.ZenvovoSDKEventReceiver;
import com.zenvovo.platform.android.event.Subscribe;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformNoticeListCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.ZenvovoSession;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.ZenvovoSDKForum;
import com.zenvovo.platform.android.plugin.ZenvovoSDKHelpShift;
import com.zenvovo.platform.android.plugin.ZenvovoSDKPush;
import com.zenvovo.platform.android.plugin.ZenvovoSDKShare;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareKey;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.logevent.LogEventUtil;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the UniSDK base to the Zenvovo platform SDK: login, pay, share, exit, lifecycle and
 * extendFunc routing.
 */
public class SdkZenvovoKr extends SdkBase {

	private static final String TAG = "UniSDK Zenvovo";
	private static final String SDK_CHANNEL = "zenvovo_kr";
	private static final String SDK_VERSION = "3.1.5";
	/**
	 * The order most recently passed to checkOrder. The pay callbacks registered in init set
	 * status and reason on this object and report it, so a second checkOrder before the first
	 * result arrives means that result is reported against the newer order.
	 */
	private OrderInfo mCachedOrder;
	/**
	 * Method ids that extendFunc routes to the forum plugin with the "cafe" channel. The set is
	 * filled in the static block at the end and matched case-sensitively, unlike the
	 * equalsIgnoreCase checks.
	 */
	private static HashSet<String> sForumMethods = new HashSet<String>();
	/**
	 * Method ids that extendFunc routes to the push plugin with the "igaworks" channel. This set
	 * is also filled in the static block and matched case-sensitively.
	 */
	private static HashSet<String> sIgaMethods = new HashSet<String>();
	/**
	 * Removes every digit 0-9 from the product name to form an item type, falling back to
	 * itemCurrency when nothing is left. For example, "Gold100" becomes "Gold", while "100"
	 * becomes empty and yields itemCurrency.
	 */
	private static String getItemType(String productName, String itemCurrency) {
		String itemType = productName;
		for (int i = 0; i <= 9; ++i) {
			itemType = itemType.replace(String.valueOf(i), "");
		}
		if (TextUtils.isEmpty(itemType)) {
			return itemCurrency;
		}
		return itemType;
	}
	public SdkZenvovoKr(Context ctx) {
		super(ctx);
	}
	@Override
	public void checkOrder(OrderInfo orderInfo) {
		// The cached OrderInfo is built before the pay request so the asynchronous pay callbacks
		// in init have an order to update.
		mCachedOrder = new OrderInfo(orderInfo);
		UniSdkUtils.i(TAG, "pay: " + orderInfo);
		// Role details come from the USERINFO_* props the game set earlier, and any prop not set
		// arrives as an empty string.
		ZenvovoRoleInfo roleInfo = new ZenvovoRoleInfo();
		String balance = getPropStr("USERINFO_BALANCE", "");
		String unionName = getPropStr("USERINFO_GANG_NAME", "");
		String roleId = getPropStr("USERINFO_UID", "");
		String roleLevel = getPropStr("USERINFO_GRADE", "");
		String roleName = getPropStr("USERINFO_NAME", "");
		String serverId = getPropStr("USERINFO_HOSTID", "");
		String serverName = getPropStr("USERINFO_HOSTNAME", "");
		String vipLevel = getPropStr("USERINFO_VIP", "");
		roleInfo.setGameGoldBalance(balance);
		roleInfo.setGameUnionName(unionName);
		roleInfo.setRoleId(roleId);
		roleInfo.setRoleLevel(roleLevel);
		roleInfo.setRoleName(roleName);
		roleInfo.setServerId(serverId);
		roleInfo.setServerName(serverName);
		roleInfo.setVipLevel(vipLevel);
		UniSdkUtils.i(TAG, "roleInfo, balance: " + balance +
						" ,unionName: " + unionName +
						" ,roleId: " + roleId +
						" ,roleLevel: " + roleLevel +
						" ,roleName: " + roleName +
						" ,serverId: " + serverId +
						" ,serverName: " + serverName +
						" ,vip: " + vipLevel);
		ZenvovoPayParams param = new ZenvovoPayParams();
		// The order id is sent both as the extras parameter and as the order id.
		param.setmExtrasParams(orderInfo.getOrderId());
		// The amount is unit price times count, turned into a string. For example, price 5 and
		// count 3 send the product 15.
		param.setmItemAmount(String.valueOf(orderInfo.getProductCurrentPrice() * orderInfo.getCount()));
		param.setmItemCount(orderInfo.getCount());
		param.setmItemDescription(orderInfo.getOrderDesc());
		param.setmItemId(orderInfo.getProductId());
		param.setmItemName(orderInfo.getProductName());
		// The currency prop only feeds the item-type fallback; the currency actually sent comes
		// from the order itself just below.
		String currency = getPropStr("currency", "");
		String itemType = getItemType(orderInfo.getProductName(), currency);
		param.setmItemType(itemType);
		param.setmCurrency(orderInfo.getOrderCurrency());
		param.setmOrderId(orderInfo.getOrderId());
		param.setmRoleInfo(roleInfo);
		// The pay result is not returned here; it arrives later through the pay callback passed to
		// the proxy in init.
		ZenvovoGameSdkProxy.getInstance().Pay((Activity) myCtx, param);
	}
	@Override
	public void exit() {
		// onDestroy is skipped without a context, but the event receiver is still unregistered
		// before the base class exit runs.
		if (null != myCtx) {
			ZenvovoGameSdkProxy.getInstance().onDestroy((Activity) myCtx);
		}
		ZenvovoEventPublisher.getInstance().unregister(eventReceiver);
		super.exit();
	}
	@Override
	public void extendFunc(String arg) {
		UniSdkUtils.i(TAG, "extendFunc: " + arg);
		try {
			// Each branch below matches one methodId and returns. A methodId that matches none, or
			// whose branch needs a context that is null, falls through and does nothing. Malformed
			// JSON in arg is only printed.
			JSONObject jsonObject = new JSONObject(arg);
			String methodId = jsonObject.optString("methodId", "");
			String methodName = jsonObject.optString("name", "");
			if ("callFunction".equalsIgnoreCase(methodId) && !TextUtils.isEmpty(methodName) && null != myCtx) {
				// A length of 2 means only methodId and name are present, so the function is
				// called without parameters. Otherwise a second parse of arg drops those two keys
				// and passes the rest, e.g. {methodId, name, level:3} sends {level:3}.
				if (2 == jsonObject.length()) {
					ZenvovoGameSdkProxy.getInstance().callFunction((Activity) myCtx, methodName);
				} else {
					JSONObject tmpJson = new JSONObject(arg);
					tmpJson.remove("methodId");
					tmpJson.remove("name");
					ZenvovoGameSdkProxy.getInstance().callFunction((Activity) myCtx, methodName, tmpJson);
				}
				return;
			}
			// This is a synchronous query: the flag is added as result to the request JSON, which
			// is echoed back through extendFuncCall.
			if ("GetLoginFlag".equalsIgnoreCase(methodId)) {
				boolean result = ZenvovoGameSdkProxy.getInstance().GetLoginFlag();
				jsonObject.putOpt("result", result);
				extendFuncCall(jsonObject.toString());
				return;
			}
			if ("GetEveData".equalsIgnoreCase(methodId)) {
				String data = ZenvovoGameSdkProxy.getInstance().GetEveData();
				// When the returned data does not parse as a JSON object, result is left out and
				// the request is echoed back without it.
				try {
					JSONObject dataJson = new JSONObject(data);
					jsonObject.putOpt("result", dataJson);
				} catch (JSONException jsonException) {
				}
				extendFuncCall(jsonObject.toString());
				return;
			}
			// The notice list arrives asynchronously. Both callbacks write the raw result string
			// into the same request JSON and send it back, so the reply itself does not mark
			// success or failure.
			if ("GetNoticeList".equalsIgnoreCase(methodId) && null != myCtx) {
				String type = jsonObject.optString("type");
				// hostId comes from the USERINFO_HOSTID prop, so it is empty until the game has
				// set it.
				String hostId = getPropStr("USERINFO_HOSTID", "");
				ZenvovoGameSdkProxy.getInstance().GetNoticeList((Activity) myCtx, new IPlatformNoticeListCallBack() {
					public void onFailure(String result) {
						try {
							jsonObject.putOpt("result", result);
						} catch (JSONException e) {
						}
						extendFuncCall(jsonObject.toString());
					}
					public void onSuccess(String result) {
						try {
							jsonObject.putOpt("result", result);
						} catch (JSONException e) {
						}
						extendFuncCall(jsonObject.toString());
					}
				}, type, hostId);
				return;
			}
			if ("GetPlatformParams".equalsIgnoreCase(methodId) && null != myCtx) {
				PlatformParamsType type = PlatformParamsType.GameID;
				// type picks a PlatformParamsType entry by ordinal and defaults to 0. An index
				// outside the enum, e.g. -1 or one past the last entry, throws inside the try and
				// leaves GameID.
				int index = jsonObject.optInt("type", 0);
				try {
					type = PlatformParamsType.values()[index];
				} catch (Throwable throwable) {
				}
				String ret = ZenvovoGameSdkProxy.getInstance().GetPlatformParams((Activity) myCtx, type);
				try {
					jsonObject.putOpt("result", ret);
				} catch (JSONException e) {
				}
				extendFuncCall(jsonObject.toString());
				return;
			}
			if ("showForum".equalsIgnoreCase(methodId) && null != myCtx) {
				// Opens the forum on the "cafe" channel with an empty parameter container.
				ZenvovoSDKForum.getInstance().showForum((Activity) myCtx, "cafe", new ParamsContainer());
				return;
			}
			if (sForumMethods.contains(methodId) && null != myCtx) {
				ZenvovoSDKForum.getInstance().callFunction((Activity) myCtx, "cafe", methodId, new Object[0]);
				return;
			}
			if ("startPush".equalsIgnoreCase(methodId) && null != myCtx) {
				String senderId = jsonObject.optString("senderId");
				// Push only starts when senderId is non-empty, and the whole request JSON,
				// including methodId, goes to the plugin. The request is consumed either way.
				if (!TextUtils.isEmpty(senderId)) {
					ZenvovoSDKPush.getInstance().startPush((Activity) myCtx, "igaworks", jsonObject);
				}
				return;
			}
			if (sIgaMethods.contains(methodId) && null != myCtx) {
				// The request JSON is passed as the single argument to the named push function.
				ZenvovoSDKPush.getInstance().callFunction((Activity) myCtx, "igaworks", methodId, new Object[]{jsonObject});
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public int getAuthType() {
		// Returns 0 when not logged in, 1 when the account is bound and 2 otherwise.
		// getAuthTypeName below mirrors the same three cases as unlogin, native and guest.
		if (!this.hasLogin()) {
			return 0;
		} else if (isBinded("")) {
			return 1;
		} else {
			return 2;
		}
	}
	@Override
	public String getAuthTypeName() {
		if (!this.hasLogin()) {
			return "unlogin";
		} else if (isBinded("")) {
			return "native";
		} else {
			return "guest";
		}
	}
	@Override
	public String getChannel() {
			return SDK_CHANNEL;
	}
	@Override
	public String getLoginSession() {
		// SESSION is written by the session callback in init on login or account switch; before
		// that the marker not_login is returned.
		if (this.hasLogin()) {
			return getPropStr("SESSION");
		} else {
			return "not_login";
		}
	}
	@Override
	public String getLoginUid() {
		// Stays empty until a login callback has stored UIN.
		if (this.hasLogin()) {
			return getPropStr("UIN");
		}
		return "";
	}
	@Override
	public String getSDKVersion() {
		return SDK_VERSION;
	}
	@Override
	public String getUniSDKVersion() {
		// Reports the adapter's own version as the UniSDK version as well.
		return getSDKVersion();
	}
	@Override
	public void init(final OnFinishInitListener initListener) {
		// The proxy receives all three callback objects at once, and later init, login, logout,
		// account-switch and pay results are delivered through them.
		ZenvovoGameSdkProxy.getInstance().Init((Activity) myCtx, new IZenvovoInitCallBack() {
			@Override
			public void onInitFailure(String reason) {
				UniSdkUtils.e(TAG, "onInitFailure: " + reason);
				// finishInit gets 1 on failure and 0 on success.
				initListener.finishInit(1);
			}
			@Override
			public void onInitSuccess() {
				UniSdkUtils.i(TAG, "onInitSuccess");
				initListener.finishInit(0);
			}
		}, new IZenvovoSessionCallBack() {
			public void onLoginCancel() {
				UniSdkUtils.i(TAG, "onLoginCancel");
			}
			public void onLoginFailed(String reason) {
				UniSdkUtils.e(TAG, "onLoginFailed: " + reason);
				// A failed login while not logged in clears the common props and reports code 10.
				// If a session already exists, the props are kept and code 1 is reported.
				if (!hasLogin()) {
					resetCommonProp();
					loginDone(10);
				} else {
					loginDone(1);
				}
			}
			public void onLoginSuccess(ZenvovoSession session) {
				UniSdkUtils.i(TAG, "onLoginSuccess: " + session);
				UniSdkUtils.i(TAG, "uid: " + session.getmUserID());
				// Credentials and LOGIN_STAT are stored before loginDone, so anything reacting to
				// loginDone can already read the new session through the getters.
				setPropStr("UIN", session.getmUserID());
				setPropStr("SESSION", session.getmToken());
				setPropStr("USR_NAME", session.getmUsername());
				setPropInt("LOGIN_STAT", 1);
				loginDone(0);
			}
			public void onLogout() {
				UniSdkUtils.i(TAG, "onLogout");
				resetCommonProp();
				logoutDone(0);
			}
			// An account switch is handled exactly like a fresh login, overwriting the stored
			// credentials with the new session's.
			public void onSwitchAccount(ZenvovoSession session) {
				UniSdkUtils.i(TAG, "onSwitchAccount: " + session);
				UniSdkUtils.i(TAG, "uid: " + session.getmUserID());
				setPropStr("UIN", session.getmUserID());
				setPropStr("SESSION", session.getmToken());
				setPropStr("USR_NAME", session.getmUsername());
				setPropInt("LOGIN_STAT", 1);
				loginDone(0);
			}
		}, new IZenvovoPayCallBack() {
			@Override
			public void onCancel(String reason) {
				UniSdkUtils.i(TAG, "IZenvovoPayCallBack onCancel: " + reason);
				// Cancel and fail both give the cached order status 3 plus a reason. Without a
				// cached order only an error is logged and nothing is reported to the game.
				if (null != mCachedOrder) {
					mCachedOrder.setOrderStatus(3);
					mCachedOrder.setOrderErrReason("pay cancelled");
					checkOrderDone(mCachedOrder);
				} else {
					UniSdkUtils.e(TAG, "no cached order at this moment");
				}
			}
			@Override
			public void onClosePayPage(String cpOrderId, String sdkOrderId, String extrasParams) {
				UniSdkUtils.i(TAG, "IZenvovoPayCallBack onClosePayPage: " + cpOrderId + "/" + sdkOrderId + "/" + extrasParams);
			}
			@Override
			public void onFail(String reason) {
				UniSdkUtils.e(TAG, "IZenvovoPayCallBack onFail: " + reason);
				if (null != mCachedOrder) {
					mCachedOrder.setOrderStatus(3);
					// Concatenating with an empty string turns a null reason into the text "null"
					// rather than a null value.
					mCachedOrder.setOrderErrReason("" + reason);
					checkOrderDone(mCachedOrder);
				} else {
					UniSdkUtils.e(TAG, "no cached order at this moment");
				}
			}
			@Override
			public void onSuccess(String cpOrderId, String sdkOrderId, String extrasParams) {
				UniSdkUtils.i(TAG, "IZenvovoPayCallBack onSuccess");
				UniSdkUtils.i(TAG, "cpOrder:" + cpOrderId);
				UniSdkUtils.i(TAG, "sdkOrder:" + sdkOrderId);
				UniSdkUtils.i(TAG, "extrasParams:" + extrasParams);
				if (null != mCachedOrder) {
					// Success records the platform's order id and status 2. The cp order id and
					// extras are only logged and are not compared with the cached order.
					mCachedOrder.setSdkOrderId(sdkOrderId);
					mCachedOrder.setOrderStatus(2);
					checkOrderDone(mCachedOrder);
				} else {
					UniSdkUtils.e(TAG, "no cached order at this moment");
				}
			}
		});
		setFeature("FEATURE_HAS_LOGOUT", true);
		setFeature("FEATURE_HAS_SHARE", true);
		setFeature("FEATURE_HAS_CONVERSATION", true);
		// A non-zero GetExitUI result means the platform offers its own exit view, which is
		// advertised as a feature; openExitView checks the same value.
		int result = ZenvovoGameSdkProxy.getInstance().GetExitUI((Activity) myCtx);
		if (result != 0) {
			setFeature("FEATURE_EXIT_VIEW", true);
		}
		// The receiver registered here is the one exit unregisters.
		ZenvovoGameSdkProxy.getInstance().onCreate((Activity) myCtx);
		ZenvovoEventPublisher.getInstance().register(eventReceiver);
	}
	@Override
	public boolean isBinded(String arg) {
		// arg is ignored and the proxy is asked for GetBindAccountFlag. No context or a null reply
		// counts as unbound, and a non-null reply is cast to Boolean.
		Object ret = null;
		if (null == myCtx) {
			return false;
		}
		ret = ZenvovoGameSdkProxy.getInstance().callFunction((Activity) myCtx, "GetBindAccountFlag");
		if (ret == null) {
			return false;
		} else {
			return (Boolean) ret;
		}
	}
	@Override
	public void login() {
		UniSdkUtils.i(TAG, "login");
		ZenvovoGameSdkProxy.getInstance().Login((Activity) myCtx);
	}
	@Override
	public void logout() {
		UniSdkUtils.i(TAG, "logout");
		ZenvovoGameSdkProxy.getInstance().Logout((Activity) myCtx);
	}
	@Override
	public boolean openExitView() {
		// When the platform has an exit view, its callback decides the outcome: a channel exit
		// completes the exit, while a game exit reports the view as failed. With a zero result
		// nothing is shown, and true is returned in both cases.
		int result = ZenvovoGameSdkProxy.getInstance().GetExitUI((Activity) myCtx);
		if (result != 0) {
			ZenvovoGameSdkProxy.getInstance().Exit((Activity) myCtx, new IZenvovoExitCallBack() {
				@Override
				public void onChannelExit() {
					exitDone();
				}

				@Override
				public void onGameExit() {
					openExitViewFailed();
				}

			});
		}
		return true;
	}
	@Override
	public void openManager() {
		UniSdkUtils.i(TAG, "openManager");
		if (null != myCtx) {
			// The account screen is opened through the generic callFunction entry rather than a
			// dedicated proxy method.
			ZenvovoGameSdkProxy.getInstance().callFunction((Activity) myCtx, "showZenvovoAccount");
		}
	}
	@Override
	public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != myCtx) {
			ZenvovoGameSdkProxy.getInstance().onActivityResult((Activity) myCtx, requestCode, resultCode, data);
		}
	}
	@Override
	public void sdkOnNewIntent(Intent intent) {
		// The proxy call takes no activity, so this hook has no context check, unlike most other
		// lifecycle hooks.
		ZenvovoGameSdkProxy.getInstance().onNewIntent(intent);
	}
	@Override
	public void sdkOnPause() {
		if (null != myCtx) {
			ZenvovoGameSdkProxy.getInstance().onPause((Activity) myCtx);
		}
		// The analytics session is stopped on pause and restarted in sdkOnResume, whether or not a
		// context is present.
		ZenvovoSDKAnalytics.getInstance().stopSession();
	}
	@Override
	public void sdkOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		ZenvovoGameSdkProxy.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	@Override
	public void sdkOnRestart() {
		if (null != myCtx) {
			ZenvovoGameSdkProxy.getInstance().onRestart((Activity) myCtx);
		}
	}
	@Override
	public void sdkOnResume() {
		if (null != myCtx) {
			ZenvovoGameSdkProxy.getInstance().onResume((Activity) myCtx);
		}
		ZenvovoSDKAnalytics.getInstance().startSession();
	}
	@Override
	public void sdkOnStart() {
		if (null != myCtx) {
			ZenvovoGameSdkProxy.getInstance().onStart((Activity) myCtx);
		}
	}
	@Override
	public void sdkOnStop() {
		if (null != myCtx) {
			ZenvovoGameSdkProxy.getInstance().onStop((Activity) myCtx);
		}
	}
	@Override
	public void share(ShareInfo shareInfo) {
		UniSdkUtils.i(TAG, "share");
		UniSdkUtils.i(TAG, "shareInfo=" + shareInfo);
		// A null shareInfo fails at once. Otherwise only channels 116 and 108 are handled, and any
		// other channel returns without calling shareFinished.
		if (null == shareInfo) {
			UniSdkUtils.i(TAG, "shareInfo is null");
			shareFinished(false);
		} else {
			if (116 == shareInfo.getShareChannel()) {
				// Channel 116 sends a like request for the link as a string container. This path
				// calls shareFinished neither here nor through a callback.
				ParamsContainer like = new ParamsContainer();
				like.put(ZenvovoShareKey.likeurl, shareInfo.getLink());
				ZenvovoSDKShare.getInstance().callFunction((Activity) myCtx, ZenvovoShareChannelType.facebook, "faceBookLike", like.toString());
			} else if (108 == shareInfo.getShareChannel()) {
				// On channel 108, TYPE_LINK becomes a text share and TYPE_IMAGE a photo share; any
				// other type does nothing.
				if ("TYPE_LINK".equals(shareInfo.getType())) {
					ParamsContainer container = new ParamsContainer();
					container.put(ZenvovoShareKey.title, shareInfo.getTitle());
					// The share text is sent as the subtitle, and the description goes under its
					// own key.
					container.put(ZenvovoShareKey.subtitle, shareInfo.getText());
					container.put(ZenvovoShareKey.description, shareInfo.getDesc());
					container.put(ZenvovoShareKey.imageurl, shareInfo.getImage());
					container.put(ZenvovoShareKey.contenturl, shareInfo.getLink());
					ZenvovoSDKShare.getInstance().share(ZenvovoShareChannelType.facebook, ZenvovoShareType.text, container, new IZenvovoShareCallBack() {
						@Override
						public void onCancel() {
							UniSdkUtils.i(TAG, "facebook share cancelled");
							shareFinished(false);
						}
						@Override
						public void onFailed(String e) {
							UniSdkUtils.e(TAG, "facebook share failed, err = " + e);
							shareFinished(false);
						}
						@Override
						public void onSuccess(ParamsContainer parms) {
							UniSdkUtils.i(TAG, "facebook share succ");
							shareFinished(true);
						}});
				} else if ("TYPE_IMAGE".equals(shareInfo.getType())) {
					ParamsContainer container = new ParamsContainer();
					// A ready bitmap takes priority over the image path. A path is only used if it
					// is non-empty and does not start with http, since only local files are
					// decoded.
					if (null != shareInfo.getShareBitmap()) {
						container.put(ZenvovoShareKey.image, shareInfo.getShareBitmap());
					} else if (TextUtils.isEmpty(shareInfo.getImage())) {
						UniSdkUtils.e(TAG, "no image path nor bitmap found");
						shareFinished(false);
						return;
					} else {
						if (shareInfo.getImage().startsWith("http")) {
							UniSdkUtils.e(TAG, "only allow local image");
							shareFinished(false);
							return;
						}
						// BitmapFactory.decodeFile returns null for a file it cannot decode, and
						// that value goes into the container unchanged.
						Bitmap bmp = BitmapFactory.decodeFile(shareInfo.getImage());
						container.put(ZenvovoShareKey.image, bmp);
					}
					ZenvovoSDKShare.getInstance().share(ZenvovoShareChannelType.facebook, ZenvovoShareType.photo, container, new IZenvovoShareCallBack() {
						@Override
						public void onCancel() {
							UniSdkUtils.i(TAG, "facebook share cancelled");
							shareFinished(false);
						}
						@Override
						public void onFailed(String e) {
							UniSdkUtils.e(TAG, "facebook share failed, err = " + e);
							shareFinished(false);
						}
						@Override
						public void onSuccess(ParamsContainer parms) {
							UniSdkUtils.i(TAG, "facebook share succ: " + parms.getString("callbackType"));
							shareFinished(true);
						}
					});
				}
			}
		}
	}
	@Override
	public void showConversation() {
		UniSdkUtils.i(TAG, "ntShowConversation");
		if (null != myCtx) {
			ZenvovoSDKHelpShift.getInstance().showHelpShift((Activity) myCtx);
		}
	}
	@Override
	public void trackCustomEvent(String eventName, String eventJsonData)
	{
		// Custom events go to the log-event utility rather than the platform proxy.
		LogEventUtil.getInstance().trackCustomEvent((Activity) myCtx, eventName, eventJsonData);
	}
	@Override
	public void upLoadUserInfo() {
		UniSdkUtils.i(TAG, "upLoadUserInfo");
		// Role info is gathered from the UIN and USERINFO_* props. usermark is the only key read
		// without an empty-string default.
		ParamsContainer fsdkRoleInfo = new ParamsContainer();
		fsdkRoleInfo.putString("usermark", getPropStr("UIN"));
		fsdkRoleInfo.putString("role_id", getPropStr("USERINFO_UID", ""));
		fsdkRoleInfo.putString("serverno", getPropStr("USERINFO_HOSTID", ""));
		fsdkRoleInfo.putString("server_name", getPropStr("USERINFO_HOSTNAME", ""));
		fsdkRoleInfo.putString("role_name", getPropStr("USERINFO_NAME", ""));
		fsdkRoleInfo.putString("role_gamegold_balance", getPropStr("USERINFO_BALANCE", ""));
		fsdkRoleInfo.putString("role_gameunion_name", getPropStr("USERINFO_GANG_NAME", ""));
		fsdkRoleInfo.putString("role_vip_level", getPropStr("USERINFO_VIP", ""));
		fsdkRoleInfo.putString("role_level", getPropStr("USERINFO_GRADE", ""));
		fsdkRoleInfo.putString("role_creat_time", getPropStr("USERINFO_ROLE_CTIME", ""));
		fsdkRoleInfo.putString("role_upgrade_time", getPropStr("USERINFO_ROLE_LEVELMTIME", ""));
		fsdkRoleInfo.putString("role_recharge_balance", getPropStr("USERINFO_BALANCE_RECHARGE", ""));
		// The stage prop selects which data type is reported. Any other stage, or none, builds the
		// container but sends nothing.
		String userInfoStage = getPropStr("USERINFO_STAGE");
		if ("USERINFO_STAGE_CREATE_ROLE".equals(userInfoStage)) {
			ZenvovoGameSdkProxy.getInstance().setDatas((Activity) myCtx, ZenvovoDataTypes.DATA_CREATE_ROLE, fsdkRoleInfo);
		} else if ("USERINFO_STAGE_ENTER_SERVER".equals(userInfoStage)) {
			ZenvovoGameSdkProxy.getInstance().setDatas((Activity) myCtx, ZenvovoDataTypes.DATA_LOGIN, fsdkRoleInfo);
		} else if ("USERINFO_STAGE_LEVEL_UP".equals(userInfoStage)) {
			ZenvovoGameSdkProxy.getInstance().setDatas((Activity) myCtx, ZenvovoDataTypes.DATA_ROLE_LEVELUP, fsdkRoleInfo);
		} else if ("USERINFO_STAGE_ENTER_MAIN".equals(userInfoStage)) {
			ZenvovoGameSdkProxy.getInstance().setDatas((Activity) myCtx, ZenvovoDataTypes.DATA_SERVER_ROLE_INFO, fsdkRoleInfo);
		}
	}
	/**
	 * This receiver is registered in init and unregistered in exit, and its Subscribe annotation
	 * names the event it handles. It wraps state and data into a reply with methodId
	 * callFunctionCallBack and name requestFunction and passes that to extendFuncCall. The
	 * incoming methodId argument is not used, and a failure while building the reply is silently
	 * dropped.
	 */
	private ZenvovoSDKEventReceiver eventReceiver = new ZenvovoSDKEventReceiver() {
		@Subscribe(event = "callFunctionCallBack")
		private void callFunctionCallBack(String methodId, String state, Object data) {
			JSONObject result = new JSONObject();
			try {
				result.putOpt("methodId", "callFunctionCallBack");
				result.putOpt("name", "requestFunction");
				result.putOpt("state", state);
				result.putOpt("data", data);
				extendFuncCall(result.toString());
			} catch (Exception e) {
			}
		}
	};
	static {
		// Both sets are filled once when the class loads, before any instance exists, and
		// extendFunc only reads them.
		sForumMethods.add("startNotice");
		sForumMethods.add("startEvent");
		sForumMethods.add("startMenu");
		sForumMethods.add("startProfile");
		sForumMethods.add("startWrite");
		sIgaMethods.add("showPopUp");
		sIgaMethods.add("enableIGAService");
		sIgaMethods.add("setStackingNotificationOption");
		sIgaMethods.add("setNotificationIconStyle");
	}
}
