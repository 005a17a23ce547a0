package com.obnoren.protocol.data.item;

import com.obnoren.protocol.binary.FormEntity.StyleForm;
import com.obnoren.protocol.data.ShopItem;

/**
 * A row shown from one form, carrying sub forms of other styles.
 */
public class FormItem<F extends StyleForm> extends ShopItem {

    private final F form;

    public FormItem(F form, StyleForm... subForms) {
        super(subForms);
        this.form = form;
    }

    public F getForm() {
        return form;
    }
}
