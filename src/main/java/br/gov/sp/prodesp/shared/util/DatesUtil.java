/*
 * Converts between Date and the string shapes "yyyyMMdd", "HH:mm", "yyyyMMdd HH:mm", "dd/MM/yyyy"
 * and "yyyy-MM-dd", with pt-BR names for weekdays and months. The parse methods that check for
 * null return null on null or unparseable input and log the ParseException. Most methods build a
 * new SimpleDateFormat on each call. formatddMMyyyy and parseddMMyyyy instead share one static
 * instance, which keeps mutable state, so they must be used from one thread at a time.
 */
package br.gov.sp.prodesp.shared.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Classe responsável pela formatação de data
 */
public class DatesUtil {

    /**
     * This pt-BR locale gives formatEEEddMMMyyyy its Portuguese weekday and month names.
     */
    private static final Locale locale = new Locale("pt", "BR");
    /**
     * This shared instance has no explicit locale, so it uses the device default.
     */
    private static SimpleDateFormat ddMMyyyy = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * SimpleDateFormat is lenient by default, so a month of 13 rolls into the next year, and text
     * after the eighth digit is ignored.
     */
    public static Date parseyyyyMMdd(String date) {
        Date dateFormatted = null;
        if (date != null) {
            try {
                SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd", locale);
                dateFormatted = yyyyMMdd.parse(date);
            } catch (ParseException e) {
                Log.e("DatesUtil", "parseyyyyMMdd", e);
            }
        }
        return dateFormatted;
    }

    /**
     * Only hour and minute are set, so the date part of the result is the epoch day in the default
     * time zone.
     */
    public static Date parseHHmm(String date) {
        Date dateFormatted = null;
        if (date != null) {
            try {
                SimpleDateFormat HHmm = new SimpleDateFormat("HH:mm", locale);
                dateFormatted = HHmm.parse(date);
            } catch (ParseException e) {
                Log.e("DatesUtil", "parseHHmm", e);
            }
        }
        return dateFormatted;
    }

    /**
     * The string is parsed as yyyyMMdd, formatted as "EEE, dd/MMM/yyyy", then each "/" becomes "
     * de " and the whole is lower-cased. Null input gives "". Input that does not parse yields a
     * null Date, which format rejects with an exception.
     */
    public static String formatEEEddMMMyyyy(String requestDate) {
        String result = "";
        if (requestDate != null) {
            Date date = DatesUtil.parseyyyyMMdd(requestDate);
            SimpleDateFormat formatDayWeek = new SimpleDateFormat("EEE, dd/MMM/yyyy", locale);
            String unformattedString = formatDayWeek.format(date);
            result = unformattedString.replace("/", " de ");
        }
        return result.toLowerCase();
    }

    public static Date parseyyyyMMddHHmm(String date) {
        Date dateFormatted = null;
        if (date != null) {
            try {
                SimpleDateFormat yyyyMMddHHmm = new SimpleDateFormat("yyyyMMdd HH:mm", locale);
                dateFormatted = yyyyMMddHHmm.parse(date);
            } catch (ParseException e) {
                Log.e("DatesUtil", "parseyyyyMMddHHmm", e);
            }
        }
        return dateFormatted;
    }

    /**
     * Despite the name, the output uses dashes, unlike the undashed pattern that parseyyyyMMdd
     * reads.
     */
    public static String formatyyyyMMdd(Date date) {
        SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
        return yyyyMMdd.format(date);
    }

    /**
     * This is pure string slicing with no validation: "YYYYMMDD" becomes "DD/MM/YYYY". The input
     * needs at least 8 characters or substring throws, and null gives "".
     */
    public static String formatyyyyMMddToddMMyyyy(String date) {
        String result = "";
        if (date != null) {
            String year = date.substring(0, 4);
            String month = date.substring(4, 6);
            String day = date.substring(6, 8);
            result = day + "/" + month + "/" + year;
        }
        return result;
    }

    public static String formatddMMyyyy(Date date) {
        return ddMMyyyy.format(date);
    }

    /**
     * Unlike the other parse methods, this one has no null check, so date must not be null.
     */
    public static Date parseddMMyyyy(String date) {
        Date dateFormatted = null;
        try {
            dateFormatted = ddMMyyyy.parse(date);
        } catch (ParseException e) {
            Log.e("DatesUtil", "parseddMMyyyy", e);
        }
        return dateFormatted;
    }

    /**
     * Calendar arithmetic in the default time zone carries over months and years, so adding 1 to
     * the 31st gives the 1st of the next month. A negative dias moves back.
     */
    public static Date addDays(Date date, int dias) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);

        gc.add(Calendar.DATE, dias);
        return gc.getTime();
    }
}
