/*
 * Binds places to rows that show a name, an address and an icon loaded with Glide, and reports
 * taps through OnItemClickListener. The adapter works on the list it was given, not on a copy. Its
 * add, clear and replace methods change that list and send RecyclerView the matching change
 * notices. Taps on all rows share one timestamp, so a tap anywhere within 500 ms of the last
 * accepted one is dropped.
 */
package com.valrivik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valrivik.R;
import com.valrivik.model.PointModel;

import java.util.Collection;
import java.util.List;

public class PlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.MyViewHolder> {


    private static final long CLICK_TIME_INTERVAL = 500;
    /**
     * This starts at construction time, so taps within the first 500 ms after the adapter is
     * created are ignored as well.
     */
    private long mLastClickTime = System.currentTimeMillis();
    private List<PointModel> pointModels;
    private final OnItemClickListener listener;
    private Context context;

    public PlacesAdapter(List<PointModel> pointModels, OnItemClickListener listener, Context context) {
        this.pointModels = pointModels;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_places, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * An argument whose static type is List picks this overload over the Collection one, and it
     * refreshes every row instead of only the inserted range.
     */
    public void addAll(List<PointModel> pointModelList) {
        pointModels.addAll(pointModelList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.bind(pointModels.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return pointModels.size();
    }

    /**
     * The inserted range starts at the old size. For example, 3 rows plus 2 items notifies an
     * insert of 2 at position 3.
     */
    public void addAll(Collection<PointModel> items) {
        int currentItemCount = pointModels.size();
        pointModels.addAll(items);
        notifyItemRangeInserted(currentItemCount, items.size());
    }

    /**
     * A position equal to the size appends. A larger one throws before the list is touched, and
     * other out-of-range values are left to List.addAll.
     */
    public void addAll(int position, Collection<PointModel> items) {
        int currentItemCount = pointModels.size();

        if (position > currentItemCount) {
            throw (new IndexOutOfBoundsException());
        }
        pointModels.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    /**
     * By default, rows that remain are reported as changed rather than removed and inserted again.
     */
    public void replaceWith(Collection<PointModel> items) {
        replaceWith(items, false);
    }

    public void clear() {
        int itemCount = pointModels.size();
        pointModels.clear();
        notifyItemRangeRemoved(0, itemCount);
    }

    /**
     * With cleanToReplace, every row is reported removed and then the new items inserted. The
     * inner addAll takes a Collection, so the range-insert overload runs.
     */
    public void replaceWith(Collection<PointModel> items, boolean cleanToReplace) {
        if (cleanToReplace) {
            clear();
            addAll(items);
        } else {
            int oldCount = this.pointModels.size();
            int newCount = items.size();
            // For example, 5 old and 3 new items report rows 0 to 2 changed and rows 3 to 4
            // removed. 2 old and 5 new items report rows 0 to 1 changed and 3 rows inserted at
            // position 2.
            int delCount = oldCount - newCount;
            this.pointModels.clear();
            this.pointModels.addAll(items);

            if (delCount > 0) {
                notifyItemRangeChanged(0, newCount);
                notifyItemRangeRemoved(newCount, delCount);
            } else if (delCount < 0) {
                notifyItemRangeChanged(0, oldCount);
                notifyItemRangeInserted(oldCount, -delCount);
            } else {
                notifyItemRangeChanged(0, newCount);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PointModel item);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView placeName, placeAddress, placeStatus;
        RoundedImageView placeImg;
        View view, placeColor;

        MyViewHolder(View itemView) {
            super(itemView);
            placeName = itemView.findViewById(R.id.placeName);
            placeAddress = itemView.findViewById(R.id.placeAddress);
            placeImg = itemView.findViewById(R.id.placeImg);
            placeColor = itemView.findViewById(R.id.placeColor);
            placeStatus = itemView.findViewById(R.id.placeStatus);
            view = itemView;
        }

        @SuppressLint("SetTextI18n")
        void bind(final PointModel item, final OnItemClickListener listener) {
            placeName.setText(item.getName());
            placeAddress.setText(item.getAddress());
            // The item's icon value is appended to a fixed image host prefix.
            Glide.with(context).load("http://images.example" + item.getIcon()).into(placeImg);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long currentClickTime = System.currentTimeMillis();

                    // Ignore repeated clicks within the interval
                    if (currentClickTime - mLastClickTime >= CLICK_TIME_INTERVAL) {
                        // The timestamp moves only on accepted taps, so a run of rapid taps cannot
                        // keep pushing the window forward.
                        mLastClickTime = currentClickTime;
                        listener.onItemClick(item);
                    }
                }
            });
        }
    }
}
