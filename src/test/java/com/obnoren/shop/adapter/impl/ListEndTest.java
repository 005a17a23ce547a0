/*
 * Checks the two rows at the end of a list through the recording harness. A loading row asks for
 * the next page when it is bound idle, and after a failure only when tapped. An overflow row
 * either opens its "see more" href or loads more when tapped. One harness serves a whole test, so
 * the call counts asserted across successive binds are running totals, not counts per row.
 */
package com.obnoren.shop.adapter.impl;

import static com.obnoren.shop.adapter.impl.ShopHarness.list;
import static com.obnoren.shop.adapter.impl.ShopHarness.view;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.iyunydue.kwdgt.R;
import com.obnoren.protocol.data.OverflowData;
import com.obnoren.protocol.data.item.LoadMoreItem;
import com.obnoren.shop.adapter.ShopHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rows at the end of a list: loading the next page and "see more".
 */
@RunWith(RobolectricTestRunner.class)
public class ListEndTest {

    private final ShopHarness shop = new ShopHarness();

    /**
     * Reads the row's status text, which the tests compare before and after a tap.
     */
    private static String desc(ShopHolder holder) {
        return ((TextView) view(holder, R.id.desc)).getText().toString();
    }

    @Test
    public void loadingAppendsWhenBoundIdleAndAfterAFailureOnlyOnTap() {
        // An item that is neither failed nor loading is expected to request the next page just by
        // being bound, recorded with flag 0.
        shop.bind(new LoadMoreItem(new OverflowData(null), true), LoadingHolder.class);
        assertEquals(list("invokeAppend LoadMoreItem 0"), shop.calls);

        LoadMoreItem failed = new LoadMoreItem(new OverflowData(null), true);
        failed.setLoadFailed(true);
        // A failed item must not append on bind, so the total stays at 1 from the first row until
        // the retry view is tapped.
        ShopHolder holder = shop.bind(failed, LoadingHolder.class);
        assertEquals(1, shop.calls.size());
        assertEquals("Loading failed, tap to retry", desc(holder));
        view(holder, R.id.loading).performClick();
        assertEquals(2, shop.calls.size());
        assertEquals("Loading…", desc(holder));

        // An item already marked loading is bound without a further append, so the total stays at
        // 2.
        LoadMoreItem loading = new LoadMoreItem(new OverflowData(null), true);
        loading.setLoading(true);
        shop.bind(loading, LoadingHolder.class);
        assertEquals(2, shop.calls.size());
    }

    @Test
    public void overflowShowsSeeMoreLoadingOrLoadMore() {
        // A non-null overflow href turns the row into a "see more" link, and its tap passes that
        // href with null extras instead of appending.
        ShopHolder seeMore = shop.bind(new LoadMoreItem(new OverflowData("https://m.example/"), true), ListOverflowHolder.class);
        assertEquals("See more", desc(seeMore));
        seeMore.itemView.performClick();
        assertEquals("scheduleClick LoadMoreItem https://m.example/ null", shop.last());

        // With a null href and true as the second argument, the row shows only the loading text.
        assertEquals("Loading…", desc(shop.bind(new LoadMoreItem(new OverflowData(null), true), ListOverflowHolder.class)));

        // With false as the second argument, the row waits for a tap, which both switches the text
        // to loading and appends with flag 0.
        ShopHolder loadMore = shop.bind(new LoadMoreItem(new OverflowData(null), false), ListOverflowHolder.class);
        assertEquals("Load more", desc(loadMore));
        loadMore.itemView.performClick();
        assertEquals("Loading…", desc(loadMore));
        assertEquals("invokeAppend LoadMoreItem 0", shop.last());
    }
}
