/*
 * Binds one row of each clickable kind, taps its views and compares the strings the harness
 * recorded. Each test therefore fixes which listener method a tap reaches, and with which item
 * class, href and extras. Most taps are expected to go through scheduleClick with the row's href.
 * Rows whose action is a read user-do report invokeChanged with a type code instead. The overflow
 * menu runs its other entries through scheduleUserDo. Each test has its own harness, so the call
 * list starts empty.
 */
package com.obnoren.shop.adapter.impl;

import static com.obnoren.shop.adapter.impl.ShopHarness.form7;
import static com.obnoren.shop.adapter.impl.ShopHarness.list;
import static com.obnoren.shop.adapter.impl.ShopHarness.userDo;
import static com.obnoren.shop.adapter.impl.ShopHarness.view;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iyunydue.kwdgt.R;
import com.obnoren.protocol.binary.FormEntity.*;
import com.obnoren.protocol.binary.NdDataConst.*;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Taps on rows reach the listener with the item and the href or type. */
@RunWith(RobolectricTestRunner.class)
public class RowClickTest {

    private final ShopHarness shop = new ShopHarness();

    @Test
    public void topTxtRowSendsLeftTextAsKeywordAndRightTextItsHref() {
        // A tap on the row sends the left href and puts the left text in the extras under
        // data_keyword. The right text has its own click, which sends the right href with an empty
        // keyword.
        StyleForm3 form = new StyleForm3();
        form.left = "river";
        form.leftHref = "https://s.example/q";
        form.right = "Clear";
        form.rightHref = "https://s.example/clear";
        TopTxtHolder holder = shop.bind(new TopTxtItem(form, false, null), TopTxtHolder.class);
        holder.itemView.performClick();
        assertEquals("scheduleClick TopTxtItem https://s.example/q {data_keyword=river}", shop.last());
        view(holder, R.id.right_text).performClick();
        assertEquals("scheduleClick TopTxtItem https://s.example/clear {data_keyword=}", shop.last());
    }

    @Test
    public void bannerRowsAndHotSearchOpenTheirHref() {
        StyleForm1 banner = new StyleForm1();
        banner.href = "https://b.example/1";
        // The subject banner and the banner pager share one form, so their calls carry the same
        // href and differ only in item class.
        shop.bind(new SubjectBanner(banner), SubjectBannerHolder.class).itemView.performClick();
        // The pager's page views are children of the view pager; child 0 is the page for the only
        // form.
        BannerPagerHolder pager = shop.bind(new ShopBannerData(list(banner), 0), BannerPagerHolder.class);
        ((ViewGroup) view(pager, R.id.viewpager)).getChildAt(0).performClick();
        StyleForm10 hot = new StyleForm10();
        hot.href = "https://b.example/hot";
        shop.bind(new HotSearchItem(hot), HotSearchHolder.class).itemView.performClick();
        assertEquals(list("scheduleClick SubjectBanner https://b.example/1 null",
                "scheduleClick ShopBannerData https://b.example/1 null",
                "scheduleClick HotSearchItem https://b.example/hot null"), shop.calls);
    }

    @Test
    public void bookDetailButtonsReportFavoriteAndFlower() {
        // The flower action is a FLOWER read user-do built by the harness. The favorite tap is
        // expected to report 2 and the praise tap 3 through invokeChanged.
        StyleForm8 book = new StyleForm8();
        book.flowerAction = userDo(FrameUserDoType.FLOWER);
        book.flowerNum = 12;
        BookDetailHolder holder = shop.bind(new ShopBookData(book), BookDetailHolder.class);
        view(holder, R.id.favorite).performClick();
        view(holder, R.id.praise).performClick();
        assertEquals(list("invokeChanged ShopBookData 2", "invokeChanged ShopBookData 3"), shop.calls);
    }

    @Test
    public void recommendDetailOpensBookRewardAndReportsAutoPay() {
        // The form gives the row three targets. The row opens href. The reward icon opens the
        // reward href with is_zheng_wen taken from isZhengWen. The right info, whose action is an
        // AUTO_PAY user-do, reports invokeChanged with 15 instead of opening anything.
        StyleForm4 form = new StyleForm4();
        form.href = "https://b.example/book";
        form.rewardActionHref = "https://b.example/reward";
        form.isZhengWen = true;
        form.rightInfo = "Auto pay";
        form.rightAction = userDo(FrameUserDoType.AUTO_PAY);
        RecommendDetailHolder holder = shop.bind(new RecommendDetailItem(form), RecommendDetailHolder.class);
        holder.itemView.performClick();
        view(holder, R.id.reward_icon).performClick();
        view(holder, R.id.right_info).performClick();
        assertEquals(list("scheduleClick RecommendDetailItem https://b.example/book null",
                "scheduleClick RecommendDetailItem https://b.example/reward {is_zheng_wen=true}",
                "invokeChanged RecommendDetailItem 15"), shop.calls);
    }

    @Test
    public void heroAvatarBulletinLineAndCoverOpenTheirHref() {
        StyleForm10 hero = new StyleForm10();
        hero.heroAreaType = HeroAreaType.HERO_RANK;
        hero.userAccount = "Reader";
        hero.userNameHref = "https://u.example/1";
        // Tapping the avatar opens the hero form's user-name href.
        view(shop.bind(new HeroReaderItem(hero), HeroReaderHolder.class), R.id.avatar).performClick();
        StyleForm13 line = new StyleForm13();
        line.left = "News";
        line.leftHref = "https://n.example/1";
        // The bulletin's only line becomes the flipper's first child, and its tap sends the line's
        // left href.
        BulletinFlipperHolder bulletin = shop.bind(new ShopBulletinData("", 0, 300, 3000, list(line)), BulletinFlipperHolder.class);
        ((ViewGroup) view(bulletin, R.id.flipper)).getChildAt(0).performClick();
        StyleForm2 cover = new StyleForm2();
        cover.href = "https://c.example/1";
        // The click is taken by the slot holding the cover image, which is the image's parent, not
        // by the image itself.
        RecommendCoverPagerHolder covers = shop.bind(new CoverPagerItem(1, list(cover)), RecommendCoverPagerHolder.class);
        ((View) view(covers, R.id.book_cover).getParent()).performClick();
        assertEquals(list("scheduleClick HeroReaderItem https://u.example/1 null",
                "scheduleClick ShopBulletinData https://n.example/1 null",
                "scheduleClick CoverPagerItem https://c.example/1 null"), shop.calls);
    }

    @Test
    public void overflowMenuReportsFollowAndRunsOtherEntries() {
        // The header's follow type decides the caption: the follow entry has an empty caption but
        // is expected to show "Friends" for FOLLOW_EACH.
        StyleForm21 header = new StyleForm21();
        header.followType = FollowType.FOLLOW_EACH;
        MenuItem follow = new MenuItem(form7("", userDo(FrameUserDoType.CHAT_FOLLOW)), header);
        MenuItem message = new MenuItem(form7("Messages", "ndaction:message(1)"));
        // The cast makes the list a List<ShopItem>, so it fits the overflow item's constructor.
        OverflowMenuHolder holder = shop.bind(new OverflowMenuItem(list((ShopItem) follow, message)), OverflowMenuHolder.class);
        ViewGroup strip = (ViewGroup) view(holder, R.id.tab_strip);
        assertEquals("Friends", ((TextView) strip.getChildAt(0).findViewById(R.id.text)).getText().toString());
        // The follow entry reports invokeChanged with 14 against its own MenuItem. The message
        // entry, whose href is not a user-do, runs through scheduleUserDo against the overflow
        // item with empty params.
        strip.getChildAt(0).performClick();
        strip.getChildAt(1).performClick();
        assertEquals(list("invokeChanged MenuItem 14", "scheduleUserDo OverflowMenuItem ndaction:message(1) {}"), shop.calls);
        // Tapping an entry that runs an action leaves its tab unselected.
        assertEquals(false, strip.getChildAt(1).isSelected());
    }

    @Test
    public void userHeaderTabOpensChildHref() {
        // The header has one child, so the strip holds a single tab whose tap sends the child's
        // href with null extras.
        StyleForm21 header = new StyleForm21();
        StyleForm21.Child child = new StyleForm21.Child();
        child.title = "Fans";
        child.href = "https://u.example/fans";
        header.childList = list(child);
        UserHeaderHolder holder = shop.bind(new UserHeaderItem(header, null), UserHeaderHolder.class);
        ((ViewGroup) view(holder, R.id.tab_strip)).getChildAt(0).performClick();
        assertEquals(list("scheduleClick UserHeaderItem https://u.example/fans null"), shop.calls);
    }
}
