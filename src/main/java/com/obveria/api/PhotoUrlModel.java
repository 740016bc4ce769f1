/*
 * Write-only holder of a blob string, set through setBlob; it has no getter.
 */
package com.obveria.api;

public class PhotoUrlModel {

    private String blob;

    public void setBlob(String blob) {
        this.blob = blob;
    }
}
