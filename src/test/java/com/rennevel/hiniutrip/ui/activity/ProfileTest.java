/*
 * Checks two profile edits for the seed user. A new nickname shows on PersonalActivity once the
 * edit screen's result is handed back. The email change in two steps refuses a wrong code, keeping
 * step 2 open, then takes the code the backend issued, and the new address shows on the profile.
 */
package com.rennevel.hiniutrip.ui.activity;

import com.rennevel.hiniutrip.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rennevel.hiniutrip.ui.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public final Screens screens = new Screens();

    /**
     * Logs in through the 我的 tab and opens the profile by tapping the photo.
     */
    private PersonalActivity personal() {
        MainActivity main = screens.mine("123456");
        tap(main.findViewById(R.id.mine_people_photo));
        return screens.open(PersonalActivity.class);
    }

    @Test
    public void nicknameEditShowsInTheProfile() {
        PersonalActivity personal = personal();
        assertTrue(shows(personal, "牛牛"));
        tap(personal.findViewById(R.id.personal_nickname_ll));
        ChangeNickNameActivity edit = screens.open(ChangeNickNameActivity.class);
        type(edit, R.id.single_edit, "小牛");
        tap(edit.findViewById(R.id.single_submit));
        // back fails if the edit screen is still open, then hands its result to the profile, which
        // shows the new name.
        back(personal, edit);
        assertTrue(shows(personal, "小牛"));
    }

    @Test
    public void emailChangeInTwoStepsRefusesAWrongCode() {
        PersonalActivity personal = personal();
        tap(personal.findViewById(R.id.personal_email_ll));
        ChangeEmailStep1Activity step1 = screens.open(ChangeEmailStep1Activity.class);
        type(step1, R.id.change_info_edit1, "123456");
        type(step1, R.id.change_info_edit2, "new@example.com");
        tap(step1.findViewById(R.id.change_info_button));
        ChangeEmailStep2Activity step2 = screens.open(ChangeEmailStep2Activity.class);
        tap(step2.findViewById(R.id.step2_getcode));
        // The code the backend printed for this request, read from the captured output.
        String code = screens.smsCode("email");
        // Any other six-digit string is wrong: 111111 when the issued code is 000000, 000000
        // otherwise.
        type(step2, R.id.step2_code, code.equals("000000") ? "111111" : "000000");
        tap(step2.findViewById(R.id.step2_button));
        assertEquals("验证码错误", toast());
        assertFalse(step2.isFinishing());

        type(step2, R.id.step2_code, code);
        tap(step2.findViewById(R.id.step2_button));
        // Results go back in the order the screens opened them: step 2 to step 1, then step 1 to
        // the profile.
        back(step1, step2);
        back(personal, step1);
        assertTrue(shows(personal, "new@example.com"));
    }
}
