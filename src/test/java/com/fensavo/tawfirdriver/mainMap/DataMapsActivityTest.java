/*
 * Tests the screen where a driver prices a package order. packageOffer puts a type 3 order and the
 * driver's location into SaveSetting's static fields and writes the order type before starting the
 * screen. offer types a price into the dialog, and sentOffer sends 25 SR for a 12 km order. The
 * tests check the route distance shown and the allowed fare range. They also check what happens to
 * the screen and the OrderOffer record when the offer is accepted, rejected, deleted or cancelled.
 */
package com.fensavo.tawfirdriver.mainMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fensavo.tawfirdriver.AppTestBase;
import com.fensavo.tawfirdriver.DataTrnsfer.OrderShort;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class DataMapsActivityTest extends AppTestBase {

    private DataMapsActivity packageOffer(double distanceKm) {
        signedInDriver(true);
        OrderShort order = new OrderShort();
        order.setOrderNo(2001);
        order.setOrderType(3);
        order.setOrderdistance(distanceKm);
        order.setOrderDetails("Documents to the bank");
        order.setSenderLati(24.70);
        order.setSenderLong(46.67);
        order.setReceiveLati(24.75);
        order.setReceiveLong(46.70);
        // The static fields are set before start so the screen finds the order and the driver
        // location when it opens.
        SaveSetting.orderShort = order;
        SaveSetting.LatiLocation = 24.7136;
        SaveSetting.LongLocation = 46.6753;
        write("Order/2001/orderType", 3);
        return start(DataMapsActivity.class);
    }

    private String offer(DataMapsActivity screen, String price) {
        click(screen.EditPrice);
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.oferEntry)).setText(price);
        click(dialog.findViewById(R.id.yesButt));
        // Returns the dialog's message text; after an out-of-range price it names the allowed
        // range.
        return ((TextView) dialog.findViewById(R.id.messageto)).getText().toString();
    }

    private DataMapsActivity sentOffer() {
        DataMapsActivity screen = packageOffer(12);
        offer(screen, "25");
        click(screen.ButtonOrder);
        return screen;
    }

    @Test
    public void routeDistanceComesFromTheDirectionsService() {
        DataMapsActivity screen = packageOffer(12);
        assertDeviceRingtoneKept();
        // The route distance is filled in later, so the test waits for the text to appear.
        waitFor(() -> screen.disCar.getText().length() > 0);
        float[] metres = new float[1];
        // The straight-line distance from the receiver point to the driver location serves as the
        // reference; the shown route distance must be within 0.05 km of it.
        Location.distanceBetween(24.75, 46.70, 24.7136, 46.6753, metres);
        String shown = screen.disCar.getText().toString();
        assertTrue(shown, shown.matches("\\d+\\.\\d\\d Km"));
        assertEquals(metres[0] / 1000, Double.parseDouble(shown.split(" ")[0]), 0.05);
        // The order's own distance, 12, is shown with one decimal.
        assertEquals("12.0 Km", screen.distOrder.getText().toString());
    }

    @Test
    public void offerMustLieInTheFareRange() {
        DataMapsActivity screen = packageOffer(12);
        click(screen.ButtonOrder);
        assertEquals(app.getString(R.string.Enter_your_offer_first), toastText());
        // For 12 km the range is 21 to 29 SR. 20.9 is refused with Wrong_Entry, 29.5 leaves the
        // price unset and 29.4 is accepted.
        String range = offer(screen, "20.9");
        assertTrue(range, range.endsWith(" 21 and 29 SR"));
        assertEquals(app.getString(R.string.Wrong_Entry), toastText());
        offer(screen, "29.5");
        assertEquals(app.getString(R.string.Your_Offer), screen.priceDel.getText().toString());
        offer(screen, "29.4");
        assertEquals("29.4 SR", screen.priceDel.getText().toString());
        // A lone dot is not a number, so it is refused and the last accepted price stays.
        offer(screen, ".");
        assertEquals(app.getString(R.string.Wrong_Entry), toastText());
        assertEquals("29.4 SR", screen.priceDel.getText().toString());

        DataMapsActivity near = packageOffer(8);
        // For 8 km the range is 17 to 24 SR, and 17 itself is accepted and shown with one decimal.
        assertTrue(offer(near, "17").endsWith(" 17 and 24 SR"));
        assertEquals("17.0 SR", near.priceDel.getText().toString());
    }

    @Test
    public void acceptedOfferOpensTheTrip() {
        DataMapsActivity screen = sentOffer();
        assertEquals(View.VISIBLE, screen.LayoutTimer.getVisibility());
        Map<?, ?> offer = (Map<?, ?>) read("OrderOffer/2001/" + uid);
        // A sent offer is stored under the order and the driver's uid with aceept 0, the price and
        // the driver's full name.
        assertEquals(0L, offer.get("aceept"));
        assertEquals(25.0, offer.get("offer"));
        assertEquals("Ahmad Ali Saleh Omar", offer.get("dName"));

        // Once aceept is set to 1, the screen clears every offer for the order, assigns the order
        // to this driver with state 1 and a GMT+3 time, and opens the trip.
        write("OrderOffer/2001/" + uid + "/aceept", 1);
        assertNull(read("OrderOffer/2001"));
        assertEquals(1L, read("Order/2001/orderState"));
        assertEquals(uid, read("Order/2001/idDriver"));
        assertGmt3Now("yyyy/MM/dd hh:mm:ss a", read("Order/2001/orderAcceptTime"));
        assertEquals(2001L, read("Driver/" + uid + "/HasOrder"));
        assertNotNull(startedActivity(TripActivity.class));
    }

    @Test
    public void rejectedOrDeletedOfferReturnsToTheMenu() {
        DataMapsActivity screen = sentOffer();
        // aceept 2 brings up the rejection notice; confirming it removes this offer and returns to
        // the menu.
        write("OrderOffer/2001/" + uid + "/aceept", 2);
        Dialog notice = latestDialog();
        assertEquals(app.getString(R.string.has_been_rejected),
                ((TextView) notice.findViewById(R.id.messageto)).getText().toString());
        click(notice.findViewById(R.id.yesButt));
        assertNull(read("OrderOffer/2001/" + uid));
        assertNotNull(startedActivity(MainMenuActivity.class));

        click(screen.ButtonOrder);
        // Deleting the offer record while it waits brings up the deleted notice.
        write("OrderOffer/2001/" + uid, null);
        assertEquals(app.getString(R.string.Order_has_been_deleted),
                ((TextView) latestDialog().findViewById(R.id.messageto)).getText().toString());
    }

    @Test
    public void cancelRemovesTheOffer() {
        DataMapsActivity screen = sentOffer();
        click(screen.CanselOffer);
        assertNull(read("OrderOffer/2001/" + uid));
        assertEquals(View.GONE, screen.LayoutTimer.getVisibility());
        assertNotNull(startedActivity(MainMenuActivity.class));

        destroy(screen);
        // Dialogs are counted before the OrdersDel broadcast; after destroy, the screen must show
        // no new one.
        int dialogs = ShadowDialog.getShownDialogs().size();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("OrdersDel"));
        idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
