/*
 * Fragment where the user picks conversations to forward a message to. onCreate builds a
 * ForwardPresenterImp once and then drives it from lifecycle callbacks, search typing (debounced
 * on a shared Handler), conversation taps, scrolling to the list bottom, and the clear and forward
 * buttons. The presenter answers through the View methods here: it refills or refreshes the
 * conversation list, toggles the clear and forward buttons, empties the search field and leaves
 * through goBack. Views are bound in onViewCreated, so View methods that touch them need the
 * layout to exist by then.
 */
package com.obveria.mycoach.presentation.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.Conversation;
import com.cometchat.pro.models.CustomMessage;
import com.cometchat.pro.models.MediaMessage;
import com.cometchat.pro.models.MessageReceipt;
import com.cometchat.pro.models.TextMessage;
import com.cometchat.pro.uikit.CometChatConversationList;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obveria.mycoach.Actions;
import com.obveria.mycoach.R;
import com.obveria.mycoach.R2;
import com.obveria.mycoach.domain.repository.impl.MyCoachRepositoryImp;
import com.obveria.mycoach.presentation.presenters.ForwardPresenter;
import com.obveria.mycoach.presentation.presenters.impl.ForwardPresenterImp;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;

import java.util.List;
import java.util.Objects;

import listeners.OnItemClickListener;

public class ForwardFragment extends Fragment implements ForwardPresenter.View, IOnBackPressed {
    @BindView(R2.id.forward_toolbar) MaterialToolbar toolbar;
    @BindView(R2.id.selected_user) ChipGroup selectedUsers;
    @BindView(R2.id.btn_forward) FloatingActionButton forwardBtn;
    @BindView(R2.id.rv_conversation_list) CometChatConversationList rvConversationList;
    @BindView(R2.id.search_bar) EditText etSearch;
    @BindView(R2.id.clear_search) ImageView clearSearch;

    /**
     * Created on the thread that builds the fragment and used only for the search debounce.
     * onDestroy removes every pending post so that no delayed search reaches a destroyed
     * presenter.
     */
    private Handler handler = new Handler();

    private ForwardPresenter presenter;

    /**
     * Stores the message details under fixed keys, with file_size and id as ints and the rest as
     * strings. Nothing in this class reads them back.
     */
    public static ForwardFragment newInstance(String type, String text, String fileUrl, int fileSize, String fileExtension, String fileName, String fileMime, int id) {
        ForwardFragment fragment = new ForwardFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("text", text);
        args.putString("file_url", fileUrl);
        args.putInt("file_size", fileSize);
        args.putString("file_extension", fileExtension);
        args.putString("file_name", fileName);
        args.putString("file_mime", fileMime);
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated and onResume, so the presenter is non-null by the
        // time any of them uses it.
        createPresenterIfNecessary();
    }

    @Override
    public void searchConversations(String s) {

    }

    @Override
    public void showAllCoachesView() {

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
        // Pending searches are removed before the presenter is destroyed, so a queued delayed call
        // cannot land on it.
        handler.removeCallbacksAndMessages(null);
        presenter.destroy();
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the back press as consumed and leaves the navigation to the presenter.
        presenter.onBackPressed();
        return true;
    }

    private void createPresenterIfNecessary() {
        if (presenter == null) {
            // getActivity() is called while the fragment is attached in onCreate. Both
            // repositories get the hosting activity.
            presenter = new ForwardPresenterImp(
                    ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(),
                    this,
                    new MyCoachRepositoryImp(getActivity()),
                    new ThemeRepositoryImp(getActivity())
            );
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
        return inflater.inflate(R.layout.fragment_forward, container, false);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) { }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow is handled like the back key, and the result of super is still
        // returned.
        if (item.getItemId() == android.R.id.home) {
            presenter.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Required for onOptionsItemSelected to receive the up-arrow item. onCreateOptionsMenu
        // adds no items of its own.
        setHasOptionsMenu(true);
        // Must come before any @BindView field is used below.
        ButterKnife.bind(this, view);

        // A customization colour string such as "#FF5722" is parsed with Color.parseColor, which
        // throws on a malformed string. Without a customization or colour, R.color.colorApp is
        // used.
        forwardBtn.setBackgroundColor((presenter.getCustomization() != null && presenter.getCustomization().getColor() != null) ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));

        // The soft keyboard starts hidden even though the search field is on screen.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Casting null still gives null, so this is just a check that the fragment is attached.
        // The home-as-up arrow it enables arrives as android.R.id.home.
        if((AppCompatActivity) getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each non-empty change posts its own call 500 ms later, and earlier posts are
                // removed. Typing "ab" quickly delivers only "ab" to the presenter.
                handler.removeCallbacksAndMessages(null);
                if (s.toString().length() >= 1) {

                    handler.postDelayed(() -> presenter.onSearchTextInputChanged(s.toString()), 500);
                } else {
                    // Clearing is reported at once, and any pending delayed search is dropped
                    // before it.
                    presenter.onSearchTextInputCleared();
                }
            }
        });

        // A tap hands the conversation to the presenter, which decides how it affects the
        // selection.
        rvConversationList.setItemClickListener(new OnItemClickListener<Conversation>() {
            @Override
            public void OnItemClick(Conversation conversation, int position) {
                presenter.onMyCoachItemClicked(conversation);
            }
        });

        rvConversationList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false once the list cannot move further down. It is
                // checked on every scroll-state change, so reaching the bottom can notify the
                // presenter more than once.
                if (!recyclerView.canScrollVertically(1)) {
                    presenter.onScrollStateChanged();
                }
            }
        });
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
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow((new View(getActivity())).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // When a view has focus, its window token is used for a second hide request. With no
        // focus, only the first request is made.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showConversations(List<Conversation> conversations) {
        // Clearing first means that a null list leaves the display empty instead of showing stale
        // rows.
        rvConversationList.clearList();
        if (conversations != null) {
            rvConversationList.setConversationList(conversations);
        }
    }

    @Override
    public void refreshConversation(Object message) {
        if (message != null) {
            if (rvConversationList != null) {
                if (message instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) message;
                    rvConversationList.refreshConversation(textMessage);
                }
                else if (message instanceof MediaMessage) {
                    MediaMessage mediaMessage = (MediaMessage) message;
                    rvConversationList.refreshConversation(mediaMessage);
                }
                else if (message instanceof CustomMessage) {
                    CustomMessage customMessage = (CustomMessage) message;
                    rvConversationList.refreshConversation(customMessage);
                }
                else if (message instanceof MessageReceipt ) {
                    rvConversationList.setReciept((MessageReceipt) message);
                }
                else
                    rvConversationList.refreshConversation((BaseMessage) message);
            }
        }
    }

    @Override
    public void showForwardButton() {
        forwardBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideForwardButton() {
        forwardBtn.setVisibility(View.GONE);
    }

    /**
     * Hands the bound ChipGroup itself to the presenter, so the presenter reads and changes the
     * chips directly. It is null before onViewCreated binds it.
     */
    @Override
    public ChipGroup getSelectedUsers() {
        return selectedUsers;
    }

    @OnClick(R2.id.clear_search)
    public void onClearButtonClicked() {
        presenter.onClearButtonClicked();
    }

    @OnClick(R2.id.btn_forward)
    public void onForwardButtonClicked() {
        presenter.onForwardButtonClicked();
    }

    @Override
    public void goBack() {
        // Leaving this screen always opens the chat screen through Actions.
        Actions.openChat(this);
    }
}
