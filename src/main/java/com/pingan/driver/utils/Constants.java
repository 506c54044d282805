package com.pingan.driver.utils;

import java.util.Random;

public class Constants {

    // Codes are handed out in sequence from a random starting point
    private static int EventCode = new Random().nextInt(10000) + 10;
    /**
     * These values depend on declaration order: ReloadCode is always GetCode plus one.
     */
    public static final int GetCode = EventCode++;
    public static final int ReloadCode = EventCode++;
}
