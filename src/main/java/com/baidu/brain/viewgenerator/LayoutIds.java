package com.baidu.brain.viewgenerator;

import com.baidu.brain.ResourceLayouts;

/**
 * Layout id constants.
 *
 */
public final class LayoutIds {
    /**
     * Every field copies its value from ResourceLayouts once, when LayoutIds is first initialized,
     * so later changes in ResourceLayouts are not seen here. The fields are mutable and not
     * constant expressions, so they cannot be used as switch case labels. A field name is the
     * layout name in camel case plus LayoutId, so abc_screen_simple becomes
     * abcScreenSimpleLayoutId.
     */
    public static int abcActionBarUpContainerLayoutId =
            ResourceLayouts.abc_action_bar_up_container;
    public static int abcActionBarViewListNavLayoutId =
            ResourceLayouts.abc_action_bar_view_list_nav_layout;
    public static int abcActionBarTitleItemLayoutId =
            ResourceLayouts.abc_action_bar_title_item;
    public static int abcActionMenuItemLayoutId =
            ResourceLayouts.abc_action_menu_item_layout;
    /**
     * A layout name that already ends in layout gets a single Layout in the field name, so
     * abc_action_menu_layout becomes abcActionMenuLayoutId.
     */
    public static int abcActionMenuLayoutId = ResourceLayouts.abc_action_menu_layout;
    public static int abcActionModeBarLayoutId = ResourceLayouts.abc_action_mode_bar;
    public static int abcActionModeCloseItemMaterialLayoutId =
            ResourceLayouts.abc_action_mode_close_item_material;
    public static int abcActivityChooserViewLayoutId =
            ResourceLayouts.abc_activity_chooser_view;
    public static int abcActivityChooserViewListItemLayoutId =
            ResourceLayouts.abc_activity_chooser_view_list_item;
    public static int abcAlertDialogButtonBarMaterialLayoutId =
            ResourceLayouts.abc_alert_dialog_button_bar_material;
    public static int abcAlertDialogMaterialLayoutId =
            ResourceLayouts.abc_alert_dialog_material;
    public static int abcDialogTitleMaterialLayoutId =
            ResourceLayouts.abc_dialog_title_material;
    public static int abcExpandedMenuLayoutId = ResourceLayouts.abc_expanded_menu_layout;
    public static int abcListMenuItemCheckboxLayoutId =
            ResourceLayouts.abc_list_menu_item_checkbox;
    public static int abcListMenuItemIconLayoutId =
            ResourceLayouts.abc_list_menu_item_icon;
    public static int abcListMenuItemLayoutId = ResourceLayouts.abc_list_menu_item_layout;
    public static int abcListMenuItemRadioLayoutId =
            ResourceLayouts.abc_list_menu_item_radio;
    public static int abcPopupMenuItemLayoutId = ResourceLayouts.abc_popup_menu_item_layout;
    public static int abcScreenContentIncludeLayoutId =
            ResourceLayouts.abc_screen_content_include;
    public static int abcScreenSimpleLayoutId = ResourceLayouts.abc_screen_simple;
    public static int abcScreenSimpleOverlayActionModeLayoutId =
            ResourceLayouts.abc_screen_simple_overlay_action_mode;
    public static int abcScreenToolbarLayoutId = ResourceLayouts.abc_screen_toolbar;
    /**
     * The digit keeps the following segment lowercase: icons_2line becomes Icons2line.
     */
    public static int abcSearchDropdownItemIcons2lineLayoutId =
            ResourceLayouts.abc_search_dropdown_item_icons_2line;
    public static int abcSearchViewLayoutId = ResourceLayouts.abc_search_view;
    public static int abcSelectDialogMaterialLayoutId =
            ResourceLayouts.abc_select_dialog_material;
    public static int notificationMediaActionLayoutId =
            ResourceLayouts.notification_media_action;
    public static int notificationMediaCancelActionLayoutId =
            ResourceLayouts.notification_media_cancel_action;
    public static int notificationTemplateBigMediaLayoutId =
            ResourceLayouts.notification_template_big_media;
    public static int notificationTemplateBigMediaNarrowLayoutId =
            ResourceLayouts.notification_template_big_media_narrow;
    public static int notificationTemplateLinesLayoutId =
            ResourceLayouts.notification_template_lines;
    public static int notificationTemplateMediaLayoutId =
            ResourceLayouts.notification_template_media;
    public static int notificationTemplatePartChronometerLayoutId =
            ResourceLayouts.notification_template_part_chronometer;
    public static int notificationTemplatePartTimeLayoutId =
            ResourceLayouts.notification_template_part_time;
    public static int selectDialogItemMaterialLayoutId =
            ResourceLayouts.select_dialog_item_material;
    public static int selectDialogMultichoiceMaterialLayoutId =
            ResourceLayouts.select_dialog_multichoice_material;
    public static int selectDialogSinglechoiceMaterialLayoutId =
            ResourceLayouts.select_dialog_singlechoice_material;
    public static int supportSimpleSpinnerDropdownItemLayoutId =
            ResourceLayouts.support_simple_spinner_dropdown_item;
    /**
     * From here on a field name is the layout name plus just Id, so ck_function_layout_three
     * becomes ckFunctionLayoutThreeId and mg_func_layout becomes mgFuncLayoutId.
     */
    public static int downloadNotificationLayoutId = ResourceLayouts.download_notification_layout;

    public static int ckEventLayoutId = ResourceLayouts.ck_event_layout;
    public static int ckFunctionLayoutThreeId = ResourceLayouts.ck_function_layout_three;
    public static int ckFunctionLayoutId = ResourceLayouts.ck_function_layout;
    
    public static int mgEventLayoutId = ResourceLayouts.mg_event_layout;
    public static int mgFuncLayoutId = ResourceLayouts.mg_func_layout;
    
    public static int ckGenadLayoutId = ResourceLayouts.ck_genad_layout;

    public static int duEventLayoutId = ResourceLayouts.du_event_layout;
    public static int duFunctionLayoutId = ResourceLayouts.du_function_layout;
    public static int duGenadLayoutId = ResourceLayouts.du_genad_layout;
}
