/*
 * Lets ExoPlayer read media straight out of the main expansion zip. The factory hands out a fresh
 * EntryDataSource for each request. Each one opens the zip, finds the entry named by the uri's
 * path, skips to the requested position and then serves at most the requested length or the rest
 * of the entry. The expansion file is located again on every open, using the version ObbVersion
 * reports. close releases both the entry stream and the zip, so it must follow each open.
 */
package com.obveria.share.presentation.ui.custom;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.vending.expansion.downloader.Helpers;
import com.obveria.share.ObbVersion;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Serves a file stored inside the app's main expansion file (a zip): the uri's path names the entry.
 */
public class OBBDataSource implements DataSource.Factory {

    private final Context context;

    public OBBDataSource(Context context) {
        // Keeping the application context means the factory does not hold on to the Activity or
        // other context it was given.
        this.context = context.getApplicationContext();
    }

    @Override
    public DataSource createDataSource() {
        return new EntryDataSource();
    }

    private File mainExpansionFile() {
        int version;
        try {
            version = ObbVersion.getVersion(context);
        } catch (Exception e) {
            version = ObbVersion.version;
        }
        return Helpers.getExpansionFile(context, Helpers.getExpansionAPKFileName(context, true, version));
    }

    private class EntryDataSource implements DataSource {

        private Uri uri;
        private ZipFile zip;
        private InputStream input;
        private long remaining;

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            uri = dataSpec.uri;
            zip = new ZipFile(mainExpansionFile());
            // The entry is looked up by the uri path as-is, so the path must match the entry's
            // name inside the zip exactly.
            ZipEntry entry = zip.getEntry(uri.getPath());
            if (entry == null) {
                throw new FileNotFoundException(uri.getPath());
            }
            input = zip.getInputStream(entry);
            long skipped = 0;
            // InputStream.skip may skip fewer bytes than asked, so it is called in a loop. A zero
            // or negative return means the entry ran out first. For example, position 5000 in a
            // 4000-byte entry throws here.
            while (skipped < dataSpec.position) {
                long n = input.skip(dataSpec.position - skipped);
                if (n <= 0) {
                    throw new IOException("position beyond the end of " + uri.getPath());
                }
                skipped += n;
            }
            // With no explicit length, the rest of the entry is served. A 10000-byte entry opened
            // at position 4000 reports and serves 6000 bytes.
            remaining = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : entry.getSize() - dataSpec.position;
            return remaining;
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            if (remaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            // Each read is capped by remaining, so no bytes past the requested range are handed
            // out. The int cast cannot overflow because the minimum is at most readLength.
            int n = input.read(buffer, offset, (int) Math.min(readLength, remaining));
            if (n == -1) {
                return C.RESULT_END_OF_INPUT;
            }
            // remaining counts down to 0, and the next read then reports end of input without
            // touching the stream.
            remaining -= n;
            return n;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public void close() throws IOException {
            // The finally block still closes the zip if closing the stream throws. It also nulls
            // both fields, so a second close does nothing.
            try {
                if (input != null) {
                    input.close();
                }
            } finally {
                input = null;
                if (zip != null) {
                    zip.close();
                }
                zip = null;
            }
        }
    }
}
