/*
 * Gives each name a fixed int identifier, with no methods and no state that changes. The 289
 * constants take every value from 2130837504 (0x7F020000) to 2130837792 (0x7F020120) exactly once.
 * Every value shares the upper 16 bits 0x7F02, while those in R$dimen share 0x7F06, so a value
 * from one class never equals a value from the other. Apart from two lines, the values rise by one
 * on each line in the order they are written. Each field is a static final int set from a literal,
 * so its number is copied into a class that reads it when that class is compiled.
 */
package com.lanvelor.platform.phonetoken;

/**
 * The dollar sign belongs to this top-level class's name, so other code writes R$drawable. Only
 * static constants are declared, so a field can be read without any setup. Changing a value here
 * leaves the old number in classes compiled earlier until they are compiled again.
 */
public final class R$drawable
{
	/**
	 * 2130837504 is offset 0, the lowest value in the class. Its low 16 bits are 0x0000.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
	/**
	 * This line is out of order. Its value, 2130837512, is offset 8, yet it comes before the lines
	 * that hold offsets 1 to 7. The number that comes next after 8 is on
	 * abc_btn_rating_star_off_mtrl_alpha, at offset 9.
	 */
	public static final int abc_btn_radio_to_on_mtrl_015 = 2130837512;
	public static final int abc_btn_borderless_material = 2130837505;
	public static final int abc_btn_check_material = 2130837506;
	public static final int abc_btn_check_to_on_mtrl_000 = 2130837507;
	public static final int abc_btn_check_to_on_mtrl_015 = 2130837508;
	public static final int abc_btn_default_mtrl_shape = 2130837509;
	public static final int abc_btn_radio_material = 2130837510;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2130837511;
	/**
	 * From this line through login_new_background the values rise by exactly one on each line.
	 * They run from offset 9 to offset 196, so within this run a field's value is 2130837504 plus
	 * its offset.
	 */
	public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837513;
	public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837514;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837515;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837516;
	public static final int abc_cab_background_internal_bg = 2130837517;
	public static final int abc_cab_background_top_material = 2130837518;
	public static final int abc_cab_background_top_mtrl_alpha = 2130837519;
	public static final int abc_dialog_material_background_dark = 2130837520;
	public static final int abc_dialog_material_background_light = 2130837521;
	public static final int abc_edit_text_material = 2130837522;
	public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837523;
	public static final int abc_ic_clear_mtrl_alpha = 2130837524;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837525;
	public static final int abc_ic_go_search_api_mtrl_alpha = 2130837526;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837527;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2130837528;
	public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837529;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837530;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837531;
	public static final int abc_ic_menu_share_mtrl_alpha = 2130837532;
	public static final int abc_ic_search_api_mtrl_alpha = 2130837533;
	public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837534;
	public static final int abc_item_background_holo_dark = 2130837535;
	public static final int abc_item_background_holo_light = 2130837536;
	public static final int abc_list_divider_mtrl_alpha = 2130837537;
	public static final int abc_list_focused_holo = 2130837538;
	public static final int abc_list_longpressed_holo = 2130837539;
	public static final int abc_list_pressed_holo_dark = 2130837540;
	public static final int abc_list_pressed_holo_light = 2130837541;
	public static final int abc_list_selector_background_transition_holo_dark = 2130837542;
	public static final int abc_list_selector_background_transition_holo_light = 2130837543;
	public static final int abc_list_selector_disabled_holo_dark = 2130837544;
	public static final int abc_list_selector_disabled_holo_light = 2130837545;
	public static final int abc_list_selector_holo_dark = 2130837546;
	public static final int abc_list_selector_holo_light = 2130837547;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837548;
	public static final int abc_popup_background_mtrl_mult = 2130837549;
	public static final int abc_ratingbar_full_material = 2130837550;
	public static final int abc_spinner_mtrl_am_alpha = 2130837551;
	public static final int abc_spinner_textfield_background_material = 2130837552;
	public static final int abc_switch_thumb_material = 2130837553;
	public static final int abc_switch_track_mtrl_alpha = 2130837554;
	public static final int abc_tab_indicator_material = 2130837555;
	public static final int abc_tab_indicator_mtrl_alpha = 2130837556;
	public static final int abc_text_cursor_mtrl_alpha = 2130837557;
	public static final int abc_textfield_activated_mtrl_alpha = 2130837558;
	public static final int abc_textfield_default_mtrl_alpha = 2130837559;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2130837560;
	public static final int abc_textfield_search_default_mtrl_alpha = 2130837561;
	public static final int abc_textfield_search_material = 2130837562;
	/**
	 * Worked value: 2130837563 minus 2130837504 is 59, or 0x3B, so the full value is 0x7F02003B.
	 */
	public static final int about_rocket = 2130837563;
	public static final int aboutlogo = 2130837564;
	public static final int actionbar_back = 2130837565;
	public static final int actionbar_tick = 2130837566;
	public static final int actionbar_tick_pressed = 2130837567;
	public static final int add_entrust_user = 2130837568;
	/**
	 * A name with a trailing digit, such as applanuchlogo1, is a separate constant with its own
	 * value, here one above applanuchlogo. Nothing in this class links the two.
	 */
	public static final int applanuchlogo = 2130837569;
	public static final int applanuchlogo1 = 2130837570;
	public static final int appnewlogo = 2130837571;
	public static final int arrow_down = 2130837572;
	public static final int arrow_down_expand = 2130837573;
	public static final int arrow_up = 2130837574;
	public static final int arrow_up_expand = 2130837575;
	public static final int btn_about_us = 2130837576;
	public static final int btn_about_us_pressed = 2130837577;
	public static final int btn_about_us_selector = 2130837578;
	public static final int btn_account_deposit = 2130837579;
	public static final int btn_account_deposit_pressed = 2130837580;
	public static final int btn_account_deposit_selector = 2130837581;
	public static final int btn_actionbar_tick_selector = 2130837582;
	public static final int btn_cancel = 2130837583;
	public static final int btn_cancel_pressed = 2130837584;
	public static final int btn_cancel_selector = 2130837585;
	public static final int btn_code_lock_default_holo = 2130837586;
	public static final int btn_code_lock_touched_holo = 2130837587;
	public static final int btn_deleteuser_button = 2130837588;
	public static final int btn_enter_selector = 2130837589;
	public static final int btn_game_controller = 2130837590;
	public static final int btn_game_controller_pressed = 2130837591;
	public static final int btn_gamecontroller_selector = 2130837592;
	public static final int btn_getcode_default = 2130837593;
	public static final int btn_getcode_pressed = 2130837594;
	public static final int btn_guesture_setting = 2130837595;
	public static final int btn_guesture_setting_pressed = 2130837596;
	public static final int btn_guesture_setting_selector = 2130837597;
	public static final int btn_login_log = 2130837598;
	public static final int btn_login_log_pressed = 2130837599;
	public static final int btn_login_log_selector = 2130837600;
	public static final int btn_login_selector = 2130837601;
	public static final int btn_login_selector_new = 2130837602;
	public static final int btn_more = 2130837603;
	public static final int btn_more_pressed = 2130837604;
	public static final int btn_more_selector = 2130837605;
	public static final int btn_ok = 2130837606;
	public static final int btn_ok_pressed = 2130837607;
	public static final int btn_ok_selector = 2130837608;
	/**
	 * These three constants are 2130837609, 2130837610 and 2130837611, consecutive values on
	 * consecutive lines. They share nothing except their common prefix.
	 */
	public static final int btn_resend_default = 2130837609;
	public static final int btn_resend_disable = 2130837610;
	public static final int btn_resend_pressed = 2130837611;
	public static final int btn_rubbish_selector = 2130837612;
	public static final int btn_scan2login = 2130837613;
	public static final int btn_scan2login1 = 2130837614;
	public static final int btn_scan2login_pressed = 2130837615;
	public static final int btn_scan2login_pressed1 = 2130837616;
	public static final int btn_scan2login_selector = 2130837617;
	public static final int btn_scan_allow = 2130837618;
	public static final int btn_scan_allow_pressed = 2130837619;
	public static final int btn_scan_allow_selector = 2130837620;
	public static final int btn_shape_grey = 2130837621;
	public static final int btn_shape_grey_pressed = 2130837622;
	public static final int btn_shape_grey_selector = 2130837623;
	public static final int btn_title_back_selector = 2130837624;
	public static final int btn_transparent = 2130837625;
	public static final int btn_transparent_pressed = 2130837626;
	public static final int btn_transparent_selector = 2130837627;
	public static final int btn_user_detail_selector = 2130837628;
	public static final int btn_userdetail = 2130837629;
	public static final int btn_userdetail_pressed = 2130837630;
	public static final int btn_userlist = 2130837631;
	public static final int btn_userlist1 = 2130837632;
	public static final int btn_userlist_pressed = 2130837633;
	public static final int btn_userlist_pressed1 = 2130837634;
	public static final int btn_userlist_selector = 2130837635;
	public static final int btn_welcome_enter = 2130837636;
	public static final int btn_welcome_enter_pressed = 2130837637;
	public static final int button_login = 2130837638;
	public static final int button_login_pressed = 2130837639;
	public static final int checkbox_selected = 2130837640;
	public static final int checkbox_selectors = 2130837641;
	public static final int checkbox_unselected = 2130837642;
	public static final int controlbutton_shap = 2130837643;
	public static final int countdowntextview = 2130837644;
	public static final int delete_eye_able = 2130837645;
	public static final int delete_eye_disable = 2130837646;
	public static final int delete_selector = 2130837647;
	public static final int deletebtnbgn = 2130837648;
	public static final int deletebtnbgn_pressed = 2130837649;
	public static final int divider_bg = 2130837650;
	public static final int divider_bg_small = 2130837651;
	public static final int douhualogo = 2130837652;
	public static final int douwa_icon = 2130837653;
	public static final int douwa_icon1 = 2130837654;
	public static final int douwa_noshaw = 2130837655;
	public static final int drawer_down = 2130837656;
	public static final int drawer_shadow = 2130837657;
	public static final int drawer_up = 2130837658;
	public static final int drawerlayout_background_1 = 2130837659;
	public static final int edittext_baseline = 2130837660;
	public static final int fab_adduser = 2130837661;
	public static final int fab_background = 2130837662;
	public static final int fab_edit_userinfo = 2130837663;
	public static final int fill_box = 2130837664;
	public static final int fill_edittext = 2130837665;
	public static final int fill_edittext_error = 2130837666;
	public static final int fill_loading = 2130837667;
	public static final int fill_login = 2130837668;
	public static final int guesturelogo = 2130837669;
	/**
	 * 2130837670 is offset 166, or 0x7F0200A6. It falls inside the rising run that begins at
	 * offset 9.
	 */
	public static final int ic_launcher = 2130837670;
	public static final int ic_menu_moreoverflow_mtrl_alpha = 2130837671;
	public static final int icon_guesture = 2130837672;
	public static final int icon_gusrture_track = 2130837673;
	public static final int icon_reset_guesture = 2130837674;
	public static final int indicator_code_lock_drag_direction_green_up = 2130837675;
	public static final int indicator_code_lock_drag_direction_red_up = 2130837676;
	public static final int indicator_code_lock_point_area_default_holo = 2130837677;
	public static final int indicator_code_lock_point_area_default_holo1 = 2130837678;
	public static final int indicator_code_lock_point_area_green_holo = 2130837679;
	public static final int indicator_code_lock_point_area_green_holo1 = 2130837680;
	public static final int indicator_code_lock_point_area_red_holo = 2130837681;
	public static final int inputtype_invisable = 2130837682;
	public static final int inputtype_visiable = 2130837683;
	public static final int item_selected_bg_selector = 2130837684;
	public static final int left_arrow = 2130837685;
	public static final int left_arrow_pressed = 2130837686;
	public static final int list_item_delete = 2130837687;
	public static final int listfootview = 2130837688;
	public static final int listview_current_icon = 2130837689;
	public static final int listview_item = 2130837690;
	public static final int listview_item_selected = 2130837691;
	public static final int loading_logo = 2130837692;
	public static final int login_back = 2130837693;
	public static final int login_back_button_selector = 2130837694;
	public static final int login_back_pressed = 2130837695;
	public static final int login_bg_center = 2130837696;
	public static final int login_button_shape = 2130837697;
	public static final int login_button_shape_pressed = 2130837698;
	public static final int login_center_ico = 2130837699;
	public static final int login_new_background = 2130837700;
	/**
	 * This is the second out-of-order line. Its value, 2130837792, is offset 288, the highest in
	 * the class, yet it sits among lines near the middle. The lines just before and after it hold
	 * offsets 196 and 197, so the numbering has no gap where this line sits.
	 */
	public static final int notification_template_icon_bg = 2130837792;
	/**
	 * The rise by one on each line starts again here at offset 197. It goes on through welcomelogo
	 * at offset 287.
	 */
	public static final int logo = 2130837701;
	public static final int logo1 = 2130837702;
	public static final int logo_4399 = 2130837703;
	public static final int logo_another = 2130837704;
	public static final int mainpage_background = 2130837705;
	public static final int no_entrust = 2130837706;
	public static final int open_guesture = 2130837707;
	public static final int open_traces = 2130837708;
	public static final int page_select = 2130837709;
	public static final int page_unselect = 2130837710;
	public static final int pane_corner = 2130837711;
	public static final int password_icon = 2130837712;
	public static final int pc_userinfo_background = 2130837713;
	public static final int popmenu_bg = 2130837714;
	public static final int popuwindow_message = 2130837715;
	public static final int popuwindow_scan = 2130837716;
	public static final int popuwindow_selector = 2130837717;
	public static final int qr_code_bg = 2130837718;
	public static final int qrcode_scan_line = 2130837719;
	public static final int rect_complete = 2130837720;
	public static final int rect_error = 2130837721;
	public static final int rect_normal = 2130837722;
	public static final int rect_pressed = 2130837723;
	public static final int rect_progress = 2130837724;
	public static final int red_point = 2130837725;
	public static final int resend_btn__bg = 2130837726;
	public static final int rocket = 2130837727;
	public static final int rubbish = 2130837728;
	public static final int rubbish_pressed = 2130837729;
	public static final int scan_line = 2130837730;
	public static final int search_clear_normal = 2130837731;
	public static final int search_clear_pressed = 2130837732;
	public static final int shadow = 2130837733;
	public static final int slogan_picture = 2130837734;
	public static final int snackbar_background = 2130837735;
	public static final int switch_background = 2130837736;
	public static final int switch_background2 = 2130837737;
	public static final int switch_background3 = 2130837738;
	public static final int switch_close = 2130837739;
	public static final int switch_open = 2130837740;
	public static final int switch_open_2 = 2130837741;
	public static final int switch_thumb = 2130837742;
	public static final int switch_thumb_close = 2130837743;
	public static final int switch_thumb_false = 2130837744;
	public static final int switch_thumb_true = 2130837745;
	public static final int system_message = 2130837746;
	public static final int system_message_pressed = 2130837747;
	/**
	 * Worked check: 2130837748 minus 2130837504 is 244. That matches offset 197 plus the 47 lines
	 * since logo.
	 */
	public static final int tb_munion_icon = 2130837748;
	public static final int tb_munion_item_selector = 2130837749;
	public static final int thumb = 2130837750;
	public static final int toggle_bg = 2130837751;
	public static final int toggle_close1 = 2130837752;
	public static final int toggle_open1 = 2130837753;
	public static final int togglearrow = 2130837754;
	public static final int track_selector = 2130837755;
	/**
	 * The 24 constants on these lines run from offset 252 to offset 275 with no gap. Each one is
	 * still a separate value, and none of them is shared.
	 */
	public static final int umeng_common_gradient_green = 2130837756;
	public static final int umeng_common_gradient_orange = 2130837757;
	public static final int umeng_common_gradient_red = 2130837758;
	public static final int umeng_update_btn_check_off_focused_holo_light = 2130837759;
	public static final int umeng_update_btn_check_off_holo_light = 2130837760;
	public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837761;
	public static final int umeng_update_btn_check_on_focused_holo_light = 2130837762;
	public static final int umeng_update_btn_check_on_holo_light = 2130837763;
	public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837764;
	public static final int umeng_update_button_cancel_bg_focused = 2130837765;
	public static final int umeng_update_button_cancel_bg_normal = 2130837766;
	public static final int umeng_update_button_cancel_bg_selector = 2130837767;
	public static final int umeng_update_button_cancel_bg_tap = 2130837768;
	public static final int umeng_update_button_check_selector = 2130837769;
	public static final int umeng_update_button_close_bg_selector = 2130837770;
	public static final int umeng_update_button_ok_bg_focused = 2130837771;
	public static final int umeng_update_button_ok_bg_normal = 2130837772;
	public static final int umeng_update_button_ok_bg_selector = 2130837773;
	public static final int umeng_update_button_ok_bg_tap = 2130837774;
	public static final int umeng_update_close_bg_normal = 2130837775;
	public static final int umeng_update_close_bg_tap = 2130837776;
	public static final int umeng_update_dialog_bg = 2130837777;
	public static final int umeng_update_title_bg = 2130837778;
	public static final int umeng_update_wifi_disable = 2130837779;
	/**
	 * 2130837780 is offset 276. It carries the run on straight after the block above.
	 */
	public static final int up_down_expand_selector = 2130837780;
	public static final int user_icon = 2130837781;
	public static final int version_logo = 2130837782;
	/**
	 * welcome1 to welcome4, which are offsets 279 to 282, are followed by the welcome_page_ lines
	 * at 284 to 286. welcome_last_page sits between them at offset 283.
	 */
	public static final int welcome1 = 2130837783;
	public static final int welcome2 = 2130837784;
	public static final int welcome3 = 2130837785;
	public static final int welcome4 = 2130837786;
	public static final int welcome_last_page = 2130837787;
	public static final int welcome_page_1 = 2130837788;
	public static final int welcome_page_2 = 2130837789;
	public static final int welcome_page_3 = 2130837790;
	/**
	 * The last field declared holds 2130837791, which is offset 287. That is one below the class's
	 * highest value on notification_template_icon_bg. The first number above the whole block is
	 * 2130837793.
	 */
	public static final int welcomelogo = 2130837791;
}
