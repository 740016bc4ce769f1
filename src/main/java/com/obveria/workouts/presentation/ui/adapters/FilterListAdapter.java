/*
 * Lists filter tags in a RecyclerView. A tag with no category is shown as a section header, and
 * every other tag as a checkable row. Tapping a row flips the tag's checked flag and redraws that
 * row, and getFilters later reads back every checked tag. The check mark uses the theme
 * customization color when present, otherwise the colorApp resource.
 */
package com.obveria.workouts.presentation.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obveria.api.Tag;
import com.obveria.api.Workout;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.workouts.R;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter-owned list that refresh refills. The Tag objects are shared with the caller, so
     * toggling a row changes the caller's objects too.
     */
    private List<Tag> tags = new ArrayList<>();
    private ItemClickListener itemClickListener;

    private Context context;
    private ThemeRepository themeRepository;

    /**
     * View type ids. getItemViewType returns them, and both onCreateViewHolder and
     * onBindViewHolder match on them.
     */
    private static final int LAYOUT_HEADER = 0;
    private static final int LAYOUT_ITEM = 1;

    public FilterListAdapter(Context context) {
        this.context = context;
        themeRepository = new ThemeRepositoryImp(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Every type other than LAYOUT_HEADER gets the filter row layout.
        if (viewType == LAYOUT_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_filter, parent, false);
            holder = new HeaderHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
            holder = new FilterHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Tag tag = tags.get(position);

        // The cast relies on onCreateViewHolder having built the holder class for this same view
        // type.
        if (holder.getItemViewType() == LAYOUT_HEADER) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.tvName.setText(tag.getName());
        } else {
            FilterHolder ft = (FilterHolder) holder;
            ft.tvName.setText(tag.getName());
            // GONE hides the check mark for unchecked tags and frees its space.
            ft.ctvCheck.setVisibility(tag.isChecked() ? View.VISIBLE : View.GONE);
            ft.ctvCheck.setTextColor(themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(context, R.color.colorApp));

            // Only item rows get a click listener, so header rows never toggle.
            holder.itemView.setOnClickListener(view -> {
                tag.setChecked(!tag.isChecked());
                notifyItemChanged(position);
            });
        }
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * A null category alone decides that a tag is a header; a checked tag with a null category is
     * still shown as a header.
     */
    @Override
    public int getItemViewType(int position) {
        Tag tag = tags.get(position);

        if (tag.getCategory() == null)
            return LAYOUT_HEADER;

        return LAYOUT_ITEM;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void refresh(List<Tag> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of every checked tag in display order. A header tag whose flag is set is
     * included as well.
     */
    public List<Tag> getFilters() {
        List<Tag> filters = new ArrayList<>();

        for (Tag item : tags)
            if (item.isChecked()) {
                filters.add(item);
            }

        return filters;
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * ctvCheck is the check mark shown only for checked tags.
     */
    public static class FilterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ctvCheck)
        CustomTextView ctvCheck;
        @BindView(R.id.tvName)
        TextView tvName;

        public FilterHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClickListener {
        void onSaveFilters(Workout item);
    }
}
