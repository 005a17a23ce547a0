package com.cloud.reader.util;

/**
 * Rules that depend on where an online chapter comes from. Chapters from the cmread source have
 * prices in hundredths and titles that start with a four-character prefix the list leaves out.
 */
public class PriceUtil {

    private static final String CMREAD = "cmread";

    public static boolean isCmreadSource(String source) {
        return CMREAD.equals(source);
    }

    public static boolean keepsTitlePrefix(String source) {
        return !isCmreadSource(source);
    }
}
