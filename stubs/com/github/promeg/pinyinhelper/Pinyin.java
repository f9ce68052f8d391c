/*
 * Stand-in for TinyPinyin: Chinese characters to pinyin, backed by pinyin4j.
 */
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

/**
 * Pinyin in upper case without tones ("ZHONG"), ü written as V. A character's first reading is
 * taken, except inside a word of a dictionary given to init, which reads as the dictionary says.
 */
public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    private static List<PinyinDict> dicts = new ArrayList<>();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    public static void init(Config config) {
        dicts = config == null ? new ArrayList<PinyinDict>() : config.dicts;
    }

    public static Config newConfig() {
        return new Config();
    }

    public static boolean isChinese(char c) {
        return c == '\u3007' || (c >= '\u4E00' && c <= '\u9FA5');
    }

    /**
     * The reading of one character, or the character itself when it is not Chinese.
     */
    public static String toPinyin(char c) {
        if (!isChinese(c)) {
            return String.valueOf(c);
        }
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The format above is a valid combination.
        }
        return String.valueOf(c);
    }

    /**
     * The reading of each character of str, separated by separator: "重庆" with "" gives
     * "CHONGQING" when a dictionary holds 重庆.
     */
    public static String toPinyin(String str, String separator) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            String[] word = longestWord(str, i);
            if (word != null) {
                for (int k = 0; k < word.length - 1; k++) {
                    append(sb, word[k + 1], separator);
                }
                i += word[0].length();
            } else {
                append(sb, toPinyin(str.charAt(i)), separator);
                i++;
            }
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String reading, String separator) {
        if (sb.length() > 0) {
            sb.append(separator);
        }
        sb.append(reading);
    }

    /**
     * The longest dictionary word at start, as {word, reading, reading, ...}, or null.
     */
    private static String[] longestWord(String str, int start) {
        String best = null;
        PinyinDict bestDict = null;
        for (PinyinDict dict : dicts) {
            for (String word : dict.words()) {
                if (str.startsWith(word, start) && (best == null || word.length() > best.length())) {
                    best = word;
                    bestDict = dict;
                }
            }
        }
        if (best == null) {
            return null;
        }
        String[] readings = bestDict.toPinyin(best);
        String[] result = new String[readings.length + 1];
        result[0] = best;
        System.arraycopy(readings, 0, result, 1, readings.length);
        return result;
    }

    /**
     * The dictionaries to read words from.
     */
    public static final class Config {
        private final List<PinyinDict> dicts = new ArrayList<>();

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
