/*
 * Checks that getSpelling writes Chinese as lower-case pinyin without separators, keeps Latin
 * letters and digits, and turns null or empty input into an empty string.
 */
package com.pingan.driver.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CharacterParserTest {

    @Test
    public void chineseBecomesPinyinOthersStayAndNullIsEmpty() {
        CharacterParser parser = new CharacterParser();
        assertEquals("wangjingli", parser.getSpelling("王经理"));
        assertEquals("Annazhao2", parser.getSpelling("Anna赵2"));
        assertEquals("lv", parser.getSpelling("吕"));
        assertEquals("", parser.getSpelling(null));
        assertEquals("", parser.getSpelling(""));
    }
}
