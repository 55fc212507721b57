/*
 * Fills the views once, in onCreate, from SaveSetting.driverData and SaveSetting.commentDatasUser.
 * Only the photo is loaded over the network. Changes made to those shared fields after the screen
 * opens do not show until the screen is created again.
 */
package com.fensavo.tawfirdriver.sideMenu;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.adaptor.CommentAdapter;
import com.fensavo.tawfirdriver.uniti.MyContextWrapper;

/**
 * The driver's profile: name, rating, trips done, photo and the comments that MainMenuActivity
 * loaded into SaveSetting.commentDatasUser.
 */
public class ProfileActivity extends AppCompatActivity {
    ImageView PicDriver;
    TextView NameDriver, TripDone;
    RatingBar ratingDriver;
    RecyclerView recycler_comment;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.onAttach(newBase, new SaveSetting(newBase).LoadLang()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        PicDriver = findViewById(R.id.PicDriver);
        NameDriver = findViewById(R.id.NameDriver);
        TripDone = findViewById(R.id.TripDone);
        ratingDriver = findViewById(R.id.ratingDriver);
        recycler_comment = findViewById(R.id.recycler_comment);

        // The stored picture path is relative to the server base: "Uploads/driver.jpg" becomes
        // UrlData + "Uploads/driver.jpg". Picasso loads it off the main thread and sets it into
        // the view when it arrives.
        Picasso.get().load(SaveSetting.UrlData + SaveSetting.driverData.getPicDriver()).into(PicDriver);
        NameDriver.setText(SaveSetting.driverData.getNmae());
        // RatingBar takes a float, so the stored double is narrowed; a rate of 4.5 shows as four
        // and a half stars.
        ratingDriver.setRating((float) SaveSetting.driverData.getRate());
        // The label comes from resources in the locale set by attachBaseContext, and the count is
        // appended to it, giving label + ": 3" for three trips.
        String trips = getString(R.string.trips_done) + ": " + SaveSetting.driverData.getTripDone();
        TripDone.setText(trips);

        recycler_comment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_comment.setAdapter(new CommentAdapter(this, SaveSetting.commentDatasUser));
    }
}
