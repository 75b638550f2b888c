/*
 * Shows unlocked apps from AppLockManager in a grid so the user can pick ones to lock, with an Add
 * button that reflects the manager's pending-unlock count. Item changes go through
 * AppChoseCheckListener. Pressing Add copies the pending count into the host activity, calls
 * applyUnlocks and then triggers back. Manager events arrive as listener callbacks, which post
 * MSG_UPDATE messages to the handler; onMessage then redraws the grid and the button. The listener
 * is registered in onCreateView and removed in onDestroy.
 */
package com.baidu.privacy.module.appmgr.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.baidu.privacy.R;
import com.baidu.privacy.callback.AppLockListener;
import com.baidu.privacy.common.base.BaseDialogFragment2;
import com.baidu.privacy.module.appmgr.manager.AppLockManager;
import com.baidu.privacy.pattern.AppChooseListAdapter;
import com.baidu.privacy.util.ActivityStack;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.WeakHandler;

import java.util.Collections;
import java.util.List;

public class AppChoseFragment extends BaseDialogFragment2 implements
        View.OnClickListener,
        AppLockListener,
        MessageListener {
    private final static String TAG = AppChoseFragment.class.getSimpleName();
    /**
     * The only message code used; arg1 tells the source: 1 from onAppAdded, 2 from
     * onUnlockRemoved, 3 from onSyncStarted.
     */
    private static int MSG_UPDATE = 1024;
    LockStateListener listener;
    private GridView gridView;
    private View rootView = null;
    private WeakHandler handler = new WeakHandler(this);
    /**
     * Static, so the chosen order outlives a single fragment instance; 0 sorts by name, 1 by size.
     */
    private static int sortType = 0;
    private AppChooseListAdapter adapter;
    private List appList;
    private Button addButton;

    @Override
    public void onMessage(Message msg) {
        if (msg.what == MSG_UPDATE) {
            // Only added apps force a resort; every update still ends by refreshing the Add
            // button.
            if (1 == msg.arg1) {
                sortApps(sortType);
                adapter.notifyDataSetChanged();
            } else if (2 == msg.arg1) {
                adapter.notifyDataSetChanged();
            } else if (3 == msg.arg1) {
                adapter.notifyDataSetChanged();
            }
            updateAddButton();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_chose,
                container, false);
        gridView = (GridView) rootView.findViewById(R.id.app_grid_view);
        gridView.setEmptyView(rootView.findViewById(R.id.no_file_tips));
        // The adapter and sortApps share this list object, so sorting it in place reorders the
        // grid.
        appList = AppLockManager.getInstance().getUnlockedApps();
        adapter = new AppChooseListAdapter(
                getActivity(), appList);
        adapter.setItemChangeListener(new AppChoseCheckListener(this));
        gridView.setAdapter(adapter);
        sortApps(sortType);
        bindAddButton();

        AppLockManager.getInstance().addListener(this);

        addButton = (Button) rootView.findViewById(R.id.addLockApp);
        // Starts disabled; updateAddButton later sets both the enabled state and the label.
        addButton.setEnabled(false);

        return rootView;
    }

    final void updateAddButton() {
        int count = AppLockManager.getInstance().getPendingUnlockCount();
        // For example, 3 pending apps enable the button with the label 添加(3), while 0 disables it
        // with 添加(0).
        if (count == 0){
            addButton.setEnabled(false);
            addButton.setText("添加(0)");
        } else {
            addButton.setEnabled(true);
            addButton.setText("添加("+count+")");
        }
    }

    private void bindAddButton() {
        Button button = (Button) rootView.findViewById(R.id.addLockApp);
        button.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement LockStateListener; otherwise attaching fails with a
            // ClassCastException carrying the host's name.
            listener = (LockStateListener) activity;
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
        AppLockManager.getInstance().removeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addLockApp:
                // confirmSelection runs first so the host's appChosen and chosenCount are set when
                // its onBackPressed reads them.
                confirmSelection(view);
                getActivity().onBackPressed();
                break;
        }
    }

    public void confirmSelection(View v) {

        // The pending count is read before applyUnlocks is called.
        if (getActivity() instanceof AppChoseForLockActivity) {
            ((AppChoseForLockActivity) getActivity()).appChosen = true;
            ((AppChoseForLockActivity) getActivity()).chosenCount =
                    AppLockManager.getInstance().getPendingUnlockCount();
        }

        AppLockManager.getInstance().applyUnlocks();
    }

    @Override
    public void onResume() {
        super.onResume();
        sortApps(sortType);
        adapter.notifyDataSetChanged();
    }

    public void sortApps(int type) {

        // A type other than 0 or 1 leaves the order unchanged but is still stored as sortType.
        if (type == 0) {
            Collections.sort(appList, new AppNameComparator(this));
        } else if (type == 1) {
            Collections.sort(appList, new AppSizeComparator(this));
        }
        sortType = type;
        adapter.notifyDataSetChanged();
        gridView.setAdapter(adapter);
    }

    @Override
    public void onAppAdded() {
        Message msg = handler.obtainMessage(MSG_UPDATE);
        msg.arg1 = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void onLockRemoved() {
    }

    @Override
    public void onUnlockRemoved() {
        Message msg = handler.obtainMessage(MSG_UPDATE);
        msg.arg1 = 2;
        handler.sendMessage(msg);
    }

    @Override
    public void onSyncStarted() {
        Message msg = handler.obtainMessage(MSG_UPDATE);
        msg.arg1 = 3;
        handler.sendMessage(msg);
    }

    @Override
    public void onAppLocked() {

    }

    @Override
    public void onSyncFinished() {
        // Refreshes only while the host's state recorded in ActivityStack is "RESUME"; otherwise
        // onResume resorts when the fragment resumes.
        if (ActivityStack.getInstance()
                .getActivityState(getActivity().getClass()).equals("RESUME")) {
            gridView.setAdapter(adapter);
            sortApps(sortType);
            adapter.notifyDataSetChanged();
            updateAddButton();
        }
    }
}
