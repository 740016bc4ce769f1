/*
 * Stand-in for the chat UI kit's media helper (utils package of the UI kit): picker and camera intents, turning a
 * picked Uri into a file the SDK can upload, and the send/receive sounds.
 */
package utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Builds chooser, file-picker and camera intents, copies picked content into the app's cache so
 * that it exists as a File, and plays a sound once. openCamera stores the photo's target in the
 * static uri and pictureImagePath, which a caller reads after the camera returns.
 */
public class MediaUtils {

    /** Where the last openCamera asked the camera to write the photo. */
    public static Uri uri;
    public static String pictureImagePath;

    public static Intent openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        return Intent.createChooser(intent, null);
    }

    public static Intent openAudio(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        return Intent.createChooser(intent, null);
    }

    public static Intent getFileIntent(String[] mimeTypes) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        return intent;
    }

    public static Intent openCamera(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        pictureImagePath = photo.getAbsolutePath();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.DATA, pictureImagePath);
        }
        uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            uri = Uri.fromFile(photo);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /** The picked content as a file: the file itself for file: Uris, else a copy in the app's cache. */
    public static File getRealPath(Context context, Uri contentUri) {
        if (contentUri == null) {
            return new File("");
        }
        if ("file".equals(contentUri.getScheme())) {
            return new File(contentUri.getPath());
        }
        String name = displayName(context, contentUri);
        File copy = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(contentUri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new FileNotFoundException(contentUri.toString());
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // A failed copy is deleted, but its File is still returned, so the caller gets a path
            // with no file behind it.
            copy.delete();
        }
        return copy;
    }

    private static String displayName(Context context, Uri contentUri) {
        try (Cursor cursor = context.getContentResolver().query(contentUri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return new File(cursor.getString(0)).getName();
            }
        } catch (Exception e) {
            // no name known for this content: fall back to the Uri's last segment
        }
        String segment = contentUri.getLastPathSegment();
        return segment != null ? new File(segment).getName() : "attachment";
    }

    public static void playSendSound(Context context, int rawRes) {
        if (context == null) {
            return;
        }
        try {
            MediaPlayer player = MediaPlayer.create(context, rawRes);
            if (player != null) {
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();
            }
        } catch (RuntimeException e) {
            // no audio output available: the sound is skipped
        }
    }
}
