/*
 * Stand-in for the chat UI kit's utilities (utils package of the UI kit): dates, permissions, message extensions,
 * and the call entry points (there is no calling device here: they say that calls are unavailable).
 */
package utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.uikit.R;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class Utils {

    /** "HH:mm" for today, else the date; timestamp in seconds. */
    public static String getLastMessageDate(long timestamp) {
        long millis = timestamp * 1000;
        String pattern = DateUtils.isToday(millis) ? "HH:mm" : "dd/MM/yyyy";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The extension data a message carries in its metadata under "extensions", by extension name. */
    public static HashMap<String, JSONObject> extensionCheck(BaseMessage message) {
        HashMap<String, JSONObject> extensions = new HashMap<>();
        JSONObject metadata = message != null ? message.getMetadata() : null;
        JSONObject all = metadata != null ? metadata.optJSONObject("extensions") : null;
        if (all != null) {
            for (Iterator<String> names = all.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONObject data = all.optJSONObject(name);
                if (data != null) {
                    extensions.put(name, data);
                }
            }
        }
        return extensions;
    }

    public static void initiatecall(Context context, String receiverId, String receiverType, String callType) {
        callsUnavailable(context);
    }

    public static void joinOnGoingCall(Context context) {
        callsUnavailable(context);
    }

    private static void callsUnavailable(Context context) {
        if (context != null) {
            Toast.makeText(context, R.string.cometchat_calls_unavailable, Toast.LENGTH_LONG).show();
        }
    }
}
