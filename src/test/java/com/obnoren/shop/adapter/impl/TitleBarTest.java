/*
 * Robolectric tests that bind title bar items through ShopHarness, tap a tab and, after idle(),
 * check that the item holds the new selected index and that the row bound again at position 0
 * shows it. Each test checks the initial state first, so a failure separates binding from click
 * handling.
 */
package com.obnoren.shop.adapter.impl;

import static com.obnoren.shop.adapter.impl.ShopHarness.idle;
import static com.obnoren.shop.adapter.impl.ShopHarness.list;
import static com.obnoren.shop.adapter.impl.ShopHarness.view;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iyunydue.kwdgt.R;
import com.obnoren.protocol.data.*;
import com.obnoren.protocol.data.item.RfffTitleBar;
import com.obnoren.protocol.data.item.TitleBarItem;
import com.obnoren.shop.adapter.ShopHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Title bars: a tab the user selects is stored in the item and the row is bound again.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets a fresh harness and
     * recorded calls never carry over.
     */
    private final ShopHarness shop = new ShopHarness();

    /**
     * Tab views are the strip's children in tab order, so child N is tab N.
     */
    private static ViewGroup strip(ShopHolder holder) {
        return (ViewGroup) view(holder, R.id.tab_strip);
    }

    @Test
    public void normalTitleBarStoresTheSelectionAndItsOverflowFollowsTheTab() {
        TitleBarItem item = new TitleBarItem(list(
                new TabItem(new TitleText("Hot"), new ShopButton("All hot", "https://t.example/hot")),
                new TabItem(new TitleText("New"), new ShopButton("All new", "https://t.example/new"))), false, 0);
        ShopHolder holder = shop.bind(item, NormalTitleBarHolder.class);
        TextView overflow = (TextView) view(holder, R.id.overflow);
        assertEquals("All hot", overflow.getText().toString());
        assertEquals(true, strip(holder).getChildAt(0).isSelected());

        // After the click the row is looked up again with shop.holder(0) rather than reusing
        // holder, since the checks are on the row as bound again.
        strip(holder).getChildAt(1).performClick();
        idle();
        assertEquals(1, item.getSelectedIndex());
        ShopHolder rebound = shop.holder(0);
        assertEquals(true, strip(rebound).getChildAt(1).isSelected());
        assertEquals(false, strip(rebound).getChildAt(0).isSelected());
        TextView reboundOverflow = (TextView) view(rebound, R.id.overflow);
        assertEquals("All new", reboundOverflow.getText().toString());
        reboundOverflow.performClick();
        // The recorded call carries the second tab's link, showing the overflow button now acts
        // for the selected tab, not the first.
        assertEquals("scheduleClick TitleBarItem https://t.example/new null", shop.last());
    }

    @Test
    public void rfffTitleBarSplitsCaptionsAndStoresTheSelection() {
        RfffTitleBar item = new RfffTitleBar(null, list(new TitleBarTab(new TabCaption("Books/12")),
                new TitleBarTab(new TabCaption("Fans"))), 0);
        ShopHolder holder = shop.bind(item, RfffTitleBarHolder.class);
        View fans = strip(holder).getChildAt(1);
        // "Fans" has no slash in its caption, and its sub caption shows "0".
        assertEquals("0", ((TextView) fans.findViewById(R.id.sub_caption)).getText().toString());
        fans.performClick();
        idle();
        assertEquals(1, item.getSelectedIndex());
        assertEquals(true, strip(shop.holder(0)).getChildAt(1).isSelected());
    }
}
