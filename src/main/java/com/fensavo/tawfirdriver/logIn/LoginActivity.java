/*
 * Signs a driver in by phone number and sends them on to code verification. A sign-in tap
 * validates the ten-character number and shows a progress dialog. It then signs in to Firebase
 * Auth with credentials built from that number and reads the driver's record under Driver/<uid>.
 * An active record is cached in SaveSetting.driverData and opens VerfiyActivityActivity, while the
 * other outcomes show an error toast and re-enable taps. The CanPress flag is shared by both
 * buttons, so only one request or navigation runs at a time.
 */
package com.fensavo.tawfirdriver.logIn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.fensavo.tawfirdriver.DataTrnsfer.DriverData;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.uniti.MyContextWrapper;
import com.valdesekamdem.library.mdtoast.MDToast;

public class LoginActivity extends AppCompatActivity {
    EditText DriverMobile;
    Button SignInButton;
    TextView SignUpText;
    /**
     * Cleared when a request or navigation starts. It is set again on each failure path and in
     * onRestart.
     */
    boolean CanPress = true;
    private SweetAlertDialog dialogProgress;
    private FirebaseAuth mAuth;
    private DatabaseReference mDatabase;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context using the language saved in SaveSetting before any resource is
        // loaded.
        super.attachBaseContext(MyContextWrapper.onAttach(newBase, new SaveSetting(newBase).LoadLang()));
    }

    /**
     * Empty body, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from sign-up or the code screen, taps work again.
        CanPress = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance().getReference();

        DriverMobile = findViewById(R.id.DriverMobile);
        SignInButton = findViewById(R.id.SignInButton);
        SignUpText = findViewById(R.id.SignUpText);


        SignInButton.setOnClickListener(view -> {
            // validateForm runs before CanPress is checked, so field errors still show while a
            // request is pending.
            if (validateForm() && CanPress) {

                CanPress = false;
                dialogProgress = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                dialogProgress.setTitleText("Loading")
                        .setContentText("Connecting . . .").setCancelable(false);
                dialogProgress.show();

                String phoneNumber = DriverMobile.getText().toString();


                // The same dialog instance is reused, and each stage only swaps its text.
                dialogProgress.setTitleText("Loading").setContentText("Get User Data . . .").setCancelable(false);
                dialogProgress.show();

                // FireBaseLogIn calls methods on dialogProgress, so it relies on the dialog having
                // been created just above.
                FireBaseLogIn(phoneNumber);
            }
        });

        SignUpText.setOnClickListener(view -> {
            // Opens sign-up with the typed number. CanPress stays false until the user comes back
            // and onRestart runs.
            if (validateForm() && CanPress) {
                CanPress = false;
                String phoneNumber = DriverMobile.getText().toString();
                Intent intent = new Intent(LoginActivity.this, SignUpDataActivity.class);
                intent.putExtra("mobile", phoneNumber);
                startActivity(intent);
            }
        });

    }

    private boolean validateForm() {
        boolean valid = true;

        String phoneNumber = DriverMobile.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            DriverMobile.setError(getResources().getString(R.string.required));
            valid = false;
        } else if (phoneNumber.length() != 10) {
            DriverMobile.setError(getResources().getString(R.string.Invalid_Number));
            valid = false;
        } else {
            DriverMobile.setError(null);
        }

        return valid;
    }

    private void FireBaseLogIn(String phoneNumber) {

        dialogProgress.setTitleText("Loading").setContentText("Registration . . .").setCancelable(false);
        dialogProgress.show();
        // Builds an email-style account name from the number, and the same number is passed as the
        // password.
        String email = phoneNumber + "@driver-accounts.example";
        // Passing the activity ties the listener to it, so the callback is dropped if the activity
        // stops before the task completes.
        mAuth.signInWithEmailAndPassword(email, phoneNumber).addOnCompleteListener(this, task -> {
            if (task.isSuccessful())
            {
                // Sign in success, load the signed-in user's data
                FirebaseUser user = mAuth.getCurrentUser();
                if (user != null) {
                    String userID = user.getUid();
                    GetData(userID);
                } else {
                    // A successful task with no current user is handled the same as an unknown
                    // number.
                    mAuth.signOut();
                    dialogProgress.dismissWithAnimation();
                    MDToastU(getResources().getString(R.string.phone_number_not_registered));
                    CanPress = true;
                }
            } else {
                mAuth.signOut();
                dialogProgress.dismissWithAnimation();
                MDToastU(getResources().getString(R.string.phone_number_not_registered));
                CanPress = true;
            }
        });
    }

    private void GetData(String userID) {

        // A single read, not a live listener, so later changes to the record are not delivered
        // here.
        mDatabase.child("Driver").child(userID).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    // Stored in a static field so later screens can read the driver without
                    // another query.
                    SaveSetting.driverData = dataSnapshot.getValue(DriverData.class);
                    dialogProgress.dismissWithAnimation();

                    // The dialog is already dismissed at this point. An inactive driver is signed
                    // out, gets the not_approved toast and can tap again.
                    if (SaveSetting.driverData.getIsActive()) {
                        // Uses the mobile stored in the database record, not the typed text.
                        String phoneNumber = SaveSetting.driverData.getMobile();
                            Intent intent = new Intent(LoginActivity.this, VerfiyActivityActivity.class);
                            intent.putExtra("phoneU", phoneNumber);
                            startActivity(intent);
                    } else {
                        MDToastU(getResources().getString(R.string.not_approved));
                        mAuth.signOut();
                        CanPress = true;
                    }
                } else {
                    mAuth.signOut();
                    dialogProgress.dismissWithAnimation();
                    MDToastU(getResources().getString(R.string.phone_number_not_registered));
                    CanPress = true;
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A read error dismisses the dialog, shows the failure toast and re-enables taps.
                dialogProgress.dismissWithAnimation();
                MDToastU(getResources().getString(R.string.Failed_login_please));
                CanPress = true;
            }
        });
    }

    private void MDToastU(String Masage) {
        MDToast mdToast = MDToast.makeText(LoginActivity.this, Masage, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR);
        // Applies a vertical offset of 300 to the toast's placement.
        mdToast.setGravity(Gravity.NO_GRAVITY, 0, 300);
        mdToast.show();
    }
}
