package com.obnoren.protocol.data.item;

import com.obnoren.protocol.binary.FormEntity.StyleForm3;

/**
 * A ranked text row; a search history row or a service row shows their own icon.
 */
public class TopTxtItem extends FormItem<StyleForm3> {

    private final boolean history;
    private final String service;

    public TopTxtItem(StyleForm3 form, boolean history, String service) {
        super(form);
        this.history = history;
        this.service = service;
    }

    public boolean isHistory() {
        return history;
    }

    public String getService() {
        return service;
    }
}
