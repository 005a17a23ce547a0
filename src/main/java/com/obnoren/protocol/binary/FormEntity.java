/*
 * Models each row style of the shop protocol as a StyleForm subclass with public fields. Each
 * subclass returns its own fixed FormStyle constant from getFormStyle, and no two of the eleven
 * classes share one. The base class builds an event key and a broadcast action string from that
 * style name and an id, so two forms of one style with the same id share both. Nested helper
 * classes hold the list entries of the comment and user-header forms.
 */
package com.obnoren.protocol.binary;

import com.obnoren.protocol.binary.NdDataConst.FollowType;
import com.obnoren.protocol.binary.NdDataConst.FormStyle;
import com.obnoren.protocol.binary.NdDataConst.HeroAreaType;

import java.util.ArrayList;
import java.util.List;

/**
 * The forms of the shop protocol: each StyleForm holds the fields of one row style.
 */
public class FormEntity {

    /**
     * Subclasses supply only getFormStyle; the key and action below depend on nothing else, so a
     * form's own fields never enter them.
     */
    public static abstract class StyleForm {

        /**
         * ShopItem.getForm returns the first carried form whose style equals the one asked for, so
         * this constant is what identifies a sub form there.
         */
        public abstract FormStyle getFormStyle();

        /**
         * The key an event receiver for this form and id is registered under.
         */
        public String getEventKey(String id) {
            // Joins the enum constant's name and the id with an underscore, e.g. COMMENT and id
            // "42" give "COMMENT_42"; a null id is concatenated as "null", giving "COMMENT_null".
            return getFormStyle().name() + "_" + id;
        }

        /**
         * The action the event for this form and id is sent with.
         */
        public String getEventAction(String id) {
            // Prefixes the event key, so the same example yields "com.obnoren.event.COMMENT_42";
            // an event sent for another style or id gets a different action string.
            return "com.obnoren.event." + getEventKey(id);
        }
    }

    /** Banner: an image with a title and a link. */
    public static class StyleForm1 extends StyleForm {
        public String img;
        public String title;
        public String subTitle;
        public String href;

        @Override
        public FormStyle getFormStyle() {
            return FormStyle.BANNER;
        }
    }

    /** Book cover. */
    public static class StyleForm2 extends StyleForm {
        public String img;
        public String title;
        public String href;

        @Override
        public FormStyle getFormStyle() {
            return FormStyle.COVER;
        }
    }

    /** Ranked text row. */
    public static class StyleForm3 extends StyleForm {
        public int sortIndex;
        public String leftIcon;
        public String left;
        public String leftHref;
        public String rightIcon;
        public String right;
        public String rightHref;
        public String introduce;
        public boolean isDummyBulletin;

        @Override
        public FormStyle getFormStyle() {
            return FormStyle.TOP_TXT;
        }
    }

    /** Recommended book with details. */
    public static class StyleForm4 extends StyleForm {
        public String img;
        public String title;
        public String subTitle;
        public String introduce;
        public int sort;
        public String rightIcon;
        public String rightInfo;
        public String rightAction;
        public String rewardCoin;
        public String rewardActionHref;
        public boolean isZhengWen;
        public String href;

        @Override
        public FormStyle getFormStyle() {
            return FormStyle.RECOMMEND_DETAIL;
        }
    }

    /** Message: html content, or a title, subtitle and introduction. */
    public static class StyleForm5 extends StyleForm {
        public String innerHtml;
        public String title;
        public String subTitle;
        public String introduce;

        @Override
        public FormStyle getFormStyle() {
            return FormStyle.WIN_MSG;
        }
    }

    /** Tab or menu entry. */
    public static class StyleForm7 extends StyleForm {
        public String img;
        public String caption;
        public String href;

        @Override
        public FormStyle getFormStyle() {
            return FormStyle.TAB;
        }
    }

    /** Book detail page. */
    public static class StyleForm8 extends StyleForm {
        public String img;
        public String title;
        public String bookOtherInfo;
        public boolean hasCollect;
        public boolean hasFlower;
        public String flowerAction;
        public int flowerNum;
        public String resId;
        public String oldPandaResType;
        public boolean isZhengWen;

        @Override
        public FormStyle getFormStyle() {
            return FormStyle.DETAIL_WEB;
        }

        /**
         * Uses resId as the id, so a book detail form's key follows its resource id, e.g. resId
         * "1001" gives "DETAIL_WEB_1001"; with resId null the key ends in "null".
         */
        public String getEventKey() {
            return getEventKey(resId);
        }

        /**
         * Same id as the key above, e.g. resId "1001" gives "com.obnoren.event.DETAIL_WEB_1001",
         * so the key and action of one book always agree.
         */
        public String getEventAction() {
            return getEventAction(resId);
        }
    }

    /** Comment. */
    public static class StyleForm9 extends StyleForm {
        public String commentId;
        public String img;
        public String userName;
        public String userNameHref;
        public String subTitle;
        public boolean isUp;
        public boolean isClub;
        public String content;
        public int maxRows;
        public String sourceHtml;
        public String bookHref;
        public String href;
        public String deletedAction;
        public String statInfo;
        public String rightInfo;
        public boolean isCommentDetail;
        public long msgCount;
        public String revertAction;
        public long upCount;
        public boolean hasUpVote;
        public String approveAction;
        public long rewardCoin;
        public String rewardAction;
        public ArrayList<String> shareImgUrls;
        /**
         * Replies under this comment, each a ChildMini with its own row limit, link and delete
         * action.
         */
        public List<ChildMini> mulityChildren;
        public String moreHtml;
        /**
         * hasFollowed is false only for FOLLOW_ADD; FOLLOW_EARLY and FOLLOW_EACH both count as
         * followed.
         */
        public FollowType followType;
        public List<FollowMenu> followMenus;

        @Override
        public FormStyle getFormStyle() {
            return FormStyle.COMMENT;
        }

        /** A reply: "userName@toUserName: content". */
        public static class ChildMini {
            public long uid;
            public String userName;
            public String toUserName;
            public String content;
            public int maxRows;
            public boolean isSelf;
            public String href;
            public String deletedAction;
        }

        /** An entry of the follow menu. */
        public static class FollowMenu {
            public String title;
            public String href;
        }
    }

    /** Hero reader or hot search entry. */
    public static class StyleForm10 extends StyleForm {
        /**
         * One of NONE, HERO_LOGIN or HERO_RANK, telling where the hero reader cell stands.
         */
        public HeroAreaType heroAreaType;
        public int heroStar;
        public String img;
        public String userAccount;
        public String userNameHref;
        public String statInfo;
        public String heroLevelImg;
        public String rightInfo;
        public boolean isShowHot;
        public String href;

        /**
         * Both the hero reader and the hot search rows wrap this class, so the style alone does
         * not tell those two rows apart.
         */
        @Override
        public FormStyle getFormStyle() {
            return FormStyle.HERO_READER;
        }
    }

    /** Bulletin line. */
    public static class StyleForm13 extends StyleForm {
        public String left;
        public String leftHref;

        @Override
        public FormStyle getFormStyle() {
            return FormStyle.BULLETIN;
        }
    }

    /** User header with link tabs. */
    public static class StyleForm21 extends StyleForm {
        public String headImgUrl;
        public String nickName;
        public String honorHtml;
        public FollowType followType;
        public List<Child> childList;

        @Override
        public FormStyle getFormStyle() {
            return FormStyle.USER_HEADER;
        }

        /**
         * One link tab of the user header: its title and the href it opens.
         */
        public static class Child {
            public String title;
            public String href;
        }
    }
}
