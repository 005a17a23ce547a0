/*
 * Wraps one StyleForm10 as a hero reader row, passing any sub forms to ShopItem for lookup by
 * style.
 */
package com.obnoren.protocol.data.item;

import com.obnoren.protocol.binary.FormEntity.StyleForm;
import com.obnoren.protocol.binary.FormEntity.StyleForm10;

/**
 * A hero reader row.
 */
public class HeroReaderItem extends FormItem<StyleForm10> {

    public HeroReaderItem(StyleForm10 form, StyleForm... subForms) {
        super(form, subForms);
    }
}
