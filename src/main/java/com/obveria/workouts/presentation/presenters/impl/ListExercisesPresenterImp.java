/*
 * Drives the exercise library list, starting with a first resume that fetches categories, tags and
 * exercises through an interactor. The success callback stores them in the repository and shows
 * them, and later searches and filter changes read back from that repository. Active filter tags
 * come back from the filter screen as an activity result and are held in filters, where null means
 * no filter. Search narrows the repository's exercises, filtered or not, by name, ignoring
 * accents, case and whitespace. Both interactor callbacks check for a destroyed view before
 * touching it.
 */
package com.obveria.workouts.presentation.presenters.impl;

import android.content.Intent;

import com.obveria.api.ApiService;
import com.obveria.api.Custom;
import com.obveria.api.LibraryExercises;
import com.obveria.api.Tag;
import com.obveria.authentication.Authentication;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.interactors.GetAllExercisesLibraryInteractor;
import com.obveria.workouts.domain.interactors.impl.GetAllExercisesLibraryInteractorImp;
import com.obveria.workouts.domain.repository.ListExerciseslRepository;
import com.obveria.workouts.presentation.presenters.ListExercisesPresenter;
import com.obveria.workouts.presentation.ui.activities.FilterActivity;
import com.obveria.workouts.presentation.ui.fragments.ListExercisesFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ListExercisesPresenterImp extends AbstractPresenter implements ListExercisesPresenter, GetAllExercisesLibraryInteractor.Callback {
    private static final String TAG = "ListExercisesPresenterImp";
    private ListExercisesFragment view;
    /**
     * Set only on a successful fetch, so every resume after an error starts a new download.
     */
    private boolean load = false;
    private GetAllExercisesLibraryInteractorImp getAllExercisesLibraryInteractorImp;
    /**
     * Last list read from the repository; onSearchTextInputChanged overwrites it with the filtered
     * or unfiltered set (before name matching), and onSearchTextInputCleared shows whatever it
     * holds.
     */
    private List<LibraryExercises> libraryExercises;
    /**
     * Null means no filter; set from the filter screen's result and cleared by
     * onDeleteFiltersClicked.
     */
    private List<Tag> filters;
    private ListExerciseslRepository listExerciseslRepository;
    private LanguageRepository languageRepository;
    private ThemeRepository themeRepository;

    public ListExercisesPresenterImp(Executor executor, MainThread mainThread, ListExercisesFragment view, ListExerciseslRepository listExerciseslRepository, LanguageRepository languageRepository, ThemeRepository themeRepository)
    {
        super(executor, mainThread);
        this.view = view;
        this.listExerciseslRepository = listExerciseslRepository;
        this.languageRepository = languageRepository;
        this.themeRepository = themeRepository;
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        if (!load) {
            view.hideNotFound();
            // Progress shown here is hidden by whichever interactor callback arrives.
            view.showProgress();
            // A new interactor is built for each attempt, with the language read at that moment.
            getAllExercisesLibraryInteractorImp = new GetAllExercisesLibraryInteractorImp(mExecutor, mMainThread, this, new ApiService(new Authentication(view.getActivity())), languageRepository.getLanguage());
            getAllExercisesLibraryInteractorImp.execute();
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
        this.view = null;
    }

    @Override
    public void onActivityFragmentResult(int requestCode, int resultCode, Intent result) {
        //Filtro
        if(requestCode == FilterActivity.FILTERS && resultCode == FilterActivity.FILTER_ACTION){
            // Replaces any earlier filters outright; showFilters then shows the joined names and
            // filtered list, or hides the filter bar when this comes back null or empty.
            filters = (List<Tag>) result.getSerializableExtra("filters");
            showFilters();
        }
    }

    @Override
    public void onBackPressed() {
        view.goBack();
    }

    @Override
    public void onFilterActionClicked() {
        // Passes the current filters, possibly null, so the filter screen can mark them checked.
        view.showFiltersView(filters);
    }

    @Override
    public void onDeleteFiltersClicked() {
        // With filters null, the next search reads the unfiltered exercises.
        filters = null;
        view.hideFilters();
        view.clearFilters();
        view.refreshSearch();
    }

    @Override
    public void onSearchTextInputChanged(String nameExercise) {
        //Si no tiene filtro
        if(filters == null){
            libraryExercises = listExerciseslRepository.getExercises();
        }else{
            libraryExercises = listExerciseslRepository.getExercisesWithFilter(filters);
        }

        //Filtrar Ejercicios por nombre
        List<LibraryExercises> list = new ArrayList<>();

        // Example: exercise "Push Up" and input "pushu" become "pushup" and "pushu", which
        // matches. An empty input becomes "", which every named exercise contains, so all of them
        // are kept.
        if(libraryExercises != null){
            for (int i = 0; i < libraryExercises.size(); i++){
                LibraryExercises exercise = libraryExercises.get(i);

                // Exercises without a name never appear in search results.
                if(exercise.getName() != null){
                    String name = StringUtils.deleteWhitespace(StringUtils.lowerCase(StringUtils.stripAccents(exercise.getName())));
                    String text = StringUtils.deleteWhitespace(StringUtils.lowerCase(StringUtils.stripAccents(nameExercise)));

                    if(name.contains(text)){
                        list.add(exercise);
                    }
                }
            }
        }

        // An empty result, including one from a null repository list, shows the not-found state
        // but still refreshes the view with the empty list.
        if(list.size() > 0){
            view.hideNotFound();
        }else{
            view.showNotFound();
        }
        view.refreshExercisesView(list);
    }

    @Override
    public void onSearchTextInputCleared() {
        view.hideNotFound();
        // Restores the last repository list rather than the name-matched one; if a filter was
        // active at the last search, this is the filtered list.
        view.refreshExercisesView(this.libraryExercises);
        view.hideKeyboard();
    }

    @Override
    public void onWorkoutExerciseClicked(LibraryExercises exercise) {
        view.openExercise(exercise);
        view.hideKeyboard();
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }

    @Override
    public void onGetExercisesLibrarySuccess(List<Tag> categories, List<Tag> tags,
                                             List<LibraryExercises> exercises) {
        //Control de evitar que salten callbacks con las vistas ya destruidas
        if(view != null){
            view.hideProgress();

            // load is set only here, so resume stops fetching once a fetch succeeds; the exercises
            // are saved first and read back so the view shows the repository's copy.
            load = true;
            listExerciseslRepository.saveExercises(exercises);
            listExerciseslRepository.saveTags(tags);
            listExerciseslRepository.saveTagsCategories(categories);
            this.libraryExercises = listExerciseslRepository.getExercises();
            view.refreshExercisesView(libraryExercises);
        }
    }

    @Override
    public void onGetExercisesLibraryError(String error) {
        //Control de evitar que salten callbacks con las vistas ya destruidas
        if(view != null){
            view.hideProgress();

            //Comprobamos si hay exercises para mostrar
            if(listExerciseslRepository != null && listExerciseslRepository.getExercises() != null && listExerciseslRepository.getExercises().size() > 0 ){
                view.refreshExercisesView(listExerciseslRepository.getExercises());
            }else{
                view.showNotFound();
            }
        }
    }


    /**
     * Joins filter names with " / ", skipping the separator after the last one; e.g. tags A, B, C
     * give "A / B / C".
     */
    private void showFilters(){
        if(filters != null && filters.size() > 0){
            //textview filtrado
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < filters.size(); i++){
                if(i < filters.size() - 1){
                    sb.append(filters.get(i).getName());
                    sb.append(" / ");
                }else{
                    sb.append(filters.get(i).getName());
                }
            }
            view.changeFilters(sb.toString());
            view.showFilters();
            view.refreshExercisesView(listExerciseslRepository.getExercisesWithFilter(filters));
            view.refreshSearch();
        }else{
            view.hideFilters();
            view.refreshExercisesView(listExerciseslRepository.getExercises());
            view.refreshSearch();
        }
    }

}
