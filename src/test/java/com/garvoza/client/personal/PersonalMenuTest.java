/*
 * Covers the personal centre's other entries: notices, coupons, account and promotion, the
 * settings actions, feedback, password change, the invite share, and the pushes this part
 * receives. Tests seed the stub server through PersonalEndpoints where they need data. They open
 * screens from the centre or from settings by their labels. They then check texts, toasts, started
 * intents or the calls the server recorded.
 */
package com.garvoza.client.personal;

import static com.garvoza.client.personal.PersonalCenterTest.centre;
import static com.garvoza.client.personal.Steps.PHONE;
import static com.garvoza.client.personal.Steps.click;
import static com.garvoza.client.personal.Steps.idle;
import static com.garvoza.client.personal.Steps.next;
import static com.garvoza.client.personal.Steps.open;
import static com.garvoza.client.personal.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garvoza.client.base.activity.WebActivity;
import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.base.login.SetPsFragment;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.personal.activity.AccountActivity;
import com.garvoza.client.personal.activity.CouponsActivity;
import com.garvoza.client.personal.activity.ExpandActivity;
import com.garvoza.client.personal.activity.InviteFriendActivity;
import com.garvoza.client.personal.activity.NoticeActivity;
import com.garvoza.client.personal.activity.PsActivity;
import com.garvoza.client.personal.activity.SetUpActivity;
import com.garvoza.client.personal.activity.SuggestionActivity;
import com.garvoza.client.personal.receiver.NotificationReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.host.Screen;
import stub.server.PersonalEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PersonalMenuTest {
    PersonalEndpoints server;

    @Before
    public void setUp() {
        server = Steps.before();
    }

    /**
     * Opens settings from a new centre on each call, so every caller gets its own screen.
     */
    static SetUpActivity settings() {
        return open(centre(), "设置", SetUpActivity.class);
    }

    @Test
    public void noticesArePagedAndOpenTheirDetails() {
        server.addNotice("春节活动开始了", "http://127.0.0.1/notice/1");
        NoticeActivity notices = open(centre(), "消息", NoticeActivity.class);
        assertTrue(Screen.texts(notices).contains("春节活动开始了"));
        // Its details open in WebActivity, which receives the notice's link under the "this is web
        // url" extra.
        WebActivity web = open(notices, "查看详情", WebActivity.class);
        assertEquals("http://127.0.0.1/notice/1", web.getIntent().getStringExtra("this is web url"));
    }

    @Test
    public void couponBoundByCodeJoinsTheList() {
        server.addCouponCode("GIFT10", "8888", "daijia", 10);
        CouponsActivity coupons = open(centre(), "优惠券", CouponsActivity.class);
        type(coupons, R.id.et_coupon_code, "GIFT10");
        type(coupons, R.id.et_coupon_key, "8888");
        click(coupons, "绑定");
        assertTrue(Screen.texts(coupons).containsAll(List.of("10元", "代驾券")));
        // A new centre reloads the member and shows the bound coupon's 10 in its coupon total.
        assertTrue(Screen.texts(centre()).contains("优惠券：10.00元"));
    }

    @Test
    public void accountListsPaymentsAndExpandShowsThePromotion() {
        server.spend(PHONE, 80, "代驾");
        // Member 8 names member 7 as introducer, which the promotion screen counts.
        server.addMember("13800000008", 8).put("introducer", 7);
        AccountActivity account = open(centre(), "账户明细", AccountActivity.class);
        // The spend shows as -80.00, and -54.50 matches the starting 25.50 less that 80.
        assertTrue(Screen.texts(account).containsAll(List.of("代驾:", "-80.00元", "-54.50元")));
        ExpandActivity expand = open(centre(), "我的推广", ExpandActivity.class);
        assertTrue(Screen.texts(expand).containsAll(List.of("已推广人数：1", "推广奖励：10.00元")));
    }

    @Test
    public void settingsDialLinkCheckAndLogOut() {
        SetUpActivity settings = settings();
        click(settings, "客服热线");
        // The hotline starts a dial intent, whose tel: data is read off the application's recorded
        // starts.
        assertEquals("tel:0755-88886666", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        WebActivity agreement = open(settings, "服务协议", WebActivity.class);
        assertEquals(EmUtil.getAgreementUrl(), agreement.getIntent().getStringExtra("this is web url"));
        click(settings, "检查更新");
        // The update answer arrives later, so the toast is polled for rather than read at once.
        stub.host.Host.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        click(settings(), "退出登录");
        click(settings, "确定");
        // Confirming log out must start the login screen and clear the logged-in state.
        next(Login3Activity.class);
        assertFalse(EmUtil.isLoggedIn());
    }

    @Test
    public void suggestionIsSentAndAnEmptyOneRefused() {
        // The count taken first lets the checks ignore feedback already on the server.
        int sent = server.feedbacks.size();
        SuggestionActivity suggestion = open(settings(), "意见反馈", SuggestionActivity.class);
        click(suggestion, "提交");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // An empty suggestion only toasts; nothing reaches the server.
        assertEquals(sent, server.feedbacks.size());
        type(suggestion, R.id.et_suggestion, "司机很好");
        click(suggestion, "提交");
        assertEquals("司机很好", server.feedbacks.get(sent).get("content"));
        assertTrue(suggestion.isFinishing());
    }

    @Test
    public void passwordIsChangedWithAnSmsCode() {
        stub.server.MemberEndpoints members = stub.host.Host.start().part(stub.server.MemberEndpoints.class);
        members.add(PHONE, "old123456");
        PsActivity ps = open(settings(), "修改密码", PsActivity.class);
        // Both codes are read back from MemberEndpoints for this phone, the picture code before
        // the SMS is requested.
        type(ps, R.id.et_pic_code, members.imageCode(PHONE));
        click(ps, "获取验证码");
        type(ps, R.id.et_code, members.smsCode(PHONE));
        click(ps, "下一步");
        // The next step shows SetPsFragment, found by its class name as tag; its field and button
        // are reached through the fragment's own view.
        View set = ps.getSupportFragmentManager().findFragmentByTag(SetPsFragment.class.getName()).getView();
        ((EditText) set.findViewById(R.id.et_set_ps)).setText("abc12345");
        set.findViewById(R.id.next).performClick();
        idle();
        assertEquals("abc12345", members.member(PHONE).password);
    }

    @Test
    public void inviteIsSharedToQqAndReported() {
        InviteFriendActivity invite = open(settings(), "邀请好友", InviteFriendActivity.class);
        // The share picture comes from the local image server in Steps; the QQ button is clicked
        // only once that picture has loaded.
        stub.host.Host.waitFor(() -> ((android.widget.ImageView) invite.findViewById(R.id.share_image)).getDrawable() != null);
        click(invite, "QQ");
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("邀请你一起出行", share.getStringExtra("title"));
        // Answering the share intent with RESULT_OK must give the success toast and a share record
        // naming QQ as the platform.
        shadowOf(invite).receiveResult(share, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("QQ", server.shares.get(server.shares.size() - 1).get("sharePlatform"));
    }

    @Test
    public void inviteImageThatFailsToLoadClosesTheLoading() {
        SetUpActivity settings = settings();
        // An empty share image cannot load; the loading dialog opened for it must still be closed
        // once the looper runs.
        App.getAppPreferences().edit().putString("shareImage", "").apply();
        open(settings, "邀请好友", InviteFriendActivity.class);
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A push as CenterReceiver hands it to this part. */
    private static void push(Application app, String json) {
        // The broadcast is limited to this app's package so only its own receivers get it; idling
        // delivers it before the caller checks.
        app.sendBroadcast(new Intent("com.garvoza.client.personal.message").setPackage(app.getPackageName())
                .putExtra("push_message", json));
        idle();
    }

    @Test
    public void pushesMarkTheBlackListAndNotifyOfNoticesWhoseTapOpensThem() {
        centre();
        Application app = RuntimeEnvironment.getApplication();
        push(app, "{\"type\":\"BLACK_LIST\",\"data\":{\"inBlackList\":true}}");
        assertTrue(App.getAppPreferences().getBoolean("memberInBlackList", false));

        push(app, "{\"type\":\"NEW_NOTICE\",\"description\":\"春节活动开始了\"}");
        // A NEW_NOTICE push posts notification 99 with a fixed text rather than the push's
        // description.
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(99);
        assertEquals("您有新的消息了！", shadowOf(notice).getContentText());
        // The tap sends the notification's intent to the receiver it names.
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), tap.getComponent().getClassName());
        // Calling onReceive directly plays the tap, which must start the notice list.
        new NotificationReceiver().onReceive(app, tap);
        next(NoticeActivity.class);
    }
}
