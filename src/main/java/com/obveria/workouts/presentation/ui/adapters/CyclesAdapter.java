/*
 * Shows sport cycles as a vertical timeline in a RecyclerView. Each row has a name, a date range,
 * a colored dot, two connector pieces and a description that expands beneath it. refresh(...)
 * supplies the list and the current cycle: the current one is drawn bold with an opaque dot, and
 * the others get a half-transparent dot. Row taps go to a CyclesListener, and expanded(...) keeps
 * at most one row open before rebinding every row. Colors come from the theme customization when
 * it has one, otherwise from the colorApp resource.
 */
package com.obveria.workouts.presentation.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obveria.api.SportCycle;
import com.obveria.share.Utils;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.workouts.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CyclesAdapter extends RecyclerView.Adapter<CyclesAdapter.CycleHolder> {

    /**
     * Adapter-owned list that refresh refills. The SportCycle objects are shared with the caller,
     * so expanded(...) changes the caller's objects too.
     */
    private List<SportCycle> cycles = new ArrayList<>();
    /**
     * The current cycle. It must be non-null once the list has entries, because isTheCurrentCycle
     * reads its id on every bind.
     */
    private SportCycle sportCycle;

    private CyclesListener cyclesListener;
    private Context context;
    private ThemeRepository themeRepository;

    public CyclesAdapter(Context context) {
        this.context = context;
        themeRepository = new ThemeRepositoryImp(context);
    }

    @NonNull
    @Override
    public CycleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cycle, parent, false);

        return new CycleHolder(v);
    }

    public void setOnCyclesListener(CyclesListener cyclesListener) {
        this.cyclesListener = cyclesListener;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(@NonNull CycleHolder holder, final int pos) {
        SportCycle cycle = cycles.get(pos);

        holder.tvName.setText(cycle.getName());
        holder.tvName.setTypeface(Typeface.create(holder.tvName.getTypeface(), isTheCurrentCycle(cycle) ? Typeface.BOLD : Typeface.NORMAL));

        holder.tvPeriod.setText(getDateWeek(cycle.getStart(), cycle.getEnd()));
        holder.tvPeriod.setTypeface(holder.tvName.getTypeface(), isTheCurrentCycle(cycle) ? Typeface.BOLD : Typeface.NORMAL);

        // The dot drawable is rebuilt on every bind with an intrinsic size of 12 by 12 pixels, so
        // each row owns its paint color.
        ShapeDrawable mShapeDrawable = new ShapeDrawable(new OvalShape());

        mShapeDrawable.setIntrinsicHeight(12);
        mShapeDrawable.setIntrinsicWidth(12);

        // The current cycle gets the full color. For other cycles a leading "#ff" is stripped from
        // the hex string and "#80" is put in front. For example, #ff3366cc becomes #3366cc and
        // then #803366cc, which is the same hue at alpha 0x80, about half opacity. The fallback
        // builds the same string from the colorApp integer with Integer.toHexString.
        if (isTheCurrentCycle(cycle)) {
            if (themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
                mShapeDrawable.getPaint().setColor(Color.parseColor(themeRepository.getCustomization().getColor()));
            else
                mShapeDrawable.getPaint().setColor(Color.parseColor("#" +Integer.toHexString(ContextCompat.getColor(context, R.color.colorApp))));
        } else {
            if (themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
                mShapeDrawable.getPaint().setColor(Color.parseColor(themeRepository.getCustomization().getColor().replace("#ff", "#").replace("#", "#80")));
            else
                mShapeDrawable.getPaint().setColor(Color.parseColor(("#" + Integer.toHexString(ContextCompat.getColor(context, R.color.colorApp))).replace("#ff", "#").replace("#", "#80")));
        }

        holder.ivDot.setBackground(mShapeDrawable);

        // Both connector pieces always use the half-transparent color, whichever cycle is current.
        if (themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
            holder.ivStick.setBackgroundColor(Color.parseColor(themeRepository.getCustomization().getColor().replace("#ff", "#").replace("#", "#80")));
        else
            holder.ivStick.setBackgroundColor(Color.parseColor(("#" + Integer.toHexString(ContextCompat.getColor(context, R.color.colorApp))).replace("#ff", "#").replace("#", "#80")));

        if (themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null) {
            holder.ivStick2.setBackgroundColor(Color.parseColor(themeRepository.getCustomization().getColor().replace("#ff", "#").replace("#", "#80")));
        } else {
            holder.ivStick2.setBackgroundColor(Color.parseColor(("#" + Integer.toHexString(ContextCompat.getColor(context, R.color.colorApp))).replace("#ff", "#").replace("#", "#80")));
        }

        // ivStick is hidden on the last row and ivStick2 on the first, so a one-row list hides
        // both.
        holder.ivStick.setVisibility(pos == cycles.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        holder.ivStick2.setVisibility(pos == 0 ? View.INVISIBLE : View.VISIBLE);

        // A tap only notifies the listener, and a null listener makes the tap do nothing.
        // Expansion state changes only when expanded(...) is called.
        holder.itemView.setOnClickListener(view -> {
            if (cyclesListener != null)
                cyclesListener.onInfoCycleButtonClicked(cycle);
        });


        // Ids 1 to 7 each pick a fixed description string. Any other id leaves the text unchanged,
        // so a recycled holder keeps the description of the row it showed before.
        switch (cycle.getId()) {
            case 1:
                holder.tvInfoCycle.setText(context.getString(R.string.oxidative_endurance_descrition));
                break;
            case 2:
                holder.tvInfoCycle.setText(context.getString(R.string.oxidative_power_description));
                break;
            case 3:
                holder.tvInfoCycle.setText(context.getString(R.string.anaerobic_threshold_description));
                break;
            case 4:
                holder.tvInfoCycle.setText(context.getString(R.string.vo2Max_description));
                break;
            case 5:
                holder.tvInfoCycle.setText(context.getString(R.string.competition_pace_description));
                break;
            case 6:
                holder.tvInfoCycle.setText(context.getString(R.string.tapering_description));
                break;
            case 7:
                holder.tvInfoCycle.setText(context.getString(R.string.conditioning_description));
                break;
        }

        // The arrow's character reference and the description's visibility both follow
        // cycle.isExpanded(). Collapsed descriptions are GONE, so they take no space.
        holder.icArrow.setText(Utils.fromHtml(cycle.isExpanded() ? "&#xe958": "&#xe90d"));
        holder.icArrow.setTextColor(isTheCurrentCycle(cycle) ? ContextCompat.getColor(context, R.color.colorText) : ContextCompat.getColor(context, R.color.colorText));
        holder.tvInfoCycle.setVisibility(cycle.isExpanded() ? TextView.VISIBLE : TextView.GONE);
    }

    /**
     * Builds the period label from two date strings parsed by Utils.getDate. Month names come from
     * the resource configuration's locale and pass through Utils.capFirstLetter. Only the month
     * field is compared, not the year. In an English locale, 3 to 9 June gives "June 3 - 9", and
     * 28 June to 4 July gives "June 28 - July 4".
     */
    private String getDateWeek(String start, String end) {
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(Utils.getDate(start));

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(Utils.getDate(end));

        if (calendarStart.get(Calendar.MONTH) == calendarEnd.get(Calendar.MONTH)) {
            return String.format("%s %s - %s", Utils.capFirstLetter(String.valueOf(calendarStart.getDisplayName(Calendar.MONTH, Calendar.LONG, context.getResources().getConfiguration().locale))),
                    calendarStart.get(Calendar.DAY_OF_MONTH),
                    calendarEnd.get(Calendar.DAY_OF_MONTH));
        } else {
            return String.format("%s %s - %s %s", Utils.capFirstLetter(String.valueOf(calendarStart.getDisplayName(Calendar.MONTH, Calendar.LONG, context.getResources().getConfiguration().locale))),
                    calendarStart.get(Calendar.DAY_OF_MONTH),
                    Utils.capFirstLetter(String.valueOf(calendarEnd.getDisplayName(Calendar.MONTH, Calendar.LONG, context.getResources().getConfiguration().locale))),
                    calendarEnd.get(Calendar.DAY_OF_MONTH));

        }

    }

    @Override
    public int getItemCount() {
        return cycles.size();
    }

    /**
     * Replaces the list contents and the current cycle, then redraws every row.
     */
    public void refresh(List<SportCycle> items, SportCycle sportCycle) {
        cycles.clear();
        cycles.addAll(items);
        this.sportCycle = sportCycle;
        notifyDataSetChanged();
    }

    /**
     * Compares by id rather than by reference, so a current cycle obtained elsewhere still matches
     * its list entry.
     */
    private boolean isTheCurrentCycle(SportCycle cycle) {
        return cycle.getId() == sportCycle.getId();
    }

    /**
     * Works as an accordion toggle. The entry with the given id gets the opposite of the
     * argument's expanded flag, and every other entry is collapsed. With cycle 3 open, calling
     * this for 3 closes all rows; calling it for 5 opens 5 and closes 3.
     */
    public void expanded(SportCycle cycle) {
        for (SportCycle sportCycle : cycles) {
            if (sportCycle.getId() == cycle.getId()) {
                sportCycle.setExpanded(!cycle.isExpanded());
            } else {
                sportCycle.setExpanded(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * ButterKnife binds these views by id in the constructor. tvInfoCycle is the expandable
     * description.
     */
    public static class CycleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvPeriod)
        TextView tvPeriod;
        @BindView(R.id.ivDot)
        ImageView ivDot;
        @BindView(R.id.ivStick2)
        ImageView ivStick2;
        @BindView(R.id.ivStick)
        ImageView ivStick;
        @BindView(R.id.icArrow)
        CustomTextView icArrow;
        @BindView(R.id.tvInfoCycle)
        TextView tvInfoCycle;

        public CycleHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callback for a row tap, given that row's cycle.
     */
    public interface CyclesListener {
        void onInfoCycleButtonClicked(SportCycle sportCycle);
    }
}
