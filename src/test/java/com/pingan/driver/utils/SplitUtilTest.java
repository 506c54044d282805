/*
 * Checks that getNumbersMobile picks only the 11-digit mobile numbers out of free text, and that
 * the lists it returns accept additions even for null or empty input.
 */
package com.pingan.driver.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SplitUtilTest {

    @Test
    public void mobilesAsTheyStandInAChangeableList() {
        String text = "天河店13700000012,陈生 13900000002；座机02012345678 卡号1380000000123";
        List<String> numbers = SplitUtil.getNumbersMobile(text);
        // The landline starts with 0 and is not taken; the card number starts like a mobile but
        // has 13 digits.
        assertEquals(Arrays.asList("13700000012", "13900000002"), numbers);
        // 调用者往列表里追加
        numbers.add("all");
        assertTrue(SplitUtil.getNumbersMobile(null).isEmpty());
        SplitUtil.getNumbersMobile("").add("all");
    }
}
