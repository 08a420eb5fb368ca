/*
 * Exercises SdkZenvovoKr through SdkMgr.getInst() once Client is set up, with ZenvovoGameSdkProxy
 * and the plugin singletons recording each request and exposing the callbacks the test completes.
 * Every listener appends to results, so last() is the newest reply, and extend clears results
 * before parsing that reply as JSON. The singletons outlive each test, so setUp resets exitUI and
 * the adbrix events, and the tests reset any other field they read. Covered are init, the login
 * branches, payment, sharing, exit, the extendFunc methods, stage uploads, event tracking and the
 * lifecycle forwarding.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.liveops.IgawLiveOps;
import com.netease.h43.Client;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;
import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.ZenvovoGameSdkProxy.PayAnswer;
import com.zenvovo.platform.android.event.ZenvovoEventPublisher;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.session.ZenvovoSession;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.ZenvovoSDKForum;
import com.zenvovo.platform.android.plugin.ZenvovoSDKHelpShift;
import com.zenvovo.platform.android.plugin.ZenvovoSDKShare;
import com.zenvovo.platform.android.plugin.push.igaworks.RequestActivity;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareKey;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The channel's jobs as the game calls them: through the SdkZenvovoKr that Client sets up. */
@RunWith(RobolectricTestRunner.class)
public class SdkZenvovoKrTest {
    /**
     * A singleton, so fields set by one test persist into the next unless reset.
     */
    private final ZenvovoGameSdkProxy proxy = ZenvovoGameSdkProxy.getInstance();
    private final List<Object> results = new ArrayList<>();
    private ActivityController<Client> controller;
    private Client client;
    private SdkBase sdk;

    @Before
    public void setUp() {
        // exitUI is read at init, so it is reset before Client setup to start FEATURE_EXIT_VIEW at
        // 0.
        proxy.exitUI = 0;
        IgawAdbrix.events.clear();
        controller = Robolectric.buildActivity(Client.class).setup();
        client = controller.get();
        sdk = SdkMgr.getInst();
        sdk.init(results::add);
        sdk.setLoginListener(code -> results.add("login " + code));
        sdk.setLogoutListener(code -> results.add("logout " + code));
        sdk.setOrderCheckListener(results::add);
        sdk.setShareListener(ok -> results.add("share " + ok));
        sdk.setExitListener(() -> results.add("exit"));
        sdk.setExitViewFailedListener(() -> results.add("exit view failed"));
        sdk.setExtendFuncListener(results::add);
    }

    private Object last() {
        return results.get(results.size() - 1);
    }

    private void login(String uid, boolean bound) {
        sdk.login();
        // bound true gives auth type 1, "native", and false gives 2, "guest".
        proxy.completeLogin(new ZenvovoSession(uid, "t-" + uid, "n-" + uid), bound);
    }

    private JSONObject extend(String json) throws Exception {
        results.clear();
        sdk.extendFunc(json);
        // Returns null when nothing is answered synchronously.
        return results.isEmpty() ? null : new JSONObject((String) last());
    }

    @Test
    public void initAndLogin() {
        // The init listener's first entry is the code 0.
        assertEquals(0, results.get(0));
        for (String feature : new String[] {"FEATURE_HAS_LOGOUT", "FEATURE_HAS_SHARE", "FEATURE_HAS_CONVERSATION"})
            assertEquals(1, sdk.getPropInt(feature, 0));
        assertEquals("unlogin", sdk.getAuthTypeName());
        login("u1", false);
        assertEquals("login 0", last());
        assertEquals("u1", sdk.getLoginUid());
        assertEquals("t-u1", sdk.getLoginSession());
        assertEquals("n-u1", sdk.getPropStr("USR_NAME"));
        assertEquals(2, sdk.getAuthType());
        assertEquals("guest", sdk.getAuthTypeName());
    }

    @Test
    public void loginBranches() {
        assertEquals(0, sdk.getAuthType());
        assertEquals("not_login", sdk.getLoginSession());
        assertEquals("", sdk.getLoginUid());
        sdk.setPropStr("UIN", "stale");
        sdk.login();
        // A failed login with no session reports 10 and clears UIN.
        proxy.failLogin("network");
        assertEquals("login 10", last());
        assertEquals("", sdk.getPropStr("UIN"));

        login("u2", true);
        assertEquals(1, sdk.getAuthType());
        assertEquals("native", sdk.getAuthTypeName());
        sdk.login();
        // A failed login while logged in reports 1 and keeps the session for u2.
        proxy.failLogin("again");
        assertEquals("login 1", last());
        assertEquals("u2", sdk.getLoginUid());

        // An account switch reports "login 0" with the new session, and the auth type follows its
        // bound flag.
        proxy.switchAccount(new ZenvovoSession("u3", "t3", "n3"), false);
        assertEquals("login 0", last());
        assertEquals("t3", sdk.getLoginSession());
        assertEquals("guest", sdk.getAuthTypeName());

        sdk.logout();
        assertEquals("logout 0", last());
        assertFalse(sdk.hasLogin());
        assertEquals("", sdk.getPropStr("SESSION"));

        List<Object> inits = new ArrayList<>();
        // init without an activity reports 1.
        new SdkZenvovoKr(null).init(inits::add);
        assertEquals(Arrays.asList(1), inits);
    }

    @Test
    public void pay() {
        sdk.setPropStr("USERINFO_UID", "r1");
        sdk.setPropStr("USERINFO_HOSTID", "s1");
        sdk.setPropStr("currency", "Gem");
        OrderInfo order = new OrderInfo("o1", "p1", "60 Diamonds", 3, 2, "desc", "KRW");
        // The amount comes out "6", the type is the name's text after its leading number, "
        // Diamonds" with its leading space, and role and server come from the USERINFO properties.
        sdk.checkOrder(order);
        assertEquals("6", proxy.payParams.mItemAmount);
        assertEquals(" Diamonds", proxy.payParams.mItemType);
        assertEquals("o1", proxy.payParams.mOrderId);
        assertEquals("r1", proxy.payParams.mRoleInfo.roleId);
        assertEquals("s1", proxy.payParams.mRoleInfo.serverId);
        // The reply is a separate OrderInfo; the original keeps status 0, and the default answer
        // gives status 3, "unpaid".
        OrderInfo result = (OrderInfo) last();
        assertNotSame(order, result);
        assertEquals(3, result.getOrderStatus());
        assertEquals("unpaid", result.getOrderErrReason());
        assertEquals(0, order.getOrderStatus());

        proxy.payAnswer = PayAnswer.PAID;
        sdk.checkOrder(new OrderInfo("o2", "p2", "100", 5, 1, "desc", "KRW"));
        // The name "100" has no text after the number, and the type falls back to the currency
        // property "Gem".
        assertEquals("Gem", proxy.payParams.mItemType);
        result = (OrderInfo) last();
        assertEquals(2, result.getOrderStatus());
        // Paid gives status 2 and an SDK order id of "zv-" plus the order id.
        assertEquals("zv-o2", result.getSdkOrderId());

        proxy.payAnswer = PayAnswer.CANCELLED;
        // Reusing order works because the first call left it unchanged.
        sdk.checkOrder(order);
        result = (OrderInfo) last();
        assertEquals(3, result.getOrderStatus());
        assertEquals("pay cancelled", result.getOrderErrReason());
    }

    private ShareInfo shareInfo(int channel, String type, String image) {
        ShareInfo info = new ShareInfo();
        info.setShareChannel(channel);
        info.setType(type);
        info.setTitle("title");
        info.setImage(image);
        info.setLink("https://example.invalid/x");
        return info;
    }

    @Test
    public void share() throws Exception {
        ZenvovoSDKShare share = ZenvovoSDKShare.getInstance();
        // A null ShareInfo answers false at once.
        sdk.share(null);
        assertEquals("share false", last());

        sdk.share(shareInfo(108, "TYPE_LINK", null));
        // TYPE_LINK goes out as a text share with the link under contenturl; onSuccess answers
        // true and onCancel false.
        assertEquals(ZenvovoShareType.text, share.sharedType);
        assertEquals("https://example.invalid/x", share.sharedParams.getString(ZenvovoShareKey.contenturl));
        share.shareCallBack.onSuccess(new ParamsContainer());
        assertEquals("share true", last());
        share.shareCallBack.onCancel();
        assertEquals("share false", last());

        ShareInfo withBitmap = shareInfo(108, "TYPE_IMAGE", "/no/such.png");
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // A set bitmap is shared as is, even though the image path does not exist.
        withBitmap.setShareBitmap(bitmap);
        sdk.share(withBitmap);
        assertEquals(ZenvovoShareType.photo, share.sharedType);
        assertSame(bitmap, share.sharedParams.get("image"));

        File file = File.createTempFile("share", ".png");
        share.sharedParams = null;
        sdk.share(shareInfo(108, "TYPE_IMAGE", file.getPath()));
        // An existing local file path is loaded into the "image" param.
        assertTrue(share.sharedParams.containsKey("image"));
        share.shareCallBack.onFailed("denied");
        assertEquals("share false", last());

        // A remote URL or an empty path answers false, with nothing handed to the plugin.
        for (String image : new String[] {"http://example.invalid/a.png", ""}) {
            share.sharedParams = null;
            results.clear();
            sdk.share(shareInfo(108, "TYPE_IMAGE", image));
            assertEquals("share false", last());
            assertNull(share.sharedParams);
        }

        // Channel 116 calls faceBookLike with the link under likeurl.
        sdk.share(shareInfo(116, null, null));
        assertEquals("faceBookLike", share.calledMethod);
        assertEquals("https://example.invalid/x", new JSONObject(share.calledArgs).getString("likeurl"));
    }

    @Test
    public void exitAndPlatformPages() throws Exception {
        proxy.exitCallBack = null;
        assertEquals(0, sdk.getPropInt("FEATURE_EXIT_VIEW", 0));
        // With exitUI 0 there is no exit view, and openExitView returns true without setting a
        // callback.
        assertTrue(sdk.openExitView());
        assertNull(proxy.exitCallBack);

        proxy.exitUI = 1;
        // init runs again because exitUI is only read during init.
        sdk.init(results::add);
        assertEquals(1, sdk.getPropInt("FEATURE_EXIT_VIEW", 0));
        sdk.openExitView();
        proxy.exitCallBack.onChannelExit();
        assertEquals("exit", last());
        // onChannelExit reaches the exit listener, and onGameExit reaches the exit-view-failed
        // listener.
        proxy.exitCallBack.onGameExit();
        assertEquals("exit view failed", last());

        // openManager goes through callFunction as showZenvovoAccount.
        sdk.openManager();
        assertEquals("showZenvovoAccount", proxy.calledFunction);
        sdk.showConversation();
        // The conversation page is shown over the Client activity.
        assertSame(client, ZenvovoSDKHelpShift.getInstance().shownOver);

        // exit forwards onDestroy and stops relaying platform events, so the post below adds
        // nothing.
        sdk.exit();
        assertEquals("onDestroy", proxy.lifecycle.get(proxy.lifecycle.size() - 1));
        results.clear();
        ZenvovoEventPublisher.getInstance().post("callFunctionCallBack", "m", "ok", "data");
        assertTrue(results.isEmpty());
    }

    @Test
    public void extendFuncOnThePlatform() throws Exception {
        // With only a name, callFunction gets null args; any other keys, minus methodId and name,
        // become the args.
        extend("{\"methodId\":\"callFunction\",\"name\":\"f1\"}");
        assertEquals("f1", proxy.calledFunction);
        assertNull(proxy.calledArgs);
        extend("{\"methodId\":\"callFunction\",\"name\":\"f2\",\"a\":1}");
        assertEquals("{\"a\":1}", proxy.calledArgs.toString());

        login("u4", false);
        // GetLoginFlag answers true after a login.
        assertTrue(extend("{\"methodId\":\"GetLoginFlag\"}").getBoolean("result"));
        proxy.eveData = "{\"k\":1}";
        assertEquals(1, extend("{\"methodId\":\"GetEveData\"}").getJSONObject("result").getInt("k"));
        proxy.eveData = "not json";
        // Eve data that does not parse gives a reply without a result.
        assertFalse(extend("{\"methodId\":\"GetEveData\"}").has("result"));

        sdk.setPropStr("USERINFO_HOSTID", "h1");
        // GetNoticeList answers later: the type and host id go to the proxy, and a failure replies
        // with its message as the result.
        assertNull(extend("{\"methodId\":\"GetNoticeList\",\"type\":\"event\"}"));
        assertEquals("event h1", proxy.noticeType + " " + proxy.noticeHostId);
        proxy.noticeListCallBack.onFailure("offline");
        assertEquals("offline", new JSONObject((String) last()).getString("result"));

        proxy.platformParams.put(PlatformParamsType.GameID, "g1");
        // GetPlatformParams returns the stored value for the given type, GameID here.
        assertEquals("g1", extend("{\"methodId\":\"GetPlatformParams\",\"type\":9}").getString("result"));

        extend("{\"methodId\":\"showForum\"}");
        // showForum opens the "cafe" page and startWrite calls cafe.startWrite.
        assertEquals("cafe", ZenvovoSDKForum.getInstance().shownType);
        extend("{\"methodId\":\"startWrite\"}");
        assertEquals("cafe.startWrite", ZenvovoSDKForum.getInstance().calledMethod);

        results.clear();
        // A platform event is relayed to the extend listener as JSON with methodId, state and
        // data.
        ZenvovoEventPublisher.getInstance().post("callFunctionCallBack", "m", "ok", "data");
        JSONObject back = new JSONObject((String) last());
        assertEquals("callFunctionCallBack ok data", back.getString("methodId") + " " + back.getString("state") + " " + back.getString("data"));
    }

    @Test
    public void extendFuncOnIgaworks() throws Exception {
        // These are static flags shared across tests, so they are reset first.
        IgawCommon.userId = null;
        IgawLiveOps.initialized = IgawLiveOps.enabled = false;
        // startPush without a senderId does nothing; with one it sets the user id and initializes
        // LiveOps.
        extend("{\"methodId\":\"startPush\"}");
        assertNull(IgawCommon.userId);
        extend("{\"methodId\":\"startPush\",\"senderId\":\"s9\"}");
        assertEquals("s9", IgawCommon.userId);
        assertTrue(IgawLiveOps.initialized);

        extend("{\"methodId\":\"enableIGAService\",\"flag\":true}");
        assertTrue(IgawLiveOps.enabled);
        extend("{\"methodId\":\"setNotificationIconStyle\",\"smallIcon\":\"s\",\"largeIcon\":\"l\",\"iconbackground_argb\":-16776961}");
        // The ARGB int is written in hex, as the assertion shows.
        assertEquals("s/l/ff0000ff", IgawLiveOps.notificationIconStyle);
        extend("{\"methodId\":\"setStackingNotificationOption\",\"useStacking\":true,\"useTitleForStacking\":false,"
                + "\"ContentTitle\":\"\",\"ContentText\":\"t\",\"bigContentTitle\":\"b\",\"bigContentSummaryText\":\"s\"}");
        // An empty ContentTitle is passed on as null.
        assertEquals("true/false/null/t/b/s", IgawLiveOps.stackingOption);

        extend("{\"methodId\":\"showPopUp\",\"igaworks_spacekey\":\"k2\"}");
        Intent page = shadowOf(client).getNextStartedActivity();
        assertEquals("POPUP", page.getStringExtra("Type"));
        // RequestActivity shows the popup for the given space key, then finishes.
        RequestActivity request = Robolectric.buildActivity(RequestActivity.class, page).setup().get();
        assertEquals("k2", IgawLiveOps.shownPopup);
        assertTrue(request.isFinishing());
    }

    @Test
    public void upLoadUserInfo() {
        sdk.setPropStr("USERINFO_UID", "r7");
        String[] stages = {"CREATE_ROLE", "ENTER_SERVER", "LEVEL_UP", "ENTER_MAIN"};
        ZenvovoDataTypes[] types = {ZenvovoDataTypes.DATA_CREATE_ROLE, ZenvovoDataTypes.DATA_LOGIN,
                ZenvovoDataTypes.DATA_ROLE_LEVELUP, ZenvovoDataTypes.DATA_SERVER_ROLE_INFO};
        for (int i = 0; i < stages.length; i++) {
            proxy.datas = null;
            // Each USERINFO_STAGE_ value maps to one data type, with role_id taken from
            // USERINFO_UID.
            sdk.setPropStr("USERINFO_STAGE", "USERINFO_STAGE_" + stages[i]);
            sdk.upLoadUserInfo();
            assertEquals(types[i], proxy.dataType);
            assertEquals("r7", proxy.datas.getString("role_id"));
        }
        proxy.datas = null;
        sdk.setPropStr("USERINFO_STAGE", "USERINFO_STAGE_LOGOUT");
        // The LOGOUT stage uploads nothing.
        sdk.upLoadUserInfo();
        assertNull(proxy.datas);
    }

    @Test
    public void trackCustomEvent() {
        String purchase = "{\"purchase\":\"buy\",\"revenue\":\"1.5\",\"content_type\":\"gem\",\"content_id\":\"g1\",\"currency\":\"KRW\",\"orderid\":\"o1\"}";
        String[][] cases = {
            {"login", "{}", "retention login"},
            {"account_complete", "{}", "firstTimeExperience accountcomplete"},
            {"create_role", "{}", "firstTimeExperience charactercomplete"},
            {"level_achieved", "{\"level\":3}", "retention level_achieved"},
            {"tutorial_completed", "{}", "retention tutorial_completion"},
            {"boss", "{\"firstTimeExperience\":true}", "firstTimeExperience boss"},
            {"boss", "{}", "retention boss"},
            {"purchase_success", purchase, "purchase o1 g1/gem/1.5/0.0/1/KRW MobilePayment"},
            {"purchase_success", "{\"revenue\":\"free\"}"},
            {"login", "not json"},
        };
        Map<String, List<String>> kept = ZenvovoSDKAnalytics.getInstance().events;
        kept.clear();
        for (String[] c : cases) {
            IgawAdbrix.events.clear();
            sdk.trackCustomEvent(c[0], c[1]);
            // For a two-item row, subList(2) is empty, so that row must record no adbrix event;
            // the message names the event and its args.
            assertEquals(c[0] + c[1], Arrays.asList(c).subList(2, c.length), IgawAdbrix.events);
        }
        // The per-key lists keep event names, including the purchase with non-numeric revenue,
        // while the non-JSON login appears in none of them.
        assertEquals("[account_complete, purchase_success, purchase_success]", kept.get("kakao").toString());
        assertEquals("[login, level_achieved, tutorial_completed, purchase_success, purchase_success]", kept.get("firebase").toString());
        assertEquals("[login, account_complete, create_role, level_achieved, tutorial_completed, boss, boss, purchase_success, purchase_success]",
                kept.get("appsflyer").toString());
    }

    @Test
    public void igaworksPlugins() throws Exception {
        // A deep link opens a browsable VIEW intent for the received link.
        IgawCommon.deferredLinkListener.onReceiveDeeplink("h43://event/7");
        Intent view = shadowOf(client).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("h43://event/7", view.getDataString());

        assertTrue(IgawCommon.inSession);
        // Pause ends the session, and resume starts it again and resumes LiveOps.
        controller.pause();
        assertFalse(IgawCommon.inSession);
        IgawLiveOps.resumed = false;
        controller.resume();
        assertTrue(IgawCommon.inSession);
        assertTrue(IgawLiveOps.resumed);
        proxy.lifecycle.clear();
        // Each lifecycle step is forwarded in order, including activity results and permission
        // answers.
        controller.pause().stop().restart().resume().newIntent(new Intent());
        shadowOf(client).callOnActivityResult(1, 0, null);
        client.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertEquals("onPause,onStop,onRestart,onStart,onResume,onNewIntent,onActivityResult,onRequestPermissionsResult",
                String.join(",", proxy.lifecycle));

        extend("{\"methodId\":\"showPopUp\"}");
        // showPopUp without a space key uses "popup".
        assertEquals("popup", shadowOf(client).getNextStartedActivity().getStringExtra("igaWorksPopupKey"));

        extend("{\"methodId\":\"startPush\",\"senderId\":\"s9\"}");
        HashMap<String, Object> popup = new HashMap<>();
        popup.put("id", 42);
        // A ready popup starts RequestActivity with type PUSH and its id as the key, possibly off
        // the main thread, so the loop polls for up to 100 times 20 ms.
        IgawLiveOps.popupReadyListener.onReceivePopupReady(popup);
        Intent page = null;
        for (int i = 0; i < 100 && page == null; i++) {
            Thread.sleep(20);
            page = shadowOf(client).getNextStartedActivity();
        }
        assertEquals("PUSH 42", page.getStringExtra("Type") + " " + page.getStringExtra("igaWorksPopupKey"));
        assertEquals(RequestActivity.class.getName(), page.getComponent().getClassName());
    }
}
