/*
 * Backs the filter screen by reading the tag list passed in the launching intent's "filters"
 * extra. On the first resume it loads every filter tag from the exercise repository, marks as
 * checked each tag that matches a passed-in tag, and hands the list to the view. A match needs the
 * same id, an equal category and an equal name. Save and back both route to the library view, and
 * the theme customization is read straight from the theme repository.
 */
package com.obveria.workouts.presentation.presenters.impl;

import com.obveria.api.Api;
import com.obveria.api.Custom;
import com.obveria.api.Tag;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.repository.ListExerciseslRepository;
import com.obveria.workouts.presentation.presenters.FiltersPresenter;
import com.obveria.workouts.presentation.ui.activities.FilterActivity;

import java.util.List;

public class FiltersPresenterImpl extends AbstractPresenter implements FiltersPresenter{

    private Api api;
    private FilterActivity view;
    /**
     * load makes resume build and show the tag list only once per presenter; actionInProgress
     * takes the default false and is reset on each resume.
     */
    private boolean actionInProgress, load = false;
    private List<Tag> filter;
    private ListExerciseslRepository listExerciseslRepository;
    private ThemeRepository themeRepository;

    public FiltersPresenterImpl(Executor executor, MainThread mainThread, FilterActivity view, Api api, ListExerciseslRepository listExerciseslRepository, ThemeRepository themeRepository) {
        super(executor, mainThread);
        this.view = view;
        this.api = api;
        this.listExerciseslRepository = listExerciseslRepository;
        this.themeRepository = themeRepository;
        // The cast is unchecked; when the bundle has no "filters" key, get returns null and
        // exitsFilter then treats every tag as unchecked.
        filter = (List<Tag>) view.getIntent().getExtras().get("filters");
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        actionInProgress = false;
        // Later resumes skip this, so the view is not handed a freshly built list again.
        if(!load){
            load = true;
            view.showFilters(getFilter());
        }
    }

    /**
     * Returns the repository's tags with setChecked(true) called on the returned objects
     * themselves for each one found in the passed-in filter.
     */
    private List<Tag> getFilter(){
        List<Tag> tags = listExerciseslRepository.getAllFilters();

        //Comprobar si esta ya filtrado
        for (int i = 0; i < tags.size(); i++){
            Tag tag = tags.get(i);
            if(exitsFilter(tag)){
                tag.setChecked(true);
            }
        }
        return tags;
    }

    /**
     * Returns false at once for a null or empty filter. Example: a passed tag with the same id and
     * name but a different category does not match.
     */
    private boolean exitsFilter(Tag tag){
        if(filter != null && filter.size() > 0){
            for (int i = 0; i < filter.size(); i++){
                Tag f = filter.get(i);
                if(f.getId() == tag.getId() && f.getCategory().equals(tag.getCategory()) && f.getName().equals(tag.getName())){
                    return true;
                }
            }
        }
        return false;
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
    public void onSaveActionClicked() {
        // The checked tags are not read here; save only navigates.
        view.showLibrary();
    }

    @Override
    public void onBackPressed() {
        view.showLibrary();
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }
}
