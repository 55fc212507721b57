/*
 * Shows a list of delivery orders in a RecyclerView, one row per OrderData entry. Each row is
 * inflated once per holder and rebound as it scrolls. On each bind, the order type picks the
 * label, name and icon, and the distance is printed to one decimal. Taps on a row go to an
 * optional OrderClickListener along with the row's adapter position.
 */
package com.fensavo.tawfirdriver.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensavo.tawfirdriver.DataTrnsfer.OrderData;
import com.fensavo.tawfirdriver.R;

import java.util.ArrayList;
import java.util.Locale;

public class OrderDataAdaptor extends RecyclerView.Adapter<OrderDataAdaptor.ViewHolder> {
    /**
     * Held by reference, not copied. getItemCount reads it live, so the adapter must be notified
     * after the list changes.
     */
    private ArrayList<OrderData> list;
    private Context context;
    /**
     * Stays null until setClickListener is called, and taps are ignored until then.
     */
    private OrderClickListener orderClickListener;

    // data is passed into the constructor
    public OrderDataAdaptor(Context context, ArrayList<OrderData> list) {
        this.context = context;
        this.list = list;
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.order_adaptor_layout, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only types 1, 2 and 3 set the label, name and icon. Any other value leaves these views
        // as the recycled holder last showed them. Type 3 shows a fixed package text instead of
        // the receiver name.
        int orderType = (int) list.get(position).getOrderType();
        switch (orderType) {
            case 1:
                holder.orderType.setText(R.string.Twafire_Shops);
                holder.shopName.setText(list.get(position).getReceiveName());
                holder.imageType.setImageDrawable(context.getResources().getDrawable(R.drawable.shopt_icon));
                break;
            case 2:
                holder.orderType.setText(R.string.Others_Shops);
                holder.shopName.setText(list.get(position).getReceiveName());
                holder.imageType.setImageDrawable(context.getResources().getDrawable(R.drawable.shop_icon));
                break;
            case 3:
                holder.orderType.setText(R.string.Package);
                holder.shopName.setText(R.string.Personal_Package);
                holder.imageType.setImageDrawable(context.getResources().getDrawable(R.drawable.box_icon));
                break;
        }

        // Locale.ENGLISH keeps a dot separator whatever the app language. For example, 3.46
        // becomes "3.5" followed by a space and the Km string.
        String km = String.format(Locale.ENGLISH, "%.1f", list.get(position).getOrderdistance()) + " " + context.getString(R.string.Km);
        holder.distance.setText(km);

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return list.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView orderType;
        TextView shopName;
        TextView distance;
        ImageView imageType;
        LinearLayout LayoutIrder;

        ViewHolder(View itemView) {
            super(itemView);
            orderType = itemView.findViewById(R.id.orderType);
            shopName = itemView.findViewById(R.id.shopName);
            distance = itemView.findViewById(R.id.distance);
            imageType = itemView.findViewById(R.id.imageType);

            LayoutIrder = itemView.findViewById(R.id.LayoutIrder);
            // The tap target is the LayoutIrder view, not the itemView itself.
            LayoutIrder.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (orderClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
                // removed, so listeners should check it before indexing the list.
                orderClickListener.onOrderClick(view, getAdapterPosition());
            }
        }
    }

    // allows clicks events to be caught
    public void setClickListener(OrderClickListener itemClickListener) {
        this.orderClickListener = itemClickListener;
    }

    // callback for clicks on an order row
    public interface OrderClickListener {
        void onOrderClick(View view, int position);
    }

}
