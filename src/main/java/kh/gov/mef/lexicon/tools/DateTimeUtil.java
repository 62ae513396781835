/*
 * Formats, parses and shifts dates using pattern strings held as static fields, with
 * java.text.SimpleDateFormat for pattern work and Joda-Time for ages, ISO parsing and wrapping
 * instants. Each method builds its own SimpleDateFormat on every call, so no formatter object is
 * shared between callers. Most methods pass Locale.US. FormatDate, getTimeNowKm and getTimeStam
 * use the device's default locale instead, which changes month and day names. Parse failures are
 * absorbed differently per method: an empty string, the current time, or -1.
 */
package kh.gov.mef.lexicon.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Years;
import org.joda.time.format.ISODateTimeFormat;

public class DateTimeUtil {
    public static String DATE_FORMAT_MMddyyyy = "MM/dd/yyyy";
    public static String DATE_FORMAT_ddMMyyyy = "dd/MM/yyyy";
    public static String DATE_FORMAT_ddMMMyyyyHHmmss = "dd/MMM/yyyy HH:mm:ss";
    public static String DATE_FORMAT_ddMMyyyyHHmmss = "dd/MM/yyyy HH:mm";
    public static String DATE_FORMAT_EEddMMMMyyyyHHmm = "EE dd MMMM yyyy HH:mm";

    public static String DATE_FORMAT_YYYYMMDD_T_HHMMSS_SZ = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public static String DATE_FORMAT_yyyyMMdd = "yyyy-MM-dd";
    public static String DATE_FORMAT_FddMMyyyy = "F/dd/MM/yyyy";
    public static String DATE_FORMAT_EEddMMyyyy = "EE dd MMMM yyyy";
    public static String DATE_FORMAT_EEddMMyyyyHHmma = "EE dd MMMM yyyy hh:mm a";
    public static String DATE_FORMAT_dd_MM_yyyy = "dd.MM.yyyy";
    public static String DATE_FORMAT_dd__MM__yyyy = "dd-MM-yyyy";
    public static String DATE_FORMAT_dd_MM_yyyyy_HH_mm_ss = "dd-MM-yyyy HH:mm:ss";
    public static String DATE_FORMAT_dd_MM_yyyy_HHmmss = "dd.MM.yyyy HH:mm";
    public static String DATE_FORMAT_mmmmmYYY = "MMMM yyyy";
    public static String DATE_FORMAT_mmmmYYY = "MMM yyyy";
    public static String DATE_FORMAT_yyyyMMddHHmmssSS = "yyyyMMddHHmmssSS";


    public static String DATE_FORMAT_yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";


    /**
     * Adds the default zone's raw offset to the instant, which leaves out daylight saving, and
     * returns the shifted instant; the calendar round trip keeps the same milliseconds. In a zone
     * at UTC+7, an instant at 10:00 UTC comes back as 17:00 UTC, so its UTC fields show the local
     * wall time.
     */
    public static Date getDateFromZoneZero(Date date) {
        GregorianCalendar g2 = new GregorianCalendar();
        g2.setTime(date);
        GregorianCalendar gcalcurrent = new GregorianCalendar();
        int currentOffsetFromUTC = gcalcurrent.getTimeZone().getRawOffset();
        long gmtTime = g2.getTimeInMillis() + currentOffsetFromUTC;
        return new DateTime(gmtTime).toDate();
    }

    /**
     * Makes the same shift as the Date overload, for a Joda DateTime; the result carries Joda's
     * default zone, not the zone of the input.
     */
    public static DateTime getDateFromZoneZero(DateTime date) {
        GregorianCalendar g2 = new GregorianCalendar();
        g2.setTime(date.toDate());
        GregorianCalendar gcalcurrent = new GregorianCalendar();
        int currentOffsetFromUTC = gcalcurrent.getTimeZone().getRawOffset();
        long gmtTime = g2.getTimeInMillis() + currentOffsetFromUTC;
        return new DateTime(gmtTime);

    }

    /**
     * Whole years since the birth date, so a birthday later in the current year does not count
     * yet. A 31 Dec 2000 birth gives 1 on 1 Jan 2002.
     */
    public static Integer getAge(Date date) {
        DateTime now = new DateTime();
        DateTime dob = new DateTime(date);
        return Years.yearsBetween(dob, now).getYears();

    }

    /**
     * Pattern SS pads milliseconds to at least two digits, so 5 ms prints as 05 and 123 ms as 123,
     * giving 16 or 17 characters in all.
     */
    public static String getTimeNow() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_yyyyMMddHHmmssSS, Locale.US);

        Date curDate = new Date();
        return format.format(curDate);
    }

    public static String getTimeNow(String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);

        Date curDate = new Date();
        return dateFormat.format(curDate);
    }

    /**
     * Unlike getTimeNow(String), this uses the device's default locale, so names from patterns
     * such as EE or MMMM follow the device language.
     */
    public static String getTimeNowKm(String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);

        Date curDate = new Date();
        return dateFormat.format(curDate);
    }






    /**
     * Gives yyyy-MM-dd HH:mm:ss text in the device's time zone, whose text order matches time
     * order.
     */
    public static String getTimeNowForSqlite() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_yyyy_MM_dd_HH_mm_ss, Locale.US);
        Date curDate = new Date();
        return format.format(curDate);
    }

    /**
     * Parses and reformats with the default locale; on a parse failure it prints the stack trace
     * and returns an empty string.
     */
    public static String FormatDate(String from_format, String to_format, String dateStr) {
        SimpleDateFormat originalFormat = new SimpleDateFormat(from_format);
        SimpleDateFormat targetFormat = new SimpleDateFormat(to_format);
        try {
            Date date = originalFormat.parse(dateStr);
            return targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A null date gives an empty string instead of being formatted.
     */
    public static String getStringFromDate(Date date, String formate) {
        if (date != null) {
            SimpleDateFormat simpleDateFormat = getSimpleDateFormatUS(formate);
            return simpleDateFormat.format(date);
        }
        return "";
    }


    public static String getDateToString(Date date, String formate) {
        SimpleDateFormat simpleDateFormat = getSimpleDateFormatUS(formate);
        return simpleDateFormat.format(date);
    }

    /**
     * On a ParseException it returns the current time rather than null, so bad input yields now;
     * getStringToString then formats the current time.
     */
    public static Date getStringToDate(String formate, String value) {
        Date date = null;
        try {
            SimpleDateFormat simpleDateFormat = getSimpleDateFormatUS(formate);
            date = simpleDateFormat.parse(value);
        } catch (ParseException e) {
            date = new Date();
        }
        return date;
    }

    public static String getStringToString(String from, String to, String value) {

        return getDateToString(getStringToDate(from, value), to);
    }

    private static SimpleDateFormat getSimpleDateFormatUS(String formate) {

        return new SimpleDateFormat(formate, Locale.US);
    }



    /**
     * Returns epoch milliseconds for text parsed with the default locale and device zone, or -1
     * after a ParseException, so -1 serves as the failure marker.
     */
    public static long getTimeStam(String ngaty, String format) {

        SimpleDateFormat df = new SimpleDateFormat(format);
        long timeStamp = -1;
        try {
            timeStamp = df.parse(ngaty).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp ;

    }

    /**
     * Parses with Joda's full ISO date-time format; text that does not match makes parseDateTime
     * throw IllegalArgumentException, which is not caught here.
     */
    public static long getTimeStamISO(String ngaty) {

        return ISODateTimeFormat.dateTime().parseDateTime(ngaty).getMillis();

    }

    /**
     * Returns a Calendar in the default zone and locale, set to the given instant.
     */
    public static Calendar toCalendar(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }
}
