package com.rennevel.hiniutrip.ui.activity;

import android.widget.EditText;

import com.rennevel.hiniutrip.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public final Screens screens = new Screens();

    private PersonalActivity personal() {
        MainActivity main = screens.mine("123456");
        screens.tap(main.findViewById(R.id.mine_people_photo));
        return screens.open(PersonalActivity.class);
    }

    @Test
    public void nicknameEditShowsInTheProfile() {
        PersonalActivity personal = personal();
        assertTrue(Screens.shows(personal, "牛牛"));
        screens.tap(personal.findViewById(R.id.personal_nickname_ll));
        ChangeNickNameActivity edit = screens.open(ChangeNickNameActivity.class);
        ((EditText) edit.findViewById(R.id.single_edit)).setText("小牛");
        screens.tap(edit.findViewById(R.id.single_submit));
        screens.back(personal, edit);
        assertTrue(Screens.shows(personal, "小牛"));
    }

    @Test
    public void emailChangeInTwoStepsRefusesAWrongCode() {
        PersonalActivity personal = personal();
        screens.tap(personal.findViewById(R.id.personal_email_ll));
        ChangeEmailStep1Activity step1 = screens.open(ChangeEmailStep1Activity.class);
        ((EditText) step1.findViewById(R.id.change_info_edit1)).setText("123456");
        ((EditText) step1.findViewById(R.id.change_info_edit2)).setText("new@example.com");
        screens.tap(step1.findViewById(R.id.change_info_button));
        ChangeEmailStep2Activity step2 = screens.open(ChangeEmailStep2Activity.class);
        screens.tap(step2.findViewById(R.id.step2_getcode));
        String code = screens.smsCode("email");
        EditText codeField = step2.findViewById(R.id.step2_code);
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        screens.tap(step2.findViewById(R.id.step2_button));
        assertEquals("验证码错误", Screens.toast());
        assertFalse(step2.isFinishing());

        codeField.setText(code);
        screens.tap(step2.findViewById(R.id.step2_button));
        screens.back(step1, step2);
        screens.back(personal, step1);
        assertTrue(Screens.shows(personal, "new@example.com"));
    }
}
