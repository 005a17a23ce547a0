package com.cloud.reader.bookread.chapter;

/**
 * One chapter of an online book as the content server lists it: where its text is, and the name
 * and extension of the file it downloads to.
 */
public class ChapterPage {

    private final String url;
    private final String name;
    private final String extension;

    public ChapterPage(String url, String name, String extension) {
        this.url = url;
        this.name = name;
        this.extension = extension;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getExtension() {
        return extension;
    }
}
