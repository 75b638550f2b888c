/*
 * Lists the system call logs so the user can tick entries to add as contacts, and keeps an add
 * button that shows how many are selected. Adapter events reach onMessage through uiHandler: 1
 * selects, 2 deselects, 4 shows a threshold warning, 5 reloads and 8 marks a reload as done. A
 * reload clears the shared contacts list at once, and ReloadCallLogsTask refills it on a
 * background executor, then posts message 8. Selections live in the presenter, so updateAddButton
 * always reads its count. Back and add clicks both send message 256 to the activity's handler.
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
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseDialogFragment2;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.privacycall.service.CallLogView;
import com.baidu.privacy.module.privacycall.manager.CallLogState;
import com.baidu.privacy.module.privacycall.manager.PrivacyCallManager;
import com.baidu.privacy.module.privacycall.view.activity.PrivacyCallMainActivity;
import com.baidu.privacy.module.privacycall.view.adapter.CallLogGroupAdapter;
import com.baidu.privacy.modal.executor.ThreadPools;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.WeakHandler;
import com.baidu.security.datareport.DataReporter;

import java.lang.reflect.Field;
import java.security.InvalidParameterException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CallLogsFragment extends BaseDialogFragment2 implements View.OnClickListener, MessageListener, CallLogView {

  private View rootView = null;
  private ListView listView = null;
  private CallLogGroupAdapter callLogsAdapter;
  /**
   * Shared manager that holds the call-log data and the pending "going to add" selection set,
   * which this fragment and its helper tasks all read.
   */
  PrivacyCallManager presenter = AppMain.getComponents().privacyCall;
  private ImageSwitcher iconSwitcher;
  private ImageSwitcher aidOneSwitcher;
  private ImageSwitcher aidTwoSwitcher;
  private TextSwitcher titleSwitcher;
  /**
   * Built with this fragment as its listener; the adapter and ReloadCallLogsTask post the codes
   * that onMessage switches on.
   */
  WeakHandler uiHandler = new WeakHandler(this);
  private WeakHandler activityHandler = null;

  private Button addButton = null;
  /**
   * The same list instance is handed to the adapter, and reloads clear and refill it in place, so
   * the adapter's reference stays valid.
   */
  List contacts;
  /**
   * Lets the over-threshold warning appear only once, until the dialog returns with request code
   * 5.
   */
  public boolean warnShown = true;

  private int pendingCode = -1;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with the unregister in onDestroy, so the listener spans the whole fragment lifetime
    // and not just one view.
    presenter.registerPrivacyCallListener(this);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    initMainUiHandler();
    // A view may have only one parent, so the old root is detached before it can be returned
    // again, which is what happens if inflation fails.
    if (rootView != null) {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    }

    try {
      rootView = inflater.inflate(R.layout.fragment_acfc_call_logs, container, false);
    } catch (InflateException e) {
      /* keep the previously inflated view */
    }

    // Order matters: initViews finds addButton and the switchers, which setupListView and
    // updateActionBar then use.
    initViews();
    setupListView();
    updateActionBar();
    return rootView;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    presenter.unregisterPrivacyCallListener(this);
    // Passing null drops every pending message and callback, so nothing reaches onMessage after
    // the fragment is destroyed.
    uiHandler.removeCallbacksAndMessages(null);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Logger.verbose(tag,
        "void onActivityResult(int requestCode, int resultCode, Intent data). "
            + "requestCode : " + requestCode
            + " resultCode : "
            + resultCode
            + " data : "
            + data);
    switch (requestCode) {
      // Code 5 matches the target code given to showDialogWithTarget in message case 4, so closing
      // that dialog lets the warning show again.
      case 5:
        warnShown = true;
        break;

      default:
        break;
    }
  }

  private void initMainUiHandler() {
    getArguments();
    activityHandler = ((PrivacyCallMainActivity) getActivity()).getMessageHandler();
    Logger.verbose(tag, "The PrivacyCallPresenter is "
        + presenter
        + ". The mainUiHandler is "
        + activityHandler);
  }

  private void initViews() {
    listView = (ListView) rootView.findViewById(R.id.acfc_calllogs_lv);
    listView.setEmptyView(rootView.findViewById(R.id.syscalllogs_emptyView));

    addButton = (Button) rootView.findViewById(R.id.acfc_calllogs_add_bt);
    addButton.setOnClickListener(this);
    initActionBar();
  }

  private void setupListView() {
    // The selection is reset before loading, so the button count starts at zero for the freshly
    // built list.
    presenter.clearGoingAddContacts();
    contacts = presenter.getCallLogInfos();
    updateAddButton();
    callLogsAdapter = new CallLogGroupAdapter(getActivity(), contacts, uiHandler);
    listView.setAdapter(callLogsAdapter);
  }

  @Override public void onMessage(Message msg) {
    int what = msg.what;
    Logger.verbose(tag, "void handleMessage(Message msg) . The message is " + what);
    switch (what) {

      case 5:
        reloadCallLogs();
        break;
      case 1:
        handleAddedContact(msg);
        break;
      case 2:
        handleDeletedContact(msg);
        break;
      case 4:
        if (warnShown) {
          showDialogWithTarget("WARN_FOR_ADDCONTACTS_OVER_THRESHOLD", this, 5);
          warnShown = false;
        }
        callLogsAdapter.notifyDataSetChanged();
        break;
      case 8:
        // Only when the reload left the list empty is the empty-view text swapped for the
        // missing-permission message.
        if (contacts.size() == 0) {
          TextView tv = (TextView) (rootView.findViewById(R.id.no_syscalllogs_text));
          tv.setText(R.string.acfcl_havenoreadcalllogspermission);
        }
        if (callLogsAdapter != null) callLogsAdapter.notifyDataSetChanged();
        break;
      default:
        // Any code not listed above throws, so every new message type needs its own case here.
        throw new InvalidParameterException(tag
            + " void handleMessage(Message msg)  is running in a wrong type. The type is "
            + what);
    }
  }

  private void handleAddedContact(Message msg) {
    CallLogState state = (CallLogState) msg.obj;
    // Entries flagged as blocked are never added to the pending selection, and the button count
    // stays unchanged.
    if (!state.isBlocked) {
      presenter.addGoingAddContact(state.callLogItem.getDisplayName(), state.callLogItem.getNumber());
      updateAddButton();
    }
  }

  private void handleDeletedContact(Message msg) {
    CallLogState state = (CallLogState) msg.obj;
    // Removal is keyed by display name and number, the same pair used when adding.
    presenter.removeGoingAddContact(state.callLogItem.getDisplayName(), state.callLogItem.getNumber());
    updateAddButton();
  }

  private void updateAddButton() {
    int count = presenter.getGoingAddContactsCount();
    // Example: with 3 entries selected, the label is the add text followed by "(3)".
    addButton.setText(getString(R.string.acfc_calllogs_add_text) + "(" + count + ")");
    // Disabled at zero, so an empty batch cannot be started.
    addButton.setEnabled(count == 0 ? false : true);
  }

  private void updateActionBar() {
    iconSwitcher.setImageResource(R.drawable.toolbar_delete_statelist);
    titleSwitcher.setText(getResources().getText(R.string.acfc_calllogs_title_text));
  }

  @Override public void onClick(View v) {
    Logger.verbose(tag, "The view : " + v + " triggered the click.");
    switch (v.getId()) {
      case R.id.actionbar_icon:
        Activity activity = getActivity();
        // Sets the pending-refresh flag only when the host is the main call activity; the handler
        // message is sent either way.
        if (activity != null && activity instanceof PrivacyCallMainActivity) {
          ((PrivacyCallMainActivity) activity).setPendingRefresh(true);
        }
        activityHandler.sendEmptyMessage(256);
        break;
      case R.id.acfc_calllogs_add_bt:

        // The report goes out before the batch is queued; the button is then refreshed, and
        // message 256 follows right away without waiting for the callback.
        DataReporter.getInstance().report(1180,
            new Object[] {Integer.valueOf(1180003), Integer.valueOf(1)});
        requestAddContacts();
        updateAddButton();
        activityHandler.sendEmptyMessage(256);
        break;

      default:
        break;
    }
  }

  private void requestAddContacts() {
    presenter.addContactsBatchAsync(new CallLogsCallback(this), 1);
  }

  private void initActionBar() {
    iconSwitcher = (ImageSwitcher) rootView.findViewById(R.id.actionbar_icon);
    aidOneSwitcher = (ImageSwitcher) rootView.findViewById(R.id.actionbar_aid_one);
    aidTwoSwitcher = (ImageSwitcher) rootView.findViewById(R.id.actionbar_aid_two);
    titleSwitcher = (TextSwitcher) rootView.findViewById(R.id.actionbar_title);

    // The factories must be set before updateActionBar calls setImageResource and setText, because
    // a ViewSwitcher builds its child views from them.
    iconSwitcher.setFactory(new ImageSwitcherFactory(CallLogsFragment.this));
    titleSwitcher.setFactory(new TitleSwitcherFactory(CallLogsFragment.this));

    iconSwitcher.setOnClickListener(this);

    // Only the icon and the title are used on this screen, so both helper slots are hidden.
    aidOneSwitcher.setVisibility(View.GONE);
    aidTwoSwitcher.setVisibility(View.GONE);
  }

  /**
   * The manager's listener callbacks below are left empty; only onSysCallLogsReloaded reacts.
   */
  @Override public void onContactsReloaded() {

  }

  @Override public void onCallLogsReloaded() {

  }

  @Override public void onCallDatasReloaded() {

  }

  @Override public void onContactCallLogsAnalyzed() {

  }

  @Override public void onReminderLogsReloaded() {

  }

  @Override public void onSysContactCallDatasReloaded() {

  }

  @Override public void onResume() {
    super.onResume();
    // The reload is posted rather than called directly, so it runs through onMessage case 5 like
    // any other reload.
    uiHandler.sendEmptyMessage(5);
    updateAddButton();
  }

  @Override public void onSysCallLogsReloaded() {
    uiHandler.sendEmptyMessage(5);
  }

  private void reloadCallLogs() {
    Logger.verbose(tag, " Reload the sys calllogs.");
    presenter.clearGoingAddContacts();

    // The list empties at once, and ReloadCallLogsTask refills it after a 300 ms delay on the
    // single executor, so the list shows empty during that gap.
    contacts.clear();
    ThreadPools.getSingleExecutor()
        .schedule(new ReloadCallLogsTask(CallLogsFragment.this), 300L,
            TimeUnit.MILLISECONDS);

    // The button is only touched while resumed; onResume refreshes it on its own anyway.
    if (isResumed()) {
      updateAddButton();
    }
    if (callLogsAdapter != null) callLogsAdapter.notifyDataSetChanged();
  }

  /**
   * Clears the child fragment manager so a stale one is not reused after detaching.
   */
  @Override public void onDetach() {
    super.onDetach();
    try {
      // Looks up the platform Fragment's private field by name; a missing field or an access
      // failure is ignored.
      Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
      if (childFragmentManager != null) {
        childFragmentManager.setAccessible(true);
        childFragmentManager.set(this, null);
      }
    } catch (NoSuchFieldException e) {
    } catch (IllegalAccessException e) {
    }
  }
}
