/*
 * Lets a driver view an order on a map, propose a price and wait for the customer's answer. When
 * the map is ready, a directions request from the order's receive point to the driver's position
 * fills the distance labels and places three markers. A price must pass the dialog check before
 * the send button writes an offer under OrderOffer and starts listening to it with a two-minute
 * countdown. Acceptance claims the order and opens the trip screen; rejection, deletion, timeout
 * or a deletion broadcast shows a message and returns to the main menu. Shared data lives in
 * SaveSetting fields.
 */
package com.fensavo.tawfirdriver.mainMap;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.fensavo.tawfirdriver.DataTrnsfer.OfferData;
import com.fensavo.tawfirdriver.DataTrnsfer.OrderData;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.service.CallService;
import com.fensavo.tawfirdriver.service.CallServicePackeg;
import com.fensavo.tawfirdriver.uniti.DirectionsJSONParser;
import com.fensavo.tawfirdriver.uniti.MyContextWrapper;
import com.fensavo.tawfirdriver.uniti.MySingleton;
import com.valdesekamdem.library.mdtoast.MDToast;

import io.github.krtkush.lineartimer.LinearTimer;
import io.github.krtkush.lineartimer.LinearTimerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DataMapsActivity extends AppCompatActivity {
    GoogleMap mGoogleMap;
    SupportMapFragment mapFragment;
    GetDataChange getDataChange;
    LatLngBounds bounds;
    int padding;
    ArrayList<LatLng> points;
    FirebaseAuth mAthu;
    FirebaseUser firebaseUser;
    DatabaseReference database;
    /**
     * Becomes true only after SetPrice accepts an entry inside the allowed range; while it is
     * false the send button shows an error toast instead of sending an offer.
     */
    boolean setPrice = false;
    /**
     * Numeric form of the order number; OrderNum holds the same value as text and is the key used
     * under the OrderOffer and Order nodes.
     */
    long orNo = 0;
    String OrderNum = "0";
    /**
     * Set once the customer accepts this driver's offer; the rejection, deletion and broadcast
     * paths check it so an accepted driver is not sent back to the menu.
     */
    boolean Acepted = false;
    /**
     * Filled from the first two entries of the directions route; distance is divided by 1000 and
     * shown in km, so it is taken as metres.
     */
    String duration = "0";
    String distance = "0";
    Button ButtonOrder, CanselOffer;
    /**
     * Last offer parsed from the price dialog; it persists between dialog openings.
     */
    double offerValue = 0;
    TextView distOrder, disCar, priceDel, OrderDetails, timerText, offerPrice;
    LinearLayout EditPrice, LayoutTimer, mainLay;
    /**
     * Played on acceptance and on rejection or deletion respectively; both stay null when the
     * write-settings permission is missing or the platform is older than Android 6, and every
     * caller checks for null.
     */
    Ringtone ringtone, ringtone2;
    Intent intentSer;
    Intent intentSerPackage;
    LinearTimer linearTimer;
    LinearTimerView linearTimerVi;
    /**
     * Points at OrderOffer/<order number>/<driver uid>, the driver's own offer; valueEventListener
     * is attached to it only after an offer is sent.
     */
    Query queryOrder;
    ValueEventListener valueEventListener;
    IntentFilter filter;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved language so strings and layouts resolve in that
        // language for this activity.
        super.attachBaseContext(MyContextWrapper.onAttach(newBase, new SaveSetting(newBase).LoadLang()));
    }

    /**
     * Must run before any listener touches the views, the Firebase references or queryOrder; it
     * reads the order number from SaveSetting.orderShort and needs a signed-in user, because the
     * uid is part of the query path.
     */
    private void PrepareData() {
        distOrder = findViewById(R.id.distOrder);
        disCar = findViewById(R.id.disCar);
        priceDel = findViewById(R.id.priceDel);
        ButtonOrder = findViewById(R.id.ButtonOrder);
        EditPrice = findViewById(R.id.EditPrice);
        OrderDetails = findViewById(R.id.OrderDetails);
        LayoutTimer = findViewById(R.id.LayoutTimer);
        mainLay = findViewById(R.id.mainLay);
        linearTimerVi = findViewById(R.id.linearTimer);
        timerText = findViewById(R.id.timerText);
        offerPrice = findViewById(R.id.offerPrice);
        CanselOffer = findViewById(R.id.CanselOffer);
        database = FirebaseDatabase.getInstance().getReference();
        mAthu = FirebaseAuth.getInstance();
        firebaseUser = mAthu.getCurrentUser();

        // Assigns OrderNum and parses it back into orNo in one step, e.g. order 1042 gives
        // OrderNum "1042" and orNo 1042.
        orNo = Long.parseLong(OrderNum = String.valueOf(SaveSetting.orderShort.getOrderNo()));

        queryOrder = database.child("OrderOffer").child(OrderNum)
                .child(firebaseUser.getUid());


        intentSer = new Intent(this, CallService.class);
        intentSerPackage = new Intent(this, CallServicePackeg.class);
        // The call service is stopped if running, and the package service is stopped if running
        // and then started again, so it restarts fresh for this screen.
        if (isMyServiceRunning()) {
            stopService(intentSer);
        }
        if (isMyServiceRunningPackeg()) {
            stopService(intentSerPackage);
        }
        startService(intentSerPackage);
        // Sounds are loaded only when the app may write system settings; otherwise the system
        // settings screen for this package is opened and the ringtones remain null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                Uri notification = Uri.parse("android.resource://" + this.getPackageName() + "/raw/notific");
                ringtone = RingtoneManager.getRingtone(this, notification);
                Uri notification2 = Uri.parse("android.resource://" + this.getPackageName() + "/raw/cancel_notify");
                ringtone2 = RingtoneManager.getRingtone(this, notification2);
            }
            else {
                //request permission from user if the app hasn't got the required permission
                Intent intent =  new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
            }
        }

        // Progress bar over 120000 ms, matching the two-minute countdown started by
        // StartOrderHint.
        linearTimer = new LinearTimer.Builder()
                .linearTimerView(linearTimerVi).duration(120000).build();

        // Starts with the order details visible and the waiting timer hidden.
        LayoutTimer.setVisibility(View.GONE);
        mainLay.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_maps);
        PrepareData();
        //على شان يعرض الخريطة
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Route, markers and camera framing all happen in the callback, so mGoogleMap is set
        // before GetRoad and SetMarker use it.
        mapFragment.getMapAsync(onMapReadyCallback());

        OrderDetails.setText(SaveSetting.orderShort.getOrderDetails());
        getDataChange = new GetDataChange();
        filter = new IntentFilter();
        // send event order delet
        filter.addAction("OrdersDel");
        // Listens on the local broadcast manager for the OrdersDel action; onDestroy removes this
        // registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(getDataChange, filter);

        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A null value means the driver's offer node was removed, which is treated as the
                // order being deleted unless the offer was already accepted.
                if (snapshot.getValue() != null) {
                    OfferData offerData = snapshot.getValue(OfferData.class);
                    assert offerData != null;
                    // Aceept values: 1 accepts this offer, 2 rejects it, anything else (0 as
                    // written on send) means the customer has not answered yet, so the screen
                    // keeps waiting.
                    int Acept =(int) offerData.getAceept();
                    switch (Acept) {
                        case 1:
                            // Acepted is set before the order's offers are deleted, so a null
                            // snapshot or deletion broadcast arriving afterwards does not reach
                            // GotoMenu. Removing OrderOffer/<order number> drops every driver's
                            // offer for this order, not only this one.
                            Acepted = true;
                            database.child("OrderOffer").child(OrderNum).setValue(null);
                            GotoOrder();
                            break;
                        case 2:
                            if (!Acepted)
                                GotoMenu(getString(R.string.has_been_rejected));
                            break;
                        default:

                            break;
                    }
                } else {
                    if (!Acepted)
                        GotoMenu(getString(R.string.Order_has_been_deleted));
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A cancelled read is handled like a deleted order.
                GotoMenu(getString(R.string.Order_has_been_deleted));
            }
        };

        ButtonOrder.setText(R.string.Send_Offer);
        // Until a price passes the dialog check, the price label shows a red prompt instead of a
        // value.
        setPrice = false;
        priceDel.setText(R.string.Your_Offer);
        priceDel.setTextColor(getResources().getColor(R.color.red2));

        EditPrice.setOnClickListener((view) -> {
            SetPrice();
        });
        ButtonOrder.setOnClickListener((view) -> {
            // Sending writes an offer with Aceept 0, this driver's uid, name, rate and price,
            // switches to the waiting layout, then attaches the listener and starts both timers.
            if (setPrice) {
                LayoutTimer.setVisibility(View.VISIBLE);
                mainLay.setVisibility(View.GONE);

                OfferData offer = new OfferData();
                offer.setAceept(0);
                offer.setiDDriv(firebaseUser.getUid());
                offer.setOffer(offerValue);
                offer.setdName(SaveSetting.driverData.getNmae());
                offer.setRate(SaveSetting.driverData.getRate());
                database.child("OrderOffer").child(OrderNum)
                        .child(firebaseUser.getUid()).setValue(offer);

                queryOrder.addValueEventListener(valueEventListener);
                StartOrderHint();
            } else {
                MDToastU(getString(R.string.Enter_your_offer_first));
            }
        });
        CanselOffer.setOnClickListener((view) -> {
            // Detaches the listener and stops the countdown first, so deleting the offer below
            // cannot fire the deleted-order message, then removes this driver's offer and opens
            // the main menu.
            queryOrder.removeEventListener(valueEventListener);
            if (SaveSetting.countDownTimer2 != null)
                SaveSetting.countDownTimer2.cancel();

            LayoutTimer.setVisibility(View.GONE);
            mainLay.setVisibility(View.VISIBLE);
            database.child("OrderOffer").child(OrderNum)
                    .child(firebaseUser.getUid()).setValue(null);
            startActivity(new Intent(this, MainMenuActivity.class));
        });

    }

    public OnMapReadyCallback onMapReadyCallback() {
        return new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                // Clears earlier markers and applies the raw style before anything is drawn.
                mGoogleMap.clear();
                mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(DataMapsActivity.this, R.raw.style_json));
                //put location for mark
                LatLng origin = new LatLng(SaveSetting.orderShort.getReceiveLati(),
                        SaveSetting.orderShort.getReceiveLong());
                // origin is the order's receive point and dest is the driver's current position,
                // so the route distance shown in disCar is the driver's distance to that point.
                LatLng dest = new LatLng(SaveSetting.LatiLocation, SaveSetting.LongLocation);

                // Centres on the driver at zoom 16 until SetMarker animates to the bounds of all
                // three markers.
                CameraUpdate cameraUpdate = CameraUpdateFactory.
                        newCameraPosition(CameraPosition.builder(mGoogleMap.getCameraPosition())
                                .target(dest)
                                .zoom(16f).build());
                mGoogleMap.moveCamera(cameraUpdate);

                // Getting URL to the Google Directions API
                String url = getDirectionsUrl(origin, dest);
                GetRoad(url);
            }
        };
    }

    /**
     * Builds a request of the form UrlDirection +
     * "json?origin=lat,lng&destination=lat,lng&departure_time=now&traffic_model=pessimistic&key=...";
     * departure_time=now with the pessimistic model asks the Directions service for a travel time
     * based on current traffic.
     */
    public String getDirectionsUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        String departure_time = "departure_time=now";
        String driving = "traffic_model=pessimistic";
        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + departure_time +
                "&" + driving + "&key=" + SaveSetting.APIDIRECTION;

        // Output format
        String output = "json";

        return SaveSetting.UrlDirection + output + "?" + parameters;
    }

    /**
     * Shows a short error-styled toast moved 300 pixels down from its default position.
     */
    private void MDToastU(String message) {
        MDToast mdToast = MDToast.makeText(getApplicationContext(), message,
                MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR);
        mdToast.setGravity(Gravity.NO_GRAVITY, 0, 300);
        mdToast.show();
    }

    /**
     * Runs the directions request on the shared Volley queue; it is only issued from onMapReady,
     * so mGoogleMap is set when SetMarker runs. Network errors are ignored, leaving the labels and
     * markers unset.
     */
    private void GetRoad(String url) {
        StringRequest request = new StringRequest(url, response -> {
            try {
                DirectionsJSONParser parser = new DirectionsJSONParser();
                List<List<HashMap<String, String>>> routes = parser.parse(new JSONObject(response));
                // Each route resets points, so only the last route's coordinates remain; within a
                // route, entry 0 carries the distance, entry 1 the duration and the rest are
                // lat/lng pairs.
                for (int i = 0; i < routes.size(); i++) {
                    if (points == null) {
                        points = new ArrayList<>();
                    } else {
                        points.clear();
                    }
                    points = new ArrayList<>();

                    List<HashMap<String, String>> path = routes.get(i);
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);
                        if (j == 0) {  // Get distance from the list
                            distance = point.get("distance");
                        } else if (j == 1) { // Get duration from the list
                            duration = point.get("duration");
                        } else {
                            double lat = Double.parseDouble(Objects.requireNonNull(point.get("lat")));
                            double lng = Double.parseDouble(Objects.requireNonNull(point.get("lng")));
                            LatLng position = new LatLng(lat, lng);
                            points.add(position);
                        }

                    }
                }
                // Route distance divided by 1000 and shown with two decimals, e.g. "4350" becomes
                // "4.35" km; with no routes, distance keeps its earlier value, "0" at first, which
                // shows 0.00.
                double dis = Double.parseDouble(Objects.requireNonNull(distance)) / 1000d;
                // The order's own distance is shown with one decimal, e.g. 7.26 becomes "7.3".
                String dis1 = String.format(Locale.ENGLISH, "%.1f", SaveSetting.orderShort.getOrderdistance()) + " " + getResources().getString(R.string.Km);
                distOrder.setText(dis1);
                String dis2 = String.format(Locale.ENGLISH, "%.2f", dis) + " " + getResources().getString(R.string.Km);
                disCar.setText(dis2);
                // Markers are added only after a successful parse, so a JSON error leaves the map
                // without them.
                SetMarker();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {

        });
        MySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Adds sender, receiver and driver markers with icons drawn from a layout, locks gestures so
     * the framing stays fixed, and animates the camera to fit all three.
     */
    private void SetMarker() {
        LatLng send = new LatLng(SaveSetting.orderShort.getSenderLati(), SaveSetting.orderShort.getSenderLong());
        LatLng rec = new LatLng(SaveSetting.orderShort.getReceiveLati(), SaveSetting.orderShort.getReceiveLong());
        LatLng dri = new LatLng(SaveSetting.LatiLocation, SaveSetting.LongLocation);
        MarkerOptions options = new MarkerOptions().position(send).title("").draggable(false)
                .flat(false);
        MarkerOptions options2 = new MarkerOptions().position(rec).title("").draggable(false)
                .flat(false);
        MarkerOptions options3 = new MarkerOptions().position(dri).title("").draggable(false)
                .flat(false);
        options.icon(BitmapDescriptorFactory.fromBitmap(createStoreMarkerCar(R.drawable.home_icon2)));
        options2.icon(BitmapDescriptorFactory.fromBitmap(createStoreMarkerCar(R.drawable.shop_icon)));
        options3.icon(BitmapDescriptorFactory.fromBitmap(createStoreMarkerCar(R.drawable.car_driver)));
        mGoogleMap.addMarker(options);
        mGoogleMap.addMarker(options2);
        mGoogleMap.addMarker(options3);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(false);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);
        bounds = LatLngBounds.builder().include(rec).include(send).include(dri).build();
        // Padding is 17% of screen width, truncated, e.g. a 1080 px wide screen gives 183 px.
        padding = (int) (getResources().getDisplayMetrics().widthPixels * 0.17);
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        mGoogleMap.animateCamera(cu);
    }

    /**
     * Inflates the marker layout with the given drawable, measures it with UNSPECIFIED specs to
     * get its natural size, lays it out and draws it into an ARGB_8888 bitmap; without measure and
     * layout the measured size would be zero.
     */
    private Bitmap createStoreMarkerCar(int res) {
        @SuppressLint("InflateParams") View markerLayout = getLayoutInflater().inflate(R.layout.store_marker_layout2, null);
        ImageView markerImage = markerLayout.findViewById(R.id.marker_image2);
        markerImage.setImageResource(res);
        markerLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        markerLayout.layout(0, 0, markerLayout.getMeasuredWidth(), markerLayout.getMeasuredHeight());
        final Bitmap bitmap = Bitmap.createBitmap(markerLayout.getMeasuredWidth(),
                markerLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        markerLayout.draw(canvas);
        return bitmap;
    }

    /**
     * Opens a non-cancelable dialog stating the allowed offer range; an accepted value is stored
     * in offerValue, shown in both price labels and sets setPrice so the send button works.
     */
    private void SetPrice() {
        Dialog dialog = new Dialog(DataMapsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.offer_order);
        //set text alert
        TextView messageto = dialog.findViewById(R.id.messageto);
        Button yesButt = dialog.findViewById(R.id.yesButt);
        Button NoButt = dialog.findViewById(R.id.NoButt);
        EditText oferEntry = dialog.findViewById(R.id.oferEntry);
        oferEntry.setText(null);

        //set price
        double lastPric;
        double Distanc = SaveSetting.orderShort.getOrderdistance();
        // Distance beyond Pricelimit is charged at Pricerate on top of PriceDeliver, e.g. 10 km
        // with limit 5, rate 2 and base 15 gives 25; up to the limit only the base price applies.
        if (Distanc > SaveSetting.Pricelimit) {
            lastPric = ((Distanc - SaveSetting.Pricelimit) * SaveSetting.Pricerate) + SaveSetting.PriceDeliver;
        } else {
            lastPric = SaveSetting.PriceDeliver;
        }
        // The range runs from the computed price plus 2 to 40% above that, e.g. 25 gives 27 to
        // 37.8, displayed as 27 and 38.
        double price1 = lastPric + 2;
        double price2 = price1 + (price1 * 0.4);

        String s1 = String.format(Locale.ENGLISH, "%.0f", price1);
        String s2 = String.format(Locale.ENGLISH, "%.0f", price2) + " " +
                getResources().getString(R.string.SR);
        messageto.setText(getString(R.string.Enter_your_order_offer_between) + " " + s1 + " " +
                getString(R.string.and) + " " + s2);
        // Closing with No keeps any earlier accepted offer and setPrice unchanged.
        NoButt.setOnClickListener((view) -> {
            dialog.dismiss();
        });
        yesButt.setOnClickListener((view) -> {

            String check = oferEntry.getText().toString();
            if (!TextUtils.isEmpty(check)) {
                // An entry that is not a number, such as ".", is a wrong entry.
                try { offerValue = Double.parseDouble(check); } catch (NumberFormatException e) { offerValue = 0; }
            }
            // The check uses the unrounded bounds, so 29.4 is accepted even though the message
            // shows 29. An empty entry leaves offerValue at its previous value, so an earlier valid
            // offer passes again.
            if (offerValue >= price1 && offerValue <= price2) {
                setPrice = true;
                String val1 = String.format(Locale.ENGLISH, "%.1f", offerValue) + " " + getString(R.string.S_R);
                priceDel.setText(val1);
                priceDel.setTextColor(getResources().getColor(R.color.black));
                offerPrice.setText(val1);
                dialog.dismiss();
            } else {
                MDToastU(getString(R.string.Wrong_Entry));
            }
        });
        dialog.show();
    }

    /**
     * Starts the 120-second countdown, which ends in the rejection message if no answer arrives,
     * and the linear progress bar; the countdown is kept in SaveSetting.countDownTimer2 so the
     * cancel, accept and reject paths can stop it.
     */
    public void StartOrderHint() {
        SaveSetting.countDownTimer2 = new CountDownTimer(120000 , 1000) {
            @Override
            public void onTick(long l) {
                // Remaining milliseconds as mm:ss, e.g. 95000 gives minute 1 and second 35, shown
                // as "01:35".
                long minute = (l / 60000) % 60;
                long second = (l / 1000) % 60;
                String val1 = String.format(Locale.ENGLISH, "%02d", minute) + ":" + String.format(Locale.ENGLISH, "%02d", second);
                timerText.setText(val1);

            }

            @Override
            public void onFinish() {
                GotoMenu(getString(R.string.has_been_rejected));
            }
        }.start();

        // A state code of 0 starts the existing 120000 ms bar; any other state replaces it with a
        // new 180000 ms bar and starts that.
        if (linearTimer.getState().getStaus() == 0) {
            if (linearTimer.getState().getStaus() == 1) {
                linearTimer.resetTimer();
            } else {
                linearTimer.startTimer();
            }
        } else {
            linearTimer = new LinearTimer.Builder()
                    .linearTimerView(linearTimerVi).duration(180000).build();
            linearTimer.startTimer();
        }
    }

    /**
     * Claims the order: stops listening and counting, writes state 1 and this driver's details
     * into Order/<order number>, stamps the accept time, records the order in the driver's
     * HasOrder both remotely and in SaveSetting, then loads the order for the trip screen.
     */
    private void GotoOrder() {
        queryOrder.removeEventListener(valueEventListener);
        if (SaveSetting.countDownTimer2 != null)
            SaveSetting.countDownTimer2.cancel();
        LayoutTimer.setVisibility(View.GONE);
        mainLay.setVisibility(View.VISIBLE);
        // Only the first space-separated word of the driver's name is stored, so a two-word name
        // keeps just its first word.
        String[] driarray = (SaveSetting.driverData.getNmae()).split(" ");
        database.child("Order").child(OrderNum).child("orderState").setValue(1);
        database.child("Order").child(OrderNum).child("idDriver").setValue(firebaseUser.getUid());
        database.child("Order").child(OrderNum).child("carNo").setValue(SaveSetting.driverData.getCarNo());
        database.child("Order").child(OrderNum).child("carType").setValue(SaveSetting.driverData.getCarType());
        database.child("Order").child(OrderNum).child("driverMobile").setValue(SaveSetting.driverData.getMobile());
        database.child("Order").child(OrderNum).child("driverName").setValue(driarray[0]);
        database.child("Order").child(OrderNum).child("driverRate").setValue(SaveSetting.driverData.getRate());
        database.child("Order").child(OrderNum).child("picDriver").setValue(SaveSetting.driverData.getPicDriver());
        Calendar calendar = Calendar.getInstance();
        // Accept time is formatted in GMT+3 on a 12-hour clock with an AM/PM marker, using the
        // pattern yyyy/MM/dd hh:mm:ss a.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+3:00"));
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a"
                , Locale.ENGLISH);
        sdf.setTimeZone(calendar.getTimeZone());
        String OrderAcceptTime = sdf.format(calendar.getTime());
        database.child("Order").child(OrderNum).child("orderAcceptTime").setValue(OrderAcceptTime);
        // GetOrderData reads HasOrder from SaveSetting, so the local copy must be set before it is
        // called.
        database.child("Driver").child(firebaseUser.getUid()).child("HasOrder").setValue(SaveSetting.orderShort.getOrderNo());
        SaveSetting.driverData.setHasOrder(SaveSetting.orderShort.getOrderNo());
        // ringtone is only set when the write-settings permission was granted
        if (ringtone != null)
            ringtone.play();
        GetOrderData();
    }

    /**
     * Shared exit for rejection, deletion and timeout: detaches the listener and stops the
     * countdown so no later snapshot or timeout repeats the message, then plays the cancel sound
     * if loaded and shows the message.
     */
    private void GotoMenu(String message) {
        queryOrder.removeEventListener(valueEventListener);
        if (SaveSetting.countDownTimer2 != null)
            SaveSetting.countDownTimer2.cancel();
        LayoutTimer.setVisibility(View.GONE);
        mainLay.setVisibility(View.VISIBLE);
        if (ringtone2 != null)
            ringtone2.play();
        MessageWarrinig(message);

    }

    /**
     * The dialog cannot be cancelled, so the driver leaves only through its button, which deletes
     * this driver's offer and opens the main menu.
     */
    public void MessageWarrinig(String message) {
        Dialog dialog = new Dialog(DataMapsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.message_warrinning2);
        dialog.show();
        TextView messageto = dialog.findViewById(R.id.messageto);
        Button yesButt = dialog.findViewById(R.id.yesButt);
        messageto.setText(message);
        yesButt.setOnClickListener((view) -> {
            database.child("OrderOffer").child(OrderNum)
                    .child(firebaseUser.getUid()).setValue(null);
            dialog.dismiss();
            startActivity(new Intent(this, MainMenuActivity.class));
        });

    }

    /**
     * Reads the claimed order once; when it exists it is stored in SaveSetting.OrderWork before
     * TripActivity starts, while a missing order or a cancelled read leaves the driver on this
     * screen.
     */
    private void GetOrderData() {
        database.child("Order").child(String.valueOf(SaveSetting.driverData.getHasOrder()))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        if (snapshot.getValue() != null) {
                            SaveSetting.OrderWork = snapshot.getValue(OrderData.class);
                            Intent intent = new Intent(DataMapsActivity.this, TripActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
    }


    /**
     * Handles OrdersDel broadcasts: an IsOrder extra of false, or no extra at all, shows the
     * deleted-order message unless the offer was already accepted.
     */
    class GetDataChange extends BroadcastReceiver {
        private static final String OrdersDel = "OrdersDel";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Objects.equals(action, OrdersDel)) {
                boolean IsOrder = intent.getBooleanExtra("IsOrder", false);
                if (!IsOrder) {
                    if (!Acepted)
                        GotoMenu(getString(R.string.Order_has_been_deleted));
                }
            }
        }


    }

    /**
     * onResume registers the receiver with the activity context for the same filter, separately
     * from the local broadcast registration in onCreate; onPause removes that context
     * registration.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(getDataChange);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(getDataChange, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the local broadcast registration made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(getDataChange);
    }

    /**
     * Scans running services for CallServicePackeg by class name; returns false when the activity
     * manager is unavailable.
     */
    private boolean isMyServiceRunningPackeg() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (CallServicePackeg.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans running services for CallService by class name; returns false when the activity
     * manager is unavailable.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (CallService.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * The back key never leaves this screen; leaving goes through the cancel button, a result
     * dialog or the trip screen.
     */
    @Override
    public void onBackPressed() {
    }
}
