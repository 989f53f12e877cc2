/*
 * Turns ISO birth-date strings into ages and formats dates. The default language and the current
 * year are read once when the class loads, so a later locale or year change is not seen by ageOf.
 */
package io.caldador.video.chat.util;

import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.Period;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

public class LocalDateUtils {

    private static boolean isKorean = "ko".equals(Locale.getDefault().getLanguage());

    private static int currentYear = LocalDate.now().getYear();

    /**
     * LocalDate.parse takes the ISO form yyyy-MM-dd; any failure gives 24 rather than an error.
     */
    public static int parseAge(String date) {
        try {
            LocalDate birthDate = LocalDate.parse(date);
            return ageOf(birthDate);
        } catch (Exception e) {
            return 24;
        }
    }

    /**
     * Otherwise whole years are counted: one day short of the 24th birthday gives 23, where the
     * year difference plus 1 gives 25.
     */
    public static int ageOf(LocalDate birthDate) {
        // The Korean branch counts inclusively: equal years give 1.
        return isKorean
                ? currentYear - birthDate.getYear() + 1
                : Period.between(birthDate, LocalDate.now()).getYears();
    }

    /**
     * Always counts whole years whatever the language, and gives -1, boxed in Number, on bad
     * input.
     */
    public static Number parseAgeOrMinusOne(String date) {
        try {
            LocalDate birthDate = LocalDate.parse(date);
            return Period.between(birthDate, LocalDate.now()).getYears();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Uses the localized LONG style of the default locale.
     */
    public static String formatDate(LocalDate date) {
        return date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG));
    }

    public static int calculateAge(LocalDate birthDate) {
        return ageOf(birthDate);
    }

    public static int getAgeFromBirthDate(String birthDate) {
        return parseAge(birthDate);
    }
}
