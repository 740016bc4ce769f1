/*
 * Wraps the list of Property items under the key properties.
 */
package com.obveria.api;

import java.util.List;

public class PropertiesResponse {

    private List<Property> properties;

    public List<Property> getProperties() {
        return properties;
    }
}
