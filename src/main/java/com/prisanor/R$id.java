/*
 * Defines 438 named int constants that act as distinct numeric identifiers. The class has no
 * methods, no mutable state and no behavior of its own. Names appear in ascending character-code
 * order, so uppercase names come before lowercase ones, and '_' falls between uppercase and
 * lowercase letters. Each value is 0x7f070000 plus the name's zero-based position in that order,
 * running without gaps up to 0x7f0701b5. There is no call order to keep, since the class holds
 * only constants.
 */
package com.prisanor;

/**
 * Declared final, so it cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, but an instance would carry no state because every field is static. All fields
 * are public, so any class in any package can refer to them directly.
 */
public final class R$id {
    /**
     * Position 0 of the sequence. FILL and the lowercase fill further down are separate constants,
     * 0x7f070000 here and 0x7f070064 there, because Java names are case-sensitive. NONE and none
     * behave the same way (0x7f070002 versus 0x7f0700fa), so picking the wrong case still compiles
     * but yields a different number.
     */
    public static final int FILL = 0x7f070000;
    /**
     * These initializers are constant expressions, so a class compiled against this one embeds the
     * number itself rather than reading the field. Renumbering a constant, or inserting a name
     * that shifts every later value up by one, therefore has no effect on such a class until it is
     * recompiled.
     */
    public static final int MULTI = 0x7f070001;
    public static final int NONE = 0x7f070002;
    /**
     * SINGLE sorts directly before SINGLE_IRREVOCABLY because a string that is a prefix of another
     * orders first. That gives 0x7f070003 and 0x7f070004, two distinct values despite the shared
     * stem.
     */
    public static final int SINGLE = 0x7f070003;
    public static final int SINGLE_IRREVOCABLY = 0x7f070004;
    public static final int STROKE = 0x7f070005;
    /**
     * This is the first lowercase entry, at offset 6. The six uppercase names above take offsets 0
     * to 5 because 'A' to 'Z' have lower character codes than 'a' to 'z'. action0 precedes
     * action_container because '0' (0x30) orders before '_' (0x5F).
     */
    public static final int action0 = 0x7f070006;
    public static final int action_container = 0x7f070007;
    public static final int action_divider = 0x7f070008;
    public static final int action_image = 0x7f070009;
    public static final int action_text = 0x7f07000a;
    public static final int actions = 0x7f07000b;
    public static final int ad_close = 0x7f07000c;
    public static final int ad_current_icon_iv = 0x7f07000d;
    public static final int ad_current_icon_layout = 0x7f07000e;
    public static final int ad_current_label_tv = 0x7f07000f;
    public static final int ad_icons_heap_close = 0x7f070010;
    public static final int ad_icons_heap_container = 0x7f070011;
    public static final int ad_icons_heap_layout = 0x7f070012;
    public static final int ad_icons_iv = 0x7f070013;
    public static final int ad_lebal = 0x7f070014;
    /**
     * addList lands after every ad_ name because '_' (0x5F) is below 'd' (0x64). It takes offset
     * 0x15, that is 21, directly after ad_lebal at 0x14.
     */
    public static final int addList = 0x7f070015;
    public static final int album_artist = 0x7f070016;
    public static final int album_des = 0x7f070017;
    public static final int album_describe = 0x7f070018;
    public static final int album_like = 0x7f070019;
    public static final int album_ll = 0x7f07001a;
    public static final int album_name = 0x7f07001b;
    public static final int album_pic = 0x7f07001c;
    /**
     * albumart sorts after all the album_ names because '_' orders before 'a', giving 0x1d. all
     * follows at 0x1e because 'b' orders before 'l'.
     */
    public static final int albumart = 0x7f07001d;
    public static final int all = 0x7f07001e;
    public static final int artist_linear = 0x7f07001f;
    public static final int artistalbum = 0x7f070020;
    public static final int async = 0x7f070021;
    public static final int back_ripple = 0x7f070022;
    public static final int background = 0x7f070023;
    public static final int background_relative = 0x7f070024;
    public static final int batch_operate = 0x7f070025;
    public static final int blocking = 0x7f070026;
    public static final int bottom = 0x7f070027;
    public static final int brandListView = 0x7f070028;
    public static final int brand_name = 0x7f070029;
    /**
     * Names with an uppercase letter right after btn order ahead of the btn_ names, since 'G', 'L'
     * and 'R' all sit below '_'. So btnGetCode, btnLogin and btnRegist take 0x2a, 0x2b and 0x2c,
     * and btn_add follows at 0x2d.
     */
    public static final int btnGetCode = 0x7f07002a;
    public static final int btnLogin = 0x7f07002b;
    public static final int btnRegist = 0x7f07002c;
    public static final int btn_add = 0x7f07002d;
    public static final int btn_batch_operate = 0x7f07002e;
    public static final int btn_collect = 0x7f07002f;
    public static final int btn_common_question = 0x7f070030;
    public static final int btn_delete = 0x7f070031;
    public static final int btn_effect_set = 0x7f070032;
    public static final int btn_nagetive = 0x7f070033;
    public static final int btn_netural = 0x7f070034;
    public static final int btn_positive = 0x7f070035;
    public static final int btn_preset = 0x7f070036;
    public static final int btn_reset = 0x7f070037;
    public static final int btn_save = 0x7f070038;
    public static final int cancel_action = 0x7f070039;
    public static final int car_logo = 0x7f07003a;
    public static final int center = 0x7f07003b;
    public static final int center_horizontal = 0x7f07003c;
    public static final int center_vertical = 0x7f07003d;
    public static final int channel = 0x7f07003e;
    public static final int check = 0x7f07003f;
    public static final int checkAccept = 0x7f070040;
    public static final int checkRemberPsw = 0x7f070041;
    public static final int check_box = 0x7f070042;
    public static final int check_re = 0x7f070043;
    public static final int check_re_login = 0x7f070044;
    public static final int check_update = 0x7f070045;
    public static final int choose_effect_title = 0x7f070046;
    public static final int choose_effect_title_ccs20 = 0x7f070047;
    public static final int chronometer = 0x7f070048;
    public static final int circular_bubble = 0x7f070049;
    public static final int clip_horizontal = 0x7f07004a;
    public static final int clip_vertical = 0x7f07004b;
    public static final int close_dialog = 0x7f07004c;
    public static final int close_list = 0x7f07004d;
    public static final int content = 0x7f07004e;
    public static final int cursor = 0x7f07004f;
    public static final int custom = 0x7f070050;
    public static final int desk_lrc_control = 0x7f070051;
    public static final int dialog_pic = 0x7f070052;
    public static final int dialog_title = 0x7f070053;
    public static final int divider = 0x7f070054;
    public static final int effect_page = 0x7f070055;
    public static final int end = 0x7f070056;
    public static final int end_padder = 0x7f070057;
    /**
     * The ten eq constants form one contiguous run, so eq0 plus n gives eqn for n from 0 to 9. For
     * n = 3, 0x7f070058 + 3 = 0x7f07005b, which is eq3. The run stops at eq9 (0x7f070061), and eq0
     * + 10 gives 0x7f070062, which is et_keywords rather than another eq value, so index
     * arithmetic on this run must stay within 0 to 9.
     */
    public static final int eq0 = 0x7f070058;
    public static final int eq1 = 0x7f070059;
    public static final int eq2 = 0x7f07005a;
    public static final int eq3 = 0x7f07005b;
    public static final int eq4 = 0x7f07005c;
    public static final int eq5 = 0x7f07005d;
    public static final int eq6 = 0x7f07005e;
    public static final int eq7 = 0x7f07005f;
    public static final int eq8 = 0x7f070060;
    public static final int eq9 = 0x7f070061;
    public static final int et_keywords = 0x7f070062;
    public static final int exitapp = 0x7f070063;
    /**
     * fill, fill_horizontal and fill_vertical are consecutive (0x64 to 0x66) and distinct from the
     * uppercase FILL at offset 0. The prefix-first rule puts the bare fill ahead of its two
     * suffixed forms.
     */
    public static final int fill = 0x7f070064;
    public static final int fill_horizontal = 0x7f070065;
    public static final int fill_vertical = 0x7f070066;
    public static final int first_tab = 0x7f070067;
    public static final int fl_content = 0x7f070068;
    public static final int forever = 0x7f070069;
    public static final int forgetPsw = 0x7f07006a;
    public static final int head_view = 0x7f07006b;
    public static final int horizontal_scrollbar = 0x7f07006c;
    public static final int hsv_hotwords = 0x7f07006d;
    public static final int hsv_search_history = 0x7f07006e;
    public static final int icon = 0x7f07006f;
    public static final int icon_group = 0x7f070070;
    public static final int img_relative = 0x7f070071;
    public static final int img_songlist = 0x7f070072;
    public static final int img_songlist_cover = 0x7f070073;
    public static final int index_relative = 0x7f070074;
    public static final int indicator = 0x7f070075;
    public static final int indicator_arrow = 0x7f070076;
    public static final int indicator_container = 0x7f070077;
    public static final int info = 0x7f070078;
    public static final int isb_progress = 0x7f070079;
    public static final int italic = 0x7f07007a;
    public static final int item_nowplaying_bg = 0x7f07007b;
    public static final int iv_ad_propagation = 0x7f07007c;
    public static final int iv_ad_propagation_close = 0x7f07007d;
    public static final int iv_add = 0x7f07007e;
    public static final int iv_audio_ad_bottom_pic = 0x7f07007f;
    public static final int iv_back = 0x7f070080;
    public static final int iv_back_2 = 0x7f070081;
    public static final int iv_back_layout = 0x7f070082;
    public static final int iv_bg_1 = 0x7f070083;
    public static final int iv_chanage_hotwords = 0x7f070084;
    public static final int iv_clear_history = 0x7f070085;
    public static final int iv_clear_keywords = 0x7f070086;
    public static final int iv_common_questions = 0x7f070087;
    public static final int iv_cover = 0x7f070088;
    public static final int iv_delete = 0x7f070089;
    public static final int iv_download = 0x7f07008a;
    public static final int iv_download_state = 0x7f07008b;
    public static final int iv_download_state_mrl = 0x7f07008c;
    public static final int iv_effect = 0x7f07008d;
    public static final int iv_icon = 0x7f07008e;
    public static final int iv_indicator = 0x7f07008f;
    public static final int iv_item_background = 0x7f070090;
    public static final int iv_item_circle = 0x7f070091;
    public static final int iv_item_cover = 0x7f070092;
    public static final int iv_item_icon = 0x7f070093;
    public static final int iv_like = 0x7f070094;
    public static final int iv_loading = 0x7f070095;
    public static final int iv_logo = 0x7f070096;
    public static final int iv_lyric_title_ad_label = 0x7f070097;
    public static final int iv_mode = 0x7f070098;
    public static final int iv_more_msg = 0x7f070099;
    public static final int iv_next = 0x7f07009a;
    public static final int iv_now_playing_anim = 0x7f07009b;
    public static final int iv_now_playing_state = 0x7f07009c;
    public static final int iv_password_icon = 0x7f07009d;
    public static final int iv_play1 = 0x7f07009e;
    public static final int iv_play2 = 0x7f07009f;
    public static final int iv_play_indictor = 0x7f0700a0;
    public static final int iv_play_list = 0x7f0700a1;
    public static final int iv_play_list_mrl = 0x7f0700a2;
    public static final int iv_play_next = 0x7f0700a3;
    public static final int iv_play_pause = 0x7f0700a4;
    public static final int iv_play_pre = 0x7f0700a5;
    public static final int iv_playing = 0x7f0700a6;
    public static final int iv_pre = 0x7f0700a7;
    public static final int iv_pull_loading = 0x7f0700a8;
    public static final int iv_recom_songlist_lable = 0x7f0700a9;
    public static final int iv_search = 0x7f0700aa;
    public static final int iv_select_state = 0x7f0700ab;
    public static final int iv_skin_cover = 0x7f0700ac;
    public static final int iv_skin_using = 0x7f0700ad;
    public static final int iv_song_cover = 0x7f0700ae;
    public static final int iv_state = 0x7f0700af;
    public static final int iv_tab_back1 = 0x7f0700b0;
    public static final int iv_tab_back2 = 0x7f0700b1;
    public static final int iv_tab_back3 = 0x7f0700b2;
    public static final int iv_top_effect = 0x7f0700b3;
    public static final int iv_top_gift = 0x7f0700b4;
    public static final int iv_top_history = 0x7f0700b5;
    public static final int iv_top_home = 0x7f0700b6;
    public static final int iv_top_skin = 0x7f0700b7;
    public static final int iv_username_icon = 0x7f0700b8;
    public static final int iv_view = 0x7f0700b9;
    public static final int iv_vinyl_free_label = 0x7f0700ba;
    public static final int iv_vinyl_quku_head = 0x7f0700bb;
    public static final int iv_vinyl_quku_header = 0x7f0700bc;
    public static final int iv_vinyl_vertifcal_head = 0x7f0700bd;
    public static final int kuwo_car_logo_img = 0x7f0700be;
    public static final int layout_ad = 0x7f0700bf;
    public static final int layout_content = 0x7f0700c0;
    public static final int layout_cover = 0x7f0700c1;
    public static final int layout_dialog_buttons = 0x7f0700c2;
    public static final int layout_fragment_container = 0x7f0700c3;
    public static final int layout_fullscreen_container = 0x7f0700c4;
    public static final int layout_history = 0x7f0700c5;
    public static final int layout_hotwords = 0x7f0700c6;
    public static final int layout_load_more = 0x7f0700c7;
    public static final int layout_loading = 0x7f0700c8;
    public static final int layout_play_control = 0x7f0700c9;
    public static final int layout_playlist = 0x7f0700ca;
    public static final int layout_quality_select = 0x7f0700cb;
    public static final int layout_state = 0x7f0700cc;
    public static final int layout_text = 0x7f0700cd;
    public static final int layout_tip = 0x7f0700ce;
    public static final int layout_title_bar = 0x7f0700cf;
    public static final int layout_top = 0x7f0700d0;
    public static final int left = 0x7f0700d1;
    public static final int left_container = 0x7f0700d2;
    /**
     * There is no line2 constant, so line1 (0x7f0700d3) and line3 (0x7f0700d4) are adjacent. line1
     * + 2 lands on lineContainer at 0x7f0700d5, because '3' orders before 'C'.
     */
    public static final int line1 = 0x7f0700d3;
    public static final int line3 = 0x7f0700d4;
    public static final int lineContainer = 0x7f0700d5;
    public static final int list_name = 0x7f0700d6;
    public static final int ll_effect = 0x7f0700d7;
    public static final int ll_quality = 0x7f0700d8;
    public static final int load_more_load_end_view = 0x7f0700d9;
    public static final int load_more_load_fail_view = 0x7f0700da;
    public static final int load_more_loading_view = 0x7f0700db;
    public static final int loading_progress = 0x7f0700dc;
    public static final int loading_text = 0x7f0700dd;
    public static final int locatIndex = 0x7f0700de;
    public static final int logListView = 0x7f0700df;
    public static final int loginName = 0x7f0700e0;
    public static final int loginPsw = 0x7f0700e1;
    public static final int logo_vertical = 0x7f0700e2;
    public static final int lv_loading = 0x7f0700e3;
    public static final int ly_checked = 0x7f0700e4;
    public static final int ly_item = 0x7f0700e5;
    public static final int lyricView = 0x7f0700e6;
    public static final int main_progress = 0x7f0700e7;
    public static final int media_actions = 0x7f0700e8;
    public static final int middle_container = 0x7f0700e9;
    public static final int monospace = 0x7f0700ea;
    public static final int more_msg = 0x7f0700eb;
    public static final int mr_top_gift = 0x7f0700ec;
    public static final int mr_top_history = 0x7f0700ed;
    public static final int mr_top_home = 0x7f0700ee;
    public static final int mr_top_skin = 0x7f0700ef;
    public static final int msgCode = 0x7f0700f0;
    /**
     * Names made of n followed by a digit or capital letter, n360Surround through nSpeakerCount,
     * sort ahead of next, none and normal, because '3' and 'A' to 'Z' are all below 'e'. The block
     * spans 0xf1 to 0xf8, eight consecutive values.
     */
    public static final int n360Surround = 0x7f0700f1;
    public static final int nBassGain = 0x7f0700f2;
    public static final int nClarity = 0x7f0700f3;
    public static final int nHFreqSpkCompMode = 0x7f0700f4;
    public static final int nImageEnhance = 0x7f0700f5;
    public static final int nLFreqSpkCompMode = 0x7f0700f6;
    public static final int nRearvolume = 0x7f0700f7;
    public static final int nSpeakerCount = 0x7f0700f8;
    public static final int next = 0x7f0700f9;
    /**
     * The lowercase none at 0x7f0700fa is distinct from the uppercase NONE at 0x7f070002. Both
     * exist side by side, so a comparison against one never matches the other.
     */
    public static final int none = 0x7f0700fa;
    public static final int normal = 0x7f0700fb;
    public static final int notification_background = 0x7f0700fc;
    public static final int notification_main_column = 0x7f0700fd;
    public static final int notification_main_column_container = 0x7f0700fe;
    public static final int now_playing_bg = 0x7f0700ff;
    public static final int operate_container = 0x7f070100;
    public static final int oval = 0x7f070101;
    public static final int pb_downloading = 0x7f070102;
    public static final int pb_loading = 0x7f070103;
    public static final int pb_progress = 0x7f070104;
    public static final int phoneNum = 0x7f070105;
    public static final int play_bg = 0x7f070106;
    public static final int play_control_btn = 0x7f070107;
    public static final int play_control_linear = 0x7f070108;
    public static final int play_list_framelayout = 0x7f070109;
    public static final int play_lower = 0x7f07010a;
    public static final int play_lower1 = 0x7f07010b;
    public static final int play_relative = 0x7f07010c;
    public static final int playcontrol_linear = 0x7f07010d;
    public static final int playpause = 0x7f07010e;
    public static final int prev = 0x7f07010f;
    /**
     * progressBar and progressbar differ only in the case of one letter and sit at adjacent
     * values, 0x7f070110 and 0x7f070111. 'B' (0x42) orders before 'b' (0x62), which decides which
     * of the two comes first.
     */
    public static final int progressBar = 0x7f070110;
    public static final int progressbar = 0x7f070111;
    public static final int qucikLocatView = 0x7f070112;
    public static final int radio_fl = 0x7f070113;
    public static final int re_scan = 0x7f070114;
    public static final int rectangle = 0x7f070115;
    public static final int relative_play = 0x7f070116;
    public static final int right = 0x7f070117;
    public static final int right_container = 0x7f070118;
    public static final int right_icon = 0x7f070119;
    public static final int right_side = 0x7f07011a;
    public static final int rl_back = 0x7f07011b;
    public static final int rootview = 0x7f07011c;
    public static final int rounded_rectangle = 0x7f07011d;
    public static final int rv_condition = 0x7f07011e;
    public static final int rv_content = 0x7f07011f;
    public static final int rv_playlist = 0x7f070120;
    public static final int rv_title_bar = 0x7f070121;
    public static final int sans = 0x7f070122;
    public static final int scan_tab = 0x7f070123;
    public static final int scroll_view = 0x7f070124;
    public static final int search_divider = 0x7f070125;
    public static final int second_tab = 0x7f070126;
    public static final int seekbar_play_progress = 0x7f070127;
    public static final int selectAll = 0x7f070128;
    public static final int selectPercent = 0x7f070129;
    public static final int select_container = 0x7f07012a;
    public static final int serif = 0x7f07012b;
    public static final int setted_pannel = 0x7f07012c;
    public static final int skin_detail_bottom = 0x7f07012d;
    public static final int sliderBar = 0x7f07012e;
    public static final int songlist_pager = 0x7f07012f;
    public static final int square = 0x7f070130;
    public static final int start = 0x7f070131;
    public static final int status_bar_latest_event_content = 0x7f070132;
    public static final int switch_car_effect = 0x7f070133;
    /**
     * tab_container1 to tab_container3 take 0x134 to 0x136 in order, so tab_container1 + k reaches
     * the later ones for k of 0, 1 or 2. title_fl1 to title_fl3 (0x141 to 0x143), tv_tab_title1 to
     * tv_tab_title3 (0x183 to 0x185) and iv_tab_back1 to iv_tab_back3 (0xb0 to 0xb2) follow the
     * same pattern.
     */
    public static final int tab_container1 = 0x7f070134;
    public static final int tab_container2 = 0x7f070135;
    public static final int tab_container3 = 0x7f070136;
    public static final int tag_key_data = 0x7f070137;
    public static final int tag_key_position = 0x7f070138;
    public static final int tag_transition_group = 0x7f070139;
    public static final int text = 0x7f07013a;
    /**
     * There is no text1, so text (0x13a) is followed directly by text2 (0x13b). text_songlist
     * comes next at 0x13c, since '2' orders before '_'.
     */
    public static final int text2 = 0x7f07013b;
    public static final int text_songlist = 0x7f07013c;
    public static final int time = 0x7f07013d;
    public static final int title = 0x7f07013e;
    public static final int title_bar = 0x7f07013f;
    public static final int title_container = 0x7f070140;
    public static final int title_fl1 = 0x7f070141;
    public static final int title_fl2 = 0x7f070142;
    public static final int title_fl3 = 0x7f070143;
    public static final int title_linear = 0x7f070144;
    public static final int title_top = 0x7f070145;
    public static final int title_tv = 0x7f070146;
    /**
     * toScan_tv precedes to_now_playing and toast_layout_root because 'S' (0x53) < '_' (0x5F) <
     * 'a' (0x61). A name's position, and so its value, depends on exact character codes, not on
     * case-insensitive order.
     */
    public static final int toScan_tv = 0x7f070147;
    public static final int to_now_playing = 0x7f070148;
    public static final int toast_layout_root = 0x7f070149;
    public static final int top = 0x7f07014a;
    public static final int top_module_3icon = 0x7f07014b;
    public static final int top_module_search = 0x7f07014c;
    public static final int trackname = 0x7f07014d;
    public static final int tv = 0x7f07014e;
    public static final int tvRemberPsw = 0x7f07014f;
    public static final int tvSelectAll = 0x7f070150;
    public static final int tv_ad_skip_tip = 0x7f070151;
    public static final int tv_artist = 0x7f070152;
    public static final int tv_back = 0x7f070153;
    public static final int tv_back_name = 0x7f070154;
    public static final int tv_chanage_hotwords = 0x7f070155;
    public static final int tv_clear_cache = 0x7f070156;
    public static final int tv_clear_history = 0x7f070157;
    public static final int tv_content = 0x7f070158;
    public static final int tv_current_time = 0x7f070159;
    public static final int tv_des = 0x7f07015a;
    public static final int tv_detail = 0x7f07015b;
    public static final int tv_dialog_message = 0x7f07015c;
    public static final int tv_dialog_title = 0x7f07015d;
    public static final int tv_effect = 0x7f07015e;
    public static final int tv_filesize = 0x7f07015f;
    public static final int tv_high_quaity = 0x7f070160;
    public static final int tv_hotkey = 0x7f070161;
    public static final int tv_icon_search = 0x7f070162;
    public static final int tv_index = 0x7f070163;
    public static final int tv_item_artist = 0x7f070164;
    public static final int tv_item_audio_content = 0x7f070165;
    public static final int tv_item_audio_vinyl = 0x7f070166;
    public static final int tv_item_audio_vinyl_parent = 0x7f070167;
    public static final int tv_item_detail = 0x7f070168;
    public static final int tv_item_mine = 0x7f070169;
    public static final int tv_item_music_all_lib = 0x7f07016a;
    public static final int tv_item_music_lib = 0x7f07016b;
    public static final int tv_item_music_paylib = 0x7f07016c;
    /**
     * tv_item_name, tv_item_name1 and tv_item_name2 are consecutive (0x16d to 0x16f), with the
     * bare name first because a prefix orders before its extensions. They sit inside the tv_item_
     * run, which spans 0x164 to 0x170, thirteen values in all.
     */
    public static final int tv_item_name = 0x7f07016d;
    public static final int tv_item_name1 = 0x7f07016e;
    public static final int tv_item_name2 = 0x7f07016f;
    public static final int tv_item_radio = 0x7f070170;
    public static final int tv_length = 0x7f070171;
    public static final int tv_loading = 0x7f070172;
    public static final int tv_login = 0x7f070173;
    public static final int tv_low_quaity = 0x7f070174;
    public static final int tv_name = 0x7f070175;
    public static final int tv_password = 0x7f070176;
    public static final int tv_prompt = 0x7f070177;
    public static final int tv_publish = 0x7f070178;
    public static final int tv_quality = 0x7f070179;
    public static final int tv_search = 0x7f07017a;
    public static final int tv_search_history = 0x7f07017b;
    public static final int tv_skin_name = 0x7f07017c;
    public static final int tv_sliderBar_dialog = 0x7f07017d;
    public static final int tv_song = 0x7f07017e;
    public static final int tv_song_artist = 0x7f07017f;
    public static final int tv_song_name = 0x7f070180;
    public static final int tv_state = 0x7f070181;
    public static final int tv_tab_tag = 0x7f070182;
    public static final int tv_tab_title1 = 0x7f070183;
    public static final int tv_tab_title2 = 0x7f070184;
    public static final int tv_tab_title3 = 0x7f070185;
    public static final int tv_text = 0x7f070186;
    public static final int tv_tip = 0x7f070187;
    public static final int tv_title = 0x7f070188;
    public static final int tv_title_name = 0x7f070189;
    public static final int tv_toast_tips = 0x7f07018a;
    public static final int tv_total_time = 0x7f07018b;
    /**
     * tv_use_skin comes before tv_user_protocol because '_' (0x5F) is below 'r' (0x72).
     * tv_user_protocol precedes tv_username for the same reason, since '_' is below 'n'. That
     * gives 0x18c, 0x18d and 0x18e.
     */
    public static final int tv_use_skin = 0x7f07018c;
    public static final int tv_user_protocol = 0x7f07018d;
    public static final int tv_username = 0x7f07018e;
    public static final int tv_version = 0x7f07018f;
    public static final int tv_vinyl = 0x7f070190;
    public static final int unsetted_pannel = 0x7f070191;
    public static final int upgrade_check = 0x7f070192;
    public static final int version = 0x7f070193;
    public static final int videoview = 0x7f070194;
    public static final int viewPager = 0x7f070195;
    public static final int vinyl_bg = 0x7f070196;
    public static final int vinyl_des = 0x7f070197;
    public static final int vinyl_disc = 0x7f070198;
    public static final int vinyl_needle = 0x7f070199;
    public static final int vinyl_tips = 0x7f07019a;
    public static final int vp_local_page = 0x7f07019b;
    public static final int vp_search_result_page = 0x7f07019c;
    /**
     * Four similarly named constants are spread across adjacent values, with web_loading sitting
     * among them. They are webView 0x19d, web_loading 0x19e, web_view 0x19f and webview 0x1a0.
     * They follow from 'V' < '_' < 'v' and are not interchangeable, so the exact spelling decides
     * which number is used.
     */
    public static final int webView = 0x7f07019d;
    public static final int web_loading = 0x7f07019e;
    public static final int web_view = 0x7f07019f;
    public static final int webview = 0x7f0701a0;
    public static final int welcome_ad_bg = 0x7f0701a1;
    public static final int welcome_ad_centre = 0x7f0701a2;
    public static final int welcome_ad_skip = 0x7f0701a3;
    public static final int welcome_bg = 0x7f0701a4;
    public static final int welcome_logo = 0x7f0701a5;
    /**
     * The widget_ names run contiguously from 0x1a6 to 0x1b5, sixteen values that close the list.
     * widget_play_button (0x1b0) precedes widget_play_control (0x1b1) because 'b' orders before
     * 'c'.
     */
    public static final int widget_artist_name = 0x7f0701a6;
    public static final int widget_current_postion = 0x7f0701a7;
    public static final int widget_duration = 0x7f0701a8;
    public static final int widget_icon = 0x7f0701a9;
    public static final int widget_iv_bg = 0x7f0701aa;
    public static final int widget_layout = 0x7f0701ab;
    public static final int widget_ll_playcontroller = 0x7f0701ac;
    public static final int widget_mode_button = 0x7f0701ad;
    public static final int widget_next_button = 0x7f0701ae;
    public static final int widget_pic = 0x7f0701af;
    public static final int widget_play_button = 0x7f0701b0;
    public static final int widget_play_control = 0x7f0701b1;
    public static final int widget_pre_button = 0x7f0701b2;
    public static final int widget_progress = 0x7f0701b3;
    public static final int widget_song_name = 0x7f0701b4;
    /**
     * This is the last and highest constant, at offset 0x1b5 (437). With FILL at offset 0, that
     * makes 438 values with no gaps and no repeats. Every pair of fields therefore differs, so any
     * of them can appear together as case labels in one switch without a duplicate-label error.
     */
    public static final int widget_time = 0x7f0701b5;
}
