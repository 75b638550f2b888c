/*
 * Shows one privacy contact in one of three modes (read, edit, add), with a name field, up to five
 * phone number rows, reminder and hang-up spinners, and a list of the contact's call logs.
 * onCreateView finds the views, clears the lists and reads the arguments. That loads the contact,
 * either from PrivacyCallManager or from a draft kept in AppSettings for add mode, and then
 * applies the mode; onResume rebuilds the number rows from callDataItems. Row listeners and the
 * log adapter post codes to the WeakHandler, onMessage acts on them, and the manager's analysis
 * callback posts 7 to reload logs. Saving, deleting or going back sends 256 to the activity's
 * handler, and leaving add mode first writes the draft.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseDialogFragment2;
import com.baidu.privacy.common.customview.BDScrollView;
import com.baidu.privacy.common.customview.OnScrollListener;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.privacycall.service.CallLogView;
import com.baidu.privacy.module.privacycall.phone.CallLogContactProvider;
import com.baidu.privacy.module.privacycall.phone.PhoneNumberNormalizer;
import com.baidu.privacy.module.privacycall.info.CallDataItem;
import com.baidu.privacy.module.privacycall.info.CallLogItem;
import com.baidu.privacy.module.privacycall.info.ContactCallLogItem;
import com.baidu.privacy.module.privacycall.info.ContactItem;
import com.baidu.privacy.module.privacycall.manager.CallDataState;
import com.baidu.privacy.module.privacycall.manager.CallLogState;
import com.baidu.privacy.module.privacycall.manager.PrivacyCallManager;
import com.baidu.privacy.module.privacycall.view.adapter.CallLogAdapter2;
import com.baidu.privacy.module.privacycall.view.activity.PrivacyCallMainActivity;
import com.baidu.privacy.modal.executor.ThreadPools;
import com.baidu.privacy.common.thrview.snackbar.SnackbarBuilder;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Acts as click listener for the action bar and buttons, as scroll listener for the BDScrollView,
 * as the MessageListener behind handler, and as a CallLogView registered with the manager between
 * onCreate and onDestroy.
 */
public class PrivacyCallAddContactFragment extends BaseDialogFragment2 implements View.OnClickListener, OnScrollListener, MessageListener, CallLogView {

    private ImageSwitcher actionbarIcon;
    private ImageSwitcher actionbarAidOne;
    private ImageSwitcher actionbarAidTwo;
    private TextSwitcher actionbarTitle;
    private View rootView = null;
    private ImageView icon;

    private TextView nameHint;
    EditText nameEdit;
    private View viewAboveName;
    private View nameDivider;
    private ImageView addPhoneNumberDivider;
    private BDScrollView scrollView = null;
    /**
     * Holds one inflated row per addNumberView call. A removed row keeps its view here and is only
     * hidden, so this list is cleared before every full rebuild of numberContainer.
     */
    private List<View> numberViews = new ArrayList<View>();
    /**
     * Number of rows left visible by the last refreshNumberViews pass; it decides whether the add
     * row is shown.
     */
    int numberCount = 0;

    private LinearLayout numberContainer = null;
    private LinearLayout numberAddView = null;
    private ListView logsListView;
    private Spinner reminderSpinner;
    private Spinner hangupSpinner;
    private Button confirmButton;
    private TextView logsDeleteButton;
    private LinearLayout logInfoLayout;
    private LinearLayout suspendLogsTitle;
    private TextView suspendLogsDelete;
    private View maskView1;
    private View maskView2;

    // 1 = read, 2 = edit, 3 = add
    public int runningMode;

    /**
     * Delivers to onMessage. It is passed to the log adapter so list rows can post codes, and its
     * queue is emptied in onDestroy.
     */
    public WeakHandler handler = new WeakHandler(this);
    /**
     * Taken from the host activity in initArguments, so the host must be a
     * PrivacyCallMainActivity.
     */
    private WeakHandler mainUiHandler = null;
    private PrivacyCallManager presenter = AppMain.getComponents().privacyCall;

    private CallLogAdapter2 callLogAdapter;
    /**
     * Rows currently on screen. Removed rows move to removedItems; message 1 adds nothing when
     * exactly five are present.
     */
    private List<CallDataState> callDataItems = new ArrayList<CallDataState>();
    private List<CallLogState> callLogItems = new ArrayList<CallLogState>();
    /**
     * Numbers removed in this session. On save, any that are not flagged isNew are deleted
     * through the presenter.
     */
    private List<CallDataState> removedItems = new ArrayList<CallDataState>();

    /**
     * 56 dp in pixels, e.g. 112 px at density 2. A view whose window y is below this counts as
     * scrolled under the action bar.
     */
    private int scrollThreshold;
    private String contactId;
    /**
     * Last title written by scrolling, compared so the TextSwitcher is not switched again on every
     * scroll event when the text is unchanged.
     */
    private String lastTitle = "";
    private boolean confirmEnabled = true;
    /**
     * Read and edit modes fetch this from the manager by contactId; add mode builds a new one in
     * loadFromPreferences. onResume, onClick and saveContact all dereference it.
     */
    ContactCallLogItem contactCallLog;
    /**
     * Lets the missing dial permission dialog open once; it is set back to true when request 9
     * returns.
     */
    public boolean dialPermissionPending = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a view from an earlier onCreateView is still attached, it is taken off its parent
        // before the layout is inflated again.
        if(rootView != null){
            ViewGroup vp = (ViewGroup)rootView.getParent();
            if(vp != null){
                vp.removeView(rootView);
            }
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_add_contacts_from_manual, container, false);
        } catch (InflateException e) {

        }

        // findViews must come before initArguments, because setupMode writes to these views and to
        // the adapter created here.
        findViews();

        // Emptied so rows and logs from an earlier view of this instance don't mix with the
        // contact that is about to be loaded.
        callDataItems.clear();
        callLogItems.clear();
        removedItems.clear();
        numberViews.clear();

        initArguments();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Needs arguments holding KEY_CONTACT_CONTACT_ID and KEY_RUNNING_MODE; a missing mode reads as
     * 0, which setupMode rejects.
     */
    private void initArguments() {
        Bundle args = getArguments();
        mainUiHandler = ((PrivacyCallMainActivity) getActivity()).getMessageHandler();
        contactId = args.getString("KEY_CONTACT_CONTACT_ID");
        runningMode = args.getInt("KEY_RUNNING_MODE");

        initPresenter();
    }

    /**
     * Loads the contact and then applies runningMode. Mode switches call this again, so the
     * contact is re-read from the manager and number edits not yet saved are dropped.
     */
    private void initPresenter() {
        loadContact();
        Logger.verbose(tag, "The PrivacyCallPresenter is "
                + presenter + ". The mainUiHandler is " + mainUiHandler);

        setupMode();
    }

    private void loadContact() {
        // Mode 3 starts from the saved draft; modes 1 and 2 read the stored contact.
        if (runningMode != 3) {
            loadExistingContact();
        } else {
            loadNewContact();
        }
    }

    /**
     * Mode 3 skips bindContact because loadFromPreferences has already filled callDataItems. Any
     * value other than 1, 2 or 3 throws InvalidParameterException.
     */
    private void setupMode() {
        switch (runningMode) {
            case 1:
                bindContact();
                showReadMode();
                break;
            case 2:
                bindContact();
                showEditMode();
                break;
            case 3:
                showAddMode();
                break;
            default:
                throw new InvalidParameterException(tag + " running in a wrong mode " + runningMode);
        }
    }

    /**
     * 加载未完成的联系人
     */
    private void loadNewContact() {
        loadFromPreferences();
    }

    /**
     * 加载已经存在的联系人
     */
    private void loadExistingContact() {
        // Makes sure the phone map has at least one entry. A contact with no numbers gets a blank
        // CallDataItem under the key "", so bindContact produces one empty row to type into.
        contactCallLog = presenter.getContactCallLog(contactId);

        Map phones = contactCallLog.getPhoneMap();

        if(phones == null || phones.size() == 0){

            if(phones == null) {
                HashMap<String, CallDataItem> newPhones = new HashMap<String, CallDataItem>();
                contactCallLog.setPhoneMap(newPhones);
            }

            contactCallLog.getPhoneMap().put("", new CallDataItem());
        }

    }

    private void findViews() {
        nameEdit = (EditText) rootView.findViewById(R.id.acfm_name);
        nameHint = (TextView) rootView.findViewById(R.id.name_hint);

        icon = (ImageView) rootView.findViewById(R.id.icon);
        scrollView = (BDScrollView) rootView.findViewById(R.id.scrollView8);
        scrollView.setOnScrollListener(this);

        suspendLogsTitle = (LinearLayout) rootView.findViewById(R.id._suspend_logs_title);
        suspendLogsDelete = (TextView) rootView.findViewById(R.id._suspend_logs_delete);
        suspendLogsDelete.setOnClickListener(this);
        // Converted once here and reused by both scroll checks.
        scrollThreshold = DensityUtil.dpToPx(getActivity(), 56.0F);

        numberContainer = (LinearLayout) rootView.findViewById(R.id.number_vg);
        // Clears rows left in the layout; number rows are added only through addNumberView.
        numberContainer.removeAllViews();

        numberAddView = (LinearLayout) rootView.findViewById(R.id.number_add);
        numberAddView.setOnClickListener(this);

        logsListView = (ListView) rootView.findViewById(R.id.logs_lv);

        reminderSpinner = (Spinner) rootView.findViewById(R.id.reminder_spinner);
        hangupSpinner = (Spinner) rootView.findViewById(R.id.hangup_spinner);

        // Each spinner's position carries the meaning: reminder position 0 means on, hang-up
        // position 1 means on. onResume, saveContact and saveToPreferences all rely on this.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.reminder_list, R.layout.acfm_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reminderSpinner.setAdapter(adapter);
        reminderSpinner.setOnItemSelectedListener(new ReminderSpinnerListener(this));

        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(getActivity(), R.array.hangup_list, R.layout.acfm_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hangupSpinner.setAdapter(adapter2);
        hangupSpinner.setOnItemSelectedListener(new HangupSpinnerListener(this));

        maskView1 = rootView.findViewById(R.id.maskview_1);
        maskView2 = rootView.findViewById(R.id.maskview_2);
        nameDivider = rootView.findViewById(R.id.name_divider);
        viewAboveName = rootView.findViewById(R.id.view_above_name);

        addPhoneNumberDivider = (ImageView) rootView.findViewById(R.id.add_phone_number_divider);

        logInfoLayout = (LinearLayout) rootView.findViewById(R.id.acfm_log_info);
        confirmButton = ((Button) rootView.findViewById(R.id.acfm_button));
        confirmButton.setOnClickListener(this);

        logsDeleteButton = (TextView) rootView.findViewById(R.id.logs_delete);
        logsDeleteButton.setOnClickListener(this);

        // Must run before any show*Mode call, since those set images and text on the switchers,
        // which need their factories in place first.
        initActionBar();
        // callLogItems is handed to the adapter; bindContact and reloadData refill that same field
        // in place and then call notifyDataSetChanged.
        callLogAdapter = new CallLogAdapter2(getActivity(), callLogItems, handler);

        logsListView.setAdapter(callLogAdapter);
        nameEdit.setOnFocusChangeListener(new InputFocusChangeListener(this));
        nameEdit.addTextChangedListener(new NameTextWatcher(this));
    }

    /**
     * Thin 1 dp line with the normal drawable; setDividerFocused uses 2 dp and the focused
     * drawable.
     */
    final void setDividerNormal(){
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) nameDivider.getLayoutParams();
        layoutParam.height = DensityUtil.dpToPx(getActivity(), 1.0F);
        nameDivider.setLayoutParams(layoutParam);

        nameDivider.setBackgroundResource(R.drawable.text_divider_normal2);
    }

    final void setDividerFocused(){
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) nameDivider.getLayoutParams();
        layoutParam.height = DensityUtil.dpToPx(getActivity(), 2.0F);
        nameDivider.setLayoutParams(layoutParam);

        nameDivider.setBackgroundResource(R.drawable.text_divider_focused2);
    }

    /**
     * Read mode shows the masks, locks the name and spinners, hides the confirm button, and sets
     * up the back icon and the modify action. Pending removals are cleared because nothing from
     * this screen will be saved.
     */
    private void showReadMode(){
        removedItems.clear();
        setMaskVisible(true);

        nameEdit.setEnabled(false);
        nameEdit.clearFocus();
        nameEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        hangupSpinner.setEnabled(false);
        reminderSpinner.setEnabled(false);
        confirmButton.setVisibility(View.GONE);
        nameHint.setVisibility(View.GONE);
        actionbarIcon.setImageResource(R.drawable.actionbar_back_statelist);

        // Titles are picked by index: 0 for read, 1 for add, 2 for edit.
        String[] modeTitles = getResources().getStringArray(R.array.contact_display_title);
        actionbarTitle.setText(modeTitles[0]);
        actionbarAidTwo.setVisibility(View.VISIBLE);
        actionbarAidOne.setVisibility(View.GONE);
        actionbarAidTwo.setImageResource(R.drawable.modify_statelist);

        checkSingleEmptyItem();
    }


    /**
     * Unlocks the fields and shows the delete action. The button starts disabled; confirmEnabled
     * records whether any row exists, and the button is enabled only when a message runs
     * updateConfirmState.
     */
    private void showEditMode() {
        setMaskVisible(false);

        nameEdit.setEnabled(true);
        nameEdit.requestFocus();
        nameEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        hangupSpinner.setEnabled(true);
        reminderSpinner.setEnabled(true);
        logInfoLayout.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);

        confirmButton.setEnabled(false);
        confirmButton.setText(R.string.acfm_button_text_for_modify);
        confirmEnabled = !callDataItems.isEmpty();

        nameHint.setVisibility(View.VISIBLE);
        actionbarIcon.setImageResource(R.drawable.toolbar_delete_statelist);
        String[] modeTitles = getResources().getStringArray(R.array.contact_display_title);
        actionbarTitle.setText(modeTitles[2]);
        actionbarAidTwo.setVisibility(View.VISIBLE);
        actionbarAidOne.setVisibility(View.GONE);
        actionbarAidTwo.setImageResource(R.drawable.delete_statelist);
        // The pinned log header is only used in read mode, where onScrolled updates it.
        suspendLogsTitle.setVisibility(View.INVISIBLE);

    }

    /**
     * Re-applies the name and spinners from contactCallLog, then rebuilds every row from
     * callDataItems, so removed rows disappear here. The add row is forced visible in add mode and
     * hidden otherwise, overriding what refreshNumberViews set.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Maps stored flags to positions: reminders 1 gives position 0, otherwise 1; hang-up 1
        // gives position 1, otherwise 0.
        reminderSpinner.setSelection(contactCallLog.getContactItem().getIsMissedReminders() == 1 ? 0 : 1);
        hangupSpinner.setSelection(contactCallLog.getContactItem().getIsHangUp() == 1 ? 1 : 0);
        nameEdit.setText(contactCallLog.getContactItem().getDisplayName());

        updateLogInfoVisibility();

        if(callLogAdapter != null)
            callLogAdapter.notifyDataSetChanged();

        numberContainer.removeAllViews();
        numberViews.clear();

        for(CallDataState callDataState : callDataItems) {
            addNumberView(callDataState);
        }

        refreshNumberViews();

        if (runningMode == 3) {
            nameEdit.setSelection(nameEdit.getText().length());
            nameEdit.requestFocus();

            numberAddView.setVisibility(View.VISIBLE);
        } else {
            numberAddView.setVisibility(View.GONE);
        }
    }

    /**
     * Add mode fills the name from the draft, puts the cursor at its end, shows the focused
     * divider, and starts with the button disabled. Neither action bar aid is shown.
     */
    private void showAddMode() {
        setMaskVisible(false);

        nameEdit.setEnabled(true);
        nameEdit.setText(contactCallLog.getContactItem().getDisplayName());
        nameEdit.setSelection(nameEdit.getText().length());
        nameEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setDividerFocused();

        hangupSpinner.setEnabled(true);
        reminderSpinner.setEnabled(true);
        logInfoLayout.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);

        confirmButton.setEnabled(false);
        confirmEnabled = false;
        confirmButton.setText(R.string.acfm_button_text_for_add);

        nameHint.setVisibility(View.VISIBLE);
        actionbarIcon.setImageResource(R.drawable.toolbar_delete_statelist);
        String[] modeTitles = getResources().getStringArray(R.array.contact_display_title);
        actionbarTitle.setText(modeTitles[1]);
        actionbarAidTwo.setVisibility(View.GONE);
        actionbarAidOne.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Writes out the missed calls marked read on this screen; ContactLoadCallback reloads the
        // logs when done. The fragment itself is unregistered only in onDestroy.
        unregisterPresenterListener();
    }

    /**
     * Registration lasts until onDestroy, so onContactCallLogsAnalyzed can arrive while the
     * fragment is stopped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.registerPrivacyCallListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.unregisterPrivacyCallListener(this);
        // Drops queued codes so none reach onMessage after the views are gone.
        handler.removeCallbacksAndMessages(null);

        numberContainer.removeAllViews();
        numberViews.clear();
    }

    private void unregisterPresenterListener() {
        // Pairs with message 5, which hands call log items to markCallLogForRead.
        presenter.updateCallLogsReadAsync(new ContactLoadCallback(this));
    }

    /**
     * Codes: 1 adds a blank row, 2 removes the row in msg.obj, 3 rechecks the button, 4 removes
     * the row and leaves one blank row, 5 marks a log read, 6 dials the number in msg.obj, 7
     * reloads logs, 8 asks for dial permission.
     */
    @Override
    public void onMessage(Message msg) {
        Logger.verbose(tag, " void handleMessage(Message msg). The msg is " + msg.what);
        switch (msg.what) {
            // Nothing is added when exactly five rows are present.
            case 1:

                // Add the CallData number item.
                if (callDataItems.size() != 5) {
                    addNewNumber();
                }
                break;
            case 2:

                // msg.obj must be the CallDataState of a listed row.
                moveToRemoved(msg);
                updateConfirmState();
                break;
            case 3:
                updateConfirmState();
                break;
            case 4:
                // The row in msg.obj is recorded as removed. The list is then emptied and one
                // fresh blank row is added, so at least one row remains.
                moveToRemoved(msg);

                callDataItems.clear();
                addNewNumber();
                updateConfirmState();
                break;
            case 5:
                CallLogItem markReadLog = (CallLogItem)msg.obj;
                presenter.markCallLogForRead(markReadLog);
                break;
            case 6:

                DataReporter.getInstance().report(1180, new Object[]{1180009, 1});
                String phoneNumber = (String)msg.obj;
                // On success the view is refreshed through ResumeRefreshRunnable, scheduled 100 ms
                // later on a pool thread. On failure code 8 is posted to ask for permission.
                boolean dialSuccess = CallLogContactProvider.getInstance(getActivity()).dial(phoneNumber);

                if(dialSuccess) {
                    ThreadPools.getScheduledPool().schedule(new ResumeRefreshRunnable(this), 100L, TimeUnit.MILLISECONDS);
                    Logger.verbose(tag, "Doing dial number " + phoneNumber);
                } else {
                    handler.sendEmptyMessage(8);
                }
                break;
            case 7:
                reloadData();
                break;

            case 8:
                // Shows the dialog at most once until onActivityResult gets request 9 and sets the
                // flag again.
                if(dialPermissionPending) {
                    showDialogWithTarget("HAVENODIALPERMISSION", this, 9);
                    dialPermissionPending = false;
                }

                break;
            default:
                break;
        }
    }

    /**
     * A new row is flagged isNew with an empty CallDataItem, so saveContact inserts it only if a
     * number is typed. toggleSoftInput then changes the keyboard's shown state.
     */
    private void addNewNumber() {
        Logger.verbose(tag, "addNewCallDataItem");

        CallDataState newItem = new CallDataState();
        newItem.isNew = true;
        newItem.callDataItem = new CallDataItem();
        callDataItems.add(newItem);
        addNumberView(newItem);
        refreshNumberViews();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Removes by equality from callDataItems and flags the state, so saveContact can delete stored
     * numbers and refreshNumberViews hides the row.
     */
    private void moveToRemoved(Message msg) {
        new CallDataState();
        CallDataState tmp = (CallDataState) msg.obj;
        // isRemoved is what refreshNumberViews uses to hide the row. The view itself stays in
        // numberViews.
        tmp.isRemoved = true;
        removedItems.add(tmp);
        callDataItems.remove(tmp);
        refreshNumberViews();
    }

    /**
     * Enables the button when any row has a number other than "". Example: rows "" and "138"
     * enable it, and a single "" row disables it. getNumber must not return null for any row.
     */
    final void updateConfirmState() {
        boolean haveNumber = false;

        for (CallDataState state : callDataItems) {
            if (!state.callDataItem.getNumber().equals("")) {
                haveNumber = true;
            }
        }

        confirmEnabled = haveNumber;
        confirmButton.setEnabled(confirmEnabled);
    }


    @Override
    public void onClick(final View v) {
        Logger.verbose(tag, "The view : " + v
                + " triggered the click.");

        // Read before the switch, so contactCallLog must be loaded before any view can be clicked.
        ContactItem contactItem = contactCallLog.getContactItem();

        switch (v.getId()) {
            case R.id.actionbar_icon:
                switchToPreviousMode();
                break;
            case R.id.actionbar_aid_two:
                // Read to edit: the contact is reloaded and shown in edit mode, the rows are
                // rebuilt from the fresh list, and the add row is shown.
                if (runningMode == 1) {
                    runningMode = 2;
                    initPresenter();

                    numberContainer.removeAllViews();
                    numberViews.clear();

                    for(CallDataState callDataState : callDataItems) {
                        addNumberView(callDataState);
                    }

                    nameEdit.setSelection(nameEdit.getText().length());
                    nameEdit.requestFocus();
                    numberAddView.setVisibility(View.VISIBLE);

                    refreshNumberViews();
                } else if (runningMode == 2) {
                    // The delete dialog's answer comes back as request 2 in onActivityResult.
                    showDialogWithTarget("ASK_WHETHER_DELETE_CONTACT", this, 2);
                }
                break;
            case R.id.number_add:
                onAddNumberClicked();
                break;
            case R.id.logs_delete:
            case R.id._suspend_logs_delete:
                // The clean-logs dialog's answer comes back as request 1.
                showDialogWithTarget("ASK_WHETHER_CLEAN_CALLLOGS", this, 1);
                break;
            case R.id.acfm_button:
                // Saves, tells the activity, then clears the add-mode draft; the draft is cleared
                // in edit mode as well.
                saveContact(contactItem);
                mainUiHandler.sendEmptyMessage(256);
                clearPreferences();

                break;
            default:
                break;
        }
    }

    /**
     * From edit, goes back to read mode with the contact and rows reloaded, so edits are dropped.
     * From read or add, the activity gets 256, and add mode writes the draft first so it can be
     * restored later.
     */
    public void switchToPreviousMode() {
        if (runningMode == 2) {
            runningMode = 1;
            initPresenter();
            numberViews.clear();
            numberContainer.removeAllViews();

            for(CallDataState callDataState : callDataItems) {
                addNumberView(callDataState);
            }

            refreshNumberViews();

            numberAddView.setVisibility(View.GONE);
        } else {
            if (runningMode == 3) {
                saveToPreferences();
            }
            mainUiHandler.sendEmptyMessage(256);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.verbose(tag, "requestCode : " + requestCode + " resultCode : " + resultCode + " data : " + data.toString());
        switch (requestCode) {
            // Clean-logs confirmation: stamps both times on the contact, passes it to
            // deleteContact, stores its id under CURRENT_CLEANCALLLOGS_CONTACTS_ID, empties the
            // log list and shows a two-second snackbar.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    ContactItem contactItem = contactCallLog.getContactItem();
                    contactItem.setValidTimeFrom(System.currentTimeMillis());
                    contactItem.setLastUpdatedTimestamp(System.currentTimeMillis());
                    presenter.deleteContact(contactItem);

                    AppSettings.getInstance().saveSetting(AppMain.getInstance(), "CURRENT_CLEANCALLLOGS_CONTACTS_ID", contactItem.getContactId());
                    callLogItems.clear();
                    logInfoLayout.setVisibility(View.GONE);
                    callLogAdapter.notifyDataSetChanged();

                    String text = getActivity().getString(R.string.cleancalllogs);
                    new SnackbarBuilder(getActivity()).setText(text).setBackgroundColor(R.color.sb__snack_bkgnd).setDuration(Short.valueOf((short) 2000)).setSwipeToDismiss(true).show();
                }
                break;
            case 2:
                // Delete confirmation: hands the contact to updateContact and tells the activity.
                if (resultCode == Activity.RESULT_OK) {
                    presenter.updateContact(contactCallLog.getContactItem());
                    mainUiHandler.sendEmptyMessage(256);
                }
                break;

            case 9:
                dialPermissionPending = true;
                break;
            default:
                break;
        }
    }

    /**
     * Writes the edited contact and its numbers. flags maps each number to true when a stored item
     * (isNew false) owns it, which means update; false means only new items have it, which
     * means insert. Example: new "123" then stored "123" gives one update of the stored item; new
     * "123" twice gives one insert of the second item.
     */
    private void saveContact(final ContactItem contactItem) {
        // Save the phone number to contactItem.
        Map<String, Boolean> flags = new HashMap<String, Boolean>();
        // Number to the item that will be written. flags, keyed the same way, decides update or
        // insert.
        Map<String, CallDataItem> phones = new HashMap<String, CallDataItem>();
        // Only removed numbers that are not new are deleted.
        for (CallDataState state : removedItems) {
            // Removed rows that were never stored need no database work.
            if (state.isRemoved && !state.isNew) {
                CallDataItem callDataItem = state.callDataItem;
                presenter.deleteCallData(callDataItem);
            }
        }

        String displayName = "";
        boolean needDisplayName = true;
        for (CallDataState state : callDataItems) {
            CallDataItem callDataItem = state.callDataItem;
            String callDataNumber = callDataItem.getNumber();

            // Each number is tied to this contact's id, and its simple number is set to the raw
            // number as typed.
            callDataItem.setContactId(contactItem.getContactId());
            callDataItem.setSimpleNumber(callDataNumber);

            if (state.isNew) {
                if ((!flags.containsKey(callDataNumber) || !flags.get(callDataNumber)) && !callDataNumber.trim().equals("")) {
                    flags.put(callDataNumber, false);
                    phones.put(callDataNumber, callDataItem);
                }
            } else {
                // A stored number that has been blanked out is deleted instead of written.
                if (callDataNumber.trim().equals("")) {
                    presenter.deleteCallData(callDataItem);
                } else {
                    flags.put(callDataNumber, true);
                    phones.put(callDataNumber, callDataItem);
                }
            }
            // First non-blank number in row order, kept as the fallback name. Example: rows "",
            // "555", "777" give "555".
            if (needDisplayName && (callDataNumber != null) && !(callDataNumber.trim().equals(""))) {
                displayName = callDataNumber;
                needDisplayName = false;
            }
        }
        // contactItem came from this same contactCallLog in onClick, so the typed name is applied
        // here. A blank name such as "  " then falls back to the first number.
        if (contactCallLog.getContactItem() != null)
            contactCallLog.getContactItem().setDisplayName(nameEdit.getText().toString());

        String contactNameString = contactItem.getDisplayName();
        if (contactNameString == null) {
            contactItem.setDisplayName(displayName);
        } else if (contactNameString.trim().equals("")) {
            contactItem.setDisplayName(displayName);
        }
        contactItem.setLastUpdatedTimestamp(System.currentTimeMillis());
        // ArrayAdapter item ids equal positions, so this reverses the mapping applied in onResume.
        contactItem.setIsHangUp(hangupSpinner.getSelectedItemId() == 1 ? 1 : 0);
        contactItem.setIsMissedReminders(reminderSpinner.getSelectedItemId() == 0 ? 1 : 0);

        if (runningMode == 2) {
            presenter.deleteContact(contactItem);
        } else {
            presenter.insertContact(contactItem);
            presenter.setAddedCount(1);
        }

        // Each distinct number is written once: update when a stored item owned it, insert
        // otherwise.
        for (Map.Entry<String, CallDataItem> entry : phones.entrySet()) {
            String number = entry.getKey();
            CallDataItem callDataItem = entry.getValue();
            if (flags.get(number)) {
                presenter.updateCallData(callDataItem);
            } else {
                presenter.insertCallData(callDataItem);
            }
        }

        // In add mode with reminders on, the target fragment gets RESULT_OK; with no target, the
        // host activity is flagged instead.
        if (runningMode == 3) {

            if(contactItem.getIsMissedReminders() == 1){
                if(getTargetFragment() != null){
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
                } else {
                    Activity activity = getActivity();
                    if(activity != null && activity instanceof PrivacyCallMainActivity){
                        ((PrivacyCallMainActivity) activity).setNeedShowAcsf(true);
                    }
                }
            }
            DataReporter.getInstance().report(1180, new Object[]{1180003, 1});

            DataReporter.getInstance().report(1180, new Object[]{1180005, 2});
        } else if (runningMode == 2) {
            DataReporter.getInstance().report(1180, new Object[]{1180006, 1});
        }
    }

    /**
     * Both switchers get their factories before anything else touches them. Every action bar view
     * routes clicks to onClick.
     */
    private void initActionBar() {
        actionbarIcon = (ImageSwitcher) rootView.findViewById(R.id.actionbar_icon);
        actionbarAidOne = (ImageSwitcher) rootView.findViewById(R.id.actionbar_aid_one);
        actionbarAidTwo = (ImageSwitcher) rootView.findViewById(R.id.actionbar_aid_two);
        actionbarTitle = (TextSwitcher) rootView.findViewById(R.id.actionbar_title);

        actionbarIcon.setFactory(new PrivacyCallImageFactory(this));
        actionbarTitle.setFactory(new PrivacyCallTextFactory(this));

        actionbarAidOne.setVisibility(View.GONE);
        actionbarAidTwo.setFactory(new ContactImageFactory(this));
        actionbarIcon.setOnClickListener(this);
        actionbarTitle.setOnClickListener(this);
        actionbarAidOne.setOnClickListener(this);
        actionbarAidTwo.setOnClickListener(this);

        actionbarAidOne.setVisibility(View.GONE);
        actionbarAidTwo.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds both lists from contactCallLog: every call log in the map becomes one sorted
     * CallLogState, and every phone entry becomes one CallDataState. The log section is shown only
     * when there are logs.
     */
    public void bindContact() {
        callDataItems.clear();
        callLogItems.clear();

        ContactItem contactItem = contactCallLog.getContactItem();

        nameEdit.setText(contactItem.getDisplayName());
        nameEdit.setSelection(nameEdit.length());

        hangupSpinner.setEnabled(true);
        reminderSpinner.setEnabled(true);
        reminderSpinner.setSelection(contactItem.getIsMissedReminders() == 1 ? 0 : 1);
        hangupSpinner.setSelection(contactItem.getIsHangUp() == 1 ? 1 : 0);

        if (contactCallLog.getCallLogMap() != null) {
            // Lists in the map are flattened into one list, so logs of all numbers appear together
            // after sorting.
            for (Map.Entry<String, List<CallLogItem>> entry : ((Map<String, List<CallLogItem>>) contactCallLog.getCallLogMap()).entrySet()) {
                List<CallLogItem> logItemList = entry.getValue();
                for (CallLogItem logItem : logItemList) {
                    CallLogState tmp = new CallLogState();
                    tmp.callLogItem = logItem;
                    callLogItems.add(tmp);
                }
            }
            sortCallLogItems();
            callLogAdapter.notifyDataSetChanged();
        }

        if (contactCallLog.getPhoneMap() != null) {
            for (Map.Entry<String, CallDataItem> entry : ((Map<String, CallDataItem>) contactCallLog.getPhoneMap()).entrySet()) {
                CallDataState tmp = new CallDataState();
                tmp.callDataItem = entry.getValue();
                // Items with a negative item id are flagged isNew, the same flag new rows get.
                if (tmp.callDataItem.getItemId() < 0) {
                    tmp.isNew = true;
                } else {
                    tmp.isNew = false;
                }
                tmp.isRemoved = false;
                callDataItems.add(tmp);
            }
            if (runningMode != 3) {
                sortCallDataItems();
            }
        }


        if(callLogItems == null || callLogItems.isEmpty())
            logInfoLayout.setVisibility(View.GONE);
        else
            logInfoLayout.setVisibility(View.VISIBLE);

        checkSingleEmptyItem();
    }

    private void checkSingleEmptyItem() {
        if (runningMode == 1 && callDataItems.size() == 1 && callDataItems.get(0).isNew) {
        }
    }

    /**
     * Only read mode reacts. nameDim is reused as the location buffer for both checks.
     */
    @Override
    public void onScrolled(final int yDistance) {
        if (runningMode != 1) {
            return;
        }

        // Update the action bar title with user's name when scrolled.
        int[] nameDim = new int[2];
        updateTitleForScroll(nameDim);

        //To check logs delete icon visibility : It must be shown on the title of suspendLogs.
        updateLogVisibility(nameDim);

    }

    /**
     * Once the name edit's top in the window passes above scrollThreshold, the title shows the
     * typed name; otherwise it shows the read-mode title. Example: threshold 112 px and name at y
     * 80 gives the name.
     */
    private void updateTitleForScroll(int[] nameDim) {
        nameEdit.getLocationInWindow(nameDim);
        if (nameDim[1] < scrollThreshold) {
            String currentTitle = nameEdit.getText().toString();
            if(lastTitle == null || !lastTitle.equals(currentTitle)) {
                actionbarTitle.setText(currentTitle);
                lastTitle = currentTitle;
            }
        } else {
            String currentTitle = getResources().getStringArray(R.array.contact_display_title)[0];
            if(lastTitle == null || !lastTitle.equals(currentTitle)) {
                actionbarTitle.setText(currentTitle);
                lastTitle = currentTitle;
            }
        }
    }

    /**
     * Shows the pinned log header once the log section's top is above the same threshold, keeping
     * the delete action reachable.
     */
    private void updateLogVisibility(int[] nameDim) {
        logInfoLayout.getLocationInWindow(nameDim);
        if (nameDim[1] < scrollThreshold) {
            suspendLogsTitle.setVisibility(View.VISIBLE);
        } else {
            suspendLogsTitle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onContactsReloaded() {

    }

    @Override
    public void onCallLogsReloaded() {

    }

    @Override
    public void onCallDatasReloaded() {

    }

    @Override
    public void onContactCallLogsAnalyzed() {
        // Posts 7 instead of reloading here, so reloadData runs on the handler's thread.
        handler.sendEmptyMessage(7);
    }

    @Override
    public void onReminderLogsReloaded() {

    }

    @Override
    public void onSysContactCallDatasReloaded() {

    }

    @Override
    public void onSysCallLogsReloaded() {

    }

    /**
     * Only read mode re-reads logs, so edit and add mode keep their lists. The UI is touched only
     * when resumed; otherwise onResume refreshes it from the rebuilt list.
     */
    final void reloadData() {
        Logger.verbose(tag, "reload data");
        if (runningMode == 1) {
            callLogItems.clear();

            contactCallLog = presenter.getContactCallLog(contactId);
            if (contactCallLog.getCallLogMap() != null) {
                for (Map.Entry<String, List<CallLogItem>> entry : ((Map<String, List<CallLogItem>>) contactCallLog.getCallLogMap()).entrySet()) {
                    List<CallLogItem> logItemList = entry.getValue();
                    for (CallLogItem logItem : logItemList) {
                        CallLogState tmp = new CallLogState();
                        tmp.callLogItem = logItem;
                        callLogItems.add(tmp);
                    }
                }
                Logger.verbose(tag, "reload data. The size is " + callLogItems.size());
                sortCallLogItems();

                if(isResumed()) {
                    updateLogInfoVisibility();
                    callLogAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    private void updateLogInfoVisibility() {
        if(callLogItems == null || callLogItems.isEmpty())
            logInfoLayout.setVisibility(View.GONE);
        else
            logInfoLayout.setVisibility(View.VISIBLE);
    }

    private void sortCallDataItems() {
        Collections.sort(callDataItems, new CallTimeComparator(this));
    }

    private void sortCallLogItems() {
        Collections.sort(callLogItems, new LastContactComparator(this));
    }


    /**
     * Draft format: the name as typed, non-blank numbers joined by single spaces, and the two
     * flags as "0" or "1". Example: rows "123", "", "456" store "123 456"; reminder position 0
     * stores "1", and hang-up position 0 stores "0".
     */
    public void saveToPreferences() {
        String name = nameEdit.getText().toString();
        AppSettings.getInstance().saveSetting(getActivity(), "ADD_CONTACT_NAME", name);
        if (contactCallLog.getPhoneMap() != null) {
            int i = 0;
            String numbers = "";
            for (CallDataState state : callDataItems) {
                String number = state.callDataItem.getNumber();
                if (!number.trim().equals("")) {
                    numbers += (i == 0 ? "" : " ") + number;
                    i++;
                }
            }
            AppSettings.getInstance().saveSetting(getActivity(), "ADD_CONTACT_NUMBERS", numbers);
        }
        AppSettings.getInstance().saveSetting(getActivity(), "ADD_CONTACT_REMINDER", (reminderSpinner.getSelectedItemId() == 1 ? 0 : 1) + "");
        AppSettings.getInstance().saveSetting(getActivity(), "ADD_CONTACT_HANGUP", (hangupSpinner.getSelectedItemId() == 0 ? 0 : 1) + "");
    }

    /**
     * Empty values read back as no name, one blank row and both flags off.
     */
    public void clearPreferences() {
        AppSettings.getInstance().saveSetting(getActivity(), "ADD_CONTACT_NAME", "");
        AppSettings.getInstance().saveSetting(getActivity(), "ADD_CONTACT_NUMBERS", "");
        AppSettings.getInstance().saveSetting(getActivity(), "ADD_CONTACT_HANGUP", "");
        AppSettings.getInstance().saveSetting(getActivity(), "ADD_CONTACT_REMINDER", "");
    }

    /**
     * Builds a new contact with a fresh random id from the draft. getSetting must return non-null
     * strings, since they are split and compared. Every saved number becomes an isNew row with a
     * normalized simple number.
     */
    public void loadFromPreferences() {
        String name = AppSettings.getInstance().getSetting(getActivity(), "ADD_CONTACT_NAME");
        String numbers = AppSettings.getInstance().getSetting(getActivity(), "ADD_CONTACT_NUMBERS");
        // String.split on "" gives one empty element, so an empty draft yields a single blank row.
        // "123 456" yields two.
        String[] numberArray = numbers.split(" ");
        contactCallLog = new ContactCallLogItem();
        contactCallLog.setCallLogMap(new HashMap<String, java.util.List<CallLogItem>>());
        contactCallLog.setContactItem(new ContactItem());
        contactCallLog.setPhoneMap(new HashMap<String, CallDataItem>());
        contactCallLog.getContactItem().setContactId(UUID.randomUUID().toString());
        contactCallLog.getContactItem().setDisplayName(name);

        if(numberArray.length > 0) {
            for(int i = 0; i < numberArray.length; i++) {
                String number = numberArray[i];
                CallDataItem callDataItem = new CallDataItem();
                callDataItem.setNumber(number);
                callDataItem.setSimpleNumber(PhoneNumberNormalizer.normalizePhoneNumber(number));
                contactCallLog.getPhoneMap().put(number, callDataItem);
                CallDataState tmp = new CallDataState();
                tmp.callDataItem = callDataItem;
                tmp.isNew = true;
                tmp.isRemoved = false;
                callDataItems.add(tmp);
            }
        } else {
            CallDataItem callDataItem = new CallDataItem();
            contactCallLog.getPhoneMap().put("", callDataItem);
            CallDataState tmp = new CallDataState();
            tmp.callDataItem = callDataItem;
            tmp.isNew = true;
            tmp.isRemoved = false;
            callDataItems.add(tmp);
        }

        // numberViews is empty at this point, so this only leaves the add row visible.
        refreshNumberViews();
        String reminder = AppSettings.getInstance().getSetting(getActivity(), "ADD_CONTACT_REMINDER");
        boolean reminderOn = false;
        // Only "1" turns a flag on; "" or any other value leaves it off.
        if (!reminder.equals("")) {
            reminderOn = reminder.equals(String.valueOf(1));
        }

        String hangup = AppSettings.getInstance().getSetting(getActivity(), "ADD_CONTACT_HANGUP");
        boolean hangupOn = false;
        if (!hangup.equals("")) {
            hangupOn = hangup.equals(String.valueOf(1));
        }

        contactCallLog.getContactItem().setIsHangUp(hangupOn ? 1 : 0);
        contactCallLog.getContactItem().setIsMissedReminders(reminderOn ? 1 : 0);
    }

    /**
     * Masks show in read mode, where the name divider is hidden; the number divider is shown in
     * every mode.
     */
    public void setMaskVisible(boolean visible) {
        maskView1.setVisibility(visible ? View.VISIBLE : View.GONE);
        maskView2.setVisibility(visible ? View.VISIBLE : View.GONE);
        nameDivider.setVisibility(visible ? View.GONE : View.VISIBLE);
        addPhoneNumberDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the platform Fragment's private mChildFragmentManager to null by reflection; a
            // missing field or denied access is ignored.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            if (childFragmentManager != null) {
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this, null);
            }

        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {

        }
    }

    /**
     * Inflates one row without a parent, keeps its parts in a ContactViewHolder stored as the view
     * tag, and binds all four listeners to this row's state. The new row asks for focus, so the
     * most recently added row ends up focused.
     */
    public void addNumberView(CallDataState callDataState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.normal_number_item, null);
        numberViews.add(view);

        ContactViewHolder holder = new ContactViewHolder(this);
        holder.nameEditText = (EditText) view.findViewById(R.id.display_number);
        holder.normalView = view.findViewById(R.id.number_divider);
        holder.editView = view.findViewById(R.id.number_divider2);
        holder.removeIcon = (ImageView) view.findViewById(R.id.display_number_delete);
        holder.addIcon = (ImageView) view.findViewById(R.id.display_number_dial);
        holder.contact = callDataState;
        view.setTag(holder);

        holder.addIcon.setOnClickListener(new ContactCallClickListener(this, callDataState));
        holder.removeIcon.setOnClickListener(new ContactDialClickListener(this, callDataState));
        holder.nameEditText.addTextChangedListener(new NumberTextWatcher(this, callDataState));
        holder.nameEditText.setOnFocusChangeListener(new NameFocusChangeListener(this, holder));

        holder.nameEditText.requestFocus();
        numberContainer.addView(view);
    }

    /**
     * The one pass that sets each row's visibility and state. Removed rows are hidden. Visible
     * rows get their text again from the item. Read mode shows the dial icon and locks the field;
     * other modes show the delete icon and the divider matching focus. Five or more visible rows
     * hide the add row.
     */
    public void refreshNumberViews() {
        numberCount = 0;
        for(View view : numberViews) {
            ContactViewHolder holder = (ContactViewHolder) view.getTag();

            CallDataState callDataState = holder.contact;
            if(callDataState.isRemoved) {
                view.setVisibility(View.GONE);
                continue;
            }

            numberCount ++;
            view.setVisibility(View.VISIBLE);
            holder.nameEditText.setText(callDataState.callDataItem.getNumber());

            if(runningMode == 1) {
                if(holder.normalView != null && holder.editView != null) {
                    holder.editView.setVisibility(View.INVISIBLE);
                    holder.normalView.setVisibility(View.INVISIBLE);
                }

                holder.addIcon.setVisibility(View.VISIBLE);
                holder.removeIcon.setVisibility(View.GONE);
                holder.nameEditText.setEnabled(false);
            } else {

                if(holder.normalView != null && holder.editView != null) {
                    if(holder.nameEditText.hasFocus()) {
                        holder.editView.setVisibility(View.VISIBLE);
                        holder.normalView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.editView.setVisibility(View.INVISIBLE);
                        holder.normalView.setVisibility(View.VISIBLE);
                    }
                }

                holder.addIcon.setVisibility(View.GONE);
                holder.removeIcon.setVisibility(View.VISIBLE);
                holder.nameEditText.setEnabled(true);
            }
        }

        if(numberCount >= 5) {
            numberAddView.setVisibility(View.GONE);
        } else {
            numberAddView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read mode ignores the click; other modes go through message 1 so the five-row cap applies.
     */
    private void onAddNumberClicked() {
        if (runningMode != 1) {
            handler.sendEmptyMessage(1);
        }
    }
}
