/*
 * Checks the rating screen shown after a delivered order. Submitting a star rating settles the
 * driver's balances and closes the order record. It also folds the new stars into the customer's
 * stored rating and saves any comment, then restarts the app. finishedOrder builds the order in
 * memory, and the tests read the database to check the writes. A cash order and a card order move
 * the accounts in opposite directions, and the screen refuses to save until a rating is given.
 */
package com.fensavo.tawfirdriver.mainMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fensavo.tawfirdriver.AppTestBase;
import com.fensavo.tawfirdriver.DataTrnsfer.OrderData;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.StartActivity;

import org.junit.Test;

import java.util.Map;

public class RateUserActivityTest extends AppTestBase {

    /**
     * Builds a finished order with a 20 delivery fee and a customer rated 4.0, marks it as the
     * driver's current order, and opens the rating screen; cash picks which account the settlement
     * moves.
     */
    private RateUserActivity finishedOrder(boolean cash) {
        signedInDriver(true);
        OrderData order = new OrderData();
        order.setOrderNo(3001);
        order.setPriceDeliver(20);
        order.setCashPAY(cash);
        order.setSenderRate(4.0);
        order.setIdSender("user9");
        order.setSenderName("Sara Khalid");
        SaveSetting.OrderWork = order;
        SaveSetting.driverData.setHasOrder(3001);
        return start(RateUserActivity.class);
    }

    @Test
    public void ratingSettlesTheAccountsAndRatesTheCustomer() {
        RateUserActivity screen = finishedOrder(true);
        // The driver's share is 80% of the delivery fee: 20 × 0.8 = 16.0.
        assertEquals(app.getString(R.string.You_earning) + " 16.0 SR", screen.earningMony.getText().toString());
        // Only the customer's first name is shown; the rest is masked.
        assertEquals("Sara *****", screen.NameRater.getText().toString());
        screen.ratingBar.setRating(4);
        screen.Addcomment.setText("Kind customer");
        click(screen.RateButton);
        String driver = "Driver/" + uid + "/";
        // Taken against starting balances of 100 and 20, a cash order adds the 16 share to Account
        // and the remaining 4 of the 20 fee to AccountWork.
        assertEquals(116.0, read(driver + "Account"));
        assertEquals(24.0, read(driver + "AccountWork"));
        assertEquals(4.0, read(driver + "TripDone"));
        assertEquals(0L, read(driver + "HasOrder"));
        // State 9 and a HasOrder of 0 release the driver from the order.
        assertEquals(9L, read("Order/3001/orderState"));
        assertEquals(4.0, read("Order/3001/userRating"));
        assertEquals("Kind customer", read("Order/3001/userComment"));
        // rateU is a weighted mean, so it is compared within a tolerance.
        assertEquals(4.0, (Double) read("Users/user9/rateU"), 1e-9);
        Map<?, ?> comments = (Map<?, ?>) read("userComment/user9");
        // Each comment sits under a generated key, so the only child is taken.
        assertEquals("Kind customer", ((Map<?, ?>) comments.values().iterator().next()).get("Comment"));
        assertNotNull(startedActivity(StartActivity.class));
    }

    @Test
    public void cardOrderLowersTheCompanyAccountAndRatingIsRequired() {
        RateUserActivity screen = finishedOrder(false);
        click(screen.RateButton);
        // Without stars the screen shows a toast and writes nothing under the order.
        assertEquals(app.getString(R.string.please_rate), toastText());
        assertNull(read("Order/3001"));
        screen.ratingBar.setRating(5);
        click(screen.RateButton);
        // On a card order the driver's 16 comes out of AccountWork: 20 − 16 = 4.
        assertEquals(4.0, read("Driver/" + uid + "/AccountWork"));
        // The stored 4.0 weighs 100 and the new 5 weighs 10: (400 + 50) / 110 ≈ 4.09.
        assertEquals((400 + 50) / 110.0, (Double) read("Users/user9/rateU"), 1e-9);
        // An empty comment is saved as "0" on the order and adds no userComment entry.
        assertEquals("0", read("Order/3001/userComment"));
        assertNull(read("userComment/user9"));
    }
}
