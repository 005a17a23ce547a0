/*
 * Checks rows whose text is computed at bind time or changes afterwards. One is a countdown driven
 * by the main looper. The other is a win message whose introduction collapses and whose HTML
 * content turns links into taps. Native graphics mode gives real text measurement, so line counts
 * and max lines behave as they would on a device.
 */
package com.obnoren.shop.adapter.impl;

import static android.os.Looper.getMainLooper;
import static com.obnoren.shop.adapter.impl.ShopHarness.idle;
import static com.obnoren.shop.adapter.impl.ShopHarness.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.iyunydue.kwdgt.R;
import com.obnoren.protocol.binary.FormEntity.StyleForm5;
import com.obnoren.protocol.data.CountDownData;
import com.obnoren.protocol.data.item.CountDownItem;
import com.obnoren.protocol.data.item.WinMsgItem;
import com.obnoren.shop.adapter.ShopHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Rows whose text changes: the countdown and the collapsible message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextRowTest {

    private final ShopHarness shop = new ShopHarness();

    private static String text(ShopHolder holder, int id) {
        return ((TextView) view(holder, id)).getText().toString();
    }

    @Test
    public void countDownShowsTheTimeLeftAndCountsDown() {
        // The expected 00:09:30 is 570 seconds, which matches 600 less the 30 between 100 and 130.
        ShopHolder holder = shop.bind(new CountDownItem(new CountDownData(600, 100, 130)), CountDownHolder.class);
        assertEquals("00:09:30", text(holder, R.id.shop_chronometer));
        // Advancing the looper by 2.5 seconds lets two whole-second ticks run, so the display
        // drops to 00:09:28.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("00:09:28", text(holder, R.id.shop_chronometer));
    }

    @Test
    public void longIntroductionCollapsesToThreeLinesUntilToggled() {
        StyleForm5 form = new StyleForm5();
        // A char array of 40 NULs, each replaced by the 26-character sentence, gives 40 copies and
        // 1040 characters, far more than three lines.
        form.introduce = new String(new char[40]).replace("\0", "A long introduction line. ");
        WinMsgItem item = new WinMsgItem(form);
        ShopHolder holder = shop.bind(item, WinMSGHolder.class);
        TextView intro = (TextView) view(holder, R.id.intro_content);
        assertEquals(3, intro.getMaxLines());
        view(holder, R.id.intro_toggle).performClick();
        // The toggle's effect on the list only shows once the looper has run.
        idle();
        assertEquals(true, item.isExpanded());
        // The row is looked up again at position 0, the only row in this harness, because after
        // the change the list may show it through a different holder.
        ShopHolder rebound = shop.holder(0);
        assertEquals(Integer.MAX_VALUE, ((TextView) view(rebound, R.id.intro_content)).getMaxLines());
        assertEquals(View.GONE, view(rebound, R.id.intro_toggle).getVisibility());
    }

    @Test
    public void htmlMessageShowsTrimmedContentWithLinks() {
        StyleForm5 form = new StyleForm5();
        form.innerHtml = "<p>You won. <a href=\"https://w.example/prize\">Prize</a></p>";
        ShopHolder holder = shop.bind(new WinMsgItem(form), WinMSGHolder.class);
        TextView content = (TextView) view(holder, R.id.content);
        // The paragraph tags are dropped and the text trimmed, leaving only the words and the link
        // text.
        assertEquals("You won. Prize", content.getText().toString());
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) content.getText())
                .getSpans(0, content.length(), android.text.style.ClickableSpan.class);
        // Calling the first link span's onClick directly acts as a tap on the link, which is
        // expected to send its href with null extras.
        links[0].onClick(content);
        assertEquals("scheduleClick WinMsgItem https://w.example/prize null", shop.last());
        // With no introduction in the form, the introduction view is gone.
        assertEquals(View.GONE, view(holder, R.id.introduce).getVisibility());
    }
}
