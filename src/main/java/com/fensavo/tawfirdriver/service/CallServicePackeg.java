package com.fensavo.tawfirdriver.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.firebase.geofire.GeoFire;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.fensavo.tawfirdriver.DataTrnsfer.OrderShort;
import com.fensavo.tawfirdriver.SaveSetting;

import java.util.Objects;

public class CallServicePackeg extends Service {
    private final IBinder mBinder = new LocalBinder();
    boolean mAllow = false;
    FirebaseUser firebaseUser;
    FirebaseAuth mAthu;
    SaveSetting sv;
    DatabaseReference database, Ref;
    GeoFire geoFire;
    Query queryOrder;
    ValueEventListener valueEventListenerOrders;
    public static boolean DataRunPackeg;


    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Called when all clients have unbound with unbindService()
     */
    @Override
    public boolean onUnbind(Intent intent) {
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

        String driverID = Objects.requireNonNull(firebaseUser).getUid();
        queryOrder = database.child("DriverOrder").child(driverID);

         valueEventListenerOrders = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                DataRunPackeg = true;
                if (snapshot.getValue() != null) {
                    SaveSetting.orderShort = snapshot.getValue(OrderShort.class);

                    if (!Objects.requireNonNull(SaveSetting.orderShort).getAccepted()) {
                        sendNewOrderDel(true);
                    }

                } else {
                    sendNewOrderDel(false);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        };


    }

    /**
     * The service is starting, due to a call to startService()
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!DataRunPackeg) {
            DataRunPackeg = true;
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

        if (DataRunPackeg) {
            queryOrder.removeEventListener(valueEventListenerOrders);
            DataRunPackeg = false;
        }
    }


    private void sendNewOrderDel(boolean newOrder) {
        Intent intent = new Intent("OrdersDel");
        intent.putExtra("IsOrder", newOrder);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Class used for the client Binder.
     */
    private static class LocalBinder extends Binder {

    }

}
