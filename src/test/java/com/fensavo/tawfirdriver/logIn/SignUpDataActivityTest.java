/*
 * Exercises the driver sign-up screen from start to finish: text fields, bank picker, six document
 * uploads, three expiry dates and the final save. The full path fills the form, picks each photo
 * and date through the real controls and taps sign up. It then signs in as the new account to read
 * back the stored DriverData. The other tests skip the uploads by setting the screen's fields
 * directly. They check the order in which validation reports problems, the refusal of an already
 * registered mobile, and the thirty-day expiry rule.
 */
package com.fensavo.tawfirdriver.logIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensavo.tawfirdriver.AppTestBase;
import com.fensavo.tawfirdriver.DataTrnsfer.DriverData;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.StartActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class SignUpDataActivityTest extends AppTestBase {

    /**
     * Opens the screen with the mobile under the mobile extra, then idles so pending work finishes
     * before the test touches it.
     */
    private SignUpDataActivity signUpScreen() {
        SignUpDataActivity screen = Robolectric.buildActivity(SignUpDataActivity.class,
                new Intent(app, SignUpDataActivity.class).putExtra("mobile", MOBILE)).setup().get();
        idle();
        return screen;
    }

    private static void fillTexts(SignUpDataActivity screen) {
        screen.DriverName.setText("Ahmad Ali Saleh");
        screen.DriverEmail.setText("ahmad@mail.com");
        screen.CityName.setText("Riyadh");
        screen.BankAccountNo.setText("SA0380000000608010167519");
        screen.CarType.setText("Camry");
        screen.carPlate.setText("ABC 123");
    }

    /** The uploads and dates as done, without going through them again. */
    private static void setDocuments(SignUpDataActivity screen) {
        screen.ImagDariver = screen.ImagIdentity = screen.ImagLicense = "Uploads/x.jpg";
        screen.ImagDform = screen.Imagfront = screen.ImagBack = "Uploads/x.jpg";
        screen.IDDate = screen.LicenseDate = screen.FormeDate = true;
    }

    @Test
    public void driverSignsUpWithDocumentsAndBank() throws Exception {
        SignUpDataActivity screen = signUpScreen();
        fillTexts(screen);
        click(screen.BankName);
        RecyclerView banks = screen.view1.findViewById(R.id.recycleTitel);
        // Row 8 of the bank list is expected to be Al Rajhi Bank; the tap goes to that row's
        // layoutRow1 view.
        click(row(banks, 8).findViewById(R.id.layoutRow1));
        assertEquals(app.getString(R.string.Al_Rajhi_Bank), screen.BankName.getText().toString());
        // The two arrays pair by index: tapping uploads[i] and picking a photo must make shown[i]
        // visible and set uploads[i] to the success text.
        TextView[] uploads = {screen.DriverPic, screen.IDIdentity, screen.DrivingLicense, screen.Carform,
                screen.CarPicFront, screen.CarPicBack};
        TextView[] shown = {screen.DriverPicShow, screen.IDIdentityShow, screen.DrivingLicenseShow,
                screen.CarformShow, screen.CarPicFrontShow, screen.CarPicBackShow};
        for (int i = 0; i < uploads.length; i++) {
            click(uploads[i]);
            pickPhoto(screen);
            // Copied to a local so the lambda below captures an effectively final value instead of
            // the changing loop index.
            TextView show = shown[i];
            waitFor(() -> show.getVisibility() == View.VISIBLE);
            assertEquals(app.getString(R.string.Upload_successfully), uploads[i].getText().toString());
        }
        for (TextView date : new TextView[]{screen.IDIdentityDate, screen.DrivingLicenseDate, screen.CarformeDate}) {
            click(date);
            // A date 90 days ahead clears the over-thirty-days rule tested at the end of this
            // class.
            pickDate(90);
        }
        click(screen.SignUpButton);
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.messageto) != null);
        Dialog message = latestDialog();
        assertEquals(app.getString(R.string.Registered_successfully),
                ((TextView) message.findViewById(R.id.messageto)).getText().toString());

        // Signs in with the mobile-based address and password, so the new record can be read under
        // that account's uid.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(MOBILE + "@driver-accounts.example", MOBILE);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DriverData driver = read("Driver/" + uid, DriverData.class);
        // A new driver is stored inactive, with rate 5.0 and a sign-up time in GMT+3.
        assertFalse(driver.getIsActive());
        assertEquals(5.0, driver.getRate(), 0);
        assertEquals("Ahmad Ali Saleh", driver.getNmae());
        assertGmt3Now("dd/MM/yyyy hh:mm:ss a", driver.getSinUpDate());
        assertEquals(app.getString(R.string.Al_Rajhi_Bank), driver.getBankName());
        // The stored identity image name is built from the field name and a number.
        assertTrue(driver.getPicID().matches("Uploads/Mob_ImagIdentity_\\d+\\.jpg"));
        // 2592000000 ms is 30 days, so the stored form expiry must be more than 30 days ahead; the
        // 90 days picked above meets this.
        assertTrue(driver.getFormeDateMil() > System.currentTimeMillis() + 2592000000L);
        assertFalse(driver.getIDToken().isEmpty());

        click(message.findViewById(R.id.yesButt));
        assertNotNull(startedActivity(StartActivity.class));
    }

    @Test
    public void registeredMobileIsRefused() {
        // Creates a record for MOBILE and then signs out, so the sign-up below meets a mobile that
        // already exists.
        signedInDriver(false);
        FirebaseAuth.getInstance().signOut();
        SignUpDataActivity screen = signUpScreen();
        fillTexts(screen);
        setDocuments(screen);
        click(screen.SignUpButton);
        waitFor(() -> app.getString(R.string.phone_number_registered).equals(toastText()));
        // The stored name still holds the existing record's value, so the refused sign-up did not
        // overwrite it.
        assertEquals("Ahmad Ali Saleh Omar", ((Map<?, ?>) read("Driver/" + uid)).get("Nmae"));
    }

    @Test
    public void formChecksEachField() {
        SignUpDataActivity screen = signUpScreen();
        // With an empty form, every checked text field gets its error at once, but only the first
        // missing upload, the personal picture, is reported by toast.
        click(screen.SignUpButton);
        String required = app.getString(R.string.required);
        assertEquals(required, screen.DriverName.getError().toString());
        assertEquals(required, screen.DriverEmail.getError().toString());
        assertEquals(required, screen.CityName.getError().toString());
        assertEquals(required, screen.carPlate.getError().toString());
        assertEquals(app.getString(R.string.Upload_your_Personal_picture), toastText());

        screen.DriverName.setText("Ali");
        // The three-letter name and two-letter city are refused as too short, and ali@mail is
        // expected to fail the email check.
        screen.DriverEmail.setText("ali@mail");
        screen.CityName.setText("AB");
        screen.ImagDariver = "Uploads/x.jpg";
        click(screen.SignUpButton);
        assertEquals(app.getString(R.string.shorts), screen.DriverName.getError().toString());
        assertEquals(app.getString(R.string.Invalid_Email), screen.DriverEmail.getError().toString());
        assertEquals(app.getString(R.string.shorts), screen.CityName.getError().toString());
        // Once the personal picture is set, the next missing upload, the identity image, is
        // reported.
        assertEquals(app.getString(R.string.Upload_your_Identity_Image), toastText());

        fillTexts(screen);
        setDocuments(screen);
        // With everything else in place, a missing licence date alone gives its own toast.
        screen.LicenseDate = false;
        click(screen.SignUpButton);
        assertEquals(app.getString(R.string.Set_your_driving_expire_date), toastText());
        screen.LicenseDate = true;
        // Even after the documents pass, an empty car type is still caught, and no account has
        // been made at any step.
        screen.CarType.setText("");
        click(screen.SignUpButton);
        assertEquals(required, screen.CarType.getError().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void expiryMustBeOverThirtyDaysAhead() {
        SignUpDataActivity screen = signUpScreen();
        click(screen.IDIdentityDate);
        // A date 20 days ahead is refused with a toast and leaves IDDate false; 31 days ahead is
        // accepted.
        pickDate(20);
        assertEquals(app.getString(R.string.eroo_date_id), toastText());
        assertFalse(screen.IDDate);
        click(screen.IDIdentityDate);
        pickDate(31);
        assertTrue(screen.IDDate);
    }
}
