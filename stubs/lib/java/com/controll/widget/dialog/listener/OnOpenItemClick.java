/*
 * Stand-in for the maker's com.controll.widget library, which no registry serves.
 */
package com.controll.widget.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOpenItemClick {
    /**
     * position indexes the items shown.
     */
    void onOpenItemClick(AdapterView<?> parent, View view, int position, long id);
}
