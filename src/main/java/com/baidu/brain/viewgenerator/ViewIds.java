/*
 * Copies view id values from BrainIds into camel-case static int fields, so viewgenerator code can
 * refer to them by these local names. The class is final, holds only static fields and runs no
 * logic beyond the initializers, which execute once, in source order, when ViewIds is first used.
 * Entries run through action bar, menu, search and dialog ids, then ad, event and function ids
 * under the brain prefix, then ck genad and content view ids, and end with a run of single-word
 * names.
 */
package com.baidu.brain.viewgenerator;

import com.baidu.brain.BrainIds;

/**
 * View id constants.
 *
 */
public final class ViewIds {

    /**
     * Every field copies its value from BrainIds once, when ViewIds is first initialized. Later
     * changes to a BrainIds value are not seen here. The fields are not final, so any code can
     * reassign them, and they are not constant expressions, so they cannot be used as switch case
     * labels. A field name is the resource name in camel case plus an Id suffix, so
     * action_bar_activity_content becomes actionBarActivityContentId. Keep that pattern when
     * adding entries so a field can be found from its resource name.
     */
    public static int actionBarActivityContentId =
            BrainIds.action_bar_activity_content;
    /**
     * Each line is a plain copy with no fallback, so whatever int BrainIds holds at load time is
     * what callers read, and nothing here checks that two fields hold distinct values.
     */
    public static int actionBarContainerId = BrainIds.action_bar_container;
    public static int actionBarRootId = BrainIds.action_bar_root;
    public static int actionBarSpinnerId = BrainIds.action_bar_spinner;
    public static int actionBarSubtitleId = BrainIds.action_bar_subtitle;
    public static int actionBarTitleId = BrainIds.action_bar_title;
    public static int actionContextBarId = BrainIds.action_context_bar;
    public static int actionDividerId = BrainIds.action_divider;
    public static int actionMenuPresenterId = BrainIds.action_menu_presenter;
    public static int actionModeBarId = BrainIds.action_mode_bar;
    public static int actionModeBarStubId = BrainIds.action_mode_bar_stub;
    public static int actionModeCloseButtonId = BrainIds.action_mode_close_button;
    public static int activityChooserViewContentId =
            BrainIds.activity_chooser_view_content;
    /**
     * Resource names already in camel case keep their form and only gain Id, so alertTitle becomes
     * alertTitleId.
     */
    public static int alertTitleId = BrainIds.alertTitle;
    /**
     * Single-word names just take the suffix, so always becomes alwaysId, and the value is copied
     * whatever kind of id BrainIds holds under that name.
     */
    public static int alwaysId = BrainIds.always;
    public static int buttonPanelId = BrainIds.buttonPanel;
    public static int cancelActionId = BrainIds.cancel_action;
    public static int chronometerId = BrainIds.chronometer;
    public static int collapseActionViewId = BrainIds.collapseActionView;
    public static int contentPanelId = BrainIds.contentPanel;
    public static int customId = BrainIds.custom;
    public static int customPanelId = BrainIds.customPanel;
    public static int decorContentParentId = BrainIds.decor_content_parent;
    public static int defaultActivityButtonId = BrainIds.default_activity_button;
    public static int disableHomeId = BrainIds.disableHome;
    public static int editQueryId = BrainIds.edit_query;
    public static int endPadderId = BrainIds.end_padder;
    public static int expandActivitiesButtonId = BrainIds.expand_activities_button;
    public static int expandedMenuId = BrainIds.expanded_menu;
    public static int homeAsUpId = BrainIds.homeAsUp;
    public static int iconId = BrainIds.icon;
    public static int ifRoomId = BrainIds.ifRoom;
    public static int imageId = BrainIds.image;
    public static int infoId = BrainIds.info;
    /**
     * A digit stays in place, so line1 becomes line1Id.
     */
    public static int line1Id = BrainIds.line1;
    public static int line3Id = BrainIds.line3;
    public static int listModeId = BrainIds.listMode;
    public static int listItemId = BrainIds.list_item;
    public static int mediaActionsId = BrainIds.media_actions;
    public static int neverId = BrainIds.never;
    public static int parentPanelId = BrainIds.parentPanel;
    /**
     * Underscore-separated words are capitalized and joined, so progress_circular becomes
     * progressCircularId.
     */
    public static int progressCircularId = BrainIds.progress_circular;
    public static int progressHorizontalId = BrainIds.progress_horizontal;
    public static int radioId = BrainIds.radio;
    public static int scrollIndicatorDownId = BrainIds.scrollIndicatorDown;
    public static int scrollIndicatorUpId = BrainIds.scrollIndicatorUp;
    public static int scrollViewId = BrainIds.scrollView;
    /**
     * Abbreviations in the resource names are kept as words, so search_close_btn gives
     * searchCloseBtnId, not a name spelling out button.
     */
    public static int searchBadgeId = BrainIds.search_badge;
    public static int searchBarId = BrainIds.search_bar;
    public static int searchButtonId = BrainIds.search_button;
    public static int searchCloseBtnId = BrainIds.search_close_btn;
    public static int searchEditFrameId = BrainIds.search_edit_frame;
    public static int searchGoBtnId = BrainIds.search_go_btn;
    public static int searchMagIconId = BrainIds.search_mag_icon;
    public static int searchPlateId = BrainIds.search_plate;
    public static int searchSrcTextId = BrainIds.search_src_text;
    public static int searchVoiceBtnId = BrainIds.search_voice_btn;
    public static int selectDialogListviewId = BrainIds.select_dialog_listview;
    public static int shortcutId = BrainIds.shortcut;
    public static int spacerId = BrainIds.spacer;
    public static int splitActionBarId = BrainIds.split_action_bar;
    public static int submitAreaId = BrainIds.submit_area;
    public static int textSpacerNoButtonsId = BrainIds.textSpacerNoButtons;
    public static int titleId = BrainIds.title;
    public static int titleTemplateId = BrainIds.title_template;
    public static int topPanelId = BrainIds.topPanel;
    public static int wrapContentId = BrainIds.wrap_content;
    /**
     * action0 ends in a digit and takes the suffix directly, giving action0Id. It sits after
     * wrapContentId rather than with the other action names, so the list is not in alphabetical
     * order.
     */
    public static int action0Id = BrainIds.action0;
    public static int actionBarId = BrainIds.action_bar;
    public static int actionMenuDividerId = BrainIds.action_menu_divider;
    public static int appTitleId = BrainIds.app_title;
    public static int appDesId = BrainIds.app_des;
    public static int beginningId = BrainIds.beginning;
    /**
     * The brain ad group keeps btn, txt and img as words, so brain_ad_app_rate_bar_txt becomes
     * brainAdAppRateBarTxtId.
     */
    public static int brainAdIconId = BrainIds.brain_ad_icon;
    public static int brainAdAppTitleId = BrainIds.brain_ad_app_title;
    public static int brainAdAppDescriptionId = BrainIds.brain_ad_app_description;
    public static int brainAdDownloadBtnId = BrainIds.brain_ad_download_btn;
    public static int brainAdAppRateBarTxtId = BrainIds.brain_ad_app_rate_bar_txt;
    public static int brainAdAppRateImgId = BrainIds.brain_ad_app_rate_img;
    public static int brainAdDownloadContentId =
            BrainIds.brain_ad_download_content;
    /**
     * The function group takes the word fun from its resource names, so brain_fun_title gives
     * brainFunTitleId.
     */
    public static int brainFunDesId = BrainIds.brain_fun_des;
    public static int brainFunTitleId = BrainIds.brain_fun_title;
    public static int brainFunIconId = BrainIds.brain_fun_icon;
    /**
     * This field keeps the resource name's brian spelling from brian_ad_image, so it is found
     * under brian and not among the brainAd fields above.
     */
    public static int brianAdImageId = BrainIds.brian_ad_image;
    public static int brainEventImgId = BrainIds.brain_event_img;
	/**
	 * brain_event_img_default gives brainEventImgDefaultId. The event download entries that follow
	 * pair a content id and a button id, as the ad and fun download entries do.
	 */
	public static int brainEventImgDefaultId = BrainIds.brain_event_img_default;
	public static int brainEventDownloadContentId = 
			BrainIds.brain_event_download_content;
	public static int brainEventDownloadBtnId = 
			BrainIds.brain_event_download_btn;
    public static int brainFunDownloadBtnId = BrainIds.brain_fun_download_btn;
    public static int brainFunDownloadContentId =
            BrainIds.brain_fun_download_content;
    /**
     * brain_ck_fun_icon becomes brainCkFunIconId, with ck capitalized because it is a middle word.
     */
    public static int brainCkFunIconId = BrainIds.brain_ck_fun_icon;
    
    /**
     * In the mg group, brain_mg_ad_layout_one_root becomes brainMgAdLayoutOneRootId, where the
     * word one stays a word and is not turned into a digit.
     */
    public static int brainMgAdAppConId = BrainIds.brain_mg_ad_app_con;
    public static int brainMgAdAppContentId = BrainIds.brain_mg_ad_app_content;
    public static int brainMgAdAppDownloadId = BrainIds.brain_mg_ad_app_download;
    public static int brainMgAdLayoutOneRootId = BrainIds.brain_mg_ad_layout_one_root;
    
	public static int brainMgAdEventImgId = BrainIds.brain_mg_ad_event_img;
	public static int brainMgAdEventLayoutId = BrainIds.brain_mg_ad_event_layout;
    public static int brainCkEventActionLayoutId =
            BrainIds.brain_ck_event_action_layout;
    public static int brainCkEventDesLayoutId =
            BrainIds.brain_ck_event_des_layout;
    public static int brainCkEventDesViewId =
            BrainIds.brain_ck_event_des_view;
    /**
     * These resource names are written brain_cK_..., and the field names fold that to Ck, so
     * brain_cK_ad_app_action_btn becomes brainCkAdAppActionBtnId. A search by exact resource name
     * must allow for the upper-case K.
     */
    public static int brainCkAdAppActionBtnId =
            BrainIds.brain_cK_ad_app_action_btn;
    public static int brainCkAdAppActionLayoutId =
            BrainIds.brain_cK_ad_app_action_layout;
    /**
     * brain_ck_ad_des_layout has a lower-case ck, yet it maps to the same brainCk field prefix as
     * the cK entries around it.
     */
    public static int brainCkAdDesLayoutId =
            BrainIds.brain_ck_ad_des_layout;
    public static int brainCkAdAppDesCountId =
            BrainIds.brain_cK_ad_app_des_count;
    public static int brainCkAdAppDesWordId =
            BrainIds.brain_cK_ad_app_des_word;
    public static int brainCkAdAppTitleId =
            BrainIds.brain_cK_ad_app_title;
    /**
     * brain_ck_event_img becomes brainCkEventImgId, which is separate from brainEventImgId and
     * brainMgAdEventImgId because those copy different resource names.
     */
    public static int brainCkEventImgId =
            BrainIds.brain_ck_event_img;
    
    /**
     * The genad entries start with ck and have no brain word, so ck_genad_ad_title becomes
     * ckGenadAdTitleId.
     */
    public static int ckGenadAdDesId = BrainIds.ck_genad_ad_des;
    public static int ckGenadAdDownloadBtnId = BrainIds.ck_genad_ad_download_btn;
    public static int ckGenadAdIconId = BrainIds.ck_genad_ad_icon;
    public static int ckGenadAdImgId = BrainIds.ck_genad_ad_img;
    public static int ckGenadAdTitleId = BrainIds.ck_genad_ad_title;
    /**
     * content_view_text1 becomes contentViewText1Id, with the digit kept on the word text.
     */
    public static int contentViewImageId = BrainIds.content_view_image;
    public static int contentViewProgressId = BrainIds.content_view_progress;
    public static int contentViewText1Id = BrainIds.content_view_text1;
    /**
     * src_atop, src_in and src_over become srcAtopId, srcInId and srcOverId, and each is copied as
     * an int like every other entry.
     */
    public static int srcAtopId = BrainIds.src_atop;
    public static int srcInId = BrainIds.src_in;
    public static int srcOverId = BrainIds.src_over;
    public static int textId = BrainIds.text;
    public static int text2Id = BrainIds.text2;
    /**
     * status_bar_latest_event_content joins five words into statusBarLatestEventContentId.
     */
    public static int statusBarLatestEventContentId =
            BrainIds.status_bar_latest_event_content;
    public static int timeId = BrainIds.time;
    /**
     * The remaining fields are single words or existing camel-case names that only gain Id, as
     * showCustom becomes showCustomId.
     */
    public static int checkboxId = BrainIds.checkbox;
    public static int endId = BrainIds.end;
    public static int homeId = BrainIds.home;
    public static int multiplyId = BrainIds.multiply;
    public static int noneId = BrainIds.none;
    public static int normalId = BrainIds.normal;
    public static int screenId = BrainIds.screen;
    public static int showCustomId = BrainIds.showCustom;
    public static int showHomeId = BrainIds.showHome;
    public static int showTitleId = BrainIds.showTitle;
    public static int tabModeId = BrainIds.tabMode;
    public static int upId = BrainIds.up;
    public static int useLogoId = BrainIds.useLogo;
    public static int withTextId = BrainIds.withText;
    /**
     * No initializer here reads another ViewIds field, so a new entry can be added at any position
     * without changing the values of the others.
     */
    public static int middleId = BrainIds.middle;
}
