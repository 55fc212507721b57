/*
 * Tests the driver's main map screen and what it leads to. It covers going on and off duty, moving
 * the car marker with location fixes, and showing and answering incoming order offers. It also
 * covers opening the profile and past orders and logging out. Offers are written to
 * DriverOrder/<uid> after CallService has run. The offer panel, LayoutTimer, is checked along with
 * the Order, Driver and OrderShops records that accepting writes. Duty state is read through
 * SaveSetting, whose static fields the tests also set directly.
 */
package com.fensavo.tawfirdriver.mainMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fensavo.tawfirdriver.AppTestBase;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.StartActivity;
import com.fensavo.tawfirdriver.logIn.LoginActivity;
import com.fensavo.tawfirdriver.service.CallService;
import com.fensavo.tawfirdriver.sideMenu.OldOrdersActivity;
import com.fensavo.tawfirdriver.sideMenu.PastOrderActivity;
import com.fensavo.tawfirdriver.sideMenu.ProfileActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainMenuActivityTest extends AppTestBase {

    private MainMenuActivity onMap() {
        signedInDriver(true);
        return start(MainMenuActivity.class);
    }

    /**
     * Creates CallService, delivers one start command and idles so its work finishes; the offer
     * tests run it before writing any offer.
     */
    private void runCallService() {
        Robolectric.buildService(CallService.class).create().startCommand(0, 1);
        idle();
    }

    /**
     * GeoFire keeps a point under the key l as a latitude and longitude list.
     */
    private List<?> geoFirePoint() {
        return (List<?>) ((Map<?, ?>) read("DriverLocation/" + uid)).get("l");
    }

    private static void assertNear(double latitude, double longitude, LatLng point, double delta) {
        assertEquals(latitude, point.latitude, delta);
        assertEquals(longitude, point.longitude, delta);
    }

    /** Markers on the map besides the offer's home and shop markers. */
    private static int carMarkers(MainMenuActivity menu) throws ReflectiveOperationException {
        // The map's marker list is private, so it is read by reflection. It is copied before the
        // two offer markers are removed, which leaves the map's own list untouched.
        java.lang.reflect.Field markers = GoogleMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        List<?> onMap = new java.util.ArrayList<>((List<?>) markers.get(menu.mGoogleMap));
        onMap.removeAll(Arrays.asList(menu.MarkerHome, menu.MarkerShop));
        return onMap.size();
    }

    /**
     * Builds an offer with fixed values; in the panel, 3.46 km shows as 3.5 Km and 15.0 as 15.0
     * SR.
     */
    static Map<String, Object> offer(long orderNo, long type) {
        Map<String, Object> offer = new HashMap<>();
        offer.put("orderNo", orderNo);
        offer.put("orderType", type);
        offer.put("priceDeliver", 15.0);
        offer.put("orderdistance", 3.46);
        offer.put("ShopID", "shop7");
        offer.put("MainShopID", "main1");
        offer.put("senderName", "Sara Khalid");
        offer.put("senderLati", 24.70);
        offer.put("senderLong", 46.67);
        offer.put("receiveLati", 24.75);
        offer.put("receiveLong", 46.70);
        offer.put("accepted", false);
        return offer;
    }

    @Test
    public void dutyPublishesLocationAndFixesMoveTheCar() {
        MainMenuActivity menu = onMap();
        assertDeviceRingtoneKept();
        // A fix is given before the duty tap, because without one going on duty is refused, as
        // dutyNeedsAFixAndAPaidAccount shows.
        giveFix(24.7136, 46.6753);
        click(menu.work_Button);
        assertTrue(new SaveSetting(app).LoadWork());
        assertEquals(app.getString(R.string.Onـroad), menu.ToolBarTitle.getText().toString());
        // Going on duty starts CallService and publishes the last fix under DriverLocation.
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Arrays.asList(24.7136, 46.6753), geoFirePoint());

        runCallService();
        // Two fixes arrive two seconds apart. The stored position, the marker and the camera
        // follow the last one, the camera within 0.002 degrees.
        giveFix(24.7200, 46.6800);
        later(2);
        giveFix(24.7210, 46.6810);
        later(2);
        assertEquals(new LatLng(24.7210, 46.6810), menu.Postion_Now0);
        assertEquals(new LatLng(24.7210, 46.6810), menu.currentMArkerPos.getPosition());
        assertNear(24.7210, 46.6810, menu.mGoogleMap.getCameraPosition().target, 0.002);

        // With the map marked as touched and the camera moved far away, the location button clears
        // the flag and centres the camera on the car marker.
        SaveSetting.mMapIsTouched = true;
        menu.mGoogleMap.moveCamera(from -> new com.google.android.gms.maps.model.CameraPosition(new LatLng(1, 1), 5, 0, 0));
        click(menu.ImageLocation);
        assertFalse(SaveSetting.mMapIsTouched);
        assertEquals(menu.currentMArkerPos.getPosition(), menu.mGoogleMap.getCameraPosition().target);

        // A new instance reads the saved duty state and shows the on-road title.
        MainMenuActivity relaunched = start(MainMenuActivity.class);
        assertEquals(app.getString(R.string.Onـroad), relaunched.ToolBarTitle.getText().toString());

        click(menu.work_Button);
        assertFalse(new SaveSetting(app).LoadWork());
        assertEquals(app.getString(R.string.Offـroad), menu.ToolBarTitle.getText().toString());
        // Going off duty replaces the published point with a set point instead of removing it.
        assertEquals(Arrays.asList(35.756875, -43.119187), geoFirePoint());
    }

    @Test
    public void dutyNeedsAFixAndAPaidAccount() {
        MainMenuActivity menu = onMap();
        click(menu.work_Button);
        assertEquals(app.getString(R.string.enableـyourـgps), toastText());
        giveFix(24.7136, 46.6753);
        // A balance of 50 is refused, and the toast names 100.00 SR; duty stays off.
        SaveSetting.driverData.setAccountWork(50);
        click(menu.work_Button);
        assertEquals(app.getString(R.string.pay_account_first) + " 100.00 SR", toastText());
        assertFalse(new SaveSetting(app).LoadWork());
    }

    @Test
    public void shopOfferShowsAndAcceptOpensTheTrip() {
        MainMenuActivity menu = onMap();
        giveFix(24.7136, 46.6753);
        runCallService();
        // Both the order and the driver's offer are written, and the panel fills from the offer.
        write("Order/1001", offer(1001, 1));
        write("DriverOrder/" + uid, offer(1001, 1));
        assertEquals(View.VISIBLE, menu.LayoutTimer.getVisibility());
        assertEquals(app.getString(R.string.Twafire_Shops), menu.orderType.getText().toString());
        assertEquals("15.0 SR", menu.deliveryPrice.getText().toString());
        assertEquals("3.5 Km", menu.distance.getText().toString());

        click(menu.LayoutAccept);
        // Accepting marks the offer accepted and gives the order state 1, this driver's uid, the
        // short name Ahmad and a GMT+3 time. It also links the order to the driver, copies the
        // full name under the shop, and keeps the order in SaveSetting.OrderWork.
        assertEquals(true, read("DriverOrder/" + uid + "/accepted"));
        assertEquals(1L, read("Order/1001/orderState"));
        assertEquals(uid, read("Order/1001/idDriver"));
        assertEquals("Ahmad", read("Order/1001/driverName"));
        assertGmt3Now("yyyy/MM/dd hh:mm:ss a", read("Order/1001/orderAcceptTime"));
        assertEquals(1001L, read("Driver/" + uid + "/HasOrder"));
        assertEquals("Ahmad Ali Saleh Omar", read("OrderShops/shop7/1001/driverName"));
        assertNotNull(startedActivity(TripActivity.class));
        assertEquals(1001, SaveSetting.OrderWork.getOrderNo());
    }

    @Test
    public void otherShopAndPackageOffers() {
        MainMenuActivity menu = onMap();
        runCallService();
        write("Order/1002", offer(1002, 2));
        write("DriverOrder/" + uid, offer(1002, 2));
        click(menu.LayoutAccept);
        assertEquals(1L, read("Order/1002/orderState"));
        // Accepting a type 2 offer writes no OrderShops entry.
        assertNull(read("OrderShops"));
        assertNotNull(startedActivity(TripActivity.class));

        write("DriverOrder/" + uid, offer(1003, 3));
        // A type 3 offer shows Your_Offer instead of a price, and accepting it opens the pricing
        // screen without creating Order/1003.
        assertEquals(app.getString(R.string.Your_Offer), menu.deliveryPrice.getText().toString());
        click(menu.LayoutAccept);
        assertNotNull(startedActivity(DataMapsActivity.class));
        assertNull(read("Order/1003"));

        write("DriverOrder/" + uid, offer(1006, 2));
        // Left unanswered for 61 seconds, the offer is deleted and the panel hidden.
        later(61);
        assertNull(read("DriverOrder/" + uid));
        assertEquals(View.GONE, menu.LayoutTimer.getVisibility());
    }

    @Test
    public void declineAndTimeoutDeleteTheOffer() throws Exception {
        MainMenuActivity menu = onMap();
        runCallService();
        write("DriverOrder/" + uid, offer(1004, 2));
        click(menu.CanselOffer);
        assertNull(read("DriverOrder/" + uid));
        assertEquals(View.GONE, menu.LayoutTimer.getVisibility());

        write("DriverOrder/" + uid, offer(1005, 2));
        assertEquals(View.VISIBLE, menu.LayoutTimer.getVisibility());
        // While the offer shows, exactly one marker is on the map besides the home and shop
        // markers.
        assertEquals(1, carMarkers(menu));
        later(61);
        assertNull(read("DriverOrder/" + uid));
        assertEquals(View.GONE, menu.LayoutTimer.getVisibility());

        destroy(menu);
        // After destroy, a new offer no longer shows the panel.
        write("DriverOrder/" + uid, offer(1007, 2));
        assertEquals(View.GONE, menu.LayoutTimer.getVisibility());
    }

    @Test
    public void screenWithoutLocationPermissionPauses() {
        signedInDriver(true);
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Passes if the screen starts and is destroyed without throwing while location permissions
        // are denied.
        destroy(start(MainMenuActivity.class));
    }

    @Test
    public void profileShowsTheLastTwentyComments() {
        MainMenuActivity menu = onMap();
        for (int i = 1; i <= 25; i++) {
            Map<String, Object> comment = new HashMap<>();
            comment.put("Comment", "comment " + i);
            comment.put("nam", "N****");
            comment.put("pic", 2);
            comment.put("time", 1700000000000L + i);
            // Keys c01 to c25 are zero-padded so that they sort in number order. The profile keeps
            // the last 20, so the first one is comment 6.
            write("driverComment/" + uid + "/c" + (i < 10 ? "0" : "") + i, comment);
        }
        click(menu.profile_icon);
        Intent profile = startedActivity(ProfileActivity.class);
        assertEquals(20, SaveSetting.commentDatasUser.size());
        assertEquals("comment 6", SaveSetting.commentDatasUser.get(0).getComment());
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        assertEquals("Ahmad Ali Saleh Omar", ((TextView) screen.findViewById(R.id.NameDriver)).getText().toString());
        TextView first = row(screen.findViewById(R.id.recycler_comment), 0).findViewById(R.id.CommentTxt);
        // The comment row wraps the text in curly quotes.
        assertEquals("\u201ccomment 6\u201d", first.getText().toString());
    }

    @Test
    public void pastOrdersListTheLastFifteenPayments() {
        MainMenuActivity menu = onMap();
        // Seventeen payments, 1001 to 1017, are written; the last fifteen start at 1003.
        for (int no = 1001; no <= 1017; no++) {
            Map<String, Object> payment = new HashMap<>();
            payment.put("orderNo", no);
            payment.put("orderType", 1);
            payment.put("receiveAddress", "King Fahd Road, Riyadh, Exit 5, Building 12");
            payment.put("priceOrder", 42.5);
            payment.put("priceDeliver", 15.0);
            payment.put("driverPay", 12.0);
            payment.put("driverArriveTime", "2024/01/31 02:45:10 PM");
            payment.put("orderArriveTime", "2024/01/31 03:05:09 PM");
            payment.put("orderFinishTime", "2024/01/31 03:15:00 PM");
            write("Payment/" + uid + "/" + no, payment);
        }
        click(menu.pastOrder_icon);
        Intent past = startedActivity(PastOrderActivity.class);
        assertEquals(15, SaveSetting.OldOrder.size());
        assertEquals(1003, SaveSetting.OldOrder.get(0).getOrderNo());
        PastOrderActivity list = Robolectric.buildActivity(PastOrderActivity.class, past).setup().get();
        View first = row(list.findViewById(R.id.recycler_past_order), 0);
        // The address is cut to its first 25 characters.
        assertEquals("King Fahd Road, Riyadh, E", ((TextView) first.findViewById(R.id.SenderName)).getText().toString());
        // The row shows the finish time without seconds, and the total 42.5 + 15.0 = 57.50 SR with
        // two decimals.
        assertEquals("2024/01/31 03:15 PM", ((TextView) first.findViewById(R.id.pastdate)).getText().toString());
        assertEquals("57.50 SR", ((TextView) first.findViewById(R.id.pastprice)).getText().toString());
        click(row(list.findViewById(R.id.recycler_past_order), 1).findViewById(R.id.next));
        Intent details = startedActivity(OldOrdersActivity.class);
        // The details screen gets the tapped row's index under the postion extra. It shows the
        // arrive times without seconds and driverPay with one decimal.
        assertEquals(1, details.getIntExtra("postion", -1));
        OldOrdersActivity screen = Robolectric.buildActivity(OldOrdersActivity.class, details).setup().get();
        assertEquals("03:05 PM", ((TextView) screen.findViewById(R.id.time1)).getText().toString());
        assertEquals("02:45 PM", ((TextView) screen.findViewById(R.id.time2)).getText().toString());
        assertEquals("12.0 SR", ((TextView) screen.findViewById(R.id.priceDel)).getText().toString());
    }

    @Test
    public void logOutReturnsToLogin() {
        MainMenuActivity menu = onMap();
        click(menu.logout_icon);
        // Logging out clears the Firebase user, and StartActivity, finding no user, moves on to
        // the login screen.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent startIntent = startedActivity(StartActivity.class);
        Robolectric.buildActivity(StartActivity.class, startIntent).setup();
        idle();
        assertNotNull(startedActivity(LoginActivity.class));
    }
}
