/*
 * Stand-in for the ViewRecycler of the outside support-widget library, which no registry serves:
 * a pool of views kept for reuse, by view type.
 */
package com.v7lin.android.support.widget;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayDeque;

public class ViewRecycler {

    private final SparseArray<ArrayDeque<View>> pools = new SparseArray<>();

    /**
     * A kept view of this type, or null when none is kept.
     */
    public View obtain(int type) {
        ArrayDeque<View> pool = pools.get(type);
        return pool != null ? pool.poll() : null;
    }

    public void recycle(int type, View view) {
        ArrayDeque<View> pool = pools.get(type);
        if (pool == null) {
            pool = new ArrayDeque<>();
            pools.put(type, pool);
        }
        pool.push(view);
    }
}
