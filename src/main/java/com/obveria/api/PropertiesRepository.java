/*
 * Gets and replaces the stored list of Property name-content pairs.
 */
package com.obveria.api;

import java.util.List;

public interface PropertiesRepository {

    List<Property> getProperties();

    void setProperties(List<Property> properties);
}
