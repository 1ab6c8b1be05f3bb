/*
 * Converts between Gregorian and lunar dates by counting days from the first lunar day of 1900. A
 * lunar year's length is the sum of its month lengths, read from the packed per-year table through
 * leapMonth and monthDays. e2c walks forward year by year, then month by month, until the
 * remaining count fits, and c2e adds the same lengths back up. All counts are whole UTC days from
 * toEpochDay, so the device's time zone cannot shift a date.
 */
package com.telrovan.witdress.widget.timesroll;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 公历与农历互换，范围为农历 1900 年正月初一 (1900-01-31) 到 2100 年腊月。
 * <p>
 * A lunar month is given by its position in the lunar year: a leap month takes its own place
 * right after the month it repeats, so a year has 12 or 13 months. This is how the month column of
 * popTimesel is filled (getSCdata), so e2c returns zero-based rows (mmonthn, mdayn) and c2e takes
 * the one-based positions (row + 1).
 */
public class Cnongli {

    /**
     * 农历 1900-2100 年数据，每年一个数：低 4 位为闰月月份 (0 无闰月)；第 5-16 位 (0x8000 为正月，
     * 0x10 为腊月) 为 1 表示该月大 (30 天)，0 为小 (29 天)；0x10000 为 1 表示闰月为大月。
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900-1909
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910-1919
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920-1929
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930-1939
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940-1949
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950-1959
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960-1969
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970-1979
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980-1989
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990-1999
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000-2009
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010-2019
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020-2029
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030-2039
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040-2049
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050-2059
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060-2069
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070-2079
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080-2089
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090-2099
            0x0d520 // 2100
    };

    /**
     * LUNAR_INFO[year - MIN_YEAR] is valid only for years in this range.
     */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    /**
     * 1900-01-31 (农历 1900 年正月初一) counted in days from 1970-01-01.
     */
    private static final long BASE_DAY = toEpochDay(1900, 1, 31);

    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_NAMES = {"初一", "初二", "初三", "初四", "初五", "初六", "初七",
            "初八", "初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九",
            "二十", "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    public static class enongli {
        public int myearn;//农历年
        public int mmonthn;//月在农历年中的位置，从 0 起 (闰月单占一位)
        public int mdayn;//日，从 0 起 (0 为初一)
        public String mtitle;//显示文字，如 "甲辰年正月初一"、"甲辰年闰二月初一"
    }

    /**
     * 公历转农历
     */
    public enongli e2c(int year, int month, int day) {
        // The offset is negative for dates before the table start, which skips both loops and
        // lands in the range check below. Example: 1900-01-31 gives offset 0, so the result is
        // year 1900, month row 0, day row 0, titled "庚子年正月初一".
        long offset = toEpochDay(year, month, day) - BASE_DAY;
        int y = MIN_YEAR;
        // y <= MAX_YEAR is tested first, so yearDays is never asked for a year past the table; a
        // date beyond the last lunar year leaves y at MAX_YEAR + 1 and is rejected below.
        while (y <= MAX_YEAR && offset >= yearDays(y)) {
            offset -= yearDays(y);
            y++;
        }
        if (offset < 0 || y > MAX_YEAR) {
            throw new IllegalArgumentException("超出农历范围: " + year + "-" + month + "-" + day);
        }
        int index = 0;
        // monthDays takes one-based positions, hence index + 1; a leap month is passed over as a
        // month of its own.
        while (offset >= monthDays(y, index + 1)) {
            offset -= monthDays(y, index + 1);
            index++;
        }
        enongli res = new enongli();
        res.myearn = y;
        res.mmonthn = index;
        res.mdayn = (int) offset;
        // offset is now below the month's 29 or 30 days, so it indexes DAY_NAMES directly.
        res.mtitle = yearName(y) + "年" + monthName(y, index + 1) + DAY_NAMES[(int) offset];
        return res;
    }

    /**
     * 农历转公历：month 为月在农历年中的位置 (从 1 起，闰月单占一位)，day 从 1 起。
     * Returns the time in milliseconds of 00:00 local time on that Gregorian date.
     */
    public long c2e(int year, int month, int day) {
        if (year < MIN_YEAR || year > MAX_YEAR) {
            throw new IllegalArgumentException("超出农历范围: " + year);
        }
        // day - 1 because day 1 of the first month of MIN_YEAR is BASE_DAY itself; whole earlier
        // years and then earlier months of the target year are added on. Only the year is checked,
        // so month and day are used as given.
        long days = BASE_DAY + day - 1;
        for (int y = MIN_YEAR; y < year; y++) {
            days += yearDays(y);
        }
        for (int i = 1; i < month; i++) {
            days += monthDays(year, i);
        }
        // The day count is turned into a date in UTC, then that date is rebuilt at local midnight,
        // so the result is 00:00 in the device's zone rather than 00:00 UTC.
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.setTimeInMillis(days * 86400000L);
        GregorianCalendar local = new GregorianCalendar();
        local.clear();
        local.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        return local.getTimeInMillis();
    }

    /**
     * 农历年的月数，12 或 13 (有闰月)
     */
    public int monthCount(int year) {
        return leapMonth(year) == 0 ? 12 : 13;
    }

    /**
     * 农历年第 index 个月 (从 1 起，闰月单占一位) 的天数
     */
    public int monthDays(int year, int index) {
        // Example with leap = 4: index 5 is the leap month and reads bit 0x10000, and index 6 is
        // the fifth month and reads 0x10000 >> 5. Without a leap month, index n reads 0x10000 >>
        // n, so index 1 uses 0x8000 and index 12 uses 0x10.
        int leap = leapMonth(year);
        if (leap != 0 && index == leap + 1) {
            return (LUNAR_INFO[year - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
        }
        int month = (leap != 0 && index > leap) ? index - 1 : index;
        return (LUNAR_INFO[year - MIN_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    /**
     * 农历年第 index 个月 (从 1 起) 的名称，闰月前加 "闰"
     */
    public String monthName(int year, int index) {
        int leap = leapMonth(year);
        // Uses the same position mapping as monthDays; with leap = 4, index 5 gives "闰四月" and
        // index 6 gives "五月".
        if (leap != 0 && index == leap + 1) {
            return "闰" + MONTH_NAMES[leap - 1];
        }
        return MONTH_NAMES[((leap != 0 && index > leap) ? index - 1 : index) - 1];
    }

    /**
     * day is one-based here, unlike mdayn.
     */
    public String dayName(int day) {
        return DAY_NAMES[day - 1];
    }

    /**
     * 干支纪年，如 2024 为 "甲辰"
     */
    public String yearName(int year) {
        // Offsets count from the year 4, so 1900 gives (1896 % 10, 1896 % 12) = (6, 0), which is
        // "庚子"; the 10- and 12-character cycles together repeat every 60 years.
        return "" + GAN.charAt((year - 4) % 10) + ZHI.charAt((year - 4) % 12);
    }

    private int leapMonth(int year) {
        return LUNAR_INFO[year - MIN_YEAR] & 0xf;
    }

    private int yearDays(int year) {
        int sum = 0;
        for (int i = 1; i <= monthCount(year); i++) {
            sum += monthDays(year, i);
        }
        return sum;
    }

    /**
     * Cleared fields give exact UTC midnight, so the division leaves no remainder and stays exact
     * for negative values before 1970, such as BASE_DAY.
     */
    private static long toEpochDay(int year, int month, int day) {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month - 1, day);
        return utc.getTimeInMillis() / 86400000L;
    }
}
