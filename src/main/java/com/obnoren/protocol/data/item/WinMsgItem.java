package com.obnoren.protocol.data.item;

import com.obnoren.protocol.binary.FormEntity.StyleForm5;

/**
 * A message row whose introduction the user may expand.
 */
public class WinMsgItem extends FormItem<StyleForm5> {

    private boolean expanded;

    public WinMsgItem(StyleForm5 form) {
        super(form);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * What changed when the row is rebound: the expanded state.
     */
    public Object getPayload() {
        return expanded;
    }
}
