/*
 * Each test class extends this base. setUpApp runs before every test and resets the process-wide
 * singletons and SaveSetting's static fields, because they outlive a single test. Helpers such as
 * write, read, start, click and giveFix idle the main looper, so queued callbacks run before the
 * test's next line. waitFor covers work finished on other threads, such as stubs-server replies,
 * by alternating looper idling with short real sleeps. A test usually calls signedInDriver, opens
 * a screen with start, and then checks what the screen wrote or opened.
 */
package com.fensavo.tawfirdriver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fensavo.tawfirdriver.DataTrnsfer.DriverData;
import com.fensavo.tawfirdriver.service.CallService;
import com.fensavo.tawfirdriver.service.CallServicePackeg;
import com.fensavo.tawfirdriver.uniti.MySingleton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app as a device would in Robolectric: a fresh database, sign-in service and shared
 * state for each test, the stubs server for uploads and directions, location and call
 * permissions granted and the GPS provider on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Used as the local part of the sign-in address, as the password and as the driver's stored
     * mobile.
     */
    protected static final String MOBILE = "0551234567";
    /**
     * Static, so one stubs server serves every test in the JVM; port 0 lets the system pick a free
     * port.
     */
    private static HttpServer server;

    protected Application app;
    protected DatabaseReference db;
    protected String uid;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A device outside GMT+3, so times the app writes in GMT+3 differ from the device's.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // A new device for each test: no database, accounts, request queue or receivers of an
        // earlier test's screens and services.
        for (Class<?> single : new Class<?>[]{FirebaseDatabase.class, FirebaseAuth.class, MySingleton.class,
                LocalBroadcastManager.class}) {
            // Clearing each class's static instance makes the next getInstance build a new one;
            // LocalBroadcastManager names that field mInstance.
            java.lang.reflect.Field instance = single.getDeclaredField(
                    single == LocalBroadcastManager.class ? "mInstance" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        if (server == null) {
            server = StubServer.start(0, Files.createTempDirectory("uploads"));
        }
        SaveSetting.UrlData = "http://localhost:" + server.getAddress().getPort() + "/";
        // Directions requests go to the same stubs server, under maps/api/directions/.
        SaveSetting.UrlDirection = SaveSetting.UrlData + "maps/api/directions/";
        // Static fields keep their values between tests, so each shared object is replaced by a
        // new one and each flag is set back to its declared value.
        SaveSetting.driverData = new DriverData();
        SaveSetting.orderShort = new com.fensavo.tawfirdriver.DataTrnsfer.OrderShort();
        SaveSetting.OrderWork = new com.fensavo.tawfirdriver.DataTrnsfer.OrderData();
        SaveSetting.listChat = new ArrayList<>();
        SaveSetting.OldOrder = new ArrayList<>();
        SaveSetting.commentDatasUser = new ArrayList<>();
        SaveSetting.LatiLocation = 0;
        SaveSetting.LongLocation = 0;
        SaveSetting.Lang = "en";
        SaveSetting.OrderAccept = SaveSetting.OpenChat = SaveSetting.mMapIsTouched = false;
        SaveSetting.countDownTimer = SaveSetting.countDownTimer2 = null;
        // The services' running flags are cleared as well, so a service from an earlier test is
        // not taken as running.
        CallService.DataRun = false;
        CallServicePackeg.DataRunPackeg = false;
        // Registers Picasso's content provider, which supplies the context that Picasso.get()
        // needs.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.fensavo.tawfirdriver.com.squareup.picasso");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // ShadowMediaPlayer can only play sources it has info for, so each sound is given a length
        // of 200 ms and no preparation delay.
        for (String sound : new String[]{"dilin", "notific", "cancel_notify"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                    Uri.parse("android.resource://com.fensavo.tawfirdriver/raw/" + sound)), new ShadowMediaPlayer.MediaInfo(200, 0));
        }
        // Read after the reset, so it points at the new database instance.
        db = FirebaseDatabase.getInstance().getReference();
    }

    /** A registered driver, signed in, whose record is Driver/<uid> and SaveSetting.driverData. */
    protected DriverData signedInDriver(boolean active) {
        // The uid is read straight after this call, so the account must already be signed in when
        // it returns.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(MOBILE + "@driver-accounts.example", MOBILE);
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DriverData driver = new DriverData();
        driver.setIDDriver(uid);
        driver.setNmae("Ahmad Ali Saleh Omar");
        driver.setMobile(MOBILE);
        driver.setPicDriver("Uploads/driver.jpg");
        driver.setBankAccountNo("0000");
        driver.setBankName("0000");
        driver.setCarNo("ABC 123");
        driver.setCarType("Camry");
        driver.setRate(4.5);
        driver.setAccount(100);
        driver.setAccountWork(20);
        driver.setTripDone(3);
        driver.setIsActive(active);
        write("Driver/" + uid, driver);
        // Reading the record back gives the object as the database stores it, not the one just
        // built.
        SaveSetting.driverData = read("Driver/" + uid, DriverData.class);
        return SaveSetting.driverData;
    }

    /**
     * Runs every task now due on the main looper without moving the clock.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main thread, running what falls due. */
    protected static void later(long seconds) {
        // The clock moves in 100 ms steps, seconds * 10 of them; later(3) runs 30 steps, so timers
        // due in between fire at their own times and in order.
        for (int step = 0; step < seconds * 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** Runs the main thread until condition holds, as results from other threads arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 20 s of real time, because work on other threads is not driven by the
        // looper's clock.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            SystemClock.sleep(0);
            try {
                // A real 20 ms pause gives background threads time to progress before the next
                // check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void write(String path, Object value) {
        db.child(path).setValue(value);
        // Idling right after setValue lets the write and its listeners finish before the test goes
        // on.
        idle();
    }

    protected Object read(String path) {
        return read(path, Object.class);
    }

    protected <T> T read(String path, Class<T> type) {
        // A one-slot array lets the listener store the result, because the anonymous class can
        // only capture effectively final locals. The slot stays null when the path is empty or the
        // read is cancelled.
        Object[] value = new Object[1];
        db.child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                value[0] = snapshot.getValue(type);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        idle();
        // type.cast passes null through, so a missing value returns null rather than throwing.
        return type.cast(value[0]);
    }

    /**
     * Holds the controller of each screen that start opened, so that destroy can drive its
     * lifecycle later.
     */
    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    protected <T extends Activity> T start(Class<T> screen) {
        // setup runs create, start, post-create and resume, then makes the window visible.
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        screens.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Closes a screen that start() opened, as the system does once the user has left it. */
    protected void destroy(Activity screen) {
        // Runs the lifecycle in the system's order: pause, stop, then destroy. A screen not opened
        // by start has no controller here.
        screens.get(screen).pause().stop().destroy();
        idle();
    }

    /** Fails if the app replaced the device's own ringtone. */
    protected void assertDeviceRingtoneKept() {
        // The system setting stays null unless some code wrote a ringtone.
        org.junit.Assert.assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
    }

    /** The next started activity of that class, skipping others (such as the settings screen). */
    protected Intent startedActivity(Class<?> screen) {
        Intent intent;
        // Each call takes an intent off the queue, so intents skipped here are gone for later
        // calls; the result is null when none matches.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Fails unless written, in the app's pattern, is the time now in GMT+3. */
    protected static void assertGmt3Now(String pattern, Object written) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        // The expected time is read as GMT+3 whatever the device zone is; setUpApp sets the device
        // zone to UTC.
        format.setTimeZone(TimeZone.getTimeZone("GMT+3:00"));
        try {
            // The written time must be within one minute (60000 ms) of now, and written must be a
            // String or the cast fails.
            org.junit.Assert.assertEquals(System.currentTimeMillis(), format.parse((String) written).getTime(), 60000);
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static String toastText() {
        // Null when no toast was shown; otherwise the toast's view is read as a TextView.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The row at position of a list, laid out as on a screen. */
    protected static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Measuring and laying out the list at a 1080x1920 screen size creates the row views. A
        // position outside the laid-out rows has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks a date days from now in the latest date picker. */
    protected static void pickDate(int daysAhead) {
        Calendar date = Calendar.getInstance();
        // Calendar rolls over month ends, so 30 January plus 3 days gives 2 February.
        date.add(Calendar.DAY_OF_MONTH, daysAhead);
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // Calendar and the picker both count months from 0, so the month passes through unchanged.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Answers the image chooser the activity opened with a photo, as the user would. */
    protected void pickPhoto(Activity activity) throws IOException {
        // nanoTime gives each photo its own file name, so several picks in one test do not
        // overwrite each other.
        File photo = new File(app.getCacheDir(), "photo" + System.nanoTime() + ".jpg");
        // A 40x30 image is far below ResizeImage's 1024 limit, so it is decoded without sampling.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pickFile(activity, photo);
    }

    /** Answers the image chooser the activity opened with file, as the user would. */
    protected static void pickFile(Activity activity, File file) {
        // Takes the activity's next startActivityForResult intent and answers it with RESULT_OK
        // and the file's Uri; that answer reaches the activity's onActivityResult.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    protected static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Accuracy, time and elapsed realtime are all set, so the Location counts as complete to
        // code that checks these fields.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    protected void giveFix(double latitude, double longitude) {
        // The fix goes to the GPS provider's listeners, and idling then delivers their callbacks.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(latitude, longitude));
        idle();
    }
}
