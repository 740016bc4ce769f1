/*
 * Shows a full-screen paywall with a looping feature carousel and background video, plus separate
 * monthly and yearly purchase buttons. configureUI inspects only the monthly package's product. A
 * free trial or an introductory offer turns on the offer banner and rewrites the monthly button's
 * label; otherwise the banner is hidden and both buttons show base-plan prices. Each button, the
 * close control and the restore link only forward to the OnClickListener, which must be set before
 * the user taps. Helper methods turn ISO 8601 billing periods and cycle counts into localized
 * text.
 */
package com.obveria.billing;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.obveria.share.presentation.ui.custom.CenterCropVideoView;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.models.StoreProduct;

import java.util.ArrayList;

public class OfferingDialog extends Dialog {
    @BindView(R2.id.viewPager)
    LoopingViewPager viewPager;
    /**
     * Auto-advance interval in milliseconds: one page every 10 seconds.
     */
    private static final int TIME = 10000;
    @BindView(R2.id.dot0)
    View dot;
    @BindView(R2.id.dot1)
    View dot2;
    @BindView(R2.id.dot2)
    View dot3;
    @BindView(R2.id.btnPremiumMonth)
    Button btnPremiumMonth;
    @BindView(R2.id.btnPremiumYear)
    Button btnPremiumYear;
    @BindView(R2.id.tvRestore)
    TextView tvRestore;
    @BindView(R2.id.videoView)
    CenterCropVideoView videoView;
    @BindView(R2.id.tvOffer)
    TextView tvOffer;
    private Activity activity;
    private OnClickListener clickListener;
    /**
     * True after a long click on a page and false again once a page is selected; while true the
     * auto-pager skips its step.
     */
    private boolean isPaused;

    private Package monthlyPackage;
    private Package yearlyPackage;

    public void setOnClickListener(OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Layout, then binding, then configureUI: each step needs the one before it.
     */
    public OfferingDialog(Activity activity, @NonNull Package monthlyPackage, @NonNull Package yearlyPackage) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity=activity;
        this.monthlyPackage=monthlyPackage;
        this.yearlyPackage=yearlyPackage;
        setContentView(R.layout.dialog_premium);
        ButterKnife.bind(this);
        configureUI();
    }

    private void configureUI() {
        isPaused = false;
        Handler mHandler = new Handler();
        String[] titles = this.activity.getResources().getStringArray(R.array.titles_billing_array);
        String[] descriptions = this.activity.getResources().getStringArray(R.array.descriptions_billing_array);
        ArrayList<Info> info = new ArrayList<>();
        // Each title is paired with the description at the same index, so descriptions must hold
        // at least as many entries as titles.
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            String description = descriptions[i];
            info.add(new Info(title, description));
        }
        InfiniteAdapter adapter = new InfiniteAdapter(activity, info, true);
        adapter.setOnLongClick(view -> isPaused = true);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                isPaused = false;
                printDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /**
         * Auto pager
         */
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Reschedules itself every 10 seconds whether or not it is paused; when not paused
                // it advances one item, for example from 2 to 3.
                if(!isPaused){
                    int currentItem = viewPager.getCurrentItem();
                    int nextItem = currentItem + 1;
                    viewPager.setCurrentItem(nextItem);
                }
                mHandler.postDelayed(this, TIME);
            }
        }, TIME);


        String videoPath = "android.resource://" + activity.getPackageName() + "/" + R.raw.premium;
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.requestFocus();
        videoView.start();
        videoView.setOnCompletionListener(mp -> {
            if (videoView != null) {
                videoView.start();
            }
        });

        // Returning true marks errors as handled, so the VideoView shows no error dialog.
        videoView.setOnErrorListener((mp, what, extra) -> true);

        // Lights the first dot before any page is selected.
        printDots(1);

        StoreProduct storeProduct = monthlyPackage.getProduct();

        // The branch order gives a free trial priority over an intro offer. Only the else branch
        // sets the yearly button visible; in the first two branches it keeps its layout
        // visibility.
        if(storeProduct.getSubscriptionOptions().getFreeTrial() != null){
            tvOffer.setVisibility(View.VISIBLE);
            // offer_text gets the trial length as text plus the product's formatted price; a trial
            // period of P1W, for example, uses the period_one_week text. The monthly button then
            // shows the free_billing label.
            tvOffer.setText(activity.getString(R.string.offer_text, getTimeSubcription(storeProduct.getSubscriptionOptions().getFreeTrial().getBillingPeriod().getIso8601()), storeProduct.getPrice().getFormatted()));
            btnPremiumMonth.setText(activity.getString(R.string.free_billing));
        } else if(storeProduct.getSubscriptionOptions().getIntroOffer() != null) {
            tvOffer.setVisibility(View.VISIBLE);
            // offer2_text gets four arguments: offer_start for a P1M intro period or offer_active
            // for any other; the first pricing phase's cycle count as a month phrase; the intro
            // price; and the base plan's full price.
            tvOffer.setText(activity.getString(
                    R.string.offer2_text,
                    storeProduct.getSubscriptionOptions().getIntroOffer().getBillingPeriod().getIso8601().equals("P1M") ? activity.getString(R.string.offer_start) : activity.getString(R.string.offer_active),
                    getPeriodSubcription(String.valueOf(storeProduct.getSubscriptionOptions().getIntroOffer().getPricingPhases().get(0).getBillingCycleCount())),
                    storeProduct.getSubscriptionOptions().getIntroOffer().getIntroPhase().getPrice().getFormatted(),
                    storeProduct.getSubscriptionOptions().getBasePlan().getFullPricePhase().getPrice().getFormatted())
            );

            // A P1M intro period gives "<intro price> / month". Any other gives "<intro price>
            // <by> <period text>"; a P3M intro phase, for example, puts the period_three_month
            // text after the by label.
            btnPremiumMonth.setText(storeProduct.getSubscriptionOptions().getIntroOffer().getBillingPeriod().getIso8601().equals("P1M") ? String.format("%s / %s",storeProduct.getSubscriptionOptions().getIntroOffer().getIntroPhase().getPrice().getFormatted(),activity.getString(R.string.month).toLowerCase()) : String.format("%s %s %s", storeProduct.getSubscriptionOptions().getIntroOffer().getIntroPhase().getPrice().getFormatted(), activity.getString(R.string.by), getTimeSubcription(storeProduct.getSubscriptionOptions().getIntroOffer().getIntroPhase().getBillingPeriod().getIso8601())));
        } else {
            tvOffer.setVisibility(View.GONE);
            btnPremiumYear.setVisibility(View.VISIBLE);
            btnPremiumMonth.setText(String.format("%s / %s",monthlyPackage.getProduct().getSubscriptionOptions().getBasePlan().getFullPricePhase().getPrice().getFormatted(),activity.getString(R.string.month).toLowerCase()));
            btnPremiumYear.setText(String.format("%s / %s",yearlyPackage.getProduct().getSubscriptionOptions().getBasePlan().getFullPricePhase().getPrice().getFormatted(),activity.getString(R.string.year)));

        }
        // Taps go straight to clickListener, which must already be set.
        btnPremiumMonth.setOnClickListener(v -> {
            clickListener.onPremiumMonthButtonClicked();
        });

        btnPremiumYear.setOnClickListener(v -> {
            clickListener.onPremiumYearButtonClicked();
        });
    }


    private String getPeriodSubscription(int periodCount) {
        return String.valueOf(periodCount);
    }

    /**
     * Uses the singular month label only when the count text is exactly "1"; "3", for example,
     * gives "3 " followed by the months label.
     */
    private String getPeriodSubcription(String billingCycleCount) {
        return String.format("%s %s",billingCycleCount, billingCycleCount.equals("1") ? activity.getString(R.string.month) : activity.getString(R.string.months));
    }

    /**
     * Maps an ISO 8601 period to its localized text. P4W2D shares the one-month text, and any
     * other period, such as P2M, yields an empty string.
     */
    private String getTimeSubcription(String billingPeriod) {
        String timeSubcription = "";
        switch (billingPeriod) {
            case "P1M":
            case "P4W2D":
                timeSubcription = activity.getString(R.string.period_one_month);
                break;
            case "P3M":
                timeSubcription = activity.getString(R.string.period_three_month);
                break;
            case "P6M":
                timeSubcription = activity.getString(R.string.period_six_month);
                break;
            case "P1W":
                timeSubcription = activity.getString(R.string.period_one_week);
                break;
            case "P1Y":
                timeSubcription = activity.getString(R.string.period_one_year);
                break;
            default:
                break;
        }
        return timeSubcription;
    }
   /**
    * Dims all three dots, then lights the one for position 1, 2 or 3; any other position leaves
    * every dot dim.
    */
   private void printDots(int position)
   {
       dot.setBackground(activity.getResources().getDrawable(R.drawable.white_transparent));
       dot2.setBackground(activity.getResources().getDrawable((R.drawable.white_transparent)));
       dot3.setBackground(activity.getResources().getDrawable((R.drawable.white_transparent)));
       switch (position)
       {
           case 1:
               dot.setBackground(activity.getResources().getDrawable(R.drawable.white_no_transparent));
               break;

           case 2:
               dot2.setBackground(activity.getResources().getDrawable(R.drawable.white_no_transparent));
               break;

           case 3:
               dot3.setBackground(activity.getResources().getDrawable(R.drawable.white_no_transparent));
               break;

           default:
               break;
       }
   }


    @OnClick(R2.id.btn_cerrar)
    public void onDialogCloselicked(){
        clickListener.onCloseButtonClicked();
    }

    @OnClick(R2.id.tvRestore)
    public void onRestoreButtonClicked(){
        clickListener.onRestoreButtonClicked();
    }

    /**
     * Receives the dialog's four actions; the dialog only forwards the taps.
     */
    public interface OnClickListener{
        void onPremiumMonthButtonClicked();
        void onPremiumYearButtonClicked();
        void onCloseButtonClicked();
        void onRestoreButtonClicked();
    }
}
