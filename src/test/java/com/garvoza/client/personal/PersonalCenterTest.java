/*
 * Drives the personal centre and its sub-screens against the stub server, logged in as the member
 * that Steps.before creates with a 25.50 balance. Each test clicks through screens by their labels
 * and lets the main looper run. It then checks texts on screen, or the member record and orders
 * the server holds. The member map is fetched in setUp, so a test can change it before a screen
 * loads or read back what a screen saved.
 */
package com.garvoza.client.personal;

import static com.garvoza.client.personal.Steps.PHONE;
import static com.garvoza.client.personal.Steps.click;
import static com.garvoza.client.personal.Steps.idle;
import static com.garvoza.client.personal.Steps.menu;
import static com.garvoza.client.personal.Steps.next;
import static com.garvoza.client.personal.Steps.open;
import static com.garvoza.client.personal.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import static android.os.Looper.getMainLooper;
import java.time.Duration;
import android.view.View;
import android.widget.EditText;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.personal.activity.ContactActivity;
import com.garvoza.client.personal.activity.DestinationActivity;
import com.garvoza.client.personal.activity.InvoiceActivity;
import com.garvoza.client.personal.activity.InvoiceRecordActivity;
import com.garvoza.client.personal.activity.LicenseNumActivity;
import com.garvoza.client.personal.activity.NameActivity;
import com.garvoza.client.personal.activity.PersonalCenterActivity;
import com.garvoza.client.personal.activity.RechargeActivity;
import com.garvoza.client.personal.activity.SetUpActivity;
import com.garvoza.client.personal.activity.ThePersonalDataActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import stub.host.Host;
import stub.host.Screen;
import stub.server.Orders;
import stub.server.PersonalEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    PersonalEndpoints server;
    Map<String, Object> member;

    @Before
    public void setUp() {
        server = Steps.before();
        member = server.member(PHONE);
    }

    /**
     * Builds the centre through create, start and resume so its first load has run; other test
     * classes import it to reach the centre's menu.
     */
    static PersonalCenterActivity centre() {
        return Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
    }

    @Test
    public void homeScreenOpensTheMemberCardAndItsMenu() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        map.findViewById(R.id.personal_center).performClick();
        idle();
        PersonalCenterActivity centre = next(PersonalCenterActivity.class);
        // The balance line comes from the 25.50 that Steps.before stores, and the greeting from
        // member 7.
        assertTrue(Screen.texts(centre).containsAll(List.of("乘客7  先生", "余额：25.50元", "优惠券：0.00元", PHONE)));
        open(centre, "设置", SetUpActivity.class);
    }

    @Test
    public void memberOfAnotherCompanyIsAskedToLogInAgain() {
        // Moves the member to company 2, away from company 1 whose settings Steps.before loads;
        // the centre's first load must then raise the log-in-again dialog.
        member.put("memberCompanyId", 2L);
        centre();
        assertTrue(Screen.dialog().contains("您的账号信息已变更，请重新登录"));
    }

    @Test
    public void profileChangesGoToTheServer() throws Exception {
        PersonalCenterActivity centre = centre();
        centre.findViewById(R.id.personal_head).performClick();
        ThePersonalDataActivity data = next(ThePersonalDataActivity.class);
        data.findViewById(R.id.imv_head).performClick();
        idle();
        // Tapping the head image starts a picker; its intent is taken and answered with RESULT_OK
        // and the path of a real temporary file, under the extra key the screen reads.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File photo = File.createTempFile("head", ".jpg");
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("CAMEAR_PATH", photo.getPath()));
        idle();
        // The saved head must end with the temp file's name, so the path handed back is the one
        // that reached the member record.
        assertTrue(String.valueOf(member.get("memberHead")).endsWith(photo.getName()));

        NameActivity name = open(data, "您的昵称", NameActivity.class);
        type(name, R.id.et_name, "小王");
        // The ensure menu item saves, and menu() idles so the server's answer is handled before
        // the record is read.
        menu(name, R.id.ensure);
        assertEquals("小王 女士", member.get("memberName") + " " + member.get("memberGender"));
        assertTrue(name.isFinishing());

        LicenseNumActivity plate = open(data, "车牌号", LicenseNumActivity.class);
        type(plate, R.id.et_license, "粤B12345");
        menu(plate, R.id.ensure);
        assertEquals("粤B12345", member.get("memberCarId"));

        ContactActivity contact = open(data, "紧急联系人", ContactActivity.class);
        type(contact, R.id.et_contact_name, "老王");
        type(contact, R.id.et_contact_phone, "13900000000");
        menu(contact, R.id.ensure);
        assertEquals("13900000000", member.get("memberEcp"));

        DestinationActivity destination = open(data, "常用地址", DestinationActivity.class);
        assertTrue(Screen.texts(destination).contains("当前位置：深圳北站"));
        type(destination, R.id.et_search, "东门");
        // Advancing the looper clock by 600 ms runs work posted with a delay after typing; results
        // still arrive later, so the row is polled for, and its parent, the list item, takes the
        // click.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        Host.waitFor(() -> Screen.find(destination.getWindow().getDecorView(), "东门老街") != null);
        ((View) Screen.find(destination.getWindow().getDecorView(), "东门老街").getParent()).performClick();
        idle();
        assertEquals("解放路2001号", member.get("memberUsual"));
        // The pick stores the place's address rather than its name, and it also finishes the
        // personal-data screen behind it.
        assertTrue(data.isFinishing());
    }

    @Test
    public void rechargeIsPaidOnlyWhenTheServerIsTold() {
        RechargeActivity recharge = open(centre(), "充值", RechargeActivity.class);
        click(recharge, "300元");
        click(recharge, "微信");
        click(recharge, "充值");
        assertTrue(Screen.dialog().contains("使用微信充值300.00元?"));
        click(recharge, "确定");
        // The WeChat pay request is the last one recorded in WXAPIStandIn.SENT; sending it changes
        // nothing yet, so the balance is still 25.50.
        PayReq req = (PayReq) WXAPIStandIn.SENT.get(WXAPIStandIn.SENT.size() - 1);
        assertEquals(25.5, (double) member.get("memberBalance"), 0);

        // The prepay id is "recharge-" plus the order id; marking that order paid on the server is
        // what credits it.
        server.paid(Long.parseLong(req.prepayId.replace("recharge-", "")));
        // A freshly built centre reloads the balance: 25.50 plus 300 gives 325.50.
        assertTrue(Screen.texts(centre()).contains("余额：325.50元"));
    }

    @Test
    public void rechargeBelowAHundredIsRefused() {
        RechargeActivity recharge = open(centre(), "充值", RechargeActivity.class);
        // 50 is below the 100 minimum, so the refusal comes before any confirm dialog is shown.
        type(recharge, R.id.rc_et_money, "50");
        click(recharge, "支付宝");
        click(recharge, "充值");
        assertEquals("充值金额不能少于100元", ShadowToast.getTextOfLatestToast());
        assertTrue(Screen.dialog().isEmpty());
    }

    @Test
    public void alipayRechargeAnswersUnpaid() {
        RechargeActivity recharge = open(centre(), "充值", RechargeActivity.class);
        type(recharge, R.id.rc_et_money, "100");
        click(recharge, "支付宝");
        click(recharge, "充值");
        click(recharge, "确定");
        // The Alipay path ends in the cancelled toast, yet the order is still recorded with its
        // channel and amount and is left unpaid.
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = Orders.get().list("member", o -> PHONE.equals(o.get("phone"))).get(0);
        assertEquals(List.of("alipay", 100.0, false), List.of(order.get("channel"), order.get("money"), order.get("paid")));
    }

    @Test
    public void unionPayPageClosingWithoutAResultLeavesRechargeOpen() {
        RechargeActivity recharge = open(centre(), "充值", RechargeActivity.class);
        type(recharge, R.id.rc_et_money, "100");
        click(recharge, "银联");
        click(recharge, "充值");
        click(recharge, "确定");
        // The payment page is started for a result after the confirm, so the test polls for that
        // intent before taking it.
        Host.waitFor(() -> shadowOf(recharge).peekNextStartedActivityForResult() != null);
        Intent page = shadowOf(recharge).getNextStartedActivityForResult().intent;
        assertTrue(page.getDataString().contains("unionpay/pay"));
        // A cancelled result with an empty intent must leave the recharge screen up with its
        // button still shown.
        shadowOf(recharge).receiveResult(page, Activity.RESULT_CANCELED, new Intent());
        assertTrue(Screen.texts(recharge).contains("充值"));
    }

    @Test
    public void invoiceUpToTheSpentMoney() {
        server.spend(PHONE, 80, "代驾");
        InvoiceActivity invoice = open(centre(), "发票", InvoiceActivity.class);
        assertTrue(Screen.texts(invoice).contains("可开票金额 80.00 元"));
        type(invoice, R.id.et_invoice, "100");
        // Typing 100 when only 80 can be invoiced: the field is cut back to 80.
        assertEquals("80", ((EditText) invoice.findViewById(R.id.et_invoice)).getText().toString());
        type(invoice, R.id.invoice_remark, "某某公司");
        click(invoice, "申请开票");
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        InvoiceRecordActivity records = next(InvoiceRecordActivity.class);
        assertTrue(Screen.texts(records).containsAll(List.of("80元", "某某公司")));
        open(centre(), "发票", InvoiceActivity.class);
        // The 80 is now used up, so reopening the invoice screen shows the no-amount toast.
        assertEquals("暂无可开票金额", ShadowToast.getTextOfLatestToast());
    }
}
