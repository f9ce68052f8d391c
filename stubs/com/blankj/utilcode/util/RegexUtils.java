/*
 * Stand-in for AndroidUtilCode's RegexUtils: checks of phone numbers, e-mail addresses and
 * identity card numbers.
 */
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

/**
 * Whole-text pattern checks; null or empty text never matches.
 */
public final class RegexUtils {
    /** 11 digits starting with 1. */
    private static final String MOBILE_SIMPLE = "^[1]\\d{10}$";
    private static final String EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
    /** Area code, birth date yymmdd, sequence number. */
    private static final String ID_CARD15 = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";
    /** Area code, birth date yyyymmdd, sequence number, check digit or X. */
    private static final String ID_CARD18 =
            "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$";

    private RegexUtils() {
    }

    public static boolean isMobileSimple(CharSequence input) {
        return matches(MOBILE_SIMPLE, input);
    }

    public static boolean isEmail(CharSequence input) {
        return matches(EMAIL, input);
    }

    public static boolean isIDCard15(CharSequence input) {
        return matches(ID_CARD15, input);
    }

    public static boolean isIDCard18(CharSequence input) {
        return matches(ID_CARD18, input);
    }

    private static boolean matches(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
