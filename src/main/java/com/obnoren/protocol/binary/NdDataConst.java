package com.obnoren.protocol.binary;

/**
 * Constants of the shop protocol.
 */
public class NdDataConst {

    /**
     * What a user-do action does; value is its number in the protocol.
     */
    public enum FrameUserDoType {
        NONE(0),
        REWARD(1);

        public final int value;

        FrameUserDoType(int value) {
            this.value = value;
        }
    }
}
