package com.obnoren.protocol.data.item;

import android.graphics.Rect;

import com.obnoren.protocol.binary.FormEntity.StyleForm21;

/**
 * A user header row with the padding around its content.
 */
public class UserHeaderItem extends FormItem<StyleForm21> {

    private final Rect inset;

    public UserHeaderItem(StyleForm21 form, Rect inset) {
        super(form);
        this.inset = inset;
    }

    public Rect getInset() {
        return inset;
    }
}
