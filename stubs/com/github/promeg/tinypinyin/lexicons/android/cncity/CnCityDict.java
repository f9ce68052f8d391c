/*
 * Stand-in for TinyPinyin's Chinese city lexicon: place names read otherwise than their
 * characters' first readings.
 */
package com.github.promeg.tinypinyin.lexicons.android.cncity;

import android.content.Context;

import com.github.promeg.pinyinhelper.PinyinDict;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Place names whose characters have several readings, with the reading the place takes.
 */
public final class CnCityDict implements PinyinDict {
    private static CnCityDict instance;
    private final Map<String, String[]> words = new LinkedHashMap<>();

    private CnCityDict() {
        // This stub knows only the place names listed here, while the real TinyPinyin city lexicon
        // covers far more of them.
        String[] entries = {
                "重庆 CHONG QING", "长沙 CHANG SHA", "长春 CHANG CHUN", "长治 CHANG ZHI", "长安 CHANG AN",
                "长宁 CHANG NING", "长江 CHANG JIANG",
                "厦门 XIA MEN", "蚌埠 BENG BU", "六安 LU AN", "丽水 LI SHUI", "丽江 LI JIANG",
                "乐山 LE SHAN", "乐清 YUE QING", "番禺 PAN YU", "单县 SHAN XIAN", "东阿 DONG E",
                "莘县 SHEN XIAN", "黄陂 HUANG PI", "铅山 YAN SHAN", "台州 TAI ZHOU"
        };
        for (String entry : entries) {
            String[] parts = entry.split(" ");
            String[] readings = new String[parts.length - 1];
            System.arraycopy(parts, 1, readings, 0, readings.length);
            words.put(parts[0], readings);
        }
    }

    /**
     * The context is ignored in this stub; the real lexicon uses it to read its word list from the
     * app's assets.
     */
    public static synchronized CnCityDict getInstance(Context context) {
        if (instance == null) {
            instance = new CnCityDict();
        }
        return instance;
    }

    @Override
    public Set<String> words() {
        return words.keySet();
    }

    @Override
    public String[] toPinyin(String word) {
        return words.get(word);
    }
}
