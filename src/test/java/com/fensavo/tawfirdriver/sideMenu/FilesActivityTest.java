/*
 * Checks the driver documents screen, where each document's photo can be replaced and the car
 * plate and type edited. documents sets the ID expiry to 5 March 2027 before opening the screen.
 * replace picks a photo, waits for the date dialog that follows the upload, and answers it some
 * days ahead. The tests read the driver's record to see which uploads and dates were stored. They
 * also check that a near expiry date and a file that is not an image are refused.
 */
package com.fensavo.tawfirdriver.sideMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.fensavo.tawfirdriver.AppTestBase;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

public class FilesActivityTest extends AppTestBase {

    private FilesActivity documents() {
        signedInDriver(true);
        Calendar date = Calendar.getInstance();
        // clear() zeroes the time fields, so the stored millis fall at midnight of that day.
        date.clear();
        date.set(2027, Calendar.MARCH, 5);
        SaveSetting.driverData.setIDDateMil(date.getTimeInMillis());
        return start(FilesActivity.class);
    }

    /** Replaces a document's photo, then answers its date picker days ahead. */
    private void replace(FilesActivity screen, TextView show, int daysAhead) throws Exception {
        // Counts the open dialogs first so the wait ends when the date picker appears after the
        // upload.
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        click(show);
        pickPhoto(screen);
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().size() > dialogs);
        pickDate(daysAhead);
    }

    @Test
    public void replacedDocumentsAndDatesAreSaved() throws Exception {
        FilesActivity screen = documents();
        // The date shows as day/month/year.
        assertEquals("5/3/2027", screen.IDIdentityDate.getText().toString());
        assertEquals("ABC 123", screen.Plat.getText().toString());

        replace(screen, screen.DrivingLicenseShow, 60);
        String driver = "Driver/" + uid + "/";
        assertTrue(read(driver + "PicDriverLicene").toString().startsWith("Uploads/Mob_ImagLicense_"));
        assertEquals(SaveSetting.driverData.getLicenseDateMil(), read(driver + "LicenseDateMil"));
        // 2592000000 ms is 30 days, so the 60-day date must lie beyond that.
        assertTrue(SaveSetting.driverData.getLicenseDateMil() > System.currentTimeMillis() + 2592000000L);

        replace(screen, screen.CarformShow, 90);
        assertEquals(SaveSetting.driverData.getFormeDateMil(), read(driver + "FormeDateMil"));
        replace(screen, screen.IDIdentityShow, 120);
        assertEquals(SaveSetting.driverData.getIDDateMil(), read(driver + "IDDateMil"));

        // Car photos take no date, so the test waits only for the stored path.
        click(screen.CarPicFrontShow);
        pickPhoto(screen);
        waitFor(() -> read(driver + "CarPicFront") != null);

        replace(screen, screen.IDIdentityShow, 10);
        // An ID date 10 days ahead is refused with a toast.
        assertEquals(app.getString(R.string.eroo_date_id), toastText());

        // As on a device, a file that is not an image decodes to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File notes = new File(app.getCacheDir(), "notes.pdf");
        Files.write(notes.toPath(), "Not a picture".getBytes());
        click(screen.CarPicBackShow);
        pickFile(screen, notes);
        idle();
        assertEquals(app.getString(R.string.Wrong_Entry), toastText());
        // The file that failed to decode leaves CarBackPic unwritten.
        assertNull(read(driver + "CarPicBack"));
    }

    @Test
    public void plateAndTypeAreEditedAndMayNotBeEmpty() {
        FilesActivity screen = documents();
        click(screen.updatePlat);
        Dialog dialog = latestDialog();
        // Submitting an empty plate marks it required and keeps the old CarNo.
        click(dialog.findViewById(R.id.update));
        assertEquals(app.getString(R.string.required),
                ((EditText) dialog.findViewById(R.id.editUpdate)).getError().toString());
        assertEquals("ABC 123", read("Driver/" + uid + "/CarNo"));
        ((EditText) dialog.findViewById(R.id.editUpdate)).setText("XYZ 987");
        click(dialog.findViewById(R.id.update));
        assertEquals("XYZ 987", read("Driver/" + uid + "/CarNo"));
        assertEquals("XYZ 987", screen.Plat.getText().toString());

        click(screen.updateType);
        ((EditText) latestDialog().findViewById(R.id.editUpdate)).setText("Sonata");
        click(latestDialog().findViewById(R.id.update));
        assertEquals("Sonata", read("Driver/" + uid + "/CarType"));
        // Editing the type writes no ID picture.
        assertNull(read("Driver/" + uid + "/PicID"));
    }
}
