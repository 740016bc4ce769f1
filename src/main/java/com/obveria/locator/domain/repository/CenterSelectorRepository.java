/*
 * Reads and saves the id of the centre the user picked.
 */
package com.obveria.locator.domain.repository;

public interface CenterSelectorRepository {

    int getCenterId();

    void setCenter(int clubId);
}
