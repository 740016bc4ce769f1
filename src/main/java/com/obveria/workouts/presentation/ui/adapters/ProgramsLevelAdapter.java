/*
 * Shows program workouts as tappable rows, each with a name and a fixed arrow glyph, and hands the
 * tapped item to an ItemClickListener. refresh copies new items into the adapter's own list and
 * redraws every row.
 */
package com.obveria.workouts.presentation.ui.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obveria.api.ProgramWorkouts;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.workouts.R;

import java.util.ArrayList;
import java.util.List;

public class ProgramsLevelAdapter extends RecyclerView.Adapter<ProgramsLevelAdapter.ProgramLevelViewHolder> {

    private List<ProgramWorkouts> programWorkouts = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private Context context;

    /**
     * The listener can be set here or replaced later with setOnItemClickListener. It must be
     * non-null before any row is tapped, because the click lambda calls it without a check.
     */
    public ProgramsLevelAdapter(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ProgramLevelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_programs_level_workout, parent, false);

        return new ProgramLevelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramLevelViewHolder holder, int position) {
        ProgramWorkouts item = programWorkouts.get(position);

        holder.bind(item);
        // The lambda captures this row's item, so the callback receives the object bound at that
        // time.
        holder.itemView.setOnClickListener(view -> itemClickListener.onItemClicked(item));
    }

    @Override
    public int getItemCount() {
        return programWorkouts == null ? 0 : programWorkouts.size();
    }

    /**
     * Copies the items into the adapter-owned list; a null argument throws in addAll.
     */
    public void refresh(List<ProgramWorkouts> items) {
        programWorkouts.clear();
        programWorkouts.addAll(items);
        notifyDataSetChanged();
    }

    public static class ProgramLevelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.arrow)
        CustomTextView ivArrow;

        public ProgramLevelViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every row gets the same character reference, decoded by Html.fromHtml. CyclesAdapter
         * uses the same reference for a collapsed row.
         */
        private void bind(ProgramWorkouts item) {
            ivArrow.setText(Html.fromHtml("&#xe90d;"));
            tvName.setText(item.getName());
        }
    }

    public interface ItemClickListener {
        void onItemClicked(ProgramWorkouts item);
    }
}
