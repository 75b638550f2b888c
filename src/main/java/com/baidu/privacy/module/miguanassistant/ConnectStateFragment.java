/*
 * Shows the PC connection state: a picture, a title, up to three task-state lines, a retrieve link
 * and one action button whose meaning depends on the state. setConnectState and showTasks may be
 * called before the view exists. They store their input in pendingState and taskList, and
 * onCreateView replays both once the views are bound. Each task line is text looked up by task
 * type and state in a table parsed from the task_states string array. Clicks go to
 * ConnectButtonListener and ShowDataClickListener, which read pendingState and the attached
 * activity's callbacks.
 */
package com.baidu.privacy.module.miguanassistant;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;

import java.util.ArrayList;
import java.util.List;

public class ConnectStateFragment extends Fragment {

    private ImageView connectImage;

    private TextView connectTitle;

    /**
     * One line for each of the first three tasks; showTasks fills them in list order and blanks
     * the rest.
     */
    private TextView[] stateViews = new TextView[3];

    private TextView retrieveView;

    private Button actionButton;

    /**
     * Kept so visibility can be applied again after the view is recreated or the fragment resumes.
     */
    private boolean retrieveVisible;

    /**
     * The last state passed to setConnectState, null until the first call; ConnectButtonListener
     * also reads it.
     */
    Integer pendingState = null;

    List taskList = new ArrayList<>();

    ConnectActionListener actionListener;

    /**
     * Rows are task types and columns are task states, both 1-based as TaskInfo gives them.
     */
    String states[][];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        states = MgAssistantManager.loadTaskStates(getActivity(), R.array.task_states);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The activity must implement ConnectActionListener; otherwise the cast fails and is
            // rethrown with a message.
            actionListener = (ConnectActionListener) getActivity();

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View ret = inflater.inflate(R.layout.connect_state_show_fragment, container, false);

        // From API 19 on, the status bar spacer takes the system status_bar_height dimension, or
        // zero height when that resource is not found.
        if (Build.VERSION.SDK_INT >= 19) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            ImageView back = (ImageView) ret.findViewById(R.id.status_bar);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) back.getLayoutParams();
            params
                    .height = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
            back.setLayoutParams(params);
        }

        connectImage = (ImageView) ret.findViewById(R.id.imageView_connect);

        connectTitle = (TextView) ret.findViewById(R.id.textView11);

        stateViews[0] = (TextView) ret.findViewById(R.id.textView22);
        stateViews[1] = (TextView) ret.findViewById(R.id.textView23);
        stateViews[2] = (TextView) ret.findViewById(R.id.textView24);

        actionButton = (Button) ret.findViewById(R.id.button3);
        actionButton.setOnClickListener(new ConnectButtonListener(this));

        retrieveView = (TextView) ret.findViewById(R.id.textView33);
        retrieveView.setOnClickListener(new ShowDataClickListener(this));

        // Applies the state and tasks stored while there was no view.
        if (pendingState != null) {
            updateState(pendingState);
        }

        if (taskList.size() > 0) {
            showTasks(taskList);
        }

        if (retrieveView != null) {
            setRetrieveVisible(retrieveVisible);
        }

        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (retrieveView != null) {
            setRetrieveVisible(retrieveVisible);
        }
    }

    public void showTasks(List tasks) {

        taskList = tasks;

        if (stateViews[0] == null || stateViews[1] == null || stateViews[2] == null) {
            return;
        }

        stateViews[0].setTextColor(AppMain.getInstance().getResources()
                .getColor(R.color.connect_state_tip_1));

        // Caps the count at three lines, since getActiveTasks can return four tasks.
        int size = Math.min(tasks.size(), 3);

        for (int i = 0; i < size; i++) {
            int type = ((TaskInfo) tasks.get(i)).getType();
            int state = ((TaskInfo) tasks.get(i)).getState();
            // Type and state are 1-based: a task of type 2 in state 3 reads states[1][2].
            String st = states[type - 1][state - 1];
            stateViews[i].setText(st);
        }

        // Clears lines left over from a longer earlier list.
        for (int i = size; i < 3; i++) {
            stateViews[i].setText(null);
        }
    }

    public void setRetrieveVisible(boolean retrieveVisible) {
        this.retrieveVisible = retrieveVisible;
        if (retrieveView != null) {
            retrieveView.setVisibility(retrieveVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setConnectState(int state) {

        pendingState = state;

        // Before onCreateView binds the views only the state is stored; onCreateView applies it
        // later.
        if (connectImage != null && connectTitle != null && stateViews[0] != null
                && stateViews[1] != null && stateViews[2] != null) {

            updateState(state);
        }
    }

    public void clearTasks() {
        taskList.clear();
        taskList.addAll(new ArrayList());
    }

    private void updateState(int state) {

        // States 10, 11 and 14 match no branch and leave the views as they are.
        if (state == 16) {
            connectImage.setImageResource(R.drawable.pic_link_success);
            connectTitle.setText(R.string.connect_success);

            for (TextView tv : stateViews) {
                tv.setText(null);
            }

            actionButton.setText(R.string.stop_connect);

        } else if (state == 12) {
            connectImage.setImageResource(R.drawable.pic_link_success);
            connectTitle.setText(R.string.connect_success);

            for (TextView tv : stateViews) {
                tv.setText(null);
            }

            actionButton.setText(R.string.stop_connect);

        } else if (state == 13) {
            connectImage.setImageResource(R.drawable.pic_link_error);
            connectTitle.setText(R.string.connect_fail);

            for (TextView tv : stateViews) {
                tv.setText(null);
            }

            stateViews[0].setTextColor(AppMain.getInstance().getResources()
                    .getColor(R.color.color_c2));
            stateViews[0].setText(R.string.connect_fail_tips);
            actionButton.setText(R.string.scan_qr_again);

        } else if (state == 15) {
            connectImage.setImageResource(R.drawable.pic_link_error);
            connectTitle.setText(R.string.connect_stop);

            // The stopped state drops the saved tasks, so onCreateView has none to show again.
            clearTasks();

            for (TextView tv : stateViews) {
                tv.setText(null);
            }

            actionButton.setText(R.string.scan_qr_again);
        }
    }
}
