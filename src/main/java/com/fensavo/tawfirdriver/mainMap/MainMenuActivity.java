/*
 * Runs the driver's main map screen: it shows the driver's own car marker, switches the driver
 * between working and not working, and presents incoming delivery offers for a 60-second accept
 * window. Location fixes from the fused provider go into shared static fields on SaveSetting, and
 * SaveSetting also carries the current order, driver data and timers between screens and services.
 * A BroadcastReceiver reacts to "Orders" broadcasts by showing or clearing an offer, and to
 * "LocationDriver" broadcasts by moving and rotating the car marker. Accepting an offer writes the
 * driver's details to the Firebase order and then opens the trip or map screen. The GeoFire node
 * "DriverLocation" gets the real position while working and a fixed coordinate otherwise.
 */
package com.fensavo.tawfirdriver.mainMap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.fensavo.tawfirdriver.DataTrnsfer.CommentDatas;
import com.fensavo.tawfirdriver.DataTrnsfer.DriverPayment;
import com.fensavo.tawfirdriver.DataTrnsfer.OrderData;
import com.fensavo.tawfirdriver.DataTrnsfer.ShopOrderData;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.StartActivity;
import com.fensavo.tawfirdriver.service.CallService;
import com.fensavo.tawfirdriver.service.CallServicePackeg;
import com.fensavo.tawfirdriver.service.CallServiceTrip;
import com.fensavo.tawfirdriver.sideMenu.BankAccountActivity;
import com.fensavo.tawfirdriver.sideMenu.FilesActivity;
import com.fensavo.tawfirdriver.sideMenu.LangaugeActivity;
import com.fensavo.tawfirdriver.sideMenu.PastOrderActivity;
import com.fensavo.tawfirdriver.sideMenu.ProfileActivity;
import com.fensavo.tawfirdriver.uniti.MyContextWrapper;
import com.fensavo.tawfirdriver.uniti.StateBarText;
import com.valdesekamdem.library.mdtoast.MDToast;

import io.github.krtkush.lineartimer.LinearTimer;
import io.github.krtkush.lineartimer.LinearTimerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class MainMenuActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback {
    LocationRequest mLocationRequest;
    FrameLayout.LayoutParams paramsNavigation;
    DrawerLayout drawer;
    /**
     * Request code passed to startResolutionForResult in EnableGPSAutoMatically and matched again
     * in onActivityResult to restart location updates after the user turns location on.
     */
    int LOCATION_SETTINGS_REQUEST_CODE = 2001;
    /**
     * HasLocation becomes true after any successful fix. Cancel comes from the launching intent's
     * "Cancel" extra; when it is true, onMapReady shows a notice dialog, and closing that dialog
     * sets it back to false.
     */
    boolean HasLocation = false, Cancel = false;
    SaveSetting sv;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    LinearLayout language_icon, bank_icon, document_icon, logout_icon, pastOrder_icon;
    LinearLayout profile_icon;
    TextView timerText, orderType, deliveryPrice, distance, NameDriver, ToolBarTitle;
    Button CanselOffer;
    ImageView work_Button, ImageLocation, PicDriver;
    SupportMapFragment mapFragment;
    GoogleMap mGoogleMap;
    Marker MarkerHome, MarkerShop, currentMArkerPos;
    private LocationCallback locationCallback;
    private FusedLocationProviderClient mFusedLocationClient;
    DatabaseReference Ref;
    /**
     * Current and previous car positions, used to compute the marker's heading and its animation
     * start point. Postion_befor0 stays null until the first "LocationDriver" broadcast, which
     * seeds it with the current position.
     */
    LatLng Postion_Now0 = new LatLng(0,0), Postion_befor0;
    /**
     * Heading in degrees, from 0 up to but not including 360, last computed by
     * bearingBetweenLocations and applied as the car marker's rotation.
     */
    float bearing = 0;
    DatabaseReference database;
    FirebaseAuth mAthu;
    FirebaseUser firebaseUser;
    GeoFire geoFire;
    //==================================================
    LinearTimer linearTimer;
    LinearTimerView linearTimerVi;
    LinearLayout LayoutTimer, LayoutAccept;
    /**
     * Stays null unless writing system settings is allowed on API 23 or higher. It is played on
     * every countdown tick while an offer is shown.
     */
    Ringtone ringtone;
    /**
     * Camera padding and bounds from the most recent SetMarker call, covering the two order points
     * and the driver's position.
     */
    int padding;
    LatLngBounds bounds;
    //===================================================
    GetDataChange getDataChange;
    IntentFilter filter;
    /**
     * Wraps the base context in the language saved in settings before any resources load, so every
     * string on this screen uses that locale.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.onAttach(newBase, new SaveSetting(newBase).LoadLang()));
    }

    /**
     * Builds the screen, starts location tracking, restores the saved working state and wires
     * every button. The early return after the permission check skips everything below it when
     * neither location permission is granted, including Firebase setup and all click listeners.
     */
    @SuppressLint("StaticFieldLeak")
      @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Hides the standard drawer icon and shows a custom menu icon instead. A click on that
        // icon opens the drawer from the start edge.
        toggle.setDrawerIndicatorEnabled(false);
        //========set icon close and open to drawer in toolbar and take space
        toggle.setHomeAsUpIndicator(R.drawable.ic_main_menu);
        toggle.setToolbarNavigationClickListener(v -> drawer.openDrawer(GravityCompat.START));
        //=============================================================================*/
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        DisplayMetrics displayMets = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMets);
        // The drawer is sized to the full screen height plus 20 pixels, so it reaches past the
        // display's reported height.
        int SCREEN_HEIGHT = displayMets.heightPixels + 20;
        language_icon = navigationView.findViewById(R.id.language_icon);
        bank_icon = navigationView.findViewById(R.id.bank_icon);
        document_icon = navigationView.findViewById(R.id.document_icon);
        logout_icon = navigationView.findViewById(R.id.logout_icon);
        profile_icon = navigationView.findViewById(R.id.profile_icon);
        pastOrder_icon = navigationView.findViewById(R.id.pastOrder_icon);
        // Clears any acceptance left over from an earlier offer before this screen can show a new
        // one.
        SaveSetting.OrderAccept = false;
        paramsNavigation = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        paramsNavigation.height = SCREEN_HEIGHT;
        drawer.setLayoutParams(paramsNavigation);
        //=====================================================================================
        StateBarText.setSystemBarTh(this,true);
        //==========================================================
        intentSer = new Intent(this, CallService.class);
        intentSerPackage = new Intent(this, CallServicePackeg.class);
        intentSerTrip= new Intent(this, CallServiceTrip.class);
        // Stops the package and trip services if they are running, so that only CallService,
        // started below when working, belongs to this screen.
        if (isMyServiceRunningPackeg()) { stopService(intentSerPackage); }
        if (isMyServiceRunningTrip()) { stopService(intentSerTrip); }

        // Registers the receiver with LocalBroadcastManager for the "Orders" and "LocationDriver"
        // actions. onResume also registers the same object with the context itself, and onDestroy
        // removes the local registration.
        getDataChange = new GetDataChange();
        filter = new IntentFilter();
        filter.addAction("Orders");
        filter.addAction("LocationDriver");
        LocalBroadcastManager.getInstance(MainMenuActivity.this).registerReceiver(getDataChange, filter);
        //====================================loding View =================================================
        work_Button = findViewById(R.id.work_Button);
        ToolBarTitle = findViewById(R.id.ToolBarTitle);
        //======order ======
        linearTimerVi = findViewById(R.id.linearTimer);
        LayoutTimer= findViewById(R.id.LayoutTimer);
        timerText= findViewById(R.id.timerText);
        orderType = findViewById(R.id.orderType);
        deliveryPrice = findViewById(R.id.deliveryPrice);
        distance = findViewById(R.id.distance);
        LayoutAccept = findViewById(R.id.LayoutAccept);
        CanselOffer = findViewById(R.id.CanselOffer);
        ImageLocation = findViewById(R.id.ImageLocation);
        PicDriver = findViewById(R.id.PicDriver);
        NameDriver = findViewById(R.id.NameDriver);

        // The bar timer runs for 60000 ms, the same length as the text countdown in
        // StartOrderHint.
        linearTimer = new LinearTimer.Builder()
                .linearTimerView(linearTimerVi)
                .duration(60000)
                .build();

        sv = new SaveSetting(this);
        Cancel = getIntent().getBooleanExtra("Cancel", false);

        // On API 23 or higher, the notification sound is loaded from the raw resource "notific"
        // only when writing system settings is allowed. Otherwise the system screen for granting
        // that permission opens, and the ringtone stays null for this run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                Uri uri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + "notific");
                ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
            }
            else {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        String UrlPic = SaveSetting.UrlData + SaveSetting.driverData.getPicDriver();
        Picasso.get().load(UrlPic).into(PicDriver);
        // Builds a display name from the first and fourth space-separated words of the driver's
        // name. For example, "A B C D" becomes "A D", and "A B C" stays "A". splited[0] is used
        // again later as the driverName written to the order.
        String[] splited = SaveSetting.driverData.getNmae().split(" ");
        String UserName = "";
        if (splited[0].length()>0) {
            UserName = splited[0];
        }
        if(splited.length>3){
            if (splited[3].length()>0) {
                UserName += " "+splited[3] ;
            }
        }

        NameDriver.setText(UserName);
        LayoutTimer.setVisibility(View.GONE);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapMain);
        mapFragment.getMapAsync(this);

        // initialize fusedLocationClient
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Seeds the shared coordinates from the last known fix, if one exists, so the work switch
        // and the first marker can use a position before live updates arrive.
        mFusedLocationClient.getLastLocation().addOnCompleteListener(this, task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                SaveSetting.LatiLocation = task.getResult().getLatitude();
                SaveSetting.LongLocation = task.getResult().getLongitude();
                HasLocation = true;
            }
        });
        // Each batch of fixes overwrites the shared latitude and longitude, so the last location
        // in the batch wins. The live requests are started by startLocationUpdates.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                for (Location location : locationResult.getLocations()) {
                    SaveSetting.LatiLocation = location.getLatitude();
                    SaveSetting.LongLocation = location.getLongitude();
                    HasLocation= true;

                }
            }
        };
        // Location updates are requested only when Play services report SUCCESS.
        // EnableGPSAutoMatically is also the only place that builds mLocationRequest.
        if (googleServicesAvailabile()) { EnableGPSAutoMatically(); }
        // =========================================================================
        database = FirebaseDatabase.getInstance().getReference();
        mAthu = FirebaseAuth.getInstance();
        firebaseUser = mAthu.getCurrentUser();
        Ref = database.child("DriverLocation");
        geoFire = new GeoFire(Ref);
        // Restores the saved working state. Going to work needs a non-zero latitude and an account
        // value below 50: for example, 49.9 passes, while 50 shows a toast with the amount
        // formatted to two decimals and saves working as false.
        if (sv.LoadWork()){
            if ( SaveSetting.LatiLocation != 0) {
                if (SaveSetting.driverData.getAccountWork() < 50){
                    work_Button.setImageDrawable(getResources().getDrawable(R.drawable.work_on));
                    if (isMyServiceRunning()) { stopService(intentSer); }
                    startService(intentSer);
                    ToolBarTitle.setText(R.string.Onـroad);
                    // The GeoFire write is keyed by the signed-in user's uid. Its completion
                    // callback is empty, so write errors are not reported.
                    geoFire.setLocation(firebaseUser.getUid(), new GeoLocation(SaveSetting.LatiLocation, SaveSetting.LongLocation),
                            (key, error) -> {

                            });
                }else{
                    sv.SaveWork(false);
                    MDToastU(getString(R.string.pay_account_first)+" "+String.format(Locale.ENGLISH,"%.2f",SaveSetting.driverData.getAccount()) + " "+ getString(R.string.S_R));
                }
            }else{
                MDToastU(getString(R.string.enableـyourـgps));
            }
        }else{
            // When not working, any running CallService is stopped and GeoFire gets a fixed
            // coordinate pair instead of the device position.
            work_Button.setImageDrawable(getResources().getDrawable(R.drawable.off_work));
            if (isMyServiceRunning()) { stopService(intentSer); }
            ToolBarTitle.setText( R.string.Offـroad);
            geoFire.setLocation(firebaseUser.getUid(), new GeoLocation(35.756875,-43.119187),
                    (key, error) -> {

                    });
        }
        // Toggles working. Going off work clears the order markers, stops the service, redraws the
        // car and writes the fixed coordinate. Going on work applies the same GPS and account
        // checks as at startup before saving true, restarting CallService and publishing the real
        // position.
        work_Button.setOnClickListener(v -> {
            if (sv.LoadWork()){
                sv.SaveWork(false);
                work_Button.setImageDrawable(getResources().getDrawable(R.drawable.off_work));
                if (MarkerHome != null) { MarkerHome.remove();}
                if (MarkerShop != null) { MarkerShop.remove();}
                if (isMyServiceRunning()) { stopService(intentSer); }
                ToolBarTitle.setText(getString(R.string.Offـroad));
                if (currentMArkerPos!=null){currentMArkerPos.remove();}
                // createMarker needs mGoogleMap, which is only set once onMapReady has run.
                currentMArkerPos = createMarker(SaveSetting.LatiLocation,SaveSetting.LongLocation);
                geoFire.setLocation(firebaseUser.getUid(), new GeoLocation(35.756875,-43.119187),
                        (key, error) -> {
                        });
            }else{
                if ( SaveSetting.LatiLocation != 0) {
                    if (SaveSetting.driverData.getAccountWork() < 50){
                        sv.SaveWork(true);
                        work_Button.setImageDrawable(getResources().getDrawable(R.drawable.work_on));
                        if (isMyServiceRunning()) { stopService(intentSer); }
                        startService(intentSer);
                        ToolBarTitle.setText(getString(R.string.Onـroad));
                        if (currentMArkerPos!=null){currentMArkerPos.remove();}
                        currentMArkerPos = createMarker(SaveSetting.LatiLocation,SaveSetting.LongLocation);
                        geoFire.setLocation(firebaseUser.getUid(), new GeoLocation(SaveSetting.LatiLocation, SaveSetting.LongLocation),
                                (key, error) -> {
                                });
                    }else{
                        MDToastU(getString(R.string.pay_account_first)+" "+String.format(Locale.ENGLISH,"%.2f",SaveSetting.driverData.getAccount()) + " "+ getString(R.string.S_R));
                    }
                }else{
                    MDToastU(getString(R.string.enableـyourـgps));
                }
            }
        });
        // Accepts the shown offer. It stops the countdown and sets OrderAccept first, so that a
        // countdown finishing afterwards does not delete the offer. It then hides the panel, flags
        // DriverOrder/<uid>/accepted and continues according to the order type.
        LayoutAccept.setOnClickListener(view -> {
            if(SaveSetting.countDownTimer!=null){ SaveSetting.countDownTimer.cancel(); }
            SaveSetting.OrderAccept = true;
            LayoutTimer.setVisibility(View.GONE);
            // A timer in status 0 is started again; any other status replaces it with a fresh
            // 60-second timer and starts that one.
            if (linearTimer.getState().getStaus()==0){
                if (linearTimer.getState().getStaus()==1){ linearTimer.resetTimer(); }
                else {  linearTimer.startTimer();}
            }else{
                linearTimer = new LinearTimer.Builder()
                        .linearTimerView(linearTimerVi)
                        .duration(60000)
                        .build();
                linearTimer.startTimer();
            }
            database.child("DriverOrder").child(firebaseUser.getUid()).child("accepted").setValue(true);
            // Type 3 opens DataMapsActivity with no order writes here. Type 1 writes the driver's
            // fields to Order/<orderNo>, adds a record under OrderShops and opens the trip. Every
            // other type writes the same Order fields without the OrderShops record.
            if (SaveSetting.orderShort.getOrderType() == 3){
                startActivity(new Intent(MainMenuActivity.this, DataMapsActivity.class));
            }else if(SaveSetting.orderShort.getOrderType() == 1){
                String OrderNumber = String.valueOf(SaveSetting.orderShort.getOrderNo());
                database.child("Order").child(OrderNumber).child("orderState").setValue(1);
                database.child("Order").child(OrderNumber).child("idDriver").setValue(firebaseUser.getUid());
                database.child("Order").child(OrderNumber).child("carNo").setValue(SaveSetting.driverData.getCarNo());
                database.child("Order").child(OrderNumber).child("carType").setValue(SaveSetting.driverData.getCarType());
                database.child("Order").child(OrderNumber).child("driverMobile").setValue(SaveSetting.driverData.getMobile());
                database.child("Order").child(OrderNumber).child("driverName").setValue(splited[0]);
                database.child("Order").child(OrderNumber).child("driverRate").setValue(SaveSetting.driverData.getRate());
                database.child("Order").child(OrderNumber).child("picDriver").setValue(SaveSetting.driverData.getPicDriver());

                // The accept time is formatted as 12-hour clock time with an AM/PM marker in a
                // fixed GMT+3 zone, for example "2020/01/05 03:04:05 PM". getTimeInMillis is epoch
                // milliseconds, which the zone does not change.
                Calendar calendar = Calendar.getInstance();
                TimeZone StandardTime = TimeZone.getTimeZone("GMT+3:00");
                calendar.setTimeZone(StandardTime);
                long currentTimeInMilliseconds = calendar.getTimeInMillis();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a", Locale.ENGLISH);
                simpleDateFormat.setTimeZone(calendar.getTimeZone());
                String orderAcceptTime = simpleDateFormat.format(calendar.getTime());
                database.child("Order").child(OrderNumber).child("orderAcceptTime").setValue(orderAcceptTime);

                // Stores the order number both in Firebase and locally; GetOrderData reads the
                // local value to know which order to load.
                database.child("Driver").child(firebaseUser.getUid()).child("HasOrder").setValue(SaveSetting.orderShort.getOrderNo());
                SaveSetting.driverData.setHasOrder(SaveSetting.orderShort.getOrderNo());

                // Copies the offer's sender, pricing and shop fields together with the driver's
                // full name. Both the start and finish dates get the acceptance time, and
                // orderState starts at 1, matching the Order node.
                ShopOrderData orderData = new ShopOrderData();
                orderData.setOrderNo(SaveSetting.orderShort.getOrderNo());
                orderData.setOrderState(1L);
                orderData.setSenderName(SaveSetting.orderShort.getSenderName());
                orderData.setSendermobile(SaveSetting.orderShort.getSendermobile());
                orderData.setDriverName(SaveSetting.driverData.getNmae());
                orderData.setDriverMobile(SaveSetting.driverData.getMobile());
                orderData.setOrderDetails(SaveSetting.orderShort.getOrderDetails());
                orderData.setPriceOrder(SaveSetting.orderShort.getPriceOrder());
                orderData.setCashPAY(SaveSetting.orderShort.getCashPAY());
                orderData.setMainShopID(SaveSetting.orderShort.getMainShopID());
                orderData.setShopID(SaveSetting.orderShort.getShopID());
                orderData.setOrderDateStart(currentTimeInMilliseconds);
                orderData.setOrderDateFinished(currentTimeInMilliseconds);
                // The shop record is stored under OrderShops/<shopID>/<orderNo>, and setValue
                // replaces whatever was at that key.
                database.child("OrderShops").child(SaveSetting.orderShort.getShopID()).child(String.valueOf(SaveSetting.orderShort.getOrderNo())).setValue(orderData);
                GetOrderData();
            }else{
                String OrderNumber = String.valueOf(SaveSetting.orderShort.getOrderNo());
                database.child("Order").child(OrderNumber).child("orderState").setValue(1);
                database.child("Order").child(OrderNumber).child("idDriver").setValue(firebaseUser.getUid());
                database.child("Order").child(OrderNumber).child("carNo").setValue(SaveSetting.driverData.getCarNo());
                database.child("Order").child(OrderNumber).child("carType").setValue(SaveSetting.driverData.getCarType());
                database.child("Order").child(OrderNumber).child("driverMobile").setValue(SaveSetting.driverData.getMobile());
                database.child("Order").child(OrderNumber).child("driverName").setValue(splited[0]);
                database.child("Order").child(OrderNumber).child("driverRate").setValue(SaveSetting.driverData.getRate());
                database.child("Order").child(OrderNumber).child("picDriver").setValue(SaveSetting.driverData.getPicDriver());

                Calendar calendar = Calendar.getInstance();
                TimeZone StandardTime = TimeZone.getTimeZone("GMT+3:00");
                calendar.setTimeZone(StandardTime);
                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a", Locale.ENGLISH);
                simpleDateFormat.setTimeZone(calendar.getTimeZone());
                String orderAcceptTime = simpleDateFormat.format(calendar.getTime());
                database.child("Order").child(OrderNumber).child("orderAcceptTime").setValue(orderAcceptTime);
                database.child("Driver").child(firebaseUser.getUid()).child("HasOrder").setValue(SaveSetting.orderShort.getOrderNo());
                SaveSetting.driverData.setHasOrder(SaveSetting.orderShort.getOrderNo());
                GetOrderData();
            }
        });
        // Declines the offer by deleting the whole DriverOrder/<uid> node. It then clears the
        // order markers, stops the countdown, hides the panel and resets the bar timer in the same
        // way as accepting.
        CanselOffer.setOnClickListener(view -> {
             database.child("DriverOrder").child(firebaseUser.getUid()).setValue(null);
             if (MarkerHome != null) { MarkerHome.remove();}
             if (MarkerShop != null) { MarkerShop.remove();}
            if(SaveSetting.countDownTimer!=null){ SaveSetting.countDownTimer.cancel(); }
             LayoutTimer.setVisibility(View.GONE);
             if (linearTimer.getState().getStaus()==0){
                 if (linearTimer.getState().getStaus()==1){ linearTimer.resetTimer(); }
                 else {  linearTimer.startTimer();}
             }else{
                 linearTimer = new LinearTimer.Builder()
                         .linearTimerView(linearTimerVi)
                         .duration(60000)
                         .build();
                 linearTimer.startTimer();
             }
        });
        ImageLocation.setOnClickListener(view -> {
            // Clears the touched flag, so the following "LocationDriver" broadcasts move the
            // camera again. It then redraws the car and animates to it at zoom 16, keeping the
            // current tilt and bearing.
            SaveSetting.mMapIsTouched = false;
            if (currentMArkerPos!=null){ currentMArkerPos.remove();}
            currentMArkerPos = createMarker(SaveSetting.LatiLocation,SaveSetting.LongLocation);
            LatLng location = new LatLng(SaveSetting.LatiLocation, SaveSetting.LongLocation);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition.builder(mGoogleMap.getCameraPosition())
                    .target(location)
                    .zoom(16)
                    .build());
            mGoogleMap.animateCamera(cameraUpdate);
        });
//========================================menu===================================================
        logout_icon.setOnClickListener(view -> {
            // Signs out of Firebase and opens StartActivity, while this activity stays on the back
            // stack.
            mAthu.signOut();
            startActivity(new Intent(MainMenuActivity.this, StartActivity.class));
        });
        language_icon.setOnClickListener(v -> startActivity(new Intent(MainMenuActivity.this, LangaugeActivity.class)));
        document_icon.setOnClickListener(v -> startActivity(new Intent(MainMenuActivity.this, FilesActivity.class)));
        bank_icon.setOnClickListener(v -> startActivity(new Intent(MainMenuActivity.this, BankAccountActivity.class)));
        // Refills the shared comment list with at most the last 20 entries under
        // driverComment/<uid>. ProfileActivity opens after the read whether it succeeds, finds
        // nothing or is cancelled.
        profile_icon.setOnClickListener(v -> {

            SaveSetting.commentDatasUser.clear();
            database.child("driverComment").child(firebaseUser.getUid()).limitToLast(20).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.getValue() != null) {
                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                            SaveSetting.commentDatasUser.add(dataSnapshot.getValue(CommentDatas.class));
                        }
                    }
                    startActivity(new Intent(MainMenuActivity.this, ProfileActivity.class));
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    startActivity(new Intent(MainMenuActivity.this, ProfileActivity.class));
                }
            });
        });

        // Refills SaveSetting.OldOrder with at most the last 15 Payment entries for this driver.
        // PastOrderActivity opens on success and on cancellation alike.
        pastOrder_icon.setOnClickListener(v -> {
            SaveSetting.OldOrder.clear();
            database.child("Payment").child(firebaseUser.getUid()).limitToLast(15).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange( DataSnapshot snapshot) {
                    if (snapshot.getValue() != null) {
                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                            SaveSetting.OldOrder.add(dataSnapshot.getValue(DriverPayment.class));
                        }
                    }
                    startActivity(new Intent(MainMenuActivity.this, PastOrderActivity.class));
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    startActivity(new Intent(MainMenuActivity.this, PastOrderActivity.class));
                }
            });
        });

    }

    /**
     * Clears the map, applies the raw style, places the car marker if none exists and jumps
     * without animation to it at zoom 16. If the "Cancel" extra was set, the notice dialog
     * follows.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.clear();
        mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));
        if (currentMArkerPos==null){ currentMArkerPos = createMarker(SaveSetting.LatiLocation,SaveSetting.LongLocation); }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition.builder(mGoogleMap.getCameraPosition())
                .target(currentMArkerPos.getPosition())
                .zoom(16)
                .build());
        mGoogleMap.moveCamera(cameraUpdate);
        if (Cancel){
            DelOrder(getString(R.string.User_has_been));
        }
    }

    /**
     * Loads the order whose number is in driverData.getHasOrder() once, stores it as
     * SaveSetting.OrderWork and opens TripActivity. Nothing happens if the node is empty or the
     * read is cancelled.
     */
    private void GetOrderData() {
        database.child("Order").child(String.valueOf(SaveSetting.driverData.getHasOrder())).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.getValue()!=null){
                    SaveSetting.OrderWork = snapshot.getValue(OrderData.class);
                    Intent intent = new Intent(MainMenuActivity.this, TripActivity.class);
                    startActivity(intent);
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }
    /**
     * The first point gets the home icon and the sender address as title, and the second gets the
     * shop icon and the receive address. The car marker is recreated at the current position, and
     * the camera animates to fit all three points.
     */
    private void SetMarker(LatLng sender, LatLng receve) {
        MarkerOptions markerOptionsS = new MarkerOptions().position(sender).title(SaveSetting.orderShort.getSenderAddress()).draggable(false).flat(false);
        MarkerOptions markerOptionsR = new MarkerOptions().position(receve).title(SaveSetting.orderShort.getReceiveAddress()).draggable(false).flat(false);
        LatLng currentLocation = new LatLng(SaveSetting.LatiLocation, SaveSetting.LongLocation);
        markerOptionsS.icon(BitmapDescriptorFactory.fromBitmap(createStoreMarkerCar(R.drawable.home_icon2)));
        markerOptionsR.icon(BitmapDescriptorFactory.fromBitmap(createStoreMarkerCar(R.drawable.shop_icon)));
        MarkerHome = mGoogleMap.addMarker(markerOptionsS);
        MarkerShop = mGoogleMap.addMarker(markerOptionsR);
        if (currentMArkerPos!=null){currentMArkerPos.remove();}
        currentMArkerPos = createMarker(currentLocation.latitude,currentLocation.longitude);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();//include latlng of all the marker in Lat Lng bound Builder
        builder.include(receve);builder.include(currentLocation); builder.include(sender);
        bounds = builder.build();
        int width = getResources().getDisplayMetrics().widthPixels;
        // Padding is 17% of the screen width in pixels; for a 1080-pixel-wide screen, 1080 * 0.17
        // = 183.6, which is cast to 183.
        padding = (int) (width * 0.17);
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        mGoogleMap.animateCamera(cu);
    }

    /**
     * Turns the icon into a bitmap by inflating a marker layout, measuring it with no size limits,
     * laying it out at that natural size and drawing it onto an ARGB_8888 canvas of the same size.
     */
    private Bitmap createStoreMarkerCar(int icon) {
        View marker = getLayoutInflater().inflate(R.layout.store_marker_layout2, null);
        ImageView markerImage = marker.findViewById(R.id.marker_image2);
        markerImage.setImageResource(icon);
        marker.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        marker.draw(canvas);
        return bitmap;
    }

    /**
     * Draws the car icon as a flat marker anchored at its centre, so rotation turns it around the
     * position itself. The caller keeps the returned marker in order to remove it later.
     */
    protected Marker createMarker(double latitude, double longitude) {
        return mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title("").flat(true).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(createStoreMarkerCar(R.drawable.car_driver))));
    }

    /**
     * Computes the initial compass bearing from the first point to the second. For example, (0,0)
     * to (1,0) gives dLon 0 and y 0, so 0 degrees (north), and (0,0) to (0,1) gives x 0 and y
     * above 0, so 90 degrees (east). Identical points give atan2(0,0) = 0.
     */
    private float bearingBetweenLocations(LatLng latLng1, LatLng latLng2) {

        double PI = 3.14159;
        double lat1 = latLng1.latitude * PI / 180;
        double long1 = latLng1.longitude * PI / 180;
        double lat2 = latLng2.latitude * PI / 180;
        double long2 = latLng2.longitude * PI / 180;

        double dLon = (long2 - long1);

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        // atan2 returns -180 to 180 degrees. Adding 360 and taking the remainder maps -90 to 270
        // and leaves 45 as 45.
        brng = (brng + 360) % 360;

        return (float) brng;
    }
    /**
     * Moves the marker in a straight line over 1100 ms, repeating every 16 ms on the handler, and
     * shows it once it arrives. There is no cancel, so a new call while one is running leaves both
     * updating the same marker.
     */
    public void animateMarker(final Marker marker, final LatLng startPosition, final LatLng toPosition) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final long duration = 1100;
        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t is the elapsed share of the duration, capped at 1. For example, after 550 ms t
                // is 0.5 and the marker sits at the midpoint of the two latitudes and longitudes.
                float t = Math.min(1f, interpolator.getInterpolation((float) elapsed / duration));
                double lng = t * toPosition.longitude + (1 - t) * startPosition.longitude;
                double lat = t * toPosition.latitude + (1 - t) * startPosition.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                } else {
                    marker.setVisible(true);
                }
            }
        });
    }
    /**
     * Shows a dialog with no title that cannot be dismissed by back or outside taps. Only its yes
     * button closes it, and that also clears Cancel.
     */
    private void DelOrder(String message) {
        Dialog dialogButt = new Dialog(this);
        dialogButt.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogButt.setCancelable(false);
        dialogButt.setContentView(R.layout.message_warrinning);
        dialogButt.show();
        TextView Message = dialogButt.findViewById(R.id.messageto);
        Button yesButt = dialogButt.findViewById(R.id.yesButt);
        Message.setText(message);
        yesButt.setOnClickListener(v -> {
            Cancel = false;
            dialogButt.dismiss();
        });
    }
    //=========================service hint order=============================================================
    public void StartOrderHint() {
        // Cancels any running countdown first, so only one countdown drives the panel and the
        // ringtone at a time. The new offer is not accepted yet.
        if(SaveSetting.countDownTimer!=null){ SaveSetting.countDownTimer.cancel(); }
        SaveSetting.OrderAccept = false;
        // The 60-second countdown ticks every second. For example, 59500 ms left gives minute 0
        // and second 59, shown as "00:59".
        SaveSetting.countDownTimer = new CountDownTimer(60000, 1000) {
            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished) {
                long  minute = (millisUntilFinished / (1000 * 60)) % 60;
                long  second = (millisUntilFinished / 1000) % 60;
                String t=String.format(Locale.ENGLISH,"%02d", minute)+":"+String.format(Locale.ENGLISH,"%02d", second);
                timerText.setText(t);
                // the ringtone is only set when writing system settings is allowed
                if (ringtone != null) { ringtone.play(); }
            }
            @Override
            public void onFinish() {
                // If the offer was not accepted by the end, the DriverOrder node is deleted and
                // the panel and markers are cleared, as with an explicit cancel.
                if (!SaveSetting.OrderAccept){
                    database.child("DriverOrder").child(firebaseUser.getUid()).setValue(null);
                    if (MarkerHome != null) { MarkerHome.remove();}
                    if (MarkerShop != null) { MarkerShop.remove();}
                    if(SaveSetting.countDownTimer!=null){ SaveSetting.countDownTimer.cancel(); }
                    LayoutTimer.setVisibility(View.GONE);
                }
            }
        }.start();
        if (linearTimer.getState().getStaus()==0){
            if (linearTimer.getState().getStaus()==1){ linearTimer.resetTimer(); }
            else {  linearTimer.startTimer();}
        }else{
            linearTimer = new LinearTimer.Builder()
                    .linearTimerView(linearTimerVi)
                    .duration(60000)
                    .build();
            linearTimer.startTimer();
        }
    }

    //========================================service=========================================================
    Intent intentSer, intentSerPackage, intentSerTrip;
    /**
     * Looks through the running services for CallService by class name and returns true on the
     * first match, or false when there is none or the manager is null.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (CallService.class.getName().equals(service.service.getClassName())) { return true; }
            }
        }
        return false;
    }
    /**
     * Shows a short error-style toast 300 pixels down from the default position.
     */
    private void MDToastU(String s) {
        MDToast MDToasttest = MDToast.makeText(getApplicationContext(), s, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR);
        MDToasttest.setGravity(Gravity.NO_GRAVITY, 0, 300);
        MDToasttest.show();
    }
    /**
     * Inflates the toolbar menu and returns true so that it is displayed.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }
    private void stopLocationUpdates() {
        // locationCallback is null when onCreate ended without a location permission.
        if (locationCallback != null) { mFusedLocationClient.removeLocationUpdates(locationCallback); }
    }
    /**
     * Uses the request built in EnableGPSAutoMatically and delivers fixes on the main looper, so
     * the callback can write shared fields the UI reads. It returns without asking for permission
     * when neither location permission is held.
     */
    private void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, Looper.getMainLooper());
    }
    //==========================check play service available ========================================
    @SuppressLint("RestrictedApi")
    public  Boolean googleServicesAvailabile(){
        // Returns true only on SUCCESS. A resolvable error shows Google's dialog and returns
        // false; any other code shows a toast and returns false.
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int isAvailable = apiAvailability.isGooglePlayServicesAvailable(this);
        if (isAvailable==ConnectionResult.SUCCESS){
            return true;
        }else if (apiAvailability.isUserResolvableError(isAvailable)){
            Dialog dialog = apiAvailability.getErrorDialog(this,isAvailable,0);
            dialog.show();
        }else{
            Toast.makeText(this,"Can't Connect to google play Services",Toast.LENGTH_LONG).show();
        }
        return false;
    }
    /**
     * Asks for high-accuracy updates every 10 seconds and accepts them as often as every 5
     * seconds. The settings check starts updates when it passes and fine location is granted.
     */
    private void EnableGPSAutoMatically() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        task.addOnCompleteListener(task1 -> {
            try {
                task1.getResult(ApiException.class);
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startLocationUpdates();
                }
            } catch (ApiException e) {
                // If the settings need changing, the system resolution dialog is shown, and its
                // result returns through onActivityResult with request code 2001. Other failure
                // codes are ignored.
                if (e.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                        resolvableApiException.startResolutionForResult(this, LOCATION_SETTINGS_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException sendIntentException) { }
                    catch (ClassCastException ignored) { }
                }
            }
        });
    }
    /**
     * When the user has accepted the location-settings dialog, updates start now rather than
     * waiting for the next onStart.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCATION_SETTINGS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                startLocationUpdates();
            }
        }
    }

    /**
     * Requests updates again each time the screen becomes visible; they are removed in onPause.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startLocationUpdates();
    }

    /**
     * Stops location updates and removes the context registration made in onResume, so order and
     * location broadcasts are not handled through it while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopLocationUpdates();
        unregisterReceiver(getDataChange);
    }

    /**
     * Restarts location updates and registers the receiver with the context as not exported, so it
     * only receives broadcasts sent from within this app.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startLocationUpdates();
        ContextCompat.registerReceiver(this, getDataChange, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Removes the LocalBroadcastManager registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(getDataChange);
    }
    /**
     * Reacts to the two broadcast actions sent to this screen. The order details come from
     * SaveSetting.orderShort, not from the intent, so that field must be set before an "Orders"
     * broadcast is sent.
     */
    class GetDataChange extends BroadcastReceiver {
        private static final String Orders = "Orders";
        private static final String LocationDriver = "LocationDriver";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), Orders)){
                // IsOrder true shows the panel, restarts the countdown, fills in the type, price
                // and distance and places the markers. False clears the markers, the countdown and
                // the panel.
                boolean orderS = intent.getBooleanExtra("IsOrder",false);
                if (orderS){
                    LayoutTimer.setVisibility(View.VISIBLE);
                    StartOrderHint();
                    // Types 1 to 3 each get their own label. Any other type leaves the previous
                    // label in place.
                    switch ((int) SaveSetting.orderShort.getOrderType()){
                        case 1: orderType.setText(R.string.Twafire_Shops); break;
                        case 2: orderType.setText(R.string.Others_Shops); break;
                        case 3: orderType.setText(R.string.Package); break;
                    }
                    // Type 3 shows a prompt instead of a price. Other types show the delivery
                    // price to one decimal, for example 12.345 becomes "12.3".
                    if (SaveSetting.orderShort.getOrderType() == 3){
                        deliveryPrice.setText(R.string.Your_Offer);
                    }else{
                        String PriceDel = (String.format(Locale.ENGLISH,"%.1f",SaveSetting.orderShort.getPriceDeliver())+ " "+ getString(R.string.S_R));
                        deliveryPrice.setText(PriceDel);
                    }
                    String dist = (String.format(Locale.ENGLISH,"%.1f",SaveSetting.orderShort.getOrderdistance()) + " "+ getString(R.string.Km));
                    distance.setText(dist);
                    // The variable built from the receive coordinates is passed second and the one
                    // built from the sender coordinates first, so SetMarker puts the home icon on
                    // the sender point and the shop icon on the receive point.
                    LatLng senderLocation = new LatLng(SaveSetting.orderShort.getReceiveLati(), SaveSetting.orderShort.getReceiveLong());
                    LatLng receiverLocation = new LatLng(SaveSetting.orderShort.getSenderLati(), SaveSetting.orderShort.getSenderLong());
                    SetMarker(receiverLocation,senderLocation);
                }else{
                    if (MarkerHome != null) { MarkerHome.remove();}
                    if (MarkerShop != null) { MarkerShop.remove();}
                    if(SaveSetting.countDownTimer!=null){ SaveSetting.countDownTimer.cancel(); }
                    LayoutTimer.setVisibility(View.GONE);
                    if (linearTimer.getState().getStaus()==0){
                        if (linearTimer.getState().getStaus()==1){ linearTimer.resetTimer(); }
                        else {  linearTimer.startTimer();}
                    }else{
                        linearTimer = new LinearTimer.Builder()
                                .linearTimerView(linearTimerVi)
                                .duration(60000)
                                .build();
                        linearTimer.startTimer();
                    }
                }
            }else if (Objects.equals(intent.getAction(), LocationDriver)){
                // On each fix, the heading is measured from the previous position to the new one,
                // the marker slides between them and the new position becomes the previous one. On
                // the first broadcast both positions are equal, so the bearing is 0.
                Postion_Now0 = new LatLng(SaveSetting.LatiLocation, SaveSetting.LongLocation);
                if (Postion_befor0==null){  Postion_befor0 = new LatLng(SaveSetting.LatiLocation, SaveSetting.LongLocation); }
                if (currentMArkerPos==null) { currentMArkerPos = createMarker(SaveSetting.LatiLocation, SaveSetting.LongLocation); }
                bearing = bearingBetweenLocations(Postion_befor0, Postion_Now0);
                animateMarker(currentMArkerPos, Postion_befor0, Postion_Now0);
                currentMArkerPos.setRotation(bearing);
                Postion_befor0 = Postion_Now0;
                // Follows the car with the camera at zoom 16 unless SaveSetting.mMapIsTouched is
                // set. The location button clears that flag again.
                if (!SaveSetting.mMapIsTouched){
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition.builder(mGoogleMap.getCameraPosition())
                            .target(currentMArkerPos.getPosition())
                            .zoom(16)
                            .build());
                    mGoogleMap.animateCamera(cameraUpdate);
                }
            }
        }
    }
    /**
     * Same search as isMyServiceRunning, but for CallServicePackeg.
     */
    private boolean isMyServiceRunningPackeg() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (CallServicePackeg.class.getName().equals(service.service.getClassName())) { return true; }
            }
        }
        return false;
    }
    /**
     * Same search as isMyServiceRunning, but for CallServiceTrip.
     */
    private boolean isMyServiceRunningTrip() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (CallServiceTrip.class.getName().equals(service.service.getClassName())) { return true; }
            }
        }
        return false;
    }

    /**
     * The back button does nothing on this screen, and the parent is not called, so the activity
     * is not closed by it.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {

    }

    /**
     * Returns false, so no drawer item is shown as selected; the drawer actions are handled by the
     * click listeners set on the icon views in onCreate.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }
}
