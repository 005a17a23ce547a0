package com.obnoren.protocol.data;

import com.obnoren.protocol.binary.FormEntity.StyleForm;
import com.obnoren.protocol.binary.NdDataConst.FormStyle;

import java.util.Arrays;
import java.util.List;

/**
 * One row of a shop list, with the sub forms of other styles it carries.
 */
public class ShopItem {

    private final List<StyleForm> subForms;

    public ShopItem(StyleForm... subForms) {
        this.subForms = Arrays.asList(subForms);
    }

    /**
     * The carried sub form of this style, or null.
     */
    public StyleForm getForm(FormStyle style) {
        for (StyleForm form : subForms) {
            if (form != null && form.getFormStyle() == style) {
                return form;
            }
        }
        return null;
    }
}
