package com.fensavo.tawfirdriver.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensavo.tawfirdriver.R;

import java.util.List;

/**
 * Shows one string per row. The list is kept by reference, not copied, so callers that change it
 * must notify the adapter themselves.
 */
public class BankDataAdapter extends RecyclerView.Adapter<BankDataAdapter.ViewHolder> {

    private Context context;
    private List<String> data;
    private TitleClickListener mTitleClickListener;

    // data is passed into the constructor
    public BankDataAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.bank_coulme, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.textrow1.setText(data.get(position));

    }

    // total number of rows
    @Override
    public int getItemCount() {
        // A null list passed to the constructor throws here on the first layout.
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textrow1;

        public RelativeLayout layoutRow1;

        public ViewHolder(View itemView) {
            super(itemView);
            textrow1 = itemView.findViewById(R.id.textrow1);
            layoutRow1 = itemView.findViewById(R.id.layoutRow1);
            // Only layoutRow1 reports taps; touches elsewhere in the row are not forwarded.
            layoutRow1.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or relaid out, so listeners should check for it.
            if (mTitleClickListener != null) mTitleClickListener.onTitleClick(view, getAdapterPosition());
        }
    }


    // allows clicks events to be caught
    public void setTitleClickListener(TitleClickListener itemClickListener) {
        this.mTitleClickListener = itemClickListener;
    }

    // callback for taps on a row
    public interface TitleClickListener {
        void onTitleClick(View view, int position);
    }


}
