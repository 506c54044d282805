/*
 * Checks DateUtil's formatters against each other by round trips through getLongTime, and checks
 * how they handle null and text that is not a date.
 */
package com.pingan.driver.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void formatsReadEachOtherBackAndNullIsTolerated() {
        // Month and day are 1-based and zero-padded: (2020, 3, 5) gives 2020-03-05.
        String day = DateUtil.getYYYMMDDForStr(2020, 3, 5);
        assertEquals("2020-03-05", day);
        assertEquals(day, DateUtil.getYYYY_MM_DD(DateUtil.getLongTime(day)));
        assertEquals("08:07", DateUtil.getHHmm(DateUtil.getLongTime(day + " 08:07")));
        // getMM_dd accepts both a bare date and a date with a time.
        assertEquals("03-05 03-05", DateUtil.getMM_dd(day) + " " + DateUtil.getMM_dd(day + " 08:07:09"));
        assertEquals("03-05 08:07", DateUtil.getMM_DD_HH_mm(day + " 08:07:09"));
        // 班次按钟点比较：20:00 晚于 06:00
        assertTrue(DateUtil.getLongTime("20:00") > DateUtil.getLongTime("06:00"));

        assertEquals("", DateUtil.getMM_dd(null) + DateUtil.getMM_DD_HH_mm(null));
        // Text that doesn't parse, such as 明天, comes back unchanged from getMM_dd, while
        // getLongTime falls back to the current time.
        assertEquals("明天", DateUtil.getMM_dd("明天"));
        assertTrue(Math.abs(DateUtil.getLongTime(null) - System.currentTimeMillis()) < 1000);
        assertTrue(Math.abs(DateUtil.getLongTime("明天") - System.currentTimeMillis()) < 1000);
    }
}
