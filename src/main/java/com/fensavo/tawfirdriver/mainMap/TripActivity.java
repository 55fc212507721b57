/*
 * Drives a delivery driver through one active order: a map shows the driver, the sender point and
 * the receiver point, and a single action button moves a numbered order state forward. The state,
 * order type and order number are read from SaveSetting.OrderWork in onCreate. Most confirmed
 * steps write the next state and a timestamp under Order/<order number> in Firebase, update
 * SaveSetting.OrderWork and the state field, and then CalPrice redraws the price, button text and
 * panels for that state. Local broadcasts bring in state changes (OrderWork), driver location
 * updates that animate the car marker (Direction) and chat notices (ChatInfo). Bill and item
 * photos are picked with EasyImage, compressed, Base64-encoded and uploaded, and the returned URL
 * is kept on the order.
 */
package com.fensavo.tawfirdriver.mainMap;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;
import com.fensavo.tawfirdriver.DataTrnsfer.DriverPayment;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.service.CallService;
import com.fensavo.tawfirdriver.service.CallServicePackeg;
import com.fensavo.tawfirdriver.service.CallServiceTrip;
import com.fensavo.tawfirdriver.uniti.MyContextWrapper;
import com.fensavo.tawfirdriver.uniti.ResizeImage;
import com.valdesekamdem.library.mdtoast.MDToast;

import iammert.com.view.scalinglib.ScalingLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Implements OnMapReadyCallback so that onMapReady receives the map that every marker and camera
 * call below needs; until that callback runs, mGoogleMap is null.
 */
public class TripActivity extends AppCompatActivity implements OnMapReadyCallback  {
    /**
     * Car, sender (home icon) and receiver (shop icon) markers. Each is created lazily, and
     * tapping the location button removes and recreates it.
     */
    Marker currentMArkerPos,MarkerHome,MarkerShop;
    GoogleMap mGoogleMap;
    SupportMapFragment mapFragment;
    /**
     * Height of SlideLayout, read at each toggle tap; hiding the panel moves it down by exactly
     * this many pixels.
     */
    int LayouHight=0;
    /**
     * True while the bottom panel is shown. The three toggle listeners flip it and set the arrow
     * icon that matches.
     */
    boolean IsUp=true;
    LinearLayout SlideLayout,Up_DownLay,LayoutCall,LayoutItemPic,LayoutCheckReady,LayoutCheck,
            LayoutItemPicReady,LayoutCheckShow,LaypoytChat,closeImageShow,closwhint;
    RelativeLayout HintLayoutChat;
    ScalingLayout scalingLayout;
    ImageView Up_Down,ImageLocation,ImageShow;
    TextView chatNo,ConfirmCheckUsrTXT,priceOrde,titelTrip,textHintUp,textHintDown;
    Button BouttonState,PrintCheck,ItemPic,OrderDetls;
    /**
     * state mirrors the order's orderState and selects both the confirm message in AskConfirm and
     * the UI in CalPrice. OrderType 3 skips the bill steps. padding is the camera inset computed
     * in gotolocationZoom.
     */
    int state=1,OrderType=1,padding;
    /**
     * "00" in the picture fields means no picture yet. BillPic is filled by a successful bill
     * upload and reaches Firebase only when the bill is sent in AskConfirm.
     */
    String OrderNum="0",BillPic="00";
    EditText BillValueETet;
    /**
     * Recomputed from SaveSetting.OrderWork by CalPrice each time the UI is refreshed.
     */
    double DelivPrice=0.0,ItemPrice=0.0,TotalPrice=0.0;
    LatLngBounds bounds;
    /**
     * Previous and current driver positions used by the Direction broadcast. Postion_befor0 starts
     * null, so the first update uses the same point twice.
     */
    LatLng Postion_Now0=new LatLng(0,0),Postion_befor0;
    float bearing=0;
    String ImagItem="00";
    DatabaseReference database;
    FirebaseAuth mAthu;
    FirebaseUser firebaseUser;
    View view2;
    Dialog dialog2;
    Intent intentSer,intentSerPackage,intentSerTrip;
    IntentFilter filter;
    GetOrderChange getOrderChange;
    /**
     * Guards the one-time actions of states 8 and 10 in CalPrice, so repeated refreshes open the
     * rating screen or the cancel dialog only once per activity instance. Both cases share this
     * one flag.
     */
    boolean TryGpOne=true;
    /**
     * ringtone plays in state 4, ringtone2 on cancellation (state 10), and ringtone3 on a new chat
     * message.
     */
    Ringtone ringtone, ringtone2,ringtone3;


    /**
     * Wraps the base context with the language stored in SaveSetting before any resources load, so
     * the strings on this screen follow the saved language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.onAttach(newBase, new SaveSetting(newBase).LoadLang()));
    }
    /**
     * Binds the views and builds the full-screen image dialog that ShowImage reuses. It then stops
     * whichever of the three call services are running and starts CallServiceTrip, leaving the
     * trip service as the one started here.
     */
    private void PrepareData() {
        SlideLayout=findViewById(R.id.SlideLayout);
        Up_DownLay=findViewById(R.id.Up_DownLay);
        scalingLayout=findViewById(R.id.scalingLayout);
        Up_Down=findViewById(R.id.Up_Down);
        titelTrip=findViewById(R.id.titelTrip);
        ImageLocation=findViewById(R.id.ImageLocation);
        LaypoytChat=findViewById(R.id.LaypoytChat);
        LayoutCall=findViewById(R.id.LayoutCall);
        chatNo=findViewById(R.id.chatNo);
        BouttonState=findViewById(R.id.BouttonState);
        LayoutCheck=findViewById(R.id.LayoutCheck);
        LayoutCheckReady=findViewById(R.id.LayoutCheckReady);
        LayoutCheckShow=findViewById(R.id.LayoutCheckShow);
        ConfirmCheckUsrTXT=findViewById(R.id.ConfirmCheckUsrTXT);
        PrintCheck=findViewById(R.id.PrintCheck);
        LayoutItemPic=findViewById(R.id.LayoutItemPic);
        LayoutItemPicReady=findViewById(R.id.LayoutItemPicReady);
        ItemPic=findViewById(R.id.ItemPic);
        BillValueETet=findViewById(R.id.BillValueETet);
        HintLayoutChat=findViewById(R.id.HintLayoutChat);
        textHintUp=findViewById(R.id.textHintUp);
        textHintDown=findViewById(R.id.textHintDown);
        closwhint=findViewById(R.id.closwhint);

        priceOrde=findViewById(R.id.priceOrde);
        OrderDetls=findViewById(R.id.OrderDetls);


        // Inflated once with no parent; ShowImage looks up its child views on each call.
        view2 = getLayoutInflater().inflate(R.layout.image_show, null);
        dialog2 = new Dialog(TripActivity.this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog2.setContentView(view2);


        intentSer=new Intent(this, CallService.class);
        intentSerPackage=new Intent(this, CallServicePackeg.class);
        intentSerTrip=new Intent(this, CallServiceTrip.class);



        if (isMyServiceRunning()) {
            stopService(intentSer);
        }
        if (isMyServiceRunningPackeg()) {
            stopService(intentSerPackage);
        }
        if (isMyServiceRunningTrip()) {
            stopService(intentSerTrip);
        }
        // The trip service is started after the stop calls above, so one that was already running
        // is stopped first and then started again.
        startService(intentSerTrip);

        // Below Android M this block is skipped and all three ringtones stay null, so no sounds
        // play on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // The ringtones are loaded only with the write-settings permission. Without it the user
            // is sent to the system settings screen and all three ringtones stay null. Every play
            // call checks for null.
            if (Settings.System.canWrite(this)) {
                // ringtone3 and ringtone use the same raw sound; ringtone2 uses a separate cancel
                // sound.
                Uri uri1 = Uri.parse("android.resource://" + getPackageName() + "/raw/notific");
                ringtone3 = RingtoneManager.getRingtone(this, uri1);

                Uri uri = Uri.parse("android.resource://" + getPackageName() + "/raw/notific");
                ringtone = RingtoneManager.getRingtone(this, uri);
                Uri uri2 = Uri.parse("android.resource://" + getPackageName() + "/raw/cancel_notify");
                ringtone2 = RingtoneManager.getRingtone(this, uri2);
            } else {

                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        }

    }
    /**
     * The steps run in a set order: the layout and PrepareData come first so the views exist, then
     * the Firebase handles, the map and the receiver. Only after that are the state values read
     * and CalPrice called, because CalPrice writes to the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip);
        PrepareData();

        // The database root is used for every order write, and firebaseUser supplies the driver
        // uid needed in states 7 and 10.
        database = FirebaseDatabase.getInstance().getReference();
        mAthu = FirebaseAuth.getInstance();
        firebaseUser = mAthu.getCurrentUser();


        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map3);
        if (mapFragment != null) {
            // onMapReady runs later; until then mGoogleMap stays null.
            mapFragment.getMapAsync(this);
            mapFragment.onCreate(savedInstanceState);

        }

        // Registered with LocalBroadcastManager, so only in-process broadcasts carrying these
        // three actions reach it. It is unregistered in onDestroy.
        getOrderChange = new GetOrderChange();
        filter = new IntentFilter();
        filter.addAction("OrderWork");
        filter.addAction("ChatInfo");
        filter.addAction("Direction");

        LocalBroadcastManager.getInstance(TripActivity.this).registerReceiver(getOrderChange, filter);

        // The order values are stored as longs and narrowed to int here. OrderNum becomes the
        // child key under Order in every database write on this screen.
        state=(int)SaveSetting.OrderWork.getOrderState();
        OrderType=(int) SaveSetting.OrderWork.getOrderType();
        OrderNum= String.valueOf(SaveSetting.OrderWork.getOrderNo());
        // Draws the UI for the loaded state at once rather than waiting for the first OrderWork
        // broadcast.
        CalPrice();
        SlideLayout.animate().translationY(0);
        scalingLayout.animate().translationY(0);
        // Up_DownLay, titelTrip and Up_Down all carry the same toggle. When the panel is up, both
        // layouts move down by the panel height and scalingLayout collapses. Otherwise both move
        // back to 0 and it expands.
        Up_DownLay.setOnClickListener(v -> {
            // The height is measured at tap time because it reads 0 before the first layout pass.
            LayouHight= SlideLayout.getMeasuredHeight();
            if(IsUp){
                SlideLayout.animate().translationY(LayouHight);
                scalingLayout.animate().translationY(LayouHight);
                scalingLayout.collapse();
                IsUp=false;
                Up_Down.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up2));

            }else{
                SlideLayout.animate().translationY(0);
                scalingLayout.animate().translationY(0);
                scalingLayout.expand();
                IsUp=true;
                Up_Down.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down2));
            }
        });
        titelTrip.setOnClickListener(v -> {
            LayouHight= SlideLayout.getMeasuredHeight();
            if(IsUp){
                SlideLayout.animate().translationY(LayouHight);
                scalingLayout.animate().translationY(LayouHight);
                scalingLayout.collapse();
                IsUp=false;
                Up_Down.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up2));

            }else{
                SlideLayout.animate().translationY(0);
                scalingLayout.animate().translationY(0);
                scalingLayout.expand();
                IsUp=true;
                Up_Down.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down2));
            }
        });
        Up_Down.setOnClickListener(v -> {
            LayouHight= SlideLayout.getMeasuredHeight();
            if(IsUp){
                SlideLayout.animate().translationY(LayouHight);
                scalingLayout.animate().translationY(LayouHight);
                scalingLayout.collapse();
                IsUp=false;
                Up_Down.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up2));

            }else{
                SlideLayout.animate().translationY(0);
                scalingLayout.animate().translationY(0);
                scalingLayout.expand();
                IsUp=true;
                Up_Down.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down2));
            }
        });
        // Re-centres the view on the driver. It clears mMapIsTouched and, when a longitude is
        // known, rebuilds all three markers at their current positions and reframes the camera.
        // All of this waits for the map-loaded callback and uses the mGoogleMap set by onMapReady.
        ImageLocation.setOnClickListener(v -> {
            SaveSetting.mMapIsTouched=false;
            // A longitude of exactly 0.0 is treated as no fix yet, and the tap then only clears
            // mMapIsTouched.
            if(SaveSetting.LongLocation!=0.0) {
                mGoogleMap.setOnMapLoadedCallback(() -> {


                    if (currentMArkerPos == null) {
                        currentMArkerPos = createMarker(SaveSetting.LatiLocation,
                                SaveSetting.LongLocation, R.drawable.car_driver);
                    } else {
                        currentMArkerPos.remove();
                        currentMArkerPos = createMarker(SaveSetting.LatiLocation,
                                SaveSetting.LongLocation, R.drawable.car_driver);
                    }
                    if (MarkerHome == null) {
                        MarkerHome = createMarker(SaveSetting.OrderWork.getSenderLati(),
                                SaveSetting.OrderWork.getSenderLong(), R.drawable.home_icon2);
                    } else {
                        MarkerHome.remove();
                        MarkerHome = createMarker(SaveSetting.OrderWork.getSenderLati(),
                                SaveSetting.OrderWork.getSenderLong(), R.drawable.home_icon2);
                    }
                    if (MarkerShop == null) {
                        MarkerShop = createMarker(SaveSetting.OrderWork.getReceiveLati(),
                                SaveSetting.OrderWork.getReceiveLong(), R.drawable.shop_icon);
                    } else {
                        MarkerShop.remove();
                        MarkerShop = createMarker(SaveSetting.OrderWork.getReceiveLati(),
                                SaveSetting.OrderWork.getReceiveLong(), R.drawable.shop_icon);
                    }

                    gotolocationZoom(SaveSetting.LatiLocation,
                            SaveSetting.LongLocation);

                });
            }
        });
        closwhint.setOnClickListener(v -> HintLayoutChat.setVisibility(View.GONE));
        LayoutCall.setOnClickListener(v -> {



            // Dials the sender's mobile number directly with ACTION_CALL instead of opening the
            // dialer.
            String call = "tel:" +SaveSetting.OrderWork.getSendermobile();
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(call));

            // Without the call permission, tapping does nothing.
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            } else startActivity(intent);

        });
        // Request codes 10 and 11 come back as type in onImagePicked, where they decide whether
        // the upload is the bill picture or the item picture.
        PrintCheck.setOnClickListener(v -> EasyImage.openChooserWithDocuments(TripActivity.this, "Upload your document", 10));
        ItemPic.setOnClickListener(v -> EasyImage.openChooserWithDocuments(TripActivity.this, "Upload your document", 11));

        // Both viewers open only after a picture URL has been stored, that is, when the field no
        // longer holds "00".
        LayoutCheckShow.setOnClickListener(v -> {
            if(!SaveSetting.OrderWork.getBillPic().equalsIgnoreCase("00"))
                ShowImage(SaveSetting.OrderWork.getBillPic());
        });
        LayoutItemPicReady.setOnClickListener(v -> {
            if(!SaveSetting.OrderWork.getItemPic().equalsIgnoreCase("00"))
                ShowImage(SaveSetting.OrderWork.getItemPic());
        });
        // Sets OpenChat so ChatInfo broadcasts stop showing the hint while the chat screen is
        // open, and resets the unread marker to "0".
        LaypoytChat.setOnClickListener(v -> {
            SaveSetting.OpenChat=true;
            chatNo.setText("0");
            HintLayoutChat.setVisibility(View.GONE);
            startActivity(new Intent(TripActivity.this,ChatActivity.class));
        });
        // States 2 and 3 need a bill photo and a bill value above zero before asking. State 4
        // needs an item photo. Other states ask at once.
        BouttonState.setOnClickListener(v -> {
            // Example: in state 2 with a bill picture stored, "12.5" opens the confirm dialog,
            // while "0" or an empty field shows the bill-value toast.
            String BVal=BillValueETet.getText().toString();
            if(state==2||state==3){
                if(SaveSetting.OrderWork.getBillPic().equals("00")){
                    MDToastU(getString(R.string.Take_picture_for_bill));
                }else if (TextUtils.isEmpty(BVal)){
                    MDToastU(getString(R.string.Enter_Bill_Value_please));
                }else if (Double.parseDouble(BVal)>0){
                    AskConfirm();
                }else{
                    MDToastU(getString(R.string.Enter_Bill_Value_please));
                }
            }else if(state==4){
                if(SaveSetting.OrderWork.getItemPic().equals("00")){
                    MDToastU(getString(R.string.Upload_one_order_picture));
                }else{
                    AskConfirm();
                }
            }else{
                AskConfirm();
            }


        });
        OrderDetls.setOnClickListener(v -> startActivity(new Intent(TripActivity.this,OrderDetailsActivity.class)));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the receiver does not keep receiving after the
        // activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(getOrderChange);
    }

    /**
     * Shows a yes/no dialog that cannot be cancelled, with text chosen by state. Yes performs the
     * transition for the current state, and CalPrice then redraws the UI. State 3 has no message
     * case, so the layout's own text shows.
     */
    private void AskConfirm() {
        final Dialog dialog = new Dialog(TripActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.confirm_state);
        dialog.show();

        TextView message = dialog.findViewById(R.id.messageto);
        Button yesBut = dialog.findViewById(R.id.yesButt);
        Button NoButto = dialog.findViewById(R.id.NoButto);
        NoButto.setOnClickListener(view -> dialog.dismiss());
        switch (state){
            case 1:
                message.setText(R.string.item_Place_Are);
                break;
            case 2:
                message.setText(R.string.bill_value_Are);
                break;
            case 4:
                message.setText(R.string.take_tem_Are_you);
                break;
            case 5:
                message.setText(R.string.user_Place_Are);
                break;
            case 6:
                message.setText(R.string.collect_payment_Are);
                break;
            case 7:
                message.setText(R.string.Finish_order_Are);
                break;
            default:
                break;
        }
        // The timestamp is taken when the dialog opens, not when Yes is tapped. It is formatted in
        // GMT+3 on a 12-hour clock with an English AM/PM marker, using the pattern yyyy/MM/dd
        // hh:mm:ss a.
        Calendar now = Calendar.getInstance();
        now.setTimeZone(TimeZone.getTimeZone("GMT+3:00"));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a", Locale.ENGLISH);
        sdf.setTimeZone(now.getTimeZone());
        String formattedDate = sdf.format(now.getTime());

        // Transitions: state 1 goes to 4 for OrderType 3 and to 2 otherwise; 4 goes to 5; 5 goes
        // to 6 for cash payment and to 7 otherwise; 6 goes to 7; 7 goes to 8. Each of these writes
        // orderState in Firebase and in SaveSetting.OrderWork and sets the state field.
        yesBut.setOnClickListener(view -> {
            double BillVal=0.0;
            switch (state) {
                case 1:
                    // Type 3 orders skip the bill states 2 and 3 and go straight to the pickup
                    // state 4. driverArriveTime is written in both branches.
                    if (OrderType==3) {
                        database.child("Order").child(OrderNum).child("orderState").setValue(4L);
                        SaveSetting.OrderWork.setOrderState(4L);
                        state=4;
                    } else {
                        database.child("Order").child(OrderNum).child("orderState").setValue(2L);
                        SaveSetting.OrderWork.setOrderState(2L);
                        state=2;
                    }
                    database.child("Order").child(OrderNum).child("driverArriveTime").setValue(formattedDate);

                    dialog.dismiss();
                    break;
                case 2:
                case 3:
                    // The value is parsed again from the field; the click handler already required
                    // a number above zero before opening this dialog. This branch writes
                    // orderState 3 but leaves the state field and SaveSetting.OrderWork unchanged,
                    // so the UI changes only when an OrderWork broadcast rereads the state.
                    BillVal=Double.parseDouble(BillValueETet.getText().toString());
                    database.child("Order").child(OrderNum).child("priceOrder").setValue(BillVal);
                    database.child("Order").child(OrderNum).child("billPic").setValue(BillPic);

                    database.child("Order").child(OrderNum).child("orderState").setValue(3L);
                    dialog.dismiss();
                    break;
                case 4:
                    database.child("Order").child(OrderNum).child("orderState").setValue(5L);
                    database.child("Order").child(OrderNum).child("orderPickUpTime").setValue(formattedDate);
                    SaveSetting.OrderWork.setOrderState(5L);
                    state=5;
                    dialog.dismiss();
                    break;
                case 5:
                    // getCashPAY decides whether the payment-collection step 6 comes before
                    // finishing. orderArriveTime is written either way.
                    if (SaveSetting.OrderWork.getCashPAY()) {
                        database.child("Order").child(OrderNum).child("orderState").setValue(6L);
                        database.child("Order").child(OrderNum).child("orderArriveTime").setValue(formattedDate);
                        SaveSetting.OrderWork.setOrderState(6L);
                        state=6;
                    } else {
                        database.child("Order").child(OrderNum).child("orderState").setValue(7L);
                        database.child("Order").child(OrderNum).child("orderArriveTime").setValue(formattedDate);
                        SaveSetting.OrderWork.setOrderState(7L);
                        state=7;
                    }
                    dialog.dismiss();
                    break;

                // The payment step writes only the new state, with no timestamp.
                case 6:
                    database.child("Order").child(OrderNum).child("orderState").setValue(7L);

                    SaveSetting.OrderWork.setOrderState(7L);
                    state=7;
                    dialog.dismiss();
                    break;
                // Finishing writes state 8, the sender id as the finishing user and the finish
                // time. It then writes a DriverPayment record under Payment/<driver uid>/<order
                // number>, so finishing the same order again overwrites that record.
                case 7:
                    database.child("Order").child(OrderNum).child("orderState").setValue(8L);
                    database.child("Order").child(OrderNum).child("IDDoneU").setValue(SaveSetting.OrderWork.getIdSender());
                    database.child("Order").child(OrderNum).child("orderFinishTime").setValue(formattedDate);
                    SaveSetting.OrderWork.setOrderState(8L);

                    //calu driver profit
                    String uid = firebaseUser.getUid();

                    DriverPayment PaymentNote=new DriverPayment();
                    PaymentNote.setOrderNo(SaveSetting.OrderWork.getOrderNo());
                    PaymentNote.setOrderType(SaveSetting.OrderWork.getOrderType());
                    PaymentNote.setSenderAddress(SaveSetting.OrderWork.getSenderAddress());
                    PaymentNote.setReceiveAddress(SaveSetting.OrderWork.getReceiveAddress());
                    PaymentNote.setIdDriver(uid);
                    PaymentNote.setCarType(SaveSetting.OrderWork.getCarType());
                    PaymentNote.setCarNo(SaveSetting.OrderWork.getCarNo());
                    PaymentNote.setPriceOrder(SaveSetting.OrderWork.getPriceOrder());
                    PaymentNote.setPriceDeliver(SaveSetting.OrderWork.getPriceDeliver());
                    // The driver share is the delivery price times DriverPercent: for example,
                    // 20.0 with a percent of 0.8 gives 16.0. The item price is recorded but does
                    // not enter DriverPay.
                    PaymentNote.setDriverPay(SaveSetting.OrderWork.getPriceDeliver()*SaveSetting.DriverPercent);
                    PaymentNote.setOrderAcceptTime(SaveSetting.OrderWork.getOrderAcceptTime());
                    PaymentNote.setDriverArriveTime(SaveSetting.OrderWork.getDriverArriveTime());
                    PaymentNote.setOrderArriveTime(SaveSetting.OrderWork.getOrderArriveTime());
                    PaymentNote.setOrderFinishTime(formattedDate);
                    PaymentNote.setOrderDetails(SaveSetting.OrderWork.getOrderDetails());

                    // getTimeInMillis returns epoch milliseconds, which do not depend on the time
                    // zone set here.
                    Calendar c = Calendar.getInstance();
                    c.setTimeZone(TimeZone.getTimeZone("GMT+3:00"));
                    PaymentNote.setTimePayment(c.getTimeInMillis());

                    database.child("Payment").child(uid).child(OrderNum).setValue(PaymentNote);
                    state=8;
                    dialog.dismiss();
                    break;
            }

            // Runs after every Yes, including states 2 and 3, so the button text and panels match
            // the current state. In state 8 this opens the rating screen.
            CalPrice();
        });
    }
    /**
     * Returns the initial compass bearing in degrees from the first point to the second, in the
     * range 0 to 360. Example: from (0,0) to (0,1), y > 0 and x = 0, so atan2 gives 90 and the car
     * faces east. From (0,0) to (1,0) it gives 0, north. Equal points also give 0.
     */
    private float bearingBetweenLocations(LatLng latLng1, LatLng latLng2) {

        double PI = 3.14159;
        double lat1 = latLng1.latitude * PI / 180;
        double long1 = latLng1.longitude * PI / 180;
        double lat2 = latLng2.latitude * PI / 180;
        double long2 = latLng2.longitude * PI / 180;

        double dLon = (long2 - long1);

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        // Shifts atan2's range of -180 to 180 into 0 to 360: -90 becomes 270.
        brng = (brng + 360) % 360;

        return (float)brng;
    }

    /**
     * Moves the marker in a straight line from start to target over 1100 ms, re-posting itself on
     * a Handler bound to the calling thread's looper. Example: 550 ms in, t is 0.5 and the marker
     * sits at the midpoint. At 1100 ms or later t is clamped to 1, the marker lands exactly on the
     * target and the loop stops. A new call while one loop is running starts a second loop on the
     * same marker.
     */
    public  void animateMarker(final Marker marker,  LatLng startPostion, final  LatLng toPosition) {
        final Handler handler = new Handler();

        final long start = SystemClock.uptimeMillis();

        final Interpolator interpolator = new LinearInterpolator();
        final  float durationInMs = 1100;

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = Math.min(1f, interpolator.getInterpolation(elapsed / durationInMs));
                double lng = t * toPosition.longitude + (1 - t)
                        * startPostion.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startPostion.latitude;

                marker.setPosition(new LatLng(lat, lng));

                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    // The marker is set visible only at the end of the slide.
                    marker.setVisible(true);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage turns the picker result into a file. The type passed to each callback is the
        // request code, 10 or 11, set in the click listeners.
        EasyImage.handleActivityResult(requestCode, resultCode, data, TripActivity.this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {

                String filePath = imageFile.getAbsolutePath();
                ResizeImage compressor = new ResizeImage();
                // If compression throws, the uncompressed original file is used instead.
                File compressedImage = imageFile;
                try {
                    compressedImage = compressor.getCompressed(TripActivity.this, filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String base64Image = getBase64String(compressedImage);
                // A picked document that is not an image is not uploaded.
                if (base64Image == null) {
                    MDToastU(getString(R.string.Wrong_Entry));
                    return;
                }

                // The upload goes to the shared server base URL plus a fixed path. saveFile
                // carries a name chosen by type below; any type other than 10 or 11 sends an empty
                // name.
                String Url = SaveSetting.UrlData + "en/Shops/UploadImage";
                String NameSave="";
                switch (type){
                    case 10:
                        NameSave="Mob_ImagBill";
                        break;
                    case 11:
                        NameSave="Mob_ImagItem";
                        break;
                }
                // The reply is parsed as JSON with a url field. Parse failures and network errors
                // are both shown as error toasts.
                AndroidNetworking.upload(Url)
                        .addMultipartParameter("saveFile", NameSave)
                        .addMultipartParameter("extinstion", ".jpg")
                        .addMultipartParameter("Image", base64Image)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (response != null) {
                                    try {
                                        JSONObject jsonResc = new JSONObject(response);
                                        String Name = jsonResc.getString("url");

                                        // The bill URL is only kept locally until the bill is sent
                                        // in AskConfirm. The item URL is written to itemPic in
                                        // Firebase at once.
                                        switch (type){
                                            case 10:
                                                BillPic=Name;
                                                SaveSetting.OrderWork.setBillPic(BillPic);
                                                break;
                                            case 11:
                                                ImagItem=Name;
                                                database.child("Order").child(OrderNum).child("itemPic").setValue(ImagItem);
                                                SaveSetting.OrderWork.setItemPic(ImagItem);
                                                break;
                                        }


                                    } catch (Exception e) {
                                        MDToastU(e.getLocalizedMessage());
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                MDToastU(error.getLocalizedMessage());
                            }
                        });


            }

            // Cancelling the picker leaves every field unchanged.
            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {

            }
        });
    }
    /**
     * Re-encodes the image as JPEG at quality 40. Base64.DEFAULT wraps the output with line
     * breaks. A file that does not decode as a bitmap gives null.
     */
    private String getBase64String(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) return null;

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bao);
        byte[] byteArray = bao.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }
    /**
     * Refreshes the price and the state UI. The total includes the item price only after the bill
     * is confirmed: with delivery 10.0 and item 32.5 it shows "42.5" plus the currency string once
     * confirmed, and "10.0" before that. The switch then sets the button label and which bill and
     * picture panels are shown for the current state.
     */
    private void CalPrice() {


        DelivPrice=SaveSetting.OrderWork.getPriceDeliver();
        ItemPrice=SaveSetting.OrderWork.getPriceOrder();
        if(SaveSetting.OrderWork.getBillConfirm()){
            TotalPrice=(DelivPrice+ItemPrice);
        }else{
            TotalPrice=DelivPrice;
        }

        String priceo=String.format(Locale.ENGLISH,"%.1f",TotalPrice)+" "+getString(R.string.S_R);
        priceOrde.setText(priceo);


        switch (state){
            case 1:
                BouttonState.setText(getString(R.string.confirm_arrive_to_items_place));
                LayoutCheck.setVisibility(View.GONE);
                LayoutCheckReady.setVisibility(View.GONE);
                LayoutItemPic.setVisibility(View.GONE);

                break;
            case 2:
            case 3:
                BouttonState.setText(R.string.Send_bill);
                LayoutItemPic.setVisibility(View.GONE);
                LayoutCheck.setVisibility(View.VISIBLE);
                LayoutCheckReady.setVisibility(View.VISIBLE);
                // Once the bill is confirmed, the bill upload panel hides and only the
                // confirmation text stays.
                if(SaveSetting.OrderWork.getBillConfirm()){
                    ConfirmCheckUsrTXT.setText(getString(R.string.an_invoice_confirmed));
                    ConfirmCheckUsrTXT.setTextColor(getResources().getColor(R.color.appcolor));
                    LayoutCheck.setVisibility(View.GONE);
                }else{
                    ConfirmCheckUsrTXT.setText(getString(R.string.waite_user_confirmation));
                    ConfirmCheckUsrTXT.setTextColor(getResources().getColor(R.color.red));
                }

                break;
            case 4:
                BouttonState.setText(getString(R.string.take_order_to_user_place));
                // OrderType 3 has no bill, so its bill panels stay hidden from this state on.
                if(OrderType==3){
                    LayoutItemPic.setVisibility(View.GONE);
                    LayoutCheckReady.setVisibility(View.GONE);
                    LayoutCheck.setVisibility(View.GONE);
                }else{
                    // Plays each time CalPrice runs in state 4 for orders that are not type 3, so
                    // every OrderWork broadcast in this state plays it again.
                    if (ringtone != null)
                        ringtone.play();
                    LayoutItemPic.setVisibility(View.GONE);
                    LayoutCheck.setVisibility(View.GONE);
                    LayoutCheckReady.setVisibility(View.VISIBLE);
                    if(SaveSetting.OrderWork.getBillConfirm()){
                        ConfirmCheckUsrTXT.setText(getString(R.string.an_invoice_confirmed));
                        ConfirmCheckUsrTXT.setTextColor(getResources().getColor(R.color.appcolor));
                        LayoutCheck.setVisibility(View.GONE);
                    }else{
                        ConfirmCheckUsrTXT.setText(getString(R.string.waite_user_confirmation));
                        ConfirmCheckUsrTXT.setTextColor(getResources().getColor(R.color.red));
                    }
                }

                // Set after the branch, so the item picture panel shows in state 4 for every order
                // type.
                LayoutItemPic.setVisibility(View.VISIBLE);
                break;
            case 5:
                BouttonState.setText(getString(R.string.Confirm_arrive_to_user_Place));

                ConfirmCheckUsrTXT.setText(getString(R.string.an_invoice_confirmed));
                ConfirmCheckUsrTXT.setTextColor(getResources().getColor(R.color.appcolor));
                if(OrderType==3)
                    LayoutCheckReady.setVisibility(View.GONE);
                else
                    LayoutCheckReady.setVisibility(View.VISIBLE);

                LayoutCheck.setVisibility(View.GONE);
                LayoutItemPic.setVisibility(View.VISIBLE);

                break;
            case 6:
                BouttonState.setText(getString(R.string.Confirm_collect_payment));
                ConfirmCheckUsrTXT.setText(getString(R.string.an_invoice_confirmed));
                ConfirmCheckUsrTXT.setTextColor(getResources().getColor(R.color.appcolor));
                if(OrderType==3)
                    LayoutCheckReady.setVisibility(View.GONE);
                else
                    LayoutCheckReady.setVisibility(View.VISIBLE);
                // From state 6 on, the item picture button is hidden, so the picture can still be
                // viewed but not replaced.
                ItemPic.setVisibility(View.GONE);
                LayoutCheck.setVisibility(View.GONE);
                LayoutItemPic.setVisibility(View.VISIBLE);
                break;
            case 7:
                BouttonState.setText(getString(R.string.Finish_order));
                ConfirmCheckUsrTXT.setText(getString(R.string.an_invoice_confirmed));
                ConfirmCheckUsrTXT.setTextColor(getResources().getColor(R.color.appcolor));
                if(OrderType==3)
                    LayoutCheckReady.setVisibility(View.GONE);
                else
                    LayoutCheckReady.setVisibility(View.VISIBLE);
                ItemPic.setVisibility(View.GONE);
                LayoutCheck.setVisibility(View.GONE);
                LayoutItemPic.setVisibility(View.VISIBLE);
                break;
            case 8:
                // Completed order: opens the rating screen once.
                if(TryGpOne){
                    TryGpOne=false;
                    startActivity(new Intent(TripActivity.this,RateUserActivity.class));
                }


                break;
            case 10:
                // Cancelled order: sets the driver's HasOrder to 0, plays the cancel sound and
                // shows the message dialog, all only once.
                if(TryGpOne){
                    TryGpOne=false;
                    database.child("Driver").child(firebaseUser.getUid()).child("HasOrder").setValue(0L);
                    if (ringtone2 != null)
                        ringtone2.play();
                    DelOrder(getString(R.string.User_has_been));
                }


                break;
            default:
                break;

        }
    }

    /**
     * The three service checks differ only in the class name they compare with each running
     * service's class name.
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
    private boolean isMyServiceRunningTrip() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (CallServiceTrip.class.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Shows a notice that cannot be cancelled. Its only button stops the trip service if it is
     * running and opens the main menu.
     */
    private void DelOrder(String s) {
        final Dialog dialog = new Dialog(TripActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.message_warrinning);
        dialog.show();

        TextView message = dialog.findViewById(R.id.messageto);
        Button yesBut = dialog.findViewById(R.id.yesButt);
        message.setText(s);
        yesBut.setOnClickListener(view -> {
            dialog.dismiss();
            if (isMyServiceRunningTrip()) {
                stopService(intentSerTrip);
            }
            startActivity(new Intent(TripActivity.this, MainMenuActivity.class));
        });
    }
    /**
     * Stores and styles the map, creates any of the three markers not made yet, then frames all of
     * them.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setBuildingsEnabled(false);
        mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));

        if (currentMArkerPos == null) currentMArkerPos = createMarker(SaveSetting.LatiLocation,
                SaveSetting.LongLocation, R.drawable.car_driver);
        if (MarkerHome == null) MarkerHome = createMarker(SaveSetting.OrderWork.getSenderLati(),
                SaveSetting.OrderWork.getSenderLong(), R.drawable.home_icon2);
        if (MarkerShop == null) MarkerShop = createMarker(SaveSetting.OrderWork.getReceiveLati(),
                SaveSetting.OrderWork.getReceiveLong(), R.drawable.shop_icon);

        gotolocationZoom(SaveSetting.LatiLocation,SaveSetting.LongLocation);

    }
    /**
     * Frames the sender, receiver and driver points together. Only the driver point comes from the
     * arguments; the other two are always read from SaveSetting.OrderWork. Padding is 17% of the
     * screen width: 1080 px gives 183 px. The camera moves in the map-loaded callback, so the
     * bounds are applied once the map has loaded.
     */
    private void gotolocationZoom(double la, double lo) {
        LatLng HomePosition = new LatLng(SaveSetting.OrderWork.getSenderLati(),
                SaveSetting.OrderWork.getSenderLong());
        LatLng ShopPosition = new LatLng(SaveSetting.OrderWork.getReceiveLati(),
                SaveSetting.OrderWork.getReceiveLong());

        LatLng DriverPosition = new LatLng(la, lo);

        bounds = LatLngBounds.builder().include(ShopPosition).include(HomePosition).include(DriverPosition)
                .build();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int w = displayMetrics.widthPixels;
        padding =(int) (w*0.17);/// offset from edges of the map in pixels
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        mGoogleMap.setOnMapLoadedCallback(() -> mGoogleMap.animateCamera(cu));

    }
    /**
     * Adds a flat marker anchored at its centre, so setRotation turns the icon about its middle.
     * The icon is the drawable rendered through createStoreMarkerCar.
     */
    protected Marker createMarker(double latitude, double longitude, int ID) {

        return mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title("")
                .flat(true)  // to make the rotation work correctly
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(createStoreMarkerCar(ID)))
        );
    }
    /**
     * Renders the marker layout off-screen. It is measured with UNSPECIFIED so it takes its
     * natural size, laid out at that size, then drawn into an ARGB_8888 bitmap of the same size.
     */
    private Bitmap createStoreMarkerCar(int ID) {
        View markerLayoutCar = getLayoutInflater().inflate(R.layout.store_marker_layout2, null);
        ImageView markerImageView2 = markerLayoutCar.findViewById(R.id.marker_image2);
        markerImageView2.setImageResource(ID);

        markerLayoutCar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        markerLayoutCar.layout(0, 0, markerLayoutCar.getMeasuredWidth(), markerLayoutCar.getMeasuredHeight());

        final Bitmap bmp = Bitmap.createBitmap(markerLayoutCar.getMeasuredWidth(),
                markerLayoutCar.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        markerLayoutCar.draw(canvas);
        return bmp;
    }
    /**
     * Every message, including the error text from uploads, is shown as an error-style toast 300
     * px down, using the application context.
     */
    private void MDToastU(String Messg) {
        MDToast tastError = MDToast.makeText(getApplicationContext(), Messg,
                MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR);
        tastError.setGravity(Gravity.NO_GRAVITY, 0, 300);
        tastError.show();
    }
    /**
     * The back button does nothing, so leaving this screen goes through screens opened from here,
     * such as the main menu reached from the cancel dialog.
     */
    @Override
    public void onBackPressed() {
    }
    /**
     * Handles the three local actions registered in onCreate, routing each to chat hints, state
     * refresh or car movement.
     */
    class GetOrderChange extends BroadcastReceiver {

        private static final String OrderWork = "OrderWork";
        private static final String ChatInfo = "ChatInfo";
        private static final String Direction = "Direction";

        @Override
        public void onReceive(Context context, Intent intent) {

            // A chat notice shows the hint, sets chatNo to "!" and plays ringtone3, but only when
            // the chat screen is not open and the Notfi extra is true.
            if (Objects.equals(intent.getAction(), ChatInfo)) {
                boolean Notfi=intent.getBooleanExtra("Notfi",false);
                 runOnUiThread(() -> {

                    if(!SaveSetting.OpenChat){
                        if(Notfi){
                            HintLayoutChat.setVisibility(View.VISIBLE);
                            textHintUp.setText(R.string.New_Message);
                            String Tims=getString(R.string.You_have) +" "+ getString(R.string.unread_message);
                            textHintDown.setText(Tims);
                            chatNo.setText("!");

                            if (ringtone3 != null)
                                ringtone3.play();
                        }

                    }
                });

            } else if (Objects.equals(intent.getAction(), OrderWork)) {
                // Only the state is reread here; OrderType and OrderNum keep the values read in
                // onCreate.
                state=(int)SaveSetting.OrderWork.getOrderState();
                Log.d("States", String.valueOf(state));

                CalPrice();

            } else if (Objects.equals(intent.getAction(), Direction)) {
                // Turns each location update into a marker move: a bearing from the previous point
                // to the new one, a 1100 ms slide, and the rotation set at once to the new
                // heading. On the first update both points are equal, so the bearing is 0 and the
                // slide has zero length.
                Postion_Now0=new LatLng(SaveSetting.LatiLocation,SaveSetting.LongLocation);
                if(Postion_befor0==null)
                    Postion_befor0=new LatLng(SaveSetting.LatiLocation,SaveSetting.LongLocation);

                if (currentMArkerPos == null)
                    currentMArkerPos =createMarker(SaveSetting.LatiLocation,
                            SaveSetting.LongLocation, R.drawable.car_driver);

                bearing=bearingBetweenLocations(Postion_befor0, Postion_Now0);

                animateMarker(currentMArkerPos,Postion_befor0,Postion_Now0);
                currentMArkerPos.setRotation(bearing);
                // The new point becomes the start of the next animation.
                Postion_befor0=Postion_Now0;
            }
        }
    }
    /**
     * Loads the stored path, prefixed with the server base URL, into the full-screen dialog built
     * in PrepareData. The close listener is set again on each call.
     */
    private void ShowImage(String ImagePath) {
        ImageShow=view2.findViewById(R.id.ImageShow);
        closeImageShow=view2.findViewById(R.id.closeImageShow);
        String url= SaveSetting.UrlData+ImagePath;
        Picasso.get().load(url).into(ImageShow);
        dialog2.show();
        closeImageShow.setOnClickListener(view -> dialog2.dismiss());
    }
}
