/*
 * Wraps one StyleForm10 as a hot search row; it shares that form class and the HERO_READER style
 * with HeroReaderItem, so only the item class tells the two apart.
 */
package com.obnoren.protocol.data.item;

import com.obnoren.protocol.binary.FormEntity.StyleForm;
import com.obnoren.protocol.binary.FormEntity.StyleForm10;

/**
 * A hot search row.
 */
public class HotSearchItem extends FormItem<StyleForm10> {

    public HotSearchItem(StyleForm10 form, StyleForm... subForms) {
        super(form, subForms);
    }
}
