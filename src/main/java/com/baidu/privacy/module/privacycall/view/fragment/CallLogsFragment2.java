/*
 * Shows the privacy call log list, with a normal mode and an edit mode where entries are chosen
 * for deletion. Presenter notifications and adapter events arrive as numbered messages on
 * mainHandler, and onMessage dispatches them. A reload (message 6) schedules ReloadTask 300 ms
 * later on a single executor; it copies and sorts the presenter's logs newest first, then posts
 * the refill of callLogs and message 8 back to the main thread. The deletion set lives in the
 * presenter, while allSelected and currentIconRes mirror it in the action bar checkbox.
 * onCreateView must bind the views before setupList and exitEditMode, because both use the button,
 * switchers and adapter.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseDialogFragment2;
import com.baidu.privacy.common.thrview.snackbar.SnackbarBuilder;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.executor.ThreadPools;
import com.baidu.privacy.module.privacycall.info.CallLogItem;
import com.baidu.privacy.module.privacycall.service.CallLogView;
import com.baidu.privacy.module.privacycall.service.ICallService;
import com.baidu.privacy.module.privacycall.manager.PrivacyCallManager;
import com.baidu.privacy.module.privacycall.phone.CallLogContactProvider;
import com.baidu.privacy.module.privacycall.view.activity.PrivacyCallMainActivity;
import com.baidu.privacy.module.privacycall.view.adapter.CallLogAdapter;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.WeakHandler;
import com.baidu.security.datareport.DataReporter;

import java.lang.reflect.Field;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 通话记录的Fragment
 */
public class CallLogsFragment2 extends BaseDialogFragment2 implements View.OnClickListener, MessageListener, CallLogView {

    /**
     * Kept across onCreateView calls; the previous root is taken off its old parent before a new
     * one is inflated.
     */
    private View rootView = null;
    private ListView listView = null;
    /**
     * Created in setupList; enterEditMode, exitEditMode and toggleSelectAll dereference it, so
     * they need setupList to have run first.
     */
    private CallLogAdapter adapter;

    /**
     * Registered as this fragment's listener in onCreate and unregistered in onDestroy, so reload
     * notifications arrive only in between.
     */
    PrivacyCallManager presenter = AppMain.getComponents().privacyCall;
    /**
     * The same list instance is handed to the adapter, so refilling it in place changes what the
     * list shows. Its own monitor is the lock used by ReloadTask's refill, reloadData and
     * exitEditMode.
     */
    List<CallLogItem> callLogs = new ArrayList<CallLogItem>();

    /**
     * Delivers messages to onMessage; it is also given to the adapter, so item events reach
     * onMessage through it.
     */
    WeakHandler mainHandler = new WeakHandler(this);
    /**
     * Taken from the hosting activity; onClick sends it message 256 when the back icon is pressed
     * in normal mode.
     */
    private WeakHandler mainUiHandler = null;

    private Button removeButton = null;

    /**
     * In edit mode, reloads from onCallLogsReloaded are skipped so that a reload does not wipe the
     * items chosen for deletion.
     */
    public boolean normalMode = true; //normal mode or edit mode

    private ImageSwitcher actionbarIcon;
    private ImageSwitcher aidOneSwitcher;
    private ImageSwitcher aidTwoSwitcher;
    private TextSwitcher titleSwitcher;

    /**
     * True once the presenter reports every log marked for deletion; toggleSelectAll reads it to
     * decide between marking all and clearing all.
     */
    private boolean allSelected = false;

    /**
     * The drawable last set on aidTwoSwitcher, with -1 for none. Each setter compares against it
     * first, because calling setImageResource on an ImageSwitcher switches to its other child view
     * even when the image is unchanged.
     */
    private int currentIconRes = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter.registerPrivacyCallListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unregisterPrivacyCallListener(this);

        // Drops every pending message and posted runnable, so a queued reload or refresh does not
        // run after the fragment is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Casts the host to PrivacyCallMainActivity, so this fragment must be hosted there or a
        // ClassCastException follows.
        initMainUiHandler();

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        try {
            rootView = inflater.inflate(R.layout.fragment_call_logs, container, false);
        } catch (InflateException e) {
            // Inflation failure is ignored.
        }

        // bindViews must come first: setupList uses the button and list view, and exitEditMode
        // uses the switchers and the adapter.
        bindViews();
        setupList();

        exitEditMode();

        return rootView;
    }

    private void initMainUiHandler() {
        Bundle args = getArguments();
        mainUiHandler = ((PrivacyCallMainActivity)getActivity()).getMessageHandler();

        Logger.verbose(tag, "The PrivacyCallPresenter is " + presenter + ". The mainUiHandler is " + mainUiHandler);
    }

    private void bindViews() {
        listView = (ListView) rootView.findViewById(R.id.calllogs_lv);
        listView.setEmptyView(rootView.findViewById(R.id.calllogs_emptyView));
        removeButton = (Button) rootView.findViewById(R.id.calllogs_remove_bt);
        removeButton.setOnClickListener(this);
        initActionBar();
    }

    private void setupList() {
        // Clears the marks before the list is emptied, so the button reads a count of 0 and is
        // disabled until items are chosen again.
        presenter.clearCallLogsForDeletion();
        updateRemoveButtonText();

        callLogs.clear();

        // Queued before the adapter is built, but it is handled on a later turn of the main loop,
        // so the adapter already exists when message 6 runs.
        mainHandler.sendEmptyMessage(6);
        adapter = new CallLogAdapter(getActivity(), callLogs, mainHandler);

        listView.setAdapter(adapter);
        // Reset so the next icon update sets an image on the switchers even if the resource
        // matches the one used before.
        currentIconRes = -1;
        adapter.notifyDataSetChanged();
    }

    private void setRemoveButtonVisible(boolean visible) {
        removeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only when some logs were marked as read does it ask the presenter to store the read
        // state asynchronously.
        if (presenter.getCallLogsForReadCount() > 0) {
            registerPresenterCallback();
        }
    }

    private void registerPresenterCallback() {

        presenter.updateCallLogsReadAsync(new CallLogPresenterCallback(CallLogsFragment2.this));
    }

    @Override
    public void onMessage(final Message msg) {
        int what = msg.what;
        Logger.verbose(tag, "void handleMessage(Message msg) . The message is " + what);
        switch (what) {
            case 1:
                exitEditMode();
                break;

            case 2:
                enterEditMode();
                break;

            // msg.obj carries the phone number to dial.
            case 3:
                String phoneNumber = (String) msg.obj;
                CallLogContactProvider contactProvider = CallLogContactProvider.getInstance(getActivity());

                contactProvider.dial(phoneNumber);
                break;

            case 4:
                onItemSelected(msg);
                break;

            case 5:
                onItemDeselected(msg);
                break;

            case 6:
                reloadData();
                updateActionBarIcons();
                break;

            // Only while resumed, so items bound while the screen is paused are not marked as
            // read.
            case 7:
                if (isResumed()) {
                    presenter.markCallLogForRead((CallLogItem) msg.obj);
                }
                break;
            // Sent by ReloadTask after the refill. With an empty list, the empty view's text is
            // chosen in order: hasCallLogs false shows the read-permission text, then
            // syncLatestCallLog false shows the write-permission text, and otherwise the plain
            // no-logs text.
            case 8:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                updateActionBarIcons();
                if (callLogs.size() == 0) {
                    TextView noCallLogsText = (TextView) rootView.findViewById(R.id.no_calllogs_text);
                    if (!CallLogContactProvider.getInstance(getActivity()).hasCallLogs()) {
                        noCallLogsText.setText(R.string.calllogs_noreadcalllogspermission);
                    } else {
                        if (!CallLogContactProvider.getInstance(getActivity()).syncLatestCallLog()) {
                            noCallLogsText.setText(R.string.calllogs_nowritecalllogspermission);
                        } else {
                            noCallLogsText.setText(R.string.no_calllogs_text);
                        }
                    }
                }
                break;
            // Any other code is a programming error and throws.
            default:
                throw new InvalidParameterException(tag + " void handleMessage(Message msg)  is running in a wrong " +
                                                            "type." + " The type is " + what);
        }
    }

    /**
     * With no logs both aid icons become invisible. Otherwise aid two shows the delete-menu icon
     * and stays clickable.
     */
    private void updateActionBarIcons() {
        if (callLogs.size() == 0) {
            aidOneSwitcher.setVisibility(View.INVISIBLE);
            aidTwoSwitcher.setVisibility(View.INVISIBLE);
        } else {
            aidTwoSwitcher.setVisibility(View.VISIBLE);

            if (currentIconRes != R.drawable.actionbar_deleteintrumenu_statelist) {
                aidTwoSwitcher.setImageResource(R.drawable.actionbar_deleteintrumenu_statelist);
                currentIconRes = R.drawable.actionbar_deleteintrumenu_statelist;
            }

            aidTwoSwitcher.setClickable(true);
        }
    }

    @Override
    public void onContactsReloaded() {
    }

    @Override
    public void onCallDatasReloaded() {
    }

    @Override
    public void onCallLogsReloaded() {

        // Skipped in edit mode, because the reload clears the deletion marks and would drop the
        // user's picks.
        if (normalMode) {
            mainHandler.sendEmptyMessage(6);
        }
    }

    @Override
    public void onContactCallLogsAnalyzed() {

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

    private void reloadData() {
        Logger.verbose(tag, "Reload the contacts' data.");
        // Only the scheduling runs under the lock. The single executor runs queued tasks one after
        // another, so two reload requests refill the list twice, in order.
        synchronized (callLogs) {

            ScheduledExecutorService scheduledExecutorService = ThreadPools
                    .getSingleExecutor();
            ReloadTask reloadTask = new ReloadTask();

            scheduledExecutorService.schedule(reloadTask, 300, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * This runs off the main thread. It posts the list refill, then message 8, to the main
     * thread, so the list, the adapter and views are only touched there.
     */
    private class ReloadTask implements Runnable {

        public void run() {
            // Marks are cleared before the snapshot is taken, so no mark can point at an item
            // missing from the new list.
            presenter.clearCallLogsForDeletion();

            // Sorting a copy leaves the presenter's own list order untouched.
            final List<CallLogItem> loaded = new ArrayList<CallLogItem>(presenter.getCallLogs());
            Collections.sort(loaded, new DateComparator());

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread and holds the same lock as exitEditMode, which
                    // iterates this list.
                    synchronized (callLogs) {
                        callLogs.clear();
                        callLogs.addAll(loaded);
                    }
                    mainHandler.sendEmptyMessage(8);
                }
            });
        }
    }

    /**
     * Sorts the shown list in place, newest first; the adapter is not notified here.
     */
    public void sortCallLogs() {
        Collections.sort(callLogs, new DateComparator());
    }

    private class DateComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {

            CallLogItem lhsItem = (CallLogItem) lhs;
            CallLogItem rhsItem = (CallLogItem) rhs;
            return compareByDate(lhsItem, rhsItem);
        }

        /**
         * Example: an item dated 200 against one dated 100 gives Long.compare(100, 200) = -1, so
         * the 200 item sorts ahead.
         */
        public int compareByDate(CallLogItem lhs, CallLogItem rhs) {
            long lhsDate = lhs.getDate();
            long rhsDate = rhs.getDate();

            //As reversed order.
            return Long.compare(rhsDate, lhsDate);
        }

    }

    /**
     * Example: with three logs, selecting the third makes isAllCallLogsMarkedForDeletion true, so
     * in edit mode the checkbox switches to checked.
     */
    private void onItemSelected(Message msg) {
        CallLogItem item = (CallLogItem) msg.obj;

        presenter.markCallLogForDeletion(item);
        allSelected = presenter.isAllCallLogsMarkedForDeletion();

        if (!normalMode && allSelected) {
            if (currentIconRes != R.drawable.checkbox_selected) {
                aidTwoSwitcher.setImageResource(R.drawable.checkbox_selected);
                currentIconRes = R.drawable.checkbox_selected;
            }
        } else {
            if (currentIconRes != R.drawable.checkbox_unselected) {
                aidTwoSwitcher.setImageResource(R.drawable.checkbox_unselected);
                currentIconRes = R.drawable.checkbox_unselected;
            }
        }

        updateRemoveButtonText();
    }

    @Override
    public void onResume() {
        super.onResume();

        Activity activity = getActivity();

        if (activity != null && activity instanceof PrivacyCallMainActivity) {
            ((PrivacyCallMainActivity) activity).cancelNotification(3);
        }
    }

    /**
     * Any single deselect means not everything is chosen, so the next tap on the checkbox selects
     * all again.
     */
    private void onItemDeselected(Message msg) {
        CallLogItem item = (CallLogItem) msg.obj;
        presenter.unmarkCallLogForDeletion(item);

        if (!normalMode && currentIconRes != R.drawable.checkbox_unselected) {
            aidTwoSwitcher.setImageResource(R.drawable.checkbox_unselected);
            currentIconRes = R.drawable.checkbox_unselected;
        }

        if (allSelected) {
            allSelected = false;
        }

        updateRemoveButtonText();
    }

    @SuppressWarnings("deprecation")
    private void updateRemoveButtonText() {
        // Example: two marked logs give the label followed by "(2)" and an enabled button; zero
        // marked disables it.
        int count = presenter.getCallLogsForDeletionCount();

        removeButton.setText(getString(R.string.calllogs_remove_text) + "(" + count + ")");
        removeButton.setEnabled(count != 0);
    }

    /**
     * Clears the marks and shows the remove button, then switches the icon to delete, the title to
     * the second entry of the title array, and aid two to an unchecked checkbox.
     */
    private void enterEditMode() {
        normalMode = false;

        setRemoveButtonVisible(true);

        presenter.clearCallLogsForDeletion();
        updateRemoveButtonText();

        adapter.setCheckBoxVisible(false);
        adapter.notifyDataSetChanged();

        actionbarIcon.setImageResource(R.drawable.toolbar_delete_statelist);
        titleSwitcher.setText(getResources().getStringArray(R.array.calllogs_title)[1]);

        if (currentIconRes != R.drawable.checkbox_unselected) {
            aidTwoSwitcher.setImageResource(R.drawable.checkbox_unselected);
            currentIconRes = R.drawable.checkbox_unselected;
        }

        aidTwoSwitcher.setClickable(true);

        adapter.setCheckAll(false);
        adapter.setUncheckAll(false);
    }

    /**
     * Clears every item's selected flag under the list lock, then restores the back icon and the
     * first title. Aid two shows the delete-menu icon only when the presenter has logs.
     */
    public void exitEditMode() {
        if (callLogs != null) {
            synchronized (callLogs) {
                for (CallLogItem item : callLogs) {
                    item.setSelected(false);
                }
            }
        }
        normalMode = true;

        setRemoveButtonVisible(false);

        adapter.setCheckBoxVisible(true);
        adapter.notifyDataSetChanged();

        actionbarIcon.setImageResource(R.drawable.actionbar_back_statelist);
        titleSwitcher.setText(getResources().getStringArray(R.array.calllogs_title)[0]);

        if (presenter.getCallLogsCount() != 0) {
            aidTwoSwitcher.setVisibility(View.VISIBLE);

            if (currentIconRes != R.drawable.actionbar_deleteintrumenu_statelist) {
                aidTwoSwitcher.setImageResource(R.drawable.actionbar_deleteintrumenu_statelist);
                currentIconRes = R.drawable.actionbar_deleteintrumenu_statelist;
            }

            aidTwoSwitcher.setClickable(true);
        } else {
            aidTwoSwitcher.setVisibility(View.INVISIBLE);
        }

        adapter.setCheckAll(false);
        adapter.setUncheckAll(true);
    }

    @Override
    public void onClick(View v) {
        Logger.verbose(tag, "The view : " + v + " triggered the click.");

        int id = v.getId();
        switch (id) {
            // In normal mode the activity handles the back action; in edit mode the icon only
            // leaves edit mode.
            case R.id.actionbar_icon:
                if (normalMode) {
                    mainUiHandler.sendEmptyMessage(256);
                } else {
                    exitEditMode();
                }
                break;
            case R.id.actionbar_aid_two:

                toggleSelectAll();
                break;
            case R.id.calllogs_remove_bt:

                // Reports a usage event before deleting.
                DataReporter.getInstance().report(1180, new Object[]{1180007, 1});

                // Read before the asynchronous delete starts, so the snackbar shows the count the
                // user chose. For example, 3 gives "3" followed by the deleted-logs text.
                int indexToBeRemoved = presenter.getCallLogsForDeletionCount(); //called for text prompt in snackbar

                removeSelectedCallLogs();

                String text = indexToBeRemoved + getActivity().getString(R.string.deletecalllogs);
                new SnackbarBuilder(getActivity()).setText(text).setBackgroundColor(R.color.sb__snack_bkgnd).setDuration((short) 2000).setSwipeToDismiss(true).show();
                exitEditMode();
            default:
                break;
        }
    }

    /**
     * In normal mode a tap only queues message 2, which enters edit mode. In edit mode it flips
     * between marking every log and clearing all marks, updating the icon and the adapter's check
     * flags to match.
     */
    private void toggleSelectAll() {

        if (normalMode) {
            mainHandler.sendEmptyMessage(2);
        } else {
            if (!allSelected) {
                if (currentIconRes != R.drawable.checkbox_selected) {
                    aidTwoSwitcher.setImageResource(R.drawable.checkbox_selected);
                    currentIconRes = R.drawable.checkbox_selected;
                }
                adapter.setCheckAll(true);
                adapter.setUncheckAll(false);
                adapter.notifyDataSetChanged();
                presenter.markAllCallLogsForDeletion();
                allSelected = true;
            } else {
                if (currentIconRes != R.drawable.checkbox_unselected) {
                    aidTwoSwitcher.setImageResource(R.drawable.checkbox_unselected);
                    currentIconRes = R.drawable.checkbox_unselected;
                }
                adapter.setCheckAll(false);
                adapter.setUncheckAll(true);
                adapter.notifyDataSetChanged();
                presenter.clearCallLogsForDeletion();
                allSelected = false;
            }

            updateRemoveButtonText();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels the same notification id as onResume.
        Activity activity = getActivity();

        if (activity != null && activity instanceof PrivacyCallMainActivity) {
            ((PrivacyCallMainActivity) activity).cancelNotification(3);
        }

    }

    private void removeSelectedCallLogs() {
        presenter.deleteCallLogsAsync(new RemoveCallback(CallLogsFragment2.this));
    }

    /**
     * The factories must be set before any setImageResource or setText call on the switchers,
     * because those calls fill views that the factories create. Aid one stays hidden, while aid
     * two is the edit and select-all control.
     */
    private void initActionBar() {
        actionbarIcon = (ImageSwitcher) rootView.findViewById(R.id.actionbar_icon);
        aidOneSwitcher = (ImageSwitcher) rootView.findViewById(R.id.actionbar_aid_one);
        aidTwoSwitcher = (ImageSwitcher) rootView.findViewById(R.id.actionbar_aid_two);
        titleSwitcher = (TextSwitcher) rootView.findViewById(R.id.actionbar_title);

        actionbarIcon.setFactory(new IconViewFactory());
        titleSwitcher.setFactory(new TitleViewFactory());

        aidOneSwitcher.setVisibility(View.GONE);
        aidTwoSwitcher.setFactory(new IconViewFactory());

        actionbarIcon.setOnClickListener(this);
        titleSwitcher.setOnClickListener(this);
        aidOneSwitcher.setOnClickListener(this);
        aidTwoSwitcher.setOnClickListener(this);

        aidOneSwitcher.setVisibility(View.GONE);
        aidTwoSwitcher.setVisibility(View.VISIBLE);
    }

    /**
     * Each image view fills the switcher's frame in both directions.
     */
    private class IconViewFactory implements ViewSwitcher.ViewFactory {

        @Override
        public View makeView() {
            ImageView imageView = new ImageView(getActivity());

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                                                                                   .MATCH_PARENT, FrameLayout
                    .LayoutParams.MATCH_PARENT);

            imageView.setLayoutParams(params);

            return imageView;
        }
    }

    /**
     * Builds white, single-line titles at 20 dip that end in an ellipsis and sit at the left,
     * centered vertically.
     */
    private class TitleViewFactory implements ViewSwitcher.ViewFactory {
        @Override
        public View makeView() {

            TextView title = new TextView(getActivity());
            title.setTextColor(0xFFFFFFFF);
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            title.setBackgroundColor(getResources().getColor(R.color.transparent));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            title.setLayoutParams(params);
            return title;
        }
    }

    /**
     * Every callback method is empty and the fragment argument is not kept, so the deletion's
     * progress and result have no effect here.
     */
    private class RemoveCallback implements ICallService {

        public RemoveCallback(CallLogsFragment2 callLogsFragment2) {

        }

        @Override
        public void onEnd(int taskId) {

        }

        @Override
        public void onProgress(int taskId) {

        }

        @Override
        public void onSuccess(Object ext) {

        }

        @Override
        public void onFailure(Object ext) {

        }

        @Override
        public void onStart() {

        }
    }

    /**
     * Passed to updateCallLogsReadAsync; every method is empty and the fragment argument is not
     * kept.
     */
    private class CallLogPresenterCallback implements ICallService {

        CallLogPresenterCallback(CallLogsFragment2 obj) {
            super();
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Object ext) {
        }

        @Override
        public void onFailure(Object ext) {
        }

        @Override
        public void onEnd(int taskId) {
        }

        @Override
        public void onProgress(int taskId) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        clearChildFragmentManager();
    }

    /**
     * Uses reflection to null the platform Fragment's mChildFragmentManager field after detach. If
     * the field is absent or cannot be set, the exception is ignored and nothing changes.
     */
    private void clearChildFragmentManager() {
        Field childFragmentManager;
        try {
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            if (childFragmentManager != null) {
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(CallLogsFragment2.this, null);
            }
        } catch (NoSuchFieldException ignore) {
        } catch (IllegalAccessException ignore) {
        }
    }
}
