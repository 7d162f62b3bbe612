package cn.zenrevik.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A Date with the app's text forms: "yyyy-MM-dd HH:mm:ss" (date-time) and "yyyy-MM-dd" (date).
 */
public class KwDate extends Date {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    public KwDate() {
        super();
    }

    public KwDate(long time) {
        super(time);
    }

    /** Parses a date-time or a date; text in neither form gives the current time. */
    public KwDate(String text) {
        super(parseTime(text));
    }

    private static long parseTime(String text) {
        if (text != null) {
            for (String pattern : new String[]{DATE_TIME, DATE}) {
                try {
                    SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
                    f.setLenient(false);
                    return f.parse(text.trim()).getTime();
                } catch (ParseException ignored) {
                }
            }
        }
        return System.currentTimeMillis();
    }

    /** Moves this date on by count times unitSeconds seconds. */
    public KwDate increase(int unitSeconds, int count) {
        setTime(getTime() + 1000L * unitSeconds * count);
        return this;
    }

    public String toFormatString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(this);
    }

    public String toDateTimeString() {
        return toFormatString(DATE_TIME);
    }

    public String toDateString() {
        return toFormatString(DATE);
    }

    /** Today's date as "yyyyMMdd". */
    public String today() {
        return new KwDate().toFormatString("yyyyMMdd");
    }

    /** Compares a "yyyyMMdd" day with today: 1 when it is today, 0 when earlier, 2 when later. */
    public int compareToToday(String day) {
        int c = String.valueOf(day).compareTo(today());
        return c == 0 ? 1 : (c < 0 ? 0 : 2);
    }
}
