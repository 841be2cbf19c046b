/*
 * Static helpers for pixel sizes and for formatting times and yesterday's date.
 */
package app.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 rounds to nearest: 3dp at density 1.5 is 4.5, giving 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * An epoch time in seconds, formatted with the pattern in the device's time zone.
     */
    public static String formatTime(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    public static String getYesterdayDate(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // add, unlike roll, carries across month and year boundaries.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }
}
