/*
 * Drives the trip screen through a live order and checks each step against the order record in the
 * database. trip writes an accepted order, opens TripActivity, and starts CallServiceTrip beside
 * it, because the service keeps SaveSetting.OrderWork in step with the database. confirm presses
 * the state button and accepts its dialog, which moves orderState one or more steps depending on
 * order type and payment. The tests also cover the photo and bill checks, the order being
 * cancelled, and the chat hint and chat screen. They finish with the details screen's map links
 * and the call button's permission check.
 */
package com.fensavo.tawfirdriver.mainMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fensavo.tawfirdriver.AppTestBase;
import com.fensavo.tawfirdriver.DataTrnsfer.OrderData;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.service.CallServiceTrip;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TripActivityTest extends AppTestBase {
    /**
     * Database path of the single order that every test works on.
     */
    private static final String ORDER = "Order/3001";
    /**
     * Kept so a test can stop the service separately from the screen.
     */
    private ServiceController<CallServiceTrip> service;

    /** An accepted order of type, the driver on it, its trip screen and CallServiceTrip running. */
    private TripActivity trip(long type, boolean cash) {
        signedInDriver(true);
        Map<String, Object> order = new HashMap<>();
        order.put("orderNo", 3001);
        order.put("orderType", type);
        // State 1 is the accepted order; "00" in the picture fields means no picture yet, which
        // the tests wait on below.
        order.put("orderState", 1);
        order.put("cashPAY", cash);
        order.put("priceDeliver", 20.0);
        order.put("priceOrder", 0);
        order.put("billPic", "00");
        order.put("itemPic", "00");
        order.put("billConfirm", false);
        order.put("idSender", "user9");
        order.put("senderName", "Sara Khalid");
        order.put("senderRate", 4.0);
        order.put("sendermobile", "0500000001");
        order.put("senderAddress", "Olaya Street 10");
        order.put("receiveAddress", "Tawfir Market, Malaz");
        order.put("orderDetails", "Two bags of rice");
        order.put("senderLati", 24.70);
        order.put("senderLong", 46.67);
        order.put("receiveLati", 24.75);
        order.put("receiveLong", 46.70);
        write(ORDER, order);
        write("Driver/" + uid + "/HasOrder", 3001);
        SaveSetting.driverData.setHasOrder(3001);
        // OrderWork is read back from the database so it matches the record the screen and service
        // watch.
        SaveSetting.OrderWork = read(ORDER, OrderData.class);
        // Places the driver's own position near the sender point before the screen opens.
        SaveSetting.LatiLocation = 24.7136;
        SaveSetting.LongLocation = 46.6753;
        TripActivity screen = start(TripActivity.class);
        // The service starts after the screen exists; idle then runs the work both have posted.
        service = Robolectric.buildService(CallServiceTrip.class).create().startCommand(0, 1);
        idle();
        return screen;
    }

    /**
     * The state button only opens a dialog; the step is written when its yes button is pressed.
     */
    private static void confirm(TripActivity screen) {
        click(screen.BouttonState);
        click(latestDialog().findViewById(R.id.yesButt));
    }

    private Object state() {
        return read(ORDER + "/orderState");
    }

    @Test
    public void shopOrderRunsThroughEveryStep() throws Exception {
        TripActivity screen = trip(1, true);
        assertDeviceRingtoneKept();
        assertEquals(app.getString(R.string.confirm_arrive_to_items_place), screen.BouttonState.getText().toString());
        confirm(screen);
        assertEquals(2L, state());
        // The arrival time is stamped in GMT+3 in 12-hour form with AM/PM.
        assertGmt3Now("yyyy/MM/dd hh:mm:ss a", read(ORDER + "/driverArriveTime"));
        assertEquals(app.getString(R.string.Send_bill), screen.BouttonState.getText().toString());

        click(screen.PrintCheck);
        pickPhoto(screen);
        // BillPic stays "00" until the upload finishes, so the test waits for it to change.
        waitFor(() -> !"00".equals(screen.BillPic));
        screen.BillValueETet.setText("42.5");
        confirm(screen);
        assertEquals(3L, state());
        assertEquals(42.5, read(ORDER + "/priceOrder"));
        assertEquals(screen.BillPic, read(ORDER + "/billPic"));
        // Before the customer confirms the bill, the price shows the delivery fee alone.
        assertEquals("20.0 SR", screen.priceOrde.getText().toString());

        // The customer's confirmation is simulated in the database; the total then shows 42.5 bill
        // + 20 delivery = 62.5.
        write(ORDER + "/billConfirm", true);
        write(ORDER + "/orderState", 4);
        assertEquals("62.5 SR", screen.priceOrde.getText().toString());
        assertEquals(app.getString(R.string.an_invoice_confirmed), screen.ConfirmCheckUsrTXT.getText().toString());

        click(screen.ItemPic);
        pickPhoto(screen);
        // The item photo counts as uploaded once its stored path appears.
        waitFor(() -> read(ORDER + "/itemPic").toString().startsWith("Uploads/Mob_ImagItem_"));
        confirm(screen);
        assertEquals(5L, state());
        confirm(screen);
        assertEquals(6L, state());
        // A cash order stops at state 6 to confirm collecting the payment.
        assertEquals(app.getString(R.string.Confirm_collect_payment), screen.BouttonState.getText().toString());
        confirm(screen);
        assertEquals(7L, state());
        confirm(screen);
        assertEquals(8L, state());
        Map<?, ?> payment = (Map<?, ?>) read("Payment/" + uid + "/3001");
        // The payment record stores the driver's 16 (80% of 20) with the bill and fee.
        assertEquals(16.0, payment.get("driverPay"));
        assertEquals(42.5, payment.get("priceOrder"));
        assertEquals(20.0, payment.get("priceDeliver"));
        assertNotNull(startedActivity(RateUserActivity.class));
    }

    @Test
    public void stepsNeedTheirPhotosAndBillValue() throws Exception {
        TripActivity screen = trip(2, true);
        // Jumps straight to state 2 so the checks can be hit without earlier steps.
        write(ORDER + "/orderState", 2);
        click(screen.BouttonState);
        assertEquals(app.getString(R.string.Take_picture_for_bill), toastText());
        click(screen.PrintCheck);
        pickPhoto(screen);
        waitFor(() -> !"00".equals(screen.BillPic));
        click(screen.BouttonState);
        assertEquals(app.getString(R.string.Enter_Bill_Value_please), toastText());
        // A bill value of 0 is refused like an empty one.
        screen.BillValueETet.setText("0");
        click(screen.BouttonState);
        assertEquals(app.getString(R.string.Enter_Bill_Value_please), toastText());
        // State 4 needs an item picture; without one the state stays at 4.
        write(ORDER + "/orderState", 4);
        click(screen.BouttonState);
        assertEquals(app.getString(R.string.Upload_one_order_picture), toastText());
        assertEquals(4L, state());
        // Back at state 3 with a stored bill picture, an empty value is still refused.
        write(ORDER + "/billPic", screen.BillPic);
        write(ORDER + "/orderState", 3);
        screen.BillValueETet.setText("");
        click(screen.BouttonState);
        assertEquals(app.getString(R.string.Enter_Bill_Value_please), toastText());
    }

    @Test
    public void serviceFollowsTheDriversOrderUntilStopped() {
        TripActivity screen = trip(1, true);
        // With the screen gone, a cancelled state leaves HasOrder at 3001; clearing it is the
        // screen's job, as cancelledOrderShowsTheNotice shows.
        destroy(screen);
        write(ORDER + "/orderState", 10);
        assertEquals(3001L, read("Driver/" + uid + "/HasOrder"));

        Map<String, Object> next = new HashMap<>();
        next.put("orderNo", 3002);
        next.put("orderState", 2);
        write("Order/3002", next);
        SaveSetting.driverData.setHasOrder(3002);
        // The running service picks up the order named by driverData's HasOrder and loads it into
        // OrderWork.
        later(5);
        assertEquals(3002, SaveSetting.OrderWork.getOrderNo());

        // Once the service is destroyed, later writes no longer reach OrderWork, which stays at
        // state 2.
        service.destroy();
        later(6);
        write("Order/3002/orderState", 3);
        assertEquals(2, SaveSetting.OrderWork.getOrderState());
    }

    @Test
    public void packageAndCardOrdersSkipSteps() {
        TripActivity screen = trip(3, false);
        // Two GPS fixes in turn; the driver marker must follow the latest one.
        giveFix(24.7200, 46.6800);
        later(2);
        giveFix(24.7210, 46.6810);
        later(2);
        assertEquals(new LatLng(24.7210, 46.6810), screen.currentMArkerPos.getPosition());
        confirm(screen);
        // A package order skips the shop and bill steps: state 1 goes straight to 4.
        assertEquals(4L, state());
        write(ORDER + "/orderState", 5);
        confirm(screen);
        // A card order skips collecting the payment: state 5 goes to 7.
        assertEquals(7L, state());
        assertEquals(app.getString(R.string.Finish_order), screen.BouttonState.getText().toString());
    }

    @Test
    public void cancelledOrderShowsTheNotice() {
        TripActivity screen = trip(1, true);
        // State 10 means cancelled: the screen clears HasOrder and shows a notice whose yes button
        // returns to the main menu.
        write(ORDER + "/orderState", 10);
        TextView message = latestDialog().findViewById(R.id.messageto);
        assertEquals(app.getString(R.string.User_has_been), message.getText().toString());
        assertEquals(0L, read("Driver/" + uid + "/HasOrder"));
        click(latestDialog().findViewById(R.id.yesButt));
        assertNotNull(startedActivity(MainMenuActivity.class));
    }

    /**
     * Writes a customer message (noSender 1; the driver's are 2) keyed by its time, as yet unread.
     */
    private void customerMessage(long time, String text) {
        Map<String, Object> message = new HashMap<>();
        message.put("textMsg", text);
        message.put("noSender", 1);
        message.put("doRead", false);
        message.put("msgTime", time);
        write("Chat/3001/" + time, message);
    }

    @Test
    public void chatSendsAndShowsTheCustomersMessages() {
        TripActivity screen = trip(1, true);
        Calendar noon = Calendar.getInstance();
        noon.set(2024, Calendar.JANUARY, 31, 12, 58, 0);
        long first = noon.getTimeInMillis();
        // Written newest first; the chat must still list them by time, 45 minutes apart.
        customerMessage(first + 45 * 60000L, "I am at the gate");
        customerMessage(first, "Please ring the bell");
        assertEquals(View.VISIBLE, screen.HintLayoutChat.getVisibility());
        // Unread customer messages raise the hint with "!" and are then marked doRead.
        assertEquals("!", screen.chatNo.getText().toString());
        assertEquals(true, read("Chat/3001/" + first + "/doRead"));

        click(screen.LaypoytChat);
        Intent chat = startedActivity(ChatActivity.class);
        ChatActivity chatScreen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertDeviceRingtoneKept();
        TextView upper = row(chatScreen.findViewById(R.id.recycler_chat), 0).findViewById(R.id.textView2);
        TextView lower = row(chatScreen.findViewById(R.id.recycler_chat), 1).findViewById(R.id.textView2);
        assertEquals("Please ring the bell", upper.getText().toString());
        assertEquals("I am at the gate", lower.getText().toString());
        chatScreen.myMessage.setText("On my way");
        click(chatScreen.Sendchat);
        Map<?, ?> chatNode = (Map<?, ?>) read("Chat/3001");
        // Two customer messages plus the reply; its key is generated, so the loop searches all
        // entries for it.
        assertEquals(3, chatNode.size());
        boolean sent = false;
        for (Object value : chatNode.values()) {
            Map<?, ?> entry = (Map<?, ?>) value;
            sent |= "On my way".equals(entry.get("textMsg")) && Long.valueOf(2).equals(entry.get("noSender"));
        }
        assertTrue(sent);
        // The shared chat list holds all three messages.
        assertEquals(3, SaveSetting.listChat.size());
    }

    @Test
    public void orderDetailsShowTheOrderAndOpenTheMap() {
        trip(1, true);
        OrderDetailsActivity details = start(OrderDetailsActivity.class);
        // Shows the customer's first name with the rest masked and the stored 4.0 rating.
        assertEquals("Sara *****", details.UserName.getText().toString());
        assertEquals(4.0f, details.ratingUsr.getRating(), 0);
        assertEquals("Olaya Street 10", details.AddressSemder.getText().toString());
        assertEquals("Tawfir Market, Malaz", details.AddressResiv.getText().toString());
        assertEquals("Two bags of rice", details.OrderDetailsTXT.getText().toString());
        assertEquals(app.getString(R.string.cash), details.paymentOrde.getText().toString());
        assertEquals("20.0 SR", details.priceOrde.getText().toString());
        click(details.LayoutItem);
        // The item place opens the receive point and the user row opens the sender point; 46.70
        // prints as 46.7.
        assertEquals("geo:0,0?q=24.75,46.7", shadowOf(app).getNextStartedActivity().getData().toString());
        click(details.LayoutUser);
        assertEquals("geo:0,0?q=24.7,46.67", shadowOf(app).getNextStartedActivity().getData().toString());
    }

    @Test
    public void callNeedsThePermission() {
        TripActivity screen = trip(1, true);
        // Drains the intents started during setup so the next check sees only the call.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens opened so far
        }
        click(screen.LayoutCall);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0500000001", call.getData().toString());
        // With CALL_PHONE denied, pressing call starts nothing.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        click(screen.LayoutCall);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
