/*
 * Holds the head row of one kind of comment: its text, its comment kind and the user-do id that a
 * tap runs. Sub forms go to ShopItem so they can be found by style. All fields are final and are
 * set once, after the super call.
 */
package com.obnoren.protocol.data.item;

import com.obnoren.protocol.binary.FormEntity.StyleForm;
import com.obnoren.protocol.binary.NdDataConst.FrameCommentType;
import com.obnoren.protocol.data.ShopItem;

/**
 * The head of a list of comments of one kind; a tap runs its user-do.
 */
public class ShopCommentHeadData extends ShopItem {

    private final String content;
    private final FrameCommentType commentType;
    private final String userDoId;

    public ShopCommentHeadData(String content, FrameCommentType commentType, String userDoId, StyleForm... subForms) {
        super(subForms);
        this.content = content;
        this.commentType = commentType;
        this.userDoId = userDoId;
    }

    public String getContent() {
        return content;
    }

    public FrameCommentType getCommentType() {
        return commentType;
    }

    public String getUserDoId() {
        return userDoId;
    }
}
