/*
 * Wraps one StyleForm8 as a book detail row; the form's resId gives its event key and action.
 */
package com.obnoren.protocol.data.item;

import com.obnoren.protocol.binary.FormEntity.StyleForm;
import com.obnoren.protocol.binary.FormEntity.StyleForm8;

/**
 * A book's detail row.
 */
public class ShopBookData extends FormItem<StyleForm8> {

    public ShopBookData(StyleForm8 form, StyleForm... subForms) {
        super(form, subForms);
    }
}
