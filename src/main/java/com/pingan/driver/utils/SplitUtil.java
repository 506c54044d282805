package com.pingan.driver.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds mobile numbers inside free text such as addresses and driver messages.
 */
public class SplitUtil {

    // 11位手机号，前后不能紧挨其它数字
    private static final Pattern MOBILE = Pattern.compile("(?<!\\d)1\\d{10}(?!\\d)");

    /**
     * Each number as it stands in text, in order. The list is a new ArrayList that callers may
     * change; null or empty text gives an empty list.
     */
    public static List<String> getNumbersMobile(String text) {
        List<String> numbers = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = MOBILE.matcher(text);
            while (matcher.find()) {
                numbers.add(matcher.group());
            }
        }
        return numbers;
    }
}
