/*
 * Holds color resource IDs as static final int constants in a final class whose private
 * constructor keeps it from being instantiated. Every value shares the upper half 0x7f04, which
 * differs from the upper halves of the drawable, integer, mipmap, string and style tables, so IDs
 * from different tables never collide. The numbers follow the alphabetical order of the names, not
 * the order of declaration, and they leave gaps. Because they are compile-time constants, the
 * values are copied into the code that uses them and can serve as switch case labels.
 */
package cn.dorvino.test.drawable_yellow;

public final class R$color {
    /**
     * Declared first but not the lowest: text_color is 0x7f04005e, while background_color_dialog
     * further down holds 0x7f040000.
     */
    public static final int text_color = 0x7f04005e;
    public static final int like = 0x7f04003b;
    public static final int background_cute_line = 0x7f040002;
    public static final int hint_color = 0x7f040024;

    /**
     * Disable and enable pairs take adjacent numbers because their names sort next to each other:
     * add_disable is 0x7f040006 and add_enable is 0x7f040007.
     */
    public static final int bg_button_add_disable = 0x7f040006;
    public static final int bg_button_add_enable = 0x7f040007;
    public static final int bg_button_delete_disable = 0x7f040008;
    public static final int bg_button_delete_enable = 0x7f040009;
    public static final int bg_dialog_add_list = 0x7f04000a;
    public static final int color_divider = 0x7f04000b;
    public static final int color_divider1 = 0x7f04000c;
    public static final int background_color_dialog = 0x7f040000;
    /**
     * Each day_ entry has a counterpart with the same name minus the prefix and its own ID, e.g.
     * day_search_divider_color 0x7f040016 versus search_divider_color 0x7f04004f; code that
     * chooses between them must pick the right constant.
     */
    public static final int day_nowplaying_progress_background_color = 0x7f040014;
    public static final int day_search_divider_color = 0x7f040016;
    public static final int day_search_item_text_color = 0x7f040017;
    public static final int day_search_top_text_color = 0x7f040018;
    public static final int day_tab_item_text_color = 0x7f04001a;
    public static final int day_text_color_add_list = 0x7f04001b;
    public static final int day_text_color_down = 0x7f04001d;
    public static final int day_text_color_highlight = 0x7f04001e;
    public static final int day_text_color_nocoperight = 0x7f040020;

    public static final int dialog_btn_bg = 0x7f040022;
    public static final int dialog_btn_bg_sel = 0x7f040023;

    public static final int icon_color = 0x7f040025;
    public static final int icon_top_color = 0x7f040026;
    /**
     * The kw_common entries run from 0x7f040031 to 0x7f040038, but 0x7f040034 and 0x7f040035 are
     * not declared here, so the numbers are not contiguous.
     */
    public static final int kw_common_cl_black = 0x7f040031;
    public static final int kw_common_cl_black_alpha_30 = 0x7f040032;
    public static final int kw_common_cl_black_alpha_80 = 0x7f040033;
    public static final int kw_common_cl_white_alpha_20 = 0x7f040036;
    public static final int kw_common_cl_white_alpha_30 = 0x7f040037;
    public static final int kw_common_cl_white_alpha_60 = 0x7f040038;
    public static final int kw_title_color_default = 0x7f04003a;
    public static final int module_search_text = 0x7f04003e;
    public static final int now_music_list_del = 0x7f040042;
    public static final int bar_home_artist_color = 0x7f040003;
    public static final int songlist_item_color = 0x7f04005b;
    public static final int bar_logo_color = 0x7f040005;
    public static final int bar_home_name_color = 0x7f040004;
    public static final int top_back_icon_color = 0x7f04006d;
    public static final int nowplaying_background_color = 0x7f040043;
    public static final int nowplaying_progress_background_color = 0x7f040044;
    public static final int nowplaying_progress_color = 0x7f040045;
    public static final int nowplaying_progress_text_color = 0x7f040046;
    public static final int nowplaying_secondary_progress_color = 0x7f040047;

    /**
     * unselected_lyric_color is 0x7f04006e, higher than to_now_playing_color 0x7f04006c and
     * top_back_icon_color 0x7f04006d, because its name sorts after theirs, even though it is
     * declared earlier.
     */
    public static final int unselected_lyric_color = 0x7f04006e;
    public static final int lyric_change1 = 0x7f04003c;
    public static final int lyric_change2 = 0x7f04003d;
    public static final int vinyl_like_color = 0x7f04006f;
    public static final int vinyl_list_artist_color = 0x7f040070;
    public static final int vinyl_text_color1 = 0x7f040071;
    public static final int vinyl_tips_color = 0x7f040072;

    public static final int to_now_playing_color = 0x7f04006c;
    public static final int search_divider_color = 0x7f04004f;
    public static final int search_item_bg_color = 0x7f040050;
    public static final int search_item_text_color = 0x7f040051;
    public static final int search_top_input_background = 0x7f040052;
    public static final int search_top_input_right_background = 0x7f040053;
    public static final int search_top_input_stroke = 0x7f040054;
    public static final int search_top_text_color = 0x7f040055;
    public static final int text_color_add_list = 0x7f04005f;
    /**
     * text_color_add_list is 0x7f04005f and text_color_add_list_pressed is 0x7f040061; the skipped
     * 0x7f040060 shows that gaps also fall between neighbouring names.
     */
    public static final int text_color_add_list_pressed = 0x7f040061;
    public static final int text_color_down = 0x7f040065;
    public static final int text_color_nocoperight = 0x7f040068;
    public static final int text_color_quality_list = 0x7f040069;
    public static final int play_control_car_effect = 0x7f040048;
    public static final int playcontrol_vertical_color = 0x7f040049;
    public static final int playlist_vertical_color = 0x7f04004a;
    public static final int tab_item_text_color = 0x7f04005c;
    public static final int tab_item_title_text_color = 0x7f04005d;
    public static final int text_color_dialog_list = 0x7f040064;
    public static final int text_color_dialog_content = 0x7f040063;
    public static final int text_color_highlight = 0x7f040066;
    public static final int text_color_highlight_down = 0x7f040067;

    public static final int progressbar_progress = 0x7f04004c;
    public static final int progressbar_secondary_progress = 0x7f04004d;

    public static final int seekbar_progress = 0x7f040058;
    public static final int seekbar_secondary_progress = 0x7f040059;

    private R$color() {}
}
