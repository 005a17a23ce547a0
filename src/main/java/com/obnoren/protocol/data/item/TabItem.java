/*
 * Wraps one StyleForm7 as a tab cell; the data package's TabItem is a different class with the
 * same name.
 */
package com.obnoren.protocol.data.item;

import com.obnoren.protocol.binary.FormEntity.StyleForm;
import com.obnoren.protocol.binary.FormEntity.StyleForm7;

/**
 * A tab cell.
 */
public class TabItem extends FormItem<StyleForm7> {

    public TabItem(StyleForm7 form, StyleForm... subForms) {
        super(form, subForms);
    }
}
