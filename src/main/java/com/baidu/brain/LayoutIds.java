/*
 * Holds one named int constant per layout entry, grouped by name prefix such as abc_, ck_, du_,
 * mg_ and notification_. All values share the high part 0x7f04 and rise in the order the fields
 * appear, so no two fields share a value. The low part skips whole ranges between some groups.
 */
package com.baidu.brain;

/**
 * The class is final and has only static final int fields, so each value is a compile-time
 * constant that calling code inlines when it is built; changing a value needs those callers
 * rebuilt too.
 */
public final class LayoutIds {
	public static final int abc_action_bar_title_item = 0x7f040000;
	public static final int abc_action_bar_up_container = 0x7f040001;
	public static final int abc_action_bar_view_list_nav_layout = 0x7f040002;
	public static final int abc_action_menu_item_layout = 0x7f040003;
	public static final int abc_action_menu_layout = 0x7f040004;
	public static final int abc_action_mode_bar = 0x7f040005;
	public static final int abc_action_mode_close_item_material = 0x7f040006;
	public static final int abc_activity_chooser_view = 0x7f040007;
	public static final int abc_activity_chooser_view_list_item = 0x7f040008;
	public static final int abc_alert_dialog_button_bar_material = 0x7f040009;
	public static final int abc_alert_dialog_material = 0x7f04000a;
	public static final int abc_dialog_title_material = 0x7f04000b;
	public static final int abc_expanded_menu_layout = 0x7f04000c;
	public static final int abc_list_menu_item_checkbox = 0x7f04000d;
	public static final int abc_list_menu_item_icon = 0x7f04000e;
	public static final int abc_list_menu_item_layout = 0x7f04000f;
	public static final int abc_list_menu_item_radio = 0x7f040010;
	public static final int abc_popup_menu_item_layout = 0x7f040011;
	public static final int abc_screen_content_include = 0x7f040012;
	public static final int abc_screen_simple = 0x7f040013;
	public static final int abc_screen_simple_overlay_action_mode = 0x7f040014;
	public static final int abc_screen_toolbar = 0x7f040015;
	public static final int abc_search_dropdown_item_icons_2line = 0x7f040016;
	public static final int abc_search_view = 0x7f040017;
	public static final int abc_select_dialog_material = 0x7f040018;
	/**
	 * The low part jumps here from 0x18 to 0x4f, and no field in this class uses a value in
	 * between.
	 */
	public static final int ck_event_layout = 0x7f04004f;
	public static final int ck_function_layout = 0x7f040050;
	public static final int ck_function_layout_three = 0x7f040051;
	public static final int ck_genad_layout = 0x7f040052;
	/**
	 * This entry sits alone between the ck_ and du_ groups at 0x69, directly before
	 * du_event_layout at 0x6a.
	 */
	public static final int download_notification_layout = 0x7f040069;
	public static final int du_event_layout = 0x7f04006a;
	public static final int du_function_layout = 0x7f04006b;
	public static final int du_genad_layout = 0x7f04006c;
	/**
	 * The mg_ values end at 0x9e and the notification_ group starts at 0xa0, so 0x9f has no field
	 * here.
	 */
	public static final int mg_event_layout = 0x7f04009d;
	public static final int mg_func_layout = 0x7f04009e;
	public static final int notification_media_action = 0x7f0400a0;
	public static final int notification_media_cancel_action = 0x7f0400a1;
	public static final int notification_template_big_media = 0x7f0400a2;
	public static final int notification_template_big_media_narrow = 0x7f0400a3;
	public static final int notification_template_lines = 0x7f0400a4;
	public static final int notification_template_media = 0x7f0400a5;
	public static final int notification_template_part_chronometer = 0x7f0400a6;
	public static final int notification_template_part_time = 0x7f0400a7;
	/**
	 * The three select_dialog_ entries take consecutive values, 0xb3 through 0xb5.
	 */
	public static final int select_dialog_item_material = 0x7f0400b3;
	public static final int select_dialog_multichoice_material = 0x7f0400b4;
	public static final int select_dialog_singlechoice_material = 0x7f0400b5;
	/**
	 * Last and highest value in the class, 0xc0.
	 */
	public static final int support_simple_spinner_dropdown_item = 0x7f0400c0;
}
