/*
 * Shows the selectable languages as rows, each with a rounded flag image and a name, and
 * highlights the row whose short code matches SaveSetting.Lang. The selection lives in two places
 * that must agree: the shared SaveSetting.Lang and the adapter's row_index. Tapping a row writes
 * both. notifyDataSetChanged then rebinds every row, so only the chosen row gets the green
 * background.
 */
package com.fensavo.tawfirdriver.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.fensavo.tawfirdriver.DataTrnsfer.DataLang;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class LungugeAdaptor extends RecyclerView.Adapter<LungugeAdaptor.ViewHolder> {

    private Context context;
    private ArrayList<DataLang> list;
    /**
     * Index of the highlighted row; it stays 0, highlighting the first row, while no entry's short
     * code matches SaveSetting.Lang.
     */
    private int row_index=0;

    private LungugeAdaptor.ImageClickListener mClickListener;

    public LungugeAdaptor(Context context, ArrayList<DataLang> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public LungugeAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.lunguge_layout_row, parent, false);
        return new LungugeAdaptor.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LungugeAdaptor.ViewHolder holder, int position) {
        holder.textLungege.setText(list.get(position).Lang);


        RequestCreator creator = Picasso.get().load(  list.get(position).flag );
        // All four corners are rounded with radius 20 and no margin before the image is placed in
        // the flag view.
        creator.transform(new RoundedCornersTransformation(20,0, RoundedCornersTransformation.CornerType.ALL))
                .into(holder.imageflag);

        // select the row of the current language
        for (int i=0;i<list.size();i++){
            // The scan runs on every bind and overwrites row_index with the last matching index,
            // so if two entries share a short code the later one is highlighted; the comparison
            // ignores case.
            if (SaveSetting.Lang.equalsIgnoreCase( list.get(i).Short) ){
                row_index=i;
            }}


        // The listener captures this bind's position; it stays current because
        // notifyDataSetChanged rebinds every row and sets a fresh listener each time.
        holder.linearLungege.setOnClickListener(view -> {
            row_index=position;

            SaveSetting.Lang=list.get(position).Short ;
            notifyDataSetChanged();
        });

        // The selected row gets a green background and white text, and every other row a white
        // background and the fixed dark text colour; both branches set both properties so a
        // recycled row loses an earlier highlight.
        if(row_index==position){

            holder.linearLungege.setBackgroundResource(R.drawable.button_green);
            holder.textLungege.setTextColor(Color.parseColor("#FFFFFF"));
        }
        else
        {
            holder.linearLungege.setBackgroundResource(R.drawable.button_white);
            holder.textLungege.setTextColor(Color.parseColor("#8D1B3D"));

        }




    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener   {

        ImageView imageflag;
        TextView textLungege;
        LinearLayout linearLungege;


        ViewHolder(View itemView) {
            super(itemView);
            linearLungege =itemView.findViewById(R.id.linearLungege);
            textLungege =itemView.findViewById(R.id.textLungege);
            imageflag =itemView.findViewById(R.id.imageflag);


        }
        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onImageClick(view, getAdapterPosition());
        }
    }


    // allows clicks events to be caught
    public void setClickListener(LungugeAdaptor.ImageClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for click events on a row
    public interface ImageClickListener {
        void onImageClick(View view, int position);
    }
}
