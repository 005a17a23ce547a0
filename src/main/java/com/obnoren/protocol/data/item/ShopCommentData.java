package com.obnoren.protocol.data.item;

import com.obnoren.protocol.binary.FormEntity.StyleForm9;
import com.obnoren.protocol.binary.NdDataConst.FrameCommentType;

/**
 * A comment row (or a reply row), of a kind of comment.
 */
public class ShopCommentData extends FormItem<StyleForm9> {

    private final FrameCommentType commentType;
    private final boolean bottomSpace;

    public ShopCommentData(StyleForm9 form, FrameCommentType commentType, boolean bottomSpace) {
        super(form);
        this.commentType = commentType;
        this.bottomSpace = bottomSpace;
    }

    public FrameCommentType getCommentType() {
        return commentType;
    }

    /**
     * Whether a reply row leaves extra space below it.
     */
    public boolean needBottomSpace() {
        return bottomSpace;
    }
}
