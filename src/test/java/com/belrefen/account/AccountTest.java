/*
 * Robolectric tests that drive AccountActivity through its views and check the outcome in
 * User.me(), UserPreferences, toasts and the TestEnv server's request log. A short KEY extra picks
 * the mode: login, phone change, password, name or info. Every test starts from TestEnv.setUp()
 * with no user logged in. Server replies arrive asynchronously, so checks that depend on them go
 * through await and TestEnv.waitUntil. SMS codes are never typed by hand; they are read back from
 * the server log, which records each sent code as a line "sms <phone> <code>".
 */
package com.belrefen.account;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.belrefen.account.data.AccountManager;
import com.belrefen.account.model.User;
import com.belrefen.arouter.RouterHelper;
import com.belrefen.db.UserPreferences;
import com.belrefen.util.FileUtil;
import com.ixberix.tiku.kjzc.AccountActivity;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Application app;

    @Before
    public void setUp() {
        TestEnv.setUp();
        app = RuntimeEnvironment.getApplication();
        // Logging out and clearing the share flag keeps a login or flag from an earlier test from
        // leaking in; tests that need a user log one in themselves.
        User.me().logout(app);
        UserPreferences.saveIsShareActivity(app, false);
    }

    /**
     * Runs the full setup lifecycle with the mode under "KEY" as a short, the same type the screen
     * itself writes when it opens an editor (see accountInfoOpensEditors).
     */
    private AccountActivity open(short key) {
        Intent intent = new Intent(app, AccountActivity.class).putExtra("KEY", key);
        return Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
    }

    private static void type(AccountActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(AccountActivity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * TestEnv.waitUntil only reports whether the condition came true in time; wrapping it in
     * assertTrue turns a timeout into a test failure.
     */
    private static void await(BooleanSupplier condition) {
        assertTrue(TestEnv.waitUntil(condition));
    }

    /**
     * Only the most recent toast is compared, so an older toast with the same text does not count;
     * sendingAgainRestartsTheCountdown resets toasts for that reason.
     */
    private static boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Sends the code from the screen and reads it from the stand-in server's log. */
    private static String sendCode(AccountActivity a, String phone) {
        type(a, R.id.phoneEditText, phone);
        click(a, R.id.sendCodeBtn);
        // Waiting for the toast ensures the send request reached the server before its log is
        // read.
        await(() -> toastIs("验证码已发送"));
        List<String> log = TestEnv.server().log();
        // Scanning from the end returns the newest code for this phone. For example, lines "sms
        // 13912345678 111111" followed by "sms 13912345678 222222" yield 222222.
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("sms " + phone + " ")) {
                return log.get(i).substring(("sms " + phone + " ").length());
            }
        }
        // Reached when the screen showed its toast but the server logged no SMS for this number.
        throw new AssertionError("no sms for " + phone);
    }

    /**
     * Logs a user in directly through User.me(), with no screen involved. The phone 13800000000
     * set here is what refusedPhoneIsNotKept and accountInfoOpensEditors later expect to see.
     */
    private void loginAsTestUser() {
        User u = TestEnv.demoUser();
        u.setNickname("测试用户");
        u.setPhone("13800000000");
        User.me().login(app, u);
    }

    /**
     * True when any line the server has logged so far contains the text; used both to prove a call
     * happened and, negated, that it never did.
     */
    private static boolean logged(String what) {
        for (String line : TestEnv.server().log()) {
            if (line.contains(what)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void registerWithSmsCode() {
        // Login is reached through the router as the app reaches it, and the started intent is
        // built into the activity, so the screen sees the router's extras.
        RouterHelper.navigateToLogin();
        Intent login = Shadows.shadowOf(app).getNextStartedActivity();
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class, login).setup().get();
        String code = sendCode(a, "13912345678");
        // Right after a send, the button is disabled and shows a countdown whose text ends in the
        // resend suffix.
        TextView send = a.findViewById(R.id.sendCodeBtn);
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("秒后重发"));
        type(a, R.id.codeEditText, code);
        click(a, R.id.confirm_btn);
        // The screen finishes itself only after the server accepts the code, so isFinishing marks
        // the end of the login round trip.
        await(a::isFinishing);
        assertTrue(toastIs("登录成功"));
        assertTrue(User.me().isLogin());
        assertEquals("13912345678", User.me().getPhone());
        // The session id in memory must match the one saved to preferences.
        assertEquals(User.me().getSessionId(), UserPreferences.getUser(app).getSessionId());
        // The SMS login must never send the password that
        // passwordLoginUploadsFilesAndReadsShareState logs in with.
        assertFalse(logged("password=123456"));
    }

    @Test
    public void sendingAgainRestartsTheCountdown() {
        AccountActivity a = open(AccountActivity.KEY_LOGIN);
        sendCode(a, "13912345678");
        // The final check comes 30 + 31 = 61 s after the first send but only 31 s after the
        // second, so it can tell a countdown that restarted from one that kept running.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Clearing toasts makes the second sendCode wait for a fresh toast instead of matching the
        // first one.
        ShadowToast.reset();
        sendCode(a, "13912345679");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(a.findViewById(R.id.sendCodeBtn).isEnabled());
    }

    @Test
    public void passwordLoginUploadsFilesAndReadsShareState() throws Exception {
        // A record file is placed under records/10001 before login; 10001 is the student id
        // asserted after login, so the upload that follows has a file to send.
        File dir = new File(FileUtil.getDir(app, "records"), "10001");
        dir.mkdirs();
        FileUtil.writeString(new File(dir, "record1.txt"), "60000\n");
        // With the share flag set to true, the login is expected to query api/share/state, which
        // is checked at the end.
        UserPreferences.saveIsShareActivity(app, true);
        AccountActivity a = open(AccountActivity.KEY_LOGIN);
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // Tab 1 switches the screen to password login, which makes the password box usable.
        tabs.getTabAt(1).select();
        type(a, R.id.phoneEditText, "13800000000");
        type(a, R.id.passwdEditText, "123456");
        click(a, R.id.confirm_btn);
        await(a::isFinishing);
        assertEquals("10001", User.me().getStudentId());
        // The upload is logged after the screen is already finishing, so it is awaited on its own.
        await(() -> logged("api/file/upload"));
        assertTrue(logged("api/share/state"));
    }

    @Test
    public void wrongCodeIsRefused() {
        AccountActivity a = open(AccountActivity.KEY_LOGIN);
        sendCode(a, "13912345678");
        // 000000 is not the code that was sent, so the server refuses it and the screen must stay
        // open with no login.
        type(a, R.id.codeEditText, "000000");
        click(a, R.id.confirm_btn);
        await(() -> toastIs("验证码错误"));
        assertFalse(User.me().isLogin());
        assertFalse(a.isFinishing());
    }

    @Test
    public void emptyOrMalformedPhoneIsRefused() {
        AccountActivity a = open(AccountActivity.KEY_LOGIN);
        // With no phone, the fill-in error shows; a five-digit phone then gets the phone-format
        // error. Both are checked without waiting because no request is made.
        click(a, R.id.confirm_btn);
        assertTrue(toastIs(a.getString(R.string.ac_err_fill_info)));
        type(a, R.id.phoneEditText, "12345");
        click(a, R.id.confirm_btn);
        assertTrue(toastIs(a.getString(R.string.ac_err_phone)));
        assertFalse(logged("api/account/register"));
    }

    @Test
    public void changePhone() {
        loginAsTestUser();
        AccountActivity a = open(AccountActivity.KEY_PHONE);
        // sendCode types the new number, so the code field receives the code sent to that number.
        type(a, R.id.codeEditText, sendCode(a, "13711112222"));
        click(a, R.id.confirm_btn);
        await(a::isFinishing);
        assertEquals("13711112222", User.me().getPhone());
        assertEquals("13711112222", UserPreferences.getUser(app).getPhone());
    }

    @Test
    public void refusedPhoneIsNotKept() {
        loginAsTestUser();
        AccountActivity a = open(AccountActivity.KEY_PHONE);
        // No code is sent; the server rejects 000000, and the stored phone must remain the one set
        // by loginAsTestUser.
        type(a, R.id.phoneEditText, "13711112222");
        type(a, R.id.codeEditText, "000000");
        click(a, R.id.confirm_btn);
        await(() -> toastIs("验证码错误"));
        assertEquals("13800000000", User.me().getPhone());
        assertFalse(a.isFinishing());
    }

    @Test
    public void setPassword() {
        loginAsTestUser();
        AccountActivity a = open(AccountActivity.KEY_PASSWORD);
        // 123456 is accepted by the server as the old password of the logged-in test user.
        type(a, R.id.et_pass, "123456");
        type(a, R.id.et_newpass, "654321");
        type(a, R.id.et_repass, "654321");
        click(a, R.id.finish);
        await(a::isFinishing);
        assertTrue(toastIs("密码修改成功"));
    }

    @Test
    public void setPasswordRefusals() {
        loginAsTestUser();
        AccountActivity a = open(AccountActivity.KEY_PASSWORD);
        // With only the new password filled in, the screen refuses locally and no password request
        // reaches the server.
        type(a, R.id.et_newpass, "654321");
        click(a, R.id.finish);
        assertTrue(toastIs(a.getString(R.string.ac_err_passwd)));
        assertFalse(logged("api/account/password"));
        // Now filled in completely but with an old password the server rejects; the refusal comes
        // from the server, and the screen stays open.
        type(a, R.id.et_pass, "000000");
        type(a, R.id.et_repass, "654321");
        click(a, R.id.finish);
        await(() -> toastIs("原密码错误"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void editName() {
        loginAsTestUser();
        AccountActivity a = open(AccountActivity.KEY_NAME);
        EditText name = a.findViewById(R.id.et_name);
        // The name field is filled in after the screen opens, so the test waits for the current
        // nickname before replacing it.
        await(() -> "测试用户".equals(name.getText().toString()));
        // A two-character name is refused locally with the username error; the longer name that
        // follows is accepted and saved.
        name.setText("ab");
        click(a, R.id.save);
        assertTrue(toastIs(a.getString(R.string.ac_err_username)));
        name.setText("新名字abc");
        click(a, R.id.save);
        await(a::isFinishing);
        assertTrue(toastIs("修改成功"));
        assertEquals("新名字abc", User.me().getNickname());
    }

    @Test
    public void accountInfoOpensEditors() {
        loginAsTestUser();
        AccountActivity a = open(AccountActivity.KEY_INFO);
        assertTrue(((TextView) a.findViewById(R.id.ac_info_phone)).getText().toString().contains("13800000000"));
        click(a, R.id.ac_info_pass);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        // The password entry opens another AccountActivity whose short KEY is KEY_PASSWORD; 0 is
        // returned when the extra is missing or not a short.
        assertEquals(AccountActivity.KEY_PASSWORD, next.getShortExtra("KEY", (short) 0));
    }

    @Test
    public void logoutClearsTheUser() {
        loginAsTestUser();
        // Logout through AccountManager must clear the same user that User.me() and the
        // preferences hold, leaving an empty session id rather than null.
        AccountManager.getInstance().logout(app);
        assertFalse(User.me().isLogin());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertFalse(UserPreferences.getUser(app).isLogin());
        assertEquals("", User.me().getSessionId());
    }
}
