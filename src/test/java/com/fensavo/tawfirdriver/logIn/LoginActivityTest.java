/*
 * Drives the login screen and checks which screen each button opens and which message each bad
 * input gives. A test either creates a driver record with signedInDriver or skips it, then signs
 * out so the screen opens with no current user. It then types a mobile and taps sign in or sign
 * up, and reads the result from started intents, toasts and field errors.
 */
package com.fensavo.tawfirdriver.logIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.fensavo.tawfirdriver.AppTestBase;
import com.fensavo.tawfirdriver.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginActivityTest extends AppTestBase {

    /**
     * Starts a fresh login screen, types the mobile and taps sign in. The screen is returned so
     * the caller can read field errors.
     */
    private LoginActivity signIn(String mobile) {
        LoginActivity login = start(LoginActivity.class);
        login.DriverMobile.setText(mobile);
        click(login.SignInButton);
        return login;
    }

    @Test
    public void activeDriverSignsInToTheCodeScreen() {
        signedInDriver(true);
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().DriverMobile.setText(MOBILE);
        click(login.get().SignUpText);
        assertNotNull(startedActivity(SignUpDataActivity.class));
        // Runs the screen through stop and restart after the sign-up tap, so the sign-in tap below
        // also checks that the resumed screen still works.
        login.pause().stop().restart().resume();
        click(login.get().SignInButton);
        Intent code = startedActivity(VerfiyActivityActivity.class);
        // The verify screen receives the typed mobile under the phoneU extra.
        assertEquals(MOBILE, code.getStringExtra("phoneU"));
    }

    @Test
    public void driverNotApprovedStays() {
        signedInDriver(false);
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        signIn(MOBILE);
        assertEquals(app.getString(R.string.not_approved), toastText());
        assertNull(startedActivity(VerfiyActivityActivity.class));
    }

    @Test
    public void unknownMobileIsNotRegistered() {
        signIn("0559999999");
        assertEquals(app.getString(R.string.phone_number_not_registered), toastText());
    }

    @Test
    public void mobileMustBeTenDigits() {
        LoginActivity login = signIn("");
        assertEquals(app.getString(R.string.required), login.DriverMobile.getError().toString());
        // Five digits fail the ten-digit rule, and the sign-up link checks the number the same way
        // sign in does.
        login.DriverMobile.setText("05512");
        click(login.SignUpText);
        assertEquals(app.getString(R.string.Invalid_Number), login.DriverMobile.getError().toString());
        assertNull(startedActivity(SignUpDataActivity.class));
    }
}
