/*
 * Binds the sixteen views of a RankingChallengeFragment from its inflated layout and nulls all of
 * them again in unbind. Each lookup throws if its id is missing or the view has the wrong type, so
 * the layout must contain every one of these ids.
 */
package com.obveria.challenges.presentation.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveria.challenges.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankingChallengeFragment_ViewBinding implements Unbinder {
    private RankingChallengeFragment target;

    public RankingChallengeFragment_ViewBinding(RankingChallengeFragment target, View source) {
        this.target = target;

        // Lookups use R ids at run time while the fragment's annotations use R2 ids, whose
        // constants are final and so allowed in annotations; both refer to the same views.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The separator field is a plain View, so it is fetched without a type check.
        target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
        target.lnTops = Utils.findRequiredViewAsType(source, R.id.lnTops, "field 'lnTops'", LinearLayout.class);
        target.ivTop = Utils.findRequiredViewAsType(source, R.id.ivTop, "field 'ivTop'", CircleImageView.class);
        target.tvTop = Utils.findRequiredViewAsType(source, R.id.tvTop, "field 'tvTop'", TextView.class);
        target.ivTop2 = Utils.findRequiredViewAsType(source, R.id.ivTop2, "field 'ivTop2'", CircleImageView.class);
        target.tvTop2 = Utils.findRequiredViewAsType(source, R.id.tvTop2, "field 'tvTop2'", TextView.class);
        // The field names differ from the ids here: the tvCircle ids fill the tvTopCircle fields.
        target.tvTopCircle = Utils.findRequiredViewAsType(source, R.id.tvCircle, "field 'tvTopCircle'", TextView.class);
        target.tvTopCircle2 = Utils.findRequiredViewAsType(source, R.id.tvCircle2, "field 'tvTopCircle2'", TextView.class);
        target.tvTopCircle3 = Utils.findRequiredViewAsType(source, R.id.tvCircle3, "field 'tvTopCircle3'", TextView.class);
        target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tvPoints, "field 'tvPoints'", TextView.class);
        target.tvPoints2 = Utils.findRequiredViewAsType(source, R.id.tvPoints2, "field 'tvPoints2'", TextView.class);
        target.tvPoints3 = Utils.findRequiredViewAsType(source, R.id.tvPoints3, "field 'tvPoints3'", TextView.class);
        target.ivTop3 = Utils.findRequiredViewAsType(source, R.id.ivTop3, "field 'ivTop3'", CircleImageView.class);
        target.tvTop3 = Utils.findRequiredViewAsType(source, R.id.tvTop3, "field 'tvTop3'", TextView.class);
        // The order of these lookups does not matter, since each one reads the source view
        // independently.
        target.rvRanking = Utils.findRequiredViewAsType(source, R.id.rvRanking, "field 'rvRanking'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RankingChallengeFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding is unbound exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the fragment's view fields are null, and any callback such as
        // showProgress that touches them must not run.
        target.progressBar = null;
        target.separator = null;
        target.lnTops = null;
        target.ivTop = null;
        target.tvTop = null;
        target.ivTop2 = null;
        target.tvTop2 = null;
        target.tvTopCircle = null;
        target.tvTopCircle2 = null;
        target.tvTopCircle3 = null;
        target.tvPoints = null;
        target.tvPoints2 = null;
        target.tvPoints3 = null;
        target.ivTop3 = null;
        target.tvTop3 = null;
        target.rvRanking = null;
    }
}
