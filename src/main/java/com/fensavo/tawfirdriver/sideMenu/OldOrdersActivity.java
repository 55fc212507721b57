/*
 * Shows one past order, taken from SaveSetting.OldOrder by the postion intent extra: the
 * addresses, car type and number, order details, two clock times and the driver's pay.
 */
package com.fensavo.tawfirdriver.sideMenu;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensavo.tawfirdriver.DataTrnsfer.DriverPayment;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.uniti.MyContextWrapper;

import java.util.Locale;

public class OldOrdersActivity extends AppCompatActivity {
    TextView ResivLoc, time2, SenderLoc, time1, DriverName, CarType, CarNo, priceDel, OrderDetails;
    int postion=0;
    DriverPayment payment = new DriverPayment();
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.onAttach(newBase, new SaveSetting(newBase).LoadLang()));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_orders);
        ResivLoc = findViewById(R.id.ResivLoc); 
        time2 = findViewById(R.id.time2);
        SenderLoc = findViewById(R.id.SenderLoc);
        time1 = findViewById(R.id.time1);
        DriverName = findViewById(R.id.DriverName);
        CarType = findViewById(R.id.CarType);
        CarNo = findViewById(R.id.CarNo);
        priceDel = findViewById(R.id.priceDel);
        OrderDetails = findViewById(R.id.OrderDetails);
        // The extra defaults to 0 and must be a valid index into SaveSetting.OldOrder, or get
        // throws.
        postion =getIntent().getIntExtra("postion", 0);

        payment = SaveSetting.OldOrder.get(postion);

        ResivLoc.setText(payment.getReceiveAddress());
        SenderLoc.setText(payment.getSenderAddress());
        CarType.setText(payment.getCarType());
        CarNo.setText(payment.getCarNo());
        OrderDetails.setText(payment.getOrderDetails());

        // Splits on spaces and then splits the second part on colons, keeping hours and minutes
        // plus the third part, so "<day> 10:25:40 PM" becomes "10:25 PM". This needs at least
        // three space-separated parts and a colon in the second one.
        String[] parts =payment.getOrderArriveTime().split(" ");
        String[] parts2 =parts[1].split(":");

        String time =parts2[0]+":"+parts2[1]+" "+parts[2];
        time1.setText(time);

        String[] parts3 =payment.getDriverArriveTime().split(" ");
        String[] parts4 =parts3[1].split(":");

        time =parts4[0]+":"+parts4[1]+" "+parts3[2];
        time2.setText(time);

        // Locale.ENGLISH keeps Western digits and a dot even when the app runs in Arabic; a pay of
        // 12.34 shows as 12.3 followed by the currency string.
        String priceDelivery = String.format(Locale.ENGLISH,"%.1f",payment.getDriverPay()) + " " + getResources().getString(R.string.SR);
        priceDel.setText(priceDelivery);



    }
}
