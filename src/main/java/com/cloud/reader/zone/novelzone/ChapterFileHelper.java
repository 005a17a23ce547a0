package com.cloud.reader.zone.novelzone;

import com.cloud.reader.ApplicationInit;
import com.cloud.reader.zone.download.ZoneDownloadUtil;

import java.io.File;

/**
 * Where a chapter's downloaded file is: under the app's files dir, at its download key.
 */
public class ChapterFileHelper {

	/**
	 * The path of the chapter's stored file, or null when it has none.
	 */
	public static String getFilePath(ChapterInfo chapter) {
		File file = new File(ApplicationInit.appContext.getFilesDir(),
				ZoneDownloadUtil.buildKey(chapter.getId(), chapter.getName()));
		return file.isFile() ? file.getPath() : null;
	}
}
