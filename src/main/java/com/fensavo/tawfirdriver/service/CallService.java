/*
 * Runs as a foreground service that keeps the driver's position and order state flowing to the
 * rest of the app. onCreate prepares a high-accuracy location request and a database listener on
 * DriverOrder/<uid>. Location updates start once the settings check finishes, and onStartCommand
 * attaches the listener after the service goes foreground. Each fix is copied into SaveSetting's
 * static coordinates and announced by a local "LocationDriver" broadcast past 3 m from the last
 * published point; past 20 m it is also written to GeoFire under DriverLocation. Order changes
 * land in SaveSetting.orderShort and go out as a local "Orders" broadcast. The static DataRun flag
 * keeps the listener attached once and is cleared in onDestroy.
 */
package com.fensavo.tawfirdriver.service;

import android.Manifest;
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
import android.os.IBinder;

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
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.fensavo.tawfirdriver.DataTrnsfer.OrderShort;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.mainMap.MainMenuActivity;

import java.util.Objects;

public class CallService extends Service {
    private final IBinder mBinder = new LocalBinder();
    boolean mAllow = false;
    FirebaseUser firebaseUser;
    FirebaseAuth mAthu;
    SaveSetting sv;
    DatabaseReference database, Ref;
    GeoFire geoFire;
    Query queryOrder;
    FusedLocationProviderClient mFusedLocationClient;
    ValueEventListener valueEventListenerOrders;
    public static boolean DataRun;
    LocationRequest mLocationRequest;
    private LocationCallback locationCallback;
    /**
     * Last position written to GeoFire. Starting at 0,0 means the first real fix is almost always
     * far enough away to be published.
     */
    double lat1 = 0.0, lon1 = 0.0;


    @Override
    public IBinder onBind(Intent intent) {
        // Clients get a binder that declares no methods of its own.
        return mBinder;
    }

    /**
     * Called when all clients have unbound with unbindService()
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called when clients bind again.
        return mAllow;
    }

    /**
     * Called when a client is binding to the service with bindService()
     */
    @Override
    public void onRebind(Intent intent) {

    }

    /**
     * Called by the system when the service is first created
     */
    @Override
    public void onCreate() {

        sv = new SaveSetting(this);

        database = FirebaseDatabase.getInstance().getReference();
        mAthu = FirebaseAuth.getInstance();
        firebaseUser = mAthu.getCurrentUser();

        Ref = database.child("DriverLocation");
        geoFire = new GeoFire(Ref);

        // Throws NullPointerException when no user is signed in, so this service has to be created
        // after sign-in.
        String driverID = Objects.requireNonNull(firebaseUser).getUid();
        queryOrder = database.child("DriverOrder").child(driverID);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        EnableGPSAutoMatically();

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                // One result can batch several fixes; each is handled in turn, and the last leaves
                // its coordinates in SaveSetting.
                for (Location location : locationResult.getLocations()) {
                    SaveSetting.LatiLocation = location.getLatitude();
                    SaveSetting.LongLocation = location.getLongitude();

                    // These Location objects exist only to measure the straight-line distance in
                    // metres from the last published point.
                    Location locationOldY = new Location("");
                    Location locationNewY = new Location("");
                    locationOldY.setLatitude(lat1);
                    locationOldY.setLongitude(lon1);
                    locationNewY.setLatitude(location.getLatitude());
                    locationNewY.setLongitude(location.getLongitude());


                    // lat1/lon1 move only past 20 m, so a driver 10 m from the last published
                    // point triggers this broadcast on every fix until the 20 m threshold is
                    // crossed.
                    if (locationOldY.distanceTo(locationNewY) > 3) {
                        sendLocationDriver();
                    }

                    if (locationOldY.distanceTo(locationNewY) > 20) {
                        // lat1/lon1 advance as soon as the write is issued, whatever its outcome,
                        // which the empty callback discards.
                        geoFire.setLocation(firebaseUser.getUid(), new GeoLocation(SaveSetting.LatiLocation, SaveSetting.LongLocation),
                                (key, error) -> {
                                });
                        lat1 = location.getLatitude();
                        lon1 = location.getLongitude();
                    }
                }
            }
        };


        valueEventListenerOrders = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                DataRun = true;
                // A null value means no order node exists for this driver, which is reported as
                // IsOrder false.
                if (snapshot.getValue() != null) {
                    SaveSetting.orderShort = snapshot.getValue(OrderShort.class);

                    // Only unaccepted orders are announced; an accepted order updates orderShort
                    // without any broadcast.
                    if (!Objects.requireNonNull(SaveSetting.orderShort).getAccepted()) {
                        sendNewOrder(true);
                    }

                } else {
                    sendNewOrder(false);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        };


    }


    private void EnableGPSAutoMatically() {
        mLocationRequest = new LocationRequest();
        // Updates are requested about every 5 s but may arrive as often as every 1 s when other
        // apps ask for location.
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder =
                new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);

        SettingsClient client = LocationServices.getSettingsClient(this);

        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        // The complete listener runs whether the settings check succeeded or failed, so
        // startLocationUpdates then depends only on permissions.
        task.addOnCompleteListener(task1 -> {

            startLocationUpdates();

        });
    }

    private void startLocationUpdates() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without fine or coarse permission this returns silently and no updates start; the
            // request is made only from onCreate.
            return;
        }
        // A null Looper delivers callbacks on the calling thread's looper, here the main thread,
        // where Task listeners run by default.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                locationCallback, null /* Looper */);
    }

    /**
     * The service is starting, due to a call to startService()
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //Setup Activity
        Intent notificationIntent = new Intent(this, MainMenuActivity.class);
        PendingIntent contentPending = PendingIntent.getActivity(getApplicationContext(), 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From API level O a notification channel must exist before posting; IMPORTANCE_NONE is
        // the lowest channel importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelId = "com.tranzyt.tranzytus.drivertranzyts";

            NotificationChannel channel = new NotificationChannel(channelId, "My Background Service",
                    NotificationManager.IMPORTANCE_NONE);

            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            service.createNotificationChannel(channel);


            Notification notification = new NotificationCompat.Builder(this, channelId)
                    .setOngoing(false)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setContentTitle("Online")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setContentIntent(contentPending)
                    .build();

            // Promotes the service to the foreground under notification id 1; each later start
            // command reposts under the same id.
            startForeground(1, notification);
        } else {

            Notification notification = new Notification.Builder(this)
                    .setOngoing(false)
                    .setContentTitle("Online")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setContentIntent(contentPending)
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .build();
            startForeground(1, notification);
        }

        // DataRun is static and set before attaching, so repeated start commands attach the
        // listener only once.
        if (!DataRun) {
            DataRun = true;
            queryOrder.addValueEventListener(valueEventListenerOrders);
        }


        // START_STICKY is used for services that are explicitly started and stopped as needed
        return START_STICKY;
    }

    /**
     * System call when the system is running low on memory
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Called when The service is no longer used and is being destroyed
     */
    @Override
    public void onDestroy() {

        // Stops location delivery, then detaches the order listener only if DataRun says it is
        // attached, and resets the flag so the next start attaches again.
        mFusedLocationClient.removeLocationUpdates(locationCallback);
        if (DataRun) {
            queryOrder.removeEventListener(valueEventListenerOrders);
            DataRun = false;
        }
    }

    private void sendLocationDriver() {
        Intent intent = new Intent("LocationDriver");
        // Carries no extras; the new coordinates travel only through SaveSetting's static fields,
        // set just before this call.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendNewOrder(boolean newOrder) {
        Intent intent = new Intent("Orders");
        // IsOrder true means an unaccepted order is waiting; false means the driver's order node
        // is empty.
        intent.putExtra("IsOrder", newOrder);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Class used for the client Binder.
     */
    private static class LocalBinder extends Binder {

    }

}
