/*
 * Checks the three ways StartActivity chooses its next screen, each starting from AppTestBase's
 * fresh device with no account, flag or record unless the test adds them.
 */
package com.fensavo.tawfirdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fensavo.tawfirdriver.logIn.LoginActivity;
import com.fensavo.tawfirdriver.mainMap.MainMenuActivity;

import org.junit.Test;

public class StartActivityTest extends AppTestBase {

    @Test
    public void freshStartShowsLogin() {
        // With no account and no verified flag, only the login screen can be started.
        start(StartActivity.class);
        assertNotNull(startedActivity(LoginActivity.class));
    }

    @Test
    public void verifiedDriverGetsRecordAndMainMenu() {
        signedInDriver(true);
        new SaveSetting(app).Saveverfy();
        // Cleared so that the name check below proves StartActivity loaded the record itself.
        SaveSetting.driverData = null;
        start(StartActivity.class);
        assertNotNull(startedActivity(MainMenuActivity.class));
        assertEquals("Ahmad Ali Saleh Omar", SaveSetting.driverData.getNmae());
    }

    @Test
    public void signedInWithoutRecordGetsLogin() {
        signedInDriver(true);
        new SaveSetting(app).Saveverfy();
        // Writing null removes the node, which leaves a signed-in, verified driver with no record.
        write("Driver/" + uid, null);
        start(StartActivity.class);
        assertNotNull(startedActivity(LoginActivity.class));
    }
}
