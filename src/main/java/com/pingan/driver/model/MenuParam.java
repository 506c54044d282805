/*
 * Holds one menu row: icon and title resource ids, an optional text value, at most one action (an
 * Intent or a Fragment) and a reminder flag. Each constructor fills a subset of fields and leaves
 * the rest at 0, null or false. Consumers choose a row's behaviour from which fields are set.
 */
package com.pingan.driver.model;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class MenuParam {

    private int icon, sicon, title;
    private String value;
    private Intent intent;
    private Fragment fragment;
    private boolean remind;

    public MenuParam(int title, String value) {
        this.title = title;
        this.value = value;
    }

    public MenuParam(int icon, int title) {
        this.icon = icon;
        this.title = title;
    }

    /**
     * The only constructor that sets the secondary icon. Note the argument order: icon, sicon,
     * title.
     */
    public MenuParam(int icon, int sicon, int title, String value) {
        this.icon = icon;
        this.title = title;
        this.sicon = sicon;
        this.value = value;
    }

    public MenuParam(int icon, int title, String value) {
        this.icon = icon;
        this.title = title;
        this.value = value;
    }

    public MenuParam(int icon, int title, Intent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }

    public MenuParam(int icon, int title, Fragment fragment) {
        this.icon = icon;
        this.title = title;
        this.fragment = fragment;
    }

    public int getSicon() {
        return sicon;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public Intent getIntent() {
        return intent;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean getRemind() {
        return remind;
    }

    /**
     * Returns this so the call can be chained onto a constructor.
     */
    public MenuParam setRemind(boolean remind) {
        this.remind = remind;
        return this;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
