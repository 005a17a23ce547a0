package com.cloud.reader.zone.novelzone;

import android.app.Activity;
import android.content.Context;

import com.cloud.reader.bookread.chapter.ChapterPage;
import com.cloud.reader.common.statistics.StatisticsReporter;
import com.cloud.reader.download.DownloadTask;
import com.cloud.reader.home.data.ChapterPageFetcher;

/**
 * getInstance ignores its context and returns the shared instance, creating it when there is none;
 * release sets it to null. setBook gives it the book before openChapter.
 */
public class ChapterPageLoader {
	private Activity activity;
	private int recordCount;
	private int pageCount;
	private int currentPageNumber;
	private int currentIndex;
	private ChapterPage[] pages = null;
	private boolean loading;
	private String zoneId;
	private String fileName;
	private String novelId;
	private String localPath;
	private DownloadTask downloadTask;
	
	private volatile static ChapterPageLoader instance;

	public static ChapterPageLoader getInstance(Context context ) {
		if (instance == null) {
			instance = new ChapterPageLoader();
		}
		return instance;
	}

	/**
	 * Gives the loader its book. Its chapters download into download/novelId of the app's files,
	 * where ChapterFileHelper finds them.
	 */
	public synchronized void setBook(Activity activity, String novelId, String zoneId) {
		this.activity = activity;
		this.novelId = novelId;
		this.zoneId = zoneId;
		this.fileName = novelId;
		currentPageNumber = 0;
		pages = null;
	}

	public static void release() {
		instance = null;
	}

	public void loadPage(int pageNumber) {
		// fetchPage clears loading before returning, so this flag only blocks calls that arrive
		// while a fetch is still running.
		if (loading) {
			return;
		}

		loading = true;
		currentPageNumber = pageNumber;

		fetchPage(currentPageNumber);
	}

	public synchronized boolean openChapter(int index, boolean isOffset) {
		boolean result = false;
		
		// With isOffset true the stored index is left as it was, so report records the earlier
		// index.
		if (!isOffset) {
			currentIndex = index;
		}
		
		// index starts at 1, ten chapters to a page
		int page = (index - 1) / 10 + 1;
		// For example, index 23 gives page 3 and slot 2 within that page.
		int slot = (index - 1) % 10;
		
		if (page != currentPageNumber) {
			loadPage(page);
		}
		
		// After a failed or short page fetch, pages may be null or hold fewer than ten entries,
		// and then no download is started.
		if (pages != null) {
			if (slot < pages.length) {
				downloadTask = new DownloadTask(pages[slot].getUrl(), "/download/" + fileName,
						pages[slot].getName() + pages[slot].getExtension());
				result = downloadTask.start(true);
				if (result) {
					localPath = downloadTask.getFilePath();
					
					// report reads localPath back, so it must be assigned first.
					report();
				}
			}
		}
		
		return result;
	}
	
	public void close() {
		if (downloadTask != null) {
			downloadTask.cancel();
			downloadTask.release();
		}
	}
	
	private void report() {
		StatisticsReporter sr = new StatisticsReporter();

		sr.setActivity(activity);
		sr.recordFile(getLocalPath(), null);
		
		sr.recordChapter(getLocalPath(), null, getZoneId(),
				getFileName(), getCurrentIndex());
		sr.submit();
	}
	
	private void fetchPage(int index) {
		ChapterPageFetcher fetcher = new ChapterPageFetcher(activity);
		// Asks for ten chapters per page, which must match the split in openChapter.
		pages = fetcher.fetchChapters(novelId, zoneId, index, 10, 0);
		pageCount = fetcher.getPageCount();
		recordCount = fetcher.getRecordCount();
		loading = false;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public String getZoneId() {
		return zoneId;
	}
	
	public String getLocalPath() {
		return localPath;
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
}
