package com.obnoren.protocol.data.item;

import com.obnoren.protocol.binary.FormEntity.StyleForm13;
import com.obnoren.protocol.data.ShopItem;

import java.util.List;

/**
 * A bulletin: an icon text and lines that flip every flipInterval milliseconds, animated as
 * animType says (0 right in, 1 left in, 2 bottom in, 3 top in) for duration milliseconds.
 */
public class ShopBulletinData extends ShopItem {

    private final String content;
    private final int animType;
    private final long duration;
    private final int flipInterval;
    private final List<StyleForm13> forms;

    public ShopBulletinData(String content, int animType, long duration, int flipInterval, List<StyleForm13> forms) {
        this.content = content;
        this.animType = animType;
        this.duration = duration;
        this.flipInterval = flipInterval;
        this.forms = forms;
    }

    public String getContent() {
        return content;
    }

    public int getAnimType() {
        return animType;
    }

    public long getDuration() {
        return duration;
    }

    public int getFlipInterval() {
        return flipInterval;
    }

    public List<StyleForm13> getForms() {
        return forms;
    }
}
