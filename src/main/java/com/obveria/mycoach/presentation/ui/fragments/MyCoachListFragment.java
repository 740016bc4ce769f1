/*
 * Shows the user's coach conversations in a chat-list widget, with a debounced search box, a clear
 * icon and a floating button, and hands each user action to a presenter that answers through the
 * View methods below. The presenter is built once in onCreate and outlives the views, which are
 * bound in onViewCreated and unbound in onDestroyView, so hideProgress, showConversations and
 * refreshConversation return early when their bound fields are already null. The Handler holds the
 * pending delayed search and is emptied before unbinding. The fragment's resume, pause and destroy
 * steps are forwarded to the presenter in step.
 */
package com.obveria.mycoach.presentation.ui.fragments;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.Conversation;
import com.cometchat.pro.models.CustomMessage;
import com.cometchat.pro.models.MediaMessage;
import com.cometchat.pro.models.MessageReceipt;
import com.cometchat.pro.models.TextMessage;
import com.cometchat.pro.models.User;
import com.cometchat.pro.uikit.CometChatConversationList;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obveria.mycoach.Actions;
import com.obveria.mycoach.R;
import com.obveria.mycoach.R2;
import com.obveria.mycoach.domain.repository.impl.MyCoachRepositoryImp;
import com.obveria.mycoach.presentation.presenters.MyCoachListPresenter;
import com.obveria.mycoach.presentation.presenters.impl.MyCoachListPresenterImp;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.BadgeNotificationsRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;

import java.util.List;
import java.util.Objects;

import listeners.OnItemClickListener;

public class MyCoachListFragment extends Fragment implements MyCoachListPresenter.View, IOnBackPressed {

    @BindView(R2.id.lnConversation)
    LinearLayout lnConversation;
    @BindView(R2.id.cometChatConversationList)
    CometChatConversationList lvCoaches;
    @BindView(R2.id.progressBar)
    ProgressBar progressBar;
    @BindView(R2.id.btnCoaches)
    FloatingActionButton btnCoaches;
    @BindView(R2.id.search_bar)
    EditText etSearch;
    @BindView(R2.id.clear_search)
    ImageView clearSearch;

    private MyCoachListPresenter presenter;
    private Unbinder unbinder;
    private Handler handler = new Handler();

    public static MyCoachListFragment newInstance() {
        return new MyCoachListFragment();
    }

    /**
     * Stores the given string in the arguments under the key "user"; arguments are kept by the
     * framework when it recreates the fragment.
     */
    public static MyCoachListFragment newInstance(String user) {
        MyCoachListFragment fragment = new MyCoachListFragment();
        Bundle args = new Bundle();
        args.putString("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance and before any view exists, so the presenter can receive
        // calls while no views are bound.
        createPresenterIfNecessary();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_coach, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the listeners below, since they are attached to the bound
        // fields; the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Keeps the soft keyboard hidden when the screen opens; requireNonNull throws if the
        // fragment has no activity at this point.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Any non-empty text posts a search 500 ms later, and earlier posts are cancelled
                // first, so only the latest string is searched.
                handler.removeCallbacksAndMessages(null);
                // Deleting the last character takes the else branch at once: typing "a" and
                // erasing it within 500 ms removes the queued search for "a", so the presenter
                // only sees the clear.
                if (editable.toString().length() >= 1) {
                    handler.postDelayed(() -> presenter.onSearchTextInputChanged(editable.toString()), 500);
                } else {
                    presenter.onSearchTextInputCleared();
                }
            }
        });

        lvCoaches.setItemClickListener(new OnItemClickListener<Conversation>() {
            @Override
            public void OnItemClick(Conversation conversation, int position) {
                presenter.onMyCoachItemClicked(conversation);
            }
        });

        lvCoaches.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 means downward, so this fires once the list cannot scroll further
                // down; it runs on each scroll-state change there, so the presenter may get it
                // more than once per visit to the end.
                if (!recyclerView.canScrollVertically(1)) {
                    presenter.onScrollStateChanged();
                }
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
    public void onDestroyView() {
        // Dropping queued searches first stops a delayed runnable from reaching the presenter
        // after the views are unbound.
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            // Sets the bound view fields back to null; unbinder is then cleared so a repeated
            // onDestroyView does not unbind twice, which throws.
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    /**
     * Passes getActivity() to both repositories, so it needs an attached fragment; the null check
     * keeps one presenter for the fragment's lifetime.
     */
    private void createPresenterIfNecessary() {
        if (presenter == null)
            presenter = new MyCoachListPresenterImp(ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(), this, new MyCoachRepositoryImp(getActivity()),
                    new BadgeNotificationsRepositoryImp(getActivity()));
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the press as consumed and leaves the presenter to decide what happens,
        // for example calling goBack.
        presenter.onBackPressed();
        return true;
    }

    @Override
    public void searchConversations(String query) {
        lvCoaches.searchConversation(query);
    }

    @Override
    public void clearSearch() {
        // Setting empty text fires the watcher in onViewCreated, which cancels any queued search
        // and calls onSearchTextInputCleared without delay.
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
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Tries two window tokens: that of a fresh, unattached view and, when present, that of the
        // activity's focused view.
        imm.hideSoftInputFromWindow(new View(getActivity()).getWindowToken(), InputMethodManager.SHOW_FORCED);
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void showProgress() {
        // Progress and content swap as a set: the list area and floating button hide while the bar
        // shows, and hideProgress reverses all three.
        btnCoaches.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        lnConversation.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        // Returns quietly when views are unbound, since the presenter may finish loading after
        // onDestroyView.
        if (btnCoaches == null) return;
        btnCoaches.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        lnConversation.setVisibility(View.VISIBLE);
    }

    @Override
    public void goBack() {
        Actions.openMyCoachMenu(this);
    }

    @Override
    public void showConversations(List<Conversation> conversations) {
        if (lvCoaches == null) return;
        // Replaces rather than appends: the old list is cleared first, and a null list leaves it
        // empty.
        lvCoaches.clearList();
        if (conversations != null)
            lvCoaches.setConversationList(conversations);
    }

    @Override
    public void showAllCoachesView(boolean isFastLoad) {
        Actions.openListAllMyCoaches(this, isFastLoad);
    }

    @Override
    public void showChatView(User contact) {
        Actions.openChat(this, contact);
    }

    @Override
    public void refreshConversation(Object object) {
        if (object != null && lvCoaches != null) {
            // Dispatches on runtime type so the widget's matching overload runs; receipts go to
            // setReciept, and any other object is cast to BaseMessage, so a non-message object
            // throws ClassCastException.
            if (object instanceof TextMessage)
                lvCoaches.refreshConversation((TextMessage) object);
            else if (object instanceof MediaMessage)
                lvCoaches.refreshConversation((MediaMessage) object);
            else if (object instanceof CustomMessage)
                lvCoaches.refreshConversation((CustomMessage) object);
            else if (object instanceof MessageReceipt)
                lvCoaches.setReciept((MessageReceipt) object);
            else
                lvCoaches.refreshConversation((BaseMessage) object);
        }

    }

    @OnClick(R2.id.btnCoaches)
    public void onFloatingCoachesButtonClicked() {
        // Reached through the binding class's click listener on the floating button; the presenter
        // decides what follows, such as a call to showAllCoachesView.
        presenter.onFloatingCoachesButtonClicked();
    }

    @OnClick(R2.id.clear_search)
    public void onClearButtonClicked() {
        presenter.onClearButtonClicked();
    }
}
