package com.obnoren.protocol.data;

/**
 * Constants of the shop protocol's actions.
 */
public class ProtocolConst {

    public static class Action {
        /** Shows images: extras share_img_urls (the list) and share_img_index (the first shown). */
        public static final String SHOW_IMGS = "ndaction:showimgs()";
    }
}
