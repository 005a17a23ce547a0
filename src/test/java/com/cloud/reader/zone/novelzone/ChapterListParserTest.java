/*
 * Checks ChapterListParser against the shared content server for paging and the record count. It
 * also calls the private parse by reflection on hand-built XML to find which missing tag drops the
 * result.
 */
package com.cloud.reader.zone.novelzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ChapterListParserTest {

    private static ContentServerProcess server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ContentServerProcess();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static ChapterItem[] fetch(ChapterListParser parser, int page) {
        parser.setUrl(server.address + "Service/GetResourceData.aspx?id=b1&pagesize=10&pageindex=" + page);
        return parser.fetch();
    }

    @Test
    public void fetchReturnsThePageItemsAndTheServersCount() {
        ChapterListParser parser = new ChapterListParser();
        ChapterItem[] items = fetch(parser, 3);
        // Twenty-five chapters at ten per page leave page 3 with chapters 21 to 25, which is five
        // items.
        assertEquals(5, items.length);
        assertEquals("21", items[0].getChapterId());
        assertEquals("c25", items[4].getChapterName());
        assertEquals("25", parser.getRecordCount());
        // Page 4 lies past the last chapter and yields null, not an empty array.
        assertNull(fetch(parser, 4));
    }

    @Test
    public void anItemMissingATagGivesNull() {
        // Holds every tag except seniorPrice; leaving out seniorPrice or price makes parse return
        // null for the whole list.
        String item = "<chapterid>1</chapterid><chapterName>a</chapterName><byteCount>1</byteCount>"
                + "<price>0</price><publishTime>t</publishTime><isVip>0</isVip><juniorPrice>0</juniorPrice>";
        assertEquals(1, parse(item + "<seniorPrice>0</seniorPrice>").length);
        assertNull(parse(item));
        assertNull(parse(item.replace("<price>0</price>", "")));
    }

    private static ChapterItem[] parse(String item) {
        // The envelope wraps one item in pagenum and recordnum.
        String xml = "<r><pagenum>1</pagenum><recordnum>1</recordnum><item>" + item + "</item></r>";
        return ReflectionHelpers.callInstanceMethod(new ChapterListParser(), "parse",
                ClassParameter.from(String.class, xml));
    }
}
