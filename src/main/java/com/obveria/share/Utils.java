package com.obveria.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Dates travel as text: dates as "yyyy-MM-dd", date-times as "yyyy-MM-dd HH:mm:ss" (server
 * format); video release times as ISO 8601 ("2024-03-01T10:00:00+00:00").
 */
public class Utils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String ISO_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ssXXX";
    private static final String LOCAL_DATE = "dd/MM/yyyy";

    private static final Random RANDOM = new Random();

    public static int getRandomID() {
        return RANDOM.nextInt(Integer.MAX_VALUE);
    }

    /** At least 8 characters with at least one letter and one digit. */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 8
                && password.matches(".*\\p{L}.*") && password.matches(".*\\d.*");
    }

    public static String capFirstLetter(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /** Age in whole years of a "yyyy-MM-dd" birthdate, 0 when it cannot be read. */
    public static int calculateDate(String birthdate) {
        Date birth = getDate(birthdate);
        if (birth == null) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    public static String getCurrentDate() {
        return format(DATE, new Date());
    }

    public static String getNextDateFromCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        return format(DATE, calendar.getTime());
    }

    public static String getCurrentDateAndTime() {
        return format(DATE_TIME, new Date());
    }

    /** Now as local "dd/MM/yyyy HH:mm:ss"; getValidServerDate turns its date part into "yyyy-MM-dd". */
    public static String getCurrentDateTime() {
        return format(LOCAL_DATE + " HH:mm:ss", new Date());
    }

    public static String getValidServerDate(String localDate) {
        Date date = parse(LOCAL_DATE, localDate);
        return date == null ? localDate : format(DATE, date);
    }

    /** A week from now, "yyyy-MM-dd HH:mm:ss". */
    public static String getLastDateWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 7);
        return format(DATE_TIME, calendar.getTime());
    }

    /** Compares two "yyyy-MM-dd HH:mm:ss" values: negative, zero or positive as the first is earlier, equal or later. */
    public static int compareDateTimesDates(String first, String second) {
        Date a = getDatetime(first);
        Date b = getDatetime(second);
        if (a == null || b == null) {
            return 0;
        }
        return a.compareTo(b);
    }

    /** Parses the "yyyy-MM-dd" start of a date or date-time; null when it cannot be read. */
    public static Date getDate(String date) {
        return parse(DATE, date);
    }

    public static String getDate(Date date) {
        return format(DATE, date);
    }

    public static Date getDatetime(String dateTime) {
        return parse(DATE_TIME, dateTime);
    }

    public static Date getDateTime(String isoDateTime) {
        return parse(ISO_DATE_TIME, isoDateTime);
    }

    /** "dd/MM/yyyy" of a "yyyy-MM-dd HH:mm:ss" value. */
    public static String getDateTimeString(String dateTime) {
        Date date = getDatetime(dateTime);
        return date == null ? "" : format(LOCAL_DATE, date);
    }

    /** "HH:mm" of a "yyyy-MM-dd HH:mm:ss" value. */
    public static String getDateTimeHourString(String dateTime) {
        Date date = getDatetime(dateTime);
        return date == null ? "" : format("HH:mm", date);
    }

    /** How long ago (or until) the date is, e.g. "2 days ago". */
    public static String timeAgo(Context context, Date date) {
        if (date == null) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** Draws the view into a bitmap; with a width or height of 0 the view's own (or measured) size is used. */
    public static Bitmap drawToBitmap(View view, int width, int height) {
        if (width <= 0 || height <= 0) {
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                width = view.getWidth();
                height = view.getHeight();
            } else {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                width = Math.max(1, view.getMeasuredWidth());
                height = Math.max(1, view.getMeasuredHeight());
                view.layout(0, 0, width, height);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The file's bytes as Base64 without line breaks; null when it cannot be read. */
    public static String getBase64FromFile(String path) {
        try {
            return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static Date parse(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
