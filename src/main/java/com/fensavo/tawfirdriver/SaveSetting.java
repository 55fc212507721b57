package com.fensavo.tawfirdriver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

import com.fensavo.tawfirdriver.DataTrnsfer.ChatData;
import com.fensavo.tawfirdriver.DataTrnsfer.CommentDatas;
import com.fensavo.tawfirdriver.DataTrnsfer.DriverData;
import com.fensavo.tawfirdriver.DataTrnsfer.DriverPayment;
import com.fensavo.tawfirdriver.DataTrnsfer.OrderData;
import com.fensavo.tawfirdriver.DataTrnsfer.OrderShort;

import java.util.ArrayList;

/**
 * The app's shared state between screens and services, and the settings kept in
 * SharedPreferences: the language, the verified code and the on-duty flag.
 */
public class SaveSetting {
    public static DriverData driverData = new DriverData();
    public static OrderShort orderShort = new OrderShort();
    public static OrderData OrderWork = new OrderData();
    public static ArrayList<ChatData> listChat = new ArrayList<>();
    public static ArrayList<DriverPayment> OldOrder = new ArrayList<>();
    public static ArrayList<CommentDatas> commentDatasUser = new ArrayList<>();
    /** The last GPS fix; 0 means no fix yet. */
    public static double LatiLocation = 0, LongLocation = 0;
    public static String Lang = "en";
    public static boolean OrderAccept = false, OpenChat = false, mMapIsTouched = false;
    public static CountDownTimer countDownTimer, countDownTimer2;
    /** The base address of the app's server: uploads go to UrlData + "en/Shops/UploadImage". */
    public static String UrlData = "http://localhost:8080/";
    /** The Directions API address that DataMapsActivity asks for a route. */
    public static String UrlDirection = "https://maps.googleapis.com/maps/api/directions/";
    /** The Directions API key: a placeholder, to be set to the operator's own key. */
    public static String APIDIRECTION = "DIRECTIONS_API_KEY";
    /** The driver's share of a delivery price. */
    public static double DriverPercent = 0.8;
    /** Fare of a package: PriceDeliver up to Pricelimit km, then Pricerate for each km beyond. */
    public static double Pricelimit = 10, Pricerate = 2, PriceDeliver = 15;

    private static final String PREFS = "TawfirDriver";
    private final SharedPreferences preferences;

    public SaveSetting(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The saved language, "en" until one is saved; SaveSetting.Lang holds it from then on. */
    public String LoadLang() {
        Lang = preferences.getString("Lang", "en");
        return Lang;
    }

    public void SaveLang() {
        preferences.edit().putString("Lang", Lang).apply();
    }

    public void SaveSetLnag() {
        preferences.edit().putBoolean("SetLang", true).apply();
    }

    public void Saveverfy() {
        preferences.edit().putBoolean("Verfy", true).apply();
    }

    public boolean LoadVerfy() {
        return preferences.getBoolean("Verfy", false);
    }

    public void SaveWork(boolean work) {
        preferences.edit().putBoolean("Work", work).apply();
    }

    public boolean LoadWork() {
        return preferences.getBoolean("Work", false);
    }
}
