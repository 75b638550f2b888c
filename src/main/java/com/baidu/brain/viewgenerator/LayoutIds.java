/*
 * Mirrors layout resource ids from com.baidu.brain.LayoutIds into camel-case static int fields of
 * the viewgenerator package, so code here can refer to them by these local names. The class is
 * final, holds only static fields and runs no logic beyond the field initializers, which execute
 * once, in source order, when the class is first used. Entries run through abc, notification,
 * select dialog and support layouts, then a download notification layout, then groups prefixed ck,
 * mg and du.
 */
package com.baidu.brain.viewgenerator;

/**
 * Layout id constants.
 *
 */
public final class LayoutIds {
    /**
     * Every field copies its value from com.baidu.brain.LayoutIds once, when LayoutIds is first initialized,
     * so later changes there are not seen here. The fields are mutable and not
     * constant expressions, so they cannot be used as switch case labels. A field name is the
     * layout name in camel case plus LayoutId, so abc_screen_simple becomes
     * abcScreenSimpleLayoutId.
     */
    public static int abcActionBarUpContainerLayoutId =
            com.baidu.brain.LayoutIds.abc_action_bar_up_container;
    /**
     * A trailing _layout in the resource name is not repeated, so
     * abc_action_bar_view_list_nav_layout yields abcActionBarViewListNavLayoutId rather than a
     * name ending in LayoutLayoutId.
     */
    public static int abcActionBarViewListNavLayoutId =
            com.baidu.brain.LayoutIds.abc_action_bar_view_list_nav_layout;
    public static int abcActionBarTitleItemLayoutId =
            com.baidu.brain.LayoutIds.abc_action_bar_title_item;
    public static int abcActionMenuItemLayoutId =
            com.baidu.brain.LayoutIds.abc_action_menu_item_layout;
    public static int abcActionMenuLayoutId = com.baidu.brain.LayoutIds.abc_action_menu_layout;
    public static int abcActionModeBarLayoutId = com.baidu.brain.LayoutIds.abc_action_mode_bar;
    public static int abcActionModeCloseItemMaterialLayoutId =
            com.baidu.brain.LayoutIds.abc_action_mode_close_item_material;
    public static int abcActivityChooserViewLayoutId =
            com.baidu.brain.LayoutIds.abc_activity_chooser_view;
    public static int abcActivityChooserViewListItemLayoutId =
            com.baidu.brain.LayoutIds.abc_activity_chooser_view_list_item;
    public static int abcAlertDialogButtonBarMaterialLayoutId =
            com.baidu.brain.LayoutIds.abc_alert_dialog_button_bar_material;
    public static int abcAlertDialogMaterialLayoutId =
            com.baidu.brain.LayoutIds.abc_alert_dialog_material;
    public static int abcDialogTitleMaterialLayoutId =
            com.baidu.brain.LayoutIds.abc_dialog_title_material;
    public static int abcExpandedMenuLayoutId = com.baidu.brain.LayoutIds.abc_expanded_menu_layout;
    public static int abcListMenuItemCheckboxLayoutId =
            com.baidu.brain.LayoutIds.abc_list_menu_item_checkbox;
    public static int abcListMenuItemIconLayoutId =
            com.baidu.brain.LayoutIds.abc_list_menu_item_icon;
    public static int abcListMenuItemLayoutId = com.baidu.brain.LayoutIds.abc_list_menu_item_layout;
    public static int abcListMenuItemRadioLayoutId =
            com.baidu.brain.LayoutIds.abc_list_menu_item_radio;
    public static int abcPopupMenuItemLayoutId = com.baidu.brain.LayoutIds.abc_popup_menu_item_layout;
    public static int abcScreenContentIncludeLayoutId =
            com.baidu.brain.LayoutIds.abc_screen_content_include;
    public static int abcScreenSimpleLayoutId = com.baidu.brain.LayoutIds.abc_screen_simple;
    public static int abcScreenSimpleOverlayActionModeLayoutId =
            com.baidu.brain.LayoutIds.abc_screen_simple_overlay_action_mode;
    public static int abcScreenToolbarLayoutId = com.baidu.brain.LayoutIds.abc_screen_toolbar;
    /**
     * Digits stay attached to their word, so abc_search_dropdown_item_icons_2line becomes
     * abcSearchDropdownItemIcons2lineLayoutId, with a lower-case l after the 2.
     */
    public static int abcSearchDropdownItemIcons2lineLayoutId =
            com.baidu.brain.LayoutIds.abc_search_dropdown_item_icons_2line;
    public static int abcSearchViewLayoutId = com.baidu.brain.LayoutIds.abc_search_view;
    public static int abcSelectDialogMaterialLayoutId =
            com.baidu.brain.LayoutIds.abc_select_dialog_material;
    /**
     * The notification entries follow the same pattern, so notification_template_part_chronometer
     * becomes notificationTemplatePartChronometerLayoutId.
     */
    public static int notificationMediaActionLayoutId =
            com.baidu.brain.LayoutIds.notification_media_action;
    public static int notificationMediaCancelActionLayoutId =
            com.baidu.brain.LayoutIds.notification_media_cancel_action;
    public static int notificationTemplateBigMediaLayoutId =
            com.baidu.brain.LayoutIds.notification_template_big_media;
    public static int notificationTemplateBigMediaNarrowLayoutId =
            com.baidu.brain.LayoutIds.notification_template_big_media_narrow;
    public static int notificationTemplateLinesLayoutId =
            com.baidu.brain.LayoutIds.notification_template_lines;
    public static int notificationTemplateMediaLayoutId =
            com.baidu.brain.LayoutIds.notification_template_media;
    public static int notificationTemplatePartChronometerLayoutId =
            com.baidu.brain.LayoutIds.notification_template_part_chronometer;
    public static int notificationTemplatePartTimeLayoutId =
            com.baidu.brain.LayoutIds.notification_template_part_time;
    public static int selectDialogItemMaterialLayoutId =
            com.baidu.brain.LayoutIds.select_dialog_item_material;
    public static int selectDialogMultichoiceMaterialLayoutId =
            com.baidu.brain.LayoutIds.select_dialog_multichoice_material;
    public static int selectDialogSinglechoiceMaterialLayoutId =
            com.baidu.brain.LayoutIds.select_dialog_singlechoice_material;
    public static int supportSimpleSpinnerDropdownItemLayoutId =
            com.baidu.brain.LayoutIds.support_simple_spinner_dropdown_item;
    /**
     * download_notification_layout also drops its trailing _layout, giving
     * downloadNotificationLayoutId.
     */
    public static int downloadNotificationLayoutId = com.baidu.brain.LayoutIds.download_notification_layout;

    /**
     * The ck, mg and du groups keep the resource prefix as their first word, so ck_event_layout
     * gives ckEventLayoutId.
     */
    public static int ckEventLayoutId = com.baidu.brain.LayoutIds.ck_event_layout;
    /**
     * This field ends in Id rather than LayoutId, because ck_function_layout_three becomes
     * ckFunctionLayoutThreeId, so a search for the LayoutId suffix will not find it.
     */
    public static int ckFunctionLayoutThreeId = com.baidu.brain.LayoutIds.ck_function_layout_three;
    /**
     * ck_function_layout collapses to ckFunctionLayoutId, following the same trailing _layout
     * rule.
     */
    public static int ckFunctionLayoutId = com.baidu.brain.LayoutIds.ck_function_layout;
    
    /**
     * mg_func_layout keeps the short word func, so the field is mgFuncLayoutId, while the du group
     * below spells function out in full.
     */
    public static int mgEventLayoutId = com.baidu.brain.LayoutIds.mg_event_layout;
    public static int mgFuncLayoutId = com.baidu.brain.LayoutIds.mg_func_layout;
    
    /**
     * ck_genad_layout keeps genad as one word, giving ckGenadLayoutId.
     */
    public static int ckGenadLayoutId = com.baidu.brain.LayoutIds.ck_genad_layout;

    /**
     * The three du fields match the event, function and genad layouts of the ck group name for
     * name, and each is a single copy like the rest.
     */
    public static int duEventLayoutId = com.baidu.brain.LayoutIds.du_event_layout;
    public static int duFunctionLayoutId = com.baidu.brain.LayoutIds.du_function_layout;
    public static int duGenadLayoutId = com.baidu.brain.LayoutIds.du_genad_layout;
}
