package com.telrovan.witdress.widget;

import com.telrovan.witdress.model.PerAddrInfo;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return comparePinyin((PerAddrInfo) o1, (PerAddrInfo) o2);
	}

	/**
	 * 比较两个联系人的拼音大小，"@" 和 "#" 单独处理
	 */
	public int comparePinyin(PerAddrInfo s1, PerAddrInfo s2) {
        // Equal pinyins compare 0. "#" sorts before every other pinyin and "@" after every other.
        // All else falls back to String.compareTo.
        if (s1.getPer_pinyin().equals(s2.getPer_pinyin())) return 0;
        if (!s1.getPer_pinyin().equals("@") && !s2.getPer_pinyin().equals("#"))
        {
            if (!s1.getPer_pinyin().equals("#") && !s2.getPer_pinyin().equals("@"))
            {
                return s1.getPer_pinyin().compareTo(s2.getPer_pinyin());
            }
            return -1;
        }
        return 1;
	}
}
