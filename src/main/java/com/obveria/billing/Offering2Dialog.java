/*
 * Shows a full-screen paywall with a looping feature carousel, a looping background video and two
 * selectable plan boxes, yearly and monthly, priced from the two RevenueCat packages passed in.
 * The constructor inflates the layout, binds views through ButterKnife, runs configureUI to set up
 * the carousel, video, prices and colors, and then preselects the yearly plan. Tapping a plan box
 * records the choice in selectOffer and restyles both boxes. The main button reports a year or
 * month purchase to the OnClickListener, which also receives close and restore taps. The accent
 * color comes from the theme repository's customization and falls back to colorApp.
 */
package com.obveria.billing;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.presentation.ui.custom.CenterCropVideoView;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.models.StoreProduct;

import java.util.ArrayList;

public class Offering2Dialog extends Dialog {
    /**
     * Auto-advance interval in milliseconds: 10000 moves the carousel one page every 10 seconds.
     */
    private static final int TIME = 10000;
    /**
     * Pagination
     */
    @BindView(R2.id.viewPager)
    LoopingViewPager viewPager;
    /**
     * Three page indicator dots; printDots lights one of them for positions 1 to 3.
     */
    @BindView(R2.id.dot0)
    View dot;
    @BindView(R2.id.dot1)
    View dot2;
    @BindView(R2.id.dot2)
    View dot3;
    /**
     * Views
     */
    @BindView(R2.id.btnNext)
    Button btNext;
    @BindView(R2.id.fmAnually)
    FrameLayout fmAnually;
    @BindView(R2.id.fmMontly)
    FrameLayout fmMontly;
    @BindView(R2.id.lnAnually)
    LinearLayout lnAnually;
    @BindView(R2.id.lnMontly)
    LinearLayout lmMontly;
    @BindView(R2.id.tvAnually)
    TextView tvAnually;
    @BindView(R2.id.tvMontly)
    TextView tvMontly;
    @BindView(R2.id.tvPriceAnually)
    TextView tvPriceAnually;
    @BindView(R2.id.tvPriceMontly)
    TextView tvPriceMontly;
    @BindView(R2.id.tvRestore)
    TextView tvRestore;
    @BindView(R2.id.videoView)
    CenterCropVideoView videoView;
    @BindView(R2.id.tvOffer)
    TextView tvOffer;

    private Activity activity;
    /**
     * Receives every tap; the handlers call it directly, so it must be set through
     * setOnClickListener before the user taps anything.
     */
    private OnClickListener clickListener;
    /**
     * Set by a long click on a carousel page and cleared when a page is selected; while true the
     * auto-pager skips its step.
     */
    private boolean isPaused;
    /**
     * Selected plan: 0 for yearly, 1 for monthly; the main button reads it to choose which
     * purchase callback to fire.
     */
    private int selectOffer = 0;
    /**
     * Source of the optional custom accent color used by the main button, the offer label and the
     * selected plan box.
     */
    private ThemeRepository themeRepository;

    private Package monthlyPackage;
    private Package yearlyPackage;


    /**
     * Order matters: the layout must exist before ButterKnife.bind, and the views must be bound
     * before configureUI and onAnuallyOfferClicked use them; the last call makes yearly the
     * default selection.
     */
    public Offering2Dialog(Activity activity, @NonNull Package monthlyPackage, @NonNull Package yearlyPackage
                           ) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity=activity;
        this.monthlyPackage=monthlyPackage;
        this.yearlyPackage=yearlyPackage;
        themeRepository = new ThemeRepositoryImp(activity);
        setContentView(R.layout.dialog_premium2);
        ButterKnife.bind(this);
        configureUI();
        onAnuallyOfferClicked();
    }

    public  void setOnClickListener(OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Builds the carousel from paired string arrays, starts the auto-pager and the looping video,
     * fills in both prices, wires the main button and tints it and the offer label with the accent
     * color.
     */
    private void configureUI() {
        isPaused = false;
        Handler mHandler = new Handler();
        String[] titles = this.activity.getResources().getStringArray(R.array.titles_billing_array);
        String[] descriptions = this.activity.getResources().getStringArray(R.array.descriptions_billing_array);

        ArrayList<Info> info = new ArrayList<>();
        // Pairs titles[i] with descriptions[i], so descriptions needs at least as many entries as
        // titles; any extra descriptions are ignored.
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            String description = descriptions[i];
            info.add(new Info(title, description));
        }

        InfiniteAdapter adapter = new InfiniteAdapter(activity, info, true);
        // A long click on any page pauses auto-advance until the next page selection.
        adapter.setOnLongClick(view -> isPaused = true);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page change, manual or automatic, resumes auto-advance and moves the
                // highlighted dot.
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
                // The runnable reschedules itself on every run, so pausing only skips the advance;
                // unpaused, it moves from item 4 to item 5 after 10 seconds, for example.
                if (!isPaused) {
                    int currentItem = viewPager.getCurrentItem();
                    int nextItem = currentItem + 1;
                    viewPager.setCurrentItem(nextItem);
                }
                mHandler.postDelayed(this, TIME);
            }
        }, TIME);


        /**
         * Start video
         */
        String videoPath = "android.resource://" + activity.getPackageName() + "/" + R.raw.premium;
        // Plays the raw premium video bundled in the app's own package, addressed by an
        // android.resource URI.
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.requestFocus();
        videoView.start();
        // Restarting on completion makes the video loop.
        videoView.setOnCompletionListener(mp -> {
            if (videoView != null) {
                videoView.start();
            }
        });

        // Returning true marks errors as handled, so the VideoView shows no error dialog.
        videoView.setOnErrorListener((mp, what, extra) -> true);
        printDots(1);

        StoreProduct storeProductM = monthlyPackage.getProduct();
        StoreProduct storeProductY = yearlyPackage.getProduct();



        // Uses the base plan's full-price phase, and only the month label is lowercased: a
        // formatted price of "$4.99" with the label "Month" gives "$4.99 / month".
        tvPriceMontly.setText(String.format("%s / %s", storeProductM.getSubscriptionOptions().getBasePlan().getFullPricePhase().getPrice().getFormatted(),activity.getString(R.string.month).toLowerCase()));
        tvPriceAnually.setText(String.format("%s / %s", storeProductY.getSubscriptionOptions().getBasePlan().getFullPricePhase().getPrice().getFormatted(),activity.getString(R.string.year)));

         /*
            Listener main button
         */
        btNext.setOnClickListener(v -> {
            // 0, the default, buys yearly; any other value buys monthly.
            if (selectOffer == 0){
                clickListener.onPremiumYearButtonClicked();
            } else {
                clickListener.onPremiumMonthButtonClicked();
            }
        });

        //configure main button
        GradientDrawable buttonNewBackground = (GradientDrawable) btNext.getBackground();
        // The cast needs the background to be a GradientDrawable. Its fill is the customization
        // color when one is set, parsed by Color.parseColor, which throws on a string it cannot
        // parse; otherwise it is colorApp.
        buttonNewBackground.setColor(themeRepository.getCustomization() != null &&  themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        btNext.setBackground(buttonNewBackground);

        //configure offer button
        GradientDrawable offerBackground = (GradientDrawable) tvOffer.getBackground();
        offerBackground.setColor(themeRepository.getCustomization() != null &&  themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        tvOffer.setBackground(offerBackground);
    }


    /**
     * Dims all three dots, then lights only the one for position 1, 2 or 3; any other position
     * leaves every dot dim.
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


    /**
     * Only forwards the tap; whether the dialog is dismissed is up to the listener.
     */
    @OnClick(R2.id.btn_cerrar)
    public void onDialogCloselicked() {
        clickListener.onCloseButtonClicked();
    }

    @OnClick(R2.id.tvRestore)
    public void onRestoreButtonClicked() {
        clickListener.onRestoreButtonClicked();
    }

    /**
     * Selects the yearly plan: the monthly texts turn black on the filled box, and the yearly
     * texts take the accent color. The yearly box's border_box_billing background is then replaced
     * by a rounded GradientDrawable with a 10-pixel accent-colored stroke and a 60-pixel corner
     * radius.
     */
    @OnClick(R2.id.fmAnually)
    public void onAnuallyOfferClicked() {
        selectOffer = 0;
        tvMontly.setTextColor(ContextCompat.getColor(activity, R.color.black));
        tvPriceMontly.setTextColor(ContextCompat.getColor(activity, R.color.black));
        lmMontly.setBackground(ContextCompat.getDrawable(activity,R.drawable.fill_box_billing));
        tvAnually.setTextColor(themeRepository.getCustomization() != null &&  themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        tvPriceAnually.setTextColor(themeRepository.getCustomization() != null &&  themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        lnAnually.setBackground(ContextCompat.getDrawable(activity,R.drawable.border_box_billing));

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(60); // radio de las esquinas redondeadas
        drawable.setStroke(10, themeRepository.getCustomization() != null &&  themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp)); // ancho y color del borde
        lnAnually.setBackground(drawable);

    }

    /**
     * Mirror of onAnuallyOfferClicked for the monthly plan; it sets selectOffer to 1.
     */
    @OnClick(R2.id.fmMontly)
    public void onMontlyOfferClicked() {
        selectOffer = 1;
        tvAnually.setTextColor(ContextCompat.getColor(activity, R.color.black));
        tvPriceAnually.setTextColor(ContextCompat.getColor(activity, R.color.black));
        lnAnually.setBackground(ContextCompat.getDrawable(activity,R.drawable.fill_box_billing));
        tvMontly.setTextColor(themeRepository.getCustomization() != null &&  themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        tvPriceMontly.setTextColor(themeRepository.getCustomization() != null &&  themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        lmMontly.setBackground(ContextCompat.getDrawable(activity,R.drawable.border_box_billing));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(60); // radio de las esquinas redondeadas
        drawable.setStroke(10, themeRepository.getCustomization() != null &&  themeRepository.getCustomization().getColor() != null ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp)); // ancho y color del borde
        lmMontly.setBackground(drawable);
    }


    /**
     * Callbacks for the dialog's four actions; the dialog itself only forwards taps to them.
     */
    public interface OnClickListener {
        void onPremiumYearButtonClicked();

        void onPremiumMonthButtonClicked();

        void onCloseButtonClicked();

        void onRestoreButtonClicked();
    }
}
