/*
 * Shows a list of UICategory items as TextViews built in code: headers in darker, larger,
 * left-aligned text, and the other items as centered chips whose colours follow isSelected. A tap
 * on a non-header reports the holder's current adapter position to the listener. The adapter never
 * changes isSelected itself, so any change to the selection has to be made in the list and then
 * followed by a notify call.
 */
package com.sina.sinamedia.ui.author.publish.adapter.sub;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.sinamedia.ui.bean.UICategory;

import java.util.List;

/**
 * Category grid. The view type is UICategory.type: 1 is a group header that is not clickable,
 * 0 and 2 are categories to pick, the selected one highlighted.
 */
public class PublishCategoryAdapter extends RecyclerView.Adapter<PublishCategoryAdapter.CategoryViewHolder> {

    private static final int TYPE_HEADER = 1;

    private final Context mContext;
    private final List<UICategory> mCategories;
    private final OnCategoryItemClickedListener mListener;

    public PublishCategoryAdapter(Context context, List<UICategory> categories, OnCategoryItemClickedListener listener) {
        mContext = context;
        mCategories = categories;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mCategories.get(position).type;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        // Headers are 40dp tall and other items 36dp; every view also gets a 4dp margin on all
        // sides.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(viewType == TYPE_HEADER ? 40 : 36));
        int margin = dp(4);
        params.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(params);
        textView.setSingleLine(true);
        if (viewType == TYPE_HEADER) {
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(Color.DKGRAY);
        } else {
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        return new CategoryViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        UICategory category = mCategories.get(position);
        holder.mNameView.setText(category.name);
        if (category.type == TYPE_HEADER) {
            // Clearing the listener and returning early leaves headers without the selection
            // colours or a click handler.
            holder.mNameView.setOnClickListener(null);
            holder.mNameView.setClickable(false);
            return;
        }
        holder.mNameView.setSelected(category.isSelected);
        // Selected chips are orange with white text; the rest are light grey with black text.
        holder.mNameView.setBackgroundColor(category.isSelected ? Color.rgb(0xFF, 0x82, 0x00) : Color.rgb(0xEE, 0xEE, 0xEE));
        holder.mNameView.setTextColor(category.isSelected ? Color.WHITE : Color.BLACK);
        holder.mNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at bind, so a moved item reports its new
                // index and a removed one, at NO_POSITION, is ignored.
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onCategoryItemClicked(pos);
                }
            }
        });
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates, e.g. 36dp at density 1.5 gives 54 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType and onBindViewHolder are never asked for
        // a position.
        return mCategories == null ? 0 : mCategories.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameView;

        CategoryViewHolder(TextView itemView) {
            super(itemView);
            mNameView = itemView;
        }
    }

    public interface OnCategoryItemClickedListener {
        void onCategoryItemClicked(int position);
    }
}
