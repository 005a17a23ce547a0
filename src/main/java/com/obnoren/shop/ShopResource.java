/*
 * Republishes the app's generated R ids in shop classes, one nested class per resource kind:
 * layouts, view ids, strings, drawables, dimensions, one theme attribute and animations. Each
 * field copies the R value of the same name, so ShopLayout.item_shop_win_msg is the same id as
 * R.layout.item_shop_win_msg. Shop code that reads ids through these classes needs every named
 * resource to exist in the app. Renaming or removing a resource breaks the build at its line here.
 */
package com.obnoren.shop;

import com.iyunydue.kwdgt.R;

/**
 * The app resources the shop rows use, under the names the shop code looks them up by.
 */
public final class ShopResource {

    /**
     * Layout ids, usable wherever an R.layout id is, for example with LayoutInflater.inflate.
     */
    public static final class ShopLayout {
        /**
         * Names match their R names exactly, odd ones included, so a search for a resource name
         * finds both places.
         */
        public static final int activity_normal_follow_fans_tab_factory = R.layout.activity_normal_follow_fans_tab_factory;
        public static final int flipper_item_shop_bulletin = R.layout.flipper_item_shop_bulletin;
        public static final int item_shop_book_detail = R.layout.item_shop_book_detail;
        public static final int item_shop_bulletin = R.layout.item_shop_bulletin;
        public static final int item_shop_comment_book = R.layout.item_shop_comment_book;
        public static final int item_shop_comment_head = R.layout.item_shop_comment_head;
        public static final int item_shop_comment_reply = R.layout.item_shop_comment_reply;
        public static final int item_shop_comment_user = R.layout.item_shop_comment_user;
        public static final int item_shop_count_down = R.layout.item_shop_count_down;
        public static final int item_shop_hero_reader = R.layout.item_shop_hero_reader;
        public static final int item_shop_hot_search = R.layout.item_shop_hot_search;
        public static final int item_shop_list_over_flow = R.layout.item_shop_list_over_flow;
        public static final int item_shop_loading = R.layout.item_shop_loading;
        public static final int item_shop_menu_overflow = R.layout.item_shop_menu_overflow;
        public static final int item_shop_normal_title_bar = R.layout.item_shop_normal_title_bar;
        public static final int item_shop_recommend_detail = R.layout.item_shop_recommend_detail;
        public static final int item_shop_rfff_title_bar = R.layout.item_shop_rfff_title_bar;
        public static final int item_shop_subject_banner = R.layout.item_shop_subject_banner;
        public static final int item_shop_tab_cooperate = R.layout.item_shop_tab_cooperate;
        public static final int item_shop_tab_flower_egg = R.layout.item_shop_tab_flower_egg;
        public static final int item_shop_tab_home = R.layout.item_shop_tab_home;
        public static final int item_shop_tab_rprco = R.layout.item_shop_tab_rprco;
        public static final int item_shop_top_txt = R.layout.item_shop_top_txt;
        public static final int item_shop_user_header = R.layout.item_shop_user_header;
        public static final int item_shop_viewpager = R.layout.item_shop_viewpager;
        public static final int item_shop_win_msg = R.layout.item_shop_win_msg;
        public static final int normal_item_shop_cover = R.layout.normal_item_shop_cover;
        public static final int normal_item_shop_divider = R.layout.normal_item_shop_divider;
        public static final int normal_item_shop_hero_rank = R.layout.normal_item_shop_hero_rank;
        public static final int pager_item_shop_banner = R.layout.pager_item_shop_banner;
        public static final int pager_item_shop_hero_reader = R.layout.pager_item_shop_hero_reader;
        public static final int pager_item_shop_recommend_cover = R.layout.pager_item_shop_recommend_cover;
        public static final int sub_grid_shop_comment_shareimg = R.layout.sub_grid_shop_comment_shareimg;
        public static final int sub_list_shop_comment_reply = R.layout.sub_list_shop_comment_reply;
        public static final int tab_item_overflow_menu = R.layout.tab_item_overflow_menu;
        public static final int tab_item_rfff_title_bar = R.layout.tab_item_rfff_title_bar;
        public static final int tab_item_shop_indicator = R.layout.tab_item_shop_indicator;
        public static final int tab_item_shop_title_bar = R.layout.tab_item_shop_title_bar;
    }

    /**
     * View ids. Generic ones such as top, bottom, left, text and title may appear in several
     * layouts, and findViewById only searches below the view it is called on.
     */
    public static final class ShopId {
        public static final int author = R.id.author;
        public static final int author_info = R.id.author_info;
        public static final int avatar = R.id.avatar;
        public static final int book_author = R.id.book_author;
        public static final int book_brief = R.id.book_brief;
        public static final int book_cover = R.id.book_cover;
        public static final int book_cover_bg = R.id.book_cover_bg;
        public static final int book_info = R.id.book_info;
        public static final int book_name = R.id.book_name;
        public static final int bottom = R.id.bottom;
        public static final int btn_menu_follow = R.id.btn_menu_follow;
        public static final int caption = R.id.caption;
        public static final int club = R.id.club;
        public static final int comment_info = R.id.comment_info;
        public static final int container_inset = R.id.container_inset;
        public static final int content = R.id.content;
        public static final int desc = R.id.desc;
        public static final int detail = R.id.detail;
        public static final int favorite = R.id.favorite;
        public static final int flipper = R.id.flipper;
        public static final int from = R.id.from;
        public static final int head_tip = R.id.head_tip;
        public static final int honor_info = R.id.honor_info;
        /**
         * icon, name, point and sort are also the ids ShopHotSearchView looks up in its own
         * layout, so that layout must keep them.
         */
        public static final int icon = R.id.icon;
        public static final int image = R.id.image;
        public static final int indicator = R.id.indicator;
        public static final int intro_content = R.id.intro_content;
        public static final int intro_toggle = R.id.intro_toggle;
        public static final int introduce = R.id.introduce;
        public static final int left = R.id.left;
        public static final int left_icon = R.id.left_icon;
        public static final int left_image = R.id.left_image;
        public static final int left_text = R.id.left_text;
        public static final int level = R.id.level;
        public static final int loading = R.id.loading;
        public static final int login = R.id.login;
        public static final int name = R.id.name;
        public static final int nick_name = R.id.nick_name;
        public static final int overflow = R.id.overflow;
        public static final int point = R.id.point;
        public static final int praise = R.id.praise;
        public static final int reply = R.id.reply;
        public static final int reply_info = R.id.reply_info;
        public static final int reply_list = R.id.reply_list;
        public static final int reply_more = R.id.reply_more;
        public static final int reward = R.id.reward;
        public static final int reward_coin_icon = R.id.reward_coin_icon;
        public static final int reward_coin_text = R.id.reward_coin_text;
        public static final int reward_icon = R.id.reward_icon;
        public static final int reward_info = R.id.reward_info;
        public static final int right_icon = R.id.right_icon;
        public static final int right_info = R.id.right_info;
        public static final int right_text = R.id.right_text;
        /**
         * shareImgs and textPannel keep the case and spelling of their R names.
         */
        public static final int shareImgs = R.id.shareImgs;
        public static final int shop_chronometer = R.id.shop_chronometer;
        public static final int shop_hotsearchview = R.id.shop_hotsearchview;
        public static final int sort = R.id.sort;
        public static final int stick = R.id.stick;
        public static final int sub_caption = R.id.sub_caption;
        public static final int sub_title = R.id.sub_title;
        public static final int subtitle = R.id.subtitle;
        public static final int tab_strip = R.id.tab_strip;
        public static final int text = R.id.text;
        public static final int textPannel = R.id.textPannel;
        public static final int ticket = R.id.ticket;
        public static final int time = R.id.time;
        public static final int title = R.id.title;
        public static final int top = R.id.top;
        public static final int under_line = R.id.under_line;
        public static final int viewpager = R.id.viewpager;
    }

    /**
     * String ids, for Context.getString or TextView.setText(int).
     */
    public static final class ShopString {
        public static final int cancel = R.string.cancel;
        public static final int chat_deleted_msg = R.string.chat_deleted_msg;
        public static final int chat_deleted_msg_reply = R.string.chat_deleted_msg_reply;
        public static final int chat_menu_follow_add = R.string.chat_menu_follow_add;
        public static final int chat_menu_follow_each = R.string.chat_menu_follow_each;
        public static final int chat_menu_follow_early = R.string.chat_menu_follow_early;
        public static final int chat_pop_menu_follow_add = R.string.chat_pop_menu_follow_add;
        /**
         * chat_pop_menu_follow_cancle keeps the spelling of its R name.
         */
        public static final int chat_pop_menu_follow_cancle = R.string.chat_pop_menu_follow_cancle;
        public static final int common_btn_confirm = R.string.common_btn_confirm;
        public static final int hite_humoral = R.string.hite_humoral;
        public static final int shop_favorite_add = R.string.shop_favorite_add;
        public static final int shop_favorite_remove = R.string.shop_favorite_remove;
        public static final int shop_flower_checked = R.string.shop_flower_checked;
        public static final int shop_flower_normal = R.string.shop_flower_normal;
        public static final int shop_hastem_format = R.string.shop_hastem_format;
        public static final int shop_hero_reader_not_login_tips = R.string.shop_hero_reader_not_login_tips;
        public static final int shop_load_more = R.string.shop_load_more;
        public static final int shop_load_retry = R.string.shop_load_retry;
        public static final int shop_loading_more = R.string.shop_loading_more;
        public static final int shop_praise_num_format = R.string.shop_praise_num_format;
        public static final int shop_reward_head = R.string.shop_reward_head;
        public static final int shop_see_more = R.string.shop_see_more;
    }

    /**
     * Drawable ids, for setImageResource, setBackgroundResource or an ImageLoader placeholder,
     * which accepts any non-zero resource id.
     */
    public static final class ShopDrawable {
        public static final int avatar_placeholder_big = R.drawable.avatar_placeholder_big;
        public static final int avatar_placeholder_small = R.drawable.avatar_placeholder_small;
        public static final int book_cover_placeholder_big = R.drawable.book_cover_placeholder_big;
        public static final int book_cover_placeholder_small = R.drawable.book_cover_placeholder_small;
        public static final int chat_menu_follow_add = R.drawable.chat_menu_follow_add;
        public static final int chat_menu_follow_each = R.drawable.chat_menu_follow_each;
        public static final int chat_menu_follow_early = R.drawable.chat_menu_follow_early;
        public static final int chat_overflow_msg = R.drawable.chat_overflow_msg;
        public static final int shop_banner_placeholder = R.drawable.shop_banner_placeholder;
        public static final int shop_comment_bgnull_placeholder = R.drawable.shop_comment_bgnull_placeholder;
        /**
         * R ids are not guaranteed to be consecutive. To choose one of these four by rank, index
         * an explicit array of them instead of adding to the first id.
         */
        public static final int shop_hero_reader_sort_bg_1 = R.drawable.shop_hero_reader_sort_bg_1;
        public static final int shop_hero_reader_sort_bg_2 = R.drawable.shop_hero_reader_sort_bg_2;
        public static final int shop_hero_reader_sort_bg_3 = R.drawable.shop_hero_reader_sort_bg_3;
        public static final int shop_hero_reader_sort_bg_4 = R.drawable.shop_hero_reader_sort_bg_4;
        public static final int shop_ic_comment_head_comment = R.drawable.shop_ic_comment_head_comment;
        public static final int shop_ic_comment_head_reward = R.drawable.shop_ic_comment_head_reward;
        public static final int shop_ic_comment_head_ticket = R.drawable.shop_ic_comment_head_ticket;
        public static final int shop_ic_praise_count_cancel_selector = R.drawable.shop_ic_praise_count_cancel_selector;
        public static final int shop_ic_praise_count_selector = R.drawable.shop_ic_praise_count_selector;
        public static final int shop_ic_search_history = R.drawable.shop_ic_search_history;
        public static final int shop_ic_search_service = R.drawable.shop_ic_search_service;
        public static final int shop_rprco_praise_cancel_selector = R.drawable.shop_rprco_praise_cancel_selector;
        public static final int shop_rprco_praise_selector = R.drawable.shop_rprco_praise_selector;
        public static final int shop_rprco_reply = R.drawable.shop_rprco_reply;
        public static final int shop_rprco_reward = R.drawable.shop_rprco_reward;
        public static final int shop_title_divider = R.drawable.shop_title_divider;
        /**
         * The same caution holds for this numbered set of four.
         */
        public static final int shop_top_txt_sort_bg_1 = R.drawable.shop_top_txt_sort_bg_1;
        public static final int shop_top_txt_sort_bg_2 = R.drawable.shop_top_txt_sort_bg_2;
        public static final int shop_top_txt_sort_bg_3 = R.drawable.shop_top_txt_sort_bg_3;
        public static final int shop_top_txt_sort_bg_4 = R.drawable.shop_top_txt_sort_bg_4;
    }

    /**
     * Dimension ids; Resources.getDimensionPixelSize turns one into pixels for the current screen.
     */
    public static final class ShopDimen {
        public static final int item_shop_comment_chat_follow_menu_drawable_pad = R.dimen.item_shop_comment_chat_follow_menu_drawable_pad;
        public static final int item_shop_comment_reply_list_space = R.dimen.item_shop_comment_reply_list_space;
        public static final int item_shop_comment_reply_list_space_tb_ext = R.dimen.item_shop_comment_reply_list_space_tb_ext;
        public static final int item_shop_comment_share_img_urls_divider = R.dimen.item_shop_comment_share_img_urls_divider;
        public static final int item_shop_comment_share_img_urls_ext = R.dimen.item_shop_comment_share_img_urls_ext;
        public static final int item_shop_comment_share_img_urls_ext_without_left = R.dimen.item_shop_comment_share_img_urls_ext_without_left;
        public static final int item_shop_title_divider_padding = R.dimen.item_shop_title_divider_padding;
        public static final int item_shop_viewpager_banner_height = R.dimen.item_shop_viewpager_banner_height;
        public static final int item_shop_viewpager_hero_reader_height = R.dimen.item_shop_viewpager_hero_reader_height;
        public static final int item_shop_viewpager_recommend_cover_height = R.dimen.item_shop_viewpager_recommend_cover_height;
        public static final int item_shop_viewpager_recommend_detail_height = R.dimen.item_shop_viewpager_recommend_detail_height;
    }

    /**
     * An attribute id, not a value. It has to be resolved against a theme, for example with
     * Theme.resolveAttribute, to reach the resource it points at.
     */
    public static final class ShopAttr {
        public static final int controlBackground = R.attr.controlBackground;
    }

    /**
     * Animation ids, loadable with AnimationUtils.loadAnimation; they come as in and out pairs for
     * each side: bottom, left, right and top.
     */
    public static final class ShopAnim {
        public static final int shop_bulletin_bottom_in = R.anim.shop_bulletin_bottom_in;
        public static final int shop_bulletin_bottom_out = R.anim.shop_bulletin_bottom_out;
        public static final int shop_bulletin_left_in = R.anim.shop_bulletin_left_in;
        public static final int shop_bulletin_left_out = R.anim.shop_bulletin_left_out;
        public static final int shop_bulletin_right_in = R.anim.shop_bulletin_right_in;
        public static final int shop_bulletin_right_out = R.anim.shop_bulletin_right_out;
        public static final int shop_bulletin_top_in = R.anim.shop_bulletin_top_in;
        public static final int shop_bulletin_top_out = R.anim.shop_bulletin_top_out;
    }
}
