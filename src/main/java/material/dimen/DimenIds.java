/*
 * Declares a flat table of named int values and nothing else: one public static field per name,
 * with no methods, no constructor code and no logic. Each value is assigned once by its
 * initializer when the class is first initialized, and other code reads it as DimenIds.name. Along
 * the list the values climb by one per name while the names climb in plain character order, with a
 * few jumps between runs. Because no field is final, readers fetch the current value at run time
 * instead of a copy fixed when they were compiled.
 */
package material.dimen;

/**
 * Declared abstract with no constructor of its own, so new DimenIds() does not compile and only a
 * subclass could make an instance. Since every field is static, such an instance would carry no
 * state of its own, and every reference, through the class name or an instance, reaches the same
 * single copy of each value. A subclass also sees every field here without the class prefix.
 */
public abstract class DimenIds {
   /**
    * The field lacks final, so it is not a constant expression: a switch cannot use it as a case
    * label and an annotation cannot use it as an element value. The first read of any field in
    * this class runs the class initializer, which assigns all the values in the order written
    * before that read returns. After that, an assignment from anywhere replaces the value for
    * every later reader.
    */
   public static int appcompat_dialog_background_inset = 2131165265;
   /**
    * The value jumps from 2131165265 above to 2131165269 here, so 2131165266 through 2131165268
    * belong to no field in this class. Code that turns a number back into a name must treat those
    * three as unmatched, not as neighbours of either field.
    */
   public static int clock_face_margin_start = 2131165269;
   /**
    * A second jump, from 2131165269 to 2131165278, leaves eight values with no field. From here
    * each name takes the next integer up to design_textinput_caption_translate_y at 2131165327, a
    * run of 50 values. For example, design_fab_size_mini is the twenty-second name of the run, so
    * its value is 2131165278 + 21 = 2131165299.
    */
   public static int default_navigation_active_text_size = 2131165278;
   /**
    * Sorts after default_navigation_active_text_size because, past the shared prefix
    * default_navigation_, 'a' comes before 't'. So the shorter, plain name gets the larger value,
    * 2131165279 against 2131165278: value order follows spelling, not which name looks more basic.
    */
   public static int default_navigation_text_size = 2131165279;
   public static int design_appbar_elevation = 2131165280;
   /**
    * The design_bottom_navigation_ names fill twelve consecutive values, 2131165281 to 2131165292.
    * Within them the active_ forms sort ahead of the plain ones, so
    * design_bottom_navigation_active_text_size (2131165283) is nine below
    * design_bottom_navigation_text_size (2131165292), although the names differ by one word.
    */
   public static int design_bottom_navigation_active_item_max_width = 2131165281;
   public static int design_bottom_navigation_active_item_min_width = 2131165282;
   public static int design_bottom_navigation_active_text_size = 2131165283;
   public static int design_bottom_navigation_elevation = 2131165284;
   public static int design_bottom_navigation_height = 2131165285;
   public static int design_bottom_navigation_icon_size = 2131165286;
   public static int design_bottom_navigation_item_max_width = 2131165287;
   public static int design_bottom_navigation_item_min_width = 2131165288;
   public static int design_bottom_navigation_label_padding = 2131165289;
   public static int design_bottom_navigation_margin = 2131165290;
   public static int design_bottom_navigation_shadow_height = 2131165291;
   public static int design_bottom_navigation_text_size = 2131165292;
   public static int design_bottom_sheet_elevation = 2131165293;
   public static int design_bottom_sheet_modal_elevation = 2131165294;
   public static int design_bottom_sheet_peek_height_min = 2131165295;
   /**
    * The seven design_fab_ names take 2131165296 through 2131165302. translation_z_hovered_focused
    * (2131165301) and translation_z_pressed (2131165302) sit last because 't' sorts after 'b',
    * 'e', 'i' and 's'.
    */
   public static int design_fab_border_width = 2131165296;
   public static int design_fab_elevation = 2131165297;
   public static int design_fab_image_size = 2131165298;
   public static int design_fab_size_mini = 2131165299;
   public static int design_fab_size_normal = 2131165300;
   public static int design_fab_translation_z_hovered_focused = 2131165301;
   public static int design_fab_translation_z_pressed = 2131165302;
   public static int design_navigation_elevation = 2131165303;
   public static int design_navigation_icon_padding = 2131165304;
   public static int design_navigation_icon_size = 2131165305;
   public static int design_navigation_item_horizontal_padding = 2131165306;
   public static int design_navigation_item_icon_padding = 2131165307;
   public static int design_navigation_item_vertical_padding = 2131165308;
   public static int design_navigation_max_width = 2131165309;
   public static int design_navigation_padding_bottom = 2131165310;
   public static int design_navigation_separator_vertical_padding = 2131165311;
   /**
    * The design_snackbar_ names run from 2131165312 to 2131165322, eleven values.
    * design_snackbar_action_text_color_alpha here, m3_snackbar_action_text_color_alpha
    * (2131165922) and mtrl_snackbar_action_text_color_alpha (2131166206) share a tail but are
    * three separate fields with different values, so changing only the prefix in a reference
    * changes the number read.
    */
   public static int design_snackbar_action_inline_max_width = 2131165312;
   public static int design_snackbar_action_text_color_alpha = 2131165313;
   public static int design_snackbar_background_corner_radius = 2131165314;
   public static int design_snackbar_elevation = 2131165315;
   public static int design_snackbar_extra_spacing_horizontal = 2131165316;
   public static int design_snackbar_max_width = 2131165317;
   public static int design_snackbar_min_width = 2131165318;
   public static int design_snackbar_padding_horizontal = 2131165319;
   public static int design_snackbar_padding_vertical = 2131165320;
   /**
    * A name that is a prefix of another sorts first, so design_snackbar_padding_vertical takes
    * 2131165320 and this longer name takes the next value, 2131165321. The same rule puts
    * design_tab_text_size (2131165325) directly before design_tab_text_size_2line (2131165326).
    */
   public static int design_snackbar_padding_vertical_2lines = 2131165321;
   public static int design_snackbar_text_size = 2131165322;
   public static int design_tab_max_width = 2131165323;
   public static int design_tab_scrollable_min_width = 2131165324;
   public static int design_tab_text_size = 2131165325;
   public static int design_tab_text_size_2line = 2131165326;
   /**
    * Last value of the run that began at default_navigation_active_text_size: 2131165278 + 49 =
    * 2131165327.
    */
   public static int design_textinput_caption_translate_y = 2131165327;
   /**
    * The value jumps from 2131165327 to 2131165380, leaving the 52 values 2131165328 through
    * 2131165379 with no field here. From this name the m3_ names run without a break to
    * m3_toolbar_text_size_title at 2131165993, so the m3_ block spans 2131165993 − 2131165380 + 1
    * = 614 values.
    */
   public static int m3_alert_dialog_action_bottom_padding = 2131165380;
   public static int m3_alert_dialog_action_top_padding = 2131165381;
   public static int m3_alert_dialog_corner_size = 2131165382;
   public static int m3_alert_dialog_elevation = 2131165383;
   public static int m3_alert_dialog_icon_margin = 2131165384;
   public static int m3_alert_dialog_icon_size = 2131165385;
   public static int m3_alert_dialog_title_bottom_margin = 2131165386;
   public static int m3_appbar_expanded_title_margin_bottom = 2131165387;
   public static int m3_appbar_expanded_title_margin_horizontal = 2131165388;
   /**
    * The scrim_height_trigger trio follows the prefix rule: the bare name takes 2131165389, then
    * _large takes 2131165390 and _medium 2131165391, ordered by letter rather than by size.
    */
   public static int m3_appbar_scrim_height_trigger = 2131165389;
   public static int m3_appbar_scrim_height_trigger_large = 2131165390;
   public static int m3_appbar_scrim_height_trigger_medium = 2131165391;
   /**
    * m3_appbar_size_ orders compact, large, large_with_subtitle, medium and medium_with_subtitle
    * across 2131165392 to 2131165396. Each base size sits directly before its _with_subtitle form,
    * because the shorter name is a prefix of the longer one.
    */
   public static int m3_appbar_size_compact = 2131165392;
   public static int m3_appbar_size_large = 2131165393;
   public static int m3_appbar_size_large_with_subtitle = 2131165394;
   public static int m3_appbar_size_medium = 2131165395;
   public static int m3_appbar_size_medium_with_subtitle = 2131165396;
   /**
    * The seven m3_back_progress_ names take 2131165397 through 2131165403. The bottom_container_
    * pair comes first and the side_container_ names last, since 'b' < 'm' < 's' after the shared
    * prefix.
    */
   public static int m3_back_progress_bottom_container_max_scale_x_distance = 2131165397;
   public static int m3_back_progress_bottom_container_max_scale_y_distance = 2131165398;
   public static int m3_back_progress_main_container_max_translation_y = 2131165399;
   public static int m3_back_progress_main_container_min_edge_gap = 2131165400;
   /**
    * The _grow name (2131165401) precedes _shrink (2131165402) because 'g' sorts before 's'; the
    * pair is ordered by letter, not by which direction might come first.
    */
   public static int m3_back_progress_side_container_max_scale_x_distance_grow = 2131165401;
   public static int m3_back_progress_side_container_max_scale_x_distance_shrink = 2131165402;
   public static int m3_back_progress_side_container_max_scale_y_distance = 2131165403;
   public static int m3_badge_horizontal_offset = 2131165404;
   /**
    * m3_badge_offset (2131165405) sits between m3_badge_horizontal_offset (2131165404) and
    * m3_badge_size (2131165406), because 'h' < 'o' < 's' after m3_badge_. The with_text_ forms
    * then make a second group from 2131165408 to 2131165412, since 'w' sorts after those letters.
    */
   public static int m3_badge_offset = 2131165405;
   public static int m3_badge_size = 2131165406;
   public static int m3_badge_vertical_offset = 2131165407;
   public static int m3_badge_with_text_horizontal_offset = 2131165408;
   public static int m3_badge_with_text_offset = 2131165409;
   public static int m3_badge_with_text_size = 2131165410;
   public static int m3_badge_with_text_vertical_offset = 2131165411;
   public static int m3_badge_with_text_vertical_padding = 2131165412;
   /**
    * The m3_bottom_nav_ names span 2131165413 to 2131165419, with the active_indicator_ and
    * expanded_ names before padding_ and min_height.
    */
   public static int m3_bottom_nav_item_active_indicator_height = 2131165413;
   public static int m3_bottom_nav_item_active_indicator_margin_horizontal = 2131165414;
   public static int m3_bottom_nav_item_active_indicator_width = 2131165415;
   public static int m3_bottom_nav_item_expanded_active_indicator_height = 2131165416;
   public static int m3_bottom_nav_item_padding_bottom = 2131165417;
   public static int m3_bottom_nav_item_padding_top = 2131165418;
   public static int m3_bottom_nav_min_height = 2131165419;
   public static int m3_bottom_sheet_drag_handle_bottom_padding = 2131165420;
   public static int m3_bottom_sheet_elevation = 2131165421;
   public static int m3_bottom_sheet_modal_elevation = 2131165422;
   /**
    * After the common text m3_bottom, '_' (0x5F) sorts below 'a' (0x61). So every m3_bottom_ name,
    * ending with m3_bottom_sheet_modal_elevation at 2131165422, comes before this m3_bottomappbar_
    * block, which starts one higher at 2131165423.
    */
   public static int m3_bottomappbar_fab_cradle_margin = 2131165423;
   public static int m3_bottomappbar_fab_cradle_rounded_corner_radius = 2131165424;
   public static int m3_bottomappbar_fab_cradle_vertical_offset = 2131165425;
   public static int m3_bottomappbar_fab_end_margin = 2131165426;
   public static int m3_bottomappbar_height = 2131165427;
   public static int m3_bottomappbar_horizontal_padding = 2131165428;
   /**
    * The m3_btn_ names run from here, 2131165429, to m3_btn_translation_z_hovered at 2131165453,
    * 25 values. Paired names sit in spelling order, so padding_bottom (2131165443) precedes
    * padding_left, padding_right and padding_top (2131165446), whatever their place on screen.
    */
   public static int m3_btn_dialog_btn_min_width = 2131165429;
   public static int m3_btn_dialog_btn_spacing = 2131165430;
   public static int m3_btn_disabled_elevation = 2131165431;
   public static int m3_btn_disabled_translation_z = 2131165432;
   public static int m3_btn_elevated_translation_z_hovered = 2131165433;
   public static int m3_btn_elevation = 2131165434;
   public static int m3_btn_icon_btn_padding_left = 2131165435;
   public static int m3_btn_icon_btn_padding_right = 2131165436;
   public static int m3_btn_icon_only_default_padding = 2131165437;
   public static int m3_btn_icon_only_default_size = 2131165438;
   public static int m3_btn_icon_only_icon_padding = 2131165439;
   public static int m3_btn_icon_only_min_width = 2131165440;
   public static int m3_btn_inset = 2131165441;
   public static int m3_btn_max_width = 2131165442;
   public static int m3_btn_padding_bottom = 2131165443;
   public static int m3_btn_padding_left = 2131165444;
   public static int m3_btn_padding_right = 2131165445;
   public static int m3_btn_padding_top = 2131165446;
   public static int m3_btn_stroke_size = 2131165447;
   public static int m3_btn_text_btn_icon_padding_left = 2131165448;
   public static int m3_btn_text_btn_icon_padding_right = 2131165449;
   public static int m3_btn_text_btn_padding_left = 2131165450;
   public static int m3_btn_text_btn_padding_right = 2131165451;
   public static int m3_btn_translation_z_base = 2131165452;
   public static int m3_btn_translation_z_hovered = 2131165453;
   public static int m3_card_disabled_z = 2131165454;
   public static int m3_card_dragged_z = 2131165455;
   /**
    * The four m3_card_elevated_ names (2131165456 to 2131165459) fall between m3_card_dragged_z
    * (2131165455) and m3_card_elevation (2131165460): 'elevated' and 'elevation' share 'elevat',
    * and 'e' sorts before 'i'.
    */
   public static int m3_card_elevated_disabled_z = 2131165456;
   public static int m3_card_elevated_dragged_z = 2131165457;
   public static int m3_card_elevated_elevation = 2131165458;
   public static int m3_card_elevated_hovered_z = 2131165459;
   public static int m3_card_elevation = 2131165460;
   public static int m3_card_hovered_z = 2131165461;
   public static int m3_card_stroke_width = 2131165462;
   public static int m3_carousel_debug_keyline_width = 2131165463;
   public static int m3_carousel_extra_small_item_size = 2131165464;
   public static int m3_carousel_gone_size = 2131165465;
   public static int m3_carousel_small_item_default_corner_size = 2131165466;
   /**
    * m3_carousel_small_item_size_max is 2131165467, one below size_min at 2131165468, because
    * 'max' sorts before 'min'. The lower value does not mark the lower bound.
    */
   public static int m3_carousel_small_item_size_max = 2131165467;
   public static int m3_carousel_small_item_size_min = 2131165468;
   /**
    * The seven m3_chip_ names take 2131165469 through 2131165475, with
    * checked_hovered_translation_z first only because 'c' sorts earliest among them.
    */
   public static int m3_chip_checked_hovered_translation_z = 2131165469;
   public static int m3_chip_corner_size = 2131165470;
   public static int m3_chip_disabled_translation_z = 2131165471;
   public static int m3_chip_dragged_translation_z = 2131165472;
   public static int m3_chip_elevated_elevation = 2131165473;
   public static int m3_chip_hovered_translation_z = 2131165474;
   public static int m3_chip_icon_size = 2131165475;
   /**
    * The m3_comp_ names form the largest contiguous group, 2131165476 through 2131165825, 350
    * values, running from the app_bar_ names here to the toolbar_ names at its end, in the order
    * of the word that follows m3_comp_.
    */
   public static int m3_comp_app_bar_container_elevation = 2131165476;
   public static int m3_comp_app_bar_large_container_height = 2131165477;
   public static int m3_comp_app_bar_large_flexible_container_height = 2131165478;
   public static int m3_comp_app_bar_medium_container_height = 2131165479;
   public static int m3_comp_app_bar_medium_flexible_container_height = 2131165480;
   public static int m3_comp_app_bar_on_scroll_container_elevation = 2131165481;
   public static int m3_comp_app_bar_small_container_height = 2131165482;
   public static int m3_comp_assist_chip_container_height = 2131165483;
   public static int m3_comp_assist_chip_elevated_container_elevation = 2131165484;
   public static int m3_comp_assist_chip_flat_container_elevation = 2131165485;
   public static int m3_comp_assist_chip_flat_outline_width = 2131165486;
   public static int m3_comp_assist_chip_with_icon_icon_size = 2131165487;
   public static int m3_comp_badge_large_size = 2131165488;
   public static int m3_comp_badge_size = 2131165489;
   public static int m3_comp_bottom_app_bar_container_elevation = 2131165490;
   public static int m3_comp_bottom_app_bar_container_height = 2131165491;
   /**
    * The m3_comp_button_elevated_ and m3_comp_button_filled_ elevation pairs (2131165492 to
    * 2131165495) each put the plain container_elevation before the disabled_ form, since 'c' <
    * 'd'.
    */
   public static int m3_comp_button_elevated_container_elevation = 2131165492;
   public static int m3_comp_button_elevated_disabled_container_elevation = 2131165493;
   public static int m3_comp_button_filled_container_elevation = 2131165494;
   public static int m3_comp_button_filled_disabled_container_elevation = 2131165495;
   public static int m3_comp_button_group_connected_small_between_space = 2131165496;
   public static int m3_comp_button_group_standard_small_between_space = 2131165497;
   /**
    * The five m3_comp_button_ size tiers sort as large, medium, small, xlarge and xsmall, each
    * with the same five suffixes. Their icon_size values are 2131165499, 2131165504, 2131165512,
    * 2131165521 and 2131165526: strides of 5, 8, 9 and 5, because three outlined_ names fall
    * between medium and small, and three text_ names plus tonal between small and xlarge.
    */
   public static int m3_comp_button_large_icon_label_space = 2131165498;
   public static int m3_comp_button_large_icon_size = 2131165499;
   public static int m3_comp_button_large_leading_space = 2131165500;
   public static int m3_comp_button_large_outlined_outline_width = 2131165501;
   public static int m3_comp_button_large_trailing_space = 2131165502;
   public static int m3_comp_button_medium_icon_label_space = 2131165503;
   public static int m3_comp_button_medium_icon_size = 2131165504;
   public static int m3_comp_button_medium_leading_space = 2131165505;
   public static int m3_comp_button_medium_outlined_outline_width = 2131165506;
   public static int m3_comp_button_medium_trailing_space = 2131165507;
   public static int m3_comp_button_outlined_focused_state_layer_opacity = 2131165508;
   public static int m3_comp_button_outlined_hovered_state_layer_opacity = 2131165509;
   public static int m3_comp_button_outlined_pressed_state_layer_opacity = 2131165510;
   public static int m3_comp_button_small_icon_label_space = 2131165511;
   public static int m3_comp_button_small_icon_size = 2131165512;
   public static int m3_comp_button_small_leading_space = 2131165513;
   public static int m3_comp_button_small_outlined_outline_width = 2131165514;
   public static int m3_comp_button_small_trailing_space = 2131165515;
   public static int m3_comp_button_text_focused_state_layer_opacity = 2131165516;
   public static int m3_comp_button_text_hovered_state_layer_opacity = 2131165517;
   public static int m3_comp_button_text_pressed_state_layer_opacity = 2131165518;
   public static int m3_comp_button_tonal_container_elevation = 2131165519;
   public static int m3_comp_button_xlarge_icon_label_space = 2131165520;
   public static int m3_comp_button_xlarge_icon_size = 2131165521;
   public static int m3_comp_button_xlarge_leading_space = 2131165522;
   public static int m3_comp_button_xlarge_outlined_outline_width = 2131165523;
   public static int m3_comp_button_xlarge_trailing_space = 2131165524;
   public static int m3_comp_button_xsmall_icon_label_space = 2131165525;
   public static int m3_comp_button_xsmall_icon_size = 2131165526;
   public static int m3_comp_button_xsmall_leading_space = 2131165527;
   public static int m3_comp_button_xsmall_outlined_outline_width = 2131165528;
   public static int m3_comp_button_xsmall_trailing_space = 2131165529;
   /**
    * A single m3_comp_checkbox_ name, 2131165530, sits between the button_ and date_picker_
    * groups.
    */
   public static int m3_comp_checkbox_selected_disabled_container_opacity = 2131165530;
   public static int m3_comp_date_picker_modal_date_today_container_outline_width = 2131165531;
   public static int m3_comp_date_picker_modal_header_container_height = 2131165532;
   public static int m3_comp_date_picker_modal_range_selection_header_container_height = 2131165533;
   public static int m3_comp_divider_thickness = 2131165534;
   public static int m3_comp_elevated_card_container_elevation = 2131165535;
   public static int m3_comp_elevated_card_icon_size = 2131165536;
   /**
    * The three m3_comp_extended_fab_ tiers each hold five names: large from 2131165537, medium
    * from 2131165542 and small from 2131165554. The seven primary_container_ names (2131165547 to
    * 2131165553) fall between medium and small because 'p' falls between 'm' and 's'.
    */
   public static int m3_comp_extended_fab_large_container_height = 2131165537;
   public static int m3_comp_extended_fab_large_icon_label_space = 2131165538;
   public static int m3_comp_extended_fab_large_icon_size = 2131165539;
   public static int m3_comp_extended_fab_large_leading_space = 2131165540;
   public static int m3_comp_extended_fab_large_trailing_space = 2131165541;
   public static int m3_comp_extended_fab_medium_container_height = 2131165542;
   public static int m3_comp_extended_fab_medium_icon_label_space = 2131165543;
   public static int m3_comp_extended_fab_medium_icon_size = 2131165544;
   public static int m3_comp_extended_fab_medium_leading_space = 2131165545;
   public static int m3_comp_extended_fab_medium_trailing_space = 2131165546;
   public static int m3_comp_extended_fab_primary_container_container_elevation = 2131165547;
   public static int m3_comp_extended_fab_primary_container_focused_container_elevation = 2131165548;
   public static int m3_comp_extended_fab_primary_container_focused_state_layer_opacity = 2131165549;
   public static int m3_comp_extended_fab_primary_container_hovered_container_elevation = 2131165550;
   public static int m3_comp_extended_fab_primary_container_hovered_state_layer_opacity = 2131165551;
   public static int m3_comp_extended_fab_primary_container_pressed_container_elevation = 2131165552;
   public static int m3_comp_extended_fab_primary_container_pressed_state_layer_opacity = 2131165553;
   public static int m3_comp_extended_fab_small_container_height = 2131165554;
   public static int m3_comp_extended_fab_small_icon_label_space = 2131165555;
   public static int m3_comp_extended_fab_small_icon_size = 2131165556;
   public static int m3_comp_extended_fab_small_leading_space = 2131165557;
   public static int m3_comp_extended_fab_small_trailing_space = 2131165558;
   /**
    * The unsized m3_comp_fab_container_height (2131165559) and m3_comp_fab_icon_size (2131165560)
    * come before the large, medium, primary_container and small names, because 'c' and 'i' sort
    * before 'l', 'm', 'p' and 's'.
    */
   public static int m3_comp_fab_container_height = 2131165559;
   public static int m3_comp_fab_icon_size = 2131165560;
   public static int m3_comp_fab_large_container_height = 2131165561;
   public static int m3_comp_fab_large_icon_size = 2131165562;
   public static int m3_comp_fab_medium_container_height = 2131165563;
   public static int m3_comp_fab_medium_icon_size = 2131165564;
   public static int m3_comp_fab_primary_container_container_elevation = 2131165565;
   public static int m3_comp_fab_primary_container_focused_container_elevation = 2131165566;
   public static int m3_comp_fab_primary_container_focused_state_layer_opacity = 2131165567;
   public static int m3_comp_fab_primary_container_hovered_container_elevation = 2131165568;
   public static int m3_comp_fab_primary_container_hovered_state_layer_opacity = 2131165569;
   public static int m3_comp_fab_primary_container_pressed_container_elevation = 2131165570;
   public static int m3_comp_fab_primary_container_pressed_state_layer_opacity = 2131165571;
   public static int m3_comp_fab_small_container_height = 2131165572;
   public static int m3_comp_fab_small_icon_size = 2131165573;
   public static int m3_comp_filled_autocomplete_menu_container_elevation = 2131165574;
   public static int m3_comp_filled_card_container_elevation = 2131165575;
   public static int m3_comp_filled_card_dragged_state_layer_opacity = 2131165576;
   public static int m3_comp_filled_card_focus_state_layer_opacity = 2131165577;
   public static int m3_comp_filled_card_hover_state_layer_opacity = 2131165578;
   public static int m3_comp_filled_card_icon_size = 2131165579;
   public static int m3_comp_filled_card_pressed_state_layer_opacity = 2131165580;
   public static int m3_comp_filled_text_field_disabled_active_indicator_opacity = 2131165581;
   public static int m3_comp_filter_chip_container_height = 2131165582;
   public static int m3_comp_filter_chip_elevated_container_elevation = 2131165583;
   public static int m3_comp_filter_chip_flat_container_elevation = 2131165584;
   public static int m3_comp_filter_chip_flat_unselected_outline_width = 2131165585;
   public static int m3_comp_filter_chip_with_icon_icon_size = 2131165586;
   /**
    * Five tiers of eight suffixes fill 2131165587 through 2131165626 with no other name between,
    * so here a value maps back by arithmetic: offset = value − 2131165587, tier = offset / 8 in
    * the order large, medium, small, xlarge, xsmall, and suffix = offset % 8. For 2131165605 the
    * offset is 18, giving tier 2 (small) and suffix 2 (icon_size), which matches
    * m3_comp_icon_button_small_icon_size.
    */
   public static int m3_comp_icon_button_large_default_leading_space = 2131165587;
   public static int m3_comp_icon_button_large_default_trailing_space = 2131165588;
   public static int m3_comp_icon_button_large_icon_size = 2131165589;
   public static int m3_comp_icon_button_large_narrow_leading_space = 2131165590;
   public static int m3_comp_icon_button_large_narrow_trailing_space = 2131165591;
   public static int m3_comp_icon_button_large_outlined_outline_width = 2131165592;
   public static int m3_comp_icon_button_large_wide_leading_space = 2131165593;
   public static int m3_comp_icon_button_large_wide_trailing_space = 2131165594;
   public static int m3_comp_icon_button_medium_default_leading_space = 2131165595;
   public static int m3_comp_icon_button_medium_default_trailing_space = 2131165596;
   public static int m3_comp_icon_button_medium_icon_size = 2131165597;
   public static int m3_comp_icon_button_medium_narrow_leading_space = 2131165598;
   public static int m3_comp_icon_button_medium_narrow_trailing_space = 2131165599;
   public static int m3_comp_icon_button_medium_outlined_outline_width = 2131165600;
   public static int m3_comp_icon_button_medium_wide_leading_space = 2131165601;
   public static int m3_comp_icon_button_medium_wide_trailing_space = 2131165602;
   public static int m3_comp_icon_button_small_default_leading_space = 2131165603;
   public static int m3_comp_icon_button_small_default_trailing_space = 2131165604;
   public static int m3_comp_icon_button_small_icon_size = 2131165605;
   public static int m3_comp_icon_button_small_narrow_leading_space = 2131165606;
   public static int m3_comp_icon_button_small_narrow_trailing_space = 2131165607;
   public static int m3_comp_icon_button_small_outlined_outline_width = 2131165608;
   public static int m3_comp_icon_button_small_wide_leading_space = 2131165609;
   public static int m3_comp_icon_button_small_wide_trailing_space = 2131165610;
   public static int m3_comp_icon_button_xlarge_default_leading_space = 2131165611;
   public static int m3_comp_icon_button_xlarge_default_trailing_space = 2131165612;
   public static int m3_comp_icon_button_xlarge_icon_size = 2131165613;
   public static int m3_comp_icon_button_xlarge_narrow_leading_space = 2131165614;
   public static int m3_comp_icon_button_xlarge_narrow_trailing_space = 2131165615;
   public static int m3_comp_icon_button_xlarge_outlined_outline_width = 2131165616;
   public static int m3_comp_icon_button_xlarge_wide_leading_space = 2131165617;
   public static int m3_comp_icon_button_xlarge_wide_trailing_space = 2131165618;
   public static int m3_comp_icon_button_xsmall_default_leading_space = 2131165619;
   public static int m3_comp_icon_button_xsmall_default_trailing_space = 2131165620;
   public static int m3_comp_icon_button_xsmall_icon_size = 2131165621;
   public static int m3_comp_icon_button_xsmall_narrow_leading_space = 2131165622;
   public static int m3_comp_icon_button_xsmall_narrow_trailing_space = 2131165623;
   public static int m3_comp_icon_button_xsmall_outlined_outline_width = 2131165624;
   public static int m3_comp_icon_button_xsmall_wide_leading_space = 2131165625;
   public static int m3_comp_icon_button_xsmall_wide_trailing_space = 2131165626;
   /**
    * The five m3_comp_input_chip_ names take 2131165627 through 2131165631, and the
    * loading_indicator_ height and width pair follows at 2131165632 and 2131165633.
    */
   public static int m3_comp_input_chip_container_elevation = 2131165627;
   public static int m3_comp_input_chip_container_height = 2131165628;
   public static int m3_comp_input_chip_unselected_outline_width = 2131165629;
   public static int m3_comp_input_chip_with_avatar_avatar_size = 2131165630;
   public static int m3_comp_input_chip_with_leading_icon_leading_icon_size = 2131165631;
   public static int m3_comp_loading_indicator_container_height = 2131165632;
   public static int m3_comp_loading_indicator_container_width = 2131165633;
   public static int m3_comp_menu_container_elevation = 2131165634;
   /**
    * m3_comp_nav_bar_ (2131165635 to 2131165642) precedes m3_comp_nav_rail_ (2131165643 to
    * 2131165666) because 'b' < 'r'. Both precede m3_comp_navigation_drawer_ at 2131165667, since
    * the '_' after 'nav' sorts below the 'i' of 'navigation'.
    */
   public static int m3_comp_nav_bar_container_elevation = 2131165635;
   public static int m3_comp_nav_bar_container_height = 2131165636;
   public static int m3_comp_nav_bar_item_active_indicator_icon_label_space = 2131165637;
   public static int m3_comp_nav_bar_item_horizontal_active_indicator_height = 2131165638;
   public static int m3_comp_nav_bar_item_icon_size = 2131165639;
   public static int m3_comp_nav_bar_item_vertical_active_indicator_height = 2131165640;
   public static int m3_comp_nav_bar_item_vertical_active_indicator_width = 2131165641;
   public static int m3_comp_nav_bar_item_vertical_container_between_space = 2131165642;
   public static int m3_comp_nav_rail_collapsed_container_elevation = 2131165643;
   public static int m3_comp_nav_rail_collapsed_container_width = 2131165644;
   public static int m3_comp_nav_rail_collapsed_item_vertical_space = 2131165645;
   public static int m3_comp_nav_rail_collapsed_narrow_container_width = 2131165646;
   public static int m3_comp_nav_rail_collapsed_top_space = 2131165647;
   /**
    * As with the carousel bounds, _maximum (2131165648) sorts before _minimum (2131165649) because
    * 'a' < 'i'.
    */
   public static int m3_comp_nav_rail_expanded_container_width_maximum = 2131165648;
   public static int m3_comp_nav_rail_expanded_container_width_minimum = 2131165649;
   public static int m3_comp_nav_rail_item_active_focused_state_layer_opacity = 2131165650;
   public static int m3_comp_nav_rail_item_active_hovered_state_layer_opacity = 2131165651;
   public static int m3_comp_nav_rail_item_active_pressed_state_layer_opacity = 2131165652;
   public static int m3_comp_nav_rail_item_container_height = 2131165653;
   public static int m3_comp_nav_rail_item_container_vertical_space = 2131165654;
   public static int m3_comp_nav_rail_item_header_space_minimum = 2131165655;
   public static int m3_comp_nav_rail_item_horizontal_active_indicator_height = 2131165656;
   public static int m3_comp_nav_rail_item_horizontal_full_width_leading_space = 2131165657;
   public static int m3_comp_nav_rail_item_horizontal_full_width_trailing_space = 2131165658;
   public static int m3_comp_nav_rail_item_horizontal_icon_label_space = 2131165659;
   public static int m3_comp_nav_rail_item_icon_size = 2131165660;
   public static int m3_comp_nav_rail_item_short_container_height = 2131165661;
   public static int m3_comp_nav_rail_item_vertical_active_indicator_height = 2131165662;
   public static int m3_comp_nav_rail_item_vertical_active_indicator_width = 2131165663;
   public static int m3_comp_nav_rail_item_vertical_icon_label_space = 2131165664;
   public static int m3_comp_nav_rail_item_vertical_leading_space = 2131165665;
   public static int m3_comp_nav_rail_item_vertical_trailing_space = 2131165666;
   /**
    * The seven m3_comp_navigation_drawer_ names run from 2131165667 to 2131165673, mixing widths,
    * opacities and elevations in letter order.
    */
   public static int m3_comp_navigation_drawer_container_width = 2131165667;
   public static int m3_comp_navigation_drawer_focus_state_layer_opacity = 2131165668;
   public static int m3_comp_navigation_drawer_hover_state_layer_opacity = 2131165669;
   public static int m3_comp_navigation_drawer_icon_size = 2131165670;
   public static int m3_comp_navigation_drawer_modal_container_elevation = 2131165671;
   public static int m3_comp_navigation_drawer_pressed_state_layer_opacity = 2131165672;
   public static int m3_comp_navigation_drawer_standard_container_elevation = 2131165673;
   public static int m3_comp_outlined_autocomplete_menu_container_elevation = 2131165674;
   public static int m3_comp_outlined_card_container_elevation = 2131165675;
   public static int m3_comp_outlined_card_disabled_outline_opacity = 2131165676;
   public static int m3_comp_outlined_card_icon_size = 2131165677;
   public static int m3_comp_outlined_card_outline_width = 2131165678;
   /**
    * The five m3_comp_outlined_text_field_ names (2131165679 to 2131165683) put the three
    * disabled_ opacities before the two outline widths, with focus_outline_width first among the
    * widths since 'f' < 'o'.
    */
   public static int m3_comp_outlined_text_field_disabled_input_text_opacity = 2131165679;
   public static int m3_comp_outlined_text_field_disabled_label_text_opacity = 2131165680;
   public static int m3_comp_outlined_text_field_disabled_supporting_text_opacity = 2131165681;
   public static int m3_comp_outlined_text_field_focus_outline_width = 2131165682;
   public static int m3_comp_outlined_text_field_outline_width = 2131165683;
   public static int m3_comp_primary_navigation_tab_active_focus_state_layer_opacity = 2131165684;
   public static int m3_comp_primary_navigation_tab_active_hover_state_layer_opacity = 2131165685;
   /**
    * This name (2131165686) lands between the active hover opacity (2131165685) and the active
    * pressed opacity (2131165687), because 'i' falls between 'h' and 'p'. The active_ names are
    * grouped by spelling, not by meaning.
    */
   public static int m3_comp_primary_navigation_tab_active_indicator_height = 2131165686;
   public static int m3_comp_primary_navigation_tab_active_pressed_state_layer_opacity = 2131165687;
   public static int m3_comp_primary_navigation_tab_inactive_focus_state_layer_opacity = 2131165688;
   public static int m3_comp_primary_navigation_tab_inactive_hover_state_layer_opacity = 2131165689;
   public static int m3_comp_primary_navigation_tab_inactive_pressed_state_layer_opacity = 2131165690;
   public static int m3_comp_primary_navigation_tab_with_icon_icon_size = 2131165691;
   /**
    * The circular progress names take 2131165692 through 2131165697 and the linear ones 2131165698
    * through 2131165703. m3_comp_progress_indicator_circular_size (2131165694) and
    * circular_with_wave_size (2131165697) are three apart, with the two track_ names between them.
    */
   public static int m3_comp_progress_indicator_circular_active_indicator_wave_amplitude = 2131165692;
   public static int m3_comp_progress_indicator_circular_active_indicator_wave_wavelength = 2131165693;
   public static int m3_comp_progress_indicator_circular_size = 2131165694;
   public static int m3_comp_progress_indicator_circular_track_active_indicator_space = 2131165695;
   public static int m3_comp_progress_indicator_circular_track_thickness = 2131165696;
   public static int m3_comp_progress_indicator_circular_with_wave_size = 2131165697;
   public static int m3_comp_progress_indicator_linear_active_indicator_wave_amplitude = 2131165698;
   public static int m3_comp_progress_indicator_linear_active_indicator_wave_wavelength = 2131165699;
   public static int m3_comp_progress_indicator_linear_indeterminate_active_indicator_wave_wavelength = 2131165700;
   public static int m3_comp_progress_indicator_linear_stop_indicator_size = 2131165701;
   public static int m3_comp_progress_indicator_linear_track_active_indicator_space = 2131165702;
   public static int m3_comp_progress_indicator_linear_track_thickness = 2131165703;
   /**
    * The radio button opacities split into disabled_ (2131165704 to 2131165705), selected_
    * (2131165706 to 2131165708) and unselected_ (2131165709 to 2131165711), in that letter order.
    */
   public static int m3_comp_radio_button_disabled_selected_icon_opacity = 2131165704;
   public static int m3_comp_radio_button_disabled_unselected_icon_opacity = 2131165705;
   public static int m3_comp_radio_button_selected_focus_state_layer_opacity = 2131165706;
   public static int m3_comp_radio_button_selected_hover_state_layer_opacity = 2131165707;
   public static int m3_comp_radio_button_selected_pressed_state_layer_opacity = 2131165708;
   public static int m3_comp_radio_button_unselected_focus_state_layer_opacity = 2131165709;
   public static int m3_comp_radio_button_unselected_hover_state_layer_opacity = 2131165710;
   public static int m3_comp_radio_button_unselected_pressed_state_layer_opacity = 2131165711;
   public static int m3_comp_scrim_container_opacity = 2131165712;
   public static int m3_comp_search_bar_avatar_size = 2131165713;
   public static int m3_comp_search_bar_container_elevation = 2131165714;
   public static int m3_comp_search_bar_container_height = 2131165715;
   public static int m3_comp_search_bar_hover_state_layer_opacity = 2131165716;
   public static int m3_comp_search_bar_pressed_state_layer_opacity = 2131165717;
   public static int m3_comp_search_view_container_elevation = 2131165718;
   public static int m3_comp_search_view_docked_header_container_height = 2131165719;
   public static int m3_comp_search_view_full_screen_header_container_height = 2131165720;
   public static int m3_comp_secondary_navigation_tab_active_indicator_height = 2131165721;
   public static int m3_comp_secondary_navigation_tab_focus_state_layer_opacity = 2131165722;
   public static int m3_comp_secondary_navigation_tab_hover_state_layer_opacity = 2131165723;
   public static int m3_comp_secondary_navigation_tab_pressed_state_layer_opacity = 2131165724;
   public static int m3_comp_sheet_bottom_docked_drag_handle_height = 2131165725;
   public static int m3_comp_sheet_bottom_docked_drag_handle_width = 2131165726;
   public static int m3_comp_sheet_bottom_docked_modal_container_elevation = 2131165727;
   public static int m3_comp_sheet_bottom_docked_standard_container_elevation = 2131165728;
   public static int m3_comp_sheet_side_docked_container_width = 2131165729;
   public static int m3_comp_sheet_side_docked_modal_container_elevation = 2131165730;
   public static int m3_comp_sheet_side_docked_standard_container_elevation = 2131165731;
   /**
    * The m3_comp_slider_ names fill 2131165732 through 2131165760, with the unsized
    * active_handle_, disabled_ and inactive_ names ahead of the size tiers.
    */
   public static int m3_comp_slider_active_handle_height = 2131165732;
   public static int m3_comp_slider_active_handle_leading_space = 2131165733;
   public static int m3_comp_slider_active_handle_width = 2131165734;
   public static int m3_comp_slider_active_stop_indicator_container_opacity = 2131165735;
   public static int m3_comp_slider_disabled_active_track_opacity = 2131165736;
   public static int m3_comp_slider_disabled_handle_opacity = 2131165737;
   public static int m3_comp_slider_disabled_inactive_track_opacity = 2131165738;
   public static int m3_comp_slider_inactive_stop_indicator_container_opacity = 2131165739;
   public static int m3_comp_slider_inactive_track_height = 2131165740;
   public static int m3_comp_slider_large_active_handle_height = 2131165741;
   public static int m3_comp_slider_large_active_track_height = 2131165742;
   public static int m3_comp_slider_large_active_track_shape_leading = 2131165743;
   public static int m3_comp_slider_large_icon_size = 2131165744;
   public static int m3_comp_slider_medium_active_handle_height = 2131165745;
   public static int m3_comp_slider_medium_active_track_height = 2131165746;
   public static int m3_comp_slider_medium_active_track_shape_leading = 2131165747;
   public static int m3_comp_slider_medium_icon_size = 2131165748;
   /**
    * The small slider tier holds three names, lacking the icon_size that large and medium carry,
    * and xsmall also holds three. So the tiers are 4, 4, 3, 4 and 3 values wide, and with
    * stop_indicator_size and value_indicator_active_bottom_space between small and xlarge, no
    * single stride maps one tier's name to the next.
    */
   public static int m3_comp_slider_small_active_handle_height = 2131165749;
   public static int m3_comp_slider_small_active_track_height = 2131165750;
   public static int m3_comp_slider_small_active_track_shape_leading = 2131165751;
   public static int m3_comp_slider_stop_indicator_size = 2131165752;
   public static int m3_comp_slider_value_indicator_active_bottom_space = 2131165753;
   public static int m3_comp_slider_xlarge_active_handle_height = 2131165754;
   public static int m3_comp_slider_xlarge_active_track_height = 2131165755;
   public static int m3_comp_slider_xlarge_active_track_shape_leading = 2131165756;
   public static int m3_comp_slider_xlarge_icon_size = 2131165757;
   public static int m3_comp_slider_xsmall_active_handle_height = 2131165758;
   public static int m3_comp_slider_xsmall_active_track_height = 2131165759;
   public static int m3_comp_slider_xsmall_active_track_shape_leading = 2131165760;
   public static int m3_comp_snackbar_container_elevation = 2131165761;
   /**
    * Five tiers of five suffixes fill 2131165762 through 2131165786. offset = value − 2131165762
    * gives tier = offset / 5 (large, medium, small, xlarge, xsmall) and suffix = offset % 5. For
    * 2131165779 the offset is 17, giving tier 3 (xlarge) and suffix 2 (trailing_button_icon_size).
    */
   public static int m3_comp_split_button_large_leading_button_leading_space = 2131165762;
   public static int m3_comp_split_button_large_leading_button_trailing_space = 2131165763;
   public static int m3_comp_split_button_large_trailing_button_icon_size = 2131165764;
   public static int m3_comp_split_button_large_trailing_button_leading_space = 2131165765;
   public static int m3_comp_split_button_large_trailing_button_trailing_space = 2131165766;
   public static int m3_comp_split_button_medium_leading_button_leading_space = 2131165767;
   public static int m3_comp_split_button_medium_leading_button_trailing_space = 2131165768;
   public static int m3_comp_split_button_medium_trailing_button_icon_size = 2131165769;
   public static int m3_comp_split_button_medium_trailing_button_leading_space = 2131165770;
   public static int m3_comp_split_button_medium_trailing_button_trailing_space = 2131165771;
   public static int m3_comp_split_button_small_leading_button_leading_space = 2131165772;
   public static int m3_comp_split_button_small_leading_button_trailing_space = 2131165773;
   public static int m3_comp_split_button_small_trailing_button_icon_size = 2131165774;
   public static int m3_comp_split_button_small_trailing_button_leading_space = 2131165775;
   public static int m3_comp_split_button_small_trailing_button_trailing_space = 2131165776;
   public static int m3_comp_split_button_xlarge_leading_button_leading_space = 2131165777;
   public static int m3_comp_split_button_xlarge_leading_button_trailing_space = 2131165778;
   public static int m3_comp_split_button_xlarge_trailing_button_icon_size = 2131165779;
   public static int m3_comp_split_button_xlarge_trailing_button_leading_space = 2131165780;
   public static int m3_comp_split_button_xlarge_trailing_button_trailing_space = 2131165781;
   public static int m3_comp_split_button_xsmall_leading_button_leading_space = 2131165782;
   public static int m3_comp_split_button_xsmall_leading_button_trailing_space = 2131165783;
   public static int m3_comp_split_button_xsmall_trailing_button_icon_size = 2131165784;
   public static int m3_comp_split_button_xsmall_trailing_button_leading_space = 2131165785;
   public static int m3_comp_split_button_xsmall_trailing_button_trailing_space = 2131165786;
   public static int m3_comp_suggestion_chip_container_height = 2131165787;
   public static int m3_comp_suggestion_chip_elevated_container_elevation = 2131165788;
   public static int m3_comp_suggestion_chip_flat_container_elevation = 2131165789;
   public static int m3_comp_suggestion_chip_flat_outline_width = 2131165790;
   public static int m3_comp_suggestion_chip_with_leading_icon_leading_icon_size = 2131165791;
   /**
    * The switch names run from 2131165792 to 2131165804. track_height (2131165800) and track_width
    * (2131165801) sit between the selected_ and unselected_ opacities, because 't' falls between
    * 's' and 'u'.
    */
   public static int m3_comp_switch_disabled_selected_handle_opacity = 2131165792;
   public static int m3_comp_switch_disabled_selected_icon_opacity = 2131165793;
   public static int m3_comp_switch_disabled_track_opacity = 2131165794;
   public static int m3_comp_switch_disabled_unselected_handle_opacity = 2131165795;
   public static int m3_comp_switch_disabled_unselected_icon_opacity = 2131165796;
   public static int m3_comp_switch_selected_focus_state_layer_opacity = 2131165797;
   public static int m3_comp_switch_selected_hover_state_layer_opacity = 2131165798;
   public static int m3_comp_switch_selected_pressed_state_layer_opacity = 2131165799;
   public static int m3_comp_switch_track_height = 2131165800;
   public static int m3_comp_switch_track_width = 2131165801;
   public static int m3_comp_switch_unselected_focus_state_layer_opacity = 2131165802;
   public static int m3_comp_switch_unselected_hover_state_layer_opacity = 2131165803;
   public static int m3_comp_switch_unselected_pressed_state_layer_opacity = 2131165804;
   public static int m3_comp_time_input_time_input_field_focus_outline_width = 2131165805;
   public static int m3_comp_time_picker_container_elevation = 2131165806;
   public static int m3_comp_time_picker_period_selector_focus_state_layer_opacity = 2131165807;
   public static int m3_comp_time_picker_period_selector_hover_state_layer_opacity = 2131165808;
   public static int m3_comp_time_picker_period_selector_outline_width = 2131165809;
   public static int m3_comp_time_picker_period_selector_pressed_state_layer_opacity = 2131165810;
   public static int m3_comp_time_picker_time_selector_focus_state_layer_opacity = 2131165811;
   public static int m3_comp_time_picker_time_selector_hover_state_layer_opacity = 2131165812;
   public static int m3_comp_time_picker_time_selector_pressed_state_layer_opacity = 2131165813;
   /**
    * The twelve toolbar_ names (2131165814 to 2131165825) close the m3_comp_ block, grouped as
    * docked, floating, standard and vibrant.
    */
   public static int m3_comp_toolbar_docked_container_height = 2131165814;
   public static int m3_comp_toolbar_docked_container_leading_space = 2131165815;
   public static int m3_comp_toolbar_docked_container_trailing_space = 2131165816;
   public static int m3_comp_toolbar_floating_container_elevation = 2131165817;
   public static int m3_comp_toolbar_floating_container_leading_space = 2131165818;
   public static int m3_comp_toolbar_floating_container_trailing_space = 2131165819;
   public static int m3_comp_toolbar_floating_horizontal_container_height = 2131165820;
   public static int m3_comp_toolbar_floating_vertical_container_width = 2131165821;
   public static int m3_comp_toolbar_standard_disabled_icon_opacity = 2131165822;
   public static int m3_comp_toolbar_standard_disabled_label_text_opacity = 2131165823;
   public static int m3_comp_toolbar_vibrant_disabled_icon_opacity = 2131165824;
   public static int m3_comp_toolbar_vibrant_disabled_label_text_opacity = 2131165825;
   /**
    * m3_datepicker_ follows the whole m3_comp_ block because 'd' sorts after 'c', and it takes the
    * next value, 2131165826.
    */
   public static int m3_datepicker_elevation = 2131165826;
   public static int m3_divider_heavy_thickness = 2131165827;
   /**
    * The twelve m3_extended_fab_ names take 2131165828 through 2131165839. The four translation_z_
    * names (base, focused, hovered, pressed) come last, after the padding, elevation and
    * min_height names.
    */
   public static int m3_extended_fab_bottom_padding = 2131165828;
   public static int m3_extended_fab_disabled_elevation = 2131165829;
   public static int m3_extended_fab_disabled_translation_z = 2131165830;
   public static int m3_extended_fab_end_padding = 2131165831;
   public static int m3_extended_fab_icon_padding = 2131165832;
   public static int m3_extended_fab_min_height = 2131165833;
   public static int m3_extended_fab_start_padding = 2131165834;
   public static int m3_extended_fab_top_padding = 2131165835;
   public static int m3_extended_fab_translation_z_base = 2131165836;
   public static int m3_extended_fab_translation_z_focused = 2131165837;
   public static int m3_extended_fab_translation_z_hovered = 2131165838;
   public static int m3_extended_fab_translation_z_pressed = 2131165839;
   /**
    * The eight m3_fab_ names run 2131165840 through 2131165847 and are separate fields from the
    * m3_comp_fab_ names in the block above.
    */
   public static int m3_fab_border_width = 2131165840;
   public static int m3_fab_corner_size = 2131165841;
   public static int m3_fab_disabled_elevation = 2131165842;
   public static int m3_fab_disabled_translation_z = 2131165843;
   public static int m3_fab_translation_z_base = 2131165844;
   public static int m3_fab_translation_z_focused = 2131165845;
   public static int m3_fab_translation_z_hovered = 2131165846;
   public static int m3_fab_translation_z_pressed = 2131165847;
   public static int m3_floatingtoolbar_min_height = 2131165848;
   public static int m3_floatingtoolbar_min_width = 2131165849;
   /**
    * m3_large_fab_ (2131165850 and 2131165851) and m3_small_fab_ (2131165920 and 2131165921) are
    * 70 apart, because the leading word decides their place, so the matching size names are not
    * neighbours.
    */
   public static int m3_large_fab_max_image_size = 2131165850;
   public static int m3_large_fab_size = 2131165851;
   public static int m3_large_text_vertical_offset_adjustment = 2131165852;
   public static int m3_loading_indicator_container_size = 2131165853;
   public static int m3_loading_indicator_shape_size = 2131165854;
   public static int m3_menu_elevation = 2131165855;
   public static int m3_multiline_hint_filled_text_extra_space = 2131165856;
   public static int m3_nav_badge_with_text_vertical_offset = 2131165857;
   /**
    * The m3_navigation_ names run without a break from 2131165858 to
    * m3_navigation_subheader_vertical_padding at 2131165895, 38 values.
    */
   public static int m3_navigation_content_horizontal_margin = 2131165858;
   public static int m3_navigation_divider_bottom_margin = 2131165859;
   public static int m3_navigation_divider_top_margin = 2131165860;
   public static int m3_navigation_drawer_layout_corner_size = 2131165861;
   public static int m3_navigation_item_active_indicator_label_padding = 2131165862;
   public static int m3_navigation_item_expanded_active_indicator_height_default = 2131165863;
   public static int m3_navigation_item_horizontal_padding = 2131165864;
   public static int m3_navigation_item_icon_padding = 2131165865;
   public static int m3_navigation_item_leading_trailing_space = 2131165866;
   /**
    * The four shape_inset_ edges sort as bottom, end, start, top (2131165867 to 2131165870), which
    * is not their order around the shape.
    */
   public static int m3_navigation_item_shape_inset_bottom = 2131165867;
   public static int m3_navigation_item_shape_inset_end = 2131165868;
   public static int m3_navigation_item_shape_inset_start = 2131165869;
   public static int m3_navigation_item_shape_inset_top = 2131165870;
   public static int m3_navigation_item_vertical_padding = 2131165871;
   public static int m3_navigation_menu_divider_horizontal_padding = 2131165872;
   public static int m3_navigation_menu_headline_horizontal_padding = 2131165873;
   /**
    * The same tail default_width also appears under mtrl_navigation_rail_ at 2131166171. The two
    * are separate fields 297 apart, so changing only the prefix changes the number read.
    */
   public static int m3_navigation_rail_default_width = 2131165874;
   public static int m3_navigation_rail_elevation = 2131165875;
   public static int m3_navigation_rail_expanded_active_indicator_height = 2131165876;
   public static int m3_navigation_rail_expanded_item_spacing = 2131165877;
   public static int m3_navigation_rail_expanded_leading_trailing_space = 2131165878;
   public static int m3_navigation_rail_icon_label_horizontal_padding = 2131165879;
   public static int m3_navigation_rail_icon_label_padding = 2131165880;
   public static int m3_navigation_rail_icon_size = 2131165881;
   public static int m3_navigation_rail_item_active_indicator_height = 2131165882;
   public static int m3_navigation_rail_item_active_indicator_margin_horizontal = 2131165883;
   public static int m3_navigation_rail_item_active_indicator_width = 2131165884;
   public static int m3_navigation_rail_item_min_height = 2131165885;
   public static int m3_navigation_rail_item_padding_bottom = 2131165886;
   /**
    * Each padding name is directly followed by its _with_large_font form: bottom 2131165886 then
    * 2131165887, top 2131165888 then 2131165889.
    */
   public static int m3_navigation_rail_item_padding_bottom_with_large_font = 2131165887;
   public static int m3_navigation_rail_item_padding_top = 2131165888;
   public static int m3_navigation_rail_item_padding_top_with_large_font = 2131165889;
   public static int m3_navigation_rail_label_padding_horizontal = 2131165890;
   /**
    * m3_navigation_rail_max_expanded_width (2131165891) precedes the min form (2131165892), again
    * because 'a' sorts before 'i'.
    */
   public static int m3_navigation_rail_max_expanded_width = 2131165891;
   public static int m3_navigation_rail_min_expanded_width = 2131165892;
   public static int m3_navigation_subheader_horizontal_padding = 2131165893;
   public static int m3_navigation_subheader_top_margin = 2131165894;
   public static int m3_navigation_subheader_vertical_padding = 2131165895;
   /**
    * The five ripple alphas take 2131165896 to 2131165900. selectable_pressed comes last because
    * 's' sorts after 'p', not because it is a variant of pressed.
    */
   public static int m3_ripple_default_alpha = 2131165896;
   public static int m3_ripple_focused_alpha = 2131165897;
   public static int m3_ripple_hovered_alpha = 2131165898;
   public static int m3_ripple_pressed_alpha = 2131165899;
   public static int m3_ripple_selectable_pressed_alpha = 2131165900;
   /**
    * The eight m3_searchbar_ names (2131165901 to 2131165908) come before the three m3_searchview_
    * names (2131165909 to 2131165911), since 'b' < 'v'.
    */
   public static int m3_searchbar_elevation = 2131165901;
   public static int m3_searchbar_height = 2131165902;
   public static int m3_searchbar_margin_horizontal = 2131165903;
   public static int m3_searchbar_margin_vertical = 2131165904;
   public static int m3_searchbar_outlined_stroke_width = 2131165905;
   public static int m3_searchbar_padding_start = 2131165906;
   public static int m3_searchbar_text_margin_start_no_navigation_icon = 2131165907;
   public static int m3_searchbar_text_size = 2131165908;
   public static int m3_searchview_divider_size = 2131165909;
   public static int m3_searchview_elevation = 2131165910;
   public static int m3_searchview_height = 2131165911;
   /**
    * The four side sheet names take 2131165912 through 2131165915, followed by the two simple_item
    * alphas at 2131165916 and 2131165917.
    */
   public static int m3_side_sheet_margin_detached = 2131165912;
   public static int m3_side_sheet_modal_elevation = 2131165913;
   public static int m3_side_sheet_standard_elevation = 2131165914;
   public static int m3_side_sheet_width = 2131165915;
   public static int m3_simple_item_color_hovered_alpha = 2131165916;
   public static int m3_simple_item_color_selected_alpha = 2131165917;
   public static int m3_slider_thumb_elevation = 2131165918;
   public static int m3_slider_track_icon_padding = 2131165919;
   public static int m3_small_fab_max_image_size = 2131165920;
   public static int m3_small_fab_size = 2131165921;
   public static int m3_snackbar_action_text_color_alpha = 2131165922;
   public static int m3_snackbar_margin = 2131165923;
   /**
    * The six elevation levels are consecutive, so within them the digit in the name equals value −
    * 2131165924: level3 is 2131165927 and level5 is 2131165929.
    */
   public static int m3_sys_elevation_level0 = 2131165924;
   public static int m3_sys_elevation_level1 = 2131165925;
   public static int m3_sys_elevation_level2 = 2131165926;
   public static int m3_sys_elevation_level3 = 2131165927;
   public static int m3_sys_elevation_level4 = 2131165928;
   public static int m3_sys_elevation_level5 = 2131165929;
   /**
    * Nine easing families of four coordinates fill 2131165930 through 2131165965. offset = value −
    * 2131165930 gives family = offset / 4 and coordinate = offset % 4 in the order x1, x2, y1, y2.
    * For 2131165944 the offset is 14, giving family 3 (legacy) and coordinate 2 (y1).
    */
   public static int m3_sys_motion_easing_emphasized_accelerate_control_x1 = 2131165930;
   public static int m3_sys_motion_easing_emphasized_accelerate_control_x2 = 2131165931;
   public static int m3_sys_motion_easing_emphasized_accelerate_control_y1 = 2131165932;
   public static int m3_sys_motion_easing_emphasized_accelerate_control_y2 = 2131165933;
   public static int m3_sys_motion_easing_emphasized_decelerate_control_x1 = 2131165934;
   public static int m3_sys_motion_easing_emphasized_decelerate_control_x2 = 2131165935;
   public static int m3_sys_motion_easing_emphasized_decelerate_control_y1 = 2131165936;
   public static int m3_sys_motion_easing_emphasized_decelerate_control_y2 = 2131165937;
   public static int m3_sys_motion_easing_legacy_accelerate_control_x1 = 2131165938;
   public static int m3_sys_motion_easing_legacy_accelerate_control_x2 = 2131165939;
   public static int m3_sys_motion_easing_legacy_accelerate_control_y1 = 2131165940;
   public static int m3_sys_motion_easing_legacy_accelerate_control_y2 = 2131165941;
   /**
    * legacy_control sorts between legacy_accelerate_control and legacy_decelerate_control because
    * 'c' falls between 'a' and 'd'. standard_control sits among the standard_ families in the same
    * way.
    */
   public static int m3_sys_motion_easing_legacy_control_x1 = 2131165942;
   public static int m3_sys_motion_easing_legacy_control_x2 = 2131165943;
   public static int m3_sys_motion_easing_legacy_control_y1 = 2131165944;
   public static int m3_sys_motion_easing_legacy_control_y2 = 2131165945;
   public static int m3_sys_motion_easing_legacy_decelerate_control_x1 = 2131165946;
   public static int m3_sys_motion_easing_legacy_decelerate_control_x2 = 2131165947;
   public static int m3_sys_motion_easing_legacy_decelerate_control_y1 = 2131165948;
   public static int m3_sys_motion_easing_legacy_decelerate_control_y2 = 2131165949;
   public static int m3_sys_motion_easing_linear_control_x1 = 2131165950;
   public static int m3_sys_motion_easing_linear_control_x2 = 2131165951;
   public static int m3_sys_motion_easing_linear_control_y1 = 2131165952;
   public static int m3_sys_motion_easing_linear_control_y2 = 2131165953;
   public static int m3_sys_motion_easing_standard_accelerate_control_x1 = 2131165954;
   public static int m3_sys_motion_easing_standard_accelerate_control_x2 = 2131165955;
   public static int m3_sys_motion_easing_standard_accelerate_control_y1 = 2131165956;
   public static int m3_sys_motion_easing_standard_accelerate_control_y2 = 2131165957;
   public static int m3_sys_motion_easing_standard_control_x1 = 2131165958;
   public static int m3_sys_motion_easing_standard_control_x2 = 2131165959;
   public static int m3_sys_motion_easing_standard_control_y1 = 2131165960;
   public static int m3_sys_motion_easing_standard_control_y2 = 2131165961;
   public static int m3_sys_motion_easing_standard_decelerate_control_x1 = 2131165962;
   public static int m3_sys_motion_easing_standard_decelerate_control_x2 = 2131165963;
   public static int m3_sys_motion_easing_standard_decelerate_control_y1 = 2131165964;
   public static int m3_sys_motion_easing_standard_decelerate_control_y2 = 2131165965;
   /**
    * The twelve spring names (2131165966 to 2131165977) nest as speed (default, fast, slow), then
    * effects before spatial, then damping before stiffness. For example, fast_spatial_stiffness is
    * 2131165966 + 4 + 2 + 1 = 2131165973.
    */
   public static int m3_sys_motion_standard_spring_default_effects_damping = 2131165966;
   public static int m3_sys_motion_standard_spring_default_effects_stiffness = 2131165967;
   public static int m3_sys_motion_standard_spring_default_spatial_damping = 2131165968;
   public static int m3_sys_motion_standard_spring_default_spatial_stiffness = 2131165969;
   public static int m3_sys_motion_standard_spring_fast_effects_damping = 2131165970;
   public static int m3_sys_motion_standard_spring_fast_effects_stiffness = 2131165971;
   public static int m3_sys_motion_standard_spring_fast_spatial_damping = 2131165972;
   public static int m3_sys_motion_standard_spring_fast_spatial_stiffness = 2131165973;
   public static int m3_sys_motion_standard_spring_slow_effects_damping = 2131165974;
   public static int m3_sys_motion_standard_spring_slow_effects_stiffness = 2131165975;
   public static int m3_sys_motion_standard_spring_slow_spatial_damping = 2131165976;
   public static int m3_sys_motion_standard_spring_slow_spatial_stiffness = 2131165977;
   /**
    * The nine corner values take 2131165978 through 2131165986 in letter order, so
    * m3_sys_shape_corner_value_none is 2131165985, between medium and small, not the lowest value
    * of the group.
    */
   public static int m3_sys_shape_corner_value_extra_extra_large = 2131165978;
   public static int m3_sys_shape_corner_value_extra_large = 2131165979;
   public static int m3_sys_shape_corner_value_extra_large_increased = 2131165980;
   public static int m3_sys_shape_corner_value_extra_small = 2131165981;
   public static int m3_sys_shape_corner_value_large = 2131165982;
   public static int m3_sys_shape_corner_value_large_increased = 2131165983;
   public static int m3_sys_shape_corner_value_medium = 2131165984;
   public static int m3_sys_shape_corner_value_none = 2131165985;
   public static int m3_sys_shape_corner_value_small = 2131165986;
   /**
    * The four state layer opacities (2131165987 to 2131165990) follow the prefix order dragged,
    * focus, hover, pressed.
    */
   public static int m3_sys_state_dragged_state_layer_opacity = 2131165987;
   public static int m3_sys_state_focus_state_layer_opacity = 2131165988;
   public static int m3_sys_state_hover_state_layer_opacity = 2131165989;
   public static int m3_sys_state_pressed_state_layer_opacity = 2131165990;
   public static int m3_timepicker_display_stroke_width = 2131165991;
   public static int m3_timepicker_window_elevation = 2131165992;
   /**
    * Last of the m3_ block: 2131165380 + 613 = 2131165993.
    */
   public static int m3_toolbar_text_size_title = 2131165993;
   /**
    * The value jumps from 2131165993 to 2131165997, leaving 2131165994 through 2131165996 with no
    * field here. The material_ block then runs to 2131166034, 38 values.
    */
   public static int material_bottom_sheet_max_width = 2131165997;
   public static int material_clock_display_height = 2131165998;
   public static int material_clock_display_padding = 2131165999;
   public static int material_clock_display_width = 2131166000;
   public static int material_clock_face_margin_bottom = 2131166001;
   public static int material_clock_face_margin_top = 2131166002;
   public static int material_clock_hand_center_dot_radius = 2131166003;
   public static int material_clock_hand_padding = 2131166004;
   public static int material_clock_hand_stroke_width = 2131166005;
   public static int material_clock_number_text_size = 2131166006;
   public static int material_clock_period_toggle_height = 2131166007;
   public static int material_clock_period_toggle_horizontal_gap = 2131166008;
   public static int material_clock_period_toggle_vertical_gap = 2131166009;
   public static int material_clock_period_toggle_width = 2131166010;
   public static int material_clock_size = 2131166011;
   public static int material_cursor_inset = 2131166012;
   public static int material_cursor_width = 2131166013;
   public static int material_divider_thickness = 2131166014;
   /**
    * The four material_emphasis_ names take 2131166015 through 2131166018. disabled_background
    * directly follows disabled under the prefix rule.
    */
   public static int material_emphasis_disabled = 2131166015;
   public static int material_emphasis_disabled_background = 2131166016;
   public static int material_emphasis_high_type = 2131166017;
   public static int material_emphasis_medium = 2131166018;
   /**
    * Digits sort before letters and '1' before '2', so the font_1_3 pair (2131166019, 2131166020)
    * precedes the font_2_0 pair (2131166021, 2131166022). The material_font_ names follow at
    * 2131166023 and 2131166024, since 'i' in 'filled' sorts before 'o' in 'font'.
    */
   public static int material_filled_edittext_font_1_3_padding_bottom = 2131166019;
   public static int material_filled_edittext_font_1_3_padding_top = 2131166020;
   public static int material_filled_edittext_font_2_0_padding_bottom = 2131166021;
   public static int material_filled_edittext_font_2_0_padding_top = 2131166022;
   public static int material_font_1_3_box_collapsed_padding_top = 2131166023;
   public static int material_font_2_0_box_collapsed_padding_top = 2131166024;
   public static int material_helper_text_default_padding_top = 2131166025;
   public static int material_helper_text_font_1_3_padding_horizontal = 2131166026;
   public static int material_helper_text_font_1_3_padding_top = 2131166027;
   public static int material_input_text_to_prefix_suffix_padding = 2131166028;
   /**
    * The textinput widths take default, max, min and min_with_label (2131166029 to 2131166032), so
    * min_with_label sits right after min.
    */
   public static int material_textinput_default_width = 2131166029;
   public static int material_textinput_max_width = 2131166030;
   public static int material_textinput_min_width = 2131166031;
   public static int material_textinput_min_width_with_label = 2131166032;
   /**
    * The time picker pair puts height (2131166033) before width (2131166034), ending the material_
    * block.
    */
   public static int material_time_picker_minimum_screen_height = 2131166033;
   public static int material_time_picker_minimum_screen_width = 2131166034;
   /**
    * The value jumps from 2131166034 to 2131166037, leaving 2131166035 and 2131166036 with no
    * field here. The mtrl_ block then runs without a break to 2131166233, 197 values.
    */
   public static int mtrl_alert_dialog_background_inset_bottom = 2131166037;
   public static int mtrl_alert_dialog_background_inset_end = 2131166038;
   public static int mtrl_alert_dialog_background_inset_start = 2131166039;
   public static int mtrl_alert_dialog_background_inset_top = 2131166040;
   public static int mtrl_alert_dialog_picker_background_inset = 2131166041;
   /**
    * The eight mtrl_badge_ names take 2131166042 through 2131166049 and are separate fields from
    * the m3_badge_ names.
    */
   public static int mtrl_badge_horizontal_edge_offset = 2131166042;
   public static int mtrl_badge_long_text_horizontal_padding = 2131166043;
   public static int mtrl_badge_size = 2131166044;
   public static int mtrl_badge_text_horizontal_edge_offset = 2131166045;
   public static int mtrl_badge_text_size = 2131166046;
   public static int mtrl_badge_toolbar_action_menu_item_horizontal_offset = 2131166047;
   public static int mtrl_badge_toolbar_action_menu_item_vertical_offset = 2131166048;
   public static int mtrl_badge_with_text_size = 2131166049;
   /**
    * This mixed-case name precedes mtrl_bottomappbar_fab_bottom_margin (2131166051) because 'O'
    * (0x4F) sorts before '_' (0x5F). A case-insensitive order would put it elsewhere and break the
    * climb of one per name.
    */
   public static int mtrl_bottomappbar_fabOffsetEndMode = 2131166050;
   public static int mtrl_bottomappbar_fab_bottom_margin = 2131166051;
   public static int mtrl_bottomappbar_fab_cradle_margin = 2131166052;
   public static int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131166053;
   public static int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131166054;
   public static int mtrl_bottomappbar_height = 2131166055;
   /**
    * The 24 mtrl_btn_ names take 2131166056 through 2131166079. mtrl_btn_z comes last and
    * mtrl_btn_pressed_z sits at 2131166072, since the tail letter decides the order.
    */
   public static int mtrl_btn_corner_radius = 2131166056;
   public static int mtrl_btn_dialog_btn_min_width = 2131166057;
   public static int mtrl_btn_disabled_elevation = 2131166058;
   public static int mtrl_btn_disabled_z = 2131166059;
   public static int mtrl_btn_elevation = 2131166060;
   public static int mtrl_btn_focused_z = 2131166061;
   public static int mtrl_btn_hovered_z = 2131166062;
   public static int mtrl_btn_icon_btn_padding_left = 2131166063;
   public static int mtrl_btn_icon_padding = 2131166064;
   public static int mtrl_btn_inset = 2131166065;
   public static int mtrl_btn_letter_spacing = 2131166066;
   public static int mtrl_btn_max_width = 2131166067;
   public static int mtrl_btn_padding_bottom = 2131166068;
   public static int mtrl_btn_padding_left = 2131166069;
   public static int mtrl_btn_padding_right = 2131166070;
   public static int mtrl_btn_padding_top = 2131166071;
   public static int mtrl_btn_pressed_z = 2131166072;
   public static int mtrl_btn_snackbar_margin_horizontal = 2131166073;
   public static int mtrl_btn_stroke_size = 2131166074;
   public static int mtrl_btn_text_btn_icon_padding = 2131166075;
   public static int mtrl_btn_text_btn_padding_left = 2131166076;
   public static int mtrl_btn_text_btn_padding_right = 2131166077;
   public static int mtrl_btn_text_size = 2131166078;
   public static int mtrl_btn_z = 2131166079;
   /**
    * The 41 mtrl_calendar_ names fill 2131166080 through 2131166120. Each _fullscreen form
    * directly follows its base name, as header_height (2131166096) does before
    * header_height_fullscreen (2131166097).
    */
   public static int mtrl_calendar_action_confirm_button_min_width = 2131166080;
   public static int mtrl_calendar_action_height = 2131166081;
   public static int mtrl_calendar_action_padding = 2131166082;
   public static int mtrl_calendar_bottom_padding = 2131166083;
   public static int mtrl_calendar_content_padding = 2131166084;
   public static int mtrl_calendar_day_corner = 2131166085;
   public static int mtrl_calendar_day_height = 2131166086;
   public static int mtrl_calendar_day_horizontal_padding = 2131166087;
   public static int mtrl_calendar_day_today_stroke = 2131166088;
   public static int mtrl_calendar_day_vertical_padding = 2131166089;
   public static int mtrl_calendar_day_width = 2131166090;
   public static int mtrl_calendar_days_of_week_height = 2131166091;
   public static int mtrl_calendar_dialog_background_inset = 2131166092;
   public static int mtrl_calendar_header_content_padding = 2131166093;
   public static int mtrl_calendar_header_content_padding_fullscreen = 2131166094;
   public static int mtrl_calendar_header_divider_thickness = 2131166095;
   public static int mtrl_calendar_header_height = 2131166096;
   public static int mtrl_calendar_header_height_fullscreen = 2131166097;
   public static int mtrl_calendar_header_selection_line_height = 2131166098;
   public static int mtrl_calendar_header_text_padding = 2131166099;
   public static int mtrl_calendar_header_toggle_margin_bottom = 2131166100;
   public static int mtrl_calendar_header_toggle_margin_top = 2131166101;
   public static int mtrl_calendar_landscape_header_width = 2131166102;
   public static int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131166103;
   public static int mtrl_calendar_month_horizontal_padding = 2131166104;
   public static int mtrl_calendar_month_vertical_padding = 2131166105;
   public static int mtrl_calendar_navigation_bottom_padding = 2131166106;
   public static int mtrl_calendar_navigation_height = 2131166107;
   public static int mtrl_calendar_navigation_top_padding = 2131166108;
   public static int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131166109;
   public static int mtrl_calendar_selection_text_baseline_to_bottom = 2131166110;
   public static int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131166111;
   public static int mtrl_calendar_selection_text_baseline_to_top = 2131166112;
   public static int mtrl_calendar_text_input_padding_top = 2131166113;
   public static int mtrl_calendar_title_baseline_to_top = 2131166114;
   public static int mtrl_calendar_title_baseline_to_top_fullscreen = 2131166115;
   public static int mtrl_calendar_year_corner = 2131166116;
   public static int mtrl_calendar_year_height = 2131166117;
   public static int mtrl_calendar_year_horizontal_padding = 2131166118;
   public static int mtrl_calendar_year_vertical_padding = 2131166119;
   public static int mtrl_calendar_year_width = 2131166120;
   /**
    * The six mtrl_card_ names take 2131166121 through 2131166126, with the two checked_icon_ names
    * first.
    */
   public static int mtrl_card_checked_icon_margin = 2131166121;
   public static int mtrl_card_checked_icon_size = 2131166122;
   public static int mtrl_card_corner_radius = 2131166123;
   public static int mtrl_card_dragged_z = 2131166124;
   public static int mtrl_card_elevation = 2131166125;
   public static int mtrl_card_spacing = 2131166126;
   public static int mtrl_chip_pressed_translation_z = 2131166127;
   public static int mtrl_chip_text_size = 2131166128;
   public static int mtrl_exposed_dropdown_menu_popup_elevation = 2131166129;
   public static int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131166130;
   public static int mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131166131;
   /**
    * The sixteen mtrl_extended_fab_ names run 2131166132 through 2131166147. end_padding_icon and
    * start_padding_icon each directly follow their base padding name.
    */
   public static int mtrl_extended_fab_bottom_padding = 2131166132;
   public static int mtrl_extended_fab_disabled_elevation = 2131166133;
   public static int mtrl_extended_fab_disabled_translation_z = 2131166134;
   public static int mtrl_extended_fab_elevation = 2131166135;
   public static int mtrl_extended_fab_end_padding = 2131166136;
   public static int mtrl_extended_fab_end_padding_icon = 2131166137;
   public static int mtrl_extended_fab_icon_size = 2131166138;
   public static int mtrl_extended_fab_icon_text_spacing = 2131166139;
   public static int mtrl_extended_fab_min_height = 2131166140;
   public static int mtrl_extended_fab_min_width = 2131166141;
   public static int mtrl_extended_fab_start_padding = 2131166142;
   public static int mtrl_extended_fab_start_padding_icon = 2131166143;
   public static int mtrl_extended_fab_top_padding = 2131166144;
   public static int mtrl_extended_fab_translation_z_base = 2131166145;
   public static int mtrl_extended_fab_translation_z_hovered_focused = 2131166146;
   public static int mtrl_extended_fab_translation_z_pressed = 2131166147;
   public static int mtrl_fab_elevation = 2131166148;
   public static int mtrl_fab_min_touch_target = 2131166149;
   public static int mtrl_fab_translation_z_hovered_focused = 2131166150;
   public static int mtrl_fab_translation_z_pressed = 2131166151;
   /**
    * The high ripple alphas (2131166152 to 2131166155) and low ones (2131166156 to 2131166159)
    * share the same four tails in the same order, so a low value is its high counterpart plus 4,
    * as 2131166154 for hovered gives 2131166158.
    */
   public static int mtrl_high_ripple_default_alpha = 2131166152;
   public static int mtrl_high_ripple_focused_alpha = 2131166153;
   public static int mtrl_high_ripple_hovered_alpha = 2131166154;
   public static int mtrl_high_ripple_pressed_alpha = 2131166155;
   public static int mtrl_low_ripple_default_alpha = 2131166156;
   public static int mtrl_low_ripple_focused_alpha = 2131166157;
   public static int mtrl_low_ripple_hovered_alpha = 2131166158;
   public static int mtrl_low_ripple_pressed_alpha = 2131166159;
   /**
    * mtrl_min_touch_target_size (2131166160) is a separate field from mtrl_fab_min_touch_target
    * (2131166149).
    */
   public static int mtrl_min_touch_target_size = 2131166160;
   public static int mtrl_navigation_bar_item_default_icon_size = 2131166161;
   public static int mtrl_navigation_bar_item_default_margin = 2131166162;
   public static int mtrl_navigation_elevation = 2131166163;
   public static int mtrl_navigation_item_horizontal_padding = 2131166164;
   public static int mtrl_navigation_item_icon_padding = 2131166165;
   public static int mtrl_navigation_item_icon_size = 2131166166;
   public static int mtrl_navigation_item_shape_horizontal_margin = 2131166167;
   public static int mtrl_navigation_item_shape_vertical_margin = 2131166168;
   public static int mtrl_navigation_rail_active_text_size = 2131166169;
   public static int mtrl_navigation_rail_compact_width = 2131166170;
   public static int mtrl_navigation_rail_default_width = 2131166171;
   public static int mtrl_navigation_rail_elevation = 2131166172;
   public static int mtrl_navigation_rail_icon_margin = 2131166173;
   public static int mtrl_navigation_rail_icon_size = 2131166174;
   public static int mtrl_navigation_rail_margin = 2131166175;
   public static int mtrl_navigation_rail_text_bottom_margin = 2131166176;
   public static int mtrl_navigation_rail_text_size = 2131166177;
   /**
    * The mtrl_progress_circular_ names fill 2131166178 through 2131166189. This class has no
    * mtrl_progress_circular_track_thickness; the unsized thickness is
    * mtrl_progress_track_thickness at 2131166191.
    */
   public static int mtrl_progress_circular_inset = 2131166178;
   public static int mtrl_progress_circular_inset_extra_small = 2131166179;
   public static int mtrl_progress_circular_inset_medium = 2131166180;
   public static int mtrl_progress_circular_inset_small = 2131166181;
   public static int mtrl_progress_circular_radius = 2131166182;
   public static int mtrl_progress_circular_size = 2131166183;
   public static int mtrl_progress_circular_size_extra_small = 2131166184;
   public static int mtrl_progress_circular_size_medium = 2131166185;
   public static int mtrl_progress_circular_size_small = 2131166186;
   public static int mtrl_progress_circular_track_thickness_extra_small = 2131166187;
   public static int mtrl_progress_circular_track_thickness_medium = 2131166188;
   public static int mtrl_progress_circular_track_thickness_small = 2131166189;
   public static int mtrl_progress_indicator_full_rounded_corner_radius = 2131166190;
   public static int mtrl_progress_track_thickness = 2131166191;
   /**
    * The three corner sizes sort large, medium, small (2131166192 to 2131166194), so value order
    * does not follow component size.
    */
   public static int mtrl_shape_corner_size_large_component = 2131166192;
   public static int mtrl_shape_corner_size_medium_component = 2131166193;
   public static int mtrl_shape_corner_size_small_component = 2131166194;
   /**
    * The eleven mtrl_slider_ names take 2131166195 through 2131166205, with the two tick_ names
    * between thumb_ and track_.
    */
   public static int mtrl_slider_halo_radius = 2131166195;
   public static int mtrl_slider_label_padding = 2131166196;
   public static int mtrl_slider_label_radius = 2131166197;
   public static int mtrl_slider_label_square_side = 2131166198;
   public static int mtrl_slider_thumb_elevation = 2131166199;
   public static int mtrl_slider_thumb_radius = 2131166200;
   public static int mtrl_slider_tick_min_spacing = 2131166201;
   public static int mtrl_slider_tick_radius = 2131166202;
   public static int mtrl_slider_track_height = 2131166203;
   public static int mtrl_slider_track_side_padding = 2131166204;
   public static int mtrl_slider_widget_height = 2131166205;
   /**
    * The six mtrl_snackbar_ names run from 2131166206 to 2131166211.
    */
   public static int mtrl_snackbar_action_text_color_alpha = 2131166206;
   public static int mtrl_snackbar_background_corner_radius = 2131166207;
   public static int mtrl_snackbar_background_overlay_color_alpha = 2131166208;
   public static int mtrl_snackbar_margin = 2131166209;
   public static int mtrl_snackbar_message_margin_horizontal = 2131166210;
   public static int mtrl_snackbar_padding_horizontal = 2131166211;
   /**
    * The six mtrl_switch_ names take 2131166212 through 2131166217, with the thumb sizes before
    * the track sizes.
    */
   public static int mtrl_switch_text_padding = 2131166212;
   public static int mtrl_switch_thumb_elevation = 2131166213;
   public static int mtrl_switch_thumb_icon_size = 2131166214;
   public static int mtrl_switch_thumb_size = 2131166215;
   public static int mtrl_switch_track_height = 2131166216;
   public static int mtrl_switch_track_width = 2131166217;
   /**
    * The nine mtrl_textinput_ names fill 2131166218 through 2131166226, with the box_ names first.
    */
   public static int mtrl_textinput_box_corner_radius_medium = 2131166218;
   public static int mtrl_textinput_box_corner_radius_small = 2131166219;
   public static int mtrl_textinput_box_label_cutout_padding = 2131166220;
   public static int mtrl_textinput_box_stroke_width_default = 2131166221;
   public static int mtrl_textinput_box_stroke_width_focused = 2131166222;
   public static int mtrl_textinput_counter_margin_start = 2131166223;
   public static int mtrl_textinput_end_icon_margin_start = 2131166224;
   public static int mtrl_textinput_outline_box_expanded_padding = 2131166225;
   public static int mtrl_textinput_start_icon_margin_end = 2131166226;
   public static int mtrl_toolbar_default_height = 2131166227;
   /**
    * The tooltip tails use mixed case. Class.getField matches names exactly, so
    * mtrl_tooltip_minHeight is not found as mtrl_tooltip_minheight. minHeight (2131166230)
    * precedes minWidth (2131166231) because 'H' sorts before 'W'.
    */
   public static int mtrl_tooltip_arrowSize = 2131166228;
   public static int mtrl_tooltip_cornerSize = 2131166229;
   public static int mtrl_tooltip_minHeight = 2131166230;
   public static int mtrl_tooltip_minWidth = 2131166231;
   public static int mtrl_tooltip_padding = 2131166232;
   /**
    * The highest value in the class is 2131166233, which leaves 2147483647 − 2131166233 = 16317414
    * below Integer.MAX_VALUE, and every value in the class is positive.
    */
   public static int mtrl_transition_shared_axis_slide_distance = 2131166233;
}
