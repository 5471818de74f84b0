/*
 * Validates identity numbers of 18 or 15 characters. Each length has its own regex, and the birth
 * date embedded in the number must parse strictly and must not lie after the current time.
 * 18-character numbers must also end in the check character derived from their first 17 digits.
 */
package com.garritia.rml.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验
 */
public class NameChecker {

    /**
     * One weight per leading digit. The weighted sum modulo 11 is used as the index into
     * ID_CHECK_CODES.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 18位（含校验位）或15位老号码
     */
    public static boolean isValid(String idNumber) {
        if (TextUtils.isEmpty(idNumber)) {
            return false;
        }
        // Upper-casing lets a lowercase x in the last position match 'X'.
        String id = idNumber.trim().toUpperCase(Locale.ROOT);
        if (id.length() == 18) {
            if (!id.matches("^[1-9]\\d{16}[0-9X]$")) {
                return false;
            }
            // Characters 6 to 13 hold the birth date as yyyyMMdd.
            if (!isValidBirthday(id.substring(6, 14), "yyyyMMdd")) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            // For example, a weighted sum of 134 gives 134 % 11 = 2, so the last character must be
            // 'X'.
            return ID_CHECK_CODES[sum % 11] == id.charAt(17);
        } else if (id.length() == 15) {
            if (!id.matches("^[1-9]\\d{14}$")) {
                return false;
            }
            // The 15-digit form stores a six-digit yyMMdd date at positions 6 to 11, which is
            // prefixed with "19" before parsing.
            return isValidBirthday("19" + id.substring(6, 12), "yyyyMMdd");
        }
        return false;
    }

    private static boolean isValidBirthday(String birthday, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Non-lenient parsing rejects an out-of-range month or day, such as month 13, instead of
        // rolling it into the next year.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            return date != null && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
