/*
 * Stand-in for ExoPlayer 2.9's DataSource: a source of bytes, opened for a DataSpec, read until
 * C.RESULT_END_OF_INPUT.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    /** Opens the data; its length from the DataSpec's position, or C.LENGTH_UNSET when unknown. */
    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int readLength) throws IOException;

    Uri getUri();

    void close() throws IOException;
}
