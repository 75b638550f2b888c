/*
 * Shows the locked apps in a list, lets the user switch all of them or single ones, and supports a
 * remove mode. onCreateView loads the locked list from AppManager, builds an AppLockAdapter with
 * the host as its LockHost, registers as an observer and sorts by LockStateComparator. Changes to
 * the locked list arrive as observer callbacks, which are posted to the UiHandler; handleMessage
 * refreshes the list and tells the host through AppLockListener. The state field switches between
 * two string values, and each switch is passed to the adapter as remove mode.
 */
package com.baidu.privacy.component.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.privacy.R;
import com.baidu.privacy.callback.AppChoseHost;
import com.baidu.privacy.data.AppManager;
import com.baidu.privacy.privacy.AppLockAdapter;
import com.baidu.privacy.privacy.LockHost;
import com.baidu.privacy.util.ActivityStack;
import com.baidu.privacy.util.AppStateObserver;
import com.baidu.privacy.util.UiHandler;

import java.util.Collections;
import java.util.List;

public class AppLockFragment extends BaseFragment implements AppChoseHost, AppStateObserver{

    private static int MSG_UPDATE = 1024;
    private static final String TAG = AppLockFragment.class.getSimpleName();
    /**
     * The two state values are compared by string contents; state starts null, and toggleState
     * treats null as the initial state.
     */
    private final String initState;
    private final String removeState;
    private String state;

    public View rootView = null;
    AppLockListener listener;

    private ListView listView;
    /**
     * The adapter shares this list, so sorting it in sortAppList reorders the rows on the next
     * refresh.
     */
    private List appList;
    private AppLockAdapter adapter;

    private UiHandler handler = new UiHandler(this);

    public AppLockFragment() {
        initState = "ININISTATE";
        removeState = "REMOVESTATE";
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == MSG_UPDATE) {
            if (1 == message.arg1) {
                adapter.notifyDataSetChanged();
            } else if (2 == message.arg1) {
                adapter.notifyDataSetChanged();
            }
            // The host is told after every MSG_UPDATE, so it can update its own controls from the
            // new locked list.
            listener.onLockListUpdated();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_lock, container, false);
        listView = (ListView) rootView.findViewById(R.id.app_lock);
        listView.setEmptyView(rootView.findViewById(R.id.emptyView));

        appList = AppManager.getInstance().getLockedApps();
        // The host activity must implement LockHost as well as AppLockListener, or this cast
        // throws.
        adapter = new AppLockAdapter(k(), appList, (LockHost) k());
        adapter.setSelectListener(new AppLockSelectListener(this));
        listView.setAdapter(adapter);

        // Registered here and removed in u(), so callbacks only arrive while the view exists.
        AppManager.getInstance().addObserver(this);

        sortAppList();
        return rootView;
    }

    public boolean isAllLocked() {
        return adapter.isAllLocked();
    }

    public void setAllLocked(boolean status) {
        adapter.setAllLocked(status);
    }

    public void toggleState() {
        // From null or the initial state it moves to remove mode; from remove mode it goes back to
        // the initial state.
        if (state != null && state.equals(this.removeState)) {
            state = initState;
        } else {
            state = this.removeState;
        }
        // The adapter only gets a boolean, so it sees remove mode on or off, not the state
        // strings.
        adapter.setRemoveMode(state.equals(this.removeState));
        adapter.notifyDataSetChanged();
    }

    public void setState(boolean isRemove) {
        if (isRemove) {
            state = removeState;
        } else {
            state = initState;
        }
        adapter.setRemoveMode(isRemove);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Attaching fails with a ClassCastException unless the host implements
            // AppLockListener.
            listener = (AppLockListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void d() {
        super.d();
        listener = null;
    }

    @Override
    public void u() {
        super.u();
        AppManager.getInstance().removeObserver(this);
    }


    public void setLockEnabled(boolean status) {
        // AppManager stores the change; the notify only redraws rows that now read the new value.
        AppManager.getInstance().setLockEnabled(status);
        adapter.notifyDataSetChanged();
    }

    public void clearLocks() {
        AppManager.getInstance().clearLocks();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void s() {
        // The list is sorted and the adapter bound again before super.s() runs.
        reloadAdapter();
        super.s();
    }

    public void reloadAdapter() {
        sortAppList();
        listView.setAdapter(adapter);
    }

    public void resetAdapterState() {
        adapter.resetState();
    }

    public void sortAppList() {
        // Sorting happens in place on the shared list, and the notify afterwards shows the new
        // order.
        Collections.sort(appList, new LockStateComparator(this));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshIfResumed() {
        // Only acts when ActivityStack reports the host class as "RESUME"; otherwise the refresh
        // is skipped and the host is not told.
        if (ActivityStack.getInstance().getState(k().getClass()).equals("RESUME")) {
            listView.setAdapter(adapter);
            sortAppList();
            adapter.notifyDataSetChanged();
            listener.onLockListUpdated();
        }
    }

    @Override
    public void onLockedAppsChanged() {
        // Both arg1 values lead to the same refresh in handleMessage.
        Message message = handler.obtainMessage(MSG_UPDATE);
        message.arg1 = 1; //change to activity thread
        handler.sendMessage(message);
    }

    @Override
    public void onUnlockedAppsChanged() {
    }

    @Override
    public void onLockedAppRemoved() {
        Message message = handler.obtainMessage(MSG_UPDATE);
        message.arg1 = 2; //change to activity thread
        handler.sendMessage(message);
    }

    @Override
    public void onUnlockedAppRemoved() {
    }

    @Override
    public void onAppStateChanged() {
        // Unlike the other callbacks, this one notifies the adapter directly and does not post to
        // the handler.
        adapter.notifyDataSetChanged();
    }
}
