/*
 * Picks the first real screen on launch in two stages: a local check of the sign-in account and
 * the saved verified flag, then one read of the driver's record from the realtime database. Every
 * outcome goes through open(), so this launcher never stays on the back stack. The record read
 * here becomes SaveSetting.driverData, the shared copy that later screens read.
 */
package com.fensavo.tawfirdriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.fensavo.tawfirdriver.DataTrnsfer.DriverData;
import com.fensavo.tawfirdriver.logIn.LoginActivity;
import com.fensavo.tawfirdriver.mainMap.MainMenuActivity;
import com.fensavo.tawfirdriver.uniti.MyContextWrapper;

/**
 * The launcher. A signed-in driver whose code was verified gets Driver/<uid> loaded and the main
 * menu; anyone else, or a driver with no record, gets the login screen.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before any resource is looked up, so layouts and strings load in
        // the saved language; LoadLang also sets SaveSetting.Lang as it reads.
        super.attachBaseContext(MyContextWrapper.onAttach(newBase, new SaveSetting(newBase).LoadLang()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The null check comes first, so the verified flag is read only when an account exists;
        // either check failing skips the database read.
        if (user == null || !new SaveSetting(this).LoadVerfy()) {
            open(LoginActivity.class);
            return;
        }
        // A single-value listener fires once and then detaches, so later changes to the record do
        // not open screens again.
        FirebaseDatabase.getInstance().getReference().child("Driver").child(user.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A missing node reads as null, which sends a signed-in driver with no
                        // record back to login.
                        if (snapshot.getValue() != null) {
                            SaveSetting.driverData = snapshot.getValue(DriverData.class);
                            open(MainMenuActivity.class);
                        } else {
                            open(LoginActivity.class);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // A failed or denied read is handled like a missing record.
                        open(LoginActivity.class);
                    }
                });
    }

    /**
     * finish() right after starting the next screen means Back from that screen leaves the app
     * instead of returning here.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        finish();
    }
}
