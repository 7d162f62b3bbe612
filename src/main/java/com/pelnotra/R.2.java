package com.pelnotra;

public final class R {

    public static final class layout {

        public static final int activity_main = 0x7f090000;
        public static final int big_statusbar = 0x7f090001;
        public static final int car_effect_setting_left_pannel = 0x7f090002;
        public static final int car_sound_effect_had_set_pannel = 0x7f090003;
        public static final int car_sound_effect_not_set_pannel = 0x7f090004;
        public static final int dialog_about_kuwo = 0x7f090005;
        public static final int dialog_big_message = 0x7f090006;
        public static final int dialog_list = 0x7f090007;
        public static final int dialog_login = 0x7f090008;
        public static final int dialog_mobie_login = 0x7f090009;
        public static final int dialog_new_one_btn_layout = 0x7f09000a;
        public static final int dialog_new_two_btn = 0x7f09000b;
        public static final int dialog_quality_list = 0x7f09000c;
        public static final int dialog_select_list = 0x7f09000d;
        public static final int dialog_simple_white = 0x7f09000e;
        public static final int dialog_tencent_ad_propagation = 0x7f09000f;
        public static final int dialog_vinyl_two_btn = 0x7f090010;
        public static final int fragment_base_kuwo = 0x7f090011;
        public static final int fragment_car_effect_setting = 0x7f090012;
        public static final int fragment_car_effect_setting_b = 0x7f090013;
        public static final int fragment_car_effect_setting_detail = 0x7f090014;
        public static final int fragment_check_update = 0x7f090015;
        public static final int fragment_login = 0x7f090016;
        public static final int fragment_login_scan = 0x7f090017;
        public static final int fragment_mobie_regist = 0x7f090018;
        public static final int fragment_mv = 0x7f090019;
        public static final int fragment_sound_effect_home = 0x7f09001a;
        public static final int fragment_web = 0x7f09001b;
        public static final int include_ad_panel = 0x7f09001c;
        public static final int isb_indicator = 0x7f09001d;
        public static final int item_add_music_list_dialog = 0x7f09001e;
        public static final int item_artist = 0x7f09001f;
        public static final int item_audio_big_common = 0x7f090020;
        public static final int item_audio_medium_common = 0x7f090021;
        public static final int item_base_quku = 0x7f090022;
        public static final int item_batch_music = 0x7f090023;
        public static final int item_car_brand_group = 0x7f090024;
        public static final int item_car_brand_group_b = 0x7f090025;
        public static final int item_car_sound_effect_brand = 0x7f090026;
        public static final int item_car_sound_effect_brand_b = 0x7f090027;
        public static final int item_condition_title = 0x7f090028;
        public static final int item_download_list_dialog = 0x7f090029;
        public static final int item_index_title = 0x7f09002a;
        public static final int item_kuwo_local = 0x7f09002b;
        public static final int item_kuwo_mine = 0x7f09002c;
        public static final int item_lis_dialog = 0x7f09002d;
        public static final int item_load_more = 0x7f09002e;
        public static final int item_music_download = 0x7f09002f;
        public static final int item_music_new = 0x7f090030;
        public static final int item_music_new_vertical = 0x7f090031;
        public static final int item_mv_downloading = 0x7f090032;
        public static final int item_mv_playlist = 0x7f090033;
        public static final int item_nowplaying = 0x7f090034;
        public static final int item_online_album = 0x7f090035;
        public static final int item_online_artist = 0x7f090036;
        public static final int item_online_mv = 0x7f090037;
        public static final int item_online_songlist = 0x7f090038;
        public static final int item_qucik_locate_view = 0x7f090039;
        public static final int item_search_text = 0x7f09003a;
        public static final int item_skin_detail = 0x7f09003b;
        public static final int item_skin_picker = 0x7f09003c;
        public static final int item_sound_effect = 0x7f09003d;
        public static final int item_tab_songlist = 0x7f09003e;
        public static final int item_text_title = 0x7f09003f;
        public static final int layout_artist_content = 0x7f090040;
        public static final int layout_artist_pages_content = 0x7f090041;
        public static final int layout_base_title_top = 0x7f090042;
        public static final int layout_batch_operation = 0x7f090043;
        public static final int layout_car_effect_set_eqband = 0x7f090044;
        public static final int layout_car_effect_set_eqother = 0x7f090045;
        public static final int layout_common_content = 0x7f090046;
        public static final int layout_common_tab_recycler_view = 0x7f090047;
        public static final int layout_common_top = 0x7f090048;
        public static final int layout_content = 0x7f090049;
        public static final int layout_content_local = 0x7f09004a;
        public static final int layout_download_manager_content = 0x7f09004b;
        public static final int layout_list_content = 0x7f09004c;
        public static final int layout_local_content = 0x7f09004d;
        public static final int layout_now_playing_new_content = 0x7f09004e;
        public static final int layout_now_playing_new_content_radio = 0x7f09004f;
        public static final int layout_now_playing_new_content_vertical = 0x7f090050;
        public static final int layout_one_buttons_white = 0x7f090051;
        public static final int layout_pages_content = 0x7f090052;
        public static final int layout_root_top = 0x7f090053;
        public static final int layout_root_top_vertical = 0x7f090054;
        public static final int layout_search_content = 0x7f090055;
        public static final int layout_search_top = 0x7f090056;
        public static final int layout_skin_detail = 0x7f090057;
        public static final int layout_songlist_content = 0x7f090058;
        public static final int layout_sound_effect_setting_content = 0x7f090059;
        public static final int layout_sound_effect_top = 0x7f09005a;
        public static final int layout_state = 0x7f09005b;
        public static final int layout_tab_fragment = 0x7f09005c;
        public static final int layout_text_index = 0x7f09005d;
        public static final int layout_three_buttons_white = 0x7f09005e;
        public static final int layout_two_buttons_white = 0x7f09005f;
        public static final int layout_vinyl_list = 0x7f090060;
        public static final int layout_vinyl_now_playing = 0x7f090061;
        public static final int loading_toast = 0x7f090062;
        public static final int module_3icon = 0x7f090063;
        public static final int module_search = 0x7f090064;
        public static final int mv_control_bottom_landscape = 0x7f090065;
        public static final int mv_control_bottom_portrait = 0x7f090066;
        public static final int notification_action = 0x7f090067;
        public static final int notification_action_tombstone = 0x7f090068;
        public static final int notification_media_action = 0x7f090069;
        public static final int notification_media_cancel_action = 0x7f09006a;
        public static final int notification_template_big_media = 0x7f09006b;
        public static final int notification_template_big_media_custom = 0x7f09006c;
        public static final int notification_template_big_media_narrow = 0x7f09006d;
        public static final int notification_template_big_media_narrow_custom = 0x7f09006e;
        public static final int notification_template_custom_big = 0x7f09006f;
        public static final int notification_template_icon_group = 0x7f090070;
        public static final int notification_template_lines_media = 0x7f090071;
        public static final int notification_template_media = 0x7f090072;
        public static final int notification_template_media_custom = 0x7f090073;
        public static final int notification_template_part_chronometer = 0x7f090074;
        public static final int notification_template_part_time = 0x7f090075;
        public static final int pager_navigator_layout = 0x7f090076;
        public static final int pager_navigator_layout_no_scroll = 0x7f090077;
        public static final int play_control = 0x7f090078;
        public static final int play_control_vertical = 0x7f090079;
        public static final int progress_toast = 0x7f09007a;
        public static final int sdcard_watcher = 0x7f09007b;
        public static final int simple_title_bar_layout = 0x7f09007c;
        public static final int simple_webview_layout = 0x7f09007d;
        public static final int songlist_item = 0x7f09007e;
        public static final int status_view_error = 0x7f09007f;
        public static final int status_view_loading = 0x7f090080;
        public static final int statusbar = 0x7f090081;
        public static final int tencent_ad_icon_item = 0x7f090082;
        public static final int text_item_lis = 0x7f090083;
        public static final int toast_tips = 0x7f090084;
        public static final int vinyl_album_des = 0x7f090085;
        public static final int vinyl_batch_item = 0x7f090086;
        public static final int vinyl_des_horizontal = 0x7f090087;
        public static final int vinyl_favorite_item = 0x7f090088;
        public static final int vinyl_item_base_quku = 0x7f090089;
        public static final int vinyl_music_header_item = 0x7f09008a;
        public static final int vinyl_music_item = 0x7f09008b;
        public static final int vinyl_quku_header_horizontal = 0x7f09008c;
        public static final int vinyl_quku_header_vertical = 0x7f09008d;
        public static final int welcome = 0x7f09008e;
        public static final int welcome_ad = 0x7f09008f;
        public static final int widget_large = 0x7f090090;
        public static final int widget_part = 0x7f090091;
        public static final int widget_toast_tips = 0x7f090092;
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0a0000;
    }

    public static final class raw {
        public static final int ring = 0x7f0b0000;
    }

    public static final class string {
        public static final int about_kuwo_content = 0x7f0c0000;
        public static final int about_kuwo_content2 = 0x7f0c0001;
        public static final int about_kuwo_content3 = 0x7f0c0002;
        public static final int alert_loading = 0x7f0c0003;
        public static final int alert_no_sdcard = 0x7f0c0004;
        public static final int app_lable = 0x7f0c0005;
        public static final int app_name = 0x7f0c0006;
        public static final int app_privacy_policy_init_content = 0x7f0c0007;
        public static final int app_privacy_policy_kw_policy = 0x7f0c0008;
        public static final int app_privacy_policy_user_privacy = 0x7f0c0009;
        public static final int auto_select = 0x7f0c000a;
        public static final int bar_effect_left = 0x7f0c000b;
        public static final int bar_effect_right = 0x7f0c000c;
        public static final int contact_info = 0x7f0c000d;
        public static final int copyright = 0x7f0c000e;
        public static final int copyright_company = 0x7f0c000f;
        public static final int cross = 0x7f0c0010;
        public static final int del = 0x7f0c0011;
        public static final int dialog_content_tips_to_bind = 0x7f0c0012;
        public static final int dialog_content_tips_to_login_and_bind = 0x7f0c0013;
        public static final int dialog_content_tips_use_car_effect = 0x7f0c0014;
        public static final int dialog_content_tips_use_pay_skin = 0x7f0c0015;
        public static final int dialog_content_vip_changed_finished = 0x7f0c0016;
        public static final int dialog_content_vip_pay_finished = 0x7f0c0017;
        public static final int dialog_song_buy_tips = 0x7f0c0018;
        public static final int dialog_tips_listen_only_by_car = 0x7f0c0019;
        public static final int dialog_tips_need_buy_alum = 0x7f0c001a;
        public static final int dialog_tips_need_buy_song = 0x7f0c001b;
        public static final int dialog_vip_not_enough = 0x7f0c001c;
        public static final int dialog_vip_ok = 0x7f0c001d;
        public static final int dialog_vip_open_down_music_tips = 0x7f0c001e;
        public static final int dialog_vip_open_down_quality_tips = 0x7f0c001f;
        public static final int dialog_vip_open_listen_quality_tips = 0x7f0c0020;
        public static final int dialog_vip_open_not_login = 0x7f0c0021;
        public static final int dialog_vip_open_ok = 0x7f0c0022;
        public static final int dialog_vip_radio_quality_tips = 0x7f0c0023;
        public static final int dialog_vip_vinyl_music_tips = 0x7f0c0024;
        public static final int do_not_have_sdcard = 0x7f0c0025;
        public static final int download_no_path = 0x7f0c0026;
        public static final int ff_qulity = 0x7f0c0027;
        public static final int first_download = 0x7f0c0028;
        public static final int h_qulity = 0x7f0c0029;
        public static final int help = 0x7f0c002a;
        public static final int hint_open_download_when_play = 0x7f0c002b;
        public static final int home_effect = 0x7f0c002c;
        public static final int home_gift = 0x7f0c002d;
        public static final int home_history = 0x7f0c002e;
        public static final int home_home = 0x7f0c002f;
        public static final int home_search = 0x7f0c0030;
        public static final int home_skin = 0x7f0c0031;
        public static final int list_empty = 0x7f0c0032;
        public static final int login_tip_dialog = 0x7f0c0033;
        public static final int login_tip_dialog1 = 0x7f0c0034;
        public static final int logo = 0x7f0c0035;
        public static final int music_pack = 0x7f0c0036;
        public static final int mv_loading = 0x7f0c0037;
        public static final int need_buy_song_alum = 0x7f0c0038;
        public static final int network_no_available = 0x7f0c0039;
        public static final int nocopyright = 0x7f0c003a;
        public static final int nocopyright_add = 0x7f0c003b;
        public static final int nocopyright_download = 0x7f0c003c;
        public static final int notification_default = 0x7f0c003d;
        public static final int p_qulity = 0x7f0c003e;
        public static final int play_add = 0x7f0c003f;
        public static final int play_all = 0x7f0c0040;
        public static final int play_download = 0x7f0c0041;
        public static final int play_download_fail = 0x7f0c0042;
        public static final int play_download_pay = 0x7f0c0043;
        public static final int play_download_success = 0x7f0c0044;
        public static final int play_free_vinyl_login_tip = 0x7f0c0045;
        public static final int play_loop = 0x7f0c0046;
        public static final int play_love = 0x7f0c0047;
        public static final int play_loveing = 0x7f0c0048;
        public static final int play_lower = 0x7f0c0049;
        public static final int play_one = 0x7f0c004a;
        public static final int play_order = 0x7f0c004b;
        public static final int play_random = 0x7f0c004c;
        public static final int play_return = 0x7f0c004d;
        public static final int play_showlist = 0x7f0c004e;
        public static final int qulity_select = 0x7f0c004f;
        public static final int s_qulity = 0x7f0c0050;
        public static final int search_refresh = 0x7f0c0051;
        public static final int skip_vip = 0x7f0c0052;
        public static final int skip_vip_stop = 0x7f0c0053;
        public static final int status_bar_notification_info_overflow = 0x7f0c0054;
        public static final int text_item_lib_artist = 0x7f0c0055;
        public static final int text_item_lib_songlist = 0x7f0c0056;
        public static final int text_item_name_audio_content = 0x7f0c0057;
        public static final int text_item_name_local = 0x7f0c0058;
        public static final int text_item_name_mine = 0x7f0c0059;
        public static final int text_item_name_music_lib = 0x7f0c005a;
        public static final int text_item_name_radio = 0x7f0c005b;
        public static final int text_item_name_vinyl = 0x7f0c005c;
        public static final int tips_need_buy_alum = 0x7f0c005d;
        public static final int tips_need_buy_song = 0x7f0c005e;
        public static final int try_sound_effect = 0x7f0c005f;
        public static final int unAdd_play_once = 0x7f0c0060;
        public static final int unLike_play_once = 0x7f0c0061;
        public static final int user_protocol = 0x7f0c0062;
        public static final int version = 0x7f0c0063;
        public static final int vinyl_des = 0x7f0c0064;
        public static final int vinyl_volume_tip = 0x7f0c0065;
        public static final int vip_jingpin_down_error = 0x7f0c0066;
        public static final int widget_vip_buy = 0x7f0c0067;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f0d0000;
        public static final int AppTheme = 0x7f0d0001;
        public static final int ArtistStyle = 0x7f0d0002;
        public static final int KuwoHorizontalScrollBar = 0x7f0d0003;
        public static final int KuwoMvSeekBar = 0x7f0d0004;
        public static final int KuwoProgressBar = 0x7f0d0005;
        public static final int KuwoSeekBar = 0x7f0d0006;
        public static final int KuwoVerticalScrollBar = 0x7f0d0007;
        public static final int KwDialog = 0x7f0d0008;
        public static final int SongNameStyle = 0x7f0d0009;
        public static final int TextAppearance_Compat_Notification = 0x7f0d000a;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0d000b;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0d000c;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d000d;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0d000e;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0d000f;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0d0010;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0d0011;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0d0012;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0d0013;
        public static final int TextMainTitleStyle = 0x7f0d0014;
        public static final int TextStyle1 = 0x7f0d0015;
        public static final int TextStyle2 = 0x7f0d0016;
        public static final int TextStyle3 = 0x7f0d0017;
        public static final int TextStyle4 = 0x7f0d0018;
        public static final int TimeStyle = 0x7f0d0019;
        public static final int WelcomeTheme = 0x7f0d001a;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0d001b;
        public static final int Widget_Compat_NotificationActionText = 0x7f0d001c;
        public static final int Widget_Support_CoordinatorLayout = 0x7f0d001d;
        public static final int WidgetControlButton = 0x7f0d001e;
    }

    public static final class styleable {

        public static final int[] CoordinatorLayout = {
                0x7f020037, 0x7f02005a};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = {
                0x010100b3, 0x7f02003f, 0x7f020040, 0x7f020041, 0x7f020042,
                0x7f020043, 0x7f020044};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] FontFamily = {
                0x7f020008, 0x7f020009, 0x7f02000a, 0x7f02000b, 0x7f02000c,
                0x7f02000d};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x7f020006, 0x7f02000e,
                0x7f02000f};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] IconFontTextView = {
                0x7f020007, 0x7f02005f};
        public static final int IconFontTextView_fontFile = 0;
        public static final int IconFontTextView_value = 1;
        public static final int[] IndicatorSeekBar = {
                0x7f020010, 0x7f020011, 0x7f020012, 0x7f020013, 0x7f020014,
                0x7f020015, 0x7f020016, 0x7f020017, 0x7f020018, 0x7f020019,
                0x7f02001a, 0x7f02001b, 0x7f02001c, 0x7f02001d, 0x7f02001e,
                0x7f02001f, 0x7f020020, 0x7f020021, 0x7f020022, 0x7f020023,
                0x7f020024, 0x7f020025, 0x7f020026, 0x7f020027, 0x7f020028,
                0x7f020029, 0x7f02002a, 0x7f02002b, 0x7f02002c, 0x7f02002d,
                0x7f02002e, 0x7f02002f, 0x7f020030, 0x7f020031, 0x7f020032,
                0x7f020033, 0x7f020034, 0x7f020035, 0x7f020036};
        public static final int IndicatorSeekBar_isb_clear_default_padding = 0;
        public static final int IndicatorSeekBar_isb_indicator_color = 1;
        public static final int IndicatorSeekBar_isb_indicator_content_layout = 2;
        public static final int IndicatorSeekBar_isb_indicator_text_color = 3;
        public static final int IndicatorSeekBar_isb_indicator_text_size = 4;
        public static final int IndicatorSeekBar_isb_indicator_top_content_layout = 5;
        public static final int IndicatorSeekBar_isb_max = 6;
        public static final int IndicatorSeekBar_isb_min = 7;
        public static final int IndicatorSeekBar_isb_only_thumb_draggable = 8;
        public static final int IndicatorSeekBar_isb_progress = 9;
        public static final int IndicatorSeekBar_isb_progress_value_float = 10;
        public static final int IndicatorSeekBar_isb_r2l = 11;
        public static final int IndicatorSeekBar_isb_seek_smoothly = 12;
        public static final int IndicatorSeekBar_isb_show_indicator = 13;
        public static final int IndicatorSeekBar_isb_show_thumb_text = 14;
        public static final int IndicatorSeekBar_isb_show_tick_marks_type = 15;
        public static final int IndicatorSeekBar_isb_show_tick_texts = 16;
        public static final int IndicatorSeekBar_isb_thumb_color = 17;
        public static final int IndicatorSeekBar_isb_thumb_drawable = 18;
        public static final int IndicatorSeekBar_isb_thumb_size = 19;
        public static final int IndicatorSeekBar_isb_thumb_text_color = 20;
        public static final int IndicatorSeekBar_isb_tick_marks_color = 21;
        public static final int IndicatorSeekBar_isb_tick_marks_drawable = 22;
        public static final int IndicatorSeekBar_isb_tick_marks_ends_hide = 23;
        public static final int IndicatorSeekBar_isb_tick_marks_size = 24;
        public static final int IndicatorSeekBar_isb_tick_marks_swept_hide = 25;
        public static final int IndicatorSeekBar_isb_tick_texts_array = 26;
        public static final int IndicatorSeekBar_isb_tick_texts_color = 27;
        public static final int IndicatorSeekBar_isb_tick_texts_size = 28;
        public static final int IndicatorSeekBar_isb_tick_texts_typeface = 29;
        public static final int IndicatorSeekBar_isb_ticks_count = 30;
        public static final int IndicatorSeekBar_isb_track_background_color = 31;
        public static final int IndicatorSeekBar_isb_track_background_size = 32;
        public static final int IndicatorSeekBar_isb_track_progress_color = 33;
        public static final int IndicatorSeekBar_isb_track_progress_size = 34;
        public static final int IndicatorSeekBar_isb_track_rounded_corners = 35;
        public static final int IndicatorSeekBar_isb_track_secondary_progress_color = 36;
        public static final int IndicatorSeekBar_isb_track_secondary_progress_size = 37;
        public static final int IndicatorSeekBar_isb_user_seekable = 38;
        public static final int[] LoadingView = {
                0x7f020046};
        public static final int LoadingView_loadingViewColor = 0;
        public static final int[] MaterialRippleLayout = {
                0x7f020049, 0x7f02004a, 0x7f02004b, 0x7f02004c, 0x7f02004d,
                0x7f02004e, 0x7f02004f, 0x7f020050, 0x7f020051, 0x7f020052,
                0x7f020053, 0x7f020054};
        public static final int MaterialRippleLayout_mrl_rippleAlpha = 0;
        public static final int MaterialRippleLayout_mrl_rippleBackground = 1;
        public static final int MaterialRippleLayout_mrl_rippleColor = 2;
        public static final int MaterialRippleLayout_mrl_rippleDelayClick = 3;
        public static final int MaterialRippleLayout_mrl_rippleDimension = 4;
        public static final int MaterialRippleLayout_mrl_rippleDuration = 5;
        public static final int MaterialRippleLayout_mrl_rippleFadeDuration = 6;
        public static final int MaterialRippleLayout_mrl_rippleHover = 7;
        public static final int MaterialRippleLayout_mrl_rippleInAdapter = 8;
        public static final int MaterialRippleLayout_mrl_rippleOverlay = 9;
        public static final int MaterialRippleLayout_mrl_ripplePersistent = 10;
        public static final int MaterialRippleLayout_mrl_rippleRoundedCorners = 11;
        public static final int[] RoundImageView = {
                0x7f020000, 0x7f020001, 0x7f020002, 0x7f020003, 0x7f020004,
                0x7f020055};
        public static final int RoundImageView_border_inside_color = 0;
        public static final int RoundImageView_border_outside_color = 1;
        public static final int RoundImageView_border_outside_color_default = 2;
        public static final int RoundImageView_border_outside_color_touch_down = 3;
        public static final int RoundImageView_border_thickness = 4;
        public static final int RoundImageView_out_border_thickness = 5;
        public static final int[] RoundProgressBar = {
                0x7f020047, 0x7f020056, 0x7f020057, 0x7f020058, 0x7f02005b,
                0x7f02005c, 0x7f02005d, 0x7f02005e};
        public static final int RoundProgressBar_max = 0;
        public static final int RoundProgressBar_roundColor = 1;
        public static final int RoundProgressBar_roundProgressColor = 2;
        public static final int RoundProgressBar_roundWidth = 3;
        public static final int RoundProgressBar_style = 4;
        public static final int RoundProgressBar_textColor = 5;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int RoundProgressBar_textSize = 7;
        public static final int[] labels_view = {
                0x7f020038, 0x7f020039, 0x7f02003a, 0x7f02003b, 0x7f02003c,
                0x7f02003d, 0x7f02003e, 0x7f020045, 0x7f020048, 0x7f020059,
                0x7f020060};
        public static final int labels_view_labelBackground = 0;
        public static final int labels_view_labelTextColor = 1;
        public static final int labels_view_labelTextPaddingBottom = 2;
        public static final int labels_view_labelTextPaddingLeft = 3;
        public static final int labels_view_labelTextPaddingRight = 4;
        public static final int labels_view_labelTextPaddingTop = 5;
        public static final int labels_view_labelTextSize = 6;
        public static final int labels_view_lineMargin = 7;
        public static final int labels_view_maxSelect = 8;
        public static final int labels_view_selectType = 9;
        public static final int labels_view_wordMargin = 10;
    }

    public static final class xml {
        public static final int network_security_config = 0x7f0f0000;
        public static final int widget_large_provider = 0x7f0f0001;
    }

}
