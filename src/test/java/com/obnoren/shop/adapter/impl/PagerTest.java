/*
 * Binds pager rows built from lists of forms and checks three things: the page count the pager's
 * adapter reports, the number of dots in the indicator, and which slots of a partly filled page
 * are hidden. Pages are counted through the adapter's getCount, and dots as the child count of the
 * indicator view group.
 */
package com.obnoren.shop.adapter.impl;

import static com.obnoren.shop.adapter.impl.ShopHarness.list;
import static com.obnoren.shop.adapter.impl.ShopHarness.view;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.iyunydue.kwdgt.R;
import com.obnoren.protocol.binary.FormEntity.*;
import com.obnoren.protocol.binary.NdDataConst.HeroAreaType;
import com.obnoren.protocol.data.item.*;
import com.obnoren.shop.adapter.ShopHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager rows: one indicator dot per page, the forms split into pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    private final ShopHarness shop = new ShopHarness();

    private static int pages(ShopHolder holder) {
        return ((ViewPager) view(holder, R.id.viewpager)).getAdapter().getCount();
    }

    private static int dots(ShopHolder holder) {
        return ((ViewGroup) view(holder, R.id.indicator)).getChildCount();
    }

    @Test
    public void nineHeroReadersInTwoColumnsGiveThreePages() {
        // Nine hero readers with a column count of 2 are expected to give 3 pages and 3 dots, with
        // the first dot selected after binding.
        List<StyleForm10> heroes = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            StyleForm10 hero = new StyleForm10();
            hero.heroAreaType = HeroAreaType.HERO_RANK;
            heroes.add(hero);
        }
        ShopHolder holder = shop.bind(new HeroReaderPagerItem(2, heroes), HeroReaderPagerHolder.class);
        assertEquals(3, pages(holder));
        assertEquals(3, dots(holder));
        assertEquals(true, ((ViewGroup) view(holder, R.id.indicator)).getChildAt(0).isSelected());
    }

    @Test
    public void sevenCoversByThreeGiveThreePagesWithTheLastSlotsInvisible() {
        // Seven covers with three per page split as 3, 3 and 1, so the last page has one cover and
        // two unused slots.
        List<StyleForm2> covers = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            covers.add(new StyleForm2());
        }
        ShopHolder holder = shop.bind(new CoverPagerItem(3, covers), RecommendCoverPagerHolder.class);
        ViewPager pager = (ViewPager) view(holder, R.id.viewpager);
        assertEquals(3, pages(holder));
        assertEquals(3, dots(holder));
        // Jumping to the last page without animation and then idling the looper makes the pager
        // create that page's view before its children are inspected.
        pager.setCurrentItem(2, false);
        ShopHarness.idle();
        ViewGroup content = null;
        // The ViewPager also keeps neighbouring pages as children, so the loop picks the page
        // whose second cover slot, child 2, is invisible. Only the one-cover page matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i).findViewById(R.id.content);
            if (page.getChildAt(2).getVisibility() == View.INVISIBLE) {
                content = page;
            }
        }
        // cover, divider, cover, divider, cover
        assertEquals(View.VISIBLE, content.getChildAt(0).getVisibility());
        // Child 4 is the third cover slot; the dividers at 1 and 3 are not checked.
        assertEquals(View.INVISIBLE, content.getChildAt(4).getVisibility());
    }

    @Test
    public void onePageHidesTheIndicator() {
        // A single form gives one page. Its dot is still created, but the indicator as a whole is
        // hidden.
        ShopHolder holder = shop.bind(new RecommendDetailPagerItem(list(new StyleForm4())), RecommendDetailPagerHolder.class);
        assertEquals(1, dots(holder));
        assertEquals(View.INVISIBLE, view(holder, R.id.indicator).getVisibility());
    }
}
