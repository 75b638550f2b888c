/*
 * Shows the privacy-call contact list inside PrivacyCallMainActivity and switches it between a
 * normal browsing mode and a multi-select delete mode. Contacts come from the PrivacyCallManager,
 * are wrapped in ContactState rows, given section letters and sort keys, sorted, and bound to a
 * ContactsAdapter2. Adapter events, manager callbacks and some of this fragment's own actions
 * arrive as numbered messages on handler and are dispatched by onMessage; navigation requests go
 * to the activity's main handler instead. A custom action bar built from switchers reflects the
 * current mode. An ACS tip overlay with an arrow is shown once when the arguments or a first-add
 * setting ask for it.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseDialogFragment2;
import com.baidu.privacy.common.customview.RotateImageView;
import com.baidu.privacy.common.thrview.badgeview.BadgeView;
import com.baidu.privacy.common.thrview.floatactionbutton.FloatingActionButton;
import com.baidu.privacy.common.thrview.floatactionbutton.FloatingActionsMenu;
import com.baidu.privacy.common.thrview.snackbar.SnackbarBuilder;
import com.baidu.privacy.common.thrview.snackbar.SnackbarCallback;
import com.baidu.privacy.common.thrview.sortlistview.CharacterParser;
import com.baidu.privacy.common.thrview.sortlistview.PinyinComparator;
import com.baidu.privacy.common.thrview.swipelistview.ScreenUtils;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.privacycall.phone.CallLogContactProvider;
import com.baidu.privacy.module.privacycall.info.ContactItem;
import com.baidu.privacy.module.privacycall.manager.ContactState;
import com.baidu.privacy.module.privacycall.manager.PrivacyCallManager;
import com.baidu.privacy.module.privacycall.view.activity.PrivacyCallMainActivity;
import com.baidu.privacy.module.privacycall.view.adapter.ContactsAdapter2;
import com.baidu.privacy.module.privacycall.service.CallLogView;
import com.baidu.privacy.ui.AppHelper;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.DensityUtil;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.WeakHandler;
import com.baidu.security.datareport.DataReporter;

import java.lang.reflect.Field;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The hosting activity must be a PrivacyCallMainActivity, which initData casts to, and a
 * PanelVisibilityCallback, which onAttach casts to; any other host fails with a
 * ClassCastException.
 */
public class ContactsFragment extends BaseDialogFragment2 implements View.OnClickListener, SnackbarCallback,
                                                                     MessageListener, CallLogView, Refreshable {
    private View rootView = null;
    /**
     * Manager shared through AppMain; it owns the contact data and the set of contacts marked for
     * deletion, so this fragment only keeps view state.
     */
    private PrivacyCallManager presenter = AppMain.getComponents().privacyCall;
    /**
     * Rows shown by the adapter; loadContacts clears and refills this same list object rather than
     * replacing it.
     */
    List<ContactState> contactList = new ArrayList<ContactState>();
    /**
     * 联系人列表
     */
    private ListView contactsListView = null;

    /**
     * Receives the numbered messages handled in onMessage; it is handed to the adapter, and its
     * pending messages are dropped in onDestroy.
     */
    public WeakHandler handler = new WeakHandler(this);
    /**
     * 主页的Handler，向其发送消息，以便主页处理
     */
    WeakHandler mainHandler = null;
    /**
     * 删除按钮，非正常模式下出现
     */
    private Button removeButton = null;
    /**
     * 标示是正常模式还是多选模式，true表示正常模式，false表示多选模式
     */
    public boolean normalMode = true;
    /**
     * 标示是否全是选择或全不选中
     */
    private boolean allSelected = false;
    /**
     * actionbar中辅助按钮2的资源ID
     */
    private int aidTwoResId = -1;
    /**
     * actionbar中辅助按钮1的资源ID
     */
    private int aidOneResId = -1;
    /**
     * actionbar中图标的资源ID
     */
    private int iconResId = -1;
    /**
     * actionbar中标题索引
     */
    private int titleIndex = -1;
    /**
     * actionbar中的标题切换器
     */
    private TextSwitcher titleSwitcher;
    /**
     * actionbar中的辅助图标切换器1
     */
    private ImageSwitcher aidOneSwitcher;
    /**
     * actionbar中的辅助图标切换器2
     */
    private ImageSwitcher aidTwoSwitcher;
    /**
     * actionbar中的图标切换器
     */
    private ImageSwitcher actionIconSwitcher;
    private boolean pendingFlag = false;
    LinearLayout filterLayout = null;
    /**
     * ACS提示界面的根布局
     */
    private LinearLayout acsRoot = null;
    private int spareIntA = -1;
    private int spareIntB = -1;
    private long creationTime = System.currentTimeMillis();
    /**
     * ACS提示界面的箭头
     */
    private RotateImageView arrowIcon = null;
    /**
     * 通话记录按钮上的角标
     */
    private BadgeView badgeView = null;
    /**
     * ACS提示界面的文字
     */
    private TextView acsHint = null;
    /**
     * ACS提示界面的文字
     */
    private TextView acsText = null;
    /**
     * ACS提示界面的文字
     */
    private TextView acsText4 = null;
    /**
     * 需要显示ACS提示浮层标志
     */

    private boolean needShowAcsTip = false;

    FloatingActionButton fabManual;
    private FloatingActionButton fabFromCallLogs;
    private FloatingActionButton fabFromContacts;

    private FloatingActionsMenu floatingMenu;
    private LinearLayout contactsBottomBar;

    private ImageView acsPoint;

    private ContactsAdapter2 adapter;

    /** 是否获取到提示文字的位置信息 */
    boolean hasLocation = false;

    boolean spareFlag = false;
    private CharacterParser sortHelper = CharacterParser.getInstance();
    private PinyinComparator contactComparator = new PinyinComparator();

    /**
     * Whether the fragment is resumed; clicks are ignored otherwise
     */
    private boolean resumed = true;

    /**
     * Set again when request code 2 returns in onActivityResult.
     */
    public boolean needRefresh = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Logger.verbose(tag, "void onActivityResult(int requestCode, int resultCode, Intent data). requestCode : "
                + requestCode + " resultCode : " + resultCode + " data : " + data);

        // Request 1 may turn on the ACS tip, request 2 only raises needRefresh, and any other code
        // is ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The tip is shown only the first time a contact is added with a successful
                    // result; writing "FALSE" keeps later adds from showing it again.
                    if (AppSettings.getInstance().getSetting(getActivity(),
                            "ISFIRSTADDCONTACTWITHREMINDERPROPERTY").equals("TRUE")) {
                        needShowAcsTip = true;
                        acsRoot.setVisibility(needShowAcsTip ? View.VISIBLE : View.INVISIBLE);
                        AppSettings.getInstance().saveSetting(getActivity(),
                                "ISFIRSTADDCONTACTWITHREMINDERPROPERTY",
                                "FALSE");
                    }
                }
                break;
            case 2:
                needRefresh = true;
                break;
            default:
                break;
        }
    }

    /**
     * Host activity seen through the PanelVisibilityCallback interface; assigned in onAttach.
     */
    PanelVisibilityCallback listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 保证该fragment所在的父类activity实现了Listener这个接口，否则抛出异常
        try {
            // The cast doubles as a check that the host implements the callback, and the rethrown
            // exception names the activity.
            listener = (PanelVisibilityCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view kept from an earlier call may still sit in its old parent, so it is detached
        // before the new layout is inflated.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
        } catch (InflateException e) {
        }

        // Clearing the cached ids forces updateActionBar to set every icon and the title on the
        // freshly inflated switchers, since a cached id would otherwise skip that step.
        aidTwoResId = -1;
        aidOneResId = -1;
        iconResId = -1;
        titleIndex = -1;
        // Order matters: initViews creates the list view and badgeView, initContactList needs the
        // list view to create the adapter, and enterNormalMode needs both the adapter and
        // badgeView.
        initViews();
        initContactList();
        enterNormalMode();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the manager stops calling this fragment once
        // it is destroyed.
        presenter.unregisterPrivacyCallListener(this);
        // A null token removes every pending callback and message, so no queued code reaches
        // onMessage after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        presenter.registerPrivacyCallListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes onClick ignore clicks until onResume sets the flag again.
        resumed = false;
        Logger.verbose(tag, "On Pause");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.verbose(tag, "On onHiddenChanged");
    }

    private void initData() {
        // Requires arguments containing KEY_NEED_SHOW_ACSF; a missing key reads as false, and
        // missing arguments throw.
        needShowAcsTip = getArguments().getBoolean("KEY_NEED_SHOW_ACSF");
        // Runs from onCreate, after onAttach, so getActivity is already set; its handler receives
        // the navigation messages sent from onClick and onMessage.
        mainHandler = ((PrivacyCallMainActivity) getActivity()).getMessageHandler();
        Logger.verbose(tag,
                "The PrivacyCallPresenter is " + presenter + ". The mainUiHandler is " + mainHandler);
    }

    @Override
    public void onResume() {

        super.onResume();
        resumed = true;
        // The arrow is positioned before the overlay is shown, and the flag is cleared afterwards
        // so the tip appears at most once per request.
        if (needShowAcsTip) {
            positionAcsArrow();
        }
        acsRoot.setVisibility(needShowAcsTip ? View.VISIBLE : View.INVISIBLE);
        if (needShowAcsTip) {
            needShowAcsTip = false;
        }

        // A value other than -1 is shown once in a snackbar as the count of added contacts and
        // then reset to -1. If there are no call logs, or call logs of the added numbers were counted,
        // the write-call-log permission dialog is posted (code 7) and the count is reset to 0.
        if (presenter.getAddedCount() != -1) {
            String s = presenter.getAddedCount() + getActivity().getString(R.string.addcontacts);
            new SnackbarBuilder(getActivity()).setText(s).setBackgroundColor(R.color.sb__snack_bkgnd)
                                              .setDuration((short) 2000).setSwipeToDismiss(true)
                                              .setCallback(this).show();

            // Resetting the count to -1 keeps the snackbar from appearing again on the next
            // resume.
            presenter.setAddedCount(-1);

            // For example, with call logs present and an added call log count of 0 nothing more
            // happens; with no call logs, or a count of 2, message 7 posts the dialog and the
            // count is reset to 0.
            if (!CallLogContactProvider.getInstance(getActivity()).hasCallLogs()
                || presenter.getAddedCallLogCount() > 0) {
                handler.sendEmptyMessage(7);
                presenter.setAddedCallLogCount(0L);
            }
        }

        Logger.verbose(tag, "On Resume");
    }

    private void initViews() {

        contactsListView = (ListView) rootView.findViewById(R.id.contacts_lv);
        // The empty view is shown by the ListView whenever the adapter holds no rows.
        contactsListView.setEmptyView(rootView.findViewById(R.id.contacts_emptyView));
        removeButton = (Button) rootView.findViewById(R.id.contacts_remove_bt);
        removeButton.setOnClickListener(this);
        floatingMenu = (FloatingActionsMenu) rootView.findViewById(R.id.contacts_fam);
        fabManual = (FloatingActionButton) rootView.findViewById(R.id.fab_manual);
        fabFromCallLogs = (FloatingActionButton) rootView.findViewById(R.id.fab_fromcalllogs);
        fabFromContacts = (FloatingActionButton) rootView.findViewById(R.id.fab_fromcontacs);
        contactsBottomBar = (LinearLayout) rootView.findViewById(R.id.contacts_ll2);
        // The layout listeners registered here and on acsText run after layout, when view sizes
        // and positions can be measured.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new AddContactsGuideListener(this));

        fabManual.setOnClickListener(this);
        fabFromCallLogs.setOnClickListener(this);
        fabFromContacts.setOnClickListener(this);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.contacts_filter);
        filterLayout.setOnClickListener(this);
        // Listens for the floating menu opening and closing; the behaviour lives in
        // FloatButtonListener.
        floatingMenu.setOnFloatingActionsMenuUpdateListener(new FloatButtonListener(this));

        acsRoot = (LinearLayout) rootView.findViewById(R.id.acs_root);
        acsRoot.setOnClickListener(this);
        arrowIcon = (RotateImageView) rootView.findViewById(R.id.acs_arrow);
        acsHint = (TextView) rootView.findViewById(R.id.acs_hint);
        acsText = (TextView) rootView.findViewById(R.id.acs_text3_1);
        acsText.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
        acsText4 = (TextView) rootView.findViewById(R.id.acs_text4);
        acsPoint = (ImageView) rootView.findViewById(R.id.acs_point);
        // Starts the arrow rotated by 150 before any layout pass; positionAcsArrow later sets only
        // its margins.
        arrowIcon.rotate(150, false);
        // Must run inside initViews because it creates badgeView and the switchers that
        // enterNormalMode and updateActionBar use.
        initActionBar();

    }

    private void initContactList() {

        loadContacts();
        // The adapter is given the same list object, so later in-place reloads only need
        // notifyDataSetChanged.
        adapter = new ContactsAdapter2(getActivity(), contactList, handler);
        contactsListView.setAdapter(adapter);
    }

    private void loadContacts() {

        // Each reload builds fresh ContactState objects, so per-row state held in the old rows is
        // discarded.
        contactList.clear();
        for (ContactItem item : (List<ContactItem>) presenter.getContacts()) {
            ContactState cs = new ContactState();
            cs.contactItem = item;
            contactList.add(cs);
        }
        // Section letters and sort keys are filled in before sorting so every row carries them
        // when the comparator runs.
        assignSectionLetters(contactList);
        sortContacts();
        Logger.verbose(tag, "The contacts's size is " + contactList.size());
    }

    private void setRemoveVisible(boolean visible) {
        removeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Refreshes the count and enabled state together with the visibility.
        updateRemoveButton();
    }

    /**
     * 选择该联系人。
     * 
     * @param msg 消息
     */
    private void addSelectedContact(Message msg) {
        ContactItem callLog = (ContactItem) msg.obj;
        // The manager keeps the selection; allSelected is then recomputed from it so the
        // select-all checkbox matches.
        presenter.markContactForDeletion(callLog);
        allSelected = presenter.isAllContactsMarkedForDeletion();
        updateRemoveButton();
        updateActionBar(false);
    }

    /**
     * 取消该联系人的选择。
     * 
     * @param msg 消息
     */
    private void removeSelectedContact(Message msg) {
        ContactItem contact = (ContactItem) msg.obj;
        presenter.unmarkContactForDeletion(contact);
        // Unchecking any single contact means not all are selected any more, whatever the flag
        // held before.
        if (allSelected) {
            allSelected = false;
        }
        updateRemoveButton();
        updateActionBar(false);
    }

    /**
     * 更新删除按钮上的数量。
     */
    private void updateRemoveButton() {
        int count = presenter.getContactsForDeletionCount();
        removeButton.setText(getString(R.string.contacts_remove_text) + "(" + count + ")");
        // For example, with 3 marked contacts the label reads the remove text followed by "(3)"
        // and the button is enabled; with 0 it is disabled.
        removeButton.setEnabled(count == 0 ? false : true);
    }

    /**
     * 
     * 进入到多选状态
     */
    private void enterEditMode() {
        // Edit mode always starts with no contact marked and the select-all checkbox off.
        presenter.clearContactsForDeletion();
        normalMode = false;
        allSelected = false;
        setRemoveVisible(true);
        adapter.setSelectable(false);
        adapter.notifyDataSetChanged();

        // The badge on the call log button is cleared while selecting and set back to the reminder
        // log count by enterNormalMode.
        badgeView.setBadgeCount(0);
        adapter.setCheckAll(false);
        adapter.setUncheckAll(false);
        contactsBottomBar.setVisibility(View.GONE);
        // Switched without animation here, while enterNormalMode animates its switch.
        updateActionBar(false);
    }

    /**
     * 正常浏览
     */
    private void enterNormalMode() {
        normalMode = true;
        setRemoveVisible(false);
        adapter.setSelectable(true);
        adapter.notifyDataSetChanged();

        badgeView.setBadgeCount(AppMain.getComponents().privacyCall.getReminderLogsCount());
        adapter.setCheckAll(false);
        adapter.setUncheckAll(true);
        contactsBottomBar.setVisibility(View.VISIBLE);
        updateActionBar(true);
    }

    /**
     * Sets the icon, title and two aid buttons for the current mode; each cached id or index lets
     * it skip setImageResource or setText when the image or text is already shown, so the switcher
     * does not flip to its next view and replay its animation.
     */
    public void updateActionBar(boolean needAnimation) {
        actionIconSwitcher.setClickable(true);
        // With needAnimation false the animations are removed, so the changes below take effect
        // without a fade.
        if (needAnimation) {
            actionIconSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
                    R.anim.home_page_logo_alpha_01));
            actionIconSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
                    R.anim.home_page_logo_alpha_10));

            titleSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_page_logo_alpha_01));
            titleSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_page_logo_alpha_10));

            aidOneSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_page_logo_alpha_01));
            aidOneSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_page_logo_alpha_10));

            aidTwoSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_page_logo_alpha_01));
            aidTwoSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_page_logo_alpha_10));
        } else {
            actionIconSwitcher.setInAnimation(null);
            actionIconSwitcher.setOutAnimation(null);

            titleSwitcher.setInAnimation(null);
            titleSwitcher.setOutAnimation(null);

            aidOneSwitcher.setInAnimation(null);
            aidOneSwitcher.setOutAnimation(null);

            aidTwoSwitcher.setInAnimation(null);
            aidTwoSwitcher.setOutAnimation(null);
        }

        if (normalMode) {
            if (iconResId != R.drawable.toolbar_home_statelist) {
                actionIconSwitcher.setImageResource(R.drawable.toolbar_home_statelist);
                iconResId = R.drawable.toolbar_home_statelist;
            }
            if (titleIndex != 0) {
                // The contacts_title array holds the normal-mode title at index 0 and the
                // edit-mode title at index 1.
                titleSwitcher.setText(getResources().getStringArray(R.array.contacts_title)[0]);
                titleIndex = 0;
            }
            // The call log button stays laid out but invisible and unclickable when there are no
            // call logs, so the title layout does not shift.
            if (presenter.getCallLogsCount() > 0) {
                aidOneSwitcher.setVisibility(View.VISIBLE);
                if (aidOneResId != R.drawable.toolbar_calllog_statelist) {
                    aidOneSwitcher.setImageResource(R.drawable.toolbar_calllog_statelist);
                    aidOneResId = R.drawable.toolbar_calllog_statelist;
                }
                aidOneSwitcher.setClickable(true);
            } else {
                aidOneSwitcher.setVisibility(View.INVISIBLE);
                if (aidOneResId != R.drawable.toolbar_calllog_statelist) {
                    aidOneSwitcher.setImageResource(R.drawable.toolbar_calllog_statelist);
                    aidOneResId = R.drawable.toolbar_calllog_statelist;
                }
                aidOneSwitcher.setClickable(false);
            }
            // With no contacts the delete icon is swapped for intrudelete50 and made unclickable;
            // its visibility is left as it was.
            if (presenter.getContactsCount() > 0) {
                aidTwoSwitcher.setVisibility(View.VISIBLE);
                if (aidTwoResId != R.drawable.actionbar_deleteintrumenu_statelist) {
                    aidTwoSwitcher.setImageResource(R.drawable.actionbar_deleteintrumenu_statelist);
                    aidTwoResId = R.drawable.actionbar_deleteintrumenu_statelist;
                }
                aidTwoSwitcher.setClickable(true);
            } else {
                if (aidTwoResId != R.drawable.intrudelete50) {
                    aidTwoSwitcher.setImageResource(R.drawable.intrudelete50);
                    aidTwoResId = R.drawable.intrudelete50;
                }
                aidTwoSwitcher.setClickable(false);
            }
        } else {
            if (iconResId != R.drawable.toolbar_delete_statelist) {
                actionIconSwitcher.setImageResource(R.drawable.toolbar_delete_statelist);
                iconResId = R.drawable.toolbar_delete_statelist;
            }
            if (titleIndex != 1) {
                titleSwitcher.setText(getResources().getStringArray(R.array.contacts_title)[1]);
                titleIndex = 1;
            }
            // In edit mode the first aid button is hidden, and the second one becomes the
            // select-all checkbox reflecting allSelected.
            aidOneSwitcher.setVisibility(View.INVISIBLE);
            aidOneSwitcher.setClickable(false);
            aidTwoSwitcher.setVisibility(View.VISIBLE);
            if (allSelected) {
                if (aidTwoResId != R.drawable.checkbox_selected) {
                    aidTwoSwitcher.setImageResource(R.drawable.checkbox_selected);
                    aidTwoResId = R.drawable.checkbox_selected;
                }
            } else {
                if (aidTwoResId != R.drawable.checkbox_unselected) {
                    aidTwoSwitcher.setImageResource(R.drawable.checkbox_unselected);
                    aidTwoResId = R.drawable.checkbox_unselected;
                }
            }
            aidTwoSwitcher.setClickable(true);
        }
    }

    @Override
    public void onMessage(Message msg) {

        // Codes: 1 enters normal mode, 2 enters edit mode, 3 forwards the object, 4 and 5 mark and
        // unmark a contact, 6 reloads, 7 shows the permission dialog, 8 refreshes the badge; any
        // other code throws.
        int msgName = msg.what;
        Logger.verbose(tag, "void handleMessage(Message msg) . The message is " + msgName);
        switch (msgName) {
            case 1:
                enterNormalMode();
                break;
            case 2:
                enterEditMode();
                break;
            case 3:
                // The adapter's payload is passed on unchanged to the main handler under code 17.
                Message jumpMsg = new Message();
                jumpMsg.what = 17;
                jumpMsg.obj = msg.obj;
                mainHandler.sendMessage(jumpMsg);
                break;
            case 4:
                addSelectedContact(msg);
                break;
            case 5:
                removeSelectedContact(msg);
                break;
            case 6:
                reloadContacts();
                // After a reload the counts that drive the aid buttons may have changed, so the
                // action bar is recomputed without animation.
                updateActionBar(false);
                break;
            case 7:
                showDialog("AC_HAVENOPRIVILEGE_WRITECALLLOG");
                break;
            case 8:
                badgeView.setBadgeCount(AppMain.getComponents().privacyCall.getReminderLogsCount());
                break;
            default:
                throw new InvalidParameterException(tag
                                                    + " void handleMessage(Message msg)  is running in a wrong type. The type is "
                                                    + msgName);
        }
    }

    /**
     * 重新加载所有联系人，并刷新列表。
     */
    private void reloadContacts() {
        Logger.verbose(tag, "Reload the contacts' data.");
        // Locks the shared row list while it is cleared and refilled, so other code that locks
        // contactList never sees it half built.
        synchronized (contactList) {
            loadContacts();
            // The adapter is null only before initContactList has run.
            if (adapter != null) {

                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive while the fragment is paused are dropped.
        if (!resumed) {
            return;
        }
        Logger.verbose(tag, "The view : " + v + " triggered the click.");
        Message msg = null;
        switch (v.getId()) {
            case R.id.actionbar_icon:
                // In normal mode the icon sends code 256 to the main handler; in edit mode it
                // leaves selection.
                if (normalMode) {
                    mainHandler.sendEmptyMessage(256);
                } else {
                    // 退出多选状态
                    enterNormalMode();
                }
                break;
            case R.id.actionbar_aid_one:
                // The call log button acts only in normal mode, matching updateActionBar, which
                // disables it in edit mode.
                if (normalMode) {
                    mainHandler.sendEmptyMessage(32);
                }
                break;
            case R.id.actionbar_aid_two:
                toggleSelectAll();
                break;
            // Closing the tip also closes the floating menu, because this case falls through to
            // the filter case.
            case R.id.acs_root:
                acsRoot.setVisibility(View.INVISIBLE);
                needShowAcsTip = false;
                // fall through
            case R.id.contacts_filter:
                floatingMenu.collapse();
                break;
            case R.id.contacts_remove_bt:
                // Reports the event to DataReporter before the delete starts.
                DataReporter.getInstance().report(
                        1180,
                        new Object[] { 1180008, 1 });
                deleteSelectedContacts();
                break;
            case R.id.fab_fromcontacs:
                // Without readable contacts a permission dialog is shown instead of the picker
                // message.
                if (CallLogContactProvider.getInstance(getActivity()).hasContacts()) {
                    floatingMenu.collapse();

                    // The message carries this fragment in obj and 1 in arg1, and is posted 100 ms
                    // later so the menu collapse starts first; the call log and manual buttons
                    // below follow the same pattern with codes 33 and 48.
                    msg = new Message();
                    msg.obj = this;
                    msg.arg1 = 1;
                    msg.what = 18;
                    mainHandler.sendMessageDelayed(msg, 100);
                } else {
                    showDialog("ACFC_HAVENOPRIVILEGE_READCONTACT");
                }
                break;
            case R.id.fab_fromcalllogs:
                if (CallLogContactProvider.getInstance(getActivity()).hasCallLogs()) {
                    floatingMenu.collapse();
                    msg = new Message();
                    msg.obj = this;
                    msg.arg1 = 1;
                    msg.what = 33;
                    mainHandler.sendMessageDelayed(msg, 100);
                } else {
                    showDialog("ACFCL_HAVENOPRIVILEGE_READCALLLOG");
                }
                break;
            case R.id.fab_manual:
                floatingMenu.collapse();
                msg = new Message();
                msg.obj = this;
                msg.arg1 = 1;
                msg.what = 48;
                mainHandler.sendMessageDelayed(msg, 100);
                break;
            default:
                break;
        }
    }

    /**
     * 全选或全不选
     */
    private void toggleSelectAll() {
        // In normal mode the checkbox button first enters edit mode through message 2; the actual
        // select-all toggling happens only in edit mode.
        if (normalMode) {
            handler.sendEmptyMessage(2);
        } else {
            if (!allSelected) {
                // Storing the id here keeps updateActionBar's cache in step, so it will not set
                // the same image again.
                aidTwoSwitcher.setImageResource(R.drawable.checkbox_selected);
                aidTwoResId = R.drawable.checkbox_selected;
                // The adapter's two flags are set as a pair, to opposite values, before the list
                // is redrawn.
                adapter.setCheckAll(true);
                adapter.setUncheckAll(false);
                adapter.notifyDataSetChanged();
                presenter.markAllContactsForDeletion();
                allSelected = true;
            } else {
                aidTwoSwitcher.setImageResource(R.drawable.checkbox_unselected);
                aidTwoResId = R.drawable.checkbox_unselected;
                adapter.setCheckAll(false);
                adapter.setUncheckAll(true);
                adapter.notifyDataSetChanged();
                presenter.clearContactsForDeletion();
                allSelected = false;
            }
            updateRemoveButton();
        }
    }

    private void deleteSelectedContacts() {
        // Both action bar switchers stop taking clicks while the delete is running;
        // updateActionBar makes them clickable again on its next call.
        aidTwoSwitcher.setClickable(false);
        actionIconSwitcher.setClickable(false);
        // The count is read before the asynchronous delete starts, so the snackbar reports the
        // number of contacts that were marked.
        int count = presenter.getContactsForDeletionCount();
        presenter.deleteContactsAsync(new AddContactsTaskListener(this));
        String s = count + getActivity().getString(R.string.deletecontacts);
        new SnackbarBuilder(getActivity()).setText(s).setBackgroundColor(R.color.sb__snack_bkgnd)
                                          .setDuration((short) 2000).setCallback(this)
                                          .setSwipeToDismiss(true).show();
    }

    private void initActionBar() {
        actionIconSwitcher = (ImageSwitcher) rootView.findViewById(R.id.actionbar_icon);
        aidOneSwitcher = (ImageSwitcher) rootView.findViewById(R.id.actionbar_aid_one);
        aidTwoSwitcher = (ImageSwitcher) rootView.findViewById(R.id.actionbar_aid_two);
        aidOneSwitcher.setInAnimation(null);
        aidOneSwitcher.setOutAnimation(null);
        // The badge is attached to the call log button; its count is set by enterNormalMode,
        // enterEditMode and message 8.
        badgeView = new BadgeView(getActivity());
        badgeView.setBadgeMargin(27, 12, 0, 0);
        badgeView.setTargetView(aidOneSwitcher);
        titleSwitcher = (TextSwitcher) rootView.findViewById(R.id.actionbar_title);
        // Each switcher needs a factory before any setImageResource or setText call, so this must
        // run before updateActionBar.
        actionIconSwitcher.setFactory(new AddContactsImageFactory(this));
        titleSwitcher.setFactory(new AddContactsTextFactory(this));
        aidOneSwitcher.setFactory(new AddContactsImageSwitcherFactory(this));
        aidTwoSwitcher.setFactory(new AddContactsIconFactory(this));
        // All four switchers share onClick, which tells them apart by view id.
        actionIconSwitcher.setOnClickListener(this);
        titleSwitcher.setOnClickListener(this);
        aidOneSwitcher.setOnClickListener(this);
        aidTwoSwitcher.setOnClickListener(this);
    }

    @Override
    public void onContactsReloaded() {
        // Reload notices are queued through handler and run only in normal mode; in edit mode the
        // list keeps its current rows while contacts are being selected.
        if (normalMode) {
            handler.sendEmptyMessage(6);
        }

    }

    @Override
    public void onCallLogsReloaded() {}

    @Override
    public void onCallDatasReloaded() {
        if (normalMode) {
        }
    }

    @Override
    public void onContactCallLogsAnalyzed() {
    }

    @Override
    public void onReminderLogsReloaded() {
        // Goes through handler so the badge is updated in onMessage with code 8.
        handler.sendEmptyMessage(8);
    }

    @Override
    public void onSysContactCallDatasReloaded() {

    }

    @Override
    public void onSysCallLogsReloaded() {

    }

    public void sortContacts() {
        Collections.sort(contactList, contactComparator);
    }

    /**
     * Places the arrow under acsText's window x position, 15 dp from the top, and centres acsHint
     * on that x unless it would pass the screen's right edge.
     */
    final void positionAcsArrow() {
        AppMain app = AppMain.getInstance();
        int[] location = new int[2];
        acsText.getLocationInWindow(location);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowIcon.getLayoutParams();
        params.setMargins(location[0], DensityUtil.dpToPx(app, 15.0F), 0, 0);
        arrowIcon.setLayoutParams(params);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) acsHint.getLayoutParams();
        int swidth = ScreenUtils.getScreenWidth(app);
        int width = acsHint.getWidth();
        // For example, with a screen width of 1080, a hint width of 300 and x 1000, 1000 + 150
        // exceeds 1080, so the left margin becomes 780; with x 400 it becomes 400 - 150 = 250.
        if (location[0] + width / 2 > swidth) {
            params2.setMargins(swidth - width, 0, 0, 0);
        } else {
            params2.setMargins(location[0] - width / 2, 0, 0, 0);
        }
        acsHint.setLayoutParams(params2);

        Logger.verbose(tag, " X : " + location[0] + " Y : " + location[1]);

        // A zero coordinate on either axis is taken as a position not yet known, so hasLocation is
        // true only when both coordinates are non-zero.
        if (location[0] != 0 && location[1] != 0) {
            hasLocation = true;
        } else {
            hasLocation = false;

        }
    }

    @Override
    public void refresh() {
        // Opens the floating add menu if the views have been created.
        if (floatingMenu != null) {
            floatingMenu.expand();
        }
    }

    /**
     * Gives each row its section letter and a sort key made of that letter followed by the
     * upper-cased pinyin of its display name.
     */
    private void assignSectionLetters(List<ContactState> data) {
        for (int i = 0; i < data.size(); i++) {
            ContactState st = data.get(i);
            String pinyin = sortHelper.getSelling(st.contactItem.getDisplayName());
            String sortString;
            // An empty pinyin string becomes "#", which matches neither pattern below and so falls
            // into the "l" branch.
            if (pinyin.equals("")) {
                sortString = "#";
            } else {
                sortString = pinyin.substring(0, 1).toUpperCase();
            }
            st.sortKey = pinyin.toUpperCase();
            if (sortString.matches("[A-Z]")) {
                st.setSortLetters(sortString.toUpperCase());
            } else if (sortString.matches("[0-9]")) {
                // Adding 49 to a digit maps "0" (code 48) to "a" (97) and "9" to "j", so digits
                // take lowercase letters a to j.
                st.setSortLetters(String.valueOf(((char) (sortString.charAt(0) + 49))));
            } else {
                // Any other first character, such as a symbol, gets section letter "l".
                st.setSortLetters("l");
            }
            // For example, a name whose pinyin is "zhang" gets letter "Z" and sort key "ZZHANG",
            // and one whose pinyin is "3abc" gets letter "d" and sort key "d3ABC".
            st.sortKey = st.getSortLetters() + st.sortKey;
        }
    }

    @Override
    public void showGuide(int currentStep) {
        // The guide steps move the floating menu up when shown and back down when hidden;
        // currentStep does not change this.
        AppHelper.getInstance().moveViewUp(getActivity(), floatingMenu, null);
    }

    @Override
    public void hideGuide(int currentStep) {
        AppHelper.getInstance().moveViewDown(getActivity(), floatingMenu, null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射将mChildFragmentManager置空
        try {
            // Sets the platform Fragment's private mChildFragmentManager field to null by
            // reflection after detaching.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            if (childFragmentManager != null) {
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this, null);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }
}
