/*
 * Tests the four-digit code screen, opened with the mobile under the phoneU extra. A right code
 * saves the verified flag in SaveSetting and opens the main menu. A wrong code shows the wrongCode
 * view and turns the digits red. The resend link is held back by a timer, which the test checks by
 * calling later() between taps.
 */
package com.fensavo.tawfirdriver.logIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fensavo.tawfirdriver.AppTestBase;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.mainMap.MainMenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VerfiyActivityActivityTest extends AppTestBase {

    private VerfiyActivityActivity codeScreen() {
        VerfiyActivityActivity screen = Robolectric.buildActivity(VerfiyActivityActivity.class,
                new Intent(app, VerfiyActivityActivity.class).putExtra("phoneU", MOBILE)).setup().get();
        idle();
        return screen;
    }

    /**
     * Fills the four digit boxes one character each, so the code must have at least four
     * characters. It then idles so the screen reacts to the last digit.
     */
    private static void enter(VerfiyActivityActivity screen, String code) {
        screen._digit1.setText(code.substring(0, 1));
        screen._digit2.setText(code.substring(1, 2));
        screen._digit3.setText(code.substring(2, 3));
        screen._digit4.setText(code.substring(3, 4));
        idle();
    }

    @Test
    public void rightCodeIsSavedAndOpensMainMenu() {
        VerfiyActivityActivity screen = codeScreen();
        assertEquals(MOBILE, screen._noumberuser.getText().toString());
        // 2222 is the code this setup accepts.
        enter(screen, "2222");
        assertNotNull(startedActivity(MainMenuActivity.class));
        assertTrue(new com.fensavo.tawfirdriver.SaveSetting(app).LoadVerfy());
    }

    @Test
    public void wrongCodeTurnsRed() {
        VerfiyActivityActivity screen = codeScreen();
        enter(screen, "1234");
        assertEquals(View.VISIBLE, screen.wrongCode.getVisibility());
        // On a wrong code the last digit box's text turns red.
        assertEquals(app.getColor(R.color.red), screen._digit4.getCurrentTextColor());
        assertNull(startedActivity(MainMenuActivity.class));
        assertTrue(!new com.fensavo.tawfirdriver.SaveSetting(app).LoadVerfy());
    }

    @Test
    public void resendWaitsForTheTimerAndCloseGoesToLogin() {
        VerfiyActivityActivity screen = codeScreen();
        later(30);
        click(screen._resendcode);
        // Thirty seconds in, the toast still shows more than a minute left; after 91 more seconds
        // the resend goes through.
        assertTrue(toastText().startsWith("Please wait 01:"));
        later(91);
        click(screen._resendcode);
        assertEquals("New code has been sent.", toastText());
        click(screen.CloseVerfiy);
        assertNotNull(startedActivity(LoginActivity.class));
    }
}
