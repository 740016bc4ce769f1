/*
 * Wraps the list of Pathology items under the key pathologies.
 */
package com.obveria.api;

import java.util.List;

public class PathologiesResponse {

    private List<Pathology> pathologies;

    public List<Pathology> getPathologies() {
        return pathologies;
    }
}
