/*
 * Closes out a delivery by showing the driver's share of the delivery fee and the sender's masked
 * name. On submit, it records a star rating and an optional comment for the sender and settles the
 * driver's balances in the Firebase database. The share is computed once in onCreate from
 * SaveSetting.OrderWork and SaveSetting.DriverPercent. The click handler reuses it with the
 * balances in SaveSetting.driverData. Each value goes out in its own setValue call, and
 * StartActivity is launched right after the calls are issued, without waiting for them to
 * complete.
 */
package com.fensavo.tawfirdriver.mainMap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.StartActivity;
import com.fensavo.tawfirdriver.service.CallService;
import com.fensavo.tawfirdriver.uniti.MyContextWrapper;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class RateUserActivity extends AppCompatActivity {
    TextView earningMony, NameRater;
    EditText Addcomment;
    RatingBar ratingBar;
    Button RateButton;
    DatabaseReference database;
    FirebaseUser firebaseUser;
    FirebaseAuth mAthu;
    double DelivPrice = 0, DriverGet = 0, CompanyGet = 0, NewAccount = 0;
    Intent intentSer;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(MyContextWrapper.onAttach(context, new SaveSetting(context).LoadLang()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_user);

        earningMony = findViewById(R.id.earningMony);
        NameRater = findViewById(R.id.NameRater);
        ratingBar = findViewById(R.id.ratingBar);
        Addcomment = findViewById(R.id.Addcomment);
        RateButton = findViewById(R.id.RateButton);


        database = FirebaseDatabase.getInstance().getReference();
        mAthu = FirebaseAuth.getInstance();
        firebaseUser = mAthu.getCurrentUser();

        intentSer = new Intent(this, CallService.class);

        DelivPrice = SaveSetting.OrderWork.getPriceDeliver();

        // Driver's share: a delivery price of 20 with DriverPercent 0.75 gives 15, shown as
        // "15.0".
        DriverGet = DelivPrice * SaveSetting.DriverPercent;

        String earning = getString(R.string.You_earning) + " " + String.format(Locale.ENGLISH, "%.1f", DriverGet)
                + " " + getString(R.string.S_R);

        earningMony.setText(earning);

        String userName = SaveSetting.OrderWork.getSenderName().split(" ")[0] + " *****";

        NameRater.setText(userName);


        RateButton.setOnClickListener(view -> {
            double rate = ratingBar.getRating();
            String comment = Addcomment.getText().toString();
            // With no stars chosen the rating is 0, so nothing is written and only the please_rate
            // toast appears.
            if (rate > 0) {
                SaveSetting.driverData.setHasOrder(0L);
                // An empty comment is stored as "0", which is also the marker that skips the
                // public comment push below; a typed "0" is treated the same way.
                if (TextUtils.isEmpty(comment)) comment = "0";

                // Account grows by the driver's share whatever the payment method.
                NewAccount = SaveSetting.driverData.getAccount() + DriverGet;

                // Continuing the 20 and 15 example: on cash the driver holds the whole fee, so
                // AccountWork grows by the company's 5. On card the company holds it, so
                // AccountWork drops by the driver's 15.
                if (SaveSetting.OrderWork.getCashPAY())
                    CompanyGet = SaveSetting.driverData.getAccountWork() + (DelivPrice - DriverGet);
                else
                    CompanyGet = SaveSetting.driverData.getAccountWork() - DriverGet;

                double tripNew = SaveSetting.driverData.getTripDone() + 1;

                database.child("Driver").child(firebaseUser.getUid()).child("Account").setValue(NewAccount);

                database.child("Driver").child(firebaseUser.getUid()).child("TripDone").setValue(tripNew);

                database.child("Driver").child(firebaseUser.getUid()).child("AccountWork").setValue(CompanyGet);


                String number = String.valueOf(SaveSetting.OrderWork.getOrderNo());
                String idUsr = SaveSetting.OrderWork.getIdSender();

                database.child("Driver").child(firebaseUser.getUid()).child("HasOrder").setValue(0L);
                SaveSetting.driverData.setHasOrder(0L);
                //Order
                database.child("Order").child(number).child("orderState").setValue(9L);

                double userRate = SaveSetting.OrderWork.getSenderRate() * 100.0;

                database.child("Order").child(number).child("userComment").setValue(comment);

                database.child("Order").child(number).child("userRating").setValue(rate);

                // Blends the stored rating with the new stars using weights 100 and 10. An
                // existing 4.0 and a new 5 give (400 + 50) / 110 ≈ 4.09, so one rating moves the
                // average by under a tenth of the gap.
                double newRate = ((userRate + (10 * rate)) / 110);

                database.child("Users").child(idUsr).child("rateU").setValue(newRate);

                //send Comment
                if (!comment.equals("0")) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    Calendar cal = Calendar.getInstance();
                    TimeZone tz = TimeZone.getTimeZone("GMT+3:00");
                    cal.setTimeZone(tz);
                    long time = cal.getTimeInMillis();

                    String englishAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                    // The comment is published under a random capital letter followed by
                    // asterisks, with a random picture index from 0 to 3; the map holds no driver
                    // or sender name.
                    String name = englishAlphabet.charAt(new Random().nextInt(26)) + "****";

                    int picNum = new Random().nextInt(4);

                    map.put("Comment", comment);
                    map.put("time", time);
                    map.put("nam", name);
                    map.put("pic", picNum);

                    // push() stores the map under a new unique key, so each comment is added
                    // rather than replacing the last.
                    database.child("userComment").child(idUsr).push().setValue(map);
                }
                startActivity(new Intent(RateUserActivity.this, StartActivity.class));
            } else {
                MDToastU(getString(R.string.please_rate));
            }

        });


    }

    /**
     * The back key is ignored, so this screen is left by submitting a rating.
     */
    @Override
    public void onBackPressed() {
    }

    private void MDToastU(String txt) {
        MDToast mdToast = MDToast.makeText(getApplicationContext(), txt, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR);
        // Shows a short error-styled toast shifted 300 pixels on the y axis.
        mdToast.setGravity(Gravity.NO_GRAVITY, 0, 300);
        mdToast.show();
    }

}
