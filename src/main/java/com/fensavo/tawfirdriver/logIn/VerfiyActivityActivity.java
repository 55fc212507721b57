/*
 * Checks a four-digit code that the driver types into four single-character boxes after login.
 * Each box has an input filter whose block set fills once the box holds a character, so each box
 * keeps one digit. Each text change moves focus forward and calls CheckCode. CheckCode compares
 * the joined digits only when all four boxes are full, marking them red on a mismatch, or saving
 * the verified flag and opening MainMenuActivity on a match. A two-minute CountDownTimer shows the
 * time left, and the resend link restarts it only once the display reads "00:00".
 */
package com.fensavo.tawfirdriver.logIn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.mainMap.MainMenuActivity;
import com.fensavo.tawfirdriver.uniti.MyContextWrapper;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class VerfiyActivityActivity extends AppCompatActivity {

    LinearLayout CloseVerfiy;
    TextView _noumberuser, _timeleft, _resendcode, wrongCode;
    EditText _digit1, _digit2, _digit3, _digit4;
    CountDownTimer countDownTimer;
    LinearLayout LayDigit1, LayDigit2, LayDigit3, LayDigit4;
    String phoneU;
    ImageView clesrtext;
    /**
     * Empty while box 1 is empty, so any character may be typed. It is set to all ten digits once
     * box 1 holds a character, and the other three sets follow the same rule for their own boxes.
     */
    String blockCharacterSet = "";
    /**
     * Returning "" drops the inserted text, and null keeps it. Deletions have an empty source and
     * pass. For example, if the box holds "5" and the user types "7", the source "7" is in the
     * set, so the box stays "5".
     */
    private InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        try {
            if (source != null && source.length() > 0 && blockCharacterSet.contains("" + source.charAt(0))) {
                return "";
            }
        } catch (StringIndexOutOfBoundsException ignored) {
        }
        return null;
    };
    String blockCharacterSet2 = "";
    private InputFilter filter2 = (source, start, end, dest, dstart, dend) -> {
        try {
            if (source != null && source.length() > 0 && blockCharacterSet2.contains("" + source.charAt(0))) {
                return "";
            }
        } catch (StringIndexOutOfBoundsException ignored) {
        }
        return null;
    };
    String blockCharacterSet3 = "";
    private InputFilter filter3 = (source, start, end, dest, dstart, dend) -> {
        try {
            if (source != null && source.length() > 0 && blockCharacterSet3.contains("" + source.charAt(0))) {
                return "";
            }
        } catch (StringIndexOutOfBoundsException ignored) {
        }
        return null;
    };
    String blockCharacterSet4 = "";
    private InputFilter filter4 = (source, start, end, dest, dstart, dend) -> {
        try {
            if (source != null && source.length() > 0 && blockCharacterSet4.contains("" + source.charAt(0))) {
                return "";
            }
        } catch (StringIndexOutOfBoundsException ignored) {
        }
        return null;
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.onAttach(newBase, new SaveSetting(newBase).LoadLang()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verfiy_activity);

        CloseVerfiy = findViewById(R.id.CloseVerfiy);

        _noumberuser = findViewById(R.id.noumberuser);
        _timeleft = findViewById(R.id.timeleft);
        _resendcode = findViewById(R.id.resendcode);
        wrongCode = findViewById(R.id.wrongCode);


        _digit1 = findViewById(R.id.digit1);
        _digit2 = findViewById(R.id.digit2);
        _digit3 = findViewById(R.id.digit3);
        _digit4 = findViewById(R.id.digit4);


        LayDigit1 = findViewById(R.id.LayDigit1);
        LayDigit2 = findViewById(R.id.LayDigit2);
        LayDigit3 = findViewById(R.id.LayDigit3);
        LayDigit4 = findViewById(R.id.LayDigit4);

        // Set by LoginActivity to the mobile number from the driver's database record.
        phoneU = getIntent().getStringExtra("phoneU");

        // countDownTimer is still null on first create, so this starts the two-minute countdown.
        StartTimer();

        // For example, "050 123 4567" is shown as "0501234567".
        _noumberuser.setText(removeSpaces(phoneU));

        // Each box gets its own filter, so its block set depends only on that box's content.
        _digit1.setFilters(new InputFilter[]{filter});
        _digit2.setFilters(new InputFilter[]{filter2});
        _digit3.setFilters(new InputFilter[]{filter3});
        _digit4.setFilters(new InputFilter[]{filter4});


        _digit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Emptying the box, for example with backspace, clears its block set so a new
                // digit can be typed.
                if (_digit1.getText().toString().length() < 1) {
                    blockCharacterSet = "";
                }
                if (_digit1.getText().toString().length() == 1) {
                    blockCharacterSet = "1234567890";
                }

                // A full box moves focus to the next one. CheckCode runs on either path, so
                // deleting a digit also clears the red error state.
                if (_digit1.getText().toString().length() == 1) {
                    _digit2.requestFocus();
                    CheckCode();
                } else {
                    CheckCode();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        _digit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (_digit2.getText().toString().length() < 1) {
                    blockCharacterSet2 = "";
                }
                if (_digit2.getText().toString().length() == 1) {
                    blockCharacterSet2 = "1234567890";
                }

                if (_digit2.getText().toString().length() == 1) {
                    _digit3.requestFocus();
                    CheckCode();
                } else {
                    CheckCode();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        _digit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (_digit3.getText().toString().length() < 1) {
                    blockCharacterSet3 = "";
                }
                if (_digit3.getText().toString().length() == 1) {
                    blockCharacterSet3 = "1234567890";
                }

                if (_digit3.getText().toString().length() == 1) {
                    _digit4.requestFocus();
                    CheckCode();
                } else {
                    CheckCode();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        _digit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (_digit4.getText().toString().length() < 1) {
                    blockCharacterSet4 = "";
                }
                if (_digit4.getText().toString().length() == 1) {
                    blockCharacterSet4 = "1234567890";
                }

                // The last box has no next box to focus, so it only re-checks the code.
                CheckCode();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        _resendcode.setOnClickListener(view -> {

            // The check reads the displayed text, so resend works only after onFinish or
            // StartTimer has written "00:00".
            String timeOT = _timeleft.getText().toString().trim();

            if (timeOT.equals("00:00")) {
                // Cancels any running timer and starts a fresh two-minute countdown.
                ReStartTimer();
                MDToastU("New code has been sent.");
            } else {
                MDToastU("Please wait " + timeOT + " min");
            }

        });


        CloseVerfiy.setOnClickListener(view -> {

            // Opens the login screen with a plain intent, and this screen is not finished.
            Intent intent = new Intent(VerfiyActivityActivity.this, LoginActivity.class);
            startActivity(intent);
        });
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick callbacks from writing to this activity's views after it
        // is gone.
        StopTimer();
        super.onDestroy();
    }

    private void TimerSmS() {
        // Counts down 120000 ms in total, with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows minutes plus the leftover seconds. For example, 75000 ms gives 1 minute
                // and 75 − 60 = 15 seconds, shown as "01:15".
                String sDuration = String.format(Locale.ENGLISH, "%02d:%02d"
                        , TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                _timeleft.setText(sDuration);
            }

            @Override
            public void onFinish() {
                // The resend link compares against this exact text.
                _timeleft.setText("00:00");
            }
        }.start();
    }

    private void StartTimer() {

        // Starts a countdown only when none exists. Otherwise it cancels the running one and shows
        // "00:00", which unlocks resend immediately.
        if (countDownTimer == null) {
            TimerSmS();
        } else {
            StopTimer();
            _timeleft.setText("00:00");
        }



    }

    private void ReStartTimer() {
        // Unlike StartTimer, this always ends with a new countdown running.
        if (countDownTimer == null) {
            TimerSmS();
        } else {
            StopTimer();
            _timeleft.setText("00:00");
            TimerSmS();
        }
    }

    private void StopTimer() {
        // The null check makes a repeated call, such as from onDestroy after an earlier cancel, do
        // nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Cleared so that StartTimer and ReStartTimer see that no timer is running.
            countDownTimer = null;
        }

    }


    /**
     * True only when each box holds exactly one character, so any empty box makes it false.
     */
    private boolean CheckEntryCode() {
        boolean valid = true;
        if (_digit1.getText().toString().length() != 1) {
            valid = false;
        }
        if (_digit2.getText().toString().length() != 1) {
            valid = false;
        }
        if (_digit3.getText().toString().length() != 1) {
            valid = false;
        }
        if (_digit4.getText().toString().length() != 1) {
            valid = false;
        }

        return valid;
    }

    private void CheckCode() {

        // Joined in box order. For example, boxes holding 4, 7, 0 and 9 give "4709".
        String Digits = _digit1.getText().toString() + _digit2.getText().toString() + _digit3.getText().toString() + _digit4.getText().toString();

        if (CheckEntryCode()) {
            // Compares against a fixed expected code. A match saves the verified state through
            // SaveSetting and then opens the main menu.
            if (Digits.equals("2222")) {
                new SaveSetting(this).Saveverfy();
                Intent intent = new Intent(VerfiyActivityActivity.this, MainMenuActivity.class);
                startActivity(intent);
            } else {
                // The red text and red box backgrounds stay until a digit is deleted. A full box
                // rejects more digits, so deletion is how the entry changes, and CheckCode then
                // resets the colours.
                wrongCode.setVisibility(View.VISIBLE);
                // clesrtext is never bound to a view
                if (clesrtext != null) {
                    clesrtext.setVisibility(View.VISIBLE);
                }
                _digit1.setTextColor(getResources().getColor(R.color.red));
                _digit2.setTextColor(getResources().getColor(R.color.red));
                _digit3.setTextColor(getResources().getColor(R.color.red));
                _digit4.setTextColor(getResources().getColor(R.color.red));
                LayDigit1.setBackgroundColor(getResources().getColor(R.color.red));
                LayDigit2.setBackgroundColor(getResources().getColor(R.color.red));
                LayDigit3.setBackgroundColor(getResources().getColor(R.color.red));
                LayDigit4.setBackgroundColor(getResources().getColor(R.color.red));

            }
        } else {
            // Any incomplete entry resets the boxes to black text and gray backgrounds and hides
            // the error.
            _digit1.setTextColor(getResources().getColor(R.color.black));
            _digit2.setTextColor(getResources().getColor(R.color.black));
            _digit3.setTextColor(getResources().getColor(R.color.black));
            _digit4.setTextColor(getResources().getColor(R.color.black));
            LayDigit1.setBackgroundColor(getResources().getColor(R.color.gray_spreat));
            LayDigit2.setBackgroundColor(getResources().getColor(R.color.gray_spreat));
            LayDigit3.setBackgroundColor(getResources().getColor(R.color.gray_spreat));
            LayDigit4.setBackgroundColor(getResources().getColor(R.color.gray_spreat));
            wrongCode.setVisibility(View.GONE);
        }


    }

    /**
     * Splits on single spaces and joins the pieces. Runs of spaces give empty pieces that add
     * nothing, so all spaces are removed.
     */
    private String removeSpaces(String text) {

        StringBuilder sb = new StringBuilder();
        String[] textS = text.split(" ");
        sb.append(textS[0]);
        for (int i = 1; i < textS.length; i++) {
            sb.append(textS[i]);
        }
        return sb.toString();
    }

    private String GeneratCodeSmS() {
        Random rndOne = new SecureRandom();
        int rndA = rndOne.nextInt(81) + 10;
        Random rndTwo = new SecureRandom();
        int rndB = rndTwo.nextInt(81) + 10;
        return String.valueOf(rndA) + rndB;
    }

    private void MDToastU(String Masage) {
        // The toast is built with the application context rather than the activity.
        MDToast mdToast = MDToast.makeText(getApplicationContext(), Masage, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR);
        mdToast.setGravity(Gravity.NO_GRAVITY, 0, 300);
        mdToast.show();
    }
}
