/*
 * Shows a chat thread in a RecyclerView, one ChatData message per row. Each row holds two
 * alternative bubble layouts, and only one of them is visible at a time. The sender field picks
 * the bubble: "2" fills the first bubble with the driver's picture taken from SaveSetting, and any
 * other value fills the second bubble with a fixed drawable. The adapter keeps a reference to the
 * list it was given, so changes to that list appear only after the adapter is notified.
 */
package com.fensavo.tawfirdriver.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.fensavo.tawfirdriver.DataTrnsfer.ChatData;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
private Context context;
private ArrayList<ChatData> list;

public ChatAdapter(Context context, ArrayList<ChatData> list) {
        this.context = context;
        this.list = list;
        }

@Override
public ChatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
                LayoutInflater mInflater = LayoutInflater.from(context);
                View view = mInflater.inflate(R.layout.chat_layout, parent, false);
                return new ViewHolder(view);
        }

@Override
public void onBindViewHolder(ChatAdapter.ViewHolder holder, int position)
        {


            // Both layouts exist in every row, so each branch sets both visibilities; otherwise a
            // recycled holder would keep the other branch's bubble visible. sender must not be
            // null, since equalsIgnoreCase is called on it.
            if(list.get(position).sender.equalsIgnoreCase("2")){

                holder.RelativeLayout1.setVisibility(View.VISIBLE);
                holder.RelativeLayout2.setVisibility(View.GONE);

                // The picture address is SaveSetting.UrlData with the driver's picture name
                // appended, so every "2" row shows the same driver image.
                String Storagepath= SaveSetting.UrlData+ SaveSetting.driverData.getPicDriver();

                Picasso.get().load(Storagepath).into(    holder.imageView1  );
                holder.textView1.setText(list.get(position).textChat);
                holder.texttime1.setText(list.get(position).timeSend);
            }
            else {

                holder.RelativeLayout1.setVisibility(View.GONE);
                holder.RelativeLayout2.setVisibility(View.VISIBLE);

                Picasso.get().load(R.drawable.ccc).into(  holder.imageView2  );
                holder.textView2.setText(list.get(position).textChat);
                holder.texttime2.setText(list.get(position).timeSend);


            }





        }

@Override
public int getItemCount()
        {
        return list.size();
        }

static class ViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout RelativeLayout1;
    RelativeLayout RelativeLayout2;

    TextView textView1,textView2,texttime1,texttime2;
    ImageView imageView1,imageView2;

    ViewHolder(View itemView) {
        super(itemView);

        RelativeLayout1=itemView.findViewById(R.id.RelativeLayout1);
        RelativeLayout2=itemView.findViewById(R.id.RelativeLayout2);

        textView1=itemView.findViewById(R.id.textView1);
        textView2=itemView.findViewById(R.id.textView2);

        imageView1=itemView.findViewById(R.id.imageView1);
        imageView2=itemView.findViewById(R.id.imageView2);

        texttime1=itemView.findViewById(R.id.texttime1);
        texttime2=itemView.findViewById(R.id.texttime2);

    }
}
}
