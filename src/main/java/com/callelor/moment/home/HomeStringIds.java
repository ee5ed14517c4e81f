/*
 * Holds the home module's string resource ids as static int fields that other code reads by name
 * wherever a string id is expected. The numbered block assigns literal values in one unbroken run.
 * The last eleven fields copy their values from R.string when this class is initialized. No field
 * is final, so each is an ordinary mutable static that callers read at run time rather than a
 * constant folded into their own compiled code. The class is abstract and declares no methods, so
 * it cannot be created with new directly and serves only as a holder.
 */
package com.callelor.moment.home;

/**
 * String resource ids used by the home module.
 */
public abstract class HomeStringIds {
    /**
     * Every numbered field here keeps one rule: names run in strict ASCII order and each value is exactly
     * one more than the value above it. Counting fields from zero, field n holds 2131886336 + n.
     * For example, home_ai_add_ref_image is field 15 and holds 2131886336 + 15 = 2131886351. The
     * last numbered field, home_xhs_not_installed, holds 2131887105, so there are 2131887105 - 2131886336 +
     * 1 = 770 ids with no gap and no repeated value. The largest value is 2147483647 - 2131887105
     * = 15596542 below Integer.MAX_VALUE, so every id is a positive int.
     */
    public static int home_account_delete_success = 2131886336;
    /**
     * This field, like every other one here, is static but not final, so it is not a constant
     * expression. It therefore cannot appear as a case label in a switch, and each caller reads
     * 2131886337 from this class at run time instead of having the number copied into its own
     * bytecode.
     */
    public static int home_account_delete_title = 2131886337;
    /**
     * The eight personalized-setting ids run from 2131886338 to 2131886345.
     * home_account_personalized_close is field 2 of the run and home_account_personalized_title is
     * field 9, so the title holds 2131886336 + 9 = 2131886345.
     */
    public static int home_account_personalized_close = 2131886338;
    public static int home_account_personalized_close_desc = 2131886339;
    public static int home_account_personalized_close_title = 2131886340;
    public static int home_account_personalized_desc = 2131886341;
    public static int home_account_personalized_disabled = 2131886342;
    public static int home_account_personalized_enabled = 2131886343;
    public static int home_account_personalized_keep = 2131886344;
    public static int home_account_personalized_title = 2131886345;
    /**
     * Subtracting 2131886336 from any numbered value gives its place in the run. Here 2131886346 -
     * 2131886336 = 10, so this settings title is field 10.
     */
    public static int home_account_settings_title = 2131886346;
    /**
     * Three fields with near-identical names hold different ids: this one is 2131886347,
     * home_delete_account_code_sent is 2131886613 and home_login_code_sent is 2131886763. Choosing
     * the wrong field raises no error; it just resolves a different resource.
     */
    public static int home_account_verify_code_sent = 2131886347;
    /**
     * A value v equals one of the numbered fields exactly when 2131886336 <= v <= 2131887105. For
     * example, 2131886348 lies inside that range and is field 12, this one.
     */
    public static int home_action_param_invalid = 2131886348;
    /**
     * The two add-story placeholders are fields 13 and 14, holding 2131886349 and 2131886350. The
     * suffixes normal and text are only names and do not affect the values.
     */
    public static int home_add_story_placeholder_normal = 2131886349;
    public static int home_add_story_placeholder_text = 2131886350;
    public static int home_ai_add_ref_image = 2131886351;
    public static int home_ai_add_ref_optional = 2131886352;
    /**
     * Changing this literal alone would break the gapless run, because its neighbours hold
     * 2131886352 and 2131886354 and leave only 2131886353 between them. Callers would see any new
     * value without being recompiled, since javac inlines only constant variables.
     */
    public static int home_ai_add_role = 2131886353;
    public static int home_ai_all_styles = 2131886354;
    public static int home_ai_art_style = 2131886355;
    public static int home_ai_audio_dubbing = 2131886356;
    public static int home_ai_audio_music = 2131886357;
    public static int home_ai_background_generate = 2131886358;
    public static int home_ai_background_music = 2131886359;
    /**
     * A non-final static shows each reader whatever was last assigned to it. The 2131886360
     * written here is only the value set when the class is initialized.
     */
    public static int home_ai_busy_try_later = 2131886360;
    public static int home_ai_cache_data_not_exist = 2131886361;
    public static int home_ai_cancel_queue_failed = 2131886362;
    public static int home_ai_cancel_queue_to_edit = 2131886363;
    public static int home_ai_clearing = 2131886364;
    public static int home_ai_click_to_clone_voice = 2131886365;
    /**
     * home_ai_daily_limit sits seven fields below this one, and 2131886373 - 2131886366 = 7.
     * Subtracting two ids from this run gives their distance in fields. The result cannot overflow
     * an int, because both ids lie between 2131886336 and 2131887105.
     */
    public static int home_ai_concurrent_limit = 2131886366;
    public static int home_ai_content_exceeds_limit = 2131886367;
    public static int home_ai_content_generated = 2131886368;
    public static int home_ai_creation_interrupted = 2131886369;
    public static int home_ai_creation_starting_text = 2131886370;
    public static int home_ai_creator_placeholder_photo = 2131886371;
    public static int home_ai_crop_failed = 2131886372;
    public static int home_ai_daily_limit = 2131886373;
    public static int home_ai_debug_stop = 2131886374;
    public static int home_ai_default_style = 2131886375;
    /**
     * The confirm message (2131886376) and confirm text (2131886377) are separate ids. They also
     * differ from home_delete_confirm_desc and home_delete_confirm_title further down, which hold
     * 2131886631 and 2131886632.
     */
    public static int home_ai_delete_confirm_message = 2131886376;
    public static int home_ai_delete_confirm_text = 2131886377;
    public static int home_ai_delete_failed = 2131886378;
    public static int home_ai_delete_failed_use_draft = 2131886379;
    /**
     * Three delete-dialog ids sit together here: home_ai_delete_image_title is 2131886380, and the
     * role-image description and title are 2131886381 and 2131886382.
     */
    public static int home_ai_delete_image_title = 2131886380;
    public static int home_ai_delete_role_image_desc = 2131886381;
    public static int home_ai_delete_role_image_title = 2131886382;
    public static int home_ai_delete_single = 2131886383;
    public static int home_ai_direct_generate = 2131886384;
    /**
     * The three dislike ids are consecutive, 2131886385 to 2131886387, so select_reason + 2 gives
     * tell_us.
     */
    public static int home_ai_dislike_select_reason = 2131886385;
    public static int home_ai_dislike_submit = 2131886386;
    public static int home_ai_dislike_tell_us = 2131886387;
    public static int home_ai_done = 2131886388;
    /**
     * The dubbing-state ids 2131886389 to 2131886391 are separate from home_ai_enable_dubbing
     * (2131886394) and home_ai_no_dubbing (2131886428). The alphabetical layout spreads related
     * ids apart instead of keeping them side by side.
     */
    public static int home_ai_dubbing_complete = 2131886389;
    public static int home_ai_dubbing_generating = 2131886390;
    public static int home_ai_dubbing_regenerate_failed = 2131886391;
    public static int home_ai_edit = 2131886392;
    public static int home_ai_edit_ref_image = 2131886393;
    public static int home_ai_enable_dubbing = 2131886394;
    public static int home_ai_enable_music = 2131886395;
    public static int home_ai_example_hint = 2131886396;
    public static int home_ai_exit_queue = 2131886397;
    public static int home_ai_fallback_content_default = 2131886398;
    /**
     * The feedback reasons are not one unbroken range. The nine home_ai_feedback_ ids run from
     * 2131886399 to 2131886407, but that range also contains home_ai_feedback_failed (2131886400)
     * and home_ai_feedback_received (2131886403). A loop from 2131886399 to 2131886407 would
     * therefore pick up those two status ids along with the seven reasons.
     */
    public static int home_ai_feedback_ai_feeling = 2131886399;
    public static int home_ai_feedback_failed = 2131886400;
    public static int home_ai_feedback_not_alike = 2131886401;
    public static int home_ai_feedback_plot_different = 2131886402;
    public static int home_ai_feedback_received = 2131886403;
    public static int home_ai_feedback_rhythm_bad = 2131886404;
    public static int home_ai_feedback_scene_inconsistent = 2131886405;
    public static int home_ai_feedback_style_dislike = 2131886406;
    public static int home_ai_feedback_text_bad = 2131886407;
    public static int home_ai_finish = 2131886408;
    /**
     * home_ai_gender_female is 2131886409 and home_ai_gender_male is 2131886410. Nothing here ties
     * either value to any gender code used elsewhere.
     */
    public static int home_ai_gender_female = 2131886409;
    public static int home_ai_gender_male = 2131886410;
    public static int home_ai_generating = 2131886411;
    /**
     * The eight home_ai_image_ ids fill 2131886412 to 2131886419, from data_not_exist through
     * upload_failed, with no other field between them.
     */
    public static int home_ai_image_data_not_exist = 2131886412;
    public static int home_ai_image_file_not_found = 2131886413;
    public static int home_ai_image_list_required = 2131886414;
    public static int home_ai_image_not_redrawable = 2131886415;
    public static int home_ai_image_not_restorable = 2131886416;
    public static int home_ai_image_not_shown = 2131886417;
    public static int home_ai_image_not_undoable = 2131886418;
    public static int home_ai_image_upload_failed = 2131886419;
    public static int home_ai_keep_at_least_one = 2131886420;
    public static int home_ai_loading = 2131886421;
    public static int home_ai_music_confirm = 2131886422;
    public static int home_ai_music_load_failed = 2131886423;
    public static int home_ai_music_selected_unavailable = 2131886424;
    public static int home_ai_next_step = 2131886425;
    public static int home_ai_no_data = 2131886426;
    /**
     * Each refusal for an action during generation has its own id: delete 2131886427, feedback
     * 2131886429, like 2131886430, redo 2131886432 and undo 2131886439. Other home_ai_no_ fields
     * fall between them.
     */
    public static int home_ai_no_delete_generating = 2131886427;
    public static int home_ai_no_dubbing = 2131886428;
    public static int home_ai_no_feedback_generating = 2131886429;
    public static int home_ai_no_like_generating = 2131886430;
    public static int home_ai_no_photo = 2131886431;
    public static int home_ai_no_redo_generating = 2131886432;
    /**
     * There are two redraw-refusal ids with close names: home_ai_no_redraw_during_generation is
     * 2131886433 and home_ai_no_redraw_generating is 2131886434. They are distinct values and
     * resolve different resources.
     */
    public static int home_ai_no_redraw_during_generation = 2131886433;
    public static int home_ai_no_redraw_generating = 2131886434;
    public static int home_ai_no_ref_image = 2131886435;
    public static int home_ai_no_save_return = 2131886436;
    public static int home_ai_no_share = 2131886437;
    public static int home_ai_no_story_content = 2131886438;
    public static int home_ai_no_undo_generating = 2131886439;
    /**
     * The six home_ai_node_ ids are fields 104 to 109, so home_ai_node_character_creator is
     * 2131886336 + 104 = 2131886440 and home_ai_node_story_writer is 2131886445.
     */
    public static int home_ai_node_character_creator = 2131886440;
    public static int home_ai_node_elements_analyzer = 2131886441;
    public static int home_ai_node_execution = 2131886442;
    public static int home_ai_node_image_gen = 2131886443;
    public static int home_ai_node_scene_composer = 2131886444;
    public static int home_ai_node_story_writer = 2131886445;
    public static int home_ai_operation_in_progress = 2131886446;
    public static int home_ai_pending_generate = 2131886447;
    /**
     * home_ai_permission_friends (2131886448) and home_ai_permission_public (2131886449) are
     * separate from home_visibility_friends_only (2131887086) and home_visibility_public
     * (2131887088).
     */
    public static int home_ai_permission_friends = 2131886448;
    public static int home_ai_permission_public = 2131886449;
    /**
     * The five picture-state ids follow their names' alphabetical order rather than any order of
     * progress. As a result, waiting (2131886454) comes after success (2131886453) and failed
     * (2131886450) comes first.
     */
    public static int home_ai_pic_failed = 2131886450;
    public static int home_ai_pic_generating = 2131886451;
    public static int home_ai_pic_modifying = 2131886452;
    public static int home_ai_pic_success = 2131886453;
    public static int home_ai_pic_waiting = 2131886454;
    /**
     * Four project-id error ids run from 2131886455 to 2131886458: empty, empty_toast, missing and
     * null. home_feedback_project_id_missing, at 2131886697, is a fifth and separate id.
     */
    public static int home_ai_project_id_empty = 2131886455;
    public static int home_ai_project_id_empty_toast = 2131886456;
    public static int home_ai_project_id_missing = 2131886457;
    public static int home_ai_project_id_null = 2131886458;
    /**
     * The home_ai_publish group holds 2131886459 to 2131886463. The home_publish_ fields later
     * hold 2131886878 to 2131886881, and home_publish_draft_toast_failed takes its value from
     * R.string instead.
     */
    public static int home_ai_publish = 2131886459;
    public static int home_ai_publish_and_save = 2131886460;
    public static int home_ai_publish_reviewing = 2131886461;
    public static int home_ai_publish_will_share_wechat = 2131886462;
    public static int home_ai_published = 2131886463;
    public static int home_ai_queue_cannot_edit = 2131886464;
    public static int home_ai_recharge_unlock = 2131886465;
    public static int home_ai_recognizing = 2131886466;
    /**
     * Redo and undo ids are spread out: home_ai_redo is 2131886467, home_ai_undo is 2131886503,
     * home_ai_undo_confirm_title is 2131886504 and home_flavor_undo_confirm is 2131886722.
     */
    public static int home_ai_redo = 2131886467;
    public static int home_ai_redraw_failed = 2131886468;
    public static int home_ai_redraw_single = 2131886469;
    public static int home_ai_ref_image_label = 2131886470;
    public static int home_ai_ref_image_name = 2131886471;
    public static int home_ai_regenerate_action = 2131886472;
    /**
     * The regenerate confirm (2131886473) and confirm text (2131886474) come right after
     * home_ai_regenerate_action (2131886472), giving three consecutive ids.
     */
    public static int home_ai_regenerate_confirm = 2131886473;
    public static int home_ai_regenerate_confirm_text = 2131886474;
    public static int home_ai_regenerated = 2131886475;
    public static int home_ai_request_in_progress = 2131886476;
    public static int home_ai_restore_failed = 2131886477;
    /**
     * The five role-name checks fill 2131886478 to 2131886482: duplicate, empty, required,
     * required_input and too_long. home_ai_role_photo_required follows at 2131886483.
     */
    public static int home_ai_role_name_duplicate = 2131886478;
    public static int home_ai_role_name_empty = 2131886479;
    public static int home_ai_role_name_required = 2131886480;
    public static int home_ai_role_name_required_input = 2131886481;
    public static int home_ai_role_name_too_long = 2131886482;
    public static int home_ai_role_photo_required = 2131886483;
    public static int home_ai_role_save_failed = 2131886484;
    public static int home_ai_save_draft = 2131886485;
    public static int home_ai_saved_to_album = 2131886486;
    public static int home_ai_saving = 2131886487;
    /**
     * The plain and replace variants of the sensitive-content id are adjacent, at 2131886488 and
     * 2131886489.
     */
    public static int home_ai_sensitive_content = 2131886488;
    public static int home_ai_sensitive_content_replace = 2131886489;
    public static int home_ai_set_gender = 2131886490;
    public static int home_ai_share_after_publish = 2131886491;
    public static int home_ai_share_after_publish_title = 2131886492;
    public static int home_ai_share_wechat = 2131886493;
    public static int home_ai_skip = 2131886494;
    public static int home_ai_skip_direct_generate = 2131886495;
    public static int home_ai_story_description = 2131886496;
    public static int home_ai_switched_style = 2131886497;
    public static int home_ai_template_info = 2131886498;
    public static int home_ai_text_not_recognized = 2131886499;
    public static int home_ai_text_only_starting_text = 2131886500;
    public static int home_ai_text_too_long = 2131886501;
    public static int home_ai_thanks_for_like = 2131886502;
    /**
     * The undo group is three consecutive ids, 2131886503 to 2131886505: the action, its confirm
     * title and its failure.
     */
    public static int home_ai_undo = 2131886503;
    public static int home_ai_undo_confirm_title = 2131886504;
    public static int home_ai_undo_failed = 2131886505;
    public static int home_ai_unlock_story = 2131886506;
    public static int home_ai_unlocking = 2131886507;
    public static int home_ai_unsupported_image_type = 2131886508;
    public static int home_ai_upload_ref_images = 2131886509;
    public static int home_ai_upload_success_no_path = 2131886510;
    public static int home_ai_uploading = 2131886511;
    public static int home_ai_uploading_please_wait = 2131886512;
    /**
     * The four voice-related home_ai_ ids are 2131886513 to 2131886516. They are separate from the
     * eleven home_voice_ ids near the end of the run.
     */
    public static int home_ai_voice_config_required = 2131886513;
    public static int home_ai_voice_recommend = 2131886514;
    public static int home_ai_voice_tone = 2131886515;
    public static int home_ai_voice_updated_regenerate = 2131886516;
    public static int home_ai_watermark_text = 2131886517;
    public static int home_ai_who_is_this = 2131886518;
    /**
     * This is the last home_ai_ field in the run. The home_ai_ fields are therefore 2131886519 -
     * 2131886351 + 1 = 169 consecutive ids, the largest prefix group here. Three more
     * home_ai_creator_generate_ fields are assigned from R.string at the end instead.
     */
    public static int home_ai_work_permission = 2131886519;
    /**
     * home_album_all_photos is field 184, so 2131886336 + 184 = 2131886520. The ten home_album_
     * ids end at home_album_take_photo, 2131886529.
     */
    public static int home_album_all_photos = 2131886520;
    public static int home_album_camera_launch_failed = 2131886521;
    public static int home_album_go_settings_photo_access = 2131886522;
    public static int home_album_init_failed = 2131886523;
    public static int home_album_load_folder_failed = 2131886524;
    public static int home_album_max_selected = 2131886525;
    public static int home_album_no_photos = 2131886526;
    public static int home_album_open_album = 2131886527;
    public static int home_album_photo_not_found = 2131886528;
    public static int home_album_take_photo = 2131886529;
    /**
     * The four home_asr_btn_ description ids are 2131886530 to 2131886533: cancel, click, the
     * plain one and pressing.
     */
    public static int home_asr_btn_cancel_desc = 2131886530;
    public static int home_asr_btn_click_desc = 2131886531;
    public static int home_asr_btn_desc = 2131886532;
    public static int home_asr_btn_pressing_desc = 2131886533;
    /**
     * The avatar-update ids cover three outcomes, error, failed and success, at 2131886534,
     * 2131886535 and 2131886536.
     */
    public static int home_avatar_update_error = 2131886534;
    public static int home_avatar_update_failed = 2131886535;
    public static int home_avatar_update_success = 2131886536;
    public static int home_banner_push_content = 2131886537;
    /**
     * The six home_block_ ids run from 2131886538 to 2131886543. cancel (2131886539) and
     * cancel_action (2131886540) are distinct values.
     */
    public static int home_block_action = 2131886538;
    public static int home_block_cancel = 2131886539;
    public static int home_block_cancel_action = 2131886540;
    public static int home_block_confirm = 2131886541;
    public static int home_block_user_desc = 2131886542;
    public static int home_block_user_title = 2131886543;
    public static int home_camera_enable = 2131886544;
    public static int home_camera_permission_desc = 2131886545;
    /**
     * The thirteen home_chat_ ids fill 2131886546 to 2131886558.
     */
    public static int home_chat_ai_generated = 2131886546;
    public static int home_chat_click_input_answer = 2131886547;
    public static int home_chat_free_input = 2131886548;
    public static int home_chat_help_answer = 2131886549;
    public static int home_chat_inspiration = 2131886550;
    public static int home_chat_inspiration_default = 2131886551;
    public static int home_chat_inspiration_with_topic = 2131886552;
    /**
     * The two question-format ids are adjacent: 2131886553 and, for the no_total variant,
     * 2131886554.
     */
    public static int home_chat_question_format = 2131886553;
    public static int home_chat_question_format_no_total = 2131886554;
    public static int home_chat_reconnecting_toast = 2131886555;
    public static int home_chat_upload_photo = 2131886556;
    public static int home_chat_use_style_create = 2131886557;
    public static int home_chat_voice_inputting = 2131886558;
    /**
     * The fourteen home_clone_ ids run from 2131886559 to 2131886572, so home_clone_voice_success
     * = home_clone_data_error + 13.
     */
    public static int home_clone_data_error = 2131886559;
    public static int home_clone_file_not_exist = 2131886560;
    public static int home_clone_hold_record = 2131886561;
    public static int home_clone_my_voice = 2131886562;
    public static int home_clone_please_read = 2131886563;
    public static int home_clone_record_failed = 2131886564;
    public static int home_clone_recording = 2131886565;
    public static int home_clone_timeout = 2131886566;
    public static int home_clone_too_long = 2131886567;
    public static int home_clone_too_short = 2131886568;
    public static int home_clone_upload_failed = 2131886569;
    public static int home_clone_verify_failed = 2131886570;
    public static int home_clone_verifying = 2131886571;
    public static int home_clone_voice_success = 2131886572;
    /**
     * The twenty-three home_comment_ ids fill 2131886573 to 2131886595 with no field from another
     * group between them.
     */
    public static int home_comment_author = 2131886573;
    public static int home_comment_collapse = 2131886574;
    public static int home_comment_copy = 2131886575;
    public static int home_comment_copy_failed_empty = 2131886576;
    public static int home_comment_count_format = 2131886577;
    public static int home_comment_delete = 2131886578;
    public static int home_comment_empty = 2131886579;
    public static int home_comment_expand = 2131886580;
    public static int home_comment_expand_more_replies = 2131886581;
    public static int home_comment_expand_replies = 2131886582;
    public static int home_comment_loading = 2131886583;
    public static int home_comment_may_deleted = 2131886584;
    public static int home_comment_me = 2131886585;
    public static int home_comment_no_comments = 2131886586;
    public static int home_comment_no_more = 2131886587;
    public static int home_comment_reply = 2131886588;
    public static int home_comment_reply_action = 2131886589;
    public static int home_comment_reply_to = 2131886590;
    public static int home_comment_report = 2131886591;
    public static int home_comment_say_something = 2131886592;
    public static int home_comment_send_failed = 2131886593;
    public static int home_comment_story_desc = 2131886594;
    public static int home_comment_submit_failed = 2131886595;
    public static int home_config_photo_hint = 2131886596;
    public static int home_continue_edit = 2131886597;
    /**
     * home_count_wan_float is 2131886598 and home_count_wan_int is 2131886599. These two ids
     * differ by one, and nothing in this class chooses between them.
     */
    public static int home_count_wan_float = 2131886598;
    public static int home_count_wan_int = 2131886599;
    public static int home_creator_album_banner_default = 2131886600;
    public static int home_creator_album_recent = 2131886601;
    public static int home_creator_album_story_hint = 2131886602;
    public static int home_creator_photo_mode = 2131886603;
    public static int home_creator_template_mode = 2131886604;
    public static int home_creator_text_mode = 2131886605;
    /**
     * The three crop ids are consecutive, 2131886606 to 2131886608: done, save and saving.
     */
    public static int home_crop_done = 2131886606;
    public static int home_crop_save = 2131886607;
    public static int home_crop_saving = 2131886608;
    public static int home_deeplink_unsupported_feature = 2131886609;
    public static int home_deeplink_upgrade_today_hint = 2131886610;
    /**
     * The twenty home_delete_account_ ids fill 2131886611 to 2131886630. They are separate from
     * home_account_delete_success (2131886336) and home_account_delete_title (2131886337) at the
     * start of the run.
     */
    public static int home_delete_account_agree_prefix = 2131886611;
    public static int home_delete_account_agreement = 2131886612;
    public static int home_delete_account_code_sent = 2131886613;
    public static int home_delete_account_conditions_desc = 2131886614;
    public static int home_delete_account_confirm = 2131886615;
    public static int home_delete_account_countdown = 2131886616;
    /**
     * The dispute descriptions follow their numeric suffix. home_delete_account_dispute_desc k
     * holds 2131886616 + k, giving 2131886617 for desc1 and 2131886618 for desc2.
     */
    public static int home_delete_account_dispute_desc1 = 2131886617;
    public static int home_delete_account_dispute_desc2 = 2131886618;
    public static int home_delete_account_dispute_title = 2131886619;
    public static int home_delete_account_next = 2131886620;
    public static int home_delete_account_now = 2131886621;
    public static int home_delete_account_resend = 2131886622;
    public static int home_delete_account_safe_desc = 2131886623;
    public static int home_delete_account_safe_title = 2131886624;
    public static int home_delete_account_submit = 2131886625;
    public static int home_delete_account_title = 2131886626;
    public static int home_delete_account_unbind_desc = 2131886627;
    public static int home_delete_account_unbind_title = 2131886628;
    public static int home_delete_account_verify_desc = 2131886629;
    public static int home_delete_account_warning = 2131886630;
    /**
     * This generic delete pair, 2131886631 and 2131886632, is separate from home_delete_permanent
     * (2131886633) and home_delete_set_friends_visible (2131886634), which follow directly.
     */
    public static int home_delete_confirm_desc = 2131886631;
    public static int home_delete_confirm_title = 2131886632;
    public static int home_delete_permanent = 2131886633;
    public static int home_delete_set_friends_visible = 2131886634;
    public static int home_dialog_abandon = 2131886635;
    /**
     * The eighteen home_draft_ ids run from 2131886636 to 2131886653.
     */
    public static int home_draft_completion_default_msg = 2131886636;
    public static int home_draft_count_label = 2131886637;
    public static int home_draft_delete_action = 2131886638;
    public static int home_draft_delete_button = 2131886639;
    public static int home_draft_delete_confirm = 2131886640;
    public static int home_draft_delete_success = 2131886641;
    public static int home_draft_delete_warning = 2131886642;
    public static int home_draft_empty = 2131886643;
    public static int home_draft_go_check = 2131886644;
    public static int home_draft_go_unlock = 2131886645;
    /**
     * The seven draft-status ids are consecutive, 2131886646 to 2131886652, in alphabetical order:
     * done, done_locked, failed, generating, locked, pending and queuing.
     */
    public static int home_draft_status_done = 2131886646;
    public static int home_draft_status_done_locked = 2131886647;
    public static int home_draft_status_failed = 2131886648;
    public static int home_draft_status_generating = 2131886649;
    public static int home_draft_status_locked = 2131886650;
    public static int home_draft_status_pending = 2131886651;
    public static int home_draft_status_queuing = 2131886652;
    public static int home_draft_title = 2131886653;
    public static int home_dubbing_modify_voice = 2131886654;
    public static int home_dubbing_voice_suffix = 2131886655;
    public static int home_event_expired = 2131886656;
    /**
     * Counting the prefix with its underscore, the twenty-eight home_feed_ ids fill 2131886657 to
     * 2131886684. The home_feedback_ ids that follow begin at 2131886685.
     */
    public static int home_feed_ai_generated_vertical = 2131886657;
    public static int home_feed_camera_shot = 2131886658;
    public static int home_feed_comment = 2131886659;
    public static int home_feed_from_album = 2131886660;
    public static int home_feed_like = 2131886661;
    public static int home_feed_make_same_default_question = 2131886662;
    public static int home_feed_make_same_panel_cta_action_title = 2131886663;
    public static int home_feed_make_same_panel_left_label = 2131886664;
    public static int home_feed_make_same_panel_right_label = 2131886665;
    public static int home_feed_no_data = 2131886666;
    public static int home_feed_no_more = 2131886667;
    public static int home_feed_no_report_options = 2131886668;
    public static int home_feed_operation_processing = 2131886669;
    public static int home_feed_original_photo = 2131886670;
    public static int home_feed_refresh = 2131886671;
    public static int home_feed_remove_follower = 2131886672;
    public static int home_feed_replay = 2131886673;
    /**
     * The eight home_feed_report_ ids, 2131886674 to 2131886681, are separate from the twenty-one
     * home_report_ ids at 2131886907 to 2131886927.
     */
    public static int home_feed_report = 2131886674;
    public static int home_feed_report_close = 2131886675;
    public static int home_feed_report_comment = 2131886676;
    public static int home_feed_report_description_placeholder = 2131886677;
    public static int home_feed_report_description_title = 2131886678;
    public static int home_feed_report_story = 2131886679;
    public static int home_feed_report_submit = 2131886680;
    public static int home_feed_report_user = 2131886681;
    public static int home_feed_share = 2131886682;
    public static int home_feed_style_applied = 2131886683;
    public static int home_feed_visibility_changed = 2131886684;
    /**
     * The twenty-three home_feedback_ ids fill 2131886685 to 2131886707.
     */
    public static int home_feedback_add_image = 2131886685;
    public static int home_feedback_close_preview = 2131886686;
    public static int home_feedback_delete_image = 2131886687;
    public static int home_feedback_desc = 2131886688;
    public static int home_feedback_describe_problem = 2131886689;
    public static int home_feedback_dialog_title = 2131886690;
    public static int home_feedback_email_hint = 2131886691;
    public static int home_feedback_email_placeholder = 2131886692;
    public static int home_feedback_enter_content = 2131886693;
    public static int home_feedback_free_input_hint = 2131886694;
    public static int home_feedback_max_length = 2131886695;
    public static int home_feedback_preview_image = 2131886696;
    public static int home_feedback_project_id_missing = 2131886697;
    public static int home_feedback_storage_permission = 2131886698;
    public static int home_feedback_submit = 2131886699;
    public static int home_feedback_submit_action = 2131886700;
    public static int home_feedback_submit_failed = 2131886701;
    public static int home_feedback_submit_success = 2131886702;
    public static int home_feedback_submitted = 2131886703;
    public static int home_feedback_submitting = 2131886704;
    public static int home_feedback_title = 2131886705;
    public static int home_feedback_upload_failed = 2131886706;
    public static int home_feedback_uploaded_image = 2131886707;
    public static int home_finish = 2131886708;
    /**
     * The fifteen home_flavor_ ids run from 2131886709 to 2131886723.
     */
    public static int home_flavor_generation_cost = 2131886709;
    public static int home_flavor_insufficient_cost = 2131886710;
    public static int home_flavor_my_points = 2131886711;
    public static int home_flavor_points_balance = 2131886712;
    public static int home_flavor_points_expire = 2131886713;
    public static int home_flavor_points_expire_notice = 2131886714;
    public static int home_flavor_points_no_data = 2131886715;
    public static int home_flavor_points_recharge = 2131886716;
    public static int home_flavor_recharge_continue = 2131886717;
    public static int home_flavor_share_default_title = 2131886718;
    public static int home_flavor_share_image_fallback_title = 2131886719;
    public static int home_flavor_share_image_title = 2131886720;
    public static int home_flavor_share_user_fallback = 2131886721;
    public static int home_flavor_undo_confirm = 2131886722;
    public static int home_flavor_unlock_cost = 2131886723;
    /**
     * The nine home_follow_ ids fill 2131886724 to 2131886732.
     */
    public static int home_follow_action = 2131886724;
    public static int home_follow_action_required = 2131886725;
    public static int home_follow_already = 2131886726;
    public static int home_follow_back = 2131886727;
    public static int home_follow_cancelled = 2131886728;
    public static int home_follow_empty_list = 2131886729;
    public static int home_follow_mutual = 2131886730;
    public static int home_follow_success = 2131886731;
    public static int home_follow_total_count = 2131886732;
    /**
     * The seven home_friends_ ids run from 2131886733 to 2131886739.
     */
    public static int home_friends_all_caught_up = 2131886733;
    public static int home_friends_empty_desc = 2131886734;
    public static int home_friends_empty_title = 2131886735;
    public static int home_friends_go_home_more = 2131886736;
    public static int home_friends_invite = 2131886737;
    public static int home_friends_invite_wechat = 2131886738;
    public static int home_friends_title = 2131886739;
    public static int home_generate_story = 2131886740;
    /**
     * The three gesture ids are consecutive: swipe_up 2131886741, tap_left 2131886742 and
     * tap_right 2131886743.
     */
    public static int home_gesture_swipe_up = 2131886741;
    public static int home_gesture_tap_left = 2131886742;
    public static int home_gesture_tap_right = 2131886743;
    public static int home_history_messages_empty = 2131886744;
    public static int home_history_messages_fetch_failed = 2131886745;
    /**
     * The four image-merge failure ids fill 2131886746 to 2131886749.
     */
    public static int home_image_merge_download_failed = 2131886746;
    public static int home_image_merge_no_images = 2131886747;
    public static int home_image_merge_stitch_failed = 2131886748;
    public static int home_image_merge_too_large = 2131886749;
    public static int home_load_failed = 2131886750;
    public static int home_loading = 2131886751;
    public static int home_loading_saving = 2131886752;
    /**
     * The forty home_login_ ids fill 2131886753 to 2131886792, since 2131886792 - 2131886753 + 1 =
     * 40. home_login_action is field 417.
     */
    public static int home_login_action = 2131886753;
    public static int home_login_agree = 2131886754;
    public static int home_login_agree_first = 2131886755;
    public static int home_login_agreement_title = 2131886756;
    public static int home_login_and_connector = 2131886757;
    public static int home_login_as_well_as = 2131886758;
    public static int home_login_bind_phone = 2131886759;
    public static int home_login_bind_phone_hint = 2131886760;
    public static int home_login_code_invalid = 2131886761;
    public static int home_login_code_send_failed = 2131886762;
    public static int home_login_code_sent = 2131886763;
    public static int home_login_code_sent_success = 2131886764;
    public static int home_login_countdown = 2131886765;
    public static int home_login_disagree = 2131886766;
    public static int home_login_experience_full = 2131886767;
    public static int home_login_input_code = 2131886768;
    public static int home_login_logging_in = 2131886769;
    public static int home_login_network_error_retry = 2131886770;
    /**
     * The three one-key login ids are consecutive, 2131886771 to 2131886773.
     */
    public static int home_login_one_key = 2131886771;
    public static int home_login_one_key_failed = 2131886772;
    public static int home_login_one_key_phone = 2131886773;
    public static int home_login_other_phone = 2131886774;
    public static int home_login_phone_error = 2131886775;
    public static int home_login_phone_exists_confirm = 2131886776;
    public static int home_login_phone_exists_title = 2131886777;
    public static int home_login_phone_hint = 2131886778;
    public static int home_login_phone_invalid = 2131886779;
    public static int home_login_phone_type = 2131886780;
    public static int home_login_pre_login_unavailable = 2131886781;
    public static int home_login_privacy_policy = 2131886782;
    public static int home_login_read_agree = 2131886783;
    public static int home_login_read_agree_full = 2131886784;
    public static int home_login_read_agree_with_operator = 2131886785;
    public static int home_login_reject = 2131886786;
    public static int home_login_resend = 2131886787;
    public static int home_login_service_agreement = 2131886788;
    public static int home_login_verify_and_login = 2131886789;
    public static int home_login_wechat_cancelled = 2131886790;
    public static int home_login_wechat_not_installed = 2131886791;
    public static int home_login_wechat_type = 2131886792;
    /**
     * The nine home_meme_ ids run from 2131886793 to 2131886801.
     */
    public static int home_meme_get_data_failed = 2131886793;
    public static int home_meme_get_template_failed = 2131886794;
    public static int home_meme_inspiration = 2131886795;
    public static int home_meme_make_same = 2131886796;
    public static int home_meme_no_templates = 2131886797;
    public static int home_meme_template = 2131886798;
    public static int home_meme_template_id_required = 2131886799;
    public static int home_meme_upload_photo_make_same = 2131886800;
    public static int home_meme_usage_count = 2131886801;
    /**
     * The five home_music_ ids fill 2131886802 to 2131886806.
     */
    public static int home_music_cancel = 2131886802;
    public static int home_music_discard = 2131886803;
    public static int home_music_save = 2131886804;
    public static int home_music_save_setting = 2131886805;
    public static int home_music_save_with_music = 2131886806;
    /**
     * The five navigation ids are consecutive, 2131886807 to 2131886811. Their order is
     * alphabetical by name, not the order of any tab bar.
     */
    public static int home_nav_create_story = 2131886807;
    public static int home_nav_friends = 2131886808;
    public static int home_nav_inspiration = 2131886809;
    public static int home_nav_me = 2131886810;
    public static int home_nav_recommend = 2131886811;
    /**
     * The three nickname ids are 2131886812 to 2131886814.
     */
    public static int home_nickname_invalid_chars = 2131886812;
    public static int home_nickname_max_length = 2131886813;
    public static int home_nickname_saving = 2131886814;
    public static int home_no_more_content = 2131886815;
    public static int home_no_more_content_friends = 2131886816;
    /**
     * The seven home_notification_ ids run from 2131886817 to 2131886823.
     */
    public static int home_notification_cancel_follow_action = 2131886817;
    public static int home_notification_cancel_follow_title = 2131886818;
    public static int home_notification_keep_following = 2131886819;
    public static int home_notification_no_notifications = 2131886820;
    public static int home_notification_permission_desc = 2131886821;
    public static int home_notification_story_not_exist = 2131886822;
    public static int home_notification_title = 2131886823;
    public static int home_page_size_invalid = 2131886824;
    public static int home_paid_service_agreement = 2131886825;
    /**
     * The payment ids are 2131886826 for alipay, 2131886827 for loading and 2131886828 for wechat,
     * so the loading id sits between the two channel ids.
     */
    public static int home_payment_alipay = 2131886826;
    public static int home_payment_loading = 2131886827;
    public static int home_payment_wechat = 2131886828;
    /**
     * The thirteen home_points_ ids fill 2131886829 to 2131886841. The three tab ids among them
     * are 2131886837 to 2131886839.
     */
    public static int home_points_alipay_launch_failed = 2131886829;
    public static int home_points_alipay_not_installed = 2131886830;
    public static int home_points_loading = 2131886831;
    public static int home_points_pay_cancelled = 2131886832;
    public static int home_points_pay_failed = 2131886833;
    public static int home_points_pay_success = 2131886834;
    public static int home_points_recharge_now = 2131886835;
    public static int home_points_recharge_with_price = 2131886836;
    public static int home_points_tab_all = 2131886837;
    public static int home_points_tab_expense = 2131886838;
    public static int home_points_tab_income = 2131886839;
    public static int home_points_wechat_launch_failed = 2131886840;
    public static int home_points_wechat_not_installed = 2131886841;
    public static int home_preparing_invite = 2131886842;
    public static int home_privacy_agree = 2131886843;
    public static int home_privacy_agree_prompt = 2131886844;
    public static int home_privacy_disagree = 2131886845;
    /**
     * The privacy items follow their numeric suffix. home_privacy_item k holds 2131886845 + k, so
     * item1 is 2131886846 and item4 is 2131886849.
     */
    public static int home_privacy_item1 = 2131886846;
    public static int home_privacy_item2 = 2131886847;
    public static int home_privacy_item3 = 2131886848;
    public static int home_privacy_item4 = 2131886849;
    public static int home_privacy_policy_title = 2131886850;
    public static int home_privacy_title = 2131886851;
    public static int home_privacy_user_agreement_title = 2131886852;
    public static int home_privacy_welcome = 2131886853;
    /**
     * The twenty-four home_profile_ ids fill 2131886854 to 2131886877.
     */
    public static int home_profile_cancel_follow_title = 2131886854;
    public static int home_profile_change_avatar = 2131886855;
    public static int home_profile_confirm_payment = 2131886856;
    public static int home_profile_copy_success = 2131886857;
    public static int home_profile_data_empty = 2131886858;
    public static int home_profile_edit = 2131886859;
    public static int home_profile_empty_works_desc = 2131886860;
    public static int home_profile_followed = 2131886861;
    public static int home_profile_follower_removed = 2131886862;
    public static int home_profile_followers = 2131886863;
    public static int home_profile_following = 2131886864;
    public static int home_profile_friends = 2131886865;
    public static int home_profile_get_failed = 2131886866;
    public static int home_profile_go_create = 2131886867;
    public static int home_profile_image_load_failed = 2131886868;
    public static int home_profile_invite_friends = 2131886869;
    public static int home_profile_no_works = 2131886870;
    public static int home_profile_other_user = 2131886871;
    public static int home_profile_preparing_invite = 2131886872;
    public static int home_profile_share_failed = 2131886873;
    public static int home_profile_share_link_empty = 2131886874;
    public static int home_profile_unblocked = 2131886875;
    public static int home_profile_unfollowed = 2131886876;
    public static int home_profile_user_blocked = 2131886877;
    /**
     * The four home_publish_ ids here are 2131886878 to 2131886881.
     */
    public static int home_publish_cancel = 2131886878;
    public static int home_publish_failed = 2131886879;
    public static int home_publish_success_share = 2131886880;
    public static int home_publish_wechat_auto_share = 2131886881;
    /**
     * The nine numbered home_qa_ ids fill 2131886882 to 2131886890. The other home_qa_ fields take
     * their values from R.string instead.
     */
    public static int home_qa_answer_required = 2131886882;
    public static int home_qa_change_question = 2131886883;
    public static int home_qa_change_question_failed = 2131886884;
    public static int home_qa_click_upload_image = 2131886885;
    public static int home_qa_get_next_failed = 2131886886;
    public static int home_qa_input_answer = 2131886887;
    public static int home_qa_no_question_data = 2131886888;
    public static int home_qa_optional_suffix = 2131886889;
    public static int home_qa_safety_error = 2131886890;
    public static int home_qrcode_content_desc = 2131886891;
    /**
     * The ten home_queue_ ids run from 2131886892 to 2131886901.
     */
    public static int home_queue_confirm_switch = 2131886892;
    public static int home_queue_continue_waiting = 2131886893;
    public static int home_queue_edit_content_v2 = 2131886894;
    public static int home_queue_edit_title = 2131886895;
    public static int home_queue_fallback_title = 2131886896;
    public static int home_queue_generate_content_v2 = 2131886897;
    public static int home_queue_generate_title = 2131886898;
    public static int home_queue_status_with_time = 2131886899;
    /**
     * home_queue_time_minutes (2131886900) and home_queue_time_under_1min (2131886901) are
     * adjacent ids.
     */
    public static int home_queue_time_minutes = 2131886900;
    public static int home_queue_time_under_1min = 2131886901;
    public static int home_recharge_agree_agreement = 2131886902;
    public static int home_recharge_view_detail = 2131886903;
    public static int home_recommend_friends_desc = 2131886904;
    public static int home_recover_continue_edit_question = 2131886905;
    public static int home_relation_type_required = 2131886906;
    /**
     * The twenty-one home_report_ ids fill 2131886907 to 2131886927.
     */
    public static int home_report_copyright = 2131886907;
    public static int home_report_cyber_violence = 2131886908;
    public static int home_report_desc_empty = 2131886909;
    public static int home_report_desc_placeholder = 2131886910;
    public static int home_report_dislike = 2131886911;
    public static int home_report_email_empty = 2131886912;
    public static int home_report_fake_rumor = 2131886913;
    public static int home_report_feedback_success = 2131886914;
    public static int home_report_fill_email_reason = 2131886915;
    public static int home_report_fraud_risk = 2131886916;
    public static int home_report_illegal = 2131886917;
    public static int home_report_negative_values = 2131886918;
    public static int home_report_political_harmful = 2131886919;
    public static int home_report_porn = 2131886920;
    public static int home_report_reason_required = 2131886921;
    public static int home_report_rights_infringement = 2131886922;
    public static int home_report_self_harm = 2131886923;
    public static int home_report_success = 2131886924;
    public static int home_report_type_user = 2131886925;
    public static int home_report_underage = 2131886926;
    public static int home_report_violence_gore = 2131886927;
    /**
     * The review-status pair is 2131886928 and 2131886929. This is separate from
     * home_share_review_pending and home_share_review_rejected, at 2131886995 and 2131886996.
     */
    public static int home_review_status_pending = 2131886928;
    public static int home_review_status_rejected = 2131886929;
    /**
     * The nine home_save_ ids fill 2131886930 to 2131886938.
     */
    public static int home_save_failed = 2131886930;
    public static int home_save_failed_with_reason = 2131886931;
    public static int home_save_image_count = 2131886932;
    public static int home_save_loading = 2131886933;
    public static int home_save_no_images = 2131886934;
    public static int home_save_no_permission = 2131886935;
    public static int home_save_process_failed = 2131886936;
    public static int home_save_scan_qrcode = 2131886937;
    public static int home_save_success = 2131886938;
    /**
     * The eight home_search_ ids run from 2131886939 to 2131886946.
     */
    public static int home_search_cancel_follow = 2131886939;
    public static int home_search_cancel_follow_title = 2131886940;
    public static int home_search_follow_success = 2131886941;
    public static int home_search_hint = 2131886942;
    public static int home_search_keep_follow = 2131886943;
    public static int home_search_keyword_required = 2131886944;
    public static int home_search_no_result = 2131886945;
    public static int home_search_unfollowed = 2131886946;
    /**
     * The seventeen home_settings_ ids fill 2131886947 to 2131886963.
     */
    public static int home_settings_about = 2131886947;
    public static int home_settings_account = 2131886948;
    public static int home_settings_business = 2131886949;
    public static int home_settings_business_subtitle = 2131886950;
    public static int home_settings_current_version = 2131886951;
    public static int home_settings_feedback = 2131886952;
    public static int home_settings_image_not_loaded = 2131886953;
    public static int home_settings_join_subtitle = 2131886954;
    public static int home_settings_join_us = 2131886955;
    public static int home_settings_logout = 2131886956;
    public static int home_settings_logout_action = 2131886957;
    public static int home_settings_logout_confirm = 2131886958;
    public static int home_settings_long_press_save = 2131886959;
    public static int home_settings_no_storage_permission = 2131886960;
    public static int home_settings_phone_format = 2131886961;
    public static int home_settings_title = 2131886962;
    public static int home_settings_upload_music = 2131886963;
    /**
     * The sixty-one home_share_ ids run from home_share_action, field 628 (2131886964), to
     * home_share_wx_timeline_title, field 688 (2131887024).
     */
    public static int home_share_action = 2131886964;
    public static int home_share_app_not_installed = 2131886965;
    /**
     * The five share-channel ids are consecutive, 2131886966 to 2131886970.
     */
    public static int home_share_channel_douyin = 2131886966;
    public static int home_share_channel_wechat = 2131886967;
    public static int home_share_channel_wechat_timeline = 2131886968;
    public static int home_share_channel_weibo = 2131886969;
    public static int home_share_channel_xhs = 2131886970;
    public static int home_share_data_empty = 2131886971;
    public static int home_share_disable_dynamic = 2131886972;
    public static int home_share_enable_dynamic = 2131886973;
    public static int home_share_failed = 2131886974;
    public static int home_share_failed_msg = 2131886975;
    public static int home_share_failed_retry = 2131886976;
    public static int home_share_friend = 2131886977;
    public static int home_share_from_app = 2131886978;
    public static int home_share_image_failed_with_reason = 2131886979;
    public static int home_share_image_process_failed = 2131886980;
    public static int home_share_image_save_failed = 2131886981;
    public static int home_share_invite_friends = 2131886982;
    public static int home_share_link_copied = 2131886983;
    public static int home_share_link_empty = 2131886984;
    public static int home_share_link_failed = 2131886985;
    public static int home_share_link_generate_failed = 2131886986;
    public static int home_share_loading = 2131886987;
    public static int home_share_need_storage_permission = 2131886988;
    public static int home_share_no_images = 2131886989;
    public static int home_share_not_supported = 2131886990;
    public static int home_share_not_supported_save = 2131886991;
    public static int home_share_permission_not_supported = 2131886992;
    public static int home_share_preparing = 2131886993;
    public static int home_share_qzone_name = 2131886994;
    public static int home_share_review_pending = 2131886995;
    public static int home_share_review_rejected = 2131886996;
    public static int home_share_save_action = 2131886997;
    public static int home_share_save_image = 2131886998;
    public static int home_share_save_image_count = 2131886999;
    public static int home_share_save_video = 2131887000;
    public static int home_share_saved_to_album = 2131887001;
    public static int home_share_saving = 2131887002;
    public static int home_share_story_deleted = 2131887003;
    public static int home_share_story_desc = 2131887004;
    /**
     * The five home_share_type_ ids fill 2131887005 to 2131887009.
     */
    public static int home_share_type_failed = 2131887005;
    public static int home_share_type_image = 2131887006;
    public static int home_share_type_image_text = 2131887007;
    public static int home_share_type_qzone_image_text = 2131887008;
    public static int home_share_type_qzone_status = 2131887009;
    public static int home_share_unavailable = 2131887010;
    /**
     * The seven home_share_video ids are consecutive, 2131887011 to 2131887017.
     */
    public static int home_share_video = 2131887011;
    public static int home_share_video_generate_failed = 2131887012;
    public static int home_share_video_save_failed = 2131887013;
    public static int home_share_video_saved = 2131887014;
    public static int home_share_video_saved_album = 2131887015;
    public static int home_share_video_saving = 2131887016;
    public static int home_share_video_wait = 2131887017;
    public static int home_share_wechat_content = 2131887018;
    public static int home_share_wechat_version_low = 2131887019;
    public static int home_share_wx_check_it = 2131887020;
    public static int home_share_wx_default_desc = 2131887021;
    public static int home_share_wx_friend = 2131887022;
    public static int home_share_wx_timeline_fallback = 2131887023;
    public static int home_share_wx_timeline_title = 2131887024;
    /**
     * The six home_story_ ids fill 2131887025 to 2131887030.
     */
    public static int home_story_id_required = 2131887025;
    public static int home_story_not_found = 2131887026;
    public static int home_story_play_count = 2131887027;
    public static int home_story_text_lower_limit = 2131887028;
    public static int home_story_text_modify_hint = 2131887029;
    public static int home_story_text_upper_limit = 2131887030;
    /**
     * The thirty-nine home_style_ ids run from 2131887031 to 2131887069.
     */
    public static int home_style_agreement_confirm = 2131887031;
    public static int home_style_agreement_desc = 2131887032;
    public static int home_style_agreement_title = 2131887033;
    public static int home_style_content_violation = 2131887034;
    public static int home_style_cover_generating = 2131887035;
    public static int home_style_create_action = 2131887036;
    public static int home_style_create_failed = 2131887037;
    public static int home_style_create_with_format = 2131887038;
    public static int home_style_daily_limit = 2131887039;
    public static int home_style_daily_remain_1 = 2131887040;
    public static int home_style_delete_confirm = 2131887041;
    public static int home_style_example = 2131887042;
    public static int home_style_exit_confirm = 2131887043;
    public static int home_style_generate_retry = 2131887044;
    public static int home_style_generating_progress = 2131887045;
    public static int home_style_info_title = 2131887046;
    public static int home_style_input_name = 2131887047;
    public static int home_style_keep_one_ref = 2131887048;
    public static int home_style_load_role_failed = 2131887049;
    public static int home_style_mock_504 = 2131887050;
    public static int home_style_multi_ref_hint = 2131887051;
    public static int home_style_name_label = 2131887052;
    public static int home_style_need_album_permission = 2131887053;
    public static int home_style_network_error = 2131887054;
    public static int home_style_network_failed = 2131887055;
    public static int home_style_no_real_photo = 2131887056;
    public static int home_style_original_by = 2131887057;
    public static int home_style_ref_limit = 2131887058;
    public static int home_style_ref_upload_error = 2131887059;
    public static int home_style_regenerate = 2131887060;
    public static int home_style_remove = 2131887061;
    public static int home_style_remove_confirm = 2131887062;
    public static int home_style_remove_hint = 2131887063;
    public static int home_style_rename_action = 2131887064;
    public static int home_style_rename_failed = 2131887065;
    public static int home_style_rename_title = 2131887066;
    public static int home_style_save_action = 2131887067;
    public static int home_style_save_failed = 2131887068;
    public static int home_style_still_generating = 2131887069;
    public static int home_switch_keyboard = 2131887070;
    public static int home_target_user_id_required = 2131887071;
    /**
     * The five home_time_ ids are 2131887072 to 2131887076. They are ordered by name, so days_ago
     * comes first and yesterday last.
     */
    public static int home_time_days_ago = 2131887072;
    public static int home_time_hours_ago = 2131887073;
    public static int home_time_just_now = 2131887074;
    public static int home_time_minutes_ago = 2131887075;
    public static int home_time_yesterday = 2131887076;
    /**
     * The four home_topic_ ids fill 2131887077 to 2131887080.
     */
    public static int home_topic_discover = 2131887077;
    public static int home_topic_make_same = 2131887078;
    public static int home_topic_no_content = 2131887079;
    public static int home_topic_view_more = 2131887080;
    /**
     * The four home_upgrade_ ids run from 2131887081 to 2131887084.
     */
    public static int home_upgrade_content_default = 2131887081;
    public static int home_upgrade_no_app_store = 2131887082;
    public static int home_upgrade_now = 2131887083;
    public static int home_upgrade_title_default = 2131887084;
    public static int home_user_id_invalid = 2131887085;
    /**
     * The four home_visibility_ ids fill 2131887086 to 2131887089.
     */
    public static int home_visibility_friends_only = 2131887086;
    public static int home_visibility_friends_visible_date = 2131887087;
    public static int home_visibility_public = 2131887088;
    public static int home_visibility_title = 2131887089;
    /**
     * The eleven home_voice_ ids run from 2131887090 to 2131887100.
     */
    public static int home_voice_delete_confirm = 2131887090;
    public static int home_voice_delete_unrecoverable = 2131887091;
    public static int home_voice_deleting = 2131887092;
    public static int home_voice_deselect_first = 2131887093;
    public static int home_voice_edit_name = 2131887094;
    public static int home_voice_in_use_deselect = 2131887095;
    public static int home_voice_my_tab = 2131887096;
    public static int home_voice_name_invalid_chars = 2131887097;
    public static int home_voice_name_too_long = 2131887098;
    public static int home_voice_private = 2131887099;
    public static int home_voice_private_with_date = 2131887100;
    /**
     * Three "not installed" ids share a name stem but hold different values: this one is
     * 2131887101, home_login_wechat_not_installed is 2131886791 and
     * home_points_wechat_not_installed is 2131886841.
     */
    public static int home_wechat_not_installed = 2131887101;
    public static int home_welcome_title = 2131887102;
    /**
     * The two home_ws_account_offline_ ids are adjacent, 2131887103 and 2131887104.
     */
    public static int home_ws_account_offline_desc = 2131887103;
    public static int home_ws_account_offline_title = 2131887104;
    /**
     * Another field appended after this one would keep the run unbroken only at 2131887106. That
     * would make 771 numbered ids and still leave the largest value far below Integer.MAX_VALUE.
     */
    public static int home_xhs_not_installed = 2131887105;
    /**
     * Ids outside the numbered run above, taken from the generated R class.
     */
    public static int home_ai_creator_generate_cancel = R.string.home_ai_creator_generate_cancel;
    /**
     * This value is not written here. It is read from R.string.home_ai_creator_generate_start
     * during this class's static initialization, which runs after all the literal assignments
     * because static fields are initialized in textual order.
     */
    public static int home_ai_creator_generate_start = R.string.home_ai_creator_generate_start;
    /**
     * Like its two home_ai_creator_generate_ neighbours, this field is excluded from the 169-id
     * home_ai_ count above, because its value comes from R.string.
     */
    public static int home_ai_creator_generate_times = R.string.home_ai_creator_generate_times;
    /**
     * This field takes whatever R.string.home_page_story holds, so none of the offset arithmetic
     * for the numbered fields applies to it.
     */
    public static int home_page_story = R.string.home_page_story;
    /**
     * This is the only home_publish_ field whose value comes from R.string. The four numbered
     * home_publish_ ids are fixed literals.
     */
    public static int home_publish_draft_toast_failed = R.string.home_publish_draft_toast_failed;
    /**
     * The home_qa_ fields from here to the end read R.string. Their relation to the numbered
     * home_qa_ ids, 2131886882 to 2131886890, is not fixed by this class.
     */
    public static int home_qa_answer = R.string.home_qa_answer;
    public static int home_qa_convert_to_judgment = R.string.home_qa_convert_to_judgment;
    public static int home_qa_create_tips = R.string.home_qa_create_tips;
    public static int home_qa_generate_error = R.string.home_qa_generate_error;
    public static int home_qa_question = R.string.home_qa_question;
    /**
     * As with every field here, this one is a non-final static. Its R.string value is only the
     * initial one, and a reader sees whatever was last assigned.
     */
    public static int home_qa_question_option_empty = R.string.home_qa_question_option_empty;
}
