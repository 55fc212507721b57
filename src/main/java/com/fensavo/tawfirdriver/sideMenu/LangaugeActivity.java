/*
 * Lists English ("en") and Arabic ("ar") with their flags in a vertical RecyclerView through
 * LungugeAdaptor, and applies a language choice in SetLamgButton. That handler saves through
 * SaveSetting, passes the loaded language to Lingver and relaunches the app's launch activity, so
 * screens are rebuilt in the new locale. Back returns to MainMenuActivity.
 */
package com.fensavo.tawfirdriver.sideMenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensavo.tawfirdriver.DataTrnsfer.DataLang;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.adaptor.LungugeAdaptor;
import com.fensavo.tawfirdriver.mainMap.MainMenuActivity;
import com.fensavo.tawfirdriver.uniti.MyContextWrapper;
import com.yariksoffice.lingver.Lingver;

import java.util.ArrayList;

public class LangaugeActivity extends AppCompatActivity implements LungugeAdaptor.ImageClickListener {
    LungugeAdaptor  lungugeAdaptor;
    RecyclerView recycler_viewImage1;
    SaveSetting sv;
    /**
     * Each DataLang holds the displayed name, a flag drawable and the language code.
     */
    ArrayList<DataLang> LungugeList = new ArrayList<>();
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.onAttach(newBase, new SaveSetting(newBase).LoadLang()));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_langauge);
        sv=new SaveSetting(LangaugeActivity.this);
        //Add To ArrayList
        LungugeList.add(new DataLang(getString(R.string.English), R.drawable.english_flag, "en"));
        LungugeList.add(new DataLang(getString(R.string.Arabic), R.drawable.saudi_flag, "ar"));

        recycler_viewImage1 = findViewById(R.id.recycler_viewImage1);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_viewImage1.setLayoutManager(linearLayoutManager1);
        lungugeAdaptor = new LungugeAdaptor(this, LungugeList);
        lungugeAdaptor.setClickListener(this);

        recycler_viewImage1.setHasFixedSize(true);
        recycler_viewImage1.setAdapter(lungugeAdaptor);
    }
    /**
     * Both saves run before LoadLang, so the locale handed to Lingver is whatever they stored; the
     * view argument is not read.
     */
    public void SetLamgButton(View view) {

        sv.SaveSetLnag();
        sv.SaveLang();

        Lingver.getInstance().setLocale(this, sv.LoadLang());
        restartActivity();

    }
    private void restartActivity() {
        // Starting the launcher activity again recreates the screens, whose attachBaseContext then
        // reads the new language; CLEAR_TOP removes the activities above it if it is already in
        // the task.
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mStartActivity);
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }


    @Override
    public void onImageClick(View view, int position) {

    }
}
