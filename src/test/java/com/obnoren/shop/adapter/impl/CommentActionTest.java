/*
 * Binds StyleForm9 comments through ShopHarness into CommentBookHolder, acts on the views, and
 * compares what shop.calls and shop.last recorded. The fixture and the text lookup come from
 * CommentRowTest, and reply() is shared back with it. Dialog steps go through confirm(), which
 * clicks and then idles so the posted action is recorded before the assert.
 */
package com.obnoren.shop.adapter.impl;

import static com.obnoren.shop.adapter.impl.CommentRowTest.comment;
import static com.obnoren.shop.adapter.impl.CommentRowTest.text;
import static com.obnoren.shop.adapter.impl.ShopHarness.idle;
import static com.obnoren.shop.adapter.impl.ShopHarness.list;
import static com.obnoren.shop.adapter.impl.ShopHarness.userDo;
import static com.obnoren.shop.adapter.impl.ShopHarness.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.iyunydue.kwdgt.R;
import com.obnoren.protocol.binary.FormEntity.StyleForm9;
import com.obnoren.protocol.binary.NdDataConst.FollowType;
import com.obnoren.protocol.binary.NdDataConst.FrameCommentType;
import com.obnoren.protocol.binary.NdDataConst.FrameUserDoType;
import com.obnoren.protocol.data.item.ShopCommentData;
import com.obnoren.shop.adapter.ShopHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/**
 * What taps on the comment rows do: follow menus, replies and deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActionTest {

    private final ShopHarness shop = new ShopHarness();

    /**
     * A reply by uid 7 whose name carries bold markup and whose content carries a link; both
     * appear as plain text once bound. self decides whether a long press offers deletion.
     */
    static StyleForm9.ChildMini reply(String name, boolean self) {
        StyleForm9.ChildMini child = new StyleForm9.ChildMini();
        child.uid = 7;
        child.userName = "<b>" + name + "</b>";
        child.toUserName = "Zhao";
        child.content = "Agreed <a href=\"https://l.example/\">link</a>";
        child.maxRows = 2;
        child.isSelf = self;
        child.href = "ndaction:reply()";
        child.deletedAction = "ndaction:delete()";
        return child;
    }

    private static StyleForm9.FollowMenu menu(String title, String href) {
        StyleForm9.FollowMenu menu = new StyleForm9.FollowMenu();
        menu.title = title;
        menu.href = href;
        return menu;
    }

    private ShopHolder bind(StyleForm9 form) {
        return shop.bind(new ShopCommentData(form, FrameCommentType.COMMON_COMMENT, false), CommentBookHolder.class);
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void oneFollowMenuRunsOnTapAndItsLabelFollowsTheType() {
        StyleForm9 form = comment();
        form.followType = FollowType.FOLLOW_EACH;
        form.followMenus = list(menu("", userDo(FrameUserDoType.CHAT_FOLLOW)));
        ShopHolder holder = bind(form);
        // An empty title with FOLLOW_EACH is labelled "Friends", and the tap records invokeChanged
        // with 14.
        assertEquals("Friends", text(holder, R.id.btn_menu_follow));
        view(holder, R.id.btn_menu_follow).performClick();
        assertEquals("invokeChanged ShopCommentData 14", shop.last());
        // A menu with its own title shows that title instead.
        form.followMenus = list(menu("Report", "ndaction:report()"));
        assertEquals("Report", text(bind(form), R.id.btn_menu_follow));
    }

    @Test
    public void twoFollowMenusOpenAChooserThatRunsTheChoice() {
        StyleForm9 form = comment();
        form.followType = FollowType.FOLLOW_EARLY;
        form.followMenus = list(menu("", userDo(FrameUserDoType.CHAT_FOLLOW)), menu("Report", "ndaction:report()"));
        view(bind(form), R.id.btn_menu_follow).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With FOLLOW_EARLY, the empty-titled menu is listed as "Cancel follow".
        assertEquals("[Cancel follow, Report]", Arrays.toString(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(1);
        // The chosen menu's href is scheduled with null extras.
        assertEquals("scheduleUserDo ShopCommentData ndaction:report() null", shop.last());
    }

    @Test
    public void repliesLinkTheirNamesAndATapRepliesToAnother() {
        StyleForm9 form = comment();
        form.mulityChildren = list(reply("Wang", false));
        form.moreHtml = "<a href=\"https://m.example/\">All replies</a>";
        ShopHolder holder = bind(form);
        View first = ((ViewGroup) view(holder, R.id.reply_list)).getChildAt(0);
        // The bound text is name@toUserName：content, with the markup removed.
        assertEquals("Wang@Zhao：Agreed link", text(holder, R.id.text));
        assertEquals(View.VISIBLE, view(holder, R.id.reply_more).getVisibility());
        first.performClick();
        // A tap scrolls the row into view and registers a receiver named after uid 7. It then
        // schedules the reply href with the comment id, the event action and the target user as
        // extras.
        assertEquals(list("scrollToVis ShopCommentData",
                "registerEventReceiver ShopCommentData COMMENT_7 com.obnoren.event.COMMENT_7",
                "scheduleUserDo ShopCommentData ndaction:reply() {comment_id=c1, event_action_comment=com.obnoren.event.COMMENT_7,"
                        + " to_user_id=7, to_user_name=Wang}"), shop.calls);

        form.mulityChildren = null;
        // With no replies, the whole reply block is gone.
        assertEquals(View.GONE, view(bind(form), R.id.reply_info).getVisibility());
    }

    @Test
    public void longPressesAskAndDeleteOwnReplyOrTheComment() {
        StyleForm9 form = comment();
        form.mulityChildren = list(reply("Wang", false), reply("Me", true));
        form.deletedAction = "ndaction:delete()";
        ShopHolder holder = bind(form);
        // Another user's reply does not handle a long press.
        assertEquals(false, ((ViewGroup) view(holder, R.id.reply_list)).getChildAt(0).performLongClick());
        ((ViewGroup) view(holder, R.id.reply_list)).getChildAt(1).performLongClick();
        confirm();
        holder.itemView.performLongClick();
        confirm();
        // The own reply at index 1 reports (1 << 16) | 1, that is 65536 + 1 = 65537, and the
        // comment itself reports 0, each after a confirmed dialog.
        assertEquals(list("invokeDeleted ShopCommentData " + ((1 << 16) | 1), "invokeDeleted ShopCommentData 0"), shop.calls);
    }
}
