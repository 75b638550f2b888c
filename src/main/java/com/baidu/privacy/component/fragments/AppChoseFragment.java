/*
 * Lets the user pick unlocked apps in a grid and lock the chosen ones. onCreateView takes the
 * unlocked-app list from AppManager, wraps it in an AppChoseAdapter, sorts it and registers the
 * fragment as an AppManager observer; u() unregisters it. Observer callbacks do no UI work
 * themselves: they post an MSG_UPDATE message with an arg1 code to the UiHandler, and
 * handleMessage then re-sorts and/or refreshes the grid and the add button. Pressing the add
 * button locks the selected apps and leaves the screen through a back press.
 */
package com.baidu.privacy.component.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.baidu.privacy.R;
import com.baidu.privacy.callback.AppChoseHost;
import com.baidu.privacy.component.activity.AppChoseForLockActivity;
import com.baidu.privacy.data.AppManager;
import com.baidu.privacy.privacy.AppChoseAdapter;
import com.baidu.privacy.util.ActivityStack;
import com.baidu.privacy.util.AppStateObserver;
import com.baidu.privacy.util.UiHandler;

import java.util.Collections;
import java.util.List;

public class AppChoseFragment extends BaseFragment implements
        View.OnClickListener, AppChoseHost, AppStateObserver {

    /**
     * The single message "what" code this fragment posts to itself; arg1 then picks the kind of
     * refresh, from 1 to 3.
     */
    private static int MSG_UPDATE = 1024;
    private static final String TAG = AppChoseFragment.class.getSimpleName();
    /**
     * Static, so the last sort mode survives recreation of the fragment and is shared by every
     * instance; onCreateView, s() and refreshIfResumed all re-sort with it.
     */
    private static int sortMode = 0;

    private View rootView = null;
    private Button addButton;
    AppChoseListener listener;
    private GridView gridView;
    /**
     * The same list object is handed to the adapter, so sorting it in place in sortApps reorders
     * the grid without a new adapter.
     */
    private List appList;
    private AppChoseAdapter adapter;

    private UiHandler handler = new UiHandler(this);

    @Override
    public void handleMessage(Message message) {
        // arg1 1 comes from onUnlockedAppsChanged and also re-sorts, because the membership
        // changed; 2 and 3 only redraw the current order.
        if (message.what == MSG_UPDATE) {
            if (1 == message.arg1) {
                sortApps(sortMode);
                adapter.notifyDataSetChanged();
            } else if (2 == message.arg1) {
                adapter.notifyDataSetChanged();
            } else if (3 == message.arg1) {
                adapter.notifyDataSetChanged();
            }
            // Runs for every MSG_UPDATE, whatever arg1 is, so the count on the button follows each
            // change in selection.
            updateAddButton();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_chose, container, false);
        gridView = (GridView) rootView.findViewById(R.id.app_grid_view);
        gridView.setEmptyView(rootView.findViewById(R.id.no_file_tips));

        // Taken before the adapter and the first sort, which both use this list.
        appList = AppManager.getInstance().getUnlockedApps();
        adapter = new AppChoseAdapter(k(), appList);
        adapter.setSelectListener(new AppChoseSelectListener(this));

        gridView.setAdapter(adapter);
        // gridView and adapter must already be assigned here, because sortApps calls methods on
        // both.
        sortApps(sortMode);
        bindAddButton();
        // Observing starts here and stops in u(), so updates only reach this fragment between
        // those two calls.
        AppManager.getInstance().addObserver(this);
        // The button starts disabled and shows no count until updateAddButton runs from
        // handleMessage or refreshIfResumed.
        addButton = (Button) rootView.findViewById(R.id.addLockApp);
        addButton.setEnabled(false);
        return rootView;
    }

    final void updateAddButton() {
        // With 3 apps selected the button is enabled and reads "添加(3)"; with none it is disabled
        // and shows (0).
        int total = AppManager.getInstance().getSelectedCount();
        if (total == 0) {
            addButton.setEnabled(false);
            addButton.setText("添加" + "(0)");
        } else {
            addButton.setEnabled(true);
            addButton.setText("添加" + "(" + total + ")");
        }
    }

    private void bindAddButton() {
        Button button;
        button = (Button) rootView.findViewById(R.id.addLockApp);
        button.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement AppChoseListener, or attaching fails with a
            // ClassCastException.
            listener = (AppChoseListener) activity;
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

    @Override
    public void onLockedAppsChanged() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addLockApp: {
                // The apps are locked first and only then is back pressed, so the screen closes
                // after the selection has been applied.
                onAddClick(v);
                k().onBackPressed();
            }
            break;
        }
    }

    public void onAddClick(View v) {
        // The host's selected count is read before lockSelectedApps runs, so it records the
        // selection the user confirmed.
        if (k() instanceof AppChoseForLockActivity) {
            ((AppChoseForLockActivity) k()).hasChanges = true;
            ((AppChoseForLockActivity) k()).selectedCount = AppManager.getInstance().getSelectedCount();
        }
        AppManager.getInstance().lockSelectedApps();
    }

    @Override
    public void s() {
        super.s();
        // Re-sorts on each s() call with the stored mode, so the grid reflects list changes made
        // while the fragment was away.
        sortApps(sortMode);
        adapter.notifyDataSetChanged();
    }

    // mode 0 sorts with NameComparator, mode 1 with SizeComparator
    public void sortApps(int mode) {
        if (mode == 0) {
            Collections.sort(appList, new NameComparator(this));
        } else if (mode == 1) {
            Collections.sort(appList, new SizeComparator(this));
        }
        // A mode other than 0 or 1 leaves the order unchanged but is still stored and reused by
        // later calls.
        sortMode = mode;
        adapter.notifyDataSetChanged();
        // Setting the adapter again makes the grid rebuild its item views, not only rebind them.
        gridView.setAdapter(adapter);
    }

    @Override
    public void refreshIfResumed() {
        // Refreshes only when ActivityStack reports the host class as "RESUME"; in any other state
        // the call does nothing.
        if (ActivityStack.getInstance().getState(k().getClass()).equals("RESUME")) {
            gridView.setAdapter(adapter);
            sortApps(sortMode);
            adapter.notifyDataSetChanged();
            updateAddButton();
        }
    }

    @Override
    public void onUnlockedAppsChanged() {
        // arg1 1 makes handleMessage re-sort, since the set of unlocked apps changed.
        Message message = handler.obtainMessage(MSG_UPDATE);
        message.arg1 = 1; //change to activity thread
        handler.sendMessage(message);
    }

    @Override
    public void onLockedAppRemoved() {
    }

    @Override
    public void onUnlockedAppRemoved() {
        // arg1 2 only redraws, because removing an app leaves the remaining order sorted.
        Message message = handler.obtainMessage(MSG_UPDATE);
        message.arg1 = 2; //change to activity thread
        handler.sendMessage(message);
    }

    @Override
    public void onAppStateChanged() {
        // arg1 3 marks a state change in an app; it is handled like 2.
        Message message = handler.obtainMessage(MSG_UPDATE);
        message.arg1 = 3; //change to activity thread
        handler.sendMessage(message);
    }
}
