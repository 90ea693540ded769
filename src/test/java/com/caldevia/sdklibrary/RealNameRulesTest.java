/*
 * Tests the age rule read from an ID number and the real-name screen's checks. The first test
 * builds ID numbers around birthdays and compares calculateAgeFromIdCard with java.time's Period.
 * The second logs in by SMS with no ID, so the auth screen comes up, then checks its empty-field
 * messages and the server's refusal of the ID number.
 */
package com.caldevia.sdklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.albemex.sdkcore.R;
import com.albemex.sdkcore.tools.AlbeMexTool;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class RealNameRulesTest {

    @Test
    public void ageFromTheIdNumberCountsTheBirthdayByMonthAndDay() {
        LocalDate today = LocalDate.now();
        // Ages 16 to 19 span the adult line at 18.
        for (int years = 16; years <= 19; years++) {
            for (int days = -1; days <= 1; days++) {
                // days -1, 0 and 1 put the birthday yesterday, today and tomorrow; years 18 with
                // days 1 is a birthday tomorrow, so Period gives 17.
                LocalDate birth = today.minusYears(years).plusDays(days);
                // Six digits, the birth date as eight digits yyyyMMdd, then four: 18 characters.
                String id = "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
                assertEquals(id, Period.between(birth, today).getYears(), AlbeMexTool.calculateAgeFromIdCard(id));
            }
        }
    }

    @Test
    public void authScreenRefusesEmptyFieldsAndTheServerABadIdNumber() {
        Accounts.startGame();
        Accounts.openLogin();
        Accounts.bySms("13800000012", null);
        View auth = Accounts.screen(Accounts.AUTH);
        assertEquals("请输入姓名", Accounts.tap(auth, R.id.auth_button));
        Accounts.type(auth, R.id.auth_name_text, "张三");
        assertEquals("请输入身份证号", Accounts.tap(auth, R.id.auth_button));
        // Both empty-field refusals are local: no authenticate request went out.
        assertEquals(0, Accounts.sent("/gamecenter/user/identity/authenticate"));
        Accounts.type(auth, R.id.auth_idCard_text, "110101199003076631");
        assertEquals("身份证号码不正确", Accounts.tap(auth, R.id.auth_button));
        assertTrue(Accounts.shown(Accounts.AUTH));
        // The game still has only one message, so the refusal told it nothing.
        assertEquals(1, UnityPlayer.messages.size());
    }
}
