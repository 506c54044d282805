/*
 * Stand-in for QuickSideBar's OnQuickSideBarTouchListener, which no registry serves.
 */
package com.bigkoo.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
    /**
     * The letter under the finger changed: its index in the letters and its centre's y in the bar.
     */
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
