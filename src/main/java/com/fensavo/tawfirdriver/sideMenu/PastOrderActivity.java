/*
 * Shows a list that is already in memory; nothing is fetched here, so an empty
 * SaveSetting.OldOrder gives an empty screen. The activity registers itself as the adapter's click
 * listener and turns a tap on a row's arrow into an intent for OldOrdersActivity.
 */
package com.fensavo.tawfirdriver.sideMenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.adaptor.OldOrderAdaptor;
import com.fensavo.tawfirdriver.uniti.MyContextWrapper;

/**
 * The driver's past orders that MainMenuActivity loaded into SaveSetting.OldOrder; a row's arrow
 * opens its details.
 */
public class PastOrderActivity extends AppCompatActivity implements OldOrderAdaptor.ImageClickListener {
    RecyclerView recycler_past_order;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.onAttach(newBase, new SaveSetting(newBase).LoadLang()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_order);
        recycler_past_order = findViewById(R.id.recycler_past_order);
        recycler_past_order.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is given SaveSetting.OldOrder itself, the shared list that the menu screen
        // fills.
        OldOrderAdaptor oldOrderAdaptor = new OldOrderAdaptor(this, SaveSetting.OldOrder);
        oldOrderAdaptor.setClickListener(this);
        recycler_past_order.setAdapter(oldOrderAdaptor);
    }

    @Override
    public void onImageClick(View view, int position) {
        Intent intent = new Intent(this, OldOrdersActivity.class);
        // The key keeps the spelling "postion", so the receiving screen must read that same key;
        // the value is the tapped row's position in the list.
        intent.putExtra("postion", position);
        startActivity(intent);
    }
}
