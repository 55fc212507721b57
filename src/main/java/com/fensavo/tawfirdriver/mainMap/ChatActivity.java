/*
 * Shows the chat thread for the driver's current order and posts new messages to Firebase Realtime
 * Database under Chat/<order>. The list on screen is the shared SaveSetting.listChat shown through
 * ChatAdapter, and it is not loaded here. Sending writes to Firebase only. The screen redraws when
 * a local "UpdateChat" broadcast arrives: it scrolls to the newest entry and plays a sound. The
 * receiver is registered in onCreate and unregistered in onDestroy. Back clears OpenChat and
 * returns to TripActivity.
 */
package com.fensavo.tawfirdriver.mainMap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.fensavo.tawfirdriver.DataTrnsfer.ChatService;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.adaptor.ChatAdapter;

import java.util.Objects;

public class ChatActivity extends AppCompatActivity {

    IntentFilter filter;
    EditText myMessage;
    Button Sendchat;
    Ringtone ringtone;
    boolean ReturnItem;
    DatabaseReference mDatabase,mDataReferance;
    LinearLayoutManager layoutManagerChat;
    GetDataChange getDataChange;
    ChatAdapter chatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        myMessage=findViewById(R.id.myMessage);
        Sendchat=findViewById(R.id.Sendchat);
        ReturnItem=getIntent().getBooleanExtra("ReturnItem",false);
        mDataReferance = FirebaseDatabase.getInstance().getReference();
        // Each order gets its own node, keyed by the order value as text; for example, order 57
        // gives Chat/57.
        mDatabase = mDataReferance.child("Chat").child(String.valueOf(SaveSetting.driverData.getHasOrder()));
        layoutManagerChat = new LinearLayoutManager(ChatActivity.this, LinearLayoutManager.VERTICAL, false);
        RecyclerView myChat = findViewById(R.id.recycler_chat);
        myChat.setLayoutManager(layoutManagerChat);
        chatAdapter = new ChatAdapter(ChatActivity.this,SaveSetting.listChat);
        myChat.setHasFixedSize(true);
        myChat.setAdapter(chatAdapter);

        // Starts at the newest message; with 5 messages this scrolls to index 4.
        layoutManagerChat.scrollToPosition(SaveSetting.listChat.size() - 1);

        // The same bundled sound plays both when sending and on each incoming update.
        Uri ringtoneuri = Uri.parse("android.resource://" + getPackageName() + "/raw/dilin");
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneuri);

        Sendchat.setOnClickListener(v -> {
            String msg = myMessage.getText().toString();
            // Empty input is ignored; text is not trimmed, so a message of only spaces is still
            // sent.
            if(!TextUtils.isEmpty(msg)) {
                // This timestamp is both the stored time and the child key, so two sends in the
                // same millisecond hit one key and the later one overwrites the earlier.
                long msgTime=System.currentTimeMillis();
                myMessage.setText(null);
                ChatService chatMsg = new ChatService();
                chatMsg.setDoRead(false);
                chatMsg.setMsgTime(msgTime);
                chatMsg.setNoSender(2L);
                chatMsg.setTextMsg(msg);
                ringtone.play();
                // The local list is not appended here, so the new message appears only after the
                // next UpdateChat broadcast.
                mDatabase.child(String.valueOf(msgTime)).setValue(chatMsg);
            }
        });


        getDataChange=new GetDataChange();
        filter = new IntentFilter();
        filter.addAction(GetDataChange.UpdateChat);
        // Only in-process broadcasts with this action reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(getDataChange, filter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(getDataChange);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        SaveSetting.OpenChat=false;
        Intent i = new Intent (this, TripActivity.class);
        // If TripActivity is already in the back stack, it is brought forward and the activities
        // above it are finished, this one included; super.onBackPressed is not called.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    class GetDataChange extends BroadcastReceiver{
        private final static String UpdateChat = "UpdateChat";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Objects.equals(action, UpdateChat)) {
                runOnUiThread(() -> {
                    // Scrolls, then rebinds the whole list, since the adapter is given no item
                    // range.
                    layoutManagerChat.scrollToPosition(SaveSetting.listChat.size() - 1);
                    chatAdapter.notifyDataSetChanged();
                    ringtone.play();
                });
            }
        }}
}
