/*
 * Single no-argument callback for reporting that selected data has changed.
 */
package com.pingan.driver.inter;

public interface OnSelectDataChangeListener {
    void onChange();
}
