/*
 * Binds tags to rows showing a name, a point count and an icon, and hands a tapped tag to
 * OnItemClickListener. The list passed in is used and changed in place, so the activity that owns
 * it sees the same contents. addAll and replaceWith are the two ways paged results reach it. A
 * shared timestamp drops any tap that arrives within 500 ms of the last accepted one.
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
import com.valrivik.model.TagModel;

import java.util.Collection;
import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.MyViewHolder> {


    private static final long CLICK_TIME_INTERVAL = 500;
    /**
     * Set at construction, so taps in the first 500 ms are ignored too.
     */
    private long mLastClickTime = System.currentTimeMillis();
    private List<TagModel> tagModels;
    private final OnItemClickListener listener;
    private Context context;

    public TagsAdapter(List<TagModel> tagModels, OnItemClickListener listener, Context context) {
        this.tagModels = tagModels;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_tag, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.bind(tagModels.get(position), listener);
    }

    /**
     * An argument whose static type is List picks this overload, which rebinds every row; a plain
     * Collection picks the range-insert overload below.
     */
    public void addAll(List<TagModel> tagModelList) {
        tagModels.addAll(tagModelList);
        notifyDataSetChanged();
    }

    public void replaceWith(Collection<TagModel> items) {
        replaceWith(items, false);
    }

    public void clear() {
        int itemCount = tagModels.size();
        tagModels.clear();
        notifyItemRangeRemoved(0, itemCount);
    }

    /**
     * For example, 10 rows plus 4 items notifies an insert of 4 at position 10.
     */
    public void addAll(Collection<TagModel> items) {
        int currentItemCount = tagModels.size();
        tagModels.addAll(items);
        notifyItemRangeInserted(currentItemCount, items.size());
    }

    public void replaceWith(Collection<TagModel> items, boolean cleanToReplace) {
        if (cleanToReplace) {
            clear();
            addAll(items);
        } else {
            int oldCount = this.tagModels.size();
            int newCount = items.size();
            // For example, 6 old and 2 new items report rows 0 to 1 changed and 4 rows removed
            // from position 2; equal counts report only changes.
            int delCount = oldCount - newCount;
            this.tagModels.clear();
            this.tagModels.addAll(items);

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

    @Override
    public int getItemCount() {
        return tagModels.size();
    }

    public interface OnItemClickListener {
        void onItemClick(TagModel item);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tagName;
        RoundedImageView tagImg;
        TextView pointCount;
        View view;

        MyViewHolder(View itemView) {
            super(itemView);
            tagName = itemView.findViewById(R.id.tagName);
            tagImg = itemView.findViewById(R.id.tagImg);
            pointCount = itemView.findViewById(R.id.pointCount);
            view = itemView;
        }

        @SuppressLint("SetTextI18n")
        void bind(final TagModel item, final OnItemClickListener listener) {
            // The literal is used when there is no context; otherwise the localized word is used,
            // giving text such as "12 points".
            String points = "points";
            if (TagsAdapter.this.context != null)
                points = TagsAdapter.this.context.getResources().getString(R.string.points);
            pointCount.setText(item.getPoints() + " " + points);
            tagName.setText(item.getName());
            // The icon is loaded only when a context exists, using the item's icon value after a
            // fixed image host prefix.
            if (context != null)
                Glide.with(context).load("http://images.example" + item.getIcon()).into(tagImg);

            // Set again on every bind, so a recycled row reports the tag it currently shows.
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
