/*
 * Binds tab cells of several holder kinds and taps them. The call each tap makes depends on the
 * user-do type of the tab's href. Flower, egg and commend report a change. Share and comment
 * replies go through scheduleUserDo with extras built from the sub form. An href that is not a
 * user-do is simply opened. Each tap adds a new row to the same harness, so shop.calls keeps every
 * earlier call of the test.
 */
package com.obnoren.shop.adapter.impl;

import static com.obnoren.shop.adapter.impl.ShopHarness.form7;
import static com.obnoren.shop.adapter.impl.ShopHarness.list;
import static com.obnoren.shop.adapter.impl.ShopHarness.userDo;
import static com.obnoren.shop.adapter.impl.ShopHarness.view;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.iyunydue.kwdgt.R;
import com.obnoren.protocol.binary.FormEntity.*;
import com.obnoren.protocol.binary.NdDataConst.FrameUserDoType;
import com.obnoren.protocol.data.item.TabItem;
import com.obnoren.shop.adapter.ShopHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Tab cells: what a tap does follows the user-do type of the tab's href.
 */
@RunWith(RobolectricTestRunner.class)
public class TabHolderTest {

    private final ShopHarness shop = new ShopHarness();

    /**
     * Binds a tab captioned "Tab" with the given href and optional sub forms, clicks the whole
     * cell, and returns the last recorded call.
     */
    private String tap(Class<? extends ShopHolder> holder, String href, StyleForm... subForms) {
        shop.bind(new TabItem(form7("Tab", href), subForms), holder).itemView.performClick();
        return shop.last();
    }

    /**
     * A book sub form whose fields the share tap is expected to copy into data_* params.
     */
    private static StyleForm8 book() {
        StyleForm8 book = new StyleForm8();
        book.title = "River";
        book.img = "https://i.example/1.png";
        book.resId = "1001";
        book.oldPandaResType = "5";
        book.hasFlower = true;
        return book;
    }

    @Test
    public void flowerAndEggReportChangedAndShareSendsTheBook() {
        assertEquals("invokeChanged TabItem 3", tap(TabFlowerEggHolder.class, userDo(FrameUserDoType.FLOWER), book()));
        // The egg tap reports its change even without a sub form.
        assertEquals("invokeChanged TabItem 4", tap(TabFlowerEggHolder.class, userDo(FrameUserDoType.EGG)));
        String share = userDo(FrameUserDoType.SHARE);
        // The params print sorted by key because the harness copies the map into a TreeMap.
        assertEquals("scheduleUserDo TabItem " + share
                + " {data_bookid=1001, data_img=https://i.example/1.png, data_restype=5, data_title=River}",
                tap(TabFlowerEggHolder.class, share, book()));
    }

    @Test
    public void tabsWithoutUserDoOpenTheirHref() {
        assertEquals("scheduleClick TabItem https://t.example/ null", tap(TabFlowerEggHolder.class, "https://t.example/"));
        assertEquals("scheduleClick TabItem https://t.example/h null", tap(TabHomeHolder.class, "https://t.example/h"));
        assertEquals("scheduleClick TabItem https://t.example/c null", tap(TabCooperateHolder.class, "https://t.example/c"));
    }

    @Test
    public void commentTabsRegisterTheEventAndPassItsAction() {
        StyleForm9 comment = new StyleForm9();
        comment.commentId = "c7";
        String reply = userDo(FrameUserDoType.REVERT_COMMENT);
        // A reply to comment c7 first registers an event receiver keyed COMMENT_c7. It then passes
        // the same action string to scheduleUserDo under event_action_comment. Asserting the whole
        // list fixes that order.
        tap(TabRPRCOHolder.class, reply, comment);
        assertEquals(list("registerEventReceiver TabItem COMMENT_c7 com.obnoren.event.COMMENT_c7",
                "scheduleUserDo TabItem " + reply + " {event_action_comment=com.obnoren.event.COMMENT_c7}"), shop.calls);
        // A COMMEND tap on the same comment reports a change with 9 instead of a user-do.
        assertEquals("invokeChanged TabItem 9", tap(TabRPRCOHolder.class, userDo(FrameUserDoType.COMMEND), comment));
    }

    @Test
    public void rprcoShowsTheIconOfItsType() {
        StyleForm9 voted = new StyleForm9();
        voted.hasUpVote = true;
        // A comment the user has already voted up shows the cancel-praise selector. The
        // Robolectric shadow reports which resource the drawable was created from.
        ShopHolder praise = shop.bind(new TabItem(form7("12", userDo(FrameUserDoType.COMMEND)), voted), TabRPRCOHolder.class);
        assertEquals(R.drawable.shop_rprco_praise_cancel_selector,
                Shadows.shadowOf(((android.widget.ImageView) view(praise, R.id.left_image)).getDrawable()).getCreatedFromResId());
        ShopHolder plain = shop.bind(new TabItem(form7("More", "https://t.example/")), TabRPRCOHolder.class);
        // With an href that is not a user-do, the left icon area is gone.
        assertEquals(View.GONE, view(plain, R.id.left).getVisibility());
    }

}
