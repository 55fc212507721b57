/*
 * Checks the language screen. Tapping a row highlights it and dims the others, and saving stores
 * the language code and restarts the app at StartActivity. The login screen is then checked to
 * appear in that language. The test switches to Arabic and back to English. restoreLocale puts
 * back the JVM default locale saved at construction, since a switch can leave it changed for later
 * tests.
 */
package com.fensavo.tawfirdriver.sideMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensavo.tawfirdriver.AppTestBase;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.StartActivity;
import com.fensavo.tawfirdriver.logIn.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

public class LangaugeActivityTest extends AppTestBase {
    /**
     * Captured before the test so restoreLocale can put it back afterwards.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static TextView label(RecyclerView rows, int position) {
        return row(rows, position).findViewById(R.id.textLungege);
    }

    @Test
    public void chosenLanguageIsSavedAndTheAppRestartsInIt() {
        LangaugeActivity screen = start(LangaugeActivity.class);
        RecyclerView rows = screen.recycler_viewImage1;
        assertEquals("English", label(rows, 0).getText().toString());
        // The selected row's text is white and the others are #8D1B3D; English is selected at the
        // start.
        assertEquals(Color.WHITE, label(rows, 0).getCurrentTextColor());
        assertEquals(Color.parseColor("#8D1B3D"), label(rows, 1).getCurrentTextColor());

        click(row(rows, 1).findViewById(R.id.linearLungege));
        assertEquals(Color.WHITE, label(rows, 1).getCurrentTextColor());
        assertEquals(Color.parseColor("#8D1B3D"), label(rows, 0).getCurrentTextColor());

        // The save button is the second child of the list's parent.
        Button save = (Button) ((android.view.ViewGroup) rows.getParent()).getChildAt(1);
        click(save);
        assertEquals("ar", new SaveSetting(app).LoadLang());
        Intent restart = startedActivity(StartActivity.class);
        assertNotNull(restart);
        LoginActivity login = start(LoginActivity.class);
        // The login button now carries its Arabic label.
        assertEquals("تسجيل الدخول", ((TextView) login.findViewById(R.id.SignInButton)).getText().toString());
        // Runs the restart intent so the app starts again in the saved language.
        Robolectric.buildActivity(StartActivity.class, restart).setup();

        screen = start(LangaugeActivity.class);
        // Picks English again to check the switch back.
        click(row(screen.recycler_viewImage1, 0).findViewById(R.id.linearLungege));
        click(((android.view.ViewGroup) screen.recycler_viewImage1.getParent()).getChildAt(1));
        assertEquals("en", new SaveSetting(app).LoadLang());
        login = start(LoginActivity.class);
        assertEquals("Sign in", ((TextView) login.findViewById(R.id.SignInButton)).getText().toString());
    }
}
