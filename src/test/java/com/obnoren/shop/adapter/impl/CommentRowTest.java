/*
 * Binds comments and comment heads through ShopHarness into CommentUserHolder, CommentHeadHolder
 * and CommentReplyHolder, then checks which parts show and what they hold. comment() is the shared
 * fixture, also used by CommentActionTest, and each test changes only the fields it is about.
 * shown() reduces a row to one string of texts and visibility marks, so several parts are compared
 * in a single assert.
 */
package com.obnoren.shop.adapter.impl;

import static com.obnoren.shop.adapter.impl.ShopHarness.list;
import static com.obnoren.shop.adapter.impl.ShopHarness.userDo;
import static com.obnoren.shop.adapter.impl.ShopHarness.view;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iyunydue.kwdgt.R;
import com.obnoren.protocol.binary.FormEntity.StyleForm8;
import com.obnoren.protocol.binary.FormEntity.StyleForm9;
import com.obnoren.protocol.binary.NdDataConst.FrameCommentType;
import com.obnoren.protocol.binary.NdDataConst.FrameUserDoType;
import com.obnoren.protocol.data.item.ShopCommentData;
import com.obnoren.protocol.data.item.ShopCommentHeadData;
import com.obnoren.shop.adapter.ShopHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

/**
 * What the comment rows show: parts, counters, share images, head icons and reply rows.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentRowTest {

    /**
     * Points at a drawable packed in the app, so avatar and share images load from local
     * resources.
     */
    static final String IMAGE = "android.resource://com.iyunydue.kwdgt/" + R.drawable.avatar_placeholder_small;

    private final ShopHarness shop = new ShopHarness();

    /**
     * The counters are set so each rule shows: two replies, a praise action with no praise count,
     * and 100 reward coins with no reward action.
     */
    static StyleForm9 comment() {
        StyleForm9 form = new StyleForm9();
        form.commentId = "c1";
        form.img = IMAGE;
        form.userName = "Zhao";
        form.subTitle = "Lv.5";
        form.content = "Hello";
        form.maxRows = 3;
        form.sourceHtml = "from <a href=\"https://b.example/1\">River</a>";
        form.statInfo = "2 hours ago";
        form.msgCount = 2;
        form.approveAction = userDo(FrameUserDoType.COMMEND);
        form.rewardCoin = 100;
        return form;
    }

    private ShopHolder bind(StyleForm9 form, FrameCommentType type) {
        return shop.bind(new ShopCommentData(form, type, false), CommentUserHolder.class);
    }

    static String text(ShopHolder holder, int id) {
        return ((TextView) view(holder, id)).getText().toString();
    }

    /**
     * A visible TextView adds its text, any other visible view adds "+", and a GONE or INVISIBLE
     * view adds "-", all joined by spaces.
     */
    private static String shown(ShopHolder holder, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            View v = view(holder, id);
            sb.append(v.getVisibility() == View.VISIBLE ? v instanceof TextView ? ((TextView) v).getText() : "+" : "-").append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void userCommentShowsItsPartsAndCountersThatArePositiveOrActive() {
        ShopHolder holder = bind(comment(), FrameCommentType.COMMON_COMMENT);
        // The left avatar is an image, so it shows as "+".
        assertEquals("+ Zhao Lv.5 Hello from River 2 hours ago", shown(holder, R.id.left, R.id.author, R.id.author_info,
                R.id.content, R.id.from, R.id.time));
        // The content is allowed five lines even though form.maxRows is 3.
        assertEquals(5, ((TextView) view(holder, R.id.content)).getMaxLines());
        // reply 2, praise 0 with its action, reward 100 without one
        assertEquals("- 100 0 2 -", shown(holder, R.id.head_tip, R.id.reward, R.id.praise, R.id.reply, R.id.ticket));
    }

    @Test
    public void aNoteCommentBoundIntoAUsedRowShowsItsOwnContent() {
        ShopHolder holder = bind(comment(), FrameCommentType.COMMON_COMMENT);
        StyleForm9 note = comment();
        note.content = "My note";
        // Adds the note as item 1 and rebinds the same holder at that position, as happens to a
        // recycled row.
        shop.adapter.addItem(new ShopCommentData(note, FrameCommentType.NOTE_COMMENT, false), CommentUserHolder.class);
        shop.adapter.onBindViewHolder(holder, 1);
        assertEquals("My note", shown(holder, R.id.content));
    }

    @Test
    public void rewardAndTicketCommentsShowOneCountAndTheDetailPageNone() {
        // A reward comment shows a "Rewards" tip and only the reward count; a ticket comment shows
        // "Tickets" and puts the same 100 in the ticket slot.
        assertEquals("Rewards 100 - - -", shown(bind(comment(), FrameCommentType.REWARD_COMMENT),
                R.id.head_tip, R.id.reward, R.id.praise, R.id.reply, R.id.ticket));
        assertEquals("Tickets - - - 100", shown(bind(comment(), FrameCommentType.TICKET_COMMENT),
                R.id.head_tip, R.id.reward, R.id.praise, R.id.reply, R.id.ticket));
        StyleForm9 detail = comment();
        detail.isCommentDetail = true;
        // On a comment detail page, the whole counter row is gone.
        assertEquals(View.GONE, view(bind(detail, FrameCommentType.COMMON_COMMENT), R.id.comment_info).getVisibility());
    }

    @Test
    public void shareImagesTakeThreeQuartersOrThreeCellsAndATapShowsThem() {
        StyleForm9 one = comment();
        one.shareImgUrls = new ArrayList<>(list(IMAGE));
        ShopHolder holder = bind(one, FrameCommentType.COMMON_COMMENT);
        android.content.res.Resources res = holder.itemView.getResources();
        // One image takes three quarters of the width left after the margin, and its height is
        // three quarters of that width; with 800 px left it is 600 x 450.
        int with = res.getDisplayMetrics().widthPixels - res.getDimensionPixelOffset(R.dimen.item_shop_comment_share_img_urls_ext);
        ViewGroup.LayoutParams lp = ((ViewGroup) view(holder, R.id.shareImgs)).getChildAt(0).getLayoutParams();
        assertEquals(with * 3 / 4 + "x" + with * 3 / 4 * 3 / 4, lp.width + "x" + lp.height);

        StyleForm9 two = comment();
        // Without an avatar, the dimension for rows without the left part applies.
        two.img = null;
        two.shareImgUrls = new ArrayList<>(list("a", "b"));
        ViewGroup cells = (ViewGroup) view(bind(two, FrameCommentType.COMMON_COMMENT), R.id.shareImgs);
        with = res.getDisplayMetrics().widthPixels - res.getDimensionPixelOffset(R.dimen.item_shop_comment_share_img_urls_ext_without_left);
        // The cells split the width into three after two dividers: with 700 px and 5 px dividers,
        // (700 - 10) / 3 = 230.
        int cell = (with - 2 * res.getDimensionPixelOffset(R.dimen.item_shop_comment_share_img_urls_divider)) / 3;
        assertEquals(3, cells.getChildCount());
        assertEquals(cell, cells.getChildAt(2).getLayoutParams().width);
        // Two images still lay out three cells; the unused third is INVISIBLE, so it keeps its
        // width.
        assertEquals(View.INVISIBLE, cells.getChildAt(2).getVisibility());
        cells.getChildAt(1).performClick();
        // A tap sends the tapped index together with the full url list.
        assertEquals("scheduleClick ShopCommentData ndaction:showimgs() {share_img_index=1, share_img_urls=[a, b]}", shop.last());
    }

    @Test
    public void headShowsTheIconOfItsTypeAndRunsItsUserDoWithTheWebExtras() {
        StyleForm8 web = new StyleForm8();
        web.resId = "1001";
        web.oldPandaResType = "5";
        web.isZhengWen = true;
        // The head's event name is DETAIL_WEB_ plus resId, and the user-do extras carry
        // oldPandaResType as data_restype and isZhengWen as is_zheng_wen.
        ShopHolder holder = shop.bind(new ShopCommentHeadData("Rewards", FrameCommentType.REWARD_COMMENT, "ndaction:x()", web),
                CommentHeadHolder.class);
        android.widget.ImageView image = (android.widget.ImageView) view(holder, R.id.image);
        assertEquals(R.drawable.shop_ic_comment_head_reward, Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());
        image.performClick();
        assertEquals(list("registerEventReceiver ShopCommentHeadData DETAIL_WEB_1001 com.obnoren.event.DETAIL_WEB_1001",
                "scheduleUserDo ShopCommentHeadData ndaction:x() {data_restype=5, event_action_comment="
                        + "com.obnoren.event.DETAIL_WEB_1001, is_zheng_wen=true}"), shop.calls);
        ShopHolder note = shop.bind(new ShopCommentHeadData("Notes", FrameCommentType.NOTE_COMMENT, "ndaction:x()"), CommentHeadHolder.class);
        // A note head keeps the space for its icon but hides the icon.
        assertEquals(View.INVISIBLE, view(note, R.id.image).getVisibility());
    }

    @Test
    public void replyRowShowsTheFirstReplyWithTheAskedSpace() {
        StyleForm9 form = comment();
        form.mulityChildren = list(CommentActionTest.reply("Wang", false), CommentActionTest.reply("Li", false));
        // The final true asks for the extra bottom space; only the first of the two replies is
        // shown.
        ShopHolder spaced = shop.bind(new ShopCommentData(form, FrameCommentType.COMMON_COMMENT, true), CommentReplyHolder.class);
        assertEquals("Wang@Zhao：Agreed link", text(spaced, R.id.text));
        assertEquals(spaced.itemView.getResources().getDimensionPixelOffset(R.dimen.item_shop_comment_reply_list_space_tb_ext),
                ((ViewGroup.MarginLayoutParams) view(spaced, R.id.text).getLayoutParams()).bottomMargin);
        ShopHolder plain = shop.bind(new ShopCommentData(form, FrameCommentType.COMMON_COMMENT, false), CommentReplyHolder.class);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) view(plain, R.id.text).getLayoutParams()).bottomMargin);
    }

    @Test
    public void counterShowsWhenPositiveOrActive() {
        CommentHolder holder = shop.bind(new ShopCommentData(comment(), FrameCommentType.COMMON_COMMENT, false), CommentUserHolder.class);
        // A zero count shows a counter only when an action is given, while a positive count shows
        // one even with an empty action.
        assertEquals(false, holder.checkValid(0, null));
        assertEquals(true, holder.checkValid(0, "ndaction:x()"));
        assertEquals(true, holder.checkValid(3, ""));
    }
}
