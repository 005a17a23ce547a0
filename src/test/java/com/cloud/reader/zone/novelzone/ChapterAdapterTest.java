/*
 * Renders rows of ChapterAdapter under Robolectric and reads back the state label, the title and
 * the colors. Each check builds a fresh adapter over the same five chapters of book b1 through
 * row(), so only the position, the playing index and the checked keys vary. Two pieces of static
 * state cross tests: the PurchaseManager instance and ZoneDownloadUtil progress. tearDown resets
 * both after each test.
 */
package com.cloud.reader.zone.novelzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import com.cloud.reader.zone.download.ZoneDownloadUtil;
import com.cloud.reader.zone.purchase.PurchaseManager;
import com.iyunydue.kwdgt.R;
import com.obnoren.util.SpanTextUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ChapterAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * As priceStates asserts, these five rows cover each state label: free shows "free", gift
     * shows 5 with a struck 8 and the gift icon, coin shows 5 with no strike and the coin icon,
     * cmread turns 150 into "1.50 yuan", and zero hides the label.
     */
    private final ChapterInfo free = new ChapterInfo("c1", "b1", "Chapter one", "own", 0, false, "0", 0);
    private final ChapterInfo gift = new ChapterInfo("c2", "b1", "Chapter two", "own", 5, true, "8", 1);
    private final ChapterInfo coin = new ChapterInfo("c3", "b1", "Chapter three", "own", 5, true, "5", 0);
    private final ChapterInfo cmread = new ChapterInfo("c4", "b1", "0004Four", "cmread", 150, true, "150", 0);
    private final ChapterInfo zero = new ChapterInfo("c5", "b1", "Chapter five", "own", 0, true, "0", 0);

    @After
    public void tearDown() {
        // Without this, the manager installed by checkedVipShowsPurchasedOnlyWithAPurchaseManager
        // would make checked rows show "purchased" in later tests.
        PurchaseManager.setInstance(null);
        // Drops the progress entry that the download test leaves under this key, so a leftover
        // percentage cannot replace the labels in other tests.
        ZoneDownloadUtil.remove(ZoneDownloadUtil.buildKey("b1", "Chapter one"));
    }

    /**
     * The adapter is built anew on each call and getView gets a null convertView, so every row is
     * inflated fresh; playing is the row index drawn as pressed, with -1 for none.
     */
    private View row(int position, int playing, String... checked) {
        ChapterAdapter adapter = new ChapterAdapter(context, null,
                new ChapterInfo[] { free, gift, coin, cmread, zero }, playing);
        adapter.setCheckedKeys(new HashSet<>(Arrays.asList(checked)));
        return adapter.getView(position, null, null);
    }

    private CharSequence state(View row) {
        return ((TextView) row.findViewById(R.id.state)).getText();
    }

    /**
     * Takes the first ImageSpan in the label; a label with no image span throws
     * ArrayIndexOutOfBoundsException instead of failing an assert.
     */
    private String icon(View row) {
        Spanned text = (Spanned) state(row);
        return text.getSpans(0, text.length(), ImageSpan.class)[0].getSource();
    }

    @Test
    public void priceStates() {
        assertEquals("free", state(row(0, -1)).toString());

        Spanned price = (Spanned) state(row(1, -1));
        // The prefix is the price, then the struck price, then the icon text, each followed by a
        // space.
        assertTrue(price.toString().startsWith("5 8 "));
        StrikethroughSpan strike = price.getSpans(0, price.length(), StrikethroughSpan.class)[0];
        assertEquals("8", price.subSequence(price.getSpanStart(strike), price.getSpanEnd(strike)).toString());
        assertTrue(SpanTextUtils.getIconString(context, R.drawable.ic_recharge_gift).contains(icon(row(1, -1))));

        Spanned same = (Spanned) state(row(2, -1));
        // When both prices are equal, as for coin, no strike span is added.
        assertEquals(0, same.getSpans(0, same.length(), StrikethroughSpan.class).length);
        assertTrue(SpanTextUtils.getIconString(context, R.drawable.ic_recharge_coin).contains(icon(row(2, -1))));

        assertEquals("1.50 yuan", state(row(3, -1)).toString());
        assertEquals(View.GONE, row(4, -1).findViewById(R.id.state).getVisibility());
    }

    @Test
    public void titleKeepsItsPrefixExceptForCmread() {
        assertEquals("Chapter one", ((TextView) row(0, -1).findViewById(R.id.name)).getText().toString());
        // The cmread title "0004Four" loses its first four characters, while an own title is kept
        // whole.
        assertEquals("Four", ((TextView) row(3, -1).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void storedFileShowsDownloadedUnlessItIsStillDownloading() throws Exception {
        String key = ZoneDownloadUtil.buildKey("b1", "Chapter one");
        File file = new File(context.getFilesDir(), key);
        file.getParentFile().mkdirs();
        file.createNewFile();
        // A file at the key path inside the files folder is enough to show "downloaded".
        assertEquals("downloaded", state(row(0, -1)).toString());
        ZoneDownloadUtil.setProgress(key, 42);
        assertEquals("42%", state(row(0, -1)).toString());
        // A progress of -1 still counts as a running download and renders as "0%".
        ZoneDownloadUtil.setProgress(key, -1);
        assertEquals("0%", state(row(0, -1)).toString());
    }

    @Test
    public void checkedVipShowsPurchasedOnlyWithAPurchaseManager() {
        assertTrue(state(row(1, -1, "c2")).toString().startsWith("5"));
        PurchaseManager.setInstance(new PurchaseManager());
        assertEquals("purchased", state(row(1, -1, "c2")).toString());
        assertEquals("purchased", state(row(3, -1, "b1")).toString());
        assertTrue(state(row(1, -1, "c3")).toString().startsWith("5"));
    }

    @Test
    public void playingRowHasThePressedLook() {
        View playing = row(1, 1);
        assertEquals(context.getResources().getColor(R.color.control_pressed),
                ((ColorDrawable) playing.getBackground()).getColor());
        assertEquals(context.getResources().getColor(R.color.content_list_text_pressed),
                ((TextView) playing.findViewById(R.id.name)).getCurrentTextColor());
        View other = row(1, 0);
        assertTrue(!(other.getBackground() instanceof ColorDrawable));
        assertEquals(context.getResources().getColor(R.color.content_list_text),
                ((TextView) other.findViewById(R.id.name)).getCurrentTextColor());
    }
}
