/*
 * Shows a challenge leaderboard: a podium of up to three top entries, each with an avatar, a name
 * and a score, above a RecyclerView with the rest of the ranking. Everything is tinted with the
 * presenter's customization colour or, when none is set, the app colour. The challenge arrives
 * serialized in the arguments set by newInstance and seeds the list adapter in onViewCreated. A
 * RankingChallengePresenter created in onCreate drives the progress toggling, showRanking and
 * showShareDialog, and is resumed in onResume; the share menu action forwards to it.
 */
package com.obveria.challenges.presentation.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.obveria.api.ApiService;
import com.obveria.api.Challenge;
import com.obveria.api.Leaderboard;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.authentication.Authentication;
import com.obveria.challenges.R;
import com.obveria.challenges.R2;
import com.obveria.challenges.interactors.impl.ChallengesRepositoryImp;
import com.obveria.challenges.presentation.presenters.RankingChallengePresenter;
import com.obveria.challenges.presentation.presenters.impl.RankingChallengePresenterImp;
import com.obveria.challenges.presentation.ui.adapters.RankingChallengeAdapter;
import com.obveria.challenges.presentation.ui.customs.RankingDialog;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.share.threading.MainThreadImpl;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.List;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class RankingChallengeFragment extends Fragment implements
        RankingChallengePresenter.View {

    private static final String TAG = RankingChallengeFragment.class.getSimpleName();

    /**
     * Holds either the shared Picasso.get() singleton or, on API 24 only, an instance that this
     * fragment owns and onDestroy shuts down.
     */
    private Picasso picasso;
    private RankingChallengePresenter presenter;
    private RankingChallengeAdapter adapter;
    /**
     * Action view of the share menu item, kept after onCreateOptionsMenu attaches its click
     * listener.
     */
    private CustomTextView shareIcon;


    @BindView(R2.id.progressBar)
    ProgressBar progressBar;
    @BindView(R2.id.rvRanking)
    RecyclerView rvRanking;
    @BindView(R2.id.separator)
    View separator;
    @BindView(R2.id.lnTops)
    LinearLayout lnTops;
    @BindView(R2.id.ivTop)
    CircleImageView ivTop;
    @BindView(R2.id.tvTop)
    TextView tvTop;
    @BindView(R2.id.ivTop2)
    CircleImageView ivTop2;
    @BindView(R2.id.tvTop2)
    TextView tvTop2;
    @BindView(R2.id.tvCircle)
    TextView tvTopCircle;
    @BindView(R2.id.tvCircle2)
    TextView tvTopCircle2;
    @BindView(R2.id.tvCircle3)
    TextView tvTopCircle3;
    @BindView(R2.id.tvPoints)
    TextView tvPoints;
    @BindView(R2.id.tvPoints2)
    TextView tvPoints2;
    @BindView(R2.id.tvPoints3)
    TextView tvPoints3;
    @BindView(R2.id.ivTop3)
    CircleImageView ivTop3;
    @BindView(R2.id.tvTop3)
    TextView tvTop3;
    /* **********************************************************************
     *
     *       Create
     *
     * *********************************************************************/
    public static RankingChallengeFragment newInstance(Challenge challenge) {

        RankingChallengeFragment fragment = new RankingChallengeFragment();

        Bundle args = new Bundle();
        // Stored under "challenge", the key that onViewCreated reads back.
        args.putSerializable("challenge", challenge);
        fragment.setArguments(args);

        return fragment;
    }

    /* **********************************************************************
     *
     *       Fragment LifeCycle
     *
     * *********************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked, and the share action would not be
        // added.
        setHasOptionsMenu(true);
        createPresenterIfNecessary();
        if (picasso == null) {
            picasso = Picasso.get();
            // Only on API level 24 is the singleton replaced, by an instance whose OkHttp client
            // allows TLS 1.2 with just the listed cipher suites.
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N) {
                ConnectionSpec spec = new ConnectionSpec.Builder(
                        ConnectionSpec.COMPATIBLE_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .cipherSuites(
                                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                                CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                                CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                                CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
                        .build();
                // With this single spec as the only entry, connections that cannot negotiate TLS
                // 1.2 with one of these suites fail instead of falling back to another spec.
                OkHttpClient.Builder client = new OkHttpClient.Builder();
                client.connectionSpecs(Collections.singletonList(spec));
                OkHttpClient okHttpClient = client.build();
                OkHttp3Downloader okHttp3Downloader = new OkHttp3Downloader(okHttpClient);
                // This instance has indicatorsEnabled(false), so images are shown without load
                // source markers; logging is off.
                picasso = new Picasso.Builder(getActivity()).indicatorsEnabled(false).downloader(okHttp3Downloader).loggingEnabled(false).build();
            }
        }
    }

    private void createPresenterIfNecessary() {
        if (presenter == null) {
            // Dependencies are built over the host activity: an API service with authentication,
            // profile, theme and challenge repositories, plus the worker executor and main-thread
            // poster.
            presenter = new RankingChallengePresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),
                    new ApiService(new Authentication(getActivity())), this, new ProfileRepositoryImp(getActivity()),
                    new ThemeRepositoryImp(getActivity()), new ChallengesRepositoryImp(getActivity()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onDestroy() {
        // Only the fragment-owned instance is shut down, because Picasso refuses to shut down its
        // global singleton and throws if asked.
        if (picasso != null && picasso != Picasso.get()) {
            picasso.shutdown();
            picasso = null;
        }
        super.onDestroy();
    }

    /* **********************************************************************
     *
     *       Android LifeCycle
     *
     * *********************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ranking_challenge, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvRanking.setLayoutManager(layoutManager);
        // The list divider is a 1-pixel rectangle in the platform darker gray, replacing the
        // decoration's default drawable.
        DividerItemDecoration theDivider = new DividerItemDecoration(rvRanking.getContext(), layoutManager.getOrientation());
        ShapeDrawable divideDrawable = new ShapeDrawable(new RectShape());
        divideDrawable.setIntrinsicWidth(1);
        divideDrawable.setIntrinsicHeight(1);
        divideDrawable.getPaint().setColor(ContextCompat.getColor(getContext(), android.R.color.darker_gray));
        theDivider.setDrawable(divideDrawable);
        rvRanking.addItemDecoration(theDivider);
        rvRanking.setItemAnimator(new DefaultItemAnimator());
        // Reads the Challenge stored by newInstance; a fragment created without that argument
        // fails here.
        adapter = new RankingChallengeAdapter(getActivity(),(Challenge) getArguments().getSerializable("challenge"));
        rvRanking.setAdapter(adapter);
    }

    /* **********************************************************************
     *
     *       Presenter.View
     *
     * *********************************************************************/
    @Override
    public void showProgress() {
        // INVISIBLE, rather than GONE, keeps the list, separator and podium holding their space
        // while loading, so the layout does not jump when hideProgress shows them again.
        rvRanking.setVisibility(View.INVISIBLE);
        separator.setVisibility(View.INVISIBLE);
        lnTops.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        rvRanking.setVisibility(View.VISIBLE);
        separator.setVisibility(View.VISIBLE);
        lnTops.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showRanking(List<Leaderboard> tops, List<Leaderboard> ranking, int myUserId, String units) {
            // Null or empty tops change nothing, not even the ranking list, because the adapter is
            // refreshed only inside this branch.
            if (tops != null && !tops.isEmpty()) {
                ShapeDrawable myDrawable = new ShapeDrawable(new OvalShape());
                // One oval drawable is shared by all three podium circles and tinted with the
                // customization colour string through Color.parseColor, which throws on a string
                // it cannot parse, or with the app colour.
                myDrawable.getPaint().setColor(presenter.getCustomization()!=null && presenter.getCustomization().getColor()!=null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
                separator.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
                tvTopCircle.setBackground(myDrawable);
                tvTopCircle2.setBackground(myDrawable);
                tvTopCircle3.setBackground(myDrawable);
                // The fallback border adds alpha 0x80: an app colour of 0xFF2196F3 gives
                // "ff2196f3", then "#2196f3" after the "#ff" replacement, then "#802196f3". A
                // customization colour is used as given, without added alpha.
                ivTop.setBorderColor(Color.parseColor(presenter.getCustomization()!=null && presenter.getCustomization().getColor()!=null ? presenter.getCustomization().getColor() : ("#"+Integer.toHexString(ContextCompat.getColor(getContext(), R.color.colorApp))).replace("#ff","#").replace("#","#80")));
                ivTop2.setBorderColor(Color.parseColor(presenter.getCustomization()!=null && presenter.getCustomization().getColor()!=null ? presenter.getCustomization().getColor() : ("#"+Integer.toHexString(ContextCompat.getColor(getContext(), R.color.colorApp))).replace("#ff","#").replace("#","#80")));
                ivTop3.setBorderColor(Color.parseColor(presenter.getCustomization()!=null && presenter.getCustomization().getColor()!=null ? presenter.getCustomization().getColor() : ("#"+Integer.toHexString(ContextCompat.getColor(getContext(), R.color.colorApp))).replace("#ff","#").replace("#","#80")));
                if (tops.size()>=1) {
                    tvTop.setText(tops.get(0).getName());
                    tvTop.setTextColor(presenter.getCustomization()!=null && presenter.getCustomization().getColor()!=null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
                    // Whole scores print without decimals: 12.0 with units "km" gives "12 km",
                    // while 12.5 keeps the score's own string form and gives "12.5 km".
                    tvPoints.setText(String.format("%s %s",(tops.get(0).getScore() % 1 == 0 ? String.valueOf((int) tops.get(0).getScore()) : tops.get(0).getScore()),units));
                    // A null or empty photo skips the load and leaves the view's current image; a
                    // failed load shows the avatar drawable instead.
                    if (tops.get(0).getPhoto() != null && !tops.get(0).getPhoto().equals("")) {
                        picasso.load(tops.get(0).getPhoto()).fit().centerCrop().error(R.drawable.avatar).into(ivTop);
                    }
                }
                // The second and third podium slots are filled only when that many entries exist;
                // otherwise their views are left untouched.
                if (tops.size()>=2) {
                    tvTop2.setText(tops.get(1).getName());
                    tvTop2.setTextColor(presenter.getCustomization()!=null && presenter.getCustomization().getColor()!=null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
                    tvPoints2.setText(String.format("%s %s",(tops.get(1).getScore() % 1 == 0 ? String.valueOf((int) tops.get(1).getScore()) : tops.get(1).getScore()),units));
                    if (tops.get(1).getPhoto() != null && !tops.get(1).getPhoto().equals("")) {
                        picasso.load(tops.get(1).getPhoto()).fit().centerCrop().error(R.drawable.avatar).into(ivTop2);
                    }
                }
                if (tops.size()>=3) {
                    tvTop3.setText(tops.get(2).getName());
                    tvTop3.setTextColor(presenter.getCustomization()!=null && presenter.getCustomization().getColor()!=null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
                    tvPoints3.setText(String.format("%s %s",(tops.get(2).getScore() % 1 == 0 ? String.valueOf((int) tops.get(2).getScore()) : tops.get(2).getScore()),units));
                    if (tops.get(2).getPhoto() != null && !tops.get(2).getPhoto().equals("")) {
                        picasso.load(tops.get(2).getPhoto()).fit().centerCrop().error(R.drawable.avatar).into(ivTop3);
                    }
                }
                // Hands the ranking list and the current user's id to the adapter created in
                // onViewCreated.
                adapter.refresh(ranking, myUserId);
            }
    }

    @Override
    public void showShareDialog(Challenge challenge) {
        // A new dialog for the given challenge is built on every call.
        RankingDialog rankingDialog = new RankingDialog(getActivity(), challenge);
        rankingDialog.show();
    }

    /* **********************************************************************
     *
     *       action bar
     *
     * *********************************************************************/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.shared_menu, menu);
        MenuItem item = menu.findItem(R.id.action_share);
        // A custom action view does not route its clicks to onOptionsItemSelected by itself, so
        // this listener forwards them. The cast assumes the item's action view is a
        // CustomTextView.
        shareIcon = (CustomTextView) item.getActionView();
        shareIcon.setOnClickListener(v -> onOptionsItemSelected(item));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            presenter.onShareActionClicked();
        }
        // Returns true for every item, so any menu selection reaching this fragment counts as
        // consumed, not only share.
        return true;
    }
}
