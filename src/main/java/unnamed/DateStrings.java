/*
 * Turns epoch-millisecond values into display strings for a date picker, choosing between
 * month-day, short, full and year-qualified forms by comparing the value's year with the current
 * year. Helpers without a locale parameter delegate to a locale-taking variant using
 * Locale.getDefault(). The locale variants use an Icu-named format from CalendarFormats on API 24
 * (N) and newer, and an older format otherwise. Range formatting and accessibility descriptions
 * build on the single-date helpers, with string resources supplying the wrappers for today, range
 * ends and year navigation.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateStrings {

    /**
     * Uses the short form within the current year and the full form otherwise, unlike
     * formatWithFormat, which uses month-day and year-qualified forms.
     */
    public static String formatDate(long timeInMillis) {
        return isInCurrentYear(timeInMillis) ? formatShortDate(timeInMillis) : formatFullDate(timeInMillis);
    }

    public static String formatMonthDay(long timeInMillis) {
        return formatMonthDayIn(timeInMillis, Locale.getDefault());
    }

    public static String navigateToYearDescription(Context context, int year) {
        // get(1) reads Calendar.YEAR, so the current-year description is chosen only when the year
        // equals today's year; the year is then substituted into the chosen string.
        return String.format(context.getString((CalendarFormats.todayCalendar().get(1) == year ? StringResources.mtrl_picker_navigate_to_current_year_description : StringResources.mtrl_picker_navigate_to_year_description)), Integer.valueOf(year));
    }

    /**
     * On API 24 and newer the output comes from yearMonthFormat; older versions call DateUtils
     * with a null Context.
     */
    public static String formatDateTime(long timeInMillis) {
        // 8228: UTC, year shown, no day of month
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? CalendarFormats.yearMonthFormat(Locale.getDefault()).format(new Date(timeInMillis))
                : DateUtils.formatDateTime((Context) null, timeInMillis, 8228);
    }

    public static String formatDateWithYear(long timeInMillis) {
        return formatDateWithYearIn(timeInMillis, Locale.getDefault());
    }

    public static Pair<String, String> formatRange(@Nullable Long start, @Nullable Long end) {
        return formatRangeWith(start, end, null);
    }

    public static String formatMonthDayIn(long timeInMillis, Locale locale) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? CalendarFormats.monthDayIcuFormat(locale).format(new Date(timeInMillis)) : CalendarFormats.monthDayFormat(locale).format(new Date(timeInMillis));
    }

    public static String formatDateWithYearIn(long timeInMillis, Locale locale) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? CalendarFormats.yearMonthDayIcuFormat(locale).format(new Date(timeInMillis))
                : CalendarFormats.yearMonthDayFormat(locale).format(new Date(timeInMillis));
    }

    public static String formatDefault(long timeInMillis) {
        return formatWithFormat(timeInMillis, null);
    }

    public static String formatShortDate(long timeInMillis) {
        return formatShortDateIn(timeInMillis, Locale.getDefault());
    }

    /**
     * A null end stays null and only the other end is formatted. With both ends set, a given
     * defaultFormat formats both. Without it, a range inside the current year shows both ends as
     * month-day, a range inside one other year adds the year only to the end, and a range spanning
     * two years shows both ends with years.
     */
    public static Pair<String, String> formatRangeWith(@Nullable Long start, @Nullable Long end, @Nullable SimpleDateFormat defaultFormat) {
        if (start == null && end == null) {
            return Pair.create(null, null);
        } else if (start == null) {
            return Pair.create(null, formatWithFormat(end, defaultFormat));
        } else if (end == null) {
            return Pair.create(formatWithFormat(start, defaultFormat), null);
        } else {
            Calendar currentCalendar = CalendarFormats.todayCalendar();
            Calendar startCalendar = CalendarFormats.newCalendar();
            startCalendar.setTimeInMillis(start);
            Calendar endCalendar = CalendarFormats.newCalendar();
            endCalendar.setTimeInMillis(end);
            if (defaultFormat != null) {
                return Pair.create(defaultFormat.format(new Date(start)), defaultFormat.format(new Date(end)));
            } else if (startCalendar.get(1) == endCalendar.get(1)) {
                return startCalendar.get(1) == currentCalendar.get(1) ? Pair.create(formatMonthDayIn(start, Locale.getDefault()), formatMonthDayIn(end, Locale.getDefault()))
                        : Pair.create(formatMonthDayIn(start, Locale.getDefault()), formatDateWithYearIn(end, Locale.getDefault()));
            } else {
                return Pair.create(formatDateWithYearIn(start, Locale.getDefault()), formatDateWithYearIn(end, Locale.getDefault()));
            }
        }
    }

    /**
     * A non-null defaultFormat overrides the year-based choice entirely.
     */
    public static String formatWithFormat(long timeInMillis, @Nullable SimpleDateFormat defaultFormat) {
        return defaultFormat != null ? defaultFormat.format(new Date(timeInMillis)) : (isInCurrentYear(timeInMillis) ? formatMonthDay(timeInMillis)
                : formatDateWithYear(timeInMillis));
    }

    public static String formatFullDate(long timeInMillis) {
        return formatFullDateIn(timeInMillis, Locale.getDefault());
    }

    /**
     * Below API 24 this shares fallbackDateFormat with formatFullDateIn, so short and full output
     * are identical there.
     */
    public static String formatShortDateIn(long timeInMillis, Locale locale) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? CalendarFormats.shortDateIcuFormat(locale).format(new Date(timeInMillis))
                : CalendarFormats.fallbackDateFormat(locale).format(new Date(timeInMillis));
    }

    public static String formatFullDateIn(long timeInMillis, Locale locale) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? CalendarFormats.fullDateIcuFormat(locale).format(new Date(timeInMillis)) : CalendarFormats
                .fallbackDateFormat(locale).format(new Date(timeInMillis));
    }

    /**
     * The today description wraps the date first, then a range wrapper goes on top; startOfRange
     * wins when both range flags are set. For example, today plus startOfRange yields the start
     * description around the today description around the date.
     */
    public static String formatAccessibleDate(Context context, long value, boolean today, boolean startOfRange, boolean endOfRange) {
        String date = formatDate(value);
        if (today) {
            date = String.format(context.getString(StringResources.mtrl_picker_today_description), date);
        }
        if (startOfRange) {
            return String.format(context.getString(StringResources.mtrl_picker_start_date_description), date);
        } else if (endOfRange) {
            return String.format(context.getString(StringResources.mtrl_picker_end_date_description), date);
        }

        return date;
    }

    /**
     * The YEAR fields (index 1) of two CalendarFormats calendars are compared, so only the
     * calendar year matters, not the distance from today.
     */
    public static boolean isInCurrentYear(long timeInMillis) {
        Calendar currentCalendar = CalendarFormats.todayCalendar();
        Calendar dayCalendar = CalendarFormats.newCalendar();
        dayCalendar.setTimeInMillis(timeInMillis);
        return currentCalendar.get(1) == dayCalendar.get(1);
    }
}
