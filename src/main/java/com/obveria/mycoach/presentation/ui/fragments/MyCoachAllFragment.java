/*
 * Fragment listing every coach, with a debounced search field, a clear button, and taps that open
 * a chat with the chosen user. onCreate builds a MyCoachAllPresenterImp once, and the fragment
 * forwards lifecycle calls, typing, clicks and back presses to it. The presenter answers through
 * showCoachesList, searchUsers, the search and clear-button methods, showChatView and goBack.
 * newInstance stores isFromList as an argument, while goBack takes the flag as a parameter from
 * the presenter.
 */
package com.obveria.mycoach.presentation.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cometchat.pro.models.User;
import com.cometchat.pro.uikit.CometChatUserList;
import com.obveria.mycoach.Actions;
import com.obveria.mycoach.R;
import com.obveria.mycoach.R2;
import com.obveria.mycoach.domain.repository.impl.MyCoachRepositoryImp;
import com.obveria.mycoach.presentation.presenters.MyCoachAllPresenter;
import com.obveria.mycoach.presentation.presenters.impl.MyCoachAllPresenterImp;
import com.obveria.share.FragmentUtils;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.threading.MainThreadImpl;

import java.util.List;
import java.util.Objects;

import listeners.OnItemClickListener;

public class MyCoachAllFragment extends Fragment implements MyCoachAllPresenter.View, IOnBackPressed {
    private MyCoachAllPresenter presenter;
    @BindView(R2.id.search_bar) EditText etSearch;
    @BindView(R2.id.lv_coaches) CometChatUserList lvCoaches;
    @BindView(R2.id.clear_search) ImageView clearSearch;

    /**
     * Used only for the search debounce and emptied in onDestroy so no delayed search outlives the
     * presenter.
     */
    private Handler handler = new Handler();

    /**
     * Stores the flag under the key "isFromList". Nothing in this class reads it back.
     */
    public static MyCoachAllFragment newInstance(boolean isFromList) {
        MyCoachAllFragment fragment = new MyCoachAllFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFromList", isFromList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated and onResume, so the presenter exists when they use it.
        createPresenterIfNecessary();
    }

    private void createPresenterIfNecessary() {
        if (presenter == null) {
            presenter = new MyCoachAllPresenterImp(
                    ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(),
                    this,
                    new MyCoachRepositoryImp(getActivity()));
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_my_coach_all, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before the bound fields are used below.
        ButterKnife.bind(this, view);

        // The keyboard starts hidden even though the search field is on screen.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each non-empty change posts its own presenter call 500 ms later, and earlier
                // posts are cancelled first, so only the latest string is delivered.
                handler.removeCallbacksAndMessages(null);
                if (s.toString().length() >= 1) {

                    handler.postDelayed(() -> presenter.onSearchTextInputChanged(s.toString()), 500);
                } else {
                    // Emptying the field notifies the presenter at once, after any
                    // already-posted search has been cancelled.
                    presenter.onSearchTextInputCleared();
                }
            }
        });

        // A tap passes the user to the presenter, which may answer with showChatView.
        lvCoaches.setItemClickListener(new OnItemClickListener<User>() {
            @Override
            public void OnItemClick(User user, int position) {
                presenter.onMyCoachItemClicked(user);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued searches are removed before the presenter is destroyed so none can reach it
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        presenter.destroy();
    }

    @Override
    public void showCoachesList(List<User> userList) {
        lvCoaches.setUserList(userList);
    }

    @Override
    public void searchUsers(List<User> userList) {
        lvCoaches.searchUserList(userList);
    }

    @Override
    public void clearSearch() {
        etSearch.setText("");
    }

    @Override
    public void showClearButton() {
        clearSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideClearButton() {
        clearSearch.setVisibility(View.GONE);
    }

    @Override
    public void goBack(boolean isFromList) {
        // When the screen was not opened from the list, FragmentUtils.cleanLastFragment is called
        // twice before the list opens. With isFromList true, the list opens directly.
        if (!isFromList) {
            FragmentUtils.cleanLastFragment(this);
            FragmentUtils.cleanLastFragment(this);
        }
        Actions.openMyCoachList(this);
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back press, and the presenter decides where to go through goBack.
        presenter.onBackPressed();
        return true;
    }

    @OnClick(R2.id.clear_search)
    public void onClearButtonClicked() {
        presenter.onClearButtonClicked();
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow((new View(getActivity())).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // When a view has focus, its window token gets a second hide request. Otherwise only the
        // first call is made.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showChatView(User user) {
        // Opens the chat screen for the user the presenter passes in.
        Actions.openChat(this, user);
    }
}
