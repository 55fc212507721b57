/*
 * Runs as a foreground service that tracks the driver's position and watches the driver's current
 * order and its chat in Firebase Realtime Database. Fused location fixes are written to static
 * fields of SaveSetting. A fix broadcasts "Direction" once the driver is more than 3 m from the
 * last stored point, and it is pushed to GeoFire under DriverLocation once that distance passes 20
 * m. A Handler task polls SaveSetting.driverData every 5 s and, while getHasOrder is positive,
 * keeps listeners on Order/<id> and Chat/<id>. Their data lands in SaveSetting.OrderWork and
 * SaveSetting.listChat and is announced by local broadcasts. onDestroy stops the poller, the
 * location updates and any attached listener.
 */
package com.fensavo.tawfirdriver.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.fensavo.tawfirdriver.DataTrnsfer.ChatData;
import com.fensavo.tawfirdriver.DataTrnsfer.ChatService;
import com.fensavo.tawfirdriver.DataTrnsfer.OrderData;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.mainMap.MainMenuActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;

public class CallServiceTrip extends Service {
    FirebaseUser firebaseUser;
    DatabaseReference Ref;
    GeoFire geoFire;
    FusedLocationProviderClient mFusedLocationClient;
    LocationRequest mLocationRequest;
    DatabaseReference database;
    FirebaseAuth mAthu;
    private LocationCallback locationCallback;
    Query queryOrder;
    Query queryWork;
    Query queryChat;
    ValueEventListener valueEventListenerWork;
    ValueEventListener valueEventListenerChat;
    SaveSetting sv;
    /**
     * Returned from onUnbind; while it stays false, the system will not call onRebind for later
     * binds.
     */
    boolean mAllow = false;
    /**
     * Recomputed for each chat snapshot: true when at least one message in it was unread and came
     * from sender 1.
     */
    boolean Notifi;
    /**
     * True while valueEventListenerWork is attached to queryWork; onDestroy and the poller use it
     * to know whether queryWork needs detaching.
     */
    boolean WorkOrer = false;
    private final IBinder mBinder = new LocalBinder();
    /**
     * True while valueEventListenerChat is attached to queryChat, with the same role as WorkOrer.
     */
    boolean ChatRun = false;
    /**
     * Order id the current listeners belong to; 0 until the poller first sees a positive id.
     */
    long OrderRun = 0;
    /**
     * Point last sent to GeoFire. Starting at 0,0 makes the first real fix almost certainly exceed
     * both distance thresholds.
     */
    double lat1 = 0, lon1 = 0;
    @Override
    public void onCreate() {
        sv = new SaveSetting(CallServiceTrip.this);
        database = FirebaseDatabase.getInstance().getReference();
        mAthu = FirebaseAuth.getInstance();
        firebaseUser = mAthu.getCurrentUser();
        Ref = database.child("DriverLocation");
        geoFire = new GeoFire(Ref);
        // Throws if no user is signed in, so the service must only be started after sign-in.
        String uId = Objects.requireNonNull(firebaseUser).getUid();
        queryOrder = database.child("DriverOrder").child(uId);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(CallServiceTrip.this);
        // The settings check completes later on the main thread, so locationCallback is assigned
        // below before startLocationUpdates can hand it to the client.
        EnableGPSAutoMatically();
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                // A result may batch several fixes; each is compared in turn, and the last one
                // leaves its values in SaveSetting.
                for (Location location : locationResult.getLocations()) {
                    SaveSetting.LatiLocation = location.getLatitude();
                    SaveSetting.LongLocation = location.getLongitude();
                    // locationA is the last point sent to GeoFire, not the previous fix, because
                    // lat1 and lon1 only move on a GeoFire write.
                    Location locationA = new Location("");
                    Location locationB = new Location("");
                    locationA.setLatitude(lat1);
                    locationA.setLongitude(lon1);
                    locationB.setLatitude(location.getLatitude());
                    locationB.setLongitude(location.getLongitude());
                    // Example: 10 m from the last stored point broadcasts "Direction" but writes
                    // nothing; 25 m does both and resets the stored point. A slow drift therefore
                    // broadcasts on every fix until 20 m is crossed.
                    if (locationA.distanceTo(locationB) > 3) { // 3 Meter
                        sendDirection();
                    }
                    if (locationA.distanceTo(locationB) > 20) { // 20 Meter
                        // The completion listener ignores both key and error, so a failed write is
                        // neither retried nor reported.
                        geoFire.setLocation(firebaseUser.getUid(), new GeoLocation(SaveSetting.LatiLocation, SaveSetting.LongLocation), (key, error) -> {

                        });
                        lat1 = location.getLatitude();
                        lon1 = location.getLongitude();
                    }
                }
            }
        };

        valueEventListenerWork = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A null value, such as a deleted order, leaves the previous SaveSetting.OrderWork
                // in place and sends no broadcast.
                if (snapshot.getValue() != null) {
                    WorkOrer = true;
                    SaveSetting.OrderWork = snapshot.getValue(OrderData.class);
                    sendOrderWork();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        };

        valueEventListenerChat = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                ChatRun = true;
                // Cleared before the null check, so an empty chat leaves the list empty without
                // any broadcast.
                SaveSetting.listChat.clear();
                if (snapshot.getValue() != null) {
                    Notifi = false;
                    for (DataSnapshot postSnapshot : snapshot.getChildren()) {
                        ChatService chatMessage = postSnapshot.getValue(ChatService.class);
                        String chatId = String.valueOf(Objects.requireNonNull(chatMessage).getMsgTime());
                        String text = chatMessage.getTextMsg();
                        String senderNo = String.valueOf(chatMessage.getNoSender());
                        long OrTime = chatMessage.getMsgTime();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(OrTime);
                        Date date = calendar.getTime();
                        String DayName = (String) DateFormat.format("E", date);
                        String DayNo = (String) DateFormat.format("dd", date);
                        String MouthName = (String) DateFormat.format("MMM", date);
                        String TimeNow = (String) DateFormat.format("hh:mm a", date);
                        // Builds text such as a short day name, a short month, a two-digit day and
                        // a 12-hour time with AM/PM, formatted in the device locale.
                        String textTime = DayName + ", " + MouthName + " " + DayNo + " " + TimeNow;
                        // Only unread messages from sender 1 are marked read. Notifi tells whether
                        // any message was unread.
                        if (!chatMessage.getDoRead() && chatMessage.getNoSender() == 1) {
                            // Addresses the message by its msgTime, so message keys are taken to
                            // be their timestamps. This write fires this listener again, and that
                            // pass finds no unread sender-1 messages.
                            FirebaseDatabase.getInstance().getReference().child("Chat").child(String.valueOf(SaveSetting.driverData.getHasOrder())).child(String.valueOf(OrTime)).child("doRead").setValue(true);
                            Notifi = true;
                        }
                        ChatData chatData = new ChatData(text, senderNo, textTime, chatId);
                        SaveSetting.listChat.add(chatData);
                    }
                    // Orders messages by readIt parsed as a long; a value that is not numeric
                    // would throw NumberFormatException here.
                    Collections.sort(SaveSetting.listChat, (lhs, rhs) -> Long.compare(Long.parseLong(lhs.readIt), Long.parseLong(rhs.readIt)));
                    // "ChatInfo" carries whether anything was newly read, and "UpdateChat" carries
                    // nothing; receivers read SaveSetting.listChat themselves.
                    Intent intenti = new Intent("ChatInfo");
                    intenti.putExtra("Notfi", Notifi);
                    LocalBroadcastManager.getInstance(CallServiceTrip.this).sendBroadcast(intenti);
                    Intent intent2 = new Intent("UpdateChat");
                    LocalBroadcastManager.getInstance(CallServiceTrip.this).sendBroadcast(intent2);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };
        // Starts the polling loop, which reposts itself every 5 s until onDestroy.
        mHandlerTask.run();
    }

    /**
     * Asks for high-accuracy fixes about every 5 s, accepting them as often as every 1 s.
     */
    private void EnableGPSAutoMatically() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(CallServiceTrip.this).checkLocationSettings(builder.build());
        // The complete listener fires on success and on failure alike, so updates are requested
        // even if the device settings do not satisfy the request.
        result.addOnCompleteListener(task -> {
            startLocationUpdates();
        });
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Without either location permission the method returns quietly, and nothing in this
        // service asks again later.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, null);
    }

    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent notificationIntent = new Intent(this, MainMenuActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across restarts and
        // refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "com.tranzyt.tranzytus.drivertranzyts";
            String channelName = "My Background Service";
            // From API 26 a foreground notification needs a channel; IMPORTANCE_NONE keeps it from
            // alerting the user.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            assert notificationManager != null;
            notificationManager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

            Notification notification = notificationBuilder.setOngoing(false)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle("Online")
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setContentIntent(pendingIntent)
                    .build();
            // Both branches use id 1, so a repeated start command replaces the same notification
            // rather than adding one.
            startForeground(1, notification);
        } else {
            // Define the Notification
            Notification notification = new Notification.Builder(this)
                    .setOngoing(false)
                    .setContentTitle("Online")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .build();
            // Bind the Notification to the Service
            startForeground(1, notification);
        }
        // START_STICKY lets the system recreate the service after killing it, which runs onCreate
        // and this method again.
        return START_STICKY;
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // LocalBinder declares no methods, so a bound client gets a handle but cannot reach this
        // service through it.
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return mAllow;
    }

    @Override
    public void onDestroy() {
        // The poller is stopped first so it cannot attach listeners again after they are removed
        // below.
        mHandler.removeCallbacks(mHandlerTask);
        mFusedLocationClient.removeLocationUpdates(locationCallback);
        // The flags guard the removals because queryWork and queryChat stay null until the poller
        // first assigns them.
        if (WorkOrer) {
            queryWork.removeEventListener(valueEventListenerWork);
            WorkOrer = false;
        }
        if (ChatRun) {
            queryChat.removeEventListener(valueEventListenerChat);
            ChatRun = false;
        }
    }

    @Override
    public void onRebind(Intent intent) {
        // Do Nothing
    }

    /**
     * Created during construction, so it posts to the main thread's looper.
     */
    Handler mHandler = new Handler();
    Runnable mHandlerTask = new Runnable() {
        @Override
        public void run() {
            // Each listener is attached once, to the order id seen at that moment. When
            // getHasOrder changes, they are moved to the new order.
            if (SaveSetting.driverData.getHasOrder() > 0) {
                // When the id changes, both listeners are detached here and reattached to the new
                // order below. If getHasOrder falls to 0, they stay on the last order.
                if (OrderRun != SaveSetting.driverData.getHasOrder()) {
                    if (WorkOrer) {
                        queryWork.removeEventListener(valueEventListenerWork);
                        WorkOrer = false;
                    }
                    if (ChatRun) {
                        queryChat.removeEventListener(valueEventListenerChat);
                        ChatRun = false;
                    }
                    OrderRun = SaveSetting.driverData.getHasOrder();
                }
                // Also runs on the first pass after OrderRun changes, because the block above
                // cleared both flags.
                if (!WorkOrer) {
                    WorkOrer = true;
                    queryWork = database.child("Order").child(String.valueOf(SaveSetting.driverData.getHasOrder()));
                    queryWork.addValueEventListener(valueEventListenerWork);
                }
                if (!ChatRun) {
                    ChatRun = true;
                    queryChat = database.child("Chat").child(String.valueOf(SaveSetting.driverData.getHasOrder()));
                    queryChat.addValueEventListener(valueEventListenerChat);
                }
            }
            // Reposted until onDestroy removes it.
            mHandler.postDelayed(mHandlerTask, 5000);
        }
    };

    private static class LocalBinder extends Binder {
    }

    /**
     * Sends no extras; receivers read SaveSetting.OrderWork.
     */
    private void sendOrderWork() {
        Intent intent = new Intent("OrderWork");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sends no extras; receivers read the SaveSetting location fields.
     */
    private void sendDirection() {
        Intent intent = new Intent("Direction");
        LocalBroadcastManager.getInstance(CallServiceTrip.this).sendBroadcast(intent);
    }

}
