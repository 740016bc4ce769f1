/*
 * Fills the programs screen from the repository on every resume. The first program goes to the
 * Ketogenic section and the second to the NoKetogenic section, each showing its goal and up to
 * three level buttons. Programs past the second and levels past the third are not shown. All six
 * button handlers share one buttonAction flag, so only the first tap after a resume opens a
 * program, and resume clears the flag again.
 */
package com.obveria.workouts.presentation.presenters.impl;

import com.obveria.api.Custom;
import com.obveria.api.Program;
import com.obveria.api.ProgramLevel;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.repository.ProgramsRepository;
import com.obveria.workouts.presentation.presenters.ProgramsExercisesPresenter;
import com.obveria.workouts.presentation.ui.fragments.ProgramsExercisesFragment;

import java.util.List;

public class ProgramsExercisesPresenterImp extends AbstractPresenter implements ProgramsExercisesPresenter {
    private static final String TAG = "ProgramsExercisesPresenterImp";

    /**
     * Final, so destroy leaves it set.
     */
    private final ProgramsExercisesFragment view;
    /**
     * One guard for all six buttons; cleared on each resume.
     */
    private boolean buttonAction = false;
    private ProgramsRepository programsRepository;
    private ThemeRepository themeRepository;

    public ProgramsExercisesPresenterImp(Executor executor, MainThread mainThread, ProgramsExercisesFragment view, ProgramsRepository programsRepository, ThemeRepository themeRepository)
    {
        super(executor, mainThread);
        this.view = view;
        this.programsRepository = programsRepository;
        this.themeRepository = themeRepository;
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        buttonAction = false;
        List<Program> programs = programsRepository.getPrograms();

        // A null or empty program list leaves both sections untouched.
        if(programs != null ){
            for (int i = 0; i < programs.size(); i++){
                Program p = programs.get(i);

                // Position, not content, picks the section: index 0 is Ketogenic, index 1
                // NoKetogenic. Example: with three programs, both sections fill and the third is
                // ignored.
                if (i == 0) {
                    view.showKetogenicView(p.getGoal());

                    if(p.getLevels() != null && p.getLevels().size() > 0){
                        for (int j = 0; j < p.getLevels().size(); j++){
                            // Each level is cast to ProgramLevel; an element of another type
                            // throws ClassCastException.
                            ProgramLevel levels = (ProgramLevel) p.getLevels().get(j);

                            // Index 0, 1 and 2 map to buttons one, two and three; with a single
                            // level only button one is filled.
                            if(j == 0){
                                view.showKetogenicButtonOne(levels);
                            }

                            if(j == 1){
                                view.showKetogenicButtonTwo(levels);
                            }

                            if(j == 2){
                                view.showKetogenicButtonThree(levels);
                            }
                        }
                    }

                } else if (i == 1) {
                    view.showNoKetogenicView(p.getGoal());

                    if(p.getLevels() != null && p.getLevels().size() > 0){
                        for (int j = 0; j < p.getLevels().size(); j++){
                            ProgramLevel levels = (ProgramLevel) p.getLevels().get(j);
                            
                            if(j == 0){
                                view.showNoKetogenicButtonOne(levels);
                            }

                            if(j == 1){
                                view.showNoKetogenicButtonTwo(levels);
                            }

                            if(j == 2){
                                view.showNoKetogenicButtonThree(levels);
                            }
                        }
                    }
                }
            }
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

    }

    @Override
    public void onButtonStepKetogenicOne(ProgramLevel level) {
        // The first tap on any of the six buttons sets the flag, so a double tap, or a tap on
        // another button before the next resume, does nothing.
        if(!buttonAction){
            buttonAction = true;
            view.showProgram(level);
        }
    }

    /**
     * Same guard and action as onButtonStepKetogenicOne; the six handlers differ only in name and
     * which button calls them.
     */
    @Override
    public void onButtonStepKetogenicTwo(ProgramLevel level) {
        if(!buttonAction){
            buttonAction = true;
            view.showProgram(level);
        }
    }

    @Override
    public void onButtonStepKetogenicThree(ProgramLevel level) {
        if(!buttonAction){
            buttonAction = true;
            view.showProgram(level);
        }
    }

    @Override
    public void onButtonStepNoKetogenicOne(ProgramLevel level) {
        if(!buttonAction){
            buttonAction = true;
            view.showProgram(level);
        }
    }

    @Override
    public void onButtonStepNoKetogenicTwo(ProgramLevel level) {
        if(!buttonAction){
            buttonAction = true;
            view.showProgram(level);
        }
    }

    @Override
    public void onButtonStepNoKetogenicThree(ProgramLevel level) {
        if(!buttonAction){
            buttonAction = true;
            view.showProgram(level);
        }
    }

    @Override
    public void onBackPressed() {
        view.goBack();
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }

}
