/*
 * Shows the driver's balances and bank details, and lets the driver enter or replace them. The
 * screen switches between a read-only panel and an entry form based on the cached
 * SaveSetting.driverData, and a stored account number of "0000" opens the form with no cancel
 * button. The bank is picked from a full-screen dialog list whose row callback fills BankNamees.
 * Saving validates the form, writes three fields under Driver/<uid> and updates the cached driver
 * data, so the panel shows the new values without reloading.
 */
package com.fensavo.tawfirdriver.sideMenu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.adaptor.BankDataAdapter;
import com.fensavo.tawfirdriver.uniti.MyContextWrapper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implementing the adapter's listener routes row clicks in the bank dialog to onTitleClick.
 */
public class BankAccountActivity extends AppCompatActivity implements BankDataAdapter.TitleClickListener {

    TextView TotalTawfir, totalEarning, BankNameData, nameuser, citybank, BankIban, BankName;
    EditText BankAccountNo, CityName;
    LinearLayout NewBankData, OldBankData;
    View view1;
    Dialog dialog;
    RecyclerView recycleTitel;
    BankDataAdapter bankDataAdapter;
    /**
     * Rebuilt each time the dialog opens; positions in it are what onTitleClick receives.
     */
    ArrayList<String> BankDataList = new ArrayList<>();
    Button addData, cancelData, UpdateBank;
    boolean CanPress = true;
    DatabaseReference mDatabase;
    FirebaseUser firebaseUser;
    FirebaseAuth mAuth;
    /**
     * Null until a bank is picked and "" after UpdateBank; validateForm rejects both through
     * TextUtils.isEmpty.
     */
    String BankNamees;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with the saved language before any view inflates, so every string
        // below comes from that language.
        super.attachBaseContext(MyContextWrapper.onAttach(newBase, new SaveSetting(newBase).LoadLang()));
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_account);
        TotalTawfir = findViewById(R.id.TotalTawfir);
        totalEarning = findViewById(R.id.totalEarning);
        cancelData = findViewById(R.id.cancelData);
        UpdateBank = findViewById(R.id.UpdateBank);
        citybank = findViewById(R.id.citybank);
        BankNameData = findViewById(R.id.BankNameData);
        BankIban = findViewById(R.id.BankIban);
        OldBankData = findViewById(R.id.OldBankData);
        NewBankData = findViewById(R.id.NewBankData);
        addData = findViewById(R.id.addData);
        BankName = findViewById(R.id.BankName);
        nameuser = findViewById(R.id.nameuser);
        BankAccountNo = findViewById(R.id.BankAccountNo);
        CityName = findViewById(R.id.CityName);


        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance().getReference();
        firebaseUser = mAuth.getCurrentUser();


        // Inflated and built once; each call to Bank refills this same view and shows the same
        // dialog.
        view1 = getLayoutInflater().inflate(R.layout.bank_choose, null);
        dialog = new Dialog(BankAccountActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view1);

        nameuser.setText(SaveSetting.driverData.getNmae());

        // Locale.ENGLISH keeps Western digits and a '.' separator whatever the app language; for
        // example, an account of 1234.56 shows as "1234.6" followed by the currency string.
        String totalEarningS = String.format(Locale.ENGLISH, "%.1f", SaveSetting.driverData.getAccount()) + " " + getString(R.string.S_R);
        String Tawfir = String.format(Locale.ENGLISH, "%.1f", SaveSetting.driverData.getAccountWork()) + " " + getString(R.string.S_R);
        totalEarning.setText(totalEarningS);


        TotalTawfir.setText(Tawfir);
        // "0000" is treated as no account on file. Only the form is shown and cancel is hidden,
        // since there is nothing to go back to.
        if (SaveSetting.driverData.getBankAccountNo().equalsIgnoreCase("0000")) {
            NewBankData.setVisibility(View.VISIBLE);
            OldBankData.setVisibility(View.GONE);
            cancelData.setVisibility(View.GONE);
        } else {
            BankIban.setText(SaveSetting.driverData.getBankAccountNo());
            BankNameData.setText(SaveSetting.driverData.getBankName());
            citybank.setText(SaveSetting.driverData.getBankCity());
            NewBankData.setVisibility(View.GONE);
            OldBankData.setVisibility(View.VISIBLE);
        }

        BankName.setOnClickListener(view -> Bank());

        addData.setOnClickListener(view -> {
            if (validateForm()) {
                // CanPress is cleared on a valid save and set again by UpdateBank, so each
                // opening of the form writes once.
                if (CanPress) {
                    CanPress = false;
                    String BankAccountNOText = BankAccountNo.getText().toString();
                    String CityNameText = CityName.getText().toString();
                    String userId = firebaseUser.getUid();
                    // Three separate writes with no completion listener, so the cache and panel
                    // below are updated without waiting for them or checking that they succeeded.
                    mDatabase.child("Driver").child(userId).child("BankAccountNo").setValue(BankAccountNOText);
                    mDatabase.child("Driver").child(userId).child("BankName").setValue(BankNamees);
                    mDatabase.child("Driver").child(userId).child("BankCity").setValue(CityNameText);

                    // Updating the shared driverData keeps cancelData and later screens in step
                    // with what was just saved.
                    SaveSetting.driverData.setBankAccountNo(BankAccountNOText);
                    SaveSetting.driverData.setBankName(BankNamees);
                    SaveSetting.driverData.setBankCity(CityNameText);
                    BankIban.setText(SaveSetting.driverData.getBankAccountNo());
                    BankNameData.setText(SaveSetting.driverData.getBankName());
                    citybank.setText(SaveSetting.driverData.getBankCity());
                    NewBankData.setVisibility(View.GONE);
                    OldBankData.setVisibility(View.VISIBLE);

                }
            }
        });

        UpdateBank.setOnClickListener(view -> {
            NewBankData.setVisibility(View.VISIBLE);
            OldBankData.setVisibility(View.GONE);
            cancelData.setVisibility(View.VISIBLE);
            CanPress = true;
            // validateForm asks for the bank name, so a save after this button needs a bank to be
            // picked again.
            BankNamees = "";
            // The panel labels are cleared while editing; cancelData restores them from the cached
            // data.
            BankIban.setText(null);
            BankNameData.setText(getString(R.string.bank_name));
            citybank.setText(null);

        });
        // The labels cleared by UpdateBank show the stored account again.
        cancelData.setOnClickListener(view -> {
            BankIban.setText(SaveSetting.driverData.getBankAccountNo());
            BankNameData.setText(SaveSetting.driverData.getBankName());
            citybank.setText(SaveSetting.driverData.getBankCity());
            NewBankData.setVisibility(View.GONE);
            OldBankData.setVisibility(View.VISIBLE);
            cancelData.setVisibility(View.GONE);
        });


    }

    /**
     * Each call looks up the dialog views again, rebuilds the list and sets a fresh adapter before
     * showing the dialog.
     */
    private void Bank() {


        TextView titleView = view1.findViewById(R.id.Tiy);
        recycleTitel = view1.findViewById(R.id.recycleTitel);
        titleView.setText(getResources().getString(R.string.Choose_your_bank_name));
        SetDataListBank();
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(BankAccountActivity.this, LinearLayoutManager.VERTICAL, false);
        recycleTitel.setLayoutManager(linearLayoutManagers);
        bankDataAdapter = new BankDataAdapter(this, BankDataList);
        bankDataAdapter.setTitleClickListener(this);
        recycleTitel.setHasFixedSize(true);
        recycleTitel.setAdapter(bankDataAdapter);
        dialog.show();
    }

    /**
     * Entries are localized strings, so the order here fixes which position maps to which name.
     */
    private void SetDataListBank() {
        BankDataList.clear();
        BankDataList.add(getResources().getString(R.string.The_National_Commercial_Bank));
        BankDataList.add(getResources().getString(R.string.The_Saudi_British_Bank));
        BankDataList.add(getResources().getString(R.string.Saudi_Investment_Bank));
        BankDataList.add(getResources().getString(R.string.alinma_bank));
        BankDataList.add(getResources().getString(R.string.Banque_Saudi_Fransi));
        BankDataList.add(getResources().getString(R.string.Riyad_Bank));
        BankDataList.add(getResources().getString(R.string.Samba_Financial));
        BankDataList.add(getResources().getString(R.string.alawwal_bank));
        BankDataList.add(getResources().getString(R.string.Al_Rajhi_Bank));
        BankDataList.add(getResources().getString(R.string.Arab_National_Bank));
        BankDataList.add(getResources().getString(R.string.Bank_AlBilad));
        BankDataList.add(getResources().getString(R.string.Bank_AlJazira));
        BankDataList.add(getResources().getString(R.string.Gulf_International_Bank));
        BankDataList.add(getResources().getString(R.string.The_National_Commercial_Bank));
        BankDataList.add(getResources().getString(R.string.The_National_Commercial_Bank));
        BankDataList.add(getResources().getString(R.string.The_National_Commercial_Bank));
    }

    @Override
    public void onTitleClick(View view, int position) {
        dialog.dismiss();
        // The stored bank name is this display text in the current language, not a fixed code.
        BankNamees = BankDataList.get(position);
        BankName.setText(BankNamees);
        // Switches the label from its hint styling to normal text once a real choice is made.
        BankName.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * All fields are always checked, so all errors can show at once. A bank must be picked, the
     * account number needs at least 8 characters and the city at least 3; for example, "Jeddah"
     * (6) passes.
     */
    private boolean validateForm() {
        boolean result = true;
        String CityNameText = CityName.getText().toString();
        String BankAccountNOText = BankAccountNo.getText().toString();
        // An empty number gets "required" and 1 to 7 characters get "shorts"; for example,
        // "1234567" (7) fails and "12345678" passes.
        if (TextUtils.isEmpty(BankAccountNOText)) {
            BankAccountNo.setError(getResources().getString(R.string.required));
            result = false;
        } else if (BankAccountNOText.length() < 8) {
            BankAccountNo.setError(getResources().getString(R.string.shorts));
            result = false;
        } else {
            BankAccountNo.setError(null);
        }

        if (TextUtils.isEmpty(CityNameText)) {
            CityName.setError(getResources().getString(R.string.required));
            result = false;
        } else if (CityNameText.length() < 3) {
            CityName.setError(getResources().getString(R.string.shorts));
            result = false;
        } else {
            CityName.setError(null);
        }
        // Only a pick from the dialog sets BankNamees; typing cannot, so this error clears only
        // after choosing a row.
        if (TextUtils.isEmpty(BankNamees)) {
            BankName.setError(getResources().getString(R.string.required));
            result = false;
        } else {
            BankName.setError(null);
        }
        return result;
    }


}
