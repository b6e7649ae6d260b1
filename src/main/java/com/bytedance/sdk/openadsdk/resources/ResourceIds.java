/*
 * Re-exports integer ids from SharedResourceIds under this package. Nine nested classes each hold
 * public static int fields, and each field copies, when its class initializes, the field of the
 * same name in the matching nested class of SharedResourceIds. Callers read a value through a path
 * such as ResourceIds.StringIds.tt_tip. There are no methods and no order of calls to keep. The
 * only shared state is the fields themselves: they are static and not final, so one assignment
 * anywhere changes what every later reader of that field gets.
 */
package com.bytedance.sdk.openadsdk.resources;

import shared.resources.SharedResourceIds;

/**
 * 资源ids类
 */
public final class ResourceIds {

    /**
     * Fifteen style ids. Each group here is a static nested class and initializes on its own. The
     * first read of any one of its fields runs all of its initializers from top to bottom, while
     * the other eight groups stay uninitialized until something reads them.
     */
    public static final class StyleIds {
        /**
         * The int is copied by value. If SharedResourceIds.StyleIds.EditTextStyle is a
         * compile-time constant, javac writes its number straight into this initializer, so a
         * change there reaches this field only after this file is recompiled. If it is not a
         * constant, the value is read once when StyleIds initializes, and a later reassignment of
         * the source is not followed here.
         */
        public static int EditTextStyle = SharedResourceIds.StyleIds.EditTextStyle;
        public static int Theme_Dialog_TTDownload = SharedResourceIds.StyleIds.Theme_Dialog_TTDownload;
        public static int Theme_Dialog_TTDownloadOld = SharedResourceIds.StyleIds.Theme_Dialog_TTDownloadOld;
        /**
         * A name does not need the tt_ prefix. The only rule is that the name on the left matches
         * the field read on the right in the group of the same name. Renaming one side without the
         * other stops compilation with an unresolved symbol.
         */
        public static int quick_option_dialog = SharedResourceIds.StyleIds.quick_option_dialog;
        public static int tt_Widget_ProgressBar_Horizontal = SharedResourceIds.StyleIds.tt_Widget_ProgressBar_Horizontal;
        public static int tt_back_view = SharedResourceIds.StyleIds.tt_back_view;
        public static int tt_custom_dialog = SharedResourceIds.StyleIds.tt_custom_dialog;
        public static int tt_dislikeDialog = SharedResourceIds.StyleIds.tt_dislikeDialog;
        public static int tt_dislikeDialogAnimation = SharedResourceIds.StyleIds.tt_dislikeDialogAnimation;
        public static int tt_dislikeDialog_new = SharedResourceIds.StyleIds.tt_dislikeDialog_new;
        public static int tt_full_screen = SharedResourceIds.StyleIds.tt_full_screen;
        public static int tt_privacy_dialogTheme = SharedResourceIds.StyleIds.tt_privacy_dialogTheme;
        public static int tt_ss_popup_toast_anim = SharedResourceIds.StyleIds.tt_ss_popup_toast_anim;
        public static int tt_wg_insert_dialog = SharedResourceIds.StyleIds.tt_wg_insert_dialog;
        /**
         * If initializing SharedResourceIds.StyleIds throws, the first read of any StyleIds field
         * fails with ExceptionInInitializerError. Every later read then throws
         * NoClassDefFoundError instead of returning a number.
         */
        public static int tt_widget_gifView = SharedResourceIds.StyleIds.tt_widget_gifView;
    }

    /**
     * 127 string ids. Because the fields are not final, none of them is a constant expression, so
     * none can be used as a case label in a switch. Code that branches on one of these ids has to
     * compare it with == instead.
     */
    public static final class StringIds {
        /**
         * ad and tt_ad, like app_name and tt_app_name further down, are separate fields read from
         * separate sources. Nothing here makes their values equal or different, so code must pick
         * the one it means by name.
         */
        public static int ad = SharedResourceIds.StringIds.ad;
        public static int app_name = SharedResourceIds.StringIds.app_name;
        public static int no_thank_you = SharedResourceIds.StringIds.no_thank_you;
        public static int star_4_8 = SharedResourceIds.StringIds.star_4_8;
        public static int tt_00_00 = SharedResourceIds.StringIds.tt_00_00;
        public static int tt_ad = SharedResourceIds.StringIds.tt_ad;
        public static int tt_ad_clicked_text = SharedResourceIds.StringIds.tt_ad_clicked_text;
        public static int tt_ad_close_text = SharedResourceIds.StringIds.tt_ad_close_text;
        public static int tt_ad_data_error = SharedResourceIds.StringIds.tt_ad_data_error;
        public static int tt_ad_logo_txt = SharedResourceIds.StringIds.tt_ad_logo_txt;
        public static int tt_ad_showed_text = SharedResourceIds.StringIds.tt_ad_showed_text;
        public static int tt_adslot_empty = SharedResourceIds.StringIds.tt_adslot_empty;
        public static int tt_adslot_id_error = SharedResourceIds.StringIds.tt_adslot_id_error;
        public static int tt_adslot_size_empty = SharedResourceIds.StringIds.tt_adslot_size_empty;
        public static int tt_adtype_not_match_rit = SharedResourceIds.StringIds.tt_adtype_not_match_rit;
        public static int tt_app_empty = SharedResourceIds.StringIds.tt_app_empty;
        public static int tt_app_name = SharedResourceIds.StringIds.tt_app_name;
        public static int tt_auto_play_cancel_text = SharedResourceIds.StringIds.tt_auto_play_cancel_text;
        public static int tt_banner_ad_load_image_error = SharedResourceIds.StringIds.tt_banner_ad_load_image_error;
        public static int tt_cancel = SharedResourceIds.StringIds.tt_cancel;
        public static int tt_click_to_replay = SharedResourceIds.StringIds.tt_click_to_replay;
        public static int tt_comment_num = SharedResourceIds.StringIds.tt_comment_num;
        /**
         * tt_comment_num and tt_comment_num_backup are independent copies. A caller that falls
         * back from one to the other does so by its own logic, because this class holds no link
         * between them.
         */
        public static int tt_comment_num_backup = SharedResourceIds.StringIds.tt_comment_num_backup;
        public static int tt_comment_score = SharedResourceIds.StringIds.tt_comment_score;
        public static int tt_confirm_download = SharedResourceIds.StringIds.tt_confirm_download;
        public static int tt_confirm_download_have_app_name = SharedResourceIds.StringIds.tt_confirm_download_have_app_name;
        public static int tt_content_type = SharedResourceIds.StringIds.tt_content_type;
        public static int tt_count_down_view = SharedResourceIds.StringIds.tt_count_down_view;
        public static int tt_dislike_header_tv_back = SharedResourceIds.StringIds.tt_dislike_header_tv_back;
        public static int tt_dislike_header_tv_title = SharedResourceIds.StringIds.tt_dislike_header_tv_title;
        public static int tt_error_access_method_pass = SharedResourceIds.StringIds.tt_error_access_method_pass;
        public static int tt_error_ad_able_false_msg = SharedResourceIds.StringIds.tt_error_ad_able_false_msg;
        public static int tt_error_ad_type = SharedResourceIds.StringIds.tt_error_ad_type;
        public static int tt_error_adtype_differ = SharedResourceIds.StringIds.tt_error_adtype_differ;
        public static int tt_error_apk_sign_check_error = SharedResourceIds.StringIds.tt_error_apk_sign_check_error;
        public static int tt_error_code_adcount_error = SharedResourceIds.StringIds.tt_error_code_adcount_error;
        public static int tt_error_code_click_event_error = SharedResourceIds.StringIds.tt_error_code_click_event_error;
        public static int tt_error_image_size = SharedResourceIds.StringIds.tt_error_image_size;
        public static int tt_error_media_id = SharedResourceIds.StringIds.tt_error_media_id;
        public static int tt_error_media_type = SharedResourceIds.StringIds.tt_error_media_type;
        public static int tt_error_new_register_limit = SharedResourceIds.StringIds.tt_error_new_register_limit;
        public static int tt_error_origin_ad_error = SharedResourceIds.StringIds.tt_error_origin_ad_error;
        public static int tt_error_package_name = SharedResourceIds.StringIds.tt_error_package_name;
        public static int tt_error_redirect = SharedResourceIds.StringIds.tt_error_redirect;
        public static int tt_error_request_invalid = SharedResourceIds.StringIds.tt_error_request_invalid;
        public static int tt_error_slot_id_app_id_differ = SharedResourceIds.StringIds.tt_error_slot_id_app_id_differ;
        public static int tt_error_splash_ad_type = SharedResourceIds.StringIds.tt_error_splash_ad_type;
        public static int tt_error_union_os_error = SharedResourceIds.StringIds.tt_error_union_os_error;
        public static int tt_error_union_sdk_too_old = SharedResourceIds.StringIds.tt_error_union_sdk_too_old;
        public static int tt_error_unknow = SharedResourceIds.StringIds.tt_error_unknow;
        public static int tt_error_verify_reward = SharedResourceIds.StringIds.tt_error_verify_reward;
        public static int tt_feedback_experience_text = SharedResourceIds.StringIds.tt_feedback_experience_text;
        public static int tt_feedback_submit_text = SharedResourceIds.StringIds.tt_feedback_submit_text;
        public static int tt_feedback_thank_text = SharedResourceIds.StringIds.tt_feedback_thank_text;
        /**
         * The field name must match its SharedResourceIds counterpart character for character.
         * Respelling it here alone breaks compilation, and respelling it in both places breaks
         * every caller that uses the old name.
         */
        public static int tt_frequent_call_erroe = SharedResourceIds.StringIds.tt_frequent_call_erroe;
        public static int tt_full_screen_skip_tx = SharedResourceIds.StringIds.tt_full_screen_skip_tx;
        public static int tt_get_reward = SharedResourceIds.StringIds.tt_get_reward;
        public static int tt_init_setting_config_not_complete = SharedResourceIds.StringIds.tt_init_setting_config_not_complete;
        public static int tt_insert_ad_load_image_error = SharedResourceIds.StringIds.tt_insert_ad_load_image_error;
        public static int tt_label_cancel = SharedResourceIds.StringIds.tt_label_cancel;
        public static int tt_label_ok = SharedResourceIds.StringIds.tt_label_ok;
        public static int tt_lack_android_manifest_configuration = SharedResourceIds.StringIds.tt_lack_android_manifest_configuration;
        public static int tt_load_creative_icon_error = SharedResourceIds.StringIds.tt_load_creative_icon_error;
        public static int tt_load_creative_icon_response_error = SharedResourceIds.StringIds.tt_load_creative_icon_response_error;
        public static int tt_load_failed_text = SharedResourceIds.StringIds.tt_load_failed_text;
        public static int tt_load_success_text = SharedResourceIds.StringIds.tt_load_success_text;
        public static int tt_msgPlayable = SharedResourceIds.StringIds.tt_msgPlayable;
        public static int tt_negtiveBtnBtnText = SharedResourceIds.StringIds.tt_negtiveBtnBtnText;
        public static int tt_negtive_txt = SharedResourceIds.StringIds.tt_negtive_txt;
        public static int tt_net_error = SharedResourceIds.StringIds.tt_net_error;
        public static int tt_no_ad = SharedResourceIds.StringIds.tt_no_ad;
        public static int tt_no_ad_parse = SharedResourceIds.StringIds.tt_no_ad_parse;
        public static int tt_no_network = SharedResourceIds.StringIds.tt_no_network;
        public static int tt_parse_fail = SharedResourceIds.StringIds.tt_parse_fail;
        public static int tt_permission_denied = SharedResourceIds.StringIds.tt_permission_denied;
        public static int tt_playable_btn_play = SharedResourceIds.StringIds.tt_playable_btn_play;
        public static int tt_postiveBtnText = SharedResourceIds.StringIds.tt_postiveBtnText;
        public static int tt_postiveBtnTextPlayable = SharedResourceIds.StringIds.tt_postiveBtnTextPlayable;
        public static int tt_postive_txt = SharedResourceIds.StringIds.tt_postive_txt;
        public static int tt_reder_ad_load_timeout = SharedResourceIds.StringIds.tt_reder_ad_load_timeout;
        public static int tt_render_diff_template_invalid = SharedResourceIds.StringIds.tt_render_diff_template_invalid;
        public static int tt_render_fail_meta_invalid = SharedResourceIds.StringIds.tt_render_fail_meta_invalid;
        public static int tt_render_fail_template_parse_error = SharedResourceIds.StringIds.tt_render_fail_template_parse_error;
        public static int tt_render_fail_timeout = SharedResourceIds.StringIds.tt_render_fail_timeout;
        public static int tt_render_fail_unknown = SharedResourceIds.StringIds.tt_render_fail_unknown;
        public static int tt_render_main_template_invalid = SharedResourceIds.StringIds.tt_render_main_template_invalid;
        public static int tt_render_render_parse_error = SharedResourceIds.StringIds.tt_render_render_parse_error;
        public static int tt_request_body_error = SharedResourceIds.StringIds.tt_request_body_error;
        public static int tt_request_pb_error = SharedResourceIds.StringIds.tt_request_pb_error;
        public static int tt_request_permission_descript_external_storage = SharedResourceIds.StringIds.tt_request_permission_descript_external_storage;
        public static int tt_request_permission_descript_location = SharedResourceIds.StringIds.tt_request_permission_descript_location;
        public static int tt_request_permission_descript_read_phone_state = SharedResourceIds.StringIds.tt_request_permission_descript_read_phone_state;
        public static int tt_reward_feedback = SharedResourceIds.StringIds.tt_reward_feedback;
        public static int tt_reward_msg = SharedResourceIds.StringIds.tt_reward_msg;
        public static int tt_reward_screen_skip_tx = SharedResourceIds.StringIds.tt_reward_screen_skip_tx;
        public static int tt_reward_video_show_error = SharedResourceIds.StringIds.tt_reward_video_show_error;
        public static int tt_ror_code_show_event_error = SharedResourceIds.StringIds.tt_ror_code_show_event_error;
        public static int tt_skip_ad_time_text = SharedResourceIds.StringIds.tt_skip_ad_time_text;
        public static int tt_splash_ad_load_image_error = SharedResourceIds.StringIds.tt_splash_ad_load_image_error;
        public static int tt_splash_cache_expired_error = SharedResourceIds.StringIds.tt_splash_cache_expired_error;
        public static int tt_splash_cache_parse_error = SharedResourceIds.StringIds.tt_splash_cache_parse_error;
        public static int tt_splash_not_have_cache_error = SharedResourceIds.StringIds.tt_splash_not_have_cache_error;
        public static int tt_splash_skip_tv = SharedResourceIds.StringIds.tt_splash_skip_tv;
        public static int tt_sys_error = SharedResourceIds.StringIds.tt_sys_error;
        public static int tt_template_load_fail = SharedResourceIds.StringIds.tt_template_load_fail;
        public static int tt_tip = SharedResourceIds.StringIds.tt_tip;
        public static int tt_toast_ad_on_rewarded = SharedResourceIds.StringIds.tt_toast_ad_on_rewarded;
        public static int tt_toast_later_download = SharedResourceIds.StringIds.tt_toast_later_download;
        public static int tt_toast_no_ad = SharedResourceIds.StringIds.tt_toast_no_ad;
        public static int tt_toast_start_loading = SharedResourceIds.StringIds.tt_toast_start_loading;
        public static int tt_toast_tiktok_ad_failed = SharedResourceIds.StringIds.tt_toast_tiktok_ad_failed;
        public static int tt_txt_skip = SharedResourceIds.StringIds.tt_txt_skip;
        public static int tt_unlike = SharedResourceIds.StringIds.tt_unlike;
        public static int tt_video_bytesize = SharedResourceIds.StringIds.tt_video_bytesize;
        public static int tt_video_bytesize_M = SharedResourceIds.StringIds.tt_video_bytesize_M;
        public static int tt_video_bytesize_MB = SharedResourceIds.StringIds.tt_video_bytesize_MB;
        public static int tt_video_continue_play = SharedResourceIds.StringIds.tt_video_continue_play;
        public static int tt_video_dial_phone = SharedResourceIds.StringIds.tt_video_dial_phone;
        public static int tt_video_download_apk = SharedResourceIds.StringIds.tt_video_download_apk;
        public static int tt_video_mobile_go_detail = SharedResourceIds.StringIds.tt_video_mobile_go_detail;
        public static int tt_video_retry_des = SharedResourceIds.StringIds.tt_video_retry_des;
        public static int tt_video_retry_des_txt = SharedResourceIds.StringIds.tt_video_retry_des_txt;
        public static int tt_video_without_wifi_tips = SharedResourceIds.StringIds.tt_video_without_wifi_tips;
        public static int tt_wap_empty = SharedResourceIds.StringIds.tt_wap_empty;
        public static int tt_web_title_default = SharedResourceIds.StringIds.tt_web_title_default;
        public static int tt_will_play = SharedResourceIds.StringIds.tt_will_play;
        /**
         * Last initializer of StringIds. Class initialization runs under the JVM's initialization
         * lock, so a thread that first reads any string id, even one that was blocked while
         * another thread ran these initializers, sees all 127 values already assigned.
         */
        public static int yes_i_agree = SharedResourceIds.StringIds.yes_i_agree;
    }

    /**
     * Sixty-three layout ids. Several names differ only by a suffix, such as _new_bar_3_style,
     * _newstyle or _playable. Each suffix is its own field with its own copied value, and choosing
     * among them is left to the code that reads them.
     */
    public static final class LayoutIds {
        public static int tt_activity_full_video = SharedResourceIds.LayoutIds.tt_activity_full_video;
        public static int tt_activity_full_video_new_bar_3_style = SharedResourceIds.LayoutIds.tt_activity_full_video_new_bar_3_style;
        public static int tt_activity_full_video_newstyle = SharedResourceIds.LayoutIds.tt_activity_full_video_newstyle;
        public static int tt_activity_reward_and_full_video_bar = SharedResourceIds.LayoutIds.tt_activity_reward_and_full_video_bar;
        public static int tt_activity_reward_and_full_video_new_bar = SharedResourceIds.LayoutIds.tt_activity_reward_and_full_video_new_bar;
        public static int tt_activity_reward_video_newstyle = SharedResourceIds.LayoutIds.tt_activity_reward_video_newstyle;
        public static int tt_activity_rewardvideo = SharedResourceIds.LayoutIds.tt_activity_rewardvideo;
        public static int tt_activity_rewardvideo_new_bar_3_style = SharedResourceIds.LayoutIds.tt_activity_rewardvideo_new_bar_3_style;
        public static int tt_activity_ttlandingpage = SharedResourceIds.LayoutIds.tt_activity_ttlandingpage;
        public static int tt_activity_ttlandingpage_playable = SharedResourceIds.LayoutIds.tt_activity_ttlandingpage_playable;
        public static int tt_activity_videolandingpage = SharedResourceIds.LayoutIds.tt_activity_videolandingpage;
        public static int tt_activity_website = SharedResourceIds.LayoutIds.tt_activity_website;
        public static int tt_backup_ad = SharedResourceIds.LayoutIds.tt_backup_ad;
        /**
         * The numbered names tt_backup_ad, tt_backup_ad1 and tt_backup_ad2 hold values with no
         * relation this class shows. Deriving one from another, for example tt_backup_ad + 1 for
         * tt_backup_ad1, has no basis here, so read the field wanted by name.
         */
        public static int tt_backup_ad1 = SharedResourceIds.LayoutIds.tt_backup_ad1;
        public static int tt_backup_ad2 = SharedResourceIds.LayoutIds.tt_backup_ad2;
        public static int tt_backup_ad_round_top_right = SharedResourceIds.LayoutIds.tt_backup_ad_round_top_right;
        public static int tt_backup_banner_layout1 = SharedResourceIds.LayoutIds.tt_backup_banner_layout1;
        public static int tt_backup_banner_layout2 = SharedResourceIds.LayoutIds.tt_backup_banner_layout2;
        public static int tt_backup_banner_layout3 = SharedResourceIds.LayoutIds.tt_backup_banner_layout3;
        public static int tt_backup_banner_layout4 = SharedResourceIds.LayoutIds.tt_backup_banner_layout4;
        public static int tt_backup_banner_layout4_video = SharedResourceIds.LayoutIds.tt_backup_banner_layout4_video;
        public static int tt_backup_draw = SharedResourceIds.LayoutIds.tt_backup_draw;
        public static int tt_backup_feed_horizontal = SharedResourceIds.LayoutIds.tt_backup_feed_horizontal;
        public static int tt_backup_feed_img_group = SharedResourceIds.LayoutIds.tt_backup_feed_img_group;
        public static int tt_backup_feed_img_small = SharedResourceIds.LayoutIds.tt_backup_feed_img_small;
        public static int tt_backup_feed_vertical = SharedResourceIds.LayoutIds.tt_backup_feed_vertical;
        public static int tt_backup_feed_video = SharedResourceIds.LayoutIds.tt_backup_feed_video;
        public static int tt_backup_full_reward = SharedResourceIds.LayoutIds.tt_backup_full_reward;
        public static int tt_backup_insert_layout1 = SharedResourceIds.LayoutIds.tt_backup_insert_layout1;
        public static int tt_backup_insert_layout2 = SharedResourceIds.LayoutIds.tt_backup_insert_layout2;
        public static int tt_backup_insert_layout2_3 = SharedResourceIds.LayoutIds.tt_backup_insert_layout2_3;
        public static int tt_backup_insert_layout2_image_1_1 = SharedResourceIds.LayoutIds.tt_backup_insert_layout2_image_1_1;
        public static int tt_backup_insert_layout3 = SharedResourceIds.LayoutIds.tt_backup_insert_layout3;
        public static int tt_backup_insert_layout3_2_image_191_1 = SharedResourceIds.LayoutIds.tt_backup_insert_layout3_2_image_191_1;
        public static int tt_backup_insert_layout3_2_image_1_1 = SharedResourceIds.LayoutIds.tt_backup_insert_layout3_2_image_1_1;
        public static int tt_browser_download_layout = SharedResourceIds.LayoutIds.tt_browser_download_layout;
        public static int tt_browser_titlebar = SharedResourceIds.LayoutIds.tt_browser_titlebar;
        public static int tt_browser_titlebar_for_dark = SharedResourceIds.LayoutIds.tt_browser_titlebar_for_dark;
        public static int tt_custom_dailog_layout = SharedResourceIds.LayoutIds.tt_custom_dailog_layout;
        public static int tt_dialog_listview_item = SharedResourceIds.LayoutIds.tt_dialog_listview_item;
        public static int tt_dislike_dialog_layout = SharedResourceIds.LayoutIds.tt_dislike_dialog_layout;
        public static int tt_insert_ad_layout = SharedResourceIds.LayoutIds.tt_insert_ad_layout;
        public static int tt_install_dialog_layout = SharedResourceIds.LayoutIds.tt_install_dialog_layout;
        public static int tt_native_video_ad_view = SharedResourceIds.LayoutIds.tt_native_video_ad_view;
        public static int tt_native_video_img_cover_layout = SharedResourceIds.LayoutIds.tt_native_video_img_cover_layout;
        /**
         * Digits in a name such as 600_150 belong to the identifier only. The stored int is
         * whatever the same-named source field holds, not 600 or 150.
         */
        public static int tt_pangle_ad_banner_layout_600_150 = SharedResourceIds.LayoutIds.tt_pangle_ad_banner_layout_600_150;
        public static int tt_pangle_ad_banner_layout_600_300 = SharedResourceIds.LayoutIds.tt_pangle_ad_banner_layout_600_300;
        public static int tt_pangle_ad_instersitial_layout_2_3 = SharedResourceIds.LayoutIds.tt_pangle_ad_instersitial_layout_2_3;
        public static int tt_pangle_ad_instersitial_layout_3_2 = SharedResourceIds.LayoutIds.tt_pangle_ad_instersitial_layout_3_2;
        public static int tt_pangle_ad_instersitial_layout_3_2_1_1 = SharedResourceIds.LayoutIds.tt_pangle_ad_instersitial_layout_3_2_1_1;
        public static int tt_pangle_native_image_video_layout = SharedResourceIds.LayoutIds.tt_pangle_native_image_video_layout;
        public static int tt_playable_loading_layout = SharedResourceIds.LayoutIds.tt_playable_loading_layout;
        public static int tt_privacy_dialog = SharedResourceIds.LayoutIds.tt_privacy_dialog;
        public static int tt_splash_view = SharedResourceIds.LayoutIds.tt_splash_view;
        public static int tt_top_full_1 = SharedResourceIds.LayoutIds.tt_top_full_1;
        public static int tt_top_reward_1 = SharedResourceIds.LayoutIds.tt_top_reward_1;
        public static int tt_top_reward_dislike_2 = SharedResourceIds.LayoutIds.tt_top_reward_dislike_2;
        public static int tt_video_ad_cover_layout = SharedResourceIds.LayoutIds.tt_video_ad_cover_layout;
        public static int tt_video_detail_layout = SharedResourceIds.LayoutIds.tt_video_detail_layout;
        public static int tt_video_draw_btn_layout = SharedResourceIds.LayoutIds.tt_video_draw_btn_layout;
        public static int tt_video_play_layout_for_live = SharedResourceIds.LayoutIds.tt_video_play_layout_for_live;
        public static int tt_video_traffic_tip = SharedResourceIds.LayoutIds.tt_video_traffic_tip;
        /**
         * Last layout id. A new layout id goes in as one more line in this group, naming a field
         * that already exists in SharedResourceIds.LayoutIds.
         */
        public static int tt_video_traffic_tips_layout = SharedResourceIds.LayoutIds.tt_video_traffic_tips_layout;
    }

    /**
     * The only member of this group. It is copied exactly like the ids in the other groups, so it
     * holds whatever int the source field has.
     */
    public static final class IntegerIds {
        /**
         * This field is public, static and not final, so any code can overwrite it. After
         * ResourceIds.IntegerIds.tt_video_progress_max = 0, every later read through this class
         * returns 0, while SharedResourceIds.IntegerIds.tt_video_progress_max keeps its own value.
         */
        public static int tt_video_progress_max = SharedResourceIds.IntegerIds.tt_video_progress_max;
    }

    /**
     * 174 view ids, the largest group. Reading one of them, say tt_title, initializes ViewIds. If
     * the source fields are not compile-time constants, that in turn initializes
     * SharedResourceIds.ViewIds, because these initializers read from it.
     */
    public static final class ViewIds {
        public static int pangle_banner_root_view = SharedResourceIds.ViewIds.pangle_banner_root_view;
        public static int ratio_frame_layout = SharedResourceIds.ViewIds.ratio_frame_layout;
        public static int ratio_image_view = SharedResourceIds.ViewIds.ratio_image_view;
        public static int tt_ad_close = SharedResourceIds.ViewIds.tt_ad_close;
        public static int tt_ad_logo = SharedResourceIds.ViewIds.tt_ad_logo;
        public static int tt_ad_website = SharedResourceIds.ViewIds.tt_ad_website;
        public static int tt_backup_draw_bg = SharedResourceIds.ViewIds.tt_backup_draw_bg;
        public static int tt_backup_logoLayout = SharedResourceIds.ViewIds.tt_backup_logoLayout;
        public static int tt_battery_time_layout = SharedResourceIds.ViewIds.tt_battery_time_layout;
        public static int tt_browser_download_btn = SharedResourceIds.ViewIds.tt_browser_download_btn;
        /**
         * An id ending in _stub, such as tt_browser_download_btn_stub, is a separate field from
         * the id without the suffix, tt_browser_download_btn. Code that uses both reads both from
         * here.
         */
        public static int tt_browser_download_btn_stub = SharedResourceIds.ViewIds.tt_browser_download_btn_stub;
        public static int tt_browser_progress = SharedResourceIds.ViewIds.tt_browser_progress;
        public static int tt_browser_titlebar_dark_view_stub = SharedResourceIds.ViewIds.tt_browser_titlebar_dark_view_stub;
        public static int tt_browser_titlebar_view_stub = SharedResourceIds.ViewIds.tt_browser_titlebar_view_stub;
        public static int tt_browser_webview = SharedResourceIds.ViewIds.tt_browser_webview;
        public static int tt_browser_webview_loading = SharedResourceIds.ViewIds.tt_browser_webview_loading;
        public static int tt_bu_close = SharedResourceIds.ViewIds.tt_bu_close;
        public static int tt_bu_desc = SharedResourceIds.ViewIds.tt_bu_desc;
        public static int tt_bu_dislike = SharedResourceIds.ViewIds.tt_bu_dislike;
        public static int tt_bu_download = SharedResourceIds.ViewIds.tt_bu_download;
        public static int tt_bu_icon = SharedResourceIds.ViewIds.tt_bu_icon;
        public static int tt_bu_img = SharedResourceIds.ViewIds.tt_bu_img;
        /**
         * tt_bu_img_1 to tt_bu_img_3 are three separate fields, not an array. Code that handles
         * all three must name all three, since nothing here says their values are consecutive.
         */
        public static int tt_bu_img_1 = SharedResourceIds.ViewIds.tt_bu_img_1;
        public static int tt_bu_img_2 = SharedResourceIds.ViewIds.tt_bu_img_2;
        public static int tt_bu_img_3 = SharedResourceIds.ViewIds.tt_bu_img_3;
        public static int tt_bu_img_container = SharedResourceIds.ViewIds.tt_bu_img_container;
        public static int tt_bu_img_content = SharedResourceIds.ViewIds.tt_bu_img_content;
        public static int tt_bu_name = SharedResourceIds.ViewIds.tt_bu_name;
        public static int tt_bu_score = SharedResourceIds.ViewIds.tt_bu_score;
        public static int tt_bu_score_bar = SharedResourceIds.ViewIds.tt_bu_score_bar;
        public static int tt_bu_title = SharedResourceIds.ViewIds.tt_bu_title;
        public static int tt_bu_video_container = SharedResourceIds.ViewIds.tt_bu_video_container;
        public static int tt_bu_video_container_inner = SharedResourceIds.ViewIds.tt_bu_video_container_inner;
        public static int tt_bu_video_icon = SharedResourceIds.ViewIds.tt_bu_video_icon;
        public static int tt_bu_video_name1 = SharedResourceIds.ViewIds.tt_bu_video_name1;
        public static int tt_bu_video_name2 = SharedResourceIds.ViewIds.tt_bu_video_name2;
        public static int tt_bu_video_score = SharedResourceIds.ViewIds.tt_bu_video_score;
        public static int tt_bu_video_score_bar = SharedResourceIds.ViewIds.tt_bu_video_score_bar;
        public static int tt_click_lower_non_content_layout = SharedResourceIds.ViewIds.tt_click_lower_non_content_layout;
        public static int tt_click_upper_non_content_layout = SharedResourceIds.ViewIds.tt_click_upper_non_content_layout;
        public static int tt_column_line = SharedResourceIds.ViewIds.tt_column_line;
        public static int tt_comment_backup = SharedResourceIds.ViewIds.tt_comment_backup;
        public static int tt_comment_vertical = SharedResourceIds.ViewIds.tt_comment_vertical;
        public static int tt_dislike_header_back = SharedResourceIds.ViewIds.tt_dislike_header_back;
        public static int tt_dislike_header_tv = SharedResourceIds.ViewIds.tt_dislike_header_tv;
        public static int tt_dislike_line1 = SharedResourceIds.ViewIds.tt_dislike_line1;
        public static int tt_dislike_title_content = SharedResourceIds.ViewIds.tt_dislike_title_content;
        public static int tt_filer_words_lv = SharedResourceIds.ViewIds.tt_filer_words_lv;
        public static int tt_filer_words_lv_second = SharedResourceIds.ViewIds.tt_filer_words_lv_second;
        public static int tt_group_image1 = SharedResourceIds.ViewIds.tt_group_image1;
        public static int tt_group_image2 = SharedResourceIds.ViewIds.tt_group_image2;
        public static int tt_group_image3 = SharedResourceIds.ViewIds.tt_group_image3;
        public static int tt_image = SharedResourceIds.ViewIds.tt_image;
        public static int tt_image_layout = SharedResourceIds.ViewIds.tt_image_layout;
        public static int tt_info_layout = SharedResourceIds.ViewIds.tt_info_layout;
        public static int tt_insert_ad_img = SharedResourceIds.ViewIds.tt_insert_ad_img;
        public static int tt_insert_ad_logo = SharedResourceIds.ViewIds.tt_insert_ad_logo;
        public static int tt_insert_ad_text = SharedResourceIds.ViewIds.tt_insert_ad_text;
        public static int tt_insert_dislike_icon_img = SharedResourceIds.ViewIds.tt_insert_dislike_icon_img;
        public static int tt_insert_express_ad_fl = SharedResourceIds.ViewIds.tt_insert_express_ad_fl;
        public static int tt_install_btn_no = SharedResourceIds.ViewIds.tt_install_btn_no;
        public static int tt_install_btn_yes = SharedResourceIds.ViewIds.tt_install_btn_yes;
        public static int tt_install_content = SharedResourceIds.ViewIds.tt_install_content;
        public static int tt_install_title = SharedResourceIds.ViewIds.tt_install_title;
        public static int tt_item_arrow = SharedResourceIds.ViewIds.tt_item_arrow;
        public static int tt_item_tv = SharedResourceIds.ViewIds.tt_item_tv;
        public static int tt_layout_image_group = SharedResourceIds.ViewIds.tt_layout_image_group;
        public static int tt_main_image = SharedResourceIds.ViewIds.tt_main_image;
        public static int tt_message = SharedResourceIds.ViewIds.tt_message;
        public static int tt_native_video_container = SharedResourceIds.ViewIds.tt_native_video_container;
        public static int tt_native_video_frame = SharedResourceIds.ViewIds.tt_native_video_frame;
        public static int tt_native_video_img_cover = SharedResourceIds.ViewIds.tt_native_video_img_cover;
        public static int tt_native_video_img_cover_viewStub = SharedResourceIds.ViewIds.tt_native_video_img_cover_viewStub;
        public static int tt_native_video_img_id = SharedResourceIds.ViewIds.tt_native_video_img_id;
        public static int tt_native_video_layout = SharedResourceIds.ViewIds.tt_native_video_layout;
        public static int tt_native_video_play = SharedResourceIds.ViewIds.tt_native_video_play;
        public static int tt_native_video_titlebar = SharedResourceIds.ViewIds.tt_native_video_titlebar;
        public static int tt_negtive = SharedResourceIds.ViewIds.tt_negtive;
        public static int tt_pangle_ad_btn = SharedResourceIds.ViewIds.tt_pangle_ad_btn;
        public static int tt_pangle_ad_close_layout = SharedResourceIds.ViewIds.tt_pangle_ad_close_layout;
        public static int tt_pangle_ad_content = SharedResourceIds.ViewIds.tt_pangle_ad_content;
        public static int tt_pangle_ad_content_layout = SharedResourceIds.ViewIds.tt_pangle_ad_content_layout;
        public static int tt_pangle_ad_icon = SharedResourceIds.ViewIds.tt_pangle_ad_icon;
        public static int tt_pangle_ad_icon_adapter = SharedResourceIds.ViewIds.tt_pangle_ad_icon_adapter;
        public static int tt_pangle_ad_image_layout = SharedResourceIds.ViewIds.tt_pangle_ad_image_layout;
        public static int tt_pangle_ad_logo = SharedResourceIds.ViewIds.tt_pangle_ad_logo;
        public static int tt_pangle_ad_main_img = SharedResourceIds.ViewIds.tt_pangle_ad_main_img;
        public static int tt_pangle_ad_root = SharedResourceIds.ViewIds.tt_pangle_ad_root;
        public static int tt_pangle_ad_score = SharedResourceIds.ViewIds.tt_pangle_ad_score;
        public static int tt_pangle_ad_score_num = SharedResourceIds.ViewIds.tt_pangle_ad_score_num;
        public static int tt_pangle_ad_title = SharedResourceIds.ViewIds.tt_pangle_ad_title;
        public static int tt_playable_ad_close = SharedResourceIds.ViewIds.tt_playable_ad_close;
        public static int tt_playable_ad_close_layout = SharedResourceIds.ViewIds.tt_playable_ad_close_layout;
        public static int tt_playable_pb_view = SharedResourceIds.ViewIds.tt_playable_pb_view;
        public static int tt_playable_play = SharedResourceIds.ViewIds.tt_playable_play;
        public static int tt_playable_progress_tip = SharedResourceIds.ViewIds.tt_playable_progress_tip;
        public static int tt_positive = SharedResourceIds.ViewIds.tt_positive;
        public static int tt_privacy_accept_btn = SharedResourceIds.ViewIds.tt_privacy_accept_btn;
        public static int tt_privacy_back = SharedResourceIds.ViewIds.tt_privacy_back;
        public static int tt_privacy_back_layout = SharedResourceIds.ViewIds.tt_privacy_back_layout;
        public static int tt_privacy_introduce_msg = SharedResourceIds.ViewIds.tt_privacy_introduce_msg;
        public static int tt_privacy_reject_btn = SharedResourceIds.ViewIds.tt_privacy_reject_btn;
        public static int tt_privacy_webview = SharedResourceIds.ViewIds.tt_privacy_webview;
        public static int tt_rb_score = SharedResourceIds.ViewIds.tt_rb_score;
        /**
         * _backup twins such as tt_rb_score and tt_rb_score_backup, or tt_reward_ad_icon and
         * tt_reward_ad_icon_backup, are independent fields. Changing the source value of one
         * leaves the other as it was.
         */
        public static int tt_rb_score_backup = SharedResourceIds.ViewIds.tt_rb_score_backup;
        public static int tt_reward_ad_appname = SharedResourceIds.ViewIds.tt_reward_ad_appname;
        public static int tt_reward_ad_appname_backup = SharedResourceIds.ViewIds.tt_reward_ad_appname_backup;
        public static int tt_reward_ad_download = SharedResourceIds.ViewIds.tt_reward_ad_download;
        public static int tt_reward_ad_download_backup = SharedResourceIds.ViewIds.tt_reward_ad_download_backup;
        public static int tt_reward_ad_download_layout = SharedResourceIds.ViewIds.tt_reward_ad_download_layout;
        public static int tt_reward_ad_icon = SharedResourceIds.ViewIds.tt_reward_ad_icon;
        public static int tt_reward_ad_icon_backup = SharedResourceIds.ViewIds.tt_reward_ad_icon_backup;
        public static int tt_reward_browser_webview = SharedResourceIds.ViewIds.tt_reward_browser_webview;
        public static int tt_reward_full_endcard_backup = SharedResourceIds.ViewIds.tt_reward_full_endcard_backup;
        public static int tt_reward_playable_loading = SharedResourceIds.ViewIds.tt_reward_playable_loading;
        public static int tt_reward_root = SharedResourceIds.ViewIds.tt_reward_root;
        public static int tt_rl_download = SharedResourceIds.ViewIds.tt_rl_download;
        public static int tt_root_view = SharedResourceIds.ViewIds.tt_root_view;
        public static int tt_score_val = SharedResourceIds.ViewIds.tt_score_val;
        public static int tt_splash_ad_gif = SharedResourceIds.ViewIds.tt_splash_ad_gif;
        public static int tt_splash_express_container = SharedResourceIds.ViewIds.tt_splash_express_container;
        public static int tt_splash_skip_btn = SharedResourceIds.ViewIds.tt_splash_skip_btn;
        public static int tt_splash_video_ad_mute = SharedResourceIds.ViewIds.tt_splash_video_ad_mute;
        public static int tt_splash_video_container = SharedResourceIds.ViewIds.tt_splash_video_container;
        public static int tt_title = SharedResourceIds.ViewIds.tt_title;
        public static int tt_titlebar_back = SharedResourceIds.ViewIds.tt_titlebar_back;
        public static int tt_titlebar_close = SharedResourceIds.ViewIds.tt_titlebar_close;
        public static int tt_titlebar_title = SharedResourceIds.ViewIds.tt_titlebar_title;
        public static int tt_top_countdown = SharedResourceIds.ViewIds.tt_top_countdown;
        public static int tt_top_dislike = SharedResourceIds.ViewIds.tt_top_dislike;
        public static int tt_top_layout_proxy = SharedResourceIds.ViewIds.tt_top_layout_proxy;
        public static int tt_top_mute = SharedResourceIds.ViewIds.tt_top_mute;
        public static int tt_top_skip = SharedResourceIds.ViewIds.tt_top_skip;
        public static int tt_video_ad_bottom_layout = SharedResourceIds.ViewIds.tt_video_ad_bottom_layout;
        public static int tt_video_ad_button = SharedResourceIds.ViewIds.tt_video_ad_button;
        public static int tt_video_ad_button_draw = SharedResourceIds.ViewIds.tt_video_ad_button_draw;
        public static int tt_video_ad_close = SharedResourceIds.ViewIds.tt_video_ad_close;
        public static int tt_video_ad_close_layout = SharedResourceIds.ViewIds.tt_video_ad_close_layout;
        public static int tt_video_ad_cover = SharedResourceIds.ViewIds.tt_video_ad_cover;
        public static int tt_video_ad_cover_center_layout = SharedResourceIds.ViewIds.tt_video_ad_cover_center_layout;
        public static int tt_video_ad_cover_center_layout_draw = SharedResourceIds.ViewIds.tt_video_ad_cover_center_layout_draw;
        public static int tt_video_ad_covers = SharedResourceIds.ViewIds.tt_video_ad_covers;
        public static int tt_video_ad_finish_cover_image = SharedResourceIds.ViewIds.tt_video_ad_finish_cover_image;
        public static int tt_video_ad_full_screen = SharedResourceIds.ViewIds.tt_video_ad_full_screen;
        public static int tt_video_ad_logo_image = SharedResourceIds.ViewIds.tt_video_ad_logo_image;
        public static int tt_video_ad_name = SharedResourceIds.ViewIds.tt_video_ad_name;
        public static int tt_video_ad_replay = SharedResourceIds.ViewIds.tt_video_ad_replay;
        public static int tt_video_back = SharedResourceIds.ViewIds.tt_video_back;
        public static int tt_video_btn_ad_image_tv = SharedResourceIds.ViewIds.tt_video_btn_ad_image_tv;
        public static int tt_video_close = SharedResourceIds.ViewIds.tt_video_close;
        public static int tt_video_current_time = SharedResourceIds.ViewIds.tt_video_current_time;
        public static int tt_video_draw_layout_viewStub = SharedResourceIds.ViewIds.tt_video_draw_layout_viewStub;
        public static int tt_video_fullscreen_back = SharedResourceIds.ViewIds.tt_video_fullscreen_back;
        public static int tt_video_loading_cover_image = SharedResourceIds.ViewIds.tt_video_loading_cover_image;
        public static int tt_video_loading_progress = SharedResourceIds.ViewIds.tt_video_loading_progress;
        public static int tt_video_loading_retry = SharedResourceIds.ViewIds.tt_video_loading_retry;
        public static int tt_video_loading_retry_layout = SharedResourceIds.ViewIds.tt_video_loading_retry_layout;
        public static int tt_video_play = SharedResourceIds.ViewIds.tt_video_play;
        public static int tt_video_progress = SharedResourceIds.ViewIds.tt_video_progress;
        public static int tt_video_retry = SharedResourceIds.ViewIds.tt_video_retry;
        public static int tt_video_retry_des = SharedResourceIds.ViewIds.tt_video_retry_des;
        public static int tt_video_reward_bar = SharedResourceIds.ViewIds.tt_video_reward_bar;
        public static int tt_video_reward_container = SharedResourceIds.ViewIds.tt_video_reward_container;
        public static int tt_video_seekbar = SharedResourceIds.ViewIds.tt_video_seekbar;
        public static int tt_video_time_left_time = SharedResourceIds.ViewIds.tt_video_time_left_time;
        public static int tt_video_time_play = SharedResourceIds.ViewIds.tt_video_time_play;
        public static int tt_video_title = SharedResourceIds.ViewIds.tt_video_title;
        public static int tt_video_top_layout = SharedResourceIds.ViewIds.tt_video_top_layout;
        public static int tt_video_top_title = SharedResourceIds.ViewIds.tt_video_top_title;
        public static int tt_video_traffic_continue_play_btn = SharedResourceIds.ViewIds.tt_video_traffic_continue_play_btn;
        public static int tt_video_traffic_continue_play_tv = SharedResourceIds.ViewIds.tt_video_traffic_continue_play_tv;
        public static int tt_video_traffic_tip_layout = SharedResourceIds.ViewIds.tt_video_traffic_tip_layout;
        public static int tt_video_traffic_tip_layout_viewStub = SharedResourceIds.ViewIds.tt_video_traffic_tip_layout_viewStub;
        /**
         * Last view id. A name here that has no field in SharedResourceIds.ViewIds stops
         * compilation, so this group cannot list an id the source lacks. The reverse is not
         * checked: the source may hold ids that have no entry here.
         */
        public static int tt_video_traffic_tip_tv = SharedResourceIds.ViewIds.tt_video_traffic_tip_tv;
    }

    /**
     * 119 drawable ids, copied the same way as the groups above and initialized separately from
     * them.
     */
    public static final class DrawableIds {
        public static int tt_ad_backup_bg_top_right = SharedResourceIds.DrawableIds.tt_ad_backup_bg_top_right;
        public static int tt_ad_backup_bk = SharedResourceIds.DrawableIds.tt_ad_backup_bk;
        public static int tt_ad_backup_bk2 = SharedResourceIds.DrawableIds.tt_ad_backup_bk2;
        public static int tt_ad_cover_btn_begin_bg = SharedResourceIds.DrawableIds.tt_ad_cover_btn_begin_bg;
        public static int tt_ad_cover_btn_draw_begin_bg = SharedResourceIds.DrawableIds.tt_ad_cover_btn_draw_begin_bg;
        public static int tt_ad_download_progress_bar_horizontal = SharedResourceIds.DrawableIds.tt_ad_download_progress_bar_horizontal;
        public static int tt_ad_logo = SharedResourceIds.DrawableIds.tt_ad_logo;
        public static int tt_ad_logo_background = SharedResourceIds.DrawableIds.tt_ad_logo_background;
        public static int tt_ad_logo_reward_full = SharedResourceIds.DrawableIds.tt_ad_logo_reward_full;
        public static int tt_ad_logo_small = SharedResourceIds.DrawableIds.tt_ad_logo_small;
        public static int tt_ad_skip_btn_bg = SharedResourceIds.DrawableIds.tt_ad_skip_btn_bg;
        public static int tt_back_video = SharedResourceIds.DrawableIds.tt_back_video;
        public static int tt_backup_btn_1 = SharedResourceIds.DrawableIds.tt_backup_btn_1;
        public static int tt_backup_btn_2 = SharedResourceIds.DrawableIds.tt_backup_btn_2;
        public static int tt_browser_download_selector = SharedResourceIds.DrawableIds.tt_browser_download_selector;
        public static int tt_browser_progress_style = SharedResourceIds.DrawableIds.tt_browser_progress_style;
        public static int tt_circle_solid_mian = SharedResourceIds.DrawableIds.tt_circle_solid_mian;
        public static int tt_close_move_detail = SharedResourceIds.DrawableIds.tt_close_move_detail;
        public static int tt_close_move_details_normal = SharedResourceIds.DrawableIds.tt_close_move_details_normal;
        public static int tt_close_move_details_pressed = SharedResourceIds.DrawableIds.tt_close_move_details_pressed;
        public static int tt_comment_tv = SharedResourceIds.DrawableIds.tt_comment_tv;
        public static int tt_custom_dialog_bg = SharedResourceIds.DrawableIds.tt_custom_dialog_bg;
        public static int tt_detail_video_btn_bg = SharedResourceIds.DrawableIds.tt_detail_video_btn_bg;
        public static int tt_dislike_bottom_seletor = SharedResourceIds.DrawableIds.tt_dislike_bottom_seletor;
        public static int tt_dislike_cancle_bg_selector = SharedResourceIds.DrawableIds.tt_dislike_cancle_bg_selector;
        public static int tt_dislike_dialog_bg = SharedResourceIds.DrawableIds.tt_dislike_dialog_bg;
        public static int tt_dislike_icon = SharedResourceIds.DrawableIds.tt_dislike_icon;
        public static int tt_dislike_icon2 = SharedResourceIds.DrawableIds.tt_dislike_icon2;
        public static int tt_dislike_middle_seletor = SharedResourceIds.DrawableIds.tt_dislike_middle_seletor;
        public static int tt_dislike_top_bg = SharedResourceIds.DrawableIds.tt_dislike_top_bg;
        public static int tt_dislike_top_seletor = SharedResourceIds.DrawableIds.tt_dislike_top_seletor;
        public static int tt_download_corner_bg = SharedResourceIds.DrawableIds.tt_download_corner_bg;
        public static int tt_draw_back_bg = SharedResourceIds.DrawableIds.tt_draw_back_bg;
        public static int tt_enlarge_video = SharedResourceIds.DrawableIds.tt_enlarge_video;
        public static int tt_forward_video = SharedResourceIds.DrawableIds.tt_forward_video;
        public static int tt_install_bk = SharedResourceIds.DrawableIds.tt_install_bk;
        public static int tt_install_btn_bk = SharedResourceIds.DrawableIds.tt_install_btn_bk;
        public static int tt_leftbackbutton_titlebar_photo_preview = SharedResourceIds.DrawableIds.tt_leftbackbutton_titlebar_photo_preview;
        public static int tt_leftbackicon_selector = SharedResourceIds.DrawableIds.tt_leftbackicon_selector;
        /**
         * _for_dark and plain variants, such as tt_leftbackicon_selector_for_dark and
         * tt_leftbackicon_selector, are two fields. This class holds no rule for choosing between
         * them.
         */
        public static int tt_leftbackicon_selector_for_dark = SharedResourceIds.DrawableIds.tt_leftbackicon_selector_for_dark;
        public static int tt_lefterbackicon_titlebar = SharedResourceIds.DrawableIds.tt_lefterbackicon_titlebar;
        public static int tt_lefterbackicon_titlebar_for_dark = SharedResourceIds.DrawableIds.tt_lefterbackicon_titlebar_for_dark;
        public static int tt_lefterbackicon_titlebar_press = SharedResourceIds.DrawableIds.tt_lefterbackicon_titlebar_press;
        public static int tt_lefterbackicon_titlebar_press_for_dark = SharedResourceIds.DrawableIds.tt_lefterbackicon_titlebar_press_for_dark;
        /**
         * tt_mute and tt_unmute, like tt_splash_mute and tt_splash_unmute, are pairs of plain
         * ints. Code that switches between the two states picks the other field itself, because no
         * mapping between them exists here.
         */
        public static int tt_mute = SharedResourceIds.DrawableIds.tt_mute;
        public static int tt_mute_btn_bg = SharedResourceIds.DrawableIds.tt_mute_btn_bg;
        public static int tt_new_pause_video = SharedResourceIds.DrawableIds.tt_new_pause_video;
        public static int tt_new_pause_video_press = SharedResourceIds.DrawableIds.tt_new_pause_video_press;
        public static int tt_new_play_video = SharedResourceIds.DrawableIds.tt_new_play_video;
        public static int tt_normalscreen_loading = SharedResourceIds.DrawableIds.tt_normalscreen_loading;
        public static int tt_pangle_ad_banner_logo_bg = SharedResourceIds.DrawableIds.tt_pangle_ad_banner_logo_bg;
        public static int tt_pangle_ad_close_btn_bg = SharedResourceIds.DrawableIds.tt_pangle_ad_close_btn_bg;
        public static int tt_pangle_ad_close_drawable = SharedResourceIds.DrawableIds.tt_pangle_ad_close_drawable;
        public static int tt_pangle_ad_logo_bg = SharedResourceIds.DrawableIds.tt_pangle_ad_logo_bg;
        public static int tt_pangle_ad_mute_btn_bg = SharedResourceIds.DrawableIds.tt_pangle_ad_mute_btn_bg;
        public static int tt_pangle_ad_ratingbar_style = SharedResourceIds.DrawableIds.tt_pangle_ad_ratingbar_style;
        public static int tt_pangle_banner_btn_bg = SharedResourceIds.DrawableIds.tt_pangle_banner_btn_bg;
        public static int tt_pangle_btn_bg = SharedResourceIds.DrawableIds.tt_pangle_btn_bg;
        public static int tt_pangle_close_icon = SharedResourceIds.DrawableIds.tt_pangle_close_icon;
        public static int tt_pangle_logo = SharedResourceIds.DrawableIds.tt_pangle_logo;
        public static int tt_pangle_logo_red = SharedResourceIds.DrawableIds.tt_pangle_logo_red;
        public static int tt_pangle_star_empty_bg = SharedResourceIds.DrawableIds.tt_pangle_star_empty_bg;
        public static int tt_pangle_star_full_bg = SharedResourceIds.DrawableIds.tt_pangle_star_full_bg;
        public static int tt_play_movebar_textpage = SharedResourceIds.DrawableIds.tt_play_movebar_textpage;
        public static int tt_playable_btn_bk = SharedResourceIds.DrawableIds.tt_playable_btn_bk;
        public static int tt_playable_progress_style = SharedResourceIds.DrawableIds.tt_playable_progress_style;
        public static int tt_privacy_back_icon = SharedResourceIds.DrawableIds.tt_privacy_back_icon;
        public static int tt_privacy_bg = SharedResourceIds.DrawableIds.tt_privacy_bg;
        public static int tt_privacy_btn_bg = SharedResourceIds.DrawableIds.tt_privacy_btn_bg;
        public static int tt_privacy_webview_bg = SharedResourceIds.DrawableIds.tt_privacy_webview_bg;
        public static int tt_refreshing_video_textpage = SharedResourceIds.DrawableIds.tt_refreshing_video_textpage;
        public static int tt_refreshing_video_textpage_normal = SharedResourceIds.DrawableIds.tt_refreshing_video_textpage_normal;
        public static int tt_refreshing_video_textpage_pressed = SharedResourceIds.DrawableIds.tt_refreshing_video_textpage_pressed;
        public static int tt_reward_countdown_bg = SharedResourceIds.DrawableIds.tt_reward_countdown_bg;
        public static int tt_reward_dislike_icon = SharedResourceIds.DrawableIds.tt_reward_dislike_icon;
        public static int tt_reward_full_new_bar_bg = SharedResourceIds.DrawableIds.tt_reward_full_new_bar_bg;
        public static int tt_reward_full_new_bar_btn_bg = SharedResourceIds.DrawableIds.tt_reward_full_new_bar_btn_bg;
        public static int tt_reward_full_video_backup_btn_bg = SharedResourceIds.DrawableIds.tt_reward_full_video_backup_btn_bg;
        public static int tt_reward_video_download_btn_bg = SharedResourceIds.DrawableIds.tt_reward_video_download_btn_bg;
        public static int tt_seek_progress = SharedResourceIds.DrawableIds.tt_seek_progress;
        public static int tt_seek_thumb = SharedResourceIds.DrawableIds.tt_seek_thumb;
        public static int tt_seek_thumb_fullscreen = SharedResourceIds.DrawableIds.tt_seek_thumb_fullscreen;
        public static int tt_seek_thumb_fullscreen_press = SharedResourceIds.DrawableIds.tt_seek_thumb_fullscreen_press;
        public static int tt_seek_thumb_fullscreen_selector = SharedResourceIds.DrawableIds.tt_seek_thumb_fullscreen_selector;
        public static int tt_seek_thumb_normal = SharedResourceIds.DrawableIds.tt_seek_thumb_normal;
        /**
         * Normal, press and selector names, such as tt_seek_thumb_normal, tt_seek_thumb_press and
         * tt_seek_thumb_fullscreen_selector, are stored side by side as unrelated values. Nothing
         * here combines one into another.
         */
        public static int tt_seek_thumb_press = SharedResourceIds.DrawableIds.tt_seek_thumb_press;
        public static int tt_shadow_btn_back = SharedResourceIds.DrawableIds.tt_shadow_btn_back;
        public static int tt_shadow_btn_back_withoutnight = SharedResourceIds.DrawableIds.tt_shadow_btn_back_withoutnight;
        public static int tt_shadow_fullscreen_top = SharedResourceIds.DrawableIds.tt_shadow_fullscreen_top;
        public static int tt_shadow_lefterback_titlebar = SharedResourceIds.DrawableIds.tt_shadow_lefterback_titlebar;
        public static int tt_shadow_lefterback_titlebar_press = SharedResourceIds.DrawableIds.tt_shadow_lefterback_titlebar_press;
        public static int tt_shadow_lefterback_titlebar_press_withoutnight = SharedResourceIds.DrawableIds.tt_shadow_lefterback_titlebar_press_withoutnight;
        public static int tt_shadow_lefterback_titlebar_withoutnight = SharedResourceIds.DrawableIds.tt_shadow_lefterback_titlebar_withoutnight;
        public static int tt_shrink_fullscreen = SharedResourceIds.DrawableIds.tt_shrink_fullscreen;
        public static int tt_shrink_video = SharedResourceIds.DrawableIds.tt_shrink_video;
        public static int tt_skip_text_bg = SharedResourceIds.DrawableIds.tt_skip_text_bg;
        public static int tt_splash_mute = SharedResourceIds.DrawableIds.tt_splash_mute;
        public static int tt_splash_unmute = SharedResourceIds.DrawableIds.tt_splash_unmute;
        public static int tt_star_empty_bg = SharedResourceIds.DrawableIds.tt_star_empty_bg;
        public static int tt_star_full_bg = SharedResourceIds.DrawableIds.tt_star_full_bg;
        public static int tt_stop_movebar_textpage = SharedResourceIds.DrawableIds.tt_stop_movebar_textpage;
        public static int tt_suggestion_logo = SharedResourceIds.DrawableIds.tt_suggestion_logo;
        public static int tt_titlebar_close = SharedResourceIds.DrawableIds.tt_titlebar_close;
        public static int tt_titlebar_close_drawable = SharedResourceIds.DrawableIds.tt_titlebar_close_drawable;
        public static int tt_titlebar_close_for_dark = SharedResourceIds.DrawableIds.tt_titlebar_close_for_dark;
        public static int tt_titlebar_close_press = SharedResourceIds.DrawableIds.tt_titlebar_close_press;
        public static int tt_titlebar_close_press_for_dark = SharedResourceIds.DrawableIds.tt_titlebar_close_press_for_dark;
        public static int tt_titlebar_close_seletor = SharedResourceIds.DrawableIds.tt_titlebar_close_seletor;
        public static int tt_titlebar_close_seletor_for_dark = SharedResourceIds.DrawableIds.tt_titlebar_close_seletor_for_dark;
        public static int tt_unmute = SharedResourceIds.DrawableIds.tt_unmute;
        public static int tt_video_black_desc_gradient = SharedResourceIds.DrawableIds.tt_video_black_desc_gradient;
        public static int tt_video_close = SharedResourceIds.DrawableIds.tt_video_close;
        public static int tt_video_close_drawable = SharedResourceIds.DrawableIds.tt_video_close_drawable;
        public static int tt_video_loading_progress_bar = SharedResourceIds.DrawableIds.tt_video_loading_progress_bar;
        public static int tt_video_progress = SharedResourceIds.DrawableIds.tt_video_progress;
        public static int tt_video_progress_drawable = SharedResourceIds.DrawableIds.tt_video_progress_drawable;
        public static int tt_video_traffic_continue_play_bg = SharedResourceIds.DrawableIds.tt_video_traffic_continue_play_bg;
        public static int tt_white_lefterbackicon_titlebar = SharedResourceIds.DrawableIds.tt_white_lefterbackicon_titlebar;
        /**
         * Last drawable id. Like every other field in this class, it can be reassigned at run
         * time, which changes only this copy and never the source.
         */
        public static int tt_white_lefterbackicon_titlebar_press = SharedResourceIds.DrawableIds.tt_white_lefterbackicon_titlebar_press;
    }

    /**
     * Four dimension ids. tt_video_container_minheight and tt_video_container_maxheight are copied
     * independently of each other, so nothing in this class checks that the pair forms a valid
     * range.
     */
    public static final class DimenIds {
        public static int tt_video_container_maxheight = SharedResourceIds.DimenIds.tt_video_container_maxheight;
        public static int tt_video_container_minheight = SharedResourceIds.DimenIds.tt_video_container_minheight;
        public static int tt_video_cover_padding_horizon = SharedResourceIds.DimenIds.tt_video_cover_padding_horizon;
        /**
         * The two padding ids are plain ints like the rest. Any conversion of them to pixels or
         * other units happens wherever they are read, not here.
         */
        public static int tt_video_cover_padding_vertical = SharedResourceIds.DimenIds.tt_video_cover_padding_vertical;
    }

    /**
     * Fifty colour ids. Each holds only the int copied from SharedResourceIds.ColorIds, not a
     * colour value computed here.
     */
    public static final class ColorIds {
        public static int tt_cancle_bg = SharedResourceIds.ColorIds.tt_cancle_bg;
        public static int tt_divider = SharedResourceIds.ColorIds.tt_divider;
        public static int tt_download_app_name = SharedResourceIds.ColorIds.tt_download_app_name;
        public static int tt_download_bar_background = SharedResourceIds.ColorIds.tt_download_bar_background;
        public static int tt_download_bar_background_new = SharedResourceIds.ColorIds.tt_download_bar_background_new;
        public static int tt_download_text_background = SharedResourceIds.ColorIds.tt_download_text_background;
        public static int tt_draw_btn_back = SharedResourceIds.ColorIds.tt_draw_btn_back;
        public static int tt_full_screen_skip_bg = SharedResourceIds.ColorIds.tt_full_screen_skip_bg;
        public static int tt_header_font = SharedResourceIds.ColorIds.tt_header_font;
        public static int tt_heise3 = SharedResourceIds.ColorIds.tt_heise3;
        public static int tt_listview = SharedResourceIds.ColorIds.tt_listview;
        public static int tt_listview_press = SharedResourceIds.ColorIds.tt_listview_press;
        public static int tt_rating_comment = SharedResourceIds.ColorIds.tt_rating_comment;
        public static int tt_rating_comment_vertical = SharedResourceIds.ColorIds.tt_rating_comment_vertical;
        public static int tt_rating_star = SharedResourceIds.ColorIds.tt_rating_star;
        public static int tt_skip_red = SharedResourceIds.ColorIds.tt_skip_red;
        public static int tt_ssxinbaise4 = SharedResourceIds.ColorIds.tt_ssxinbaise4;
        public static int tt_ssxinbaise4_press = SharedResourceIds.ColorIds.tt_ssxinbaise4_press;
        public static int tt_ssxinheihui3 = SharedResourceIds.ColorIds.tt_ssxinheihui3;
        public static int tt_ssxinhongse1 = SharedResourceIds.ColorIds.tt_ssxinhongse1;
        public static int tt_ssxinmian1 = SharedResourceIds.ColorIds.tt_ssxinmian1;
        public static int tt_ssxinmian11 = SharedResourceIds.ColorIds.tt_ssxinmian11;
        public static int tt_ssxinmian15 = SharedResourceIds.ColorIds.tt_ssxinmian15;
        public static int tt_ssxinmian6 = SharedResourceIds.ColorIds.tt_ssxinmian6;
        public static int tt_ssxinmian7 = SharedResourceIds.ColorIds.tt_ssxinmian7;
        public static int tt_ssxinmian8 = SharedResourceIds.ColorIds.tt_ssxinmian8;
        public static int tt_ssxinxian11 = SharedResourceIds.ColorIds.tt_ssxinxian11;
        public static int tt_ssxinxian11_selected = SharedResourceIds.ColorIds.tt_ssxinxian11_selected;
        public static int tt_ssxinxian3 = SharedResourceIds.ColorIds.tt_ssxinxian3;
        public static int tt_ssxinxian3_press = SharedResourceIds.ColorIds.tt_ssxinxian3_press;
        public static int tt_ssxinzi12 = SharedResourceIds.ColorIds.tt_ssxinzi12;
        public static int tt_ssxinzi15 = SharedResourceIds.ColorIds.tt_ssxinzi15;
        public static int tt_ssxinzi4 = SharedResourceIds.ColorIds.tt_ssxinzi4;
        public static int tt_ssxinzi9 = SharedResourceIds.ColorIds.tt_ssxinzi9;
        public static int tt_text_font = SharedResourceIds.ColorIds.tt_text_font;
        public static int tt_titlebar_background_dark = SharedResourceIds.ColorIds.tt_titlebar_background_dark;
        public static int tt_titlebar_background_ffffff = SharedResourceIds.ColorIds.tt_titlebar_background_ffffff;
        public static int tt_titlebar_background_light = SharedResourceIds.ColorIds.tt_titlebar_background_light;
        public static int tt_trans_black = SharedResourceIds.ColorIds.tt_trans_black;
        /**
         * tt_trans_black, tt_trans_half_black and tt_transparent are three separate fields. No
         * value is derived from another, so changing one source field affects only its own copy.
         */
        public static int tt_trans_half_black = SharedResourceIds.ColorIds.tt_trans_half_black;
        public static int tt_transparent = SharedResourceIds.ColorIds.tt_transparent;
        public static int tt_video_player_text = SharedResourceIds.ColorIds.tt_video_player_text;
        public static int tt_video_player_text_withoutnight = SharedResourceIds.ColorIds.tt_video_player_text_withoutnight;
        public static int tt_video_playerbg_color = SharedResourceIds.ColorIds.tt_video_playerbg_color;
        public static int tt_video_shadow_color = SharedResourceIds.ColorIds.tt_video_shadow_color;
        public static int tt_video_shaoow_color_fullscreen = SharedResourceIds.ColorIds.tt_video_shaoow_color_fullscreen;
        public static int tt_video_time_color = SharedResourceIds.ColorIds.tt_video_time_color;
        public static int tt_video_traffic_tip_background_color = SharedResourceIds.ColorIds.tt_video_traffic_tip_background_color;
        public static int tt_video_transparent = SharedResourceIds.ColorIds.tt_video_transparent;
        /**
         * Last colour id. Reading ColorIds alone initializes only ColorIds and, when the source
         * values are not inlined constants, SharedResourceIds.ColorIds.
         */
        public static int tt_white = SharedResourceIds.ColorIds.tt_white;
    }

    /**
     * Two animation ids, the smallest group apart from IntegerIds. It initializes on its first
     * read, just like the larger groups.
     */
    public static final class AnimIds {
        public static int tt_dislike_animation_dismiss = SharedResourceIds.AnimIds.tt_dislike_animation_dismiss;
        /**
         * As with every field here, the value is fixed at initialization unless code assigns this
         * field later. A change to the source after that point is not seen through this class,
         * unless the source is a constant and this file is recompiled.
         */
        public static int tt_dislike_animation_show = SharedResourceIds.AnimIds.tt_dislike_animation_show;
    }

}
