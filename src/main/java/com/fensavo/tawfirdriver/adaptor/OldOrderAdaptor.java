/*
 * Lists a driver's past orders from DriverPayment records. Each row shows a destination label, the
 * finish time shortened to hours and minutes, and the total price followed by the SR currency
 * string. Taps on a row's arrow image go to an optional ImageClickListener along with the row's
 * adapter position. If no listener is set, the tap does nothing.
 */
package com.fensavo.tawfirdriver.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensavo.tawfirdriver.DataTrnsfer.DriverPayment;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;

import java.util.ArrayList;
import java.util.Locale;

public class OldOrderAdaptor extends RecyclerView.Adapter<OldOrderAdaptor.ViewHolder> {


    private Context context;
    private ArrayList<DriverPayment> list;

    private ImageClickListener mClickListener;

    public OldOrderAdaptor(Context context, ArrayList<DriverPayment> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public OldOrderAdaptor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.old_order_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // For Arabic, the arrow image is swapped to next_arrow2; other languages keep the layout's
        // default arrow.
        if( SaveSetting.Lang.equals("ar"))
        {
            holder.next.setImageDrawable(        context.getResources().getDrawable(R.drawable.next_arrow2)   ) ;
        }


        // Order type 3 shows the packagess string instead of an address; other types show the
        // receive address cut to its first 25 characters, so a 40-character address shows only
        // characters 0 to 24.
        if(list.get(position).getOrderType()==3){

            String orderADD=context.getString(R.string.packagess);
            holder.SenderName.setText(orderADD);
        }else {
            String orderADD = list.get(position).getReceiveAddress();
            if (orderADD.length() > 25) {
                orderADD = list.get(position).getReceiveAddress().substring(0, 25);
            }
            holder.SenderName.setText(orderADD);
        }

        // The finish time must have at least three space-separated parts, with a colon-separated
        // time in the middle, or the indexing below throws; for "D 10:30:15 PM" the seconds are
        // dropped, giving "D 10:30 PM".
        String[] parts = list.get(position).getOrderFinishTime().split(" ");


        //split hour case
        String[] hourSP = parts[1].split(":");

        String pastdate = parts[0]+" "+hourSP[0]+":"+hourSP[1]+" "+parts[2];


        holder.pastdate.setText(pastdate);

        // The total is the order price plus the delivery price, printed with two decimals and
        // English digits: 12.5 and 7.25 give "19.75", followed by a space and the SR string.
        double totalPrice = list.get(position).getPriceOrder() + list.get(position).getPriceDeliver() ;
        String price = String.format(  Locale.ENGLISH,  "%.2f",totalPrice)+ " "+ context.getString(  R.string.SR    );
        holder.pastprice.setText(price);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // allows clicks events to be caught
    public void setClickListener(OldOrderAdaptor.ImageClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for click events on a row
    public interface ImageClickListener {
        void onImageClick(View view, int position);
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView SenderName, pastdate, pastprice;

        private ImageView next;

        ViewHolder(View itemView) {
            super(itemView);
            SenderName = itemView.findViewById(R.id.SenderName);
            pastdate = itemView.findViewById(R.id.pastdate);
            pastprice = itemView.findViewById(R.id.pastprice);


            next= itemView.findViewById(R.id.next);
            next.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the layout is changing, and
            // it is passed on to the listener unchanged.
            if (mClickListener != null) mClickListener.onImageClick(view, getAdapterPosition());
        }
    }
}
