/*
 * Tests the account flows against the backend: SMS login, registration in two steps, password
 * reset, password change and logout. Each test begins on the Mine tab through screens.mine: a
 * password starts it logged in, null starts it logged out. Each screen a tap opens is picked up
 * with screens.open, and back() returns to an earlier activity before the test checks what the
 * Mine tab shows. SMS codes come from screens.smsCode, keyed by the purpose of the request, so no
 * valid code is written into the tests.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.widget.EditText;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public final Screens screens = new Screens();

    /** A refused code shows the stand-in's message and leaves the login as it was; the issued code logs in. */
    @Test
    public void smsLoginRefusesAWrongCodeAndTakesTheIssuedOne() {
        MainActivity main = screens.mine(null);
        tap(main, "登录");
        LoginActivity login = screens.open(LoginActivity.class);
        // Switches the login screen to its SMS mode, where the phone and code fields used next
        // belong.
        tap(login.findViewById(R.id.login_sport));
        type(login, R.id.login_et_phone, "13800000000");
        tap(login.findViewById(R.id.login_get_code));
        String code = screens.smsCode("login");
        // The typed code always differs from the issued one: 111111 if the issued code is 000000,
        // otherwise 000000.
        type(login, R.id.login_et_code, code.equals("000000") ? "111111" : "000000");
        tap(login.findViewById(R.id.login_btn_login));
        assertEquals("验证码错误", toast());
        // The refused attempt leaves the same login screen open, so the second attempt reuses it.
        assertFalse(login.isFinishing());
        assertFalse(AuthRequest.isLoggedIn());

        type(login, R.id.login_et_code, code);
        tap(login.findViewById(R.id.login_btn_login));
        back(main, login);
        // The tab shows the seed user's name only once the login has reached the main screen.
        assertTrue(shows(main, "牛牛"));
    }

    @Test
    public void registerInTwoStepsLogsTheNewUserIn() {
        MainActivity main = screens.mine(null);
        tap(main, "注册");
        Register1Activity step1 = screens.open(Register1Activity.class);
        type(step1, R.id.login_et_phone, "13900000001");
        tap(step1.findViewById(R.id.login_get_code));
        // The code is taken for the purpose "register", apart from codes issued for login or
        // reset.
        type(step1, R.id.login_et_code, screens.smsCode("register"));
        tap(step1.findViewById(R.id.register1_next));
        Register2Activity step2 = screens.open(Register2Activity.class);
        type(step2, R.id.login_et_pwd, "654321");
        tap(step2.findViewById(R.id.register2_commit));
        // The steps are left in the reverse order of opening, the way the back stack unwinds.
        back(step1, step2);
        back(main, step1);
        // The tab shows the new phone with only its first three and last four digits visible.
        assertTrue(shows(main, "139****0001"));
    }

    /** A registered phone at registration leads back to the SMS login with that phone filled in. */
    @Test
    public void registeringAKnownPhoneLeadsToSmsLogin() {
        MainActivity main = screens.mine(null);
        tap(main, "登录");
        LoginActivity login = screens.open(LoginActivity.class);
        tap(login.findViewById(R.id.login_btn_register));
        Register1Activity register = screens.open(Register1Activity.class);
        type(register, R.id.login_et_phone, "13800000000");
        tap(register.findViewById(R.id.login_get_code));
        // The refusal comes as soon as a code is requested, before any code is issued.
        assertEquals("该手机号已注册，请直接登录", toast());
        back(login, register);
        // The same LoginActivity instance is checked, so the result must reach the login screen
        // already open, not a new one.
        assertTrue(login.findViewById(R.id.login_sport).isSelected());
        assertEquals("13800000000", ((EditText) login.findViewById(R.id.login_et_phone)).getText().toString());
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() {
        MainActivity main = screens.mine(null);
        tap(main, "登录");
        LoginActivity login = screens.open(LoginActivity.class);
        tap(login.findViewById(R.id.login_found));
        FoundPwd1Activity step1 = screens.open(FoundPwd1Activity.class);
        type(step1, R.id.login_et_phone, "13800000000");
        tap(step1.findViewById(R.id.login_get_code));
        type(step1, R.id.login_et_code, screens.smsCode("reset"));
        tap(step1.findViewById(R.id.found1_next));
        FoundPwd2Activity step2 = screens.open(FoundPwd2Activity.class);
        type(step2, R.id.found2_pwd, "abcdef");
        type(step2, R.id.found2_new_pwd, "abcdef");
        tap(step2.findViewById(R.id.found2_commit));
        back(step1, step2);
        // Finishing the second step also finishes the first, which leaves the login screen that
        // opened them on top.
        assertTrue(step1.isFinishing());

        // Password mode uses its own number field, a different view from the SMS mode's phone
        // field.
        type(login, R.id.login_et_number, "13800000000");
        type(login, R.id.login_et_pwd, "abcdef");
        tap(login.findViewById(R.id.login_btn_login));
        back(main, login);
        assertTrue(shows(main, "牛牛"));
    }

    /** A wrong current password is refused and keeps the login; the right one logs out, and the new one logs in. */
    @Test
    public void changePasswordRefusesAWrongCurrentOneThenLogsOutAndTheNewOneLogsIn() {
        MainActivity main = screens.mine("123456");
        tap(main, "设置");
        SettingActivity setting = screens.open(SettingActivity.class);
        tap(setting.findViewById(R.id.rl_update_pwd));
        UpdatePasswordActivity update = screens.open(UpdatePasswordActivity.class);
        type(update, R.id.update_pwd_current, "654321");
        type(update, R.id.update_pwd_new, "abcdef");
        type(update, R.id.update_pwd_sure, "abcdef");
        tap(update.findViewById(R.id.update_pwd_update));
        assertEquals("原密码错误", toast());
        assertFalse(update.isFinishing());
        // The session survives the refusal; only a successful change ends it.
        assertTrue(AuthRequest.isLoggedIn());

        type(update, R.id.update_pwd_current, "123456");
        tap(update.findViewById(R.id.update_pwd_update));
        back(setting, update);
        back(main, setting);
        // A successful change logs out, so the tab offers login again.
        assertTrue(shows(main, "登录"));

        tap(main, "登录");
        // screens.logIn finishes the login screen opened by the tap, using the new password.
        back(main, screens.logIn("abcdef"));
        assertTrue(shows(main, "牛牛"));
    }

    @Test
    public void passwordLoginShowsTheUserAndLogoutFromTheSettingsForgetsIt() {
        MainActivity main = screens.mine("123456");
        assertTrue(shows(main, "牛牛"));
        tap(main, "设置");
        SettingActivity setting = screens.open(SettingActivity.class);
        tap(setting.findViewById(R.id.setting_loginout));
        // Logout asks for confirmation in a dialog, and only its OK button ends the session.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        back(main, setting);
        assertFalse(AuthRequest.isLoggedIn());
        assertTrue(shows(main, "登录"));
    }
}
