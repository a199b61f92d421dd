package com.rennevel.hiniutrip.ui.activity;

import android.widget.EditText;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public final Screens screens = new Screens();

    private static void type(android.app.Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void passwordLoginShowsTheUserOnTheMineTab() {
        MainActivity main = screens.mine("123456");
        assertTrue(Screens.shows(main, "牛牛"));
    }

    @Test
    public void smsLoginWithTheIssuedCode() {
        MainActivity main = screens.mine(null);
        screens.tap(main, "登录");
        LoginActivity login = screens.open(LoginActivity.class);
        screens.tap(login.findViewById(R.id.login_sport));
        type(login, R.id.login_et_phone, "13800000000");
        screens.tap(login.findViewById(R.id.login_get_code));
        type(login, R.id.login_et_code, screens.smsCode("login"));
        screens.tap(login.findViewById(R.id.login_btn_login));
        screens.back(main, login);
        assertTrue(Screens.shows(main, "牛牛"));
    }

    @Test
    public void registerInTwoStepsLogsTheNewUserIn() {
        MainActivity main = screens.mine(null);
        screens.tap(main, "注册");
        Register1Activity step1 = screens.open(Register1Activity.class);
        type(step1, R.id.login_et_phone, "13900000001");
        screens.tap(step1.findViewById(R.id.login_get_code));
        type(step1, R.id.login_et_code, screens.smsCode("register"));
        screens.tap(step1.findViewById(R.id.register1_next));
        Register2Activity step2 = screens.open(Register2Activity.class);
        type(step2, R.id.login_et_pwd, "654321");
        screens.tap(step2.findViewById(R.id.register2_commit));
        screens.back(step1, step2);
        screens.back(main, step1);
        assertTrue(Screens.shows(main, "139****0001"));
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() {
        MainActivity main = screens.mine(null);
        screens.tap(main, "登录");
        LoginActivity login = screens.open(LoginActivity.class);
        screens.tap(login.findViewById(R.id.login_found));
        FoundPwd1Activity step1 = screens.open(FoundPwd1Activity.class);
        type(step1, R.id.login_et_phone, "13800000000");
        screens.tap(step1.findViewById(R.id.login_get_code));
        type(step1, R.id.login_et_code, screens.smsCode("reset"));
        screens.tap(step1.findViewById(R.id.found1_next));
        FoundPwd2Activity step2 = screens.open(FoundPwd2Activity.class);
        type(step2, R.id.found2_pwd, "abcdef");
        type(step2, R.id.found2_new_pwd, "abcdef");
        screens.tap(step2.findViewById(R.id.found2_commit));
        screens.back(step1, step2);
        assertTrue(step1.isFinishing());

        screens.logIn(login, "abcdef");
        screens.back(main, login);
        assertTrue(Screens.shows(main, "牛牛"));
    }

    @Test
    public void changePasswordLogsOutAndTheNewOneLogsIn() {
        MainActivity main = screens.mine("123456");
        screens.tap(main, "设置");
        SettingActivity setting = screens.open(SettingActivity.class);
        screens.tap(setting.findViewById(R.id.rl_update_pwd));
        UpdatePasswordActivity update = screens.open(UpdatePasswordActivity.class);
        type(update, R.id.update_pwd_current, "123456");
        type(update, R.id.update_pwd_new, "abcdef");
        type(update, R.id.update_pwd_sure, "abcdef");
        screens.tap(update.findViewById(R.id.update_pwd_update));
        screens.back(setting, update);
        screens.back(main, setting);
        assertTrue(Screens.shows(main, "登录"));

        screens.tap(main, "登录");
        LoginActivity login = screens.open(LoginActivity.class);
        screens.logIn(login, "abcdef");
        screens.back(main, login);
        assertTrue(Screens.shows(main, "牛牛"));
    }

    @Test
    public void logoutFromTheSettings() {
        MainActivity main = screens.mine("123456");
        screens.tap(main, "设置");
        SettingActivity setting = screens.open(SettingActivity.class);
        screens.tap(setting.findViewById(R.id.setting_loginout));
        screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        screens.back(main, setting);
        assertFalse(AuthRequest.isLoggedIn());
        assertTrue(Screens.shows(main, "登录"));
    }

    /** A registered phone at registration leads back to the SMS login with that phone filled in. */
    @Test
    public void registeringAKnownPhoneLeadsToSmsLogin() {
        MainActivity main = screens.mine(null);
        screens.tap(main, "登录");
        LoginActivity login = screens.open(LoginActivity.class);
        screens.tap(login.findViewById(R.id.login_btn_register));
        Register1Activity register = screens.open(Register1Activity.class);
        type(register, R.id.login_et_phone, "13800000000");
        screens.tap(register.findViewById(R.id.login_get_code));
        assertEquals("该手机号已注册，请直接登录", Screens.toast());
        screens.back(login, register);
        assertTrue(login.findViewById(R.id.login_sport).isSelected());
        assertEquals("13800000000", ((EditText) login.findViewById(R.id.login_et_phone)).getText().toString());
    }

    /** A refused code or current password shows the stand-in's message and leaves the login as it was. */
    @Test
    public void refusedCodeOrPasswordLeavesTheLoginAsItWas() {
        MainActivity main = screens.mine(null);
        screens.tap(main, "登录");
        LoginActivity login = screens.open(LoginActivity.class);
        screens.tap(login.findViewById(R.id.login_sport));
        type(login, R.id.login_et_phone, "13800000000");
        screens.tap(login.findViewById(R.id.login_get_code));
        String code = screens.smsCode("login");
        type(login, R.id.login_et_code, code.equals("000000") ? "111111" : "000000");
        screens.tap(login.findViewById(R.id.login_btn_login));
        assertEquals("验证码错误", Screens.toast());
        assertFalse(login.isFinishing());
        assertFalse(AuthRequest.isLoggedIn());

        type(login, R.id.login_et_code, code);
        screens.tap(login.findViewById(R.id.login_btn_login));
        screens.back(main, login);
        screens.tap(main, "设置");
        SettingActivity setting = screens.open(SettingActivity.class);
        screens.tap(setting.findViewById(R.id.rl_update_pwd));
        UpdatePasswordActivity update = screens.open(UpdatePasswordActivity.class);
        type(update, R.id.update_pwd_current, "654321");
        type(update, R.id.update_pwd_new, "abcdef");
        type(update, R.id.update_pwd_sure, "abcdef");
        screens.tap(update.findViewById(R.id.update_pwd_update));
        assertEquals("原密码错误", Screens.toast());
        assertFalse(update.isFinishing());
        assertTrue(AuthRequest.isLoggedIn());
    }
}
