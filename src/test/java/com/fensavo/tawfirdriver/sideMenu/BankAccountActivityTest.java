/*
 * Checks the bank account screen for a driver who has no account saved yet. The screen shows the
 * totals and the empty form, and a bank picked from a list is saved with the number and city to
 * the driver's record. After saving, the form gives way to the saved details, and UpdateBank
 * reopens it to replace them. The second test checks that empty or short input is marked on each
 * field and that nothing is written.
 */
package com.fensavo.tawfirdriver.sideMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.fensavo.tawfirdriver.AppTestBase;
import com.fensavo.tawfirdriver.R;

import org.junit.Test;

public class BankAccountActivityTest extends AppTestBase {

    @Test
    public void driverWithoutAccountEntersOne() {
        signedInDriver(true);
        BankAccountActivity screen = start(BankAccountActivity.class);
        // The starting balances of the signed-in driver show as earnings and the share owed.
        assertEquals("100.0 SR", screen.totalEarning.getText().toString());
        assertEquals("20.0 SR", screen.TotalTawfir.getText().toString());
        // With no account yet, the entry form shows and there is nothing to cancel.
        assertEquals(View.VISIBLE, screen.NewBankData.getVisibility());
        assertEquals(View.GONE, screen.cancelData.getVisibility());

        click(screen.BankName);
        // Row 5 of the bank list is Riyad Bank, and row 8 below is Al Rajhi Bank.
        click(row(screen.recycleTitel, 5).findViewById(R.id.layoutRow1));
        screen.BankAccountNo.setText("SA0380000000608010167519");
        screen.CityName.setText("Jeddah");
        click(screen.addData);
        String driver = "Driver/" + uid + "/";
        assertEquals("SA0380000000608010167519", read(driver + "BankAccountNo"));
        assertEquals(app.getString(R.string.Riyad_Bank), read(driver + "BankName"));
        assertEquals("Jeddah", read(driver + "BankCity"));
        // After saving, the stored details replace the form.
        assertEquals(View.VISIBLE, screen.OldBankData.getVisibility());
        assertEquals(app.getString(R.string.Riyad_Bank), screen.BankNameData.getText().toString());

        // UpdateBank reopens the form; the city is kept from the first save.
        click(screen.UpdateBank);
        click(screen.BankName);
        click(row(screen.recycleTitel, 8).findViewById(R.id.layoutRow1));
        screen.BankAccountNo.setText("SA4420000001234567891234");
        click(screen.addData);
        assertEquals("SA4420000001234567891234", read(driver + "BankAccountNo"));
        assertEquals(app.getString(R.string.Al_Rajhi_Bank), read(driver + "BankName"));
        assertEquals(View.VISIBLE, screen.OldBankData.getVisibility());
    }

    @Test
    public void accountAndCityAreChecked() {
        signedInDriver(true);
        BankAccountActivity screen = start(BankAccountActivity.class);
        click(screen.addData);
        // All three empty fields are each marked required.
        assertEquals(app.getString(R.string.required), screen.BankName.getError().toString());
        assertEquals(app.getString(R.string.required), screen.BankAccountNo.getError().toString());
        assertEquals(app.getString(R.string.required), screen.CityName.getError().toString());
        // Seven digits and two letters are both rejected as too short.
        screen.BankAccountNo.setText("1234567");
        screen.CityName.setText("AB");
        click(screen.addData);
        assertEquals(app.getString(R.string.shorts), screen.BankAccountNo.getError().toString());
        assertEquals(app.getString(R.string.shorts), screen.CityName.getError().toString());
        // Nothing is saved: the account number keeps its "0000" and no city is written.
        assertEquals("0000", read("Driver/" + uid + "/BankAccountNo"));
        assertNull(read("Driver/" + uid + "/BankCity"));
    }
}
