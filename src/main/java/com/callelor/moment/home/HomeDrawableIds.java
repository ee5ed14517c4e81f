/*
 * A table of integer ids, one public static int per name. The values follow the alphabetical order
 * of the field names and rise by one between neighbours, except where a value is skipped. The
 * fields are not final, so they are not compile-time constants. Readers load the current value at
 * run time, and an assignment from any code changes the value for every reader. For the same
 * reason, none of them can serve as a case label in a switch.
 */
package com.callelor.moment.home;

public abstract class HomeDrawableIds {
    /**
     * The home_ fields run from 2131230967 to 2131231050 without a gap: 84 values for 84 names.
     */
    public static int home_dialog_pip_bg = 2131230967;
    public static int home_icon_ai_creator_input_arrow_down = 2131230968;
    public static int home_icon_album_add = 2131230969;
    public static int home_icon_album_permission = 2131230970;
    public static int home_icon_app_name = 2131230971;
    public static int home_icon_app_slogan = 2131230972;
    public static int home_icon_app_slogan_undline = 2131230973;
    public static int home_icon_arrow_left = 2131230974;
    public static int home_icon_arrow_right = 2131230975;
    public static int home_icon_arrow_up = 2131230976;
    public static int home_icon_camera_album = 2131230977;
    public static int home_icon_cloud = 2131230978;
    public static int home_icon_comment = 2131230979;
    public static int home_icon_comment_empty = 2131230980;
    public static int home_icon_copy = 2131230981;
    public static int home_icon_creator_audio = 2131230982;
    public static int home_icon_creator_audio_disable = 2131230983;
    public static int home_icon_creator_music = 2131230984;
    public static int home_icon_creator_preview_edit_icon = 2131230985;
    public static int home_icon_creator_preview_publish = 2131230986;
    public static int home_icon_dubbing_character = 2131230987;
    public static int home_icon_dubbing_empty = 2131230988;
    public static int home_icon_dubbing_switch = 2131230989;
    public static int home_icon_entry_add = 2131230990;
    public static int home_icon_entry_arrow_down = 2131230991;
    public static int home_icon_entry_arrow_right = 2131230992;
    public static int home_icon_entry_arrow_up = 2131230993;
    public static int home_icon_entry_camera = 2131230994;
    public static int home_icon_entry_camera_bg = 2131230995;
    public static int home_icon_entry_meme = 2131230996;
    public static int home_icon_entry_photo = 2131230997;
    public static int home_icon_entry_text = 2131230998;
    public static int home_icon_feed_like = 2131230999;
    public static int home_icon_feed_liked = 2131231000;
    public static int home_icon_female = 2131231001;
    public static int home_icon_friends = 2131231002;
    public static int home_icon_guide_next = 2131231003;
    public static int home_icon_guide_pre = 2131231004;
    public static int home_icon_home_search = 2131231005;
    public static int home_icon_keyboard = 2131231006;
    public static int home_icon_like = 2131231007;
    public static int home_icon_like_filled = 2131231008;
    public static int home_icon_link = 2131231009;
    public static int home_icon_login_phone = 2131231010;
    public static int home_icon_login_wx = 2131231011;
    public static int home_icon_logo = 2131231012;
    public static int home_icon_male = 2131231013;
    public static int home_icon_mic = 2131231014;
    public static int home_icon_minus_circle = 2131231015;
    public static int home_icon_more = 2131231016;
    public static int home_icon_music_save = 2131231017;
    public static int home_icon_music_selected = 2131231018;
    public static int home_icon_notification_activity = 2131231019;
    public static int home_icon_pen = 2131231020;
    public static int home_icon_profile_add = 2131231021;
    public static int home_icon_profile_edit_avatar_profile = 2131231022;
    public static int home_icon_profile_like_hollow = 2131231023;
    public static int home_icon_profile_liked_filled = 2131231024;
    public static int home_icon_profile_remove_follow = 2131231025;
    public static int home_icon_reply = 2131231026;
    public static int home_icon_rotate = 2131231027;
    public static int home_icon_search = 2131231028;
    public static int home_icon_search_delete = 2131231029;
    public static int home_icon_share = 2131231030;
    public static int home_icon_story_feed_make_same_replay = 2131231031;
    public static int home_icon_story_followed = 2131231032;
    public static int home_icon_story_make_same = 2131231033;
    public static int home_icon_story_share = 2131231034;
    public static int home_icon_story_unfollow = 2131231035;
    public static int home_icon_style = 2131231036;
    public static int home_icon_thumb_down = 2131231037;
    public static int home_icon_thumb_down_filled = 2131231038;
    public static int home_icon_thumb_up = 2131231039;
    public static int home_icon_thumb_up_filled = 2131231040;
    public static int home_icon_topic_arrow = 2131231041;
    public static int home_icon_topic_arrow_detail = 2131231042;
    public static int home_icon_topic_icon = 2131231043;
    public static int home_icon_topic_like = 2131231044;
    public static int home_icon_user_notify = 2131231045;
    public static int home_icon_user_profile_more = 2131231046;
    public static int home_icon_userprofile_points = 2131231047;
    public static int home_icon_voice_copy = 2131231048;
    public static int home_icon_wlan = 2131231049;
    public static int home_story_icon_play = 2131231050;
    /**
     * ic_add_template ends that unbroken run at 2131231051. The next field jumps to 2131231063, so
     * no field in this class holds the eleven values 2131231052 to 2131231062.
     */
    public static int ic_add_template = 2131231051;
    public static int ic_friends_empty = 2131231063;
    /**
     * ic_livephoto_close takes 2131231065, so 2131231064 is not held here, and the two livephoto
     * fields are adjacent.
     */
    public static int ic_livephoto_close = 2131231065;
    public static int ic_livephoto_enable = 2131231066;
    /**
     * ic_share_music at 2131231076 skips the nine values 2131231067 to 2131231075.
     */
    public static int ic_share_music = 2131231076;
    public static int ic_show_author = 2131231077;
    /**
     * From icon_account_del_dot, the icon_ names rise by one each through icon_author_input_report
     * at 2131231086.
     */
    public static int icon_account_del_dot = 2131231078;
    public static int icon_ai_creator_add_role = 2131231079;
    public static int icon_ai_creator_delete = 2131231080;
    public static int icon_ai_creator_new_right = 2131231081;
    public static int icon_album_arrow_down = 2131231082;
    public static int icon_album_arrow_up = 2131231083;
    public static int icon_arrow_left_setting = 2131231084;
    public static int icon_author_input_copy = 2131231085;
    public static int icon_author_input_report = 2131231086;
    /**
     * icon_black_arrow skips 2131231087, and the run then resumes by one each up to
     * icon_like_filled_4.
     */
    public static int icon_black_arrow = 2131231088;
    public static int icon_camera = 2131231089;
    public static int icon_camera_header = 2131231090;
    public static int icon_check_mark = 2131231091;
    public static int icon_comment_play = 2131231092;
    public static int icon_confirm = 2131231093;
    public static int icon_creator_back = 2131231094;
    public static int icon_creator_save = 2131231095;
    public static int icon_crop_delete = 2131231096;
    public static int icon_delete = 2131231097;
    public static int icon_delete_outlined = 2131231098;
    public static int icon_enter_background = 2131231099;
    public static int icon_feed_same_template = 2131231100;
    public static int icon_feed_trash = 2131231101;
    public static int icon_feedback_delete = 2131231102;
    public static int icon_finish = 2131231103;
    public static int icon_flag_outlined = 2131231104;
    public static int icon_flashlight_auto = 2131231105;
    /**
     * The three icon_flashlight_ fields, auto, off and on, hold 2131231105 to 2131231107 in that
     * order.
     */
    public static int icon_flashlight_off = 2131231106;
    public static int icon_flashlight_on = 2131231107;
    public static int icon_input_make_same = 2131231108;
    /**
     * The four icon_like_filled_ fields differ only in their numeric suffix and hold consecutive
     * values, so suffix n maps to 2131231108 + n.
     */
    public static int icon_like_filled_1 = 2131231109;
    public static int icon_like_filled_2 = 2131231110;
    public static int icon_like_filled_3 = 2131231111;
    public static int icon_like_filled_4 = 2131231112;
    /**
     * icon_msg_design skips 2131231113 and 2131231114. From here the values rise by one through
     * icon_user_feed_views at 2131231160, 46 names for 46 values.
     */
    public static int icon_msg_design = 2131231115;
    public static int icon_msg_film = 2131231116;
    public static int icon_msg_pic = 2131231117;
    public static int icon_msg_style = 2131231118;
    public static int icon_no_share_item = 2131231119;
    public static int icon_photo = 2131231120;
    public static int icon_photo_add_filled = 2131231121;
    public static int icon_play_count = 2131231122;
    public static int icon_play_filled = 2131231123;
    public static int icon_profile_link_enter = 2131231124;
    public static int icon_publish_settings = 2131231125;
    public static int icon_qa_pen = 2131231126;
    public static int icon_save_profile_link = 2131231127;
    public static int icon_send_msg = 2131231128;
    /**
     * icon_setting and its eleven icon_setting_ variants take twelve consecutive values,
     * 2131231129 to 2131231140.
     */
    public static int icon_setting = 2131231129;
    public static int icon_setting_about = 2131231130;
    public static int icon_setting_auto_share = 2131231131;
    public static int icon_setting_cooperation = 2131231132;
    public static int icon_setting_exit = 2131231133;
    public static int icon_setting_join_us = 2131231134;
    public static int icon_setting_me = 2131231135;
    public static int icon_setting_menu_arrow_right = 2131231136;
    public static int icon_setting_onlly_friends = 2131231137;
    public static int icon_setting_public = 2131231138;
    public static int icon_setting_report = 2131231139;
    public static int icon_setting_right_arrow = 2131231140;
    /**
     * The ten icon_share_ names, block through xhs, hold 2131231141 to 2131231150.
     */
    public static int icon_share_block = 2131231141;
    public static int icon_share_douyin = 2131231142;
    public static int icon_share_name = 2131231143;
    public static int icon_share_pyq = 2131231144;
    public static int icon_share_qq = 2131231145;
    public static int icon_share_report = 2131231146;
    public static int icon_share_save = 2131231147;
    public static int icon_share_weibo = 2131231148;
    public static int icon_share_wx = 2131231149;
    public static int icon_share_xhs = 2131231150;
    /**
     * The three icon_shot_button entries, plain, clicked and disable, hold 2131231151 to
     * 2131231153.
     */
    public static int icon_shot_button = 2131231151;
    public static int icon_shot_button_clicked = 2131231152;
    public static int icon_shot_button_disable = 2131231153;
    public static int icon_story_del = 2131231154;
    public static int icon_story_delete_black = 2131231155;
    public static int icon_story_more = 2131231156;
    public static int icon_story_reject = 2131231157;
    public static int icon_switch = 2131231158;
    public static int icon_switch_camera = 2131231159;
    public static int icon_user_feed_views = 2131231160;
    /**
     * share_logo jumps to 2131231240 after 2131231160, and splash_logo skips 2131231241.
     */
    public static int share_logo = 2131231240;
    public static int splash_logo = 2131231242;
    /**
     * Five tab_ pairs follow. Each _normal value is odd and its _selected partner is exactly one
     * higher, for example creator 2131231243 and 2131231244, up to search 2131231251 and
     * 2131231252.
     */
    public static int tab_creator_icon_normal = 2131231243;
    public static int tab_creator_icon_selected = 2131231244;
    public static int tab_friends_icon_normal = 2131231245;
    public static int tab_friends_icon_selected = 2131231246;
    public static int tab_home_icon_normal = 2131231247;
    public static int tab_home_icon_selected = 2131231248;
    public static int tab_personal_icon_normal = 2131231249;
    public static int tab_personal_icon_selected = 2131231250;
    public static int tab_search_icon_normal = 2131231251;
    public static int tab_search_icon_selected = 2131231252;
    /**
     * The two water_mark_horizontal_ entries sit apart at 2131231282 and 2131231283, thirty values
     * past the last tab id.
     */
    public static int water_mark_horizontal_colored_logo = 2131231282;
    public static int water_mark_horizontal_white_logo = 2131231283;
}
