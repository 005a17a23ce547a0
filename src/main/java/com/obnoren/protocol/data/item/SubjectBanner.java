/*
 * Wraps one StyleForm1 as a single subject banner row, unlike ShopBannerData, which pages a list
 * of the same form class.
 */
package com.obnoren.protocol.data.item;

import com.obnoren.protocol.binary.FormEntity.StyleForm;
import com.obnoren.protocol.binary.FormEntity.StyleForm1;

/**
 * A subject banner row.
 */
public class SubjectBanner extends FormItem<StyleForm1> {

    public SubjectBanner(StyleForm1 form, StyleForm... subForms) {
        super(form, subForms);
    }
}
