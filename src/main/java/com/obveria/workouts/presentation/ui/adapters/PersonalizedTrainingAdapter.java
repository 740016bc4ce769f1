/*
 * Feeds an ExpandableListView from a list of days, each day a group whose children are its
 * Personalized sessions. Group and child rows are single TextViews from the platform's built-in
 * list layouts, reused through convertView, and the group row's text and weight mark the current
 * day. Taps on either kind of row go to the single optional OnDayClickListener, and refresh swaps
 * the whole day list and redraws.
 */
package com.obveria.workouts.presentation.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obveria.api.Personalized;
import com.obveria.workouts.R;
import com.obveria.workouts.domain.model.Day;

import java.util.ArrayList;
import java.util.List;

/**
 * The personalized plan by week day: a group per day (today marked), its sessions as children.
 * Group taps report the group position; expanding is left to the listener.
 */
public class PersonalizedTrainingAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * The adapter's own list of days; refresh replaces its contents.
     */
    private final List<Day> days = new ArrayList<>();
    private OnDayClickListener onDayClickListener;

    public PersonalizedTrainingAdapter(Context context, List<Day> days) {
        this.context = context;
        this.days.addAll(days);
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
    }

    public void refresh(List<Day> days) {
        this.days.clear();
        this.days.addAll(days);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return days.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each day must carry a non-null session list, which this and getChild read directly.
        return days.get(groupPosition).getPersonalized().size();
    }

    @Override
    public Day getGroup(int groupPosition) {
        return days.get(groupPosition);
    }

    @Override
    public Personalized getChild(int groupPosition, int childPosition) {
        return days.get(groupPosition).getPersonalized().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, in line with hasStableIds returning false: after refresh the
        // same id can stand for a different day.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The cast relies on convertView being a TextView from this same built-in layout.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        Day day = getGroup(groupPosition);
        // Today's group shows the today_day string filled with the day name and is bold; other
        // days show the bare name in normal weight. Both branches set the typeface, so a reused
        // bold row is reset.
        view.setText(day.isHoy() ? context.getString(R.string.today_day, day.getNombre()) : day.getNombre());
        view.setTypeface(null, day.isHoy() ? Typeface.BOLD : Typeface.NORMAL);
        // A click listener makes the row consume the tap, so the list does not toggle the group by
        // itself; the listener gets the group position.
        view.setOnClickListener(v -> {
            if (onDayClickListener != null) {
                onDayClickListener.onDayClick(groupPosition);
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        Personalized personalized = getChild(groupPosition, childPosition);
        view.setText(personalized.getName());
        view.setOnClickListener(v -> {
            if (onDayClickListener != null) {
                onDayClickListener.onSessionClick(personalized);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnDayClickListener {
        /**
         * Called with the group position of the tapped day.
         */
        void onDayClick(int modelId);

        void onSessionClick(Personalized personalized);
    }
}
