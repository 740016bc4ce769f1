/*
 * Drives the detail screen for one Challenge taken from the fragment's "challenge" argument. On
 * resume it starts a one-second CountDownTimer toward the challenge start if that is still ahead,
 * otherwise toward the end, and writes days, hours and minutes to the view. It then fills in the
 * goal, images, reward, title, progress, type icon and the join or leave button. Remote config
 * supplies a comma-separated list of challenge ids; for those, shown progress is cut to 93 percent
 * and joining first opens a mode dialog. Successful joins and leaves ask the parent details
 * fragment's presenter to reload, stop cancels the timer, and destroy drops the view.
 */
package com.obveria.challenges.presentation.presenters.impl;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.obveria.api.Api;
import com.obveria.api.Challenge;
import com.obveria.api.Custom;
import com.obveria.challenges.R;
import com.obveria.challenges.domain.interactors.JoinChallengeInteractor;
import com.obveria.challenges.domain.interactors.LeaveChallengeInteractor;
import com.obveria.challenges.domain.interactors.impl.JoinChallengeInteractorImp;
import com.obveria.challenges.domain.interactors.impl.LeaveChallengeInteractorImp;
import com.obveria.challenges.interactors.ChallengesRepository;
import com.obveria.challenges.presentation.presenters.AboutChallengePresenter;
import com.obveria.challenges.presentation.ui.fragments.AboutChallengeFragment;
import com.obveria.challenges.presentation.ui.fragments.ChallengesDetailsFragment;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AboutChallengePresenterImp extends AbstractPresenter implements AboutChallengePresenter, LeaveChallengeInteractor.Callback, JoinChallengeInteractor.Callback {

    private static final String TAG = AboutChallengePresenterImp.class.getSimpleName();

    /**
     * Remote config key whose string value lists challenge ids separated by commas.
     */
    private static final String MODAL_SHOW = "is_challenge_modal_show";
    private Api api;
    private ThemeRepository themeRepository;
    private AboutChallengeFragment view;
    private JoinChallengeInteractor joinChallengeInteractor;
    private LeaveChallengeInteractor leaveChallengeInteractor;
    /**
     * The running countdown; resume replaces it, and stop cancels and clears it.
     */
    private CountDownTimer mCountDownTimer;
    private Challenge challenge;
    /**
     * Stays null until the remote config fetch completes, so existChallenge returns false before
     * then.
     */
    private String[] idChallengesModal;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    private ChallengesRepository challengesRepository;

    public AboutChallengePresenterImp(Executor executor, MainThread mainThread,
                                      Api api,
                                      AboutChallengeFragment view, ThemeRepository repository, ChallengesRepository challengesRepository) {
        super(executor, mainThread);
        this.view = view;
        this.api = api;
        this.themeRepository = repository;
        this.challengesRepository = challengesRepository;

        // The fragment must carry a Serializable Challenge under "challenge"; null arguments make
        // this line throw.
        Bundle arguments = view.getArguments();
        this.challenge = (Challenge) arguments.getSerializable("challenge");

        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a zero minimum fetch interval, each fetch asks the server again instead of reusing
        // recently fetched values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // When no fetched value is active, getString answers from the bundled XML defaults.
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_modal_config);

        // Challenges listed in remote config show a reduced progress and ask for a mode before joining
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(view.requireActivity(), task -> {
            // The listener runs after success or failure, so the list comes from fetched or
            // default values. Progress is redrawn because resume may have run before the list
            // existed. Example: "12,40" gives ids "12" and "40".
            idChallengesModal = firebaseRemoteConfig.getString(MODAL_SHOW).split(",");
            // Example: an accumulated score of 50 in a listed challenge shows (int)(50 * 0.93) =
            // 46 against the goal value truncated to int.
            view.showGoalProgress((existChallenge(String.valueOf(challenge.getId()))) ? (int) (challenge.getAccumulatedScore() * .93) : (int) challenge.getAccumulatedScore(), (int) challenge.getGoalValue());
        });
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        // Cancels the timer from an earlier resume so two timers don't both write to the view.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();

        Date currentDate = Calendar.getInstance().getTime();
        Date dateStart = Utils.getDatetime(challenge.getStart());
        Date dateEndChallege = Utils.getDatetime(challenge.getEnd());

        // Both differences are in milliseconds; only one is used, chosen by whether the start is
        // still in the future.
        final long timeDiffStart = (dateStart.getTime() - currentDate.getTime());
        final long timeDiffFinish = (dateEndChallege.getTime() - currentDate.getTime());

        // Before the start, the timer runs to the start and its finish only shows a zero time.
        // Otherwise it runs to the end, and its finish marks the challenge finished. A
        // non-positive duration makes CountDownTimer call onFinish straight away.
        if (dateStart.after(currentDate)) {
            mCountDownTimer = new CountDownTimer(timeDiffStart, 1000) {

                @Override
                public void onFinish() {
                    view.showTime(DateUtils.formatElapsedTime(0));
                }

                @Override
                public void onTick(long l) {
                    // Labels come from the activity's strings, so each tick first checks that the
                    // view and activity exist; if not, the timer cancels itself.
                    if (view != null && view.getActivity() != null) {
                        // Splits the remaining time by taking whole days, then hours, then minutes
                        // out of the remainder; for example, 90,061,000 ms gives 1 day, 1 hour and
                        // 1 minute, and the leftover second isn't displayed.
                        long DAYS = TimeUnit.MILLISECONDS.toDays(l);
                        long aux = l - TimeUnit.DAYS.toMillis(DAYS);

                        long HOURS = TimeUnit.MILLISECONDS.toHours(aux);
                        aux -= TimeUnit.HOURS.toMillis(HOURS);

                        long MINUTES = TimeUnit.MILLISECONDS.toMinutes(aux);
                        aux -= TimeUnit.MINUTES.toMillis(MINUTES);

                        long SECONDS = TimeUnit.MILLISECONDS.toSeconds(aux);

                        // Zero leading units are dropped: with no days the text starts at hours,
                        // and under an hour only minutes show. Only counts above 1 take the plural
                        // string, so 0 and 1 both use the singular.
                        if (DAYS > 0) {
                            view.showTime(String.format("%s %s %s %s", view.getActivity().getString(R.string.starts_in), DAYS > 1 ? DAYS + " " + view.getActivity().getString(R.string.days) : DAYS + " " + view.getActivity().getString(R.string.day),
                                    HOURS > 1 ? HOURS + " " + view.getActivity().getString(R.string._hours) : HOURS + " " + view.getActivity().getString(R.string._hour),
                                    MINUTES > 1 ? MINUTES + " " + view.getActivity().getString(R.string._mins) : MINUTES + " " + view.getActivity().getString(R.string._min)));
                        } else if (HOURS > 0) {
                            view.showTime(String.format("%s %s %s", view.getActivity().getString(R.string.starts_in), HOURS > 1 ? HOURS + " " + view.getActivity().getString(R.string._hours) : HOURS + " " + view.getActivity().getString(R.string._hour),
                                    MINUTES > 1 ? MINUTES + " " + view.getActivity().getString(R.string._mins) : MINUTES + " " + view.getActivity().getString(R.string._min)));
                        } else {
                            view.showTime(String.format("%s %s", view.getActivity().getString(R.string.starts_in), MINUTES > 1 ? MINUTES + " " + view.getActivity().getString(R.string._mins) : MINUTES + " " + view.getActivity().getString(R.string._min)));
                        }
                    } else {
                        if (mCountDownTimer != null)
                            mCountDownTimer.cancel();
                    }
                }
            }.start();
        } else {
            // Also chosen when the start equals the current time, since after() is then false.
            mCountDownTimer = new CountDownTimer(timeDiffFinish, 1000) {

                @Override
                public void onFinish() {
                    // Shows the finish label with how long ago the end was, then lets the view
                    // switch to its finished state.
                    view.showTime(String.format("%s %s", view.getActivity().getString(R.string._finish), Utils.timeAgo(view.getContext(), dateEndChallege)));
                    view.finishChallenge();
                }

                @Override
                public void onTick(long l) {
                    // Same breakdown and plural rules as the start countdown, but with the ends-in
                    // label.
                    if (view != null && view.getActivity() != null) {
                        long DAYS = TimeUnit.MILLISECONDS.toDays(l);
                        long aux = l - TimeUnit.DAYS.toMillis(DAYS);

                        long HOURS = TimeUnit.MILLISECONDS.toHours(aux);
                        aux -= TimeUnit.HOURS.toMillis(HOURS);

                        long MINUTES = TimeUnit.MILLISECONDS.toMinutes(aux);
                        aux -= TimeUnit.MINUTES.toMillis(MINUTES);

                        long SECONDS = TimeUnit.MILLISECONDS.toSeconds(aux);

                        if (DAYS > 0) {
                            view.showTime(String.format("%s %s %s %s", view.getActivity().getString(R.string.ends_in), DAYS > 1 ? DAYS + " " + view.getActivity().getString(R.string.days) : DAYS + " " + view.getActivity().getString(R.string.day), HOURS > 1 ? HOURS + " " + view.getActivity().getString(R.string._hours) : HOURS + " " + view.getActivity().getString(R.string._hour),
                                    MINUTES > 1 ? MINUTES + " " + view.getActivity().getString(R.string._mins) : MINUTES + " " + view.getActivity().getString(R.string._min)));
                        } else if (HOURS > 0) {
                            view.showTime(String.format("%s %s %s", view.getActivity().getString(R.string.ends_in), HOURS > 1 ? HOURS + " " + view.getActivity().getString(R.string._hours) : HOURS + " " + view.getActivity().getString(R.string._hour),
                                    MINUTES > 1 ? MINUTES + " " + view.getActivity().getString(R.string._mins) : MINUTES + " " + view.getActivity().getString(R.string._min)));
                        } else {
                            view.showTime(String.format("%s %s", view.getActivity().getString(R.string.ends_in), MINUTES > 1 ? MINUTES + " " + view.getActivity().getString(R.string._mins) : MINUTES + " " + view.getActivity().getString(R.string._min)));
                        }
                    } else {
                        if (mCountDownTimer != null)
                            mCountDownTimer.cancel();
                    }
                }
            }.start();
        }

        // The goal type is matched case-insensitively; unknown types leave the unit empty.
        String unit;
        switch (challenge.getGoalType().toLowerCase()) {
            case "distance":
                unit = "Km";
                break;
            case "duration":
                unit = "min";
                break;
            case "steps":
                unit = "pasos";
                break;
            case "calories":
                unit = "cal";
                break;
            case "points":
                unit = "Km";
                break;
            default:
                unit = "";
                break;
        }
        String goal;
        // Whole numbers print without decimals; for example, a distance challenge with score 12.0
        // and goal 50.5 shows "12 Km / 50.5 Km".
        goal = String.format("%s %s / %s %s", challenge.getAccumulatedScore() % 1 == 0 ? "" + (int) challenge.getAccumulatedScore() : "" + challenge.getAccumulatedScore()
                , unit, challenge.getGoalValue() % 1 == 0 ? "" + (int) challenge.getGoalValue() : "" + challenge.getGoalValue(), unit);
        view.showGoal(goal);

        // The image and reward image are shown only when non-null and non-empty; the reward title
        // and description are shown together and only when both are non-null.
        if (challenge.getImage() != null && !challenge.getImage().equals(""))
            view.showImage(challenge.getImage());

        if (challenge.getRewardImage() != null && !challenge.getRewardImage().equals("")) {
            view.showReward(challenge.getRewardImage());
        }

        if (challenge.getRewardTitle() != null && challenge.getRewardDescription() != null) {
            view.showRewardTitle(challenge.getRewardTitle());
            view.showRewardDescription(challenge.getRewardDescription());
        }

        view.showName(challenge.getTitle());
        view.showDescription(challenge.getDescription());
        // Drawn here too because the remote config list may already be loaded; until it is,
        // existChallenge is false and the raw score shows.
        view.showGoalProgress((existChallenge(String.valueOf(challenge.getId()))) ? (int) (challenge.getAccumulatedScore() * .93) : (int) challenge.getAccumulatedScore(), (int) challenge.getGoalValue());
        // Individual challenges get one HTML character entity and every other type gets the other,
        // both rendered through Utils.fromHtml.
        view.showTypeChallenge(Utils.fromHtml(challenge.getType().equalsIgnoreCase("individual") ? "&#xe9f9" : "&#xe9f8"));

        // onButtonChallengeClicked branches on the same isEnrolled flag, so the button shown
        // matches the action taken.
        if (challenge.isEnrolled())
            view.showLeaveButton();
        else
            view.showJoinButton();
    }

    @Override
    public void pause() {
        // Only interactors that are still running get cancelled when the screen pauses.
        if (joinChallengeInteractor != null && joinChallengeInteractor.isRunning())
            joinChallengeInteractor.cancel();

        if (leaveChallengeInteractor != null && leaveChallengeInteractor.isRunning())
            leaveChallengeInteractor.cancel();
    }

    @Override
    public void stop() {
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();

        // Cleared so resume finds nothing to cancel.
        mCountDownTimer = null;
    }

    @Override
    public void destroy() {
        // Tick callbacks and join or leave success callbacks check for a null view and skip their
        // work after this.
        view = null;
    }

    @Override
    public void onButtonChallengeClicked() {
        // Leaving needs no mode. Joining goes straight through with contribution type -1 unless
        // the id is in the remote config list; then the mode dialog opens and onReadyButtonClicked
        // does the join.
        if (challenge.isEnrolled()) {
            leaveChallengeInteractor = new LeaveChallengeInteractorImp(mExecutor, mMainThread,
                    this, api, challenge.getId());
            leaveChallengeInteractor.execute();
        } else {
            if (existChallenge(String.valueOf(challenge.getId()))) {
                view.showModeDialog();
            } else {
                joinChallengeInteractor = new JoinChallengeInteractorImp(mExecutor, mMainThread,
                        this, api, challenge.getId(), -1);
                joinChallengeInteractor.execute();
            }
        }
    }

    @Override
    public void onShareActionClicked() {
        view.showShareDialog(challenge);
    }

    @Override
    public void onReadyButtonClicked(int contributionType) {
        // contributionType is the value picked in the mode dialog; a new interactor replaces the
        // field, so pause cancels only the latest join.
        joinChallengeInteractor = new JoinChallengeInteractorImp(mExecutor, mMainThread,
                this, api, challenge.getId(), contributionType);
        joinChallengeInteractor.execute();
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }

    @Override
    public void onJoinChallengeError(String message) {
    }

    @Override
    public void onJoinChallengeSuccess() {
        // Reloads through the parent fragment's presenter; the cast requires the parent to be a
        // ChallengesDetailsFragment. The view is checked because the request can finish after
        // destroy.
        if (view != null && (ChallengesDetailsFragment) view.getParentFragment() != null && ((ChallengesDetailsFragment) view.getParentFragment()).getPresenter() != null)
            ((ChallengesDetailsFragment) view.getParentFragment()).getPresenter().onReloadChallenge();
    }

    @Override
    public void onLeaveChallengeError(String message) {
    }

    @Override
    public void onLeaveChallengeSuccess() {
        if (view != null && (ChallengesDetailsFragment) view.getParentFragment() != null && ((ChallengesDetailsFragment) view.getParentFragment()).getPresenter() != null)
            ((ChallengesDetailsFragment) view.getParentFragment()).getPresenter().onReloadChallenge();
    }

    /**
     * Exact string match against the remote config ids; returns false while that list hasn't
     * loaded.
     */
    private boolean existChallenge(String id) {
        boolean contains = false;
        if (idChallengesModal != null) {
            for (String idChallenge : idChallengesModal) {
                if (idChallenge.equals(id)) {
                    contains = true;
                    break;
                }
            }
        }

        return contains;
    }
}
