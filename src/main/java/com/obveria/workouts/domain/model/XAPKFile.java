package com.obveria.workouts.domain.model;

/**
 * An expansion file the app expects: main or patch, its version and its exact size in bytes.
 */
public class XAPKFile {

    private final boolean isMain;
    private final int fileVersion;
    private final long fileSize;

    public XAPKFile(boolean isMain, int fileVersion, long fileSize) {
        this.isMain = isMain;
        this.fileVersion = fileVersion;
        this.fileSize = fileSize;
    }

    public boolean isMain() {
        return isMain;
    }

    public int getFileVersion() {
        return fileVersion;
    }

    public long getFileSize() {
        return fileSize;
    }
}
