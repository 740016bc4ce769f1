/*
 * Shows a full-screen translucent dialog that lists sport cycles, with a themed header and a link
 * to more reading. The constructor inflates the layout and binds views through ButterKnife. It
 * colors the header and the link from the theme customization, then fills the adapter with the
 * list and the current cycle. Taps on any of four container views dismiss the dialog, and the link
 * opens a Custom Tab.
 */
package com.obveria.workouts.presentation.ui.customs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveria.api.SportCycle;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.workouts.R;
import com.obveria.workouts.R2;
import com.obveria.workouts.presentation.ui.adapters.CyclesAdapter;

import java.util.List;

public class CycleDialog extends Dialog {

    private ThemeRepository themeRepository;
    @BindView(R2.id.fm_informacion)
    FrameLayout headerInfo;

    @BindView(R2.id.rvCycles)
    FullRecyclerView rvCycles;
    @BindView(R2.id.tvMoreInfo)
    TextView tvMoreInfo;

    private CyclesAdapter adapter;

    private List<SportCycle> sportCycles;

    private SportCycle sportCycle;


    public CycleDialog(Context context, List<SportCycle> sportCycles, SportCycle sportCycle) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // The layout must be set before ButterKnife.bind, since binding looks views up in the
        // window's decor view; swapping the order leaves headerInfo, rvCycles and tvMoreInfo
        // unresolved.
        setContentView(R.layout.dialog_cycles);

        this.sportCycle = sportCycle;
        this.sportCycles = sportCycles;

        ButterKnife.bind(this);

        themeRepository = new ThemeRepositoryImp(context);

        // Uses the customization color only when both the customization and its color string are
        // non-null, else colorApp; Color.parseColor throws IllegalArgumentException on a string it
        // cannot parse.
        headerInfo.setBackgroundColor((themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
                ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(),R.color.colorApp));


        this.adapter = new CyclesAdapter(context);

        LinearLayoutManager layoutManagerCycles = new LinearLayoutManager(context);
        rvCycles.setLayoutManager(layoutManagerCycles);
        rvCycles.setHasFixedSize(true);
        rvCycles.setItemAnimator(new DefaultItemAnimator());
        rvCycles.setAdapter(adapter);


        // The current cycle goes to both refresh and expanded, so the list opens with that cycle
        // passed to expanded; tapping another row later calls expanded with that row's cycle.
        adapter.refresh(sportCycles,sportCycle);
        adapter.expanded(sportCycle);

        adapter.setOnCyclesListener(cycle -> {
            adapter.expanded(cycle);
        });

        tvMoreInfo.setTextColor((themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
                ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(context,R.color.colorApp));


    }

    @OnClick({R2.id.ln_content, R2.id.dialog_info, R2.id.lnContent, R2.id.fondo_dialog_info})
    public void onContentClicked(){
        this.dismiss();
    }


    @OnClick(R2.id.tvMoreInfo)
    public void onKnowMoreInfoClicked(){

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // Falls back to colorApp from the share module's resources, not this module's R as the
        // constructor does.
        builder.setToolbarColor((themeRepository.getCustomization() != null && themeRepository.getCustomization().getColor() != null)
                ? Color.parseColor(themeRepository.getCustomization().getColor()) : ContextCompat.getColor(getContext(),com.obveria.share.R.color.colorApp));
        builder.setShowTitle(true);
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.setData(Uri.parse(getContext().getString(R.string.blog_cycle)));

        // Launches through the dialog's context, with the blog_cycle string resource as the URL.
        getContext().startActivity(customTabsIntent.intent);

    }

}
