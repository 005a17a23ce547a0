/*
 * Gives the tests a real RecyclerView inside a Robolectric activity, backed by a ShopAdapter whose
 * listener is the harness itself. Every callback a row makes becomes one line of text in calls. A
 * test binds an item with bind, which appends it to the adapter, runs the main looper and returns
 * the holder at the new last position. Taps on that holder then add lines, which the test reads
 * through calls or last. Items pile up in the one adapter, so positions and call counts grow over
 * a test.
 */
package com.obnoren.shop.adapter.impl;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obnoren.protocol.binary.FormEntity.StyleForm7;
import com.obnoren.protocol.binary.NdDataConst.FrameUserDoType;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.shop.adapter.ShopAdapter;
import com.obnoren.shop.adapter.ShopHolder;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** A shop list whose listener writes down each call as "call ItemClass arg arg". */
class ShopHarness implements ShopAdapter.ShopListener {

    final List<String> calls = new ArrayList<>();
    /**
     * setup drives the activity through its start-up lifecycle so that it can host and lay out
     * views.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final ShopAdapter adapter = new ShopAdapter(this);
    final RecyclerView list = new RecyclerView(activity);

    ShopHarness() {
        // Without a layout manager the RecyclerView creates no holders, and without being the
        // content view it is never laid out. In either case findViewHolderForAdapterPosition would
        // find nothing.
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
    }

    <H extends ShopHolder> H bind(ShopItem item, Class<H> holderClass) {
        adapter.addItem(item, holderClass);
        // The adapter change is handled on the main looper; idling it lets the list lay out and
        // bind the new row before it is looked up.
        idle();
        return holderClass.cast(holder(adapter.getItemCount() - 1));
    }

    ShopHolder holder(int position) {
        // Returns null when no holder is laid out for that position.
        return (ShopHolder) list.findViewHolderForAdapterPosition(position);
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static String userDo(FrameUserDoType type) {
        // Builds a read user-do href that carries the type's value twice as the acttype pair.
        // ShopRulesTest checks that this form parses back to the same type.
        return "ndaction:readuserdo(https://books.example/api?id=1&acttype=" + type.value + "," + type.value + ")";
    }

    static StyleForm7 form7(String caption, String href) {
        StyleForm7 form = new StyleForm7();
        form.caption = caption;
        form.href = href;
        return form;
    }

    static View view(ShopHolder holder, int id) {
        return holder.itemView.findViewById(id);
    }

    String last() {
        // Returns null instead of throwing when nothing has been recorded yet.
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    private void add(String call, ShopItem item, Object... args) {
        StringBuilder sb = new StringBuilder(call).append(' ').append(item.getClass().getSimpleName());
        for (Object arg : args) {
            // A Bundle's keys are copied into a TreeMap, and any other map is copied into one too.
            // Extras therefore print in sorted key order, for example "{data_bookid=1001,
            // data_img=..., data_restype=5, data_title=River}".
            if (arg instanceof Bundle) {
                Map<String, Object> map = new TreeMap<>();
                for (String key : ((Bundle) arg).keySet()) {
                    map.put(key, ((Bundle) arg).get(key));
                }
                arg = map;
            }
            // A null argument prints as "null" through StringBuilder.append(Object), which is how
            // absent extras show up in expected strings.
            sb.append(' ').append(arg instanceof Map ? new TreeMap<>((Map<?, ?>) arg) : arg);
        }
        calls.add(sb.toString());
    }

    @Override
    public void scheduleClick(ShopItem item, String href, Object extras) {
        add("scheduleClick", item, href, extras);
    }

    @Override
    public void scheduleUserDo(ShopItem item, String href, Map<String, String> params) {
        add("scheduleUserDo", item, href, params);
    }

    @Override
    public void invokeChanged(ShopItem item, int type) {
        add("invokeChanged", item, type);
    }

    @Override
    public void invokeDeleted(ShopItem item, int flag) {
        add("invokeDeleted", item, flag);
    }

    @Override
    public void invokeAppend(ShopItem item, int flag) {
        add("invokeAppend", item, flag);
    }

    @Override
    public void registerEventReceiver(ShopItem item, String key, String action) {
        add("registerEventReceiver", item, key, action);
    }

    @Override
    public void scrollToVis(ShopItem item, View view) {
        // Only the item is recorded; the view argument is left out of the line.
        add("scrollToVis", item);
    }

    static <T> List<T> list(T... items) {
        // Arrays.asList gives a fixed-size list. List equality compares elements across
        // implementations, so the result can be compared directly with calls.
        return Arrays.asList(items);
    }
}
