/*
 * Builds the row texts for one picker column. year and month decide which month and day lists
 * apply, and caltype chooses Gregorian numbering or lunar names from a Cnongli instance. Nothing
 * is cached, so each call rebuilds the list, and an unknown type yields an empty list.
 */
package com.telrovan.witdress.widget.timesroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间选择器 (popTimesel) 每一列的文字。type 为列的种类：0 年 (1921 起)，1 月，2 日，3 时，4 分，
 * 5 秒，6 年周，7 星期，8 天数 (时长)，9 之前/之后。The row index is the value popTimesel reads
 * back: year - 1921, month - 1, day - 1, the hour, the minute, week - 1, Monday = 0, days, 0 before
 * and 1 after.
 * <p>
 * eCHINA gives the lunar calendar for columns 0-2: year is then a lunar year, and month the
 * position of a month in it (from 1, a leap month taking its own place, see Cnongli). A text
 * starting with "-" is shown in red by ScrollTexts without the "-"; leap months use it. Hours end
 * with ":", which ScrollTexts reads as a number.
 */
public class getSCdata {

    public enum ECaltype {
        eENGLISH, eCHINA
    }

    /**
     * Row 0 is FIRST_YEAR, so row r stands for FIRST_YEAR + r.
     */
    private static final int FIRST_YEAR = 1921;
    private static final int LAST_YEAR = 2100;

    private Cnongli mCnongli = new Cnongli();

    public List<String> getDatas(int type, int year, int month, ECaltype caltype) {
        List<String> datas = new ArrayList<>();
        switch (type) {
            case 0://年
                for (int y = FIRST_YEAR; y <= LAST_YEAR; y++) {
                    // Lunar rows join the number and its sexagenary name, e.g. "1921辛酉"; Gregorian
                    // rows read "1921年".
                    datas.add(caltype == ECaltype.eCHINA ? y + mCnongli.yearName(y) : y + "年");
                }
                break;
            case 1://月
                if (caltype == ECaltype.eCHINA) {
                    for (int i = 1; i <= mCnongli.monthCount(year); i++) {
                        String name = mCnongli.monthName(year, i);
                        // The leading "-" marks the leap month for ScrollTexts; e.g. a year with a
                        // leap fourth month gets 13 rows, with "-闰四月" at row 4.
                        datas.add(name.startsWith("闰") ? "-" + name : name);
                    }
                } else {
                    for (int i = 1; i <= 12; i++) {
                        datas.add(i + "月");
                    }
                }
                break;
            case 2://日
                if (caltype == ECaltype.eCHINA) {
                    // month is clamped to the year's month count, so a month 13 carried over from
                    // a leap year into a 12-month year reads month 12 instead of going past the
                    // year.
                    int days = mCnongli.monthDays(year, Math.min(month, mCnongli.monthCount(year)));
                    for (int i = 1; i <= days; i++) {
                        datas.add(mCnongli.dayName(i));
                    }
                } else {
                    // Here month is Gregorian 1 to 12, and solarMonthDays gives 28 to 31 rows.
                    for (int i = 1; i <= solarMonthDays(year, month); i++) {
                        datas.add(i + "日");
                    }
                }
                break;
            case 3://时
                for (int i = 0; i < 24; i++) {
                    datas.add(addbu0(i) + ":");
                }
                break;
            case 4://分
            case 5://秒
                for (int i = 0; i < 60; i++) {
                    datas.add(addbu0(i));
                }
                break;
            case 6://年周
                for (int i = 1; i <= 53; i++) {
                    datas.add("第" + i + "周");
                }
                break;
            case 7://星期
                String[] weeks = new String[]{"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
                for (String w : weeks) {
                    datas.add(w);
                }
                break;
            case 8://天数
                // There are 366 rows, from 0 to 365, so the row index equals the number of days.
                for (int i = 0; i <= 365; i++) {
                    datas.add(i + "天");
                }
                break;
            case 9://方向
                datas.add("之前");
                datas.add("之后");
                break;
        }
        return datas;
    }

    private static int solarMonthDays(int year, int month) {
        if (month == 2) {
            // Gregorian leap rule: 2024 and 2000 give 29, while 1900 gives 28.
            return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
        }
        return (month == 4 || month == 6 || month == 9 || month == 11) ? 30 : 31;
    }

    private static String addbu0(int inum) {
        // Pads to two digits, e.g. 7 gives "07" and 45 stays "45".
        return (inum < 10 ? "0" : "") + inum;
    }
}
