/*
 * Fills a ShopAdapter with one sample item for each holder class and renders the resulting
 * RecyclerView to a PNG. The adapter's listener prints every callback with the item's class and
 * arguments, and addRows builds the items from forms made by the helpers below. After layout, each
 * attached row is clicked so that its reports show in the output. The window is 3200dp tall so
 * that more rows are attached at once; the last printed line compares attached rows with the
 * adapter's item count.
 */
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obnoren.protocol.binary.FormEntity.*;
import com.obnoren.protocol.binary.NdDataConst.FollowType;
import com.obnoren.protocol.binary.NdDataConst.FrameCommentType;
import com.obnoren.protocol.binary.NdDataConst.HeroAreaType;
import com.obnoren.protocol.data.*;
import com.obnoren.protocol.data.item.*;
import com.obnoren.protocol.data.item.TabItem;
import com.obnoren.shop.adapter.ShopAdapter;
import com.obnoren.shop.adapter.impl.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * A shop list with one row of each holder, built from made-up forms; every call of the rows is
 * printed. Saves target/screens/shop.png. Run: mvn -B -Pexamples test -Dtest=ShopExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h3200dp")
public class ShopExample {

    /**
     * Shared prefix of the action strings: callers close it with a number and a parenthesis, as in
     * DO + "3)".
     */
    static final String DO = "ndaction:readuserdo(https://books.example/api?acttype=";

    @Test
    public void showShopList() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every ShopListener callback only prints, so the output lists each call the rows make, in
        // order.
        ShopAdapter adapter = new ShopAdapter(new ShopAdapter.ShopListener() {
            public void scheduleClick(ShopItem item, String href, Object extras) { print("scheduleClick", item, href, extras); }
            public void scheduleUserDo(ShopItem item, String href, Map<String, String> params) { print("scheduleUserDo", item, href, params); }
            public void invokeChanged(ShopItem item, int type) { print("invokeChanged", item, type); }
            public void invokeDeleted(ShopItem item, int flag) { print("invokeDeleted", item, flag); }
            public void invokeAppend(ShopItem item, int flag) { print("invokeAppend", item, flag); }
            public void registerEventReceiver(ShopItem item, String key, String action) { print("registerEventReceiver", item, key, action); }
            public void scrollToVis(ShopItem item, View view) { print("scrollToVis", item, view); }
        });
        addRows(adapter);

        RecyclerView list = new RecyclerView(activity);
        list.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A 2 px gap under every row, over the grey list background, separates the rows.
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
                out.bottom = 2;
            }
        });
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Idling the main looper lets the RecyclerView finish its layout pass, so the rows are
        // attached before the clicks below.
        shadowOf(getMainLooper()).idle();

        // A tap on every row, so the printed calls show what each row reports.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached children are clicked; items below the window have no view and get no
            // click.
            list.getChildAt(i).performClick();
        }

        View bottom = list.getChildAt(list.getChildCount() - 1);
        // The height stops at the last attached row's bottom plus its 2 px decoration, so the
        // empty grey area below is left out; the width is the list's own.
        Bitmap bitmap = Bitmap.createBitmap(list.getWidth(), bottom.getBottom() + 2, Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(bitmap));
        File file = new File("target/screens/shop.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("rows: " + list.getChildCount() + " of " + adapter.getItemCount() + ", saved " + file);
    }

    /**
     * Prints the callback name, the item's simple class name and the arguments; deepToString also
     * expands nested arrays and prints null arguments as null.
     */
    static void print(String call, ShopItem item, Object... args) {
        System.out.println(call + " " + item.getClass().getSimpleName() + " " + Arrays.deepToString(args));
    }

    /**
     * Each addItem call pairs a data item with the holder class that shows it, and rows appear in
     * the order added. Several forms are reused: the banner form twice in one pager, and the book
     * form in the book row and the flower tab. The user header appears in the overflow menu and
     * the header row, and one comment form in both the user comment row and the reply row.
     */
    static void addRows(ShopAdapter adapter) {
        StyleForm1 banner = new StyleForm1();
        banner.href = "https://books.example/banner";
        banner.title = "Summer reading";
        banner.subTitle = "Twenty books for long days";
        // The same banner form is listed twice, so the pager gets two entries.
        adapter.addItem(new ShopBannerData(Arrays.asList(banner, banner), 0), BannerPagerHolder.class);
        adapter.addItem(new SubjectBanner(banner), SubjectBannerHolder.class);

        // This TabItem is written out in full because the single-type import of
        // com.obnoren.protocol.data.item.TabItem takes precedence over the
        // com.obnoren.protocol.data.* import. A plain TabItem here would therefore mean the item
        // class used further down.
        List<com.obnoren.protocol.data.TabItem> titleTabs = Arrays.asList(
                new com.obnoren.protocol.data.TabItem(new TitleText("Hot"), new ShopButton("All hot", "https://books.example/hot")),
                new com.obnoren.protocol.data.TabItem(new TitleText("New")));
        adapter.addItem(new TitleBarItem(titleTabs, false, 0), NormalTitleBarHolder.class);
        adapter.addItem(new RfffTitleBar(null, Arrays.asList(new TitleBarTab(new TabCaption("Books/120")),
                new TitleBarTab(new TabCaption("Fans/8"))), 0), RfffTitleBarHolder.class);

        StyleForm8 book = new StyleForm8();
        book.title = "The Long River";
        // The author part is an HTML anchor inside the text.
        book.bookOtherInfo = "by <a href=\"https://books.example/author\">Li Ming</a>, 12 chapters";
        book.flowerNum = 12;
        book.flowerAction = DO + "3)";
        book.resId = "1001";
        book.oldPandaResType = "5";
        adapter.addItem(new ShopBookData(book), BookDetailHolder.class);

        StyleForm13 line1 = new StyleForm13();
        line1.left = "New chapters every day";
        line1.leftHref = "https://books.example/news";
        StyleForm13 line2 = new StyleForm13();
        line2.left = "Reward your favourite writers";
        // Two lines, only the first with a link, so both the linked and the unlinked form appear.
        adapter.addItem(new ShopBulletinData("News", 2, 300, 3000, Arrays.asList(line1, line2)), BulletinFlipperHolder.class);

        adapter.addItem(new CountDownItem(new CountDownData(600, 100, 130)), CountDownHolder.class);

        adapter.addItem(new HeroReaderItem(hero(1, "Reader One")), HeroReaderHolder.class);
        List<StyleForm10> heroes = new ArrayList<>();
        // Nine rank forms with stars 1 to 9; hero gives each a score, from 990 points for star 1
        // down to 910 for star 9.
        for (int i = 1; i <= 9; i++) {
            heroes.add(hero(i, "Reader " + i));
        }
        adapter.addItem(new HeroReaderPagerItem(2, heroes), HeroReaderPagerHolder.class);
        // The hot-search row reuses a rank form and adds a count text, the hot flag and a search
        // link.
        StyleForm10 hot = hero(2, "river");
        hot.statInfo = "3200 searches";
        hot.isShowHot = true;
        hot.href = "https://books.example/search?q=river";
        adapter.addItem(new HotSearchItem(hot), HotSearchHolder.class);

        StyleForm7 follow = tab("Follow", DO + "14)");
        StyleForm21 header = userHeader();
        StyleForm7 message = tab("Messages", "ndaction:message(1)");
        // The overflow menu holds two entries: the follow tab together with the user header, and
        // the message tab alone.
        adapter.addItem(new OverflowMenuItem(Arrays.<ShopItem>asList(new MenuItem(follow, header), new MenuItem(message))),
                OverflowMenuHolder.class);

        List<StyleForm2> covers = new ArrayList<>();
        // Seven cover forms, each with its own title and link.
        for (int i = 1; i <= 7; i++) {
            StyleForm2 cover = new StyleForm2();
            cover.title = "Book " + i;
            cover.href = "https://books.example/book/" + i;
            covers.add(cover);
        }
        adapter.addItem(new CoverPagerItem(3, covers), RecommendCoverPagerHolder.class);
        StyleForm4 detail = detail(1);
        adapter.addItem(new RecommendDetailItem(detail), RecommendDetailHolder.class);
        // The pager gets detail forms 2 and 3; the single row above uses form 1.
        adapter.addItem(new RecommendDetailPagerItem(Arrays.asList(detail(2), detail(3))), RecommendDetailPagerHolder.class);

        adapter.addItem(new TabItem(tab("Home", "https://books.example/")), TabHomeHolder.class);
        adapter.addItem(new TabItem(tab("Partners", "https://books.example/partners")), TabCooperateHolder.class);
        // The flower tab is also given the book form, and the like tab below is given a comment
        // form that has only an id.
        adapter.addItem(new TabItem(tab("Flower", DO + "3)"), book), TabFlowerEggHolder.class);
        StyleForm9 comment = new StyleForm9();
        comment.commentId = "c1";
        adapter.addItem(new TabItem(tab("Like", DO + "9)"), comment), TabRPRCOHolder.class);

        StyleForm3 top = new StyleForm3();
        top.sortIndex = 1;
        top.left = "river";
        top.leftHref = "https://books.example/search?q=river";
        top.right = "Clear";
        top.rightHref = "https://books.example/clear";
        top.introduce = "Searched 3200 times today";
        adapter.addItem(new TopTxtItem(top, true, null), TopTxtHolder.class);

        // The same header form as in the overflow menu above.
        adapter.addItem(new UserHeaderItem(header, new Rect(0, 8, 0, 0)), UserHeaderHolder.class);

        StyleForm5 msg = new StyleForm5();
        // The text runs over several lines at the 360dp width.
        msg.introduce = "You won the weekly reading prize. The prize is a month of free reading for every "
                + "book in the shop, starting from next Monday. Thank you for reading with us; keep "
                + "reading and more prizes will follow in the weeks to come.";
        adapter.addItem(new WinMsgItem(msg), WinMSGHolder.class);

        StyleForm8 web = new StyleForm8();
        web.resId = "1001";
        // This form carries only a resource id, the same one as the book row.
        adapter.addItem(new ShopCommentHeadData("Comments", FrameCommentType.COMMON_COMMENT, DO + "7)", web), CommentHeadHolder.class);
        StyleForm9 user = comment("Zhao Lei", "Loved the ending, the river scenes are beautiful.");
        // Images from the app's own resources: the run needs no network.
        String image = "android.resource://com.iyunydue.kwdgt/" + com.iyunydue.kwdgt.R.drawable.avatar_placeholder_big;
        user.img = image;
        user.shareImgUrls = new ArrayList<>(Arrays.asList(image, image));
        user.isUp = true;
        adapter.addItem(new ShopCommentData(user, FrameCommentType.COMMON_COMMENT, false), CommentUserHolder.class);
        StyleForm9 bookComment = comment("Chen Yu", "A slow start, but worth it.");
        bookComment.bookHref = "https://books.example/book/1";
        adapter.addItem(new ShopCommentData(bookComment, FrameCommentType.COMMON_COMMENT, false), CommentBookHolder.class);
        // The user comment form again, with the last flag set, for the reply row.
        adapter.addItem(new ShopCommentData(user, FrameCommentType.COMMON_COMMENT, true), CommentReplyHolder.class);

        adapter.addItem(new LoadMoreItem(new OverflowData("https://books.example/more"), false), ListOverflowHolder.class);
        // Two load-more rows: one with a link and the flag off, one with no link and the flag on.
        adapter.addItem(new LoadMoreItem(new OverflowData(null), true), LoadingHolder.class);
    }

    /**
     * Builds a rank-type form; statInfo is 1000 minus ten per star, so star 2 gives "980 points".
     */
    static StyleForm10 hero(int star, String name) {
        StyleForm10 form = new StyleForm10();
        form.heroAreaType = HeroAreaType.HERO_RANK;
        form.heroStar = star;
        form.userAccount = name;
        form.statInfo = (1000 - star * 10) + " points";
        return form;
    }

    /**
     * Fills every field a comment row reads. The id is "c-" plus the name and also ends the
     * comment link. One follow menu and one two-row reply addressed to the commenter are attached.
     */
    static StyleForm9 comment(String name, String content) {
        StyleForm9 form = new StyleForm9();
        form.commentId = "c-" + name;
        form.userName = name;
        form.subTitle = "Lv.5";
        form.content = content;
        form.sourceHtml = "from <a href=\"https://books.example/book/1\">The Long River</a>";
        form.statInfo = "2 hours ago";
        form.msgCount = 2;
        form.upCount = 15;
        form.approveAction = DO + "9)";
        form.rewardCoin = 100;
        form.rewardAction = DO + "5)";
        form.revertAction = DO + "7)";
        form.href = "https://books.example/comment/" + form.commentId;
        form.followType = FollowType.FOLLOW_ADD;
        StyleForm9.FollowMenu follow = new StyleForm9.FollowMenu();
        follow.href = DO + "14)";
        form.followMenus = Arrays.asList(follow);
        StyleForm9.ChildMini reply = new StyleForm9.ChildMini();
        reply.uid = 7;
        reply.userName = "Wang Fang";
        reply.toUserName = name;
        reply.content = "Agreed!";
        reply.maxRows = 2;
        reply.href = DO + "7)";
        form.mulityChildren = Arrays.asList(reply);
        form.moreHtml = "<a href=\"https://books.example/replies\">All 2 replies</a>";
        return form;
    }

    /**
     * A tab form with only a caption and a link; its other fields keep their defaults.
     */
    static StyleForm7 tab(String caption, String href) {
        StyleForm7 form = new StyleForm7();
        form.caption = caption;
        form.href = href;
        return form;
    }

    /**
     * The user header form, with an HTML honour line and two child links.
     */
    static StyleForm21 userHeader() {
        StyleForm21 form = new StyleForm21();
        form.nickName = "Li Ming";
        form.followType = com.obnoren.protocol.binary.NdDataConst.FollowType.FOLLOW_ADD;
        form.honorHtml = "Level <b>7</b> reader";
        StyleForm21.Child books = new StyleForm21.Child();
        books.title = "Books";
        books.href = "https://books.example/user/books";
        StyleForm21.Child fans = new StyleForm21.Child();
        fans.title = "Fans";
        fans.href = "https://books.example/user/fans";
        form.childList = Arrays.asList(books, fans);
        return form;
    }

    /**
     * A recommendation form whose title, sort value and link all carry the given number, so
     * detail(2) links to book 2.
     */
    static StyleForm4 detail(int sort) {
        StyleForm4 form = new StyleForm4();
        form.title = "Recommended book " + sort;
        form.subTitle = "by Wang Fang";
        form.introduce = "A story of a family by the river over three generations.";
        form.sort = sort;
        form.rightInfo = "8.9";
        form.rewardCoin = "300";
        form.rewardActionHref = DO + "1)";
        form.href = "https://books.example/book/" + sort;
        return form;
    }
}
