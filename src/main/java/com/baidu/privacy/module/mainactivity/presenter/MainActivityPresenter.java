/*
 * Connects the main screen's MainActivityView to app-wide singletons. It receives
 * MgAssistantListener callbacks and turns state codes, task lists and commands into status text,
 * state-bar updates and button enabling. The assistant lives in the shared field
 * AppMain.getComponents().assistant. startAssistant creates it and registers this presenter,
 * pauseAssistant stops its service and stamps endTime, and releaseAssistant discards it only after
 * such a pause. Count getters supply lock, contact, file and reminder totals for display, and the
 * open methods forward straight to the view.
 */
package com.baidu.privacy.module.mainactivity.presenter;

import android.content.Context;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.appmgr.manager.AppLockManager;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.FileListManager;
import com.baidu.privacy.module.mainactivity.contract.MainActivityView;
import com.baidu.privacy.module.mainactivity.view.MainActivity;
import com.baidu.privacy.module.miguanassistant.MgAssistantManager;
import com.baidu.privacy.module.miguanassistant.MgAssistantListener;
import com.baidu.privacy.module.miguanassistant.TaskInfo;
import com.baidu.privacy.util.Logger;

import java.util.List;

public class MainActivityPresenter implements MgAssistantListener {

    private static final String TAG = MainActivityPresenter.class.getSimpleName();

    private MainActivityView view;
    private Context context;

    private String[][] taskStates;
    private long startTime;
    private long endTime;

    public MainActivityPresenter(MainActivityView view, Context context) {
        this.view = view;
        this.context = context;
        taskStates = MgAssistantManager.loadTaskStates(AppMain.getInstance(), R.array.task_states);
    }
    
    @Override
    public void onStateChanged(int type) {
        handleStateChange(type);
    }
    
    /**
     * Codes 11 to 15 each set a status string. Code 12 opens the state bar, while 13, 14 and 15
     * close it and re-enable the buttons. Any other code, such as 10 or 16, changes nothing.
     */
    private void handleStateChange(int state) {
        switch (state) {
            case 11:
                view.showStatusText(AppMain.getInstance().getString(R.string.identifing_qr));
                break;
            case 12:
                view.showStatusText(AppMain.getInstance().getString(R.string.connect_success_statebar));
                view.updateStateBar(MainActivity.stateOpen);
                break;
            case 13:
                view.showStatusText(AppMain.getInstance().getString(R.string.connect_fail_statebar));
                view.updateStateBar(MainActivity.stateClosed);
                view.setButtonsEnabled(true);
                break;
            case 14:
            case 15:
                view.showStatusText(AppMain.getInstance().getString(R.string.connect_stop_statebar));
                view.updateStateBar(MainActivity.stateClosed);
                view.setButtonsEnabled(true);
                break;
            default:
                break;

        }
    }
    
    @Override
    public void onTasksChanged(List tasks) {
        // Only the first task is ever shown, and the cap of 3 matters only for the zero test, so
        // any non-empty list takes the else branch.
        int count = Math.min(tasks.size(), 3);
        if (count == 0) { // 空闲状态
            view.showStatusText(AppMain.getInstance().getString(R.string.connect_success_statebar));
        } else { // 显示正在执行的任务信息
            int mainType = ((TaskInfo)tasks.get(0)).getType();
            int subType = ((TaskInfo)tasks.get(0)).getState();
            // Type and state are 1-based row and column of task_states. For example, type 2 with
            // state 3 shows taskStates[1][2]. A value of 0, or one past the table's size, throws
            // ArrayIndexOutOfBoundsException.
            String msg = taskStates[mainType - 1][subType - 1];
            view.showStatusText(msg);
        }
    }
    
    @Override
    public void onCommand(int command) {
        // Commands 0, 1 and 3 replace the status text; 2 and any other value are ignored.
        switch (command) {
            case 0:
                view.showStatusText(AppMain.getInstance().getString(R.string.find_back_statebar));
                break;
            case 1:
                view.showStatusText(AppMain.getInstance().getString(R.string.verify_code_right_statebar));
                break;
            case 3:
                view.showStatusText(AppMain.getInstance().getString(R.string.connect_success_statebar));
                break;
            default:
                break;
        }
    }

    /**
     * Calls FileListManager's sort for the media lists and then the file list; FileChangeObserver
     * runs this before reading the counts again.
     */
    public void clearFileCaches() {
        FileListManager.getInstance().sortMediaLists();
        FileListManager.getInstance().sortFileList();
    }

    public int getAppCount() {
        return AppLockManager.getInstance().getStoredLockCount();
    }

    public int getContactCount() {
        return AppMain.getComponents().privacyCall.getContactsCount();
    }

    public int getFileCount() {
        int fileCount;
        // Counts image, video and audio entries in dataStore only while FileListManager holds a
        // media list; a null media list or an empty query gives 0.
        if ((FileListManager.getInstance().getMediaList() != null) &&
                        (AppMain.getComponents().dataStore.queryFiles(FileCategory.IMAGE, FileCategory.VIDEO,
                                FileCategory.AUDIO).size() != 0)) {
            fileCount = AppMain.getComponents().dataStore
                            .queryFiles(FileCategory.IMAGE, FileCategory.VIDEO, FileCategory.AUDIO).size();
        } else {
            fileCount = 0;
        }
        return fileCount;
    }

    public int getEncryptedFileCount() {
        int encryptedFileCount = 0;
        // Size of FileListManager's file list, or 0 when that list is null or empty.
        if ((FileListManager.getInstance().getFileList() != null) &&
                (FileListManager.getInstance().getFileList().size() != 0)) {
            encryptedFileCount = FileListManager.getInstance().getFileList().size();
        }
        return encryptedFileCount;
    }

    public void openSettings() {
        view.openSettings();

    }

    public void openAppLock() {
        view.openAppLock();
    }

    public void openMedia() {
        view.openMedia();
    }

    public void openFiles() {
        view.openFiles();
    }

    public void startAssistant() {
        // startTime is stamped on every call, even when an assistant already exists, so
        // releaseAssistant waits for a later pause.
        startTime = System.currentTimeMillis();

        // Only a missing assistant is built here, so this presenter is added as listener once per
        // instance.
        if (AppMain.getComponents().assistant == null) {
            Logger.debug(TAG,"zqy mainactivity new loadMGAssistantManager");
            AppMain.getComponents().assistant = new MgAssistantManager();
            AppMain.getComponents().assistant.addListener(this);  
        }
    }

    public void pauseAssistant() {
        // Acts only when the assistant exists and reports state 10 or 15: it stamps endTime, stops
        // the service and shows the dashboard loading view.
        if ((AppMain.getComponents().assistant != null)
                && ((AppMain.getComponents().assistant.getState() == 10)
                || (AppMain.getComponents().assistant.getState() == 15))) {
            endTime = System.currentTimeMillis();
            AppMain.getComponents().assistant.stopService();
            view.showDashboardLoading();
        }
    }

    public void releaseAssistant() {
        // Releases only when a pause came after the latest start. A start at 1000 ms and a pause
        // at 5000 ms give 1000 < 5000, so the receiver is unregistered and the field nulled,
        // letting the next startAssistant build a fresh instance. A new start at 6000 ms with no
        // later pause keeps the assistant.
        if ((startTime < endTime) && (AppMain.getComponents().assistant != null)) {
            AppMain.getComponents().assistant.unregisterReceiver();
            AppMain.getComponents().assistant = null;
        }
    }

    public void updateButtonState() {
        // States 11, 12 and 16 disable the buttons; any other state, or no assistant at all,
        // enables them.
        if ((AppMain.getComponents().assistant != null)
                && ((AppMain.getComponents().assistant.getState() == 12)
                || (AppMain.getComponents().assistant.getState() == 11)
                || (AppMain.getComponents().assistant.getState() == 16))) {
            view.setButtonsEnabled(false);
        } else {
            view.setButtonsEnabled(true);
        }
    }

    public int getNotificationCount() {
        return AppMain.getComponents().privacyCall.getReminderLogsCount();
    }
}
