/*
 * Stand-in for the maker's com.work.util library, which no registry serves.
 * Written from the app's callers; only the members they call.
 */
package com.work.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.List;

public class StringUtils {

    /**
     * text with the first occurrence of part in color.
     */
    public static SpannableString getTextHeight(String text, String part, int color) {
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(part);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * text with each of the numbers masked: the first 3 and last 4 digits stay, the rest become *.
     */
    public static CharSequence replace(String text, List<String> numbers) {
        for (String number : numbers) {
            if (number.length() > 7) {
                StringBuilder mask = new StringBuilder(number.substring(0, 3));
                for (int i = 7; i < number.length(); i++) {
                    mask.append('*');
                }
                text = text.replace(number, mask.append(number.substring(number.length() - 4)));
            }
        }
        return text;
    }

    /**
     * Each target in text becomes a link in color: a number reads "number(hint)", and allToken (the
     * last one in text) is shown as hint alone. A tap sets the view's tag to the target, then calls
     * listener.onClick(view). The TextView needs LinkMovementMethod.
     */
    public static CharSequence getClickSpan(String text, List<String> targets, final View.OnClickListener listener,
                                            final int color, String hint, String allToken) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (final String target : targets) {
            boolean all = target.equals(allToken);
            String label = all ? hint : target + "(" + hint + ")";
            int start = all ? builder.toString().lastIndexOf(target) : builder.toString().indexOf(target);
            while (start >= 0) {
                int end = start + target.length();
                // 已成链接的部分不再处理
                if (builder.getSpans(start, end, ClickableSpan.class).length == 0) {
                    builder.replace(start, end, label);
                    end = start + label.length();
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            widget.setTag(target);
                            listener.onClick(widget);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(color);
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = all ? -1 : builder.toString().indexOf(target, end);
            }
        }
        return builder;
    }

    /**
     * The text of src after its n-th last b (all of src if b is not there), with each a taken out.
     * subStr(url, "", "/", 1) is the file name of url.
     */
    public static String subStr(String src, String a, String b, int n) {
        int end = src.length();
        int start = 0;
        for (int i = 0; i < n; i++) {
            int index = src.lastIndexOf(b, end - 1);
            if (index < 0) {
                break;
            }
            start = index + b.length();
            end = index;
        }
        String result = src.substring(start);
        return a.isEmpty() ? result : result.replace(a, "");
    }
}
