/*
 * Shows a text on TextPageView and answers the PageChangeListener calls of that view and of the
 * reading menu by moving, re-splitting or reporting pages. onCreate reads the extras and shows the
 * local file from the intent data, if there is one. For an online book, it asks ChapterPageLoader
 * on a worker thread for a chapter, whose downloaded file then replaces the text. After each page
 * change, onPageEnd refreshes the separate status bar. Bookmarks are page numbers kept in
 * SharedPreferences under a key built from book key, book id and chapter, and the loader is closed
 * and released when the activity is destroyed.
 */
package com.cloud.reader.bookread.text;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.cloud.base.log.Logger;
import com.cloud.reader.BaseActivity;
import com.cloud.reader.bookread.text.status.PageChangeListener;
import com.cloud.reader.bookread.text.status.StatusBarView;
import com.cloud.reader.setting.ReadSettings;
import com.cloud.reader.setting.settingpopmenu.ReaderMenuPopup;
import com.cloud.reader.setting.theme.ThemeManager;
import com.cloud.reader.util.DensityUtils;
import com.cloud.reader.zone.novelzone.ChapterPageLoader;
import com.iyunydue.kwdgt.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * 文本阅读界面：打开 intent 数据中的文本文件，分页显示。
 * The launcher. Extras bookKey, bookId and resType go to the reading menu. With bookId (an online
 * book) it opens chapter chapterIndex (default 1) through ChapterPageLoader and shows it.
 */
public class TextViewerActivity extends BaseActivity implements PageChangeListener {

    private TextPageView pageView;
    private StatusBarView statusBar;
    private ReaderMenuPopup menuPopup;
    private String bookKey;
    private String bookId;
    /**
     * Only passed on to the reading menu; 0 when the extra is absent.
     */
    private int resType;
    // 在线书当前显示的章节
    private int chapterIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_viewer);
        pageView = (TextPageView) findViewById(R.id.page_view);
        statusBar = (StatusBarView) findViewById(R.id.status_bar);
        pageView.setPageChangeListener(this);
        pageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu();
            }
        });
        Intent intent = getIntent();
        bookKey = intent.getStringExtra("bookKey");
        bookId = intent.getStringExtra("bookId");
        resType = intent.getIntExtra("resType", 0);
        Uri uri = intent.getData();
        // Without a bookKey extra, the file URI string becomes the key, so bookmarks of local
        // files are still kept per file.
        if (bookKey == null && uri != null) {
            bookKey = uri.toString();
        }
        // With no intent data, both title and text are empty, giving one empty page.
        pageView.setText(uri == null ? "" : title(uri), uri == null ? "" : read(uri));
        // Called directly because setText does not go through setPage, so otherwise the status bar
        // would not get its first update.
        onPageEnd();
        if (!TextUtils.isEmpty(bookId)) {
            // setBook comes before openChapter, which downloads through the same loader instance.
            ChapterPageLoader.getInstance(this).setBook(this, bookId, null);
            openChapter(intent.getIntExtra("chapterIndex", 1), false);
        }
    }

    /**
     * 在线书：在后台线程下载第 index 章；isOffset 为 false 时它成为当前章并显示出来
     */
    private void openChapter(final int index, final boolean isOffset) {
        final ChapterPageLoader loader = ChapterPageLoader.getInstance(this);
        new Thread() {
            @Override
            public void run() {
                // The download runs off the main thread. The file is read, still on the worker,
                // only after a successful download of a chapter meant to be shown, and the view is
                // then updated on the UI thread.
                if (loader.openChapter(index, isOffset) && !isOffset) {
                    final Uri chapter = Uri.fromFile(new File(loader.getLocalPath()));
                    final String text = read(chapter);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // chapterIndex changes only here, after a chapter is put on the page,
                            // so bookmarks and the next automatic chapter follow what is on
                            // screen.
                            chapterIndex = index;
                            pageView.setText(title(chapter), text);
                            onPageEnd();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 章节名：文件名去掉扩展名
     */
    private static String title(Uri uri) {
        String name = String.valueOf(uri.getLastPathSegment());
        int dot = name.lastIndexOf('.');
        // Examples: "book.txt" gives "book", ".txt" keeps its name because the dot is at 0, and a
        // URI with no path segment gives "null".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private String read(Uri uri) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A failure is logged, and whatever bytes were read so far are returned, possibly none.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.e(e);
        }
        // Decoded as UTF-8; removing \r turns Windows line ends into the \n that TextPageView
        // splits paragraphs on.
        return new String(out.toByteArray(), StandardCharsets.UTF_8).replace("\r", "");
    }

    private void openMenu() {
        // Created once, on the first open; its click listener handles only the night mode item and
        // the bookmark item.
        if (menuPopup == null) {
            menuPopup = new ReaderMenuPopup(this, this, bookKey, bookId, resType);
            menuPopup.setMenuClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.text_menu_item_3: {
                            ThemeManager theme = ThemeManager.getInstance();
                            theme.setNightMode(TextViewerActivity.this,
                                    !theme.isNightMode(TextViewerActivity.this));
                            // A theme switch changes colours, so the page is re-split and the
                            // status bar refreshed.
                            onChange(ChangeType.schemeChange);
                            break;
                        }
                        case R.id.text_menu_overflow_item_book_mark: {
                            toggleBookMark();
                            break;
                        }
                        // 其他菜单项在这里没有动作
                        default: {
                            break;
                        }
                    }
                }
            });
        }
        // Runs before show so the bookmark item matches the current page; showBookMark needs
        // menuPopup, which exists from here on.
        showBookMark();
        menuPopup.syncProgress(true);
        menuPopup.show();
    }

    /**
     * 书签保存在 SharedPreferences 中：每本书（在线书每一章）一组页码
     */
    private SharedPreferences bookMarks() {
        return getSharedPreferences("bookmarks", MODE_PRIVATE);
    }

    private String bookMarkKey() {
        // Example: bookKey "k", no bookId and chapter 0 give "k_null_0", so a local file keeps one
        // set of pages and each online chapter keeps its own.
        return bookKey + "_" + bookId + "_" + chapterIndex;
    }

    private Set<String> bookMarkPages() {
        // A copy, because the set that getStringSet returns must not be changed in place.
        return new HashSet<>(bookMarks().getStringSet(bookMarkKey(), new HashSet<String>()));
    }

    private void toggleBookMark() {
        Set<String> pages = bookMarkPages();
        String page = String.valueOf(pageView.getPage());
        // remove returns false when the page was not marked, and the page is then added, so one
        // call toggles the mark.
        if (!pages.remove(page)) {
            pages.add(page);
        }
        bookMarks().edit().putStringSet(bookMarkKey(), pages).apply();
        showBookMark();
    }

    private void showBookMark() {
        if (bookMarkPages().contains(String.valueOf(pageView.getPage()))) {
            menuPopup.setBookMarkAdded();
        } else {
            menuPopup.setBookMarkRemoved();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            openMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        ChapterPageLoader.getInstance(this).close();
        ChapterPageLoader.release();
        super.onDestroy();
    }

    @Override
    public void onReset() {
        // setPage also reports onPageEnd, so the status bar follows the reset.
        pageView.setPage(0);
    }

    @Override
    public void onChange(ChangeType type) {
        pageView.relayout();
        onPageEnd();
    }

    @Override
    public void setEnabled(boolean enabled) {
        pageView.setEnabled(enabled);
    }

    @Override
    public boolean onScale(float scale) {
        // scale is a fraction of the book: 0.5 over 11 pages gives round(0.5 × 10) = page 5, and
        // setPage clamps values out of range.
        return pageView.setPage(Math.round(scale * (getPageCount() - 1)));
    }

    @Override
    public boolean isFirstPage() {
        return pageView.getPage() == 0;
    }

    @Override
    public boolean isLastPage() {
        return pageView.getPage() == getPageCount() - 1;
    }

    @Override
    public float getProgress() {
        return pageView.getProgress();
    }

    @Override
    public boolean canScrollNext() {
        return !isLastPage();
    }

    @Override
    public boolean canScrollPrev() {
        return !isFirstPage();
    }

    /**
     * 末页再向后翻时回调：在线书打开了自动下一章时，打开并显示下一章
     */
    @Override
    public void onPageStart() {
        // Only for an online book with automatic next chapter turned on; otherwise a forward tap
        // on the last page does nothing.
        if (!TextUtils.isEmpty(bookId) && DensityUtils.isAutoNextChapter(bookKey, bookId)) {
            openChapter(chapterIndex + 1, false);
        }
    }

    /**
     * 页面显示后刷新独立状态栏：时间、进度、电量和主题颜色。页内状态栏（read style 1 且显示详情）
     * 由页面自己画，此时独立状态栏隐藏。
     */
    @Override
    public void onPageEnd() {
        ReadSettings settings = ReadSettings.getInstance();
        statusBar.setVisibility(settings.isShowReadDetail() && settings.getReadStyle() != 1
                ? View.VISIBLE : View.GONE);
        // a copy: the scheme's own drawable keeps the bounds that the page bitmap set
        statusBar.setBackground(ThemeManager.getInstance().getScheme(this).getBackground()
                .getConstantState().newDrawable());
        statusBar.setColor(ThemeManager.getInstance().getTextColor(this));
        statusBar.updateTime();
        statusBar.setPercent(getProgress() / 100f);
        // Registering a null receiver for the sticky battery broadcast only returns its last
        // intent. With level 80 and scale 100, the bar gets 0.8; without such a broadcast, the
        // battery value is left as it was.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            statusBar.setBattery(battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    / (float) battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
        }
    }

    @Override
    public void onLayoutChanged() {
        // Layout and data changes both re-split the text, the same as a theme change.
        onChange(ChangeType.otherChange);
    }

    @Override
    public void onDataChanged() {
        onChange(ChangeType.otherChange);
    }

    @Override
    public int getPageCount() {
        return pageView.getPageCount();
    }

    @Override
    public void onDownload() {
        // 下载下一章；当前章节不变
        if (!TextUtils.isEmpty(bookId)) {
            // The base is the loader's own current index, not chapterIndex, and isOffset true
            // keeps the downloaded chapter from being shown.
            openChapter(ChapterPageLoader.getInstance(this).getCurrentIndex() + 1, true);
        }
    }
}
