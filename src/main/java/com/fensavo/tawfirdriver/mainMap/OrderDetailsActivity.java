/*
 * Shows the current order, read from the static SaveSetting.OrderWork, as a read-only screen: both
 * addresses, the order text, the payment method, the sender's rating, a masked first name and a
 * price. Tapping either address block hands its coordinates to any app that accepts a geo: URI.
 * The back key returns to TripActivity. OrderWork must be filled before this activity starts,
 * since onCreate reads it immediately.
 */
package com.fensavo.tawfirdriver.mainMap;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.uniti.MyContextWrapper;

import java.util.Locale;

public class OrderDetailsActivity extends AppCompatActivity {
    LinearLayout LayoutItem, LayoutUser;
    TextView UserName, AddressResiv, AddressSemder, OrderDetailsTXT, priceOrde, paymentOrde;
    RatingBar ratingUsr;
    double DelivPrice = 0, ItemPrice = 0, TotalPrice = 0;

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context with the language stored by SaveSetting before any resources
        // load, so layouts and getString below resolve in that language.
        super.attachBaseContext(MyContextWrapper.onAttach(context, new SaveSetting(context).LoadLang()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        AddressResiv = findViewById(R.id.AddressResiv);
        AddressSemder = findViewById(R.id.AddressSemder);
        LayoutItem = findViewById(R.id.LayoutItem);
        LayoutUser = findViewById(R.id.LayoutUser);
        OrderDetailsTXT = findViewById(R.id.OrderDetailsTXT);
        priceOrde = findViewById(R.id.priceOrde);
        paymentOrde = findViewById(R.id.paymentOrde);
        ratingUsr = findViewById(R.id.ratingUsr);
        UserName = findViewById(R.id.UserName);

        AddressSemder.setText(SaveSetting.OrderWork.getSenderAddress());
        AddressResiv.setText(SaveSetting.OrderWork.getReceiveAddress());

        OrderDetailsTXT.setText(SaveSetting.OrderWork.getOrderDetails());

        if (SaveSetting.OrderWork.getCashPAY())
            paymentOrde.setText(R.string.cash);
        else
            paymentOrde.setText(R.string.credit_card);

        float userRate = (float) SaveSetting.OrderWork.getSenderRate();
        ratingUsr.setRating(userRate);

        // Keeps only the text before the first space and masks the rest: a name "A B" shows as "A
        // *****", and a name with no space is kept whole.
        String name = SaveSetting.OrderWork.getSenderName().split(" ")[0] + " *****";

        UserName.setText(name);

        LayoutItem.setOnClickListener(view -> {
            String uri = "";
            try {
                // geo:0,0?q=lat,long asks a map app to drop a pin at the receiver's coordinates.
                uri = "geo:0,0?q=" + SaveSetting.OrderWork.getReceiveLati()
                        + "," + SaveSetting.OrderWork.getReceiveLong();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                // If no app handles the intent, the same URI is retried without the new-task flag,
                // and a second failure is ignored, so the tap does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                } catch (ActivityNotFoundException innerEx) {
                }
            }
        });

        LayoutUser.setOnClickListener(view -> {
            String uri = "";
            try {
                uri = "geo:0,0?q=" + SaveSetting.OrderWork.getSenderLati()
                        + "," + SaveSetting.OrderWork.getSenderLong();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                } catch (ActivityNotFoundException innerEx) {
                }
            }
        });



        //PriceFood
        DelivPrice = SaveSetting.OrderWork.getPriceDeliver();
        ItemPrice = SaveSetting.OrderWork.getPriceOrder();
        // Item cost is added only once the bill is confirmed. For example, a delivery fee of 15
        // and items of 42.5 show 57.5 when confirmed and 15.0 when not.
        if (SaveSetting.OrderWork.getBillConfirm()) {
            TotalPrice = (DelivPrice + ItemPrice);
        } else {
            TotalPrice = DelivPrice;
        }
        // Locale.ENGLISH keeps a dot decimal point and Latin digits whatever language the wrapped
        // context uses.
        String priceShow = String.format(Locale.ENGLISH, "%.1f", TotalPrice)
                + " " + getString(R.string.S_R);
        priceOrde.setText(priceShow);

    }

    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent(this, TripActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing TripActivity in the task is brought forward
        // and every activity above it, this one included, is finished.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mIntent);
    }
}
