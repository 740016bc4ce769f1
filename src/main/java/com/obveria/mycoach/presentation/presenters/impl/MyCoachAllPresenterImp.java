/*
 * Shows the coach list kept by the repository, filters it by name as the user types, and opens a
 * chat with the coach that is tapped. The "isFromList" argument, read once in the constructor, is
 * handed back to the view when the user goes back.
 */
package com.obveria.mycoach.presentation.presenters.impl;

import com.cometchat.pro.models.User;
import com.obveria.mycoach.domain.repository.MyCoachRepository;
import com.obveria.mycoach.presentation.presenters.MyCoachAllPresenter;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachAllFragment;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MyCoachAllPresenterImp extends AbstractPresenter implements MyCoachAllPresenter{

    private MyCoachAllFragment view;
    private List<User> coaches;
    private MyCoachRepository myCoachRepository;
    private boolean itsFromList;

    private static final String TAG = MyCoachAllPresenterImp.class.getSimpleName();


    public MyCoachAllPresenterImp(Executor executor, MainThread mainThread, MyCoachAllFragment view, MyCoachRepository myCoachRepository) {
        super(executor, mainThread);
        this.view = view;
        this.myCoachRepository = myCoachRepository;
        // getBoolean yields false when the "isFromList" key is absent.
        itsFromList = view.getArguments().getBoolean("isFromList");
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        // Reloaded on every resume; when the repository returns null, the view is left as it was
        // and search filters nothing.
        coaches = myCoachRepository.getCoaches();
        if (coaches != null){
            view.showCoachesList(coaches);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void onSearchTextInputCleared() {
        view.hideClearButton();
        // Passing the full list restores every coach after a search.
        view.searchUsers(coaches);
        view.hideKeyboard();
    }

    @Override
    public void onClearButtonClicked() {
        view.clearSearch();
    }

    @Override
    public void onSearchTextInputChanged(String text) {
        view.showClearButton();

        List<User>filteredUser = new ArrayList<>();
        if (coaches != null){
            for (  int i = 0; i < coaches.size(); i++) {
                User coach = coaches.get(i);
                // Names and query are compared after stripping accents, lowercasing and deleting
                // whitespace; for example, "Ana María" matches "ana m".
                if(coach.getName() != null &&  (StringUtils.deleteWhitespace(StringUtils.lowerCase(StringUtils.stripAccents(coach.getName()))).contains(StringUtils.deleteWhitespace(StringUtils.lowerCase(StringUtils.stripAccents(text)))))){
                    filteredUser.add(coach);
                }
            }
            view.searchUsers(filteredUser);
        }
    }

    @Override
    public void onMyCoachItemClicked(User coaches) {
        view.showChatView(coaches);
    }

    @Override
    public void onBackPressed() {
        // The flag taken from the arguments tells the view where the screen was opened from.
        view.goBack(itsFromList);
    }
}
