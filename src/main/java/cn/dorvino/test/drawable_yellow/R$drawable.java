/*
 * Holds drawable resource IDs as compile-time int constants in a final class whose private
 * constructor keeps it from being instantiated. All values share the upper half 0x7f06, distinct
 * from the color table's 0x7f04; they rise with the alphabetical order of the names, and the
 * declarations here also run in rising order. The low halves pass 0xff, up to volume_adjust at
 * 0x7f0601a2, so each ID needs the full int. Many names come in related pairs or families, and
 * each member has its own ID.
 */
package cn.dorvino.test.drawable_yellow;

public final class R$drawable {
    /**
     * At 0x7f060008, app_logo is the lowest value declared here; 0x7f060000 through 0x7f060007 do
     * not appear in this class.
     */
    public static final int app_logo = 0x7f060008;
    public static final int bar_home_bottom1 = 0x7f060010;
    public static final int bar_paly_bottom = 0x7f060012;
    /**
     * The btn_ entries span 0x7f060023 to 0x7f060032 with gaps, e.g. btn_mv_downloading 0x7f060029
     * is followed by btn_page_indicator 0x7f06002c.
     */
    public static final int btn_download_state_fail = 0x7f060023;
    public static final int btn_download_state_waiting = 0x7f060024;
    public static final int btn_list_delete = 0x7f060025;
    public static final int btn_mv_controller_list = 0x7f060026;
    public static final int btn_mv_download = 0x7f060027;
    public static final int btn_mv_downloaded = 0x7f060028;
    public static final int btn_mv_downloading = 0x7f060029;
    public static final int btn_page_indicator = 0x7f06002c;
    public static final int btn_search_delete = 0x7f060032;
    public static final int common_questions = 0x7f060041;

    /**
     * current_playlist_delete and its _down variant take the consecutive IDs 0x7f060042 and
     * 0x7f060043; the same base and _down pairing recurs for several my_icon, playbar and search
     * entries.
     */
    public static final int current_playlist_delete = 0x7f060042;
    public static final int current_playlist_delete_down = 0x7f060043;
    public static final int custom_divider = 0x7f060044;
    /**
     * Most day_ entries have a counterpart without the prefix under a separate ID, e.g.
     * day_shape_circle 0x7f060067 and shape_circle 0x7f060169; day_now_playing_list_close_bg has
     * no counterpart, and day_default_error_errortip_nor_down has no
     * default_error_errortip_nor_down.
     */
    public static final int day_default_error_errortip_nor = 0x7f060051;
    public static final int day_default_error_errortip_nor_down = 0x7f060052;
    public static final int day_default_network_errortip_nor = 0x7f060053;
    public static final int day_default_nodata_errortip_nor = 0x7f060054;

    public static final int day_mv_icon_pointer_drawable = 0x7f060056;
    public static final int day_mv_player_seekbar_style = 0x7f060057;

    public static final int day_now_playing_list_close_bg = 0x7f060059;
    public static final int day_now_playing_ry_bg = 0x7f06005a;
    public static final int day_nowplaying_list_bg_selected = 0x7f06005b;
    public static final int day_player_progressbar_style = 0x7f060064;
    public static final int day_search_icon_close = 0x7f060065;
    public static final int day_shape_circle = 0x7f060067;
    public static final int day_shape_left_circle = 0x7f060068;
    public static final int day_shape_radius = 0x7f06006a;
    public static final int day_shape_right_circle = 0x7f06006b;
    public static final int day_shape_text_line = 0x7f06006c;
    public static final int day_text_item_lis_selector = 0x7f06006f;
    public static final int day_text_search_shape = 0x7f060070;
    /**
     * The default_*_errortip entries come in _down and _nor pairs for error, network and nodata,
     * with down numbered before nor by name order: default_error_errortip_down is 0x7f060076 and
     * _nor is 0x7f060077.
     */
    public static final int default_error_errortip_down = 0x7f060076;
    public static final int default_error_errortip_nor = 0x7f060077;
    public static final int default_network_errortip_down = 0x7f060078;
    public static final int default_network_errortip_nor = 0x7f060079;
    public static final int default_nodata_errortip_down = 0x7f06007a;
    public static final int default_nodata_errortip_nor = 0x7f06007b;
    public static final int delete = 0x7f06007c;
    /**
     * download_manage_switch_button01 and 02 are consecutive, 0x7f06007d and 0x7f06007e, and come
     * directly after delete at 0x7f06007c.
     */
    public static final int download_manage_switch_button01 = 0x7f06007d;
    public static final int download_manage_switch_button02 = 0x7f06007e;

    /**
     * The jump from download_manage_switch_button02 at 0x7f06007e to home_icon_cover_map at
     * 0x7f06009a leaves 27 values undeclared here.
     */
    public static final int home_icon_cover_map = 0x7f06009a;
    public static final int home_logo = 0x7f0600a1;
    public static final int ic_no_sdcard = 0x7f0600b3;
    /**
     * ic_no_sdcard 0x7f0600b3 sorts before icon_about_us_selecter 0x7f0600b4 because the
     * underscore orders before the letter o.
     */
    public static final int icon_about_us_selecter = 0x7f0600b4;
    public static final int light_adjust = 0x7f0600bf;
    public static final int local_icon_music = 0x7f0600c7;
    public static final int local_icon_placeholder = 0x7f0600c8;
    public static final int local_icon_sd = 0x7f0600c9;
    public static final int local_icon_usb = 0x7f0600ca;
    public static final int lyric_cover_loading = 0x7f0600ce;
    public static final int lyric_play_big_cover_map = 0x7f0600cf;
    public static final int lyric_play_big_cover_map2 = 0x7f0600d0;
    public static final int lyric_play_small_cover_map = 0x7f0600d3;

    public static final int music_loacl_bg = 0x7f0600d5;
    public static final int mv_definition_sel_bg = 0x7f0600d6;
    public static final int mv_icon_pointer = 0x7f0600d7;
    public static final int mv_icon_pointer_drawable = 0x7f0600d8;
    public static final int mv_playbar_bg = 0x7f0600d9;
    public static final int mv_player_seekbar_style = 0x7f0600da;
    public static final int mv_sanjiao_icon_down = 0x7f0600db;
    public static final int mv_sanjiao_icon_up = 0x7f0600dc;
    public static final int mv_topbar_bg = 0x7f0600dd;
    /**
     * The my_ family runs from 0x7f0600de to 0x7f060118 and passes 0x7f0600ff, so my_icon_skin
     * lands at 0x7f060101.
     */
    public static final int my_icon_about = 0x7f0600de;
    public static final int my_icon_about_down = 0x7f0600df;
    public static final int my_icon_biantingbiancun = 0x7f0600e0;
    public static final int my_icon_download = 0x7f0600e3;
    public static final int my_icon_download_comp = 0x7f0600e4;
    public static final int my_icon_download_jindu = 0x7f0600e5;
    public static final int my_icon_download_refresh = 0x7f0600e6;
    public static final int my_icon_download_refresh_down = 0x7f0600e7;
    public static final int my_icon_download_sound = 0x7f0600e8;
    public static final int my_icon_download_wait = 0x7f0600e9;
    public static final int my_icon_download_wait_down = 0x7f0600ea;
    public static final int my_icon_empty_cache = 0x7f0600eb;
    public static final int my_icon_exit = 0x7f0600ec;
    public static final int my_icon_like = 0x7f0600ed;
    public static final int my_icon_listen_sound = 0x7f0600ee;
    public static final int my_icon_login = 0x7f0600ef;
    public static final int my_icon_login_user = 0x7f0600f2;
    public static final int my_icon_mv_delete = 0x7f0600f5;
    public static final int my_icon_mv_delete_down = 0x7f0600f6;
    public static final int my_icon_password = 0x7f0600f9;
    public static final int my_icon_placeholder = 0x7f0600fb;
    public static final int my_icon_quality_nosel = 0x7f0600fc;
    public static final int my_icon_quality_sel = 0x7f0600fd;
    public static final int my_icon_recently_played = 0x7f0600fe;
    public static final int my_icon_skin = 0x7f060101;
    /**
     * my_icon_skin_loading_big 0x7f060103 comes before my_icon_skin_loading_small 0x7f060104
     * because b sorts before s.
     */
    public static final int my_icon_skin_loading_big = 0x7f060103;
    public static final int my_icon_skin_loading_small = 0x7f060104;
    public static final int my_icon_skin_use = 0x7f060105;
    public static final int my_icon_sound_effect = 0x7f060108;
    public static final int my_icon_update = 0x7f06010b;
    public static final int my_list_icon_download = 0x7f06010e;
    public static final int my_list_icon_download_down = 0x7f06010f;
    public static final int my_local = 0x7f060110;
    public static final int my_sound_3d_bg = 0x7f060111;
    public static final int my_sound_3d_icon = 0x7f060112;
    public static final int my_sound_bass_bg = 0x7f060113;
    public static final int my_sound_bass_icon = 0x7f060114;
    public static final int my_sound_circle = 0x7f060115;
    public static final int my_sound_voice_bg = 0x7f060116;
    public static final int my_sound_voice_icon = 0x7f060117;
    public static final int my_viper_sound = 0x7f060118;
    public static final int notify_download = 0x7f060126;
    public static final int notify_download_big = 0x7f060127;
    /**
     * now_playing_ry_bg 0x7f060129 comes before nowplaying_bg 0x7f06012a because the underscore
     * after now sorts ahead of p.
     */
    public static final int now_playing_ry_bg = 0x7f060129;
    public static final int nowplaying_bg = 0x7f06012a;
    public static final int nowplaying_list_bg_selected = 0x7f06012b;
    /**
     * play_list_icon_download_fail 0x7f060136 sorts before playbar_list_icon_close 0x7f060149 and
     * player_progressbar_style 0x7f060150, since underscore precedes b and b precedes e in these
     * names.
     */
    public static final int play_list_icon_download_fail = 0x7f060136;
    public static final int play_list_icon_download_fail_down = 0x7f060137;
    public static final int playbar_list_icon_close = 0x7f060149;
    public static final int playbar_list_icon_close_down = 0x7f06014a;
    public static final int playbar_list_top_bg = 0x7f06014b;
    public static final int playbar_quality_bg = 0x7f06014d;
    public static final int player_progressbar_style = 0x7f060150;
    public static final int radio_mask = 0x7f060158;
    public static final int root_bg = 0x7f06015b;
    public static final int root_item_bg = 0x7f06015c;
    public static final int search_icon_close = 0x7f06015d;
    public static final int search_icon_close_down = 0x7f06015e;
    /**
     * The shap_ entries, 0x7f060165 to 0x7f060168, come before the shape_ entries starting at
     * 0x7f060169 because underscore sorts before e; the two families have separate IDs.
     */
    public static final int shap_dialog = 0x7f060165;
    public static final int shap_login_button = 0x7f060166;
    public static final int shap_white_dialog = 0x7f060168;
    public static final int shape_circle = 0x7f060169;
    public static final int shape_left_circle = 0x7f06016a;
    public static final int shape_radius = 0x7f06016c;
    public static final int shape_right_circle = 0x7f06016d;
    public static final int shape_text_line = 0x7f06016e;
    /**
     * skin_default 0x7f060172 and skin_normal_play 0x7f060174 skip 0x7f060173, as many neighbours
     * here skip values, so never derive one ID from another by adding one.
     */
    public static final int skin_default = 0x7f060172;
    public static final int skin_normal_play = 0x7f060174;
    public static final int sound_effects_small = 0x7f060177;
    public static final int start_diagram_bg = 0x7f06017f;
    public static final int start_diagram_icon = 0x7f060180;
    public static final int text_color_main_title_selector = 0x7f060183;
    public static final int text_color_music_list_atrist_selector = 0x7f060184;
    public static final int text_color_music_list_selector = 0x7f060185;
    public static final int text_color_selector = 0x7f060187;
    public static final int text_item_lis_selector = 0x7f060188;
    public static final int text_item_lis_unselector = 0x7f060189;
    public static final int text_search_shape = 0x7f06018a;
    public static final int toast_shape = 0x7f06018b;
    /**
     * At 0x7f0601a2, volume_adjust is the highest value here, after a gap from toast_shape at
     * 0x7f06018b.
     */
    public static final int volume_adjust = 0x7f0601a2;

    private R$drawable() {}
}
