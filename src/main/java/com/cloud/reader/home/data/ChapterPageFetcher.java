package com.cloud.reader.home.data;

import android.app.Activity;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.cloud.reader.bookread.chapter.ChapterPage;
import com.cloud.reader.zone.novelzone.ChapterItem;
import com.cloud.reader.zone.novelzone.ChapterListParser;

/**
 * Fetches pages of a book's chapter list from the content server, whose address is the
 * content_server setting.
 */
public class ChapterPageFetcher {

    private final Activity activity;
    private int pageCount;
    private int recordCount;

    public ChapterPageFetcher(Activity activity) {
        this.activity = activity;
    }

    /**
     * The chapters on page pageIndex (from 1) of pageSize chapters, or null when the fetch fails or
     * the page holds none. type is the list type the server is asked for (0: all chapters).
     */
    public ChapterPage[] fetchChapters(String novelId, String zoneId, int pageIndex, int pageSize, int type) {
        String server = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("content_server", "https://content.example/");
        ChapterListParser parser = new ChapterListParser();
        parser.setUrl(server + "Service/GetResourceData.aspx?mt=2&qt=1403&id=" + Uri.encode(novelId)
                + "&zoneid=" + Uri.encode(zoneId) + "&pageindex=" + pageIndex + "&pagesize=" + pageSize
                + "&type=" + type);
        ChapterItem[] items = parser.fetch();
        if (items == null) {
            return null;
        }
        recordCount = Integer.parseInt(parser.getRecordCount());
        pageCount = (recordCount + pageSize - 1) / pageSize;
        ChapterPage[] pages = new ChapterPage[items.length];
        for (int i = 0; i < items.length; i++) {
            // the file name and extension agree with ZoneDownloadUtil.buildKey
            pages[i] = new ChapterPage(server + "Service/GetChapter.aspx?id=" + Uri.encode(novelId)
                    + "&chapterid=" + Uri.encode(items[i].getChapterId()), items[i].getChapterName(), ".txt");
        }
        return pages;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getRecordCount() {
        return recordCount;
    }
}
