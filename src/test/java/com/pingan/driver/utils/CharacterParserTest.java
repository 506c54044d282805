package com.pingan.driver.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CharacterParserTest {

    @Test
    public void chineseBecomesPinyinOthersStayAndNullIsEmpty() {
        CharacterParser parser = new CharacterParser();
        assertEquals("wangjingli", parser.getSelling("王经理"));
        assertEquals("Annazhao2", parser.getSelling("Anna赵2"));
        assertEquals("lv", parser.getSelling("吕"));
        assertEquals("", parser.getSelling(null));
        assertEquals("", parser.getSelling(""));
    }
}
