/*
 * Lists locked apps from AppLockManager in a swipe-menu list and routes the user's changes back to
 * the manager and to the host activity. The host must implement AppLockCallback and RootCallback.
 * Toggles go to the manager through setPendingLock and are committed by applyPendingChanges, while
 * onRefresh and onPackageSelected keep the host in step. Manager events post MSG_UPDATE messages
 * through the handler, and onMessage redraws the list. An edit state held as one of two strings
 * switches the adapter's edit mode, and onProgress shows two one-time hints through the host.
 */
package com.baidu.privacy.module.appmgr.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.privacy.R;
import com.baidu.privacy.callback.AppLockListener;
import com.baidu.privacy.callback.AppMgrCallback;
import com.baidu.privacy.common.base.BaseDialogFragment2;
import com.baidu.privacy.common.thrview.swipelistview.SwipeMenuListView;
import com.baidu.privacy.module.appmgr.manager.AppItem;
import com.baidu.privacy.module.appmgr.manager.AppLockManager;
import com.baidu.privacy.module.appmgr.task.RootCallback;
import com.baidu.privacy.module.appmgr.task.RootCheckTask;
import com.baidu.privacy.pattern.AppLockListAdapter;
import com.baidu.privacy.util.ActivityStack;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.WeakHandler;

import java.util.Collections;
import java.util.List;

public class AppLockFragment extends BaseDialogFragment2 implements
        AppMgrCallback, AppLockListener, MessageListener {

    private final static String TAG = AppLockFragment.class.getSimpleName();
    private static int MSG_UPDATE = 1024;
    /**
     * Same object the adapter shows; sortAppList sorts it in place with AppLockComparator.
     */
    List appList;
    private SwipeMenuListView listView;
    private AppLockListAdapter adapter;
    private AppLockCallback listener;
    private RootCheckTask sortTask;
    private final String initState = "ININISTATE";
    private final String removeState = "REMOVESTATE";
    /**
     * Starts null, which toggleEditState treats as not editing, so the first toggle enters edit
     * mode.
     */
    private String state;
    public View rootView = null;
    private WeakHandler handler = new WeakHandler(this);

    @Override
    public void onMessage(Message msg) {
        // arg1 1 comes from onAppLocked and 2 from onLockRemoved. Both refresh the list,
        // and every update then tells the host, if still attached, through onRefresh.
        if (msg.what == MSG_UPDATE) {
            if (1 == msg.arg1) {
                adapter.notifyDataSetChanged();
            } else if (2 == msg.arg1) {
                adapter.notifyDataSetChanged();
            }
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    @Override
    public void onAppAdded() {
    }

    @Override
    public void onAppLocked() {
        // Handled in onMessage with arg1 1; onLockRemoved posts arg1 2.
        Message msg = handler.obtainMessage(MSG_UPDATE);
        msg.arg1 = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void onUnlockRemoved() {
    }

    @Override
    public void onLockRemoved() {
        Message msg = handler.obtainMessage(MSG_UPDATE);
        msg.arg1 = 2;
        handler.sendMessage(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_lock, container,
                false);
        listView = (SwipeMenuListView) rootView
                .findViewById(R.id.app_lock);
        listView.setEmptyView(rootView.findViewById(R.id.emptyView));

        appList = AppLockManager.getInstance().getLockedApps();
        adapter = new AppLockListAdapter(getActivity(), appList,
                (RootCallback) getActivity());
        adapter.setItemChangeListener(this);
        listView.setOnItemLongClickListener(new AppLongClickListener(this));

        listView.setOnMenuItemClickListener(new SwipeAdapterListener(this));

        listView.setmOnLockTypeChangeListener(new SwipeMenuClickListener(this));
        listView.setAppLockMgrAdapterListener(this);
        AppLockManager.getInstance().addListener(this);
        // Sorted once here; onResume sorts again through refreshList.
        sortAppList();
        return rootView;
    }

    public boolean hasSelection() {
        // Reports the adapter's swipe-enabled flag; setAllSelected sets that same flag.
        return adapter.isSwipeEnabled();
    }

    public void setAllSelected(boolean selected) {
        adapter.setSwipeEnabled(selected);
    }

    public void toggleEditState() {
        // Trace: null goes to REMOVESTATE, REMOVESTATE to ININISTATE, ININISTATE back to
        // REMOVESTATE; edit mode is on only in REMOVESTATE.
        if (state != null && state.equals(removeState))
            state = initState;
        else
            state = removeState;
        adapter.setEditMode(state.equals(removeState));
        adapter.notifyDataSetChanged();
    }

    public void setEditState(boolean edit) {
        if (edit) state = removeState;
        else state = initState;
        adapter.setEditMode(edit);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Cleared in onDetach; onMessage checks it for null before calling onRefresh.
            listener = (AppLockCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sortTask != null) {
            sortTask.cancel(true);
        }
        // Pairs with addListener in onCreateView so the manager stops calling this fragment after
        // it is destroyed.
        AppLockManager.getInstance().removeListener(this);
    }

    public void setAllLocked(boolean lock) {
        // The flag is passed to refreshLockQueue, then the list is redrawn.
        AppLockManager.getInstance().refreshLockQueue(lock);
        adapter.notifyDataSetChanged();
    }

    public void applyPendingChanges() {
        // onAppToggled records changes with setPendingLock; this calls applyLocks on the manager
        // and redraws.
        AppLockManager.getInstance().applyLocks();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // The list is resorted and its adapter reset before the base onResume runs.
        refreshList();
        super.onResume();
    }

    public void refreshList() {
        sortAppList();
        listView.setAdapter(adapter);
    }

    public void onEmptyStateChanged() {
    }

    @Override
    public void onSyncStarted() {
        adapter.notifyDataSetChanged();
    }

    public void closeAllMenus() {
        listView.closeAllMenus();
    }

    public void openAllMenus() {
        listView.openAllMenus();
    }

    public void sortAppList() {
        Collections.sort(appList, new AppLockComparator(this));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStatusChanged(String packageName, int status) {
        // Forwards the status change for packageName to the manager with the flag true.
        AppLockManager.getInstance().applyLockStateByName(packageName, true, status);
    }

    @Override
    public void onAppToggled(AppItem item, boolean isLock) {
        // Should update app item in the lock queue
        AppLockManager.getInstance().setPendingLock(item, isLock);
        // The host is told to refresh after each toggle, before anything is applied.
        listener.onRefresh();
    }

    @Override
    public void onAppSelected(AppItem item) {

        // Selecting an item flips the edit state before the host receives the package name.
        toggleEditState();
        listener.onPackageSelected(item.packageName);
    }

    @Override
    public void onSyncFinished() {

        // Acts only while the host's state in ActivityStack is "RESUME"; otherwise onResume
        // rebuilds the list later.
        if (ActivityStack.getInstance()
                .getActivityState(getActivity().getClass()).equals("RESUME")) {
            listView.setAdapter(adapter);
            sortAppList();
            adapter.notifyDataSetChanged();
            listener.onRefresh();
        }

    }

    @Override
    public void onProgress(int encryptCount, int totalCount, int operation) {
        // Operation 20 pairs the encrypt hint with key HAVESHOWTURNENCRYPTSUCCESSDIALOG, 36 pairs
        // the hide hint with HAVESHOWTURNHIDESUCCESSDIALOG, and any other value does nothing.
        Activity activity = getActivity();
        // each hint is shown only once, then remembered in the settings
        if (operation == 20) {
            if (!AppSettings.getInstance()
                    .getSetting(activity,
                            "HAVESHOWTURNENCRYPTSUCCESSDIALOG")
                    .equals("TRUE")) {

                if (activity instanceof AppLockMgrActivity) {
                    AppLockMgrActivity lactivity = (AppLockMgrActivity) activity;
                    // The hint gets both counts, for example encryptCount 2 and totalCount 5,
                    // along with its string resource.
                    lactivity.showPosition(encryptCount, totalCount, R.string.lockappinstruct_encrypthint);
                }
                // The key is saved even when the host is not AppLockMgrActivity, so in that case
                // the hint is marked shown without being displayed.
                AppSettings.getInstance().saveSetting(activity,
                        "HAVESHOWTURNENCRYPTSUCCESSDIALOG",
                        "TRUE");
            }
        } else if (operation == 36) {
            if (!AppSettings.getInstance()
                    .getSetting(activity,
                            "HAVESHOWTURNHIDESUCCESSDIALOG")
                    .equals("TRUE")) {

                if (activity instanceof AppLockMgrActivity) {
                    AppLockMgrActivity lactivity = (AppLockMgrActivity) activity;
                    lactivity.showPosition(encryptCount, totalCount, R.string.lockappinstruct_hidehint);
                }
                AppSettings.getInstance().saveSetting(activity,
                        "HAVESHOWTURNHIDESUCCESSDIALOG",
                        "TRUE");
            }
        }
    }


}
