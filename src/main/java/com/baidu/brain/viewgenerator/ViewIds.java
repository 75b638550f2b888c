package com.baidu.brain.viewgenerator;

import com.baidu.brain.ResourceIds;

/**
 * View id constants.
 *
 */
public final class ViewIds {

    /**
     * Every field copies its value from ResourceIds once, when ViewIds is first initialized. Later
     * changes to a ResourceIds value are not seen here. The fields are not final, so any code can
     * reassign them, and they are not constant expressions, so they cannot be used as switch case
     * labels. A field name is the resource name in camel case plus an Id suffix, so
     * action_bar_activity_content becomes actionBarActivityContentId. Keep that pattern when
     * adding entries so a field can be found from its resource name.
     */
    public static int actionBarActivityContentId =
            ResourceIds.action_bar_activity_content;
    public static int actionBarContainerId = ResourceIds.action_bar_container;
    public static int actionBarRootId = ResourceIds.action_bar_root;
    public static int actionBarSpinnerId = ResourceIds.action_bar_spinner;
    public static int actionBarSubtitleId = ResourceIds.action_bar_subtitle;
    public static int actionBarTitleId = ResourceIds.action_bar_title;
    public static int actionContextBarId = ResourceIds.action_context_bar;
    public static int actionDividerId = ResourceIds.action_divider;
    public static int actionMenuPresenterId = ResourceIds.action_menu_presenter;
    public static int actionModeBarId = ResourceIds.action_mode_bar;
    public static int actionModeBarStubId = ResourceIds.action_mode_bar_stub;
    public static int actionModeCloseButtonId = ResourceIds.action_mode_close_button;
    public static int activityChooserViewContentId =
            ResourceIds.activity_chooser_view_content;
    public static int alertTitleId = ResourceIds.alertTitle;
    public static int alwaysId = ResourceIds.always;
    public static int buttonPanelId = ResourceIds.buttonPanel;
    public static int cancelActionId = ResourceIds.cancel_action;
    public static int chronometerId = ResourceIds.chronometer;
    public static int collapseActionViewId = ResourceIds.collapseActionView;
    public static int contentPanelId = ResourceIds.contentPanel;
    public static int customId = ResourceIds.custom;
    public static int customPanelId = ResourceIds.customPanel;
    public static int decorContentParentId = ResourceIds.decor_content_parent;
    public static int defaultActivityButtonId = ResourceIds.default_activity_button;
    public static int disableHomeId = ResourceIds.disableHome;
    public static int editQueryId = ResourceIds.edit_query;
    public static int endPadderId = ResourceIds.end_padder;
    public static int expandActivitiesButtonId = ResourceIds.expand_activities_button;
    public static int expandedMenuId = ResourceIds.expanded_menu;
    public static int homeAsUpId = ResourceIds.homeAsUp;
    public static int iconId = ResourceIds.icon;
    public static int ifRoomId = ResourceIds.ifRoom;
    public static int imageId = ResourceIds.image;
    public static int infoId = ResourceIds.info;
    /**
     * Only line1 and line3 are mapped here; there is no line2 entry.
     */
    public static int line1Id = ResourceIds.line1;
    public static int line3Id = ResourceIds.line3;
    public static int listModeId = ResourceIds.listMode;
    public static int listItemId = ResourceIds.list_item;
    public static int mediaActionsId = ResourceIds.media_actions;
    public static int neverId = ResourceIds.never;
    public static int parentPanelId = ResourceIds.parentPanel;
    public static int progressCircularId = ResourceIds.progress_circular;
    public static int progressHorizontalId = ResourceIds.progress_horizontal;
    public static int radioId = ResourceIds.radio;
    public static int scrollIndicatorDownId = ResourceIds.scrollIndicatorDown;
    public static int scrollIndicatorUpId = ResourceIds.scrollIndicatorUp;
    public static int scrollViewId = ResourceIds.scrollView;
    public static int searchBadgeId = ResourceIds.search_badge;
    public static int searchBarId = ResourceIds.search_bar;
    public static int searchButtonId = ResourceIds.search_button;
    public static int searchCloseBtnId = ResourceIds.search_close_btn;
    public static int searchEditFrameId = ResourceIds.search_edit_frame;
    public static int searchGoBtnId = ResourceIds.search_go_btn;
    public static int searchMagIconId = ResourceIds.search_mag_icon;
    public static int searchPlateId = ResourceIds.search_plate;
    public static int searchSrcTextId = ResourceIds.search_src_text;
    public static int searchVoiceBtnId = ResourceIds.search_voice_btn;
    public static int selectDialogListviewId = ResourceIds.select_dialog_listview;
    public static int shortcutId = ResourceIds.shortcut;
    public static int spacerId = ResourceIds.spacer;
    public static int splitActionBarId = ResourceIds.split_action_bar;
    public static int submitAreaId = ResourceIds.submit_area;
    public static int textSpacerNoButtonsId = ResourceIds.textSpacerNoButtons;
    public static int titleId = ResourceIds.title;
    public static int titleTemplateId = ResourceIds.title_template;
    public static int topPanelId = ResourceIds.topPanel;
    public static int wrapContentId = ResourceIds.wrap_content;
    public static int action0Id = ResourceIds.action0;
    public static int actionBarId = ResourceIds.action_bar;
    public static int actionMenuDividerId = ResourceIds.action_menu_divider;
    public static int appTitleId = ResourceIds.app_title;
    public static int appDesId = ResourceIds.app_des;
    public static int beginningId = ResourceIds.beginning;
    /**
     * Underscores are dropped but every word is kept, so brain_ad_app_rate_bar_txt becomes
     * brainAdAppRateBarTxtId.
     */
    public static int brainAdIconId = ResourceIds.brain_ad_icon;
    public static int brainAdAppTitleId = ResourceIds.brain_ad_app_title;
    public static int brainAdAppDescriptionId = ResourceIds.brain_ad_app_description;
    public static int brainAdDownloadBtnId = ResourceIds.brain_ad_download_btn;
    public static int brainAdAppRateBarTxtId = ResourceIds.brain_ad_app_rate_bar_txt;
    public static int brainAdAppRateImgId = ResourceIds.brain_ad_app_rate_img;
    public static int brainAdDownloadContentId =
            ResourceIds.brain_ad_download_content;
    public static int brainFunDesId = ResourceIds.brain_fun_des;
    public static int brainFunTitleId = ResourceIds.brain_fun_title;
    public static int brainFunIconId = ResourceIds.brain_fun_icon;
    /**
     * The field keeps the brian spelling of its resource name, so a search by either name finds
     * it.
     */
    public static int brianAdImageId = ResourceIds.brian_ad_image;
    public static int brainEventImgId = ResourceIds.brain_event_img;
	public static int brainEventImgDefaultId = ResourceIds.brain_event_img_default;
	public static int brainEventDownloadContentId = 
			ResourceIds.brain_event_download_content;
	public static int brainEventDownloadBtnId = 
			ResourceIds.brain_event_download_btn;
    public static int brainFunDownloadBtnId = ResourceIds.brain_fun_download_btn;
    public static int brainFunDownloadContentId =
            ResourceIds.brain_fun_download_content;
    public static int brainCkFunIconId = ResourceIds.brain_ck_fun_icon;
    
    /**
     * The Mg entries map resources whose names carry an mg segment.
     */
    public static int brainMgAdAppConId = ResourceIds.brain_mg_ad_app_con;
    public static int brainMgAdAppContentId = ResourceIds.brain_mg_ad_app_content;
    public static int brainMgAdAppDownloadId = ResourceIds.brain_mg_ad_app_download;
    public static int brainMgAdLayoutOneRootId = ResourceIds.brain_mg_ad_layout_one_root;
    
	public static int brainMgAdEventImgId = ResourceIds.brain_mg_ad_event_img;
	public static int brainMgAdEventLayoutId = ResourceIds.brain_mg_ad_event_layout;
    public static int brainCkEventActionLayoutId =
            ResourceIds.brain_ck_event_action_layout;
    public static int brainCkEventDesLayoutId =
            ResourceIds.brain_ck_event_des_layout;
    public static int brainCkEventDesViewId =
            ResourceIds.brain_ck_event_des_view;
    /**
     * This resource name and the four others marked brain_cK below use a capital K, while every
     * field name uses a lowercase k. The ResourceIds side must keep the capital K exactly as
     * written.
     */
    public static int brainCkAdAppActionBtnId =
            ResourceIds.brain_cK_ad_app_action_btn;
    public static int brainCkAdAppActionLayoutId =
            ResourceIds.brain_cK_ad_app_action_layout;
    /**
     * Unlike its neighbours, this resource name uses a lowercase ck: brain_ck_ad_des_layout.
     */
    public static int brainCkAdDesLayoutId =
            ResourceIds.brain_ck_ad_des_layout;
    public static int brainCkAdAppDesCountId =
            ResourceIds.brain_cK_ad_app_des_count;
    public static int brainCkAdAppDesWordId =
            ResourceIds.brain_cK_ad_app_des_word;
    public static int brainCkAdAppTitleId =
            ResourceIds.brain_cK_ad_app_title;
    public static int brainCkEventImgId =
            ResourceIds.brain_ck_event_img;
    
    /**
     * Genad stays one word in the field names, matching the ck_genad resource names.
     */
    public static int ckGenadAdDesId = ResourceIds.ck_genad_ad_des;
    public static int ckGenadAdDownloadBtnId = ResourceIds.ck_genad_ad_download_btn;
    public static int ckGenadAdIconId = ResourceIds.ck_genad_ad_icon;
    public static int ckGenadAdImgId = ResourceIds.ck_genad_ad_img;
    public static int ckGenadAdTitleId = ResourceIds.ck_genad_ad_title;
    public static int contentViewImageId = ResourceIds.content_view_image;
    public static int contentViewProgressId = ResourceIds.content_view_progress;
    public static int contentViewText1Id = ResourceIds.content_view_text1;
    public static int srcAtopId = ResourceIds.src_atop;
    public static int srcInId = ResourceIds.src_in;
    public static int srcOverId = ResourceIds.src_over;
    public static int textId = ResourceIds.text;
    public static int text2Id = ResourceIds.text2;
    public static int statusBarLatestEventContentId =
            ResourceIds.status_bar_latest_event_content;
    public static int timeId = ResourceIds.time;
    public static int checkboxId = ResourceIds.checkbox;
    public static int endId = ResourceIds.end;
    public static int homeId = ResourceIds.home;
    public static int multiplyId = ResourceIds.multiply;
    public static int noneId = ResourceIds.none;
    public static int normalId = ResourceIds.normal;
    public static int screenId = ResourceIds.screen;
    public static int showCustomId = ResourceIds.showCustom;
    public static int showHomeId = ResourceIds.showHome;
    public static int showTitleId = ResourceIds.showTitle;
    public static int tabModeId = ResourceIds.tabMode;
    public static int upId = ResourceIds.up;
    public static int useLogoId = ResourceIds.useLogo;
    public static int withTextId = ResourceIds.withText;
    public static int middleId = ResourceIds.middle;
}
