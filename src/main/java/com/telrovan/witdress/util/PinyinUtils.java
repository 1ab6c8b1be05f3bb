/*
 * Turns a string into lowercase initials: each character above 128 becomes the first letter of its
 * first pinyin reading, ASCII is kept, then non-word characters are stripped, so "张三 a-b" gives
 * "zsab".
 */
package com.telrovan.witdress.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    public static String getPinyinInitials(String str) {
        StringBuffer pinYinStr = new StringBuffer();
        char[] newChar = str.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char aNewChar : newChar) {
            if (aNewChar > 128) {
                try {
                    String[] pys = PinyinHelper.toHanyuPinyinStringArray(aNewChar, defaultFormat);
                    // Characters with no pinyin reading return null and are dropped.
                    if (pys != null) {
                        pinYinStr.append(pys[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinYinStr.append(aNewChar);
            }
        }
        // \W removes all but letters, digits and underscore, so spaces and hyphens vanish.
        return pinYinStr.toString().replaceAll("\\W", "").trim();
    }
}
