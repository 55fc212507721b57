/*
 * Lists comments in a RecyclerView, one CommentDatas per row. Each row shows the name, a formatted
 * time, the comment text wrapped in curly quotes, and an avatar chosen from four built-in
 * drawables. All formatting happens in onBindViewHolder each time a row is bound, and nothing is
 * cached between rows.
 */
package com.fensavo.tawfirdriver.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.fensavo.tawfirdriver.DataTrnsfer.CommentDatas;
import com.fensavo.tawfirdriver.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {


    private Context context;
    private ArrayList<CommentDatas> list;

    public CommentAdapter(Context context, ArrayList<CommentDatas> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public CommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.comment_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentAdapter.ViewHolder holder, int position) {

        // Wraps the text in left and right double quotation marks, so a comment fast shows as
        // “fast”; a null comment would appear as the word null between the marks.
        String comment=  "\u201c"+     list.get(position).getComment()+   "\u201d";

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(list.get(position).getTime());

        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd hh:mm a",Locale.ENGLISH );
        // The English locale keeps the digits and the AM/PM marker the same whatever the device
        // language, and hh is the 12-hour clock, so 15:05 shows as 03:05 PM.
        String time = formatter.format(calendar.getTime());


        holder.commentName.setText(list.get(position).getNam() );
        holder.commentdate.setText(  time);
        holder.CommentTxt.setText( comment);

        // The pic value picks the avatar: 1 gives bbb, 2 gives ccc and 3 gives ddd, while any
        // other value, including 0, keeps the default aaa.
        int IdPic=list.get(position).getPic();
        int pic=R.drawable.aaa;

        switch (IdPic){
            case 1:
                pic=R.drawable.bbb;
                break;
            case 2:
                pic=R.drawable.ccc;
                break;
            case 3:
                pic=R.drawable.ddd;
        }


        Picasso.get().load(pic).into(  holder.piccommenr  );


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView piccommenr;
        TextView commentdate,commentName,CommentTxt;


        public ViewHolder(View itemView) {
            super(itemView);

            piccommenr =itemView.findViewById(R.id.piccommenr);
            commentdate =itemView.findViewById(R.id.commentdate);
            commentName =itemView.findViewById(R.id.commentName);
            CommentTxt =itemView.findViewById(R.id.CommentTxt);
        }
    }

    }
