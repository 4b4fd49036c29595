/*
 * An immutable drawer entry: its label, icon resource, type, fragment class, data string and
 * category list. MainActivity reads it to draw the row and to build the opened fragment's
 * arguments.
 */
package com.quamelio.jaipursamachar;

import java.util.ArrayList;

/** One drawer entry: a screen to open (EXTRA) or a section header (SECTION). */
public class NavItem {
    /**
     * Only SECTION is treated specially (bold, and opens nothing); EXTRA and any other value open
     * the fragment.
     */
    public static final int EXTRA = 0;
    public static final int SECTION = 1;

    private String mText;
    private int mDrawable;
    private int mType;
    private Class mFragment;
    private String mData;
    private ArrayList<String> mCategories;

    /**
     * For section headers: no icon (0), and no fragment, data or categories.
     */
    public NavItem(String text, int type) {
        this(text, 0, type, null, null, null);
    }

    /**
     * Categories stay null, so such items pass a null URLS list.
     */
    public NavItem(String text, int drawable, int type, Class fragment, String data) {
        this(text, drawable, type, fragment, data, null);
    }

    public NavItem(String text, int drawable, int type, Class fragment, String data, ArrayList<String> categories) {
        mText = text;
        mDrawable = drawable;
        mType = type;
        mFragment = fragment;
        mData = data;
        mCategories = categories;
    }

    public String getText() {
        return mText;
    }

    public int getDrawable() {
        return mDrawable;
    }

    public int getType() {
        return mType;
    }

    public Class getFragment() {
        return mFragment;
    }

    public String getData() {
        return mData;
    }

    /**
     * This is the stored list itself, not a copy, and it may be null.
     */
    public ArrayList<String> getCategories() {
        return mCategories;
    }
}
