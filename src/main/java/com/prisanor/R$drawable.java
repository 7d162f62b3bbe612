/*
 * Maps each drawable resource name to a fixed 32-bit integer ID of the kind Android resource
 * lookups take, such as setting an image or a background. The class has no behaviour and no
 * mutable state: every member is a public static final int, so callers read the values directly
 * and the Java compiler copies them into the calling code as constants. All values share the same
 * upper sixteen bits, 0x7f06, and differ only in the lower sixteen bits, which run from 0x0000 to
 * 0x01ba with no gaps. Those low values rise in the same ascending character order as the field
 * names, with the underscore sorting before lowercase letters, so a name's position in the list
 * fixes its number.
 */
package com.prisanor;

/**
 * The class is final and holds only static constants, so there is nothing to construct or
 * override. Because each field is a compile-time constant, a reference such as R$drawable.btn_play
 * becomes its int inside the calling class, and a caller compiled against an older value keeps
 * that old number until it is itself recompiled.
 */
public final class R$drawable {
  /**
   * As the first field, this one has low sixteen bits of zero. Every later value equals 0x7f060000
   * plus the field's zero-based position in this list; for example anim_loading, the sixth field,
   * is 0x7f060005.
   */
  public static final int ad_icon_label=0x7f060000;
  public static final int ad_panel_bg=0x7f060001;
  public static final int ad_propagation_dialog_close=0x7f060002;
  public static final int ad_propagation_label=0x7f060003;
  public static final int ad_skip_btn=0x7f060004;
  public static final int anim_loading=0x7f060005;
  public static final int anim_page_playing=0x7f060006;
  public static final int anim_pull_loading=0x7f060007;
  public static final int app_logo=0x7f060008;
  /**
   * These six share the prefix bar_effect and take 0x7f060009 through 0x7f06000e. A name that is a
   * prefix of a longer one sorts first, so bar_effect comes before bar_effect_b, and bar_effect_b
   * comes before bar_effect_check.
   */
  public static final int bar_effect=0x7f060009;
  public static final int bar_effect_b=0x7f06000a;
  public static final int bar_effect_check=0x7f06000b;
  public static final int bar_effect_left=0x7f06000c;
  public static final int bar_effect_right=0x7f06000d;
  public static final int bar_effect_text=0x7f06000e;
  public static final int bar_falali=0x7f06000f;
  public static final int bar_home_bottom1=0x7f060010;
  public static final int bar_logo=0x7f060011;
  public static final int bar_paly_bottom=0x7f060012;
  public static final int bg_add_list_bottom_button=0x7f060013;
  public static final int bg_car_brand_check=0x7f060014;
  public static final int bg_car_brand_logo=0x7f060015;
  public static final int bg_item_add_list=0x7f060016;
  public static final int bg_item_top_add_list_selector=0x7f060017;
  public static final int bg_qucik_locate_view=0x7f060018;
  public static final int bg_simple_white_button=0x7f060019;
  public static final int bg_simple_white_button_left=0x7f06001a;
  public static final int bg_simple_white_button_right=0x7f06001b;
  public static final int bg_text_car_effect=0x7f06001c;
  public static final int bg_text_index_selector=0x7f06001d;
  public static final int bottom_logo=0x7f06001e;
  /**
   * The names that begin btn_ fill 0x7f06001f through 0x7f06003c. That is 0x3c - 0x1f + 1 = 30
   * consecutive IDs, one for each field in this run.
   */
  public static final int btn_back=0x7f06001f;
  public static final int btn_batch_operation_add_selector=0x7f060020;
  public static final int btn_batch_operation_delete_selector=0x7f060021;
  public static final int btn_delete_new_selector=0x7f060022;
  public static final int btn_download_state_fail=0x7f060023;
  public static final int btn_download_state_waiting=0x7f060024;
  public static final int btn_list_delete=0x7f060025;
  public static final int btn_mv_controller_list=0x7f060026;
  public static final int btn_mv_download=0x7f060027;
  public static final int btn_mv_downloaded=0x7f060028;
  public static final int btn_mv_downloading=0x7f060029;
  public static final int btn_next=0x7f06002a;
  public static final int btn_now_playing_sound_effect=0x7f06002b;
  public static final int btn_page_indicator=0x7f06002c;
  /**
   * btn_play (0x7f06002d) and btn_puase (0x7f060030) are not adjacent, because btn_pre and
   * btn_preset_car_sound_effect_selector sort between them. Code that switches a control between
   * the two has to name both fields; stepping from one value to the other by a fixed offset will
   * not work.
   */
  public static final int btn_play=0x7f06002d;
  public static final int btn_pre=0x7f06002e;
  public static final int btn_preset_car_sound_effect_selector=0x7f06002f;
  public static final int btn_puase=0x7f060030;
  public static final int btn_reset_car_sound_effect_selector=0x7f060031;
  public static final int btn_search_delete=0x7f060032;
  /**
   * The four btn_widget_mode_ entries sit at 0x7f060033 to 0x7f060036 in the order list, order,
   * random, single. That order comes from their names alone, not from any mode numbering, so no
   * mode index can be added to the first value to reach the others.
   */
  public static final int btn_widget_mode_list=0x7f060033;
  public static final int btn_widget_mode_order=0x7f060034;
  public static final int btn_widget_mode_random=0x7f060035;
  public static final int btn_widget_mode_single=0x7f060036;
  public static final int btn_widget_next=0x7f060037;
  public static final int btn_widget_pause=0x7f060038;
  public static final int btn_widget_play=0x7f060039;
  public static final int btn_widget_play_like=0x7f06003a;
  public static final int btn_widget_play_unlike=0x7f06003b;
  public static final int btn_widget_pre=0x7f06003c;
  /**
   * btnh_little_board comes after every btn_ entry because the underscore (0x5f) sorts before 'h'
   * (0x68). That puts it at 0x7f06003d, directly after btn_widget_pre.
   */
  public static final int btnh_little_board=0x7f06003d;
  public static final int car_effect_set_thumb_img=0x7f06003e;
  public static final int car_sound_effect_switch_selector=0x7f06003f;
  public static final int close=0x7f060040;
  public static final int common_questions=0x7f060041;
  public static final int current_playlist_delete=0x7f060042;
  public static final int current_playlist_delete_down=0x7f060043;
  public static final int custom_divider=0x7f060044;
  /**
   * The names that begin day_ form one block of 49 IDs, 0x7f060045 through 0x7f060075. Many of
   * them share a suffix with an unprefixed field, but the gap between the two varies. For example,
   * day_btn_play minus btn_play is 0x4d - 0x2d = 0x20, while day_bar_effect minus bar_effect is
   * 0x45 - 0x09 = 0x3c. A caller that chooses between the two forms must therefore pick each field
   * by name.
   */
  public static final int day_bar_effect=0x7f060045;
  public static final int day_bar_falali=0x7f060046;
  public static final int day_bar_home_bottom1=0x7f060047;
  public static final int day_bg_simple_white_button_right=0x7f060048;
  public static final int day_bottom_logo=0x7f060049;
  public static final int day_btn_batch_operation_add_selector=0x7f06004a;
  public static final int day_btn_next=0x7f06004b;
  public static final int day_btn_operation_selector=0x7f06004c;
  public static final int day_btn_play=0x7f06004d;
  public static final int day_btn_pre=0x7f06004e;
  public static final int day_btn_puase=0x7f06004f;
  public static final int day_btnh_little_board=0x7f060050;
  public static final int day_default_error_errortip_nor=0x7f060051;
  public static final int day_default_error_errortip_nor_down=0x7f060052;
  public static final int day_default_network_errortip_nor=0x7f060053;
  public static final int day_default_nodata_errortip_nor=0x7f060054;
  public static final int day_item_index_circle=0x7f060055;
  public static final int day_mv_icon_pointer_drawable=0x7f060056;
  public static final int day_mv_player_seekbar_style=0x7f060057;
  public static final int day_my_icon_sel=0x7f060058;
  public static final int day_now_playing_list_close_bg=0x7f060059;
  public static final int day_now_playing_ry_bg=0x7f06005a;
  public static final int day_nowplaying_list_bg_selected=0x7f06005b;
  /**
   * The day_play_ entries come in base and _click pairs, and each pair is adjacent: day_play_last
   * at 0x5c is followed by day_play_last_click at 0x5d. This holds because no other name sorts
   * between a name and that same name plus _click.
   */
  public static final int day_play_last=0x7f06005c;
  public static final int day_play_last_click=0x7f06005d;
  public static final int day_play_next=0x7f06005e;
  public static final int day_play_next_click=0x7f06005f;
  public static final int day_play_play=0x7f060060;
  public static final int day_play_play_click=0x7f060061;
  public static final int day_play_suspend=0x7f060062;
  public static final int day_play_suspend_click=0x7f060063;
  public static final int day_player_progressbar_style=0x7f060064;
  public static final int day_search_icon_close=0x7f060065;
  public static final int day_select_batch_operation_selector=0x7f060066;
  public static final int day_shape_circle=0x7f060067;
  public static final int day_shape_left_circle=0x7f060068;
  public static final int day_shape_lib_listsong_item=0x7f060069;
  public static final int day_shape_radius=0x7f06006a;
  public static final int day_shape_right_circle=0x7f06006b;
  public static final int day_shape_text_line=0x7f06006c;
  public static final int day_skin_bg=0x7f06006d;
  public static final int day_skin_bg_vertial=0x7f06006e;
  public static final int day_text_item_lis_selector=0x7f06006f;
  public static final int day_text_search_shape=0x7f060070;
  public static final int day_vertical_logo=0x7f060071;
  public static final int day_vinyl_quku_head=0x7f060072;
  public static final int day_vinyl_quku_header_vertical=0x7f060073;
  public static final int day_vinyl_text_bg=0x7f060074;
  public static final int day_vinyl_vertifcal_head=0x7f060075;
  /**
   * Each of these six default_ names comes in a _down and _nor pair, and the _down member always
   * gets the lower ID because 'd' sorts before 'n'. For example, default_error_errortip_down is
   * 0x7f060076 and default_error_errortip_nor is 0x7f060077.
   */
  public static final int default_error_errortip_down=0x7f060076;
  public static final int default_error_errortip_nor=0x7f060077;
  public static final int default_network_errortip_down=0x7f060078;
  public static final int default_network_errortip_nor=0x7f060079;
  public static final int default_nodata_errortip_down=0x7f06007a;
  public static final int default_nodata_errortip_nor=0x7f06007b;
  public static final int delete=0x7f06007c;
  public static final int download_manage_switch_button01=0x7f06007d;
  public static final int download_manage_switch_button02=0x7f06007e;
  /**
   * The twenty gif_ frames run without a break from 0x7f06007f to 0x7f060092, since 0x92 - 0x7f =
   * 19. Their zero-padded numbers keep name order equal to numeric order; with unpadded names,
   * gif_10 would sort before gif_2 and the frames would no longer be consecutive.
   */
  public static final int gif_00000=0x7f06007f;
  public static final int gif_00001=0x7f060080;
  public static final int gif_00002=0x7f060081;
  public static final int gif_00003=0x7f060082;
  public static final int gif_00004=0x7f060083;
  public static final int gif_00005=0x7f060084;
  public static final int gif_00006=0x7f060085;
  public static final int gif_00007=0x7f060086;
  public static final int gif_00008=0x7f060087;
  public static final int gif_00009=0x7f060088;
  public static final int gif_00010=0x7f060089;
  public static final int gif_00011=0x7f06008a;
  public static final int gif_00012=0x7f06008b;
  public static final int gif_00013=0x7f06008c;
  public static final int gif_00014=0x7f06008d;
  public static final int gif_00015=0x7f06008e;
  public static final int gif_00016=0x7f06008f;
  public static final int gif_00017=0x7f060090;
  public static final int gif_00018=0x7f060091;
  public static final int gif_00019=0x7f060092;
  /**
   * The names that begin home_ occupy 0x7f060093 through 0x7f0600b1, which is 31 entries. Within
   * the block, a base name precedes its _click and _down forms.
   */
  public static final int home_ad_close=0x7f060093;
  public static final int home_ad_enter=0x7f060094;
  public static final int home_ad_icon_close=0x7f060095;
  public static final int home_back_down=0x7f060096;
  public static final int home_cover_bottom=0x7f060097;
  public static final int home_cover_light=0x7f060098;
  public static final int home_home=0x7f060099;
  public static final int home_icon_cover_map=0x7f06009a;
  public static final int home_icon_pointer=0x7f06009b;
  public static final int home_icon_pointer_click=0x7f06009c;
  public static final int home_icon_random=0x7f06009d;
  public static final int home_icon_random_down=0x7f06009e;
  public static final int home_icon_single=0x7f06009f;
  public static final int home_icon_single_down=0x7f0600a0;
  public static final int home_logo=0x7f0600a1;
  public static final int home_page=0x7f0600a2;
  public static final int home_page_loading=0x7f0600a3;
  public static final int home_progress_bar=0x7f0600a4;
  /**
   * The radio controls follow the pattern play, play_click, play_selector and then suspen,
   * suspen_click, suspen_selector, at 0xa5 through 0xaa. Each state therefore keeps a base, a
   * pressed form and a selector side by side.
   */
  public static final int home_radio_play=0x7f0600a5;
  public static final int home_radio_play_click=0x7f0600a6;
  public static final int home_radio_play_selector=0x7f0600a7;
  public static final int home_radio_suspen=0x7f0600a8;
  public static final int home_radio_suspen_click=0x7f0600a9;
  public static final int home_radio_suspen_selector=0x7f0600aa;
  public static final int home_search=0x7f0600ab;
  public static final int home_selector=0x7f0600ac;
  public static final int home_skin=0x7f0600ad;
  public static final int home_song_play=0x7f0600ae;
  public static final int home_song_play_selector=0x7f0600af;
  /**
   * home_song_suspen_selector (0x7f0600b0) sorts before home_song_suspend (0x7f0600b1) because at
   * the seventeenth character the underscore (0x5f) is lower than 'd' (0x64). This shows the
   * ordering is strictly by character code, not by whole words.
   */
  public static final int home_song_suspen_selector=0x7f0600b0;
  public static final int home_song_suspend=0x7f0600b1;
  public static final int ic_delete=0x7f0600b2;
  public static final int ic_no_sdcard=0x7f0600b3;
  public static final int icon_about_us_selecter=0x7f0600b4;
  public static final int icon_my_music_bag_selecter=0x7f0600b5;
  public static final int icon_my_skin_selecter=0x7f0600b6;
  public static final int icon_my_song_list_default_selector=0x7f0600b7;
  public static final int icon_my_song_list_refresh_selector=0x7f0600b8;
  public static final int icon_my_song_list_selector=0x7f0600b9;
  public static final int icon_recentplay_selecter=0x7f0600ba;
  /**
   * These are the two isb_indicator_ shapes, rounded_corners at 0xbb and square_corners at 0xbc.
   * They sort before item_index_circle because 's' sorts before 't'.
   */
  public static final int isb_indicator_rounded_corners=0x7f0600bb;
  public static final int isb_indicator_square_corners=0x7f0600bc;
  public static final int item_index_circle=0x7f0600bd;
  public static final int lebal_ad=0x7f0600be;
  public static final int light_adjust=0x7f0600bf;
  public static final int listen_quality_arrow_selector=0x7f0600c0;
  public static final int little_board=0x7f0600c1;
  /**
   * The five loading frames are consecutive, 0x7f0600c2 to 0x7f0600c6. Their two-digit suffixes
   * keep numeric and name order the same for up to 99 frames.
   */
  public static final int loading01=0x7f0600c2;
  public static final int loading02=0x7f0600c3;
  public static final int loading03=0x7f0600c4;
  public static final int loading04=0x7f0600c5;
  public static final int loading05=0x7f0600c6;
  /**
   * The four local_icon_ entries, music, placeholder, sd and usb, take 0xc7 to 0xca. They come
   * after loading05 because "loa" sorts before "loc".
   */
  public static final int local_icon_music=0x7f0600c7;
  public static final int local_icon_placeholder=0x7f0600c8;
  public static final int local_icon_sd=0x7f0600c9;
  public static final int local_icon_usb=0x7f0600ca;
  public static final int login_default_head=0x7f0600cb;
  public static final int login_edit_text_shape=0x7f0600cc;
  public static final int logo_bg=0x7f0600cd;
  public static final int lyric_cover_loading=0x7f0600ce;
  public static final int lyric_play_big_cover_map=0x7f0600cf;
  public static final int lyric_play_big_cover_map2=0x7f0600d0;
  public static final int lyric_play_icon_sound=0x7f0600d1;
  public static final int lyric_play_icon_sound_down=0x7f0600d2;
  public static final int lyric_play_small_cover_map=0x7f0600d3;
  public static final int lyric_title_ad_label=0x7f0600d4;
  public static final int music_loacl_bg=0x7f0600d5;
  public static final int mv_definition_sel_bg=0x7f0600d6;
  public static final int mv_icon_pointer=0x7f0600d7;
  public static final int mv_icon_pointer_drawable=0x7f0600d8;
  public static final int mv_playbar_bg=0x7f0600d9;
  public static final int mv_player_seekbar_style=0x7f0600da;
  public static final int mv_sanjiao_icon_down=0x7f0600db;
  public static final int mv_sanjiao_icon_up=0x7f0600dc;
  public static final int mv_topbar_bg=0x7f0600dd;
  /**
   * The names that begin my_ span 0x7f0600de through 0x7f060118, since 0x118 - 0xde + 1 = 59
   * entries. Within the span, a plain icon and its _down form stay adjacent; for example
   * my_icon_about is 0xde and my_icon_about_down is 0xdf.
   */
  public static final int my_icon_about=0x7f0600de;
  public static final int my_icon_about_down=0x7f0600df;
  public static final int my_icon_biantingbiancun=0x7f0600e0;
  public static final int my_icon_default_list=0x7f0600e1;
  public static final int my_icon_default_list_down=0x7f0600e2;
  public static final int my_icon_download=0x7f0600e3;
  public static final int my_icon_download_comp=0x7f0600e4;
  public static final int my_icon_download_jindu=0x7f0600e5;
  public static final int my_icon_download_refresh=0x7f0600e6;
  public static final int my_icon_download_refresh_down=0x7f0600e7;
  public static final int my_icon_download_sound=0x7f0600e8;
  public static final int my_icon_download_wait=0x7f0600e9;
  public static final int my_icon_download_wait_down=0x7f0600ea;
  public static final int my_icon_empty_cache=0x7f0600eb;
  public static final int my_icon_exit=0x7f0600ec;
  public static final int my_icon_like=0x7f0600ed;
  public static final int my_icon_listen_sound=0x7f0600ee;
  public static final int my_icon_login=0x7f0600ef;
  public static final int my_icon_login_no_sel=0x7f0600f0;
  public static final int my_icon_login_sel=0x7f0600f1;
  public static final int my_icon_login_user=0x7f0600f2;
  public static final int my_icon_music_bag=0x7f0600f3;
  public static final int my_icon_music_bag_down=0x7f0600f4;
  public static final int my_icon_mv_delete=0x7f0600f5;
  public static final int my_icon_mv_delete_down=0x7f0600f6;
  /**
   * my_icon_nosel (0xf7) precedes my_icon_nosel_black (0xf8), which precedes my_icon_password
   * (0xf9). A name always sorts ahead of its own longer extensions.
   */
  public static final int my_icon_nosel=0x7f0600f7;
  public static final int my_icon_nosel_black=0x7f0600f8;
  public static final int my_icon_password=0x7f0600f9;
  public static final int my_icon_phone=0x7f0600fa;
  public static final int my_icon_placeholder=0x7f0600fb;
  public static final int my_icon_quality_nosel=0x7f0600fc;
  public static final int my_icon_quality_sel=0x7f0600fd;
  public static final int my_icon_recently_played=0x7f0600fe;
  public static final int my_icon_recently_played_down=0x7f0600ff;
  public static final int my_icon_sel=0x7f060100;
  public static final int my_icon_skin=0x7f060101;
  public static final int my_icon_skin_down=0x7f060102;
  public static final int my_icon_skin_loading_big=0x7f060103;
  public static final int my_icon_skin_loading_small=0x7f060104;
  public static final int my_icon_skin_use=0x7f060105;
  public static final int my_icon_song_list=0x7f060106;
  public static final int my_icon_song_list_down=0x7f060107;
  public static final int my_icon_sound_effect=0x7f060108;
  public static final int my_icon_synchro=0x7f060109;
  public static final int my_icon_synchro_down=0x7f06010a;
  public static final int my_icon_update=0x7f06010b;
  public static final int my_icon_userhead_mask=0x7f06010c;
  public static final int my_icon_userhead_mask_down=0x7f06010d;
  public static final int my_list_icon_download=0x7f06010e;
  public static final int my_list_icon_download_down=0x7f06010f;
  public static final int my_local=0x7f060110;
  public static final int my_sound_3d_bg=0x7f060111;
  public static final int my_sound_3d_icon=0x7f060112;
  public static final int my_sound_bass_bg=0x7f060113;
  public static final int my_sound_bass_icon=0x7f060114;
  public static final int my_sound_circle=0x7f060115;
  public static final int my_sound_voice_bg=0x7f060116;
  public static final int my_sound_voice_icon=0x7f060117;
  public static final int my_viper_sound=0x7f060118;
  /**
   * The two neight_ entries come after every my_ entry and before every notification_ entry. This
   * follows only from 'm' < 'n' and "ne" < "no".
   */
  public static final int neight_my_icon_nosel=0x7f060119;
  public static final int neight_select_batch_operation_selector=0x7f06011a;
  /**
   * The eleven notification_ entries run from 0x7f06011b to 0x7f060125. notify_download follows
   * them because "notif" followed by 'i' sorts before "notif" followed by 'y'.
   */
  public static final int notification_action_background=0x7f06011b;
  public static final int notification_bg=0x7f06011c;
  public static final int notification_bg_low=0x7f06011d;
  public static final int notification_bg_low_normal=0x7f06011e;
  public static final int notification_bg_low_pressed=0x7f06011f;
  public static final int notification_bg_normal=0x7f060120;
  public static final int notification_bg_normal_pressed=0x7f060121;
  public static final int notification_icon_background=0x7f060122;
  public static final int notification_template_icon_bg=0x7f060123;
  public static final int notification_template_icon_low_bg=0x7f060124;
  public static final int notification_tile_bg=0x7f060125;
  public static final int notify_download=0x7f060126;
  public static final int notify_download_big=0x7f060127;
  public static final int notify_panel_notification_icon_bg=0x7f060128;
  /**
   * now_playing_ry_bg (0x129) sorts before nowplaying_bg (0x12a) because the underscore is lower
   * than 'p'. So the two spellings sit next to each other rather than apart.
   */
  public static final int now_playing_ry_bg=0x7f060129;
  public static final int nowplaying_bg=0x7f06012a;
  public static final int nowplaying_list_bg_selected=0x7f06012b;
  public static final int page_card_cover_big=0x7f06012c;
  public static final int page_scrollbar_bg=0x7f06012d;
  public static final int page_scrollbar_thumb=0x7f06012e;
  public static final int pagecard_text_bg_big=0x7f06012f;
  public static final int pause_mini=0x7f060130;
  /**
   * The play_ entries fill 0x7f060131 through 0x7f060145, which is 21 IDs. play_play (0x140) and
   * play_suspend (0x143) are three apart, with play_random and play_return between them.
   */
  public static final int play_add=0x7f060131;
  public static final int play_download=0x7f060132;
  public static final int play_download_pay=0x7f060133;
  public static final int play_download_success=0x7f060134;
  public static final int play_last=0x7f060135;
  public static final int play_list_icon_download_fail=0x7f060136;
  public static final int play_list_icon_download_fail_down=0x7f060137;
  public static final int play_loop=0x7f060138;
  public static final int play_love=0x7f060139;
  public static final int play_loveing=0x7f06013a;
  public static final int play_lower=0x7f06013b;
  public static final int play_mini=0x7f06013c;
  public static final int play_next=0x7f06013d;
  public static final int play_one=0x7f06013e;
  public static final int play_order=0x7f06013f;
  public static final int play_play=0x7f060140;
  public static final int play_random=0x7f060141;
  public static final int play_return=0x7f060142;
  public static final int play_suspend=0x7f060143;
  public static final int play_time=0x7f060144;
  public static final int play_time_click=0x7f060145;
  /**
   * The playbar_ names follow every play_ name because the underscore (0x5f) sorts before 'b'.
   * playbar_list_content_white_bg therefore lands at 0x146, right after play_time_click at 0x145.
   */
  public static final int playbar_list_content_white_bg=0x7f060146;
  public static final int playbar_list_delete=0x7f060147;
  public static final int playbar_list_delete_down=0x7f060148;
  public static final int playbar_list_icon_close=0x7f060149;
  public static final int playbar_list_icon_close_down=0x7f06014a;
  public static final int playbar_list_top_bg=0x7f06014b;
  public static final int playbar_list_top_white_bg=0x7f06014c;
  public static final int playbar_quality_bg=0x7f06014d;
  public static final int playbar_quality_sanjiao_up=0x7f06014e;
  public static final int playbar_quality_sanjiao_up_down=0x7f06014f;
  public static final int player_progressbar_style=0x7f060150;
  public static final int player_seekbar_style=0x7f060151;
  /**
   * The six pull_loading frames are consecutive, 0x7f060152 through 0x7f060157, for the same
   * reason as the loading frames: their suffixes are fixed-width digits.
   */
  public static final int pull_loading01=0x7f060152;
  public static final int pull_loading02=0x7f060153;
  public static final int pull_loading03=0x7f060154;
  public static final int pull_loading04=0x7f060155;
  public static final int pull_loading05=0x7f060156;
  public static final int pull_loading06=0x7f060157;
  public static final int radio_mask=0x7f060158;
  public static final int recom_songlist_lable=0x7f060159;
  public static final int refresh=0x7f06015a;
  public static final int root_bg=0x7f06015b;
  public static final int root_item_bg=0x7f06015c;
  public static final int search_icon_close=0x7f06015d;
  public static final int search_icon_close_down=0x7f06015e;
  public static final int seekbar_background=0x7f06015f;
  public static final int seekbar_progress=0x7f060160;
  public static final int seekbar_thumb=0x7f060161;
  public static final int select_batch_operation_selector=0x7f060162;
  public static final int select_batch_operation_selector_black=0x7f060163;
  /**
   * The shap_ names come before the shape_ names because the underscore sorts before 'e'.
   * shap_white_dialog is 0x168, and shape_circle follows it directly at 0x169.
   */
  public static final int shap_batch_operate_dialog=0x7f060164;
  public static final int shap_dialog=0x7f060165;
  public static final int shap_login_button=0x7f060166;
  public static final int shap_vinyl_dialog=0x7f060167;
  public static final int shap_white_dialog=0x7f060168;
  public static final int shape_circle=0x7f060169;
  public static final int shape_left_circle=0x7f06016a;
  public static final int shape_lib_listsong_item=0x7f06016b;
  public static final int shape_radius=0x7f06016c;
  public static final int shape_right_circle=0x7f06016d;
  public static final int shape_text_line=0x7f06016e;
  public static final int shape_text_line_down=0x7f06016f;
  /**
   * The skin_ entries run from 0x170 to 0x175. skin_bg precedes skin_bg_vertical, and skin_default
   * follows both because "bg" sorts before "de".
   */
  public static final int skin_bg=0x7f060170;
  public static final int skin_bg_vertical=0x7f060171;
  public static final int skin_default=0x7f060172;
  public static final int skin_home_cover=0x7f060173;
  public static final int skin_normal_play=0x7f060174;
  public static final int skin_play_cover=0x7f060175;
  public static final int small_logo=0x7f060176;
  public static final int sound_effects_small=0x7f060177;
  public static final int sound_left_logo_bg=0x7f060178;
  public static final int sound_left_selcar=0x7f060179;
  public static final int sound_set_arrow=0x7f06017a;
  /**
   * The two switch states are adjacent: off at 0x7f06017b and on at 0x7f06017c. They fall in that
   * order because "of" sorts before "on".
   */
  public static final int sound_set_switch_off=0x7f06017b;
  public static final int sound_set_switch_on=0x7f06017c;
  public static final int sound_slider_left=0x7f06017d;
  public static final int sound_slider_right=0x7f06017e;
  public static final int start_diagram_bg=0x7f06017f;
  public static final int start_diagram_icon=0x7f060180;
  public static final int test_welcome_ad_bg=0x7f060181;
  /**
   * The seven text_color_ entries take 0x182 to 0x188. After them come text_item_lis_selector and
   * text_item_lis_unselector, because "text_c" sorts before "text_i".
   */
  public static final int text_color_btn_batch_operation_selector=0x7f060182;
  public static final int text_color_main_title_selector=0x7f060183;
  public static final int text_color_music_list_atrist_selector=0x7f060184;
  public static final int text_color_music_list_selector=0x7f060185;
  public static final int text_color_quicklocat_view=0x7f060186;
  public static final int text_color_selector=0x7f060187;
  public static final int text_item_lis_selector=0x7f060188;
  public static final int text_item_lis_unselector=0x7f060189;
  public static final int text_search_shape=0x7f06018a;
  public static final int toast_shape=0x7f06018b;
  public static final int top_search_shape=0x7f06018c;
  /**
   * The four verification_code_view_ shapes occupy 0x18d to 0x190, and
   * verification_text_color_selector follows them at 0x191. This is because "verification_c" sorts
   * before "verification_t".
   */
  public static final int verification_code_view_disable_shape=0x7f06018d;
  public static final int verification_code_view_enable_press_shape=0x7f06018e;
  public static final int verification_code_view_enable_shape=0x7f06018f;
  public static final int verification_code_view_selector=0x7f060190;
  public static final int verification_text_color_selector=0x7f060191;
  public static final int vertical_logo=0x7f060192;
  public static final int vertical_scrollbar_thumb_gb=0x7f060193;
  public static final int vertical_scrollbar_track_gb=0x7f060194;
  /**
   * The vinyl_ names span 0x7f060195 to 0x7f0601a1, which is 13 entries. vinyl_vertical (0x1a0)
   * precedes vinyl_vertifcal_head (0x1a1) because 'c' sorts before 'f' at the seventh character
   * after the prefix.
   */
  public static final int vinyl_collect_disc=0x7f060195;
  public static final int vinyl_disc=0x7f060196;
  public static final int vinyl_free_lable=0x7f060197;
  public static final int vinyl_little_tips=0x7f060198;
  public static final int vinyl_needle=0x7f060199;
  public static final int vinyl_player=0x7f06019a;
  public static final int vinyl_quku_head=0x7f06019b;
  public static final int vinyl_quku_header_vertical=0x7f06019c;
  public static final int vinyl_quku_vertical=0x7f06019d;
  public static final int vinyl_text_bg=0x7f06019e;
  public static final int vinyl_tips=0x7f06019f;
  public static final int vinyl_vertical=0x7f0601a0;
  public static final int vinyl_vertifcal_head=0x7f0601a1;
  public static final int volume_adjust=0x7f0601a2;
  /**
   * The widget_ names form the final block, 0x7f0601a3 through 0x7f0601ba, which is 24 entries.
   * Because the block sits at the end, any name sorting after widget_unlike_pressed would extend
   * the range rather than shift earlier values.
   */
  public static final int widget_bg=0x7f0601a3;
  public static final int widget_bg_image=0x7f0601a4;
  public static final int widget_like_normal=0x7f0601a5;
  public static final int widget_like_pressed=0x7f0601a6;
  public static final int widget_logo=0x7f0601a7;
  public static final int widget_modecircle_normal=0x7f0601a8;
  public static final int widget_modeorder_normal=0x7f0601a9;
  /**
   * widget_moderandom_disable (0x1aa) comes before widget_moderandom_normal (0x1ab) because 'd'
   * sorts before 'n'. That matches the _down and _nor ordering seen elsewhere in the list.
   */
  public static final int widget_moderandom_disable=0x7f0601aa;
  public static final int widget_moderandom_normal=0x7f0601ab;
  public static final int widget_modesingle_normal=0x7f0601ac;
  public static final int widget_play_controler_bg=0x7f0601ad;
  public static final int widget_player_progressbar=0x7f0601ae;
  public static final int widget_player_seekbar_bg=0x7f0601af;
  public static final int widget_player_seekbar_progress=0x7f0601b0;
  public static final int widget_player_seekbar_style=0x7f0601b1;
  public static final int widget_playnext_normal=0x7f0601b2;
  public static final int widget_playpause_normal=0x7f0601b3;
  public static final int widget_playplay_normal=0x7f0601b4;
  public static final int widget_playpre_normal=0x7f0601b5;
  public static final int widget_preview=0x7f0601b6;
  public static final int widget_sport_mode_play_controler_bg=0x7f0601b7;
  public static final int widget_toast_shape=0x7f0601b8;
  public static final int widget_unlike_normal=0x7f0601b9;
  /**
   * As the last entry, its low value 0x01ba is 442; with the count starting at zero, the class
   * holds 443 constants. The next unused value in this sequence is 0x7f0601bb.
   */
  public static final int widget_unlike_pressed=0x7f0601ba;
  
}
