/*
 * Two-option toggle view for race or static cardio that inflates its layout, binds its views with
 * ButterKnife and starts with both options grey. A click on either option greys both, colours the
 * chosen text and icon, stores RACE (0) or STATIC (1) and notifies the listener if one is set.
 * getOptionSelected returns NOTHING_SELECTED (-1) until a choice is made.
 */
package com.obveria.workouts.presentation.ui.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.workouts.R;
import com.obveria.workouts.R2;

public class WorkoutCardioSelectorView extends LinearLayout {

    private static final String TAG = WorkoutCardioSelectorView.class.getSimpleName();

    @BindView(R2.id.tvShowText1)
    public TextView textRace;

    @BindView(R2.id.tvShowText2)
    public TextView textStatic;

    @BindView(R2.id.tvShowIcon1)
    public CustomTextView iconRace;

    @BindView(R2.id.tvShowIcon2)
    public CustomTextView iconStatic;

    @BindView(R2.id.raceBtn)
    public LinearLayout raceBtn;

    @BindView(R2.id.staticBtn)
    public LinearLayout staticBtn;


    public static final int RACE = 0;
    public static final int STATIC = 1;
    public static final int NOTHING_SELECTED = -1;

    private OnWorkoutCardioChangeListener workoutCardioChangeListener;
    /**
     * Starts at NOTHING_SELECTED; nothing in this class sets it back once an option has been
     * clicked.
     */
    private int cardioSelected = NOTHING_SELECTED;

    public void setWorkoutCardioChangeListener(OnWorkoutCardioChangeListener workoutCardioChangeListener) {
        this.workoutCardioChangeListener = workoutCardioChangeListener;
    }

    /**
     * Only the constructor that takes an AttributeSet exists, as used when the view is inflated
     * from XML.
     */
    public WorkoutCardioSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        // The layout must be inflated into this view before bind, because ButterKnife finds the
        // bound views among its children; setButtonsUnselected then uses those bound fields.
        inflate(context, R.layout.view_cardio_selector, this);
        ButterKnife.bind(this, this);
        setButtonsUnselected();
    }

    private void setButtonsUnselected(){
        textRace.setTextColor(getResources().getColor(android.R.color.darker_gray));
        textStatic.setTextColor(getResources().getColor(android.R.color.darker_gray));

        iconRace.setTextColor(getResources().getColor(android.R.color.darker_gray));
        iconStatic.setTextColor(getResources().getColor(android.R.color.darker_gray));
    }

    @SuppressWarnings("unused")
    @OnClick(R2.id.raceBtn)
    public void onRaceOptionClicked(){
        // Resetting both options first means only the clicked option ends up in colorText.
        setButtonsUnselected();
        textRace.setTextColor(getResources().getColor(R.color.colorText));
        iconRace.setTextColor(getResources().getColor(R.color.colorText));
        cardioSelected = RACE;

        // With no listener set, the choice is stored but nobody is told.
        if(workoutCardioChangeListener != null){
            workoutCardioChangeListener.onCardioSelectedChanged(RACE);
        }

    }

    @SuppressWarnings("unused")
    @OnClick(R2.id.staticBtn)
    public void onStaticOptionClicked(){
        setButtonsUnselected();
        textStatic.setTextColor(getResources().getColor(R.color.colorText));
        iconStatic.setTextColor(getResources().getColor(R.color.colorText));
        cardioSelected = STATIC;

        if(workoutCardioChangeListener != null){
            workoutCardioChangeListener.onCardioSelectedChanged(STATIC);
        }
    }

    /**
     *
     * @return opción seleccionada, NOTHING_SELECTED si no hay ninguna
     */
    public int getOptionSelected(){
        return cardioSelected;
    }

    /**
     * Goes through the click handlers, so the colours update and the listener fires just as for a
     * tap. Any value other than RACE selects STATIC: setSelection(-1) or setSelection(5) both
     * leave cardioSelected at 1.
     */
    public void setSelection(int position) {
        if(position == RACE){
            onRaceOptionClicked();
        }else{
            onStaticOptionClicked();
        }

    }

    public interface OnWorkoutCardioChangeListener {
        void onCardioSelectedChanged(int selected);
    }
}
