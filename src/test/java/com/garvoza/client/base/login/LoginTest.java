/*
 * Robolectric tests of the login screen's steps: phone and agreement, picture and SMS code,
 * password, reset, first password, the new member's form, and logout. All of them run against stub
 * member endpoints. The helpers share `login`, which open() sets or a test sets itself, and
 * `newUser`, which newUserForm() takes from the login screen. answer() then hands the form's
 * result back through that same intent, so newUserForm() must run before answer(). Picture and SMS
 * codes are read from the stub, so the tests type exactly what a user would see.
 */
package com.garvoza.client.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.NewUserActivity;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.lib.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stub.host.Host;
import stub.host.Screen;
import stub.server.AddressEndpoints;
import stub.server.BaseEndpoints;
import stub.server.MemberEndpoints;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Stub member store; tests add members and read back what login saved.
     */
    private MemberEndpoints members;
    private Login3Activity login;
    /**
     * The intent login started for the new member's form. answer() needs it to deliver the result.
     */
    private Intent newUser;

    @Before
    public void setUp() {
        members = Host.start().part(MemberEndpoints.class);
    }

    @Test
    public void phoneStepChecksNumberAndAgreementThenAsksANewMemberForTheCode() {
        open(null);
        login.findViewById(R.id.et_phone).requestFocus();
        // Focusing the phone field must bring up the app's own keyboard view.
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.keyboard_view).getVisibility());
        type(R.id.et_phone, "12345");
        click("下一步");
        // Five digits under the default region give the number toast. This happens while the
        // agreement is also unaccepted, so the number is checked first.
        assertEquals("手机号或密码不正确", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.view_di_qu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picks Hong Kong in the region dialog. The same five digits then no longer give the
        // number toast, only the agreement one.
        ShadowDialog.getLatestDialog().findViewById(R.id.hongkong_select).performClick();
        click("下一步");
        assertEquals("未同意服务协议", ShadowToast.getTextOfLatestToast());
        assertTrue(Screen.texts(login).contains("+852"));
        click("《服务协议》");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The agreement link opens a web screen with the agreement URL under that extra key.
        assertEquals(EmUtil.getAgreementUrl(), web.getStringExtra("this is web url"));
        click("我已阅读并同意");
        click("下一步");
        // An unknown number moves on to the code entry instead of a password, as for a new member.
        assertTrue(Screen.texts(login).contains("输入验证码"));
    }

    @Test
    public void codeStepShowsThePictureCodeCountsDownAndANewMemberLogsInWithNameGenderAndIntroducer() {
        String phone = "13900000002";
        enterPhone(phone);
        // The picture view's private code field must equal what the stub generated for this phone.
        assertEquals(members.imageCode(phone), ReflectionHelpers.getField(login.findViewById(R.id.picView), "code"));
        type(R.id.et_pic_code, members.imageCode(phone));
        click(login.getString(R.string.get_code));
        assertEquals("发送成功,请注意查收", ShadowToast.getTextOfLatestToast());
        TextView getCode = login.findViewById(R.id.get_code);
        // The countdown label reads 120s or 119s, which allows one tick between the send and the
        // check.
        assertTrue(getCode.getText().toString().matches("1(19|20)s"));
        // 121 seconds covers the whole countdown, after which the button label is restored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(login.getString(R.string.get_code), getCode.getText().toString());
        type(R.id.et_code, members.smsCode(phone));
        click("下一步");
        // A verified new number does not log in yet; it opens the form for the member's details.
        NewUserActivity user = newUserForm();
        View form = user.getWindow().getDecorView();
        Screen.click(form, "确定");
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) user.findViewById(R.id.et_name)).setText("李四");
        // Choosing this option is stored as gender "1", as the final assertion shows.
        Screen.click(form, "女士");
        ((EditText) user.findViewById(R.id.et_introducer)).setText("13900000001");
        Screen.click(form, "确定");
        // An introducer phone the stub does not know is questioned in a dialog. Answering no
        // returns to the form.
        assertTrue(Screen.dialog().contains("推荐人不存在"));
        Screen.click(form, "否");
        // Registers the introducer in the stub, so the next confirm accepts it.
        Host.start().part(AddressEndpoints.class).memberPhones.add("13900000009");
        ((EditText) user.findViewById(R.id.et_introducer)).setText("13900000009");
        Screen.click(form, "确定");
        answer(user);
        assertTrue(login.isFinishing());
        MemberEndpoints.Member member = members.member(phone);
        assertEquals(List.of("李四", "1", "13900000009"), List.of(member.name, member.gender, member.introducer));
        // The saved member id must be the one the stub created for this phone.
        assertEquals(member.memberId, App.getAppPreferences().getLong("memberID", 0));
    }

    @Test
    public void passwordStepChecksLengthAndPasswordThenTheCodeWhenDoubleFactorIsOn() {
        String phone = "13900000003";
        members.add(phone, "secret66");
        // Must run before the phone step, so the login reads the stored double-factor setting.
        doubleFactorOn();
        enterPhone(phone);
        type(R.id.et_ps, "12345");
        click("下一步");
        // Five characters are refused by length before any password check.
        assertEquals(login.getString(R.string.login_tips10), ShadowToast.getTextOfLatestToast());
        type(R.id.et_ps, "secret66");
        click("下一步");
        // With double factor on, a correct password still leads to the code step. Login finishes
        // only after the code.
        assertTrue(Screen.texts(login).contains("输入验证码"));
        enterSmsCode(phone);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsSetAgainWithTheSmsCode() {
        String phone = "13900000004";
        members.add(phone, "oldpass1");
        enterPhone(phone);
        click("忘记密码");
        // The reset path asks for the SMS code first, then the new password.
        enterSmsCode(phone);
        type(R.id.et_set_ps, "newpass1");
        click("下一步");
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", members.member(phone).password);
        // After the reset the screen is back at the phone step, where the agreement text is shown.
        assertTrue(Screen.texts(login).contains("我已阅读并同意"));
    }

    @Test
    public void newMemberSetsAFirstPasswordAndLogsInWhenDoubleFactorIsOn() {
        String phone = "13900000005";
        // Double factor makes a new member set a first password after the code and before the
        // form.
        doubleFactorOn();
        enterPhone(phone);
        enterSmsCode(phone);
        type(R.id.et_set_ps, "first666");
        click("下一步");
        NewUserActivity user = newUserForm();
        ((EditText) user.findViewById(R.id.et_name)).setText("王五");
        Screen.click(user.getWindow().getDecorView(), "确定");
        // no introducer: confirmed in the dialog
        Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        answer(user);
        assertTrue(login.isFinishing());
        assertEquals("first666", members.member(phone).password);
    }

    @Test
    public void newMemberLogsInWhenTheLoginScreenWasRecreatedBehindTheForm() {
        String phone = "13900000010";
        // Built through a controller so the same screen can be recreated later. The test keeps its
        // own instance, and enterPhone() then does not open another.
        ActivityController<Login3Activity> c = Robolectric.buildActivity(Login3Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Login3Activity.class)).setup();
        login = c.get();
        enterPhone(phone);
        enterSmsCode(phone);
        NewUserActivity user = newUserForm();
        ((EditText) user.findViewById(R.id.et_name)).setText("赵六");
        Screen.click(user.getWindow().getDecorView(), "确定");
        Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Recreated after the form was opened. `login` now points to the new instance, which must
        // still accept the form's result and finish.
        login = c.recreate().get();
        answer(user);
        assertTrue(login.isFinishing());
        assertEquals("赵六", members.member(phone).name);
    }

    @Test
    public void loginSavesTheMemberReloadsSettingsAndReplacesTheMapScreen() {
        String phone = "13900000006";
        members.add(phone, "secret66");
        MapActivity oldMap = Robolectric.buildActivity(MapActivity.class).setup().get();
        // Stores a position before login, as an earlier session would.
        App.getAppPreferencesEditor().putFloat("lat", 23.13f).putFloat("lng", 113.27f).apply();
        open(oldMap);
        enterPhone(phone);
        type(R.id.et_ps, "secret66");
        click("下一步");

        SharedPreferences p = App.getAppPreferences();
        assertEquals(members.member(phone).memberId, p.getLong("memberID", 0));
        // The phone is stored encrypted; decrypting it must give the plain number.
        assertEquals(phone, EncryptUtil.decrypt(p.getString("phone", null), EncryptUtil.NULL_VALUE));
        assertEquals(2, p.getLong("companyId", 0));
        assertEquals("020-88886666", p.getString("hot line phone", null));
        // Logging in from the map finishes that map and starts a new one.
        assertTrue(oldMap.isFinishing());
        assertEquals(MapActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logoutClearsTheMemberAndOpensLogin() {
        // Puts the stub host in a logged-in state for this phone and member id.
        Host.login("13900000007", 7);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        float lat = App.getAppPreferences().getFloat("lat", 0);
        open(map);
        EmUtil.logoutAndRedirect(map);
        assertFalse(App.getAppPreferences().getBoolean("login", false));
        // Logout clears the login flag but keeps the stored position.
        assertEquals(lat, App.getAppPreferences().getFloat("lat", 0), 0);
        assertEquals(Login3Activity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        assertTrue(map.isFinishing());
        // The login screen opened before logout stays open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        String phone = "13900000008";
        enterPhone(phone);
        type(R.id.et_pic_code, members.imageCode(phone));
        click(login.getString(R.string.get_code));
        // A code other than the stub's SMS code. The toast must refuse it, and no member may be
        // created.
        type(R.id.et_code, "000000");
        click("下一步");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(members.member(phone));
    }

    @Test
    public void wrongPasswordIsRefused() {
        String phone = "13900000009";
        members.add(phone, "secret66");
        enterPhone(phone);
        type(R.id.et_ps, "secret67");
        click("下一步");
        // A known member with a wrong password gets the password toast and stays on the login
        // screen.
        assertEquals(login.getString(R.string.login_tips9), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    /** Opens the login screen as the program does, by Intent (from the given screen, if any). */
    private void open(Activity from) {
        Intent intent = new Intent(from != null ? from : RuntimeEnvironment.getApplication(), Login3Activity.class);
        // Setup runs the full lifecycle, then the idle runs any posted work before the test
        // touches views.
        login = Robolectric.buildActivity(Login3Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void enterPhone(String phone) {
        // Opens a plain login screen only if the test has not set one. The agreement is accepted
        // each time, so callers start at the step after the phone.
        if (login == null) open(null);
        type(R.id.et_phone, phone);
        click("我已阅读并同意");
        click("下一步");
    }

    /** The new member's form that login opened for its result. */
    private NewUserActivity newUserForm() {
        // Takes the started intent from the login screen and keeps it in newUser, then builds the
        // form from exactly that intent.
        newUser = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(NewUserActivity.class, newUser).setup().get();
    }

    /** The form's answer goes back to login. */
    private void answer(NewUserActivity user) {
        // Delivers the form's result code and intent to the current `login`, which after a
        // recreate is the new instance. The idle then lets login handle it.
        shadowOf(login).receiveResult(newUser, shadowOf(user).getResultCode(), shadowOf(user).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picture code as the picture shows it, then the SMS code as the phone receives it. */
    private void enterSmsCode(String phone) {
        // The picture code unlocks sending the SMS. The SMS code is only read from the stub after
        // the send.
        type(R.id.et_pic_code, members.imageCode(phone));
        click(login.getString(R.string.get_code));
        type(R.id.et_code, members.smsCode(phone));
        click("下一步");
    }

    /** The company's settings ask for the second factor, as the settings load stores them. */
    private void doubleFactorOn() {
        BaseEndpoints.Company company = Host.start().part(BaseEndpoints.class).company(1);
        company.settings.put("doubleFactor", true);
        // Loads company 1's settings with double factor on, so the app stores it.
        Host.await(new SplashModel().loadSettings(22.55, 114.06, true, false));
        // Switching the stub back off leaves the app's stored copy in force, so the login follows
        // what the load stored.
        company.settings.put("doubleFactor", false);
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void click(String text) {
        // Clicks by visible text within the login screen's window.
        Screen.click(login.getWindow().getDecorView(), text);
    }
}
