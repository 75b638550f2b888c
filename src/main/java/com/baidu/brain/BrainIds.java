/*
 * Copies R.id values into public static final int fields of the same names so other code can reach
 * them through BrainIds. Three fields take their value in the declaration; all others are blank
 * finals declared first and assigned once each in the static block, group by group in declaration
 * order. Each assignment reads the R.id entry of the same name, so a name absent from R.id stops
 * compilation, and the block runs once when the class is first initialized.
 */
package com.baidu.brain;

import com.baidu.privacy.R;

public final class BrainIds {

    /**
     * Initialized in its declaration, so this field is a compile-time constant, inlined into
     * callers, exactly when R.id.content_view_image is itself a constant; otherwise it is read
     * like the blank finals below.
     */
    public static final int content_view_image = R.id.content_view_image;

    /**
     * Same form as content_view_image, so whether it is inlined depends on how
     * R.id.content_view_text1 is declared.
     */
    public static final int content_view_text1 = R.id.content_view_text1;

    /**
     * Last of the three fields given a value where declared; the ones below have no initializer
     * and rely on the static block.
     */
    public static final int content_view_progress = R.id.content_view_progress;


    // R.id constants
    public static final int action0;
    /**
     * A blank final: the language never treats it as a constant, so it cannot be a switch case
     * label, each use loads the field, and the first read triggers class initialization, running
     * the static block.
     */
    public static final int action_bar; 
    public static final int action_bar_activity_content;
    public static final int action_bar_container; 
    public static final int action_bar_root; 
    public static final int action_bar_spinner; 
    public static final int action_bar_subtitle; 
    public static final int action_bar_title; 
    public static final int action_context_bar; 
    public static final int action_divider; 
    public static final int action_menu_divider; 
    public static final int action_menu_presenter; 
    public static final int action_mode_bar; 
    public static final int action_mode_bar_stub; 
    public static final int action_mode_close_button; 
    public static final int activity_chooser_view_content; 
    public static final int alertTitle; 
    public static final int app_des;
    public static final int app_title;
    /**
     * Every field in this list must get exactly one assignment in the static block; leaving one
     * out or assigning it twice is a compile error.
     */
    public static final int beginning; 
    public static final int brain_ad_app_description;
    public static final int brain_ad_app_rate_bar_txt;
    public static final int brain_ad_app_rate_img;
    public static final int brain_ad_app_title;
    public static final int brain_ad_download_btn;
    public static final int brain_ad_download_content;
    public static final int brain_ad_icon;

    /**
     * The brain_cK_ names, with capital K, are identifiers distinct from the brain_ck_ fields
     * below; each must match its R.id entry letter for letter.
     */
    public static final int brain_cK_ad_app_action_btn;
    public static final int brain_cK_ad_app_action_layout;
    public static final int brain_cK_ad_app_des_count;
    public static final int brain_cK_ad_app_des_word;
    public static final int brain_cK_ad_app_title;
    public static final int brain_ck_ad_des_layout;
    public static final int brain_ck_event_action_layout;
    public static final int brain_ck_event_des_layout;
    public static final int brain_ck_event_des_view;
    public static final int brain_ck_event_img;
    public static final int brain_ck_fun_icon;

    /**
     * The brain_event_ group is assigned together in the static block; the order there has no
     * effect, since each assignment reads only its own R.id entry.
     */
    public static final int brain_event_download_btn;
    public static final int brain_event_download_content;
    public static final int brain_event_img;
    public static final int brain_event_img_default ;

    /**
     * The brain_fun_ fields pair with the brain_fun_ assignments; renaming one here means renaming
     * it there as well, or the block no longer compiles.
     */
    public static final int brain_fun_des;
    public static final int brain_fun_download_btn;
    public static final int brain_fun_download_content;
    public static final int brain_fun_icon;
    public static final int brain_fun_title;

    /**
     * The brain_mg_ad_ fields follow the same rule: public, final and without a value until the
     * static block assigns it.
     */
    public static final int brain_mg_ad_app_con;
    public static final int brain_mg_ad_app_content;
    public static final int brain_mg_ad_app_download;
    public static final int brain_mg_ad_event_img;
    public static final int brain_mg_ad_event_layout;
    public static final int brain_mg_ad_layout_one_root;

    /**
     * From here the list mixes brain-specific names with generic ones such as buttonPanel and
     * checkbox; each still copies the R.id entry of the same name.
     */
    public static final int brian_ad_image; 
    public static final int buttonPanel; 
    public static final int cancel_action; 
    public static final int checkbox; 
    public static final int chronometer; 
    /**
     * The ck_genad_ad_ group is assigned as a unit in the static block, in this order.
     */
    public static final int ck_genad_ad_des;
    public static final int ck_genad_ad_download_btn;
    public static final int ck_genad_ad_icon;
    public static final int ck_genad_ad_img;
    public static final int ck_genad_ad_title;

    /**
     * These keep the exact R.id spelling, camelCase included, as every field in this class does.
     */
    public static final int collapseActionView; 
    public static final int contentPanel; 
    public static final int custom; 
    public static final int customPanel; 
    public static final int decor_content_parent; 
    public static final int default_activity_button; 
    public static final int edit_query; 
    public static final int end; 
    public static final int end_padder; 
    public static final int expand_activities_button; 
    public static final int expanded_menu; 
    public static final int icon; 
    public static final int image;
	/**
	 * info through submit_area are blank finals assigned in one tab-indented run of the static
	 * block.
	 */
	public static final int info;
	public static final int line1; 
	public static final int line3; 
	public static final int list_item; 
	public static final int media_actions; 
	public static final int middle; 
	public static final int parentPanel; 
	public static final int progress_circular; 
	public static final int progress_horizontal; 
	public static final int radio; 
	public static final int screen; 
	public static final int scrollIndicatorDown; 
	public static final int scrollIndicatorUp; 
	public static final int scrollView; 
	public static final int search_badge; 
	public static final int search_bar; 
	public static final int search_button; 
	public static final int search_close_btn; 
	public static final int search_edit_frame; 
	public static final int search_go_btn; 
	public static final int search_mag_icon; 
	public static final int search_plate; 
	public static final int search_src_text; 
	public static final int search_voice_btn; 
	public static final int select_dialog_listview; 
	public static final int shortcut; 
	public static final int spacer; 
	public static final int split_action_bar; 
	public static final int src_atop; 
	public static final int src_in; 
	public static final int src_over; 
	public static final int status_bar_latest_event_content; 
	public static final int submit_area; 


	/**
	 * text through wrap_content are assigned together just before the trailing group.
	 */
	public static final int text;
	public static final int text2; 
	public static final int textSpacerNoButtons; 
	public static final int time;
	public static final int title;
	public static final int title_template; 
	public static final int topPanel; 
	public static final int up; 
	public static final int withText; 
	public static final int wrap_content; 

    /**
     * The fields from always to useLogo are declared after the main list and assigned at the end
     * of the static block; a field added anywhere needs its assignment added to the block too.
     */
    public static final int always;
    
    public static final int ifRoom;
    public static final int never;
    public static final int none;
    public static final int normal;
    public static final int listMode;
    public static final int tabMode;

    /**
     * homeAsUp through useLogo follow the same rule, one assignment each in the final group of the
     * static block.
     */
    public static final int homeAsUp;
    public static final int showTitle;
    public static final int disableHome;
    public static final int home;
    public static final int multiply;
    public static final int showCustom;
    public static final int showHome;
    public static final int useLogo;
    
    static {

        // Runs once, when BrainIds is first initialized; the R.id values are read then and stay
        // fixed for the life of the class.
        action0 = R.id.action0;
        action_bar = R.id.action_bar;
        action_bar_activity_content = R.id.action_bar_activity_content;

        // Each line reads the R.id entry whose name equals the field on its left; a mismatched
        // pair would still compile and store another id, so both sides change together.
        action_bar_container = R.id.action_bar_container;
        action_bar_root = R.id.action_bar_root;
        action_bar_spinner = R.id.action_bar_spinner;
        action_bar_subtitle = R.id.action_bar_subtitle;
        action_bar_title = R.id.action_bar_title;
        action_context_bar = R.id.action_context_bar;
        action_divider = R.id.action_divider;
        action_menu_divider = R.id.action_menu_divider;
        action_menu_presenter = R.id.action_menu_presenter;

        action_mode_bar = R.id.action_mode_bar;
        action_mode_bar_stub = R.id.action_mode_bar_stub;
        action_mode_close_button = R.id.action_mode_close_button;
        activity_chooser_view_content = R.id.activity_chooser_view_content;
        alertTitle = R.id.alertTitle;
        app_des = R.id.app_des;
        app_title = R.id.app_title;
        beginning = R.id.beginning;
        brain_ad_app_description = R.id.brain_ad_app_description;
        brain_ad_app_rate_bar_txt = R.id.brain_ad_app_rate_bar_txt;
        brain_ad_app_rate_img = R.id.brain_ad_app_rate_img;
        brain_ad_app_title = R.id.brain_ad_app_title;
        brain_ad_download_btn = R.id.brain_ad_download_btn;
        brain_ad_download_content = R.id.brain_ad_download_content;
        brain_ad_icon = R.id.brain_ad_icon;
        // Assignments may come in any order, but reading a blank final in this block before its
        // assignment is a compile error, and no line here reads another field.
        brain_cK_ad_app_action_btn = R.id.brain_cK_ad_app_action_btn;

        brain_cK_ad_app_action_layout = R.id.brain_cK_ad_app_action_layout;
        brain_cK_ad_app_des_count = R.id.brain_cK_ad_app_des_count;
        brain_cK_ad_app_des_word = R.id.brain_cK_ad_app_des_word;
        brain_cK_ad_app_title = R.id.brain_cK_ad_app_title;

        // The lowercase brain_ck_ group; its R.id entries are separate from the brain_cK_ ones
        // above.
        brain_ck_ad_des_layout = R.id.brain_ck_ad_des_layout;
        brain_ck_event_action_layout = R.id.brain_ck_event_action_layout;
        brain_ck_event_des_layout = R.id.brain_ck_event_des_layout;
        brain_ck_event_des_view = R.id.brain_ck_event_des_view;
        brain_ck_event_img = R.id.brain_ck_event_img;
        brain_ck_fun_icon= R.id.brain_ck_fun_icon;

        // Four brain_event_ assignments matching the four declarations.
        brain_event_download_btn = R.id.brain_event_download_btn;
        brain_event_download_content = R.id.brain_event_download_content;
        brain_event_img = R.id.brain_event_img;
        brain_event_img_default = R.id.brain_event_img_default;

        // Five brain_fun_ assignments, one per declared brain_fun_ field.
        brain_fun_des = R.id.brain_fun_des;
        brain_fun_download_btn = R.id.brain_fun_download_btn;
        brain_fun_download_content = R.id.brain_fun_download_content;
        brain_fun_icon = R.id.brain_fun_icon;
        brain_fun_title = R.id.brain_fun_title;

        // Six brain_mg_ad_ assignments matching the six declarations.
        brain_mg_ad_app_con = R.id.brain_mg_ad_app_con;
        brain_mg_ad_app_content = R.id.brain_mg_ad_app_content;
        brain_mg_ad_app_download= R.id.brain_mg_ad_app_download;
        brain_mg_ad_event_img = R.id.brain_mg_ad_event_img;
        brain_mg_ad_event_layout = R.id.brain_mg_ad_event_layout;
        brain_mg_ad_layout_one_root = R.id.brain_mg_ad_layout_one_root;

        // Starts the run from brian_ad_image through chronometer, in declaration order.
        brian_ad_image = R.id.brian_ad_image;
        buttonPanel = R.id.buttonPanel;
        cancel_action = R.id.cancel_action;
        checkbox = R.id.checkbox;
        chronometer = R.id.chronometer;

        // Five ck_genad_ad_ assignments: des, download_btn, icon, img and title.
        ck_genad_ad_des = R.id.ck_genad_ad_des;
        ck_genad_ad_download_btn = R.id.ck_genad_ad_download_btn;
        ck_genad_ad_icon = R.id.ck_genad_ad_icon;
        ck_genad_ad_img = R.id.ck_genad_ad_img;
        ck_genad_ad_title = R.id.ck_genad_ad_title;


        // collapseActionView through edit_query, in declaration order.
        collapseActionView = R.id.collapseActionView;
        contentPanel = R.id.contentPanel;
        custom = R.id.custom;
        customPanel = R.id.customPanel;

        decor_content_parent = R.id.decor_content_parent;
        default_activity_button = R.id.default_activity_button;
        edit_query = R.id.edit_query;

        end = R.id.end;

        end_padder = R.id.end_padder;
        expand_activities_button = R.id.expand_activities_button;
        expanded_menu = R.id.expanded_menu;
        icon = R.id.icon;
        image = R.id.image;
		// The tab-indented run from info to submit_area mirrors the tab-indented declarations.
		info = R.id.info;
		line1 = R.id.line1;
		line3 = R.id.line3;
		list_item = R.id.list_item;
		media_actions = R.id.media_actions;
		middle = R.id.middle;
		parentPanel = R.id.parentPanel;
		progress_circular = R.id.progress_circular;
		progress_horizontal = R.id.progress_horizontal;
		radio = R.id.radio;
		screen = R.id.screen;
		scrollIndicatorDown = R.id.scrollIndicatorDown;
		scrollIndicatorUp = R.id.scrollIndicatorUp;
		scrollView = R.id.scrollView;
		search_badge = R.id.search_badge;
		search_bar = R.id.search_bar;
		search_button = R.id.search_button;
		search_close_btn = R.id.search_close_btn;
		search_edit_frame = R.id.search_edit_frame;
		search_go_btn = R.id.search_go_btn;
		search_mag_icon = R.id.search_mag_icon;
		search_plate = R.id.search_plate;
		search_src_text = R.id.search_src_text;
		search_voice_btn = R.id.search_voice_btn;
		select_dialog_listview = R.id.select_dialog_listview;
		shortcut = R.id.shortcut;
		spacer = R.id.spacer;
		split_action_bar = R.id.split_action_bar;
		src_atop = R.id.src_atop;
		src_in = R.id.src_in;
		src_over = R.id.src_over;
		status_bar_latest_event_content = R.id.status_bar_latest_event_content;
		submit_area = R.id.submit_area;

		// text through wrap_content; after these only the trailing group from always to useLogo
		// remains.
		text = R.id.text;
		text2 = R.id.text2;
		textSpacerNoButtons = R.id.textSpacerNoButtons;
		time = R.id.time;
		title = R.id.title;
		title_template = R.id.title_template;
		topPanel = R.id.topPanel;
		up = R.id.up;
		withText = R.id.withText;
		wrap_content = R.id.wrap_content;

        // The trailing group: fifteen assignments, one for each field from always to useLogo.
        always = R.id.always;
        
        ifRoom = R.id.ifRoom;
        never = R.id.never;
        none = R.id.none;

        normal = R.id.normal;
        listMode = R.id.listMode;
        tabMode = R.id.tabMode;

        // Eight assignments close the block; a new blank final needs its own line somewhere in it.
        homeAsUp = R.id.homeAsUp;
        showTitle = R.id.showTitle;
        disableHome = R.id.disableHome;
        home = R.id.home;
        multiply = R.id.multiply;
        showCustom = R.id.showCustom;
        showHome = R.id.showHome;
        useLogo = R.id.useLogo;
    }
}
