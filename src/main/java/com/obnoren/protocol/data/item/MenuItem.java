/*
 * Wraps one StyleForm7 as an overflow menu entry; the item TabItem wraps the same form class as a
 * tab cell.
 */
package com.obnoren.protocol.data.item;

import com.obnoren.protocol.binary.FormEntity.StyleForm;
import com.obnoren.protocol.binary.FormEntity.StyleForm7;

/**
 * An overflow menu entry.
 */
public class MenuItem extends FormItem<StyleForm7> {

    public MenuItem(StyleForm7 form, StyleForm... subForms) {
        super(form, subForms);
    }
}
