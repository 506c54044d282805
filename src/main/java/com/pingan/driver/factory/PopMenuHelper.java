package com.pingan.driver.factory;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

/**
 * A popup menu of one menu resource, anchored to a view. It is built on the first showMenu and
 * re-shown afterwards.
 */
public class PopMenuHelper {

    private final int mMenuRes;
    private final View mAnchor;
    private final PopupMenu.OnMenuItemClickListener mListener;
    private PopupMenu mPopupMenu;

    public PopMenuHelper(int menuRes, View anchor, PopupMenu.OnMenuItemClickListener listener) {
        mMenuRes = menuRes;
        mAnchor = anchor;
        mListener = listener;
    }

    public void showMenu(Activity activity) {
        if (mPopupMenu == null) {
            mPopupMenu = new PopupMenu(activity, mAnchor);
            mPopupMenu.inflate(mMenuRes);
            mPopupMenu.setOnMenuItemClickListener(mListener);
        }
        mPopupMenu.show();
    }
}
