/*
 * Small time helpers: a shared GMT "HH:mm:ss" formatter, an elapsed-interval check against the
 * system clock, and a same-calendar-day test against the current date.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    /**
     * Shared formatter; because its zone is fixed to GMT below, formatting a millisecond count
     * such as 3661000 yields "01:01:01", so it also renders spans shorter than a day.
     */
    public static final SimpleDateFormat timeFormat;

    static {
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        // Whichever way this ID is parsed, the zone resolves to GMT, so output does not depend on
        // the device's zone.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
    }

    /**
     * Returns true only when strictly more than interval ms have passed: with lastTime 1000 and
     * interval 500, it is false at 1500 and true at 1501.
     */
    public static boolean isTimeout(long lastTime, long interval) {
        long current = System.currentTimeMillis();
        return lastTime + interval < current;
    }

    public static boolean isToday(Date theDate) {
        boolean istoday = false;
        Date now = new Date();
        // Compares day of month, month and year in the device's default zone; theDate must be
        // non-null.
        if (theDate.getDate() == now.getDate() && theDate.getMonth() == now.getMonth() && theDate.getYear() == now.getYear()) {
            istoday = true;
        }
        return istoday;
    }
}
