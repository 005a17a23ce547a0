/*
 * Stand-in for the LinearTabStrip of the outside support-tab library, which no registry serves:
 * the linear layout (with dividers) that holds a TabBar's tab views.
 */
package com.v7lin.android.support.tab.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;

public class LinearTabStrip extends LinearLayoutCompat {

    public LinearTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
