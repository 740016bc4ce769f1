package com.obveria.workouts.domain.repository;

import com.obveria.api.Program;

import java.util.List;

/**
 * The last programs loaded; null while none was saved.
 */
public interface ProgramsRepository {

    void savePrograms(List<Program> programs);

    List<Program> getPrograms();
}
