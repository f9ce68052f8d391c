/*
 * Stand-in for TinyPinyin: a dictionary of words whose reading differs from the usual reading of
 * their characters.
 */
package com.github.promeg.pinyinhelper;

import java.util.Set;

/**
 * Words with their own readings, such as place names whose characters read otherwise alone.
 */
public interface PinyinDict {
    Set<String> words();

    /**
     * The reading of each character of word, upper case without tones, e.g. {"CHONG", "QING"}.
     */
    String[] toPinyin(String word);
}
