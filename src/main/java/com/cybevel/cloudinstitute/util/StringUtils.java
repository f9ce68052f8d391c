/*
 * Gathers stateless helpers used by the screens. formatTime relies on TimeUtils.parse for the
 * server's time patterns. formatNumber and formatPrice read the text exactly as a BigDecimal
 * before formatting it. Any text that cannot be read is returned as it came, with null turned into
 * empty. isBindPhone reads the user that BaseApplication currently holds.
 */
package com.cybevel.cloudinstitute.util;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.User;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text checks and the formats the screens show: times, numbers, prices and names.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        // Whitespace counts as content here; isValid is the check that rejects blank text.
        return text == null || text.length() == 0;
    }

    /** Whether text holds something (an entered code, for example). */
    public static boolean isValid(String text) {
        // Example: "  " is not empty, but it trims to length 0, so it is not valid.
        return !isEmpty(text) && text.trim().length() > 0;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** Whether a URL lacks the scheme and host, so the caller puts the server's address first. */
    public static boolean isRelativePath(String url) {
        // A path such as /news/1 is relative, anything starting with http (https included) is not,
        // and empty or null text is neither.
        return !isEmpty(url) && !isHttpUrl(url);
    }

    public static boolean isHttpUrl(String url) {
        // Only the prefix is checked, so any text that begins with http counts.
        return url != null && url.startsWith("http");
    }

    /**
     * A server time told the way the lists show it: "刚刚" within a minute, then minutes, hours and
     * days ago, and the date from a week on. Text that cannot be read comes back as it is.
     */
    public static String formatTime(String createTime) {
        Date date = TimeUtils.parse(createTime);
        if (date == null) {
            return nullToEmpty(createTime);
        }
        // Example: 5400 seconds falls between 3600 and 86400, so 5400 / 3600 gives "1小时前"; integer
        // division always rounds down. A time in the future gives negative seconds and so shows
        // "刚刚".
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        } else if (seconds < 7 * 86400) {
            return seconds / 86400 + "天前";
        }
        // The date is formatted in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** A number with at most two decimals and no trailing zeros: "8.0" gives "8". */
    public static String formatNumber(String number) {
        try {
            // DecimalFormat rounds half-even by default, so "2.345" gives "2.34" and "2.355" gives
            // "2.36".
            return new DecimalFormat("0.##").format(new BigDecimal(number));
        } catch (NumberFormatException | NullPointerException e) {
            return nullToEmpty(number);
        }
    }

    /** A price with two decimals: "9.9" gives "9.90". */
    public static String formatPrice(String price) {
        try {
            return new DecimalFormat("0.00").format(new BigDecimal(price));
        } catch (NumberFormatException | NullPointerException e) {
            return nullToEmpty(price);
        }
    }

    public static String formatPrice(double price) {
        // Goes through the double's text form, so 9.9 becomes "9.9" and then "9.90".
        return formatPrice(String.valueOf(price));
    }

    /** A user's name as shown: without surrounding blanks, and empty rather than null. */
    public static String formatName(String name) {
        return nullToEmpty(name).trim();
    }

    /** A text from the server as shown: without surrounding blanks, and empty rather than null. */
    public static String formatText(String text) {
        return nullToEmpty(text).trim();
    }

    public static boolean isNumeric(String text) {
        // Accepts an optional minus sign, digits and an optional fraction; "+1", "1." and ".5"
        // fail.
        return !isEmpty(text) && text.matches("-?\\d+(\\.\\d+)?");
    }

    public static boolean isPositiveNumber(String text) {
        // Example: "0.00" is numeric, but its signum is 0, so it is not positive.
        return isNumeric(text) && new BigDecimal(text).signum() > 0;
    }

    /** The ids joined with commas: {1, 2, 3} gives "1,2,3". */
    public static String arrayToString(int[] ids) {
        StringBuilder builder = new StringBuilder();
        // An empty array gives an empty string.
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(ids[i]);
        }
        return builder.toString();
    }

    /** Shows text in the view with characters start..end in the colour and the given span. */
    public static void setSpanText(int colorRes, int start, int end, TextView textView, String text, Object span) {
        SpannableString spannable = new SpannableString(text);
        int color = ContextCompat.getColor(textView.getContext(), colorRes);
        // Both spans cover the same range; start and end must lie within text, or setSpan throws.
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /** Whether the signed-in user has a mobile number bound to the account. */
    public static boolean isBindPhone() {
        User user = BaseApplication.getInstance().getUser();
        // With no signed-in user, the method returns false.
        return user != null && !isEmpty(user.getMobile());
    }
}
