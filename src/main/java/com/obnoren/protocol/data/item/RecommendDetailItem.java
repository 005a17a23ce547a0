/*
 * Wraps one StyleForm4 as a recommended book row, with any sub forms passed to ShopItem for lookup
 * by style.
 */
package com.obnoren.protocol.data.item;

import com.obnoren.protocol.binary.FormEntity.StyleForm;
import com.obnoren.protocol.binary.FormEntity.StyleForm4;

/**
 * A recommended book row.
 */
public class RecommendDetailItem extends FormItem<StyleForm4> {

    public RecommendDetailItem(StyleForm4 form, StyleForm... subForms) {
        super(form, subForms);
    }
}
