/*
 * Wraps the list of Material items under the key materials.
 */
package com.obveria.api;

import java.util.List;

public class MaterialsResponse {

    private List<Material> materials;

    public List<Material> getMaterials() {
        return materials;
    }
}
