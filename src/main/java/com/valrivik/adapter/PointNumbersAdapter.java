/*
 * Shows a point's contact numbers, each row with the full number and its contact type, and passes
 * a tapped number to OnItemClickListener. It displays the caller's list directly, and addAll
 * appends to that list and refreshes all rows. One click timestamp is shared by all rows, so taps
 * less than 500 ms after the last accepted one, or after the adapter was created, are ignored.
 */
package com.valrivik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrivik.R;
import com.valrivik.model.PointNumber;

import java.util.List;

public class PointNumbersAdapter extends RecyclerView.Adapter<PointNumbersAdapter.MyViewHolder> {


    private static final long CLICK_TIME_INTERVAL = 500;
    private long mLastClickTime = System.currentTimeMillis();
    private List<PointNumber> pointNumbers;
    private final OnItemClickListener listener;
    private Context context;

    public PointNumbersAdapter(List<PointNumber> pointNumbers, OnItemClickListener listener, Context context) {
        this.pointNumbers = pointNumbers;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_phone_numbers, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.bind(pointNumbers.get(position), listener);
    }

    /**
     * No range is given, so every row is bound again.
     */
    public void addAll(List<PointNumber> pointNumberList) {
        pointNumbers.addAll(pointNumberList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pointNumbers.size();
    }

    public interface OnItemClickListener {
        void onItemClick(PointNumber item);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView pointNumber, pointType;
        View view;

        MyViewHolder(View itemView) {
            super(itemView);
            pointNumber = itemView.findViewById(R.id.pointNumber);
            pointType = itemView.findViewById(R.id.pointType);
            view = itemView;
        }

        @SuppressLint("SetTextI18n")
        void bind(final PointNumber item, final OnItemClickListener listener) {
            pointNumber.setText(item.getFullnumber());
            pointType.setText(item.getContactType());

            // The listener is set again on every bind, so a recycled row reports the item it
            // currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long currentClickTime = System.currentTimeMillis();

                    // Ignore repeated clicks within the interval
                    if (currentClickTime - mLastClickTime >= CLICK_TIME_INTERVAL) {
                        mLastClickTime = currentClickTime;
                        listener.onItemClick(item);
                    }
                }
            });
        }
    }
}
