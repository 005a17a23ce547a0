package com.obnoren.protocol.binary;

/**
 * Constants of the shop protocol.
 */
public class NdDataConst {

    /**
     * What a user-do action does; value is its number in the protocol (the acttype of a
     * readuserdo action).
     */
    public enum FrameUserDoType {
        NONE(0),
        REWARD(1),
        FAVORITE(2),
        FLOWER(3),
        EGG(4),
        REWARD_COMMENT(5),
        PYH_REWARD(6),
        REVERT_COMMENT(7),
        PYH_COMMENT(8),
        COMMEND(9),
        PYH_COMMEND(10),
        BATCH(11),
        CHAPTER(12),
        SHARE(13),
        CHAT_FOLLOW(14),
        AUTO_PAY(15);

        public final int value;

        FrameUserDoType(int value) {
            this.value = value;
        }

        /**
         * The type with this value; NONE when no type has it.
         */
        public static FrameUserDoType valueOf(int value) {
            for (FrameUserDoType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NONE;
        }
    }

    /**
     * The style of a form, one per StyleForm class.
     */
    public enum FormStyle {
        BANNER,             // StyleForm1
        COVER,              // StyleForm2
        TOP_TXT,            // StyleForm3
        RECOMMEND_DETAIL,   // StyleForm4
        WIN_MSG,            // StyleForm5
        TAB,                // StyleForm7
        DETAIL_WEB,         // StyleForm8
        COMMENT,            // StyleForm9
        HERO_READER,        // StyleForm10
        BULLETIN,           // StyleForm13
        USER_HEADER         // StyleForm21
    }

    /**
     * Whether and how the user follows another user.
     */
    public enum FollowType {
        FOLLOW_ADD,     // not followed yet
        FOLLOW_EARLY,   // the user follows the other
        FOLLOW_EACH;    // both follow each other

        public boolean hasFollowed() {
            return this != FOLLOW_ADD;
        }
    }

    /**
     * The kind of a comment.
     */
    public enum FrameCommentType {
        COMMON_COMMENT,
        REWARD_COMMENT,
        TICKET_COMMENT,
        NOTE_COMMENT
    }

    /**
     * What invokeDeleted deletes: 0 the comment itself, a sub flag one of its replies.
     */
    public static class InvokeDeleted {

        private static final int SUB_FLAG = 1 << 16;

        /**
         * The flag of the reply at pos.
         */
        public static int makeSubFlag(int pos) {
            return SUB_FLAG | pos;
        }
    }

    /**
     * Where a hero reader cell stands.
     */
    public enum HeroAreaType {
        NONE,
        HERO_LOGIN,
        HERO_RANK
    }
}
