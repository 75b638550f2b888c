/*
 * Tracks one PC backup session for the UI. It takes the backup service's state, task-state and
 * command broadcasts, keeps the connection state, the task list and the retrieval flags, and
 * forwards changes to registered MgAssistantListener objects. Broadcasts and bind requests are
 * wrapped into messages and handled on the WeakHandler, in arrival order. A session is tied to
 * seqId: state-0 broadcasts and parameter-3 failures adopt a new id. Command and task broadcasts
 * with another id are dropped, as are most state changes. The constructor registers the receiver,
 * which stays registered until unregisterReceiver runs.
 */
package com.baidu.privacy.module.miguanassistant;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.os.RemoteException;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.ipc.IBackupService;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.WeakHandler;
import com.baidu.security.datareport.DataReporter;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MgAssistantManager implements MessageListener {

    private final static String tag = MgAssistantManager.class.getSimpleName();

    /**
     * mg assistant communicate with miguan by seqId
     */
    private long seqId = -1;

    /**
     * whether mg assistant is retrieving data
     */
    private boolean retrieving = false;

    /**
     * ids of the current tasks, in arrival order
     */
    List taskIds = new ArrayList();
    /**
     * Maps each id in taskIds to its TaskInfo; the two are added to, removed from and cleared
     * together.
     */
    Map taskMap = new HashMap();
    /**
     * mg assistant broadcast receiver
     */
    private PCBackupReceiver receiver;
    /**
     * Receives this manager as its MessageListener; broadcasts, bind requests and the delayed
     * runnables all pass through it.
     */
    WeakHandler handler = new WeakHandler(this);

    /**
     * True while a finished or cancelled task is shown during its 3 second delay. New task events
     * then skip notifying, so the shown list stays until the runnable removes the task.
     */
    boolean cancelling = false;

    /**
     * Set once the bind from bindBackupService connects. Methods that use it without a null check,
     * such as sendResult, need that connection first.
     */
    IBackupService service;

    /**
     * Makes the first task-begin event report only once for each manager.
     */
    private boolean beginReported = false;
    /**
     * Set when a verification result is sent; command 2 or 3 clears it.
     */
    private boolean pendingStop = false;

    /**
     * Registered MgAssistantListener objects, called in registration order.
     */
    ArrayList listeners = new ArrayList();

    public MgAssistantManager() {
        registerReceiver();
    }

    @Override
    public void onMessage(Message msg) {

        // 1020 carries a broadcast from PCBackupReceiver and 1021 an intent from postIntent; both
        // wrap the intent as element 0 of an Object array.
        switch (msg.what) {
            case 1020:
                dispatchBroadcast(msg);
                break;
            case 1021:
                bindBackupService(msg);
                break;
            default:
                throw new RuntimeException("msg.what error (msg.what=" + msg.what + ")");
        }
    }

    /**
     * Binds to PCBackupService with auto-create. The new connection keeps the posted intent and
     * starts the backup with it once bound, so each call makes its own connection.
     */
    private void bindBackupService(Message msg) {

        Intent intent = ((Intent) ((Object[]) msg.obj)[0]);

        Intent intent1 = new Intent(AppMain.getInstance(), PCBackupService.class);
        PCBackupServiceConnection conn = new PCBackupServiceConnection(this, intent);
        AppMain.getInstance().bindService(intent1, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * dispatches a broadcast from the pc backup service by its action
     * 
     * @param msg
     */
    private void dispatchBroadcast(Message msg) {
        Intent intent = ((Intent) ((Object[]) msg.obj)[0]);

        // Actions other than the three registered ones match no branch and are ignored.
        if (intent.getAction().equals("uri://com.baidu.privacy.service.pcbackup/state")) {
            handleState(intent);
        } else if (intent.getAction().equals("uri://com.baidu.privacy.service.pcbackup/taskstate")) {
            handleTaskState(intent);
        } else if (intent.getAction().equals("uri://com.baidu.privacy.service.pcbackup/command")) {
            handleCommand(intent);
        }
    }

    private void handleCommand(Intent intent) {

        int status = intent.getIntExtra("command", -1);
        long seqId = intent.getLongExtra("seqid", -1);

        // Commands from another session are dropped; a missing command extra reads as -1 and
        // matches no status below.
        if (seqId != this.seqId) {
            return;
        }

        // Status 0 starts retrieval and opens the retrieve screen. The application context has no
        // activity task, so the activity needs FLAG_ACTIVITY_NEW_TASK.
        if (status == 0) {
            retrieving = true;

            Intent intent2 = new Intent(AppMain.getInstance(), RetrieveDataActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppMain.getInstance().startActivity(intent2);

            for (int i = 0; i < listeners.size(); i++) {
                ((MgAssistantListener) listeners.get(i)).onCommand(status);
            }
        } else if (status == 1) {
            // Status 1 ends retrieval and sets state 16 without an onStateChanged call; listeners
            // learn of it only through onCommand.
            DataReporter.getInstance().report(1170, new Object[] {
                    1170009, 1
            });
            retrieving = false;
            state = 16;

            for (int i = 0; i < listeners.size(); i++) {
                ((MgAssistantListener) listeners.get(i)).onCommand(status);
            }

        } else if (status == 2) {

            // Status 2 only clears the pending stop; status 3 also ends retrieval.
            setPendingStop(false);

            for (int i = 0; i < listeners.size(); i++) {
                ((MgAssistantListener) listeners.get(i)).onCommand(status);
            }
        } else if (status == 3) {
            setPendingStop(false);
            setRetrieving(false);
            for (int i = 0; i < listeners.size(); i++) {
                ((MgAssistantListener) listeners.get(i)).onCommand(status);
            }

        }
    }

    /**
     * handle task by broadcast
     * 
     * @param intent
     */
    private void handleTaskState(Intent intent) {

        // Shares this lock with hasActiveTask, so that check does not run in the middle of an
        // update here.
        synchronized (taskIds) {
            Integer taskId = intent.getIntExtra("taskid", -1);
            Integer taskType = intent.getIntExtra("tasktype", -1);
            Integer taskstate = intent.getIntExtra("taskstate", -1);

            TaskInfo temp = new TaskInfo(this, taskType, taskstate);

            long seqId = intent.getLongExtra("seqid", -1);

            if (seqId != this.seqId) {
                return;
            }

            // State 1 for an unknown id creates a task. A repeated state 1 for a known id falls
            // through to the empty last branch.
            if (!taskIds.contains(taskId) && taskstate == 1) {

                taskIds.add(taskId);
                taskMap.put(taskId, temp);
                Logger.debug(tag, "jdoe mgassistant new task create");
                if (!cancelling) {
                    notifyTaskListeners();
                }
            } else if (taskstate == 4) {

                // State 4 cancels. The first task is marked and shown for 3 seconds before
                // CancelTaskRunnable removes it; any other task is removed at once.
                if (taskIds.size() == 0) {
                    Logger.debug(tag, "receive TASK_STATE_CANCELTASK while there is no task any longer");
                } else if (taskId.equals(taskIds.get(0))) {
                    ((TaskInfo) taskMap.get(taskId)).setState(taskstate);

                    notifyTaskListeners();

                    cancelling = true;
                    handler.postDelayed(new CancelTaskRunnable(this, taskId), 3000);
                } else {
                    taskMap.remove(taskId);
                    taskIds.remove(taskId);
                    Logger.debug(tag, "jdoe mgassistant one task is removed");
                    if (!cancelling) {
                        notifyTaskListeners();
                    }

                }
            } else if (taskstate == 2) {

                // State 2 expects the id from an earlier state-1 broadcast, since taskMap.get
                // would return null otherwise; the begin event is reported once.
                if (!beginReported) {
                    beginReported = true;
                    DataReporter.getInstance().report(1170, new Object[] {
                            1170005, 1
                    });
                }

                ((TaskInfo) taskMap.get(taskId)).setState(taskstate);

                Logger.debug(tag, "jdoe mgassistant one task begin");

                if (!cancelling) {
                    notifyTaskListeners();
                }
            } else if (taskstate == 3) {

                ((TaskInfo) taskMap.get(taskId)).setState(taskstate);

                Logger.debug(tag, "jdoe mgassistant one task finish");

                notifyTaskListeners();

                // Every finished task is shown for 3 seconds before removal, whatever its position
                // in the list.
                cancelling = true;
                handler.postDelayed(new FinishTaskRunnable(this, taskId), 3000);
            } else if (taskstate == 1) {

            }
        }
    }

    private void handleState(Intent intent) {
        // When the extras are missing, state defaults to 1 and seqid to -1.
        int st = intent.getIntExtra("state", 1);
        long seqid = intent.getLongExtra("seqid", -1);

        // A state of 2 is a connection for the current session: state 12 is set now, and listeners
        // hear of it after 300 ms.
        if (st == 2) {
            if (seqid == this.seqId) {
                DataReporter.getInstance().report(1170, new Object[] {
                        1170001, 0
                });
                state = 12;
                handler.postDelayed(new NotifyConnectingRunnable(this), 300);
            }
        } else if (st == 1) {
            // Parameter 3 adopts the broadcast's seqid whatever it was and tells listeners of the
            // failure at once.
            if (intent.getIntExtra("param", -1) == 3) {
                this.seqId = seqid;
                /**
                 * this failure is reported regardless of whether seqid is equal to
                 * current seqid.
                 */
                state = 13;

                for (int i = 0; i < listeners.size(); i++) {
                    ((MgAssistantListener) listeners.get(i)).onStateChanged(state);
                }

            } else {
                // A disconnect while still connecting (11) counts as a failed connection; the
                // listener call is delayed by 300 ms.
                if (state == 11) {
                    if (seqid == this.seqId) {
                        state = 13;
                        handler.postDelayed(new NotifyConnectFailRunnable(this), 300);

                        switch (intent.getIntExtra("param", -1)) {
                            case 0:
                                DataReporter.getInstance().report(1170, new Object[] {
                                        1170001, 2
                                });
                                break;
                            case 1:
                            case 2:
                                DataReporter.getInstance().report(1170, new Object[] {
                                        1170001, 1
                                });
                                break;

                            default:
                                break;
                        }
                    }

                } else {
                    // Otherwise the session has ended. Tasks are cleared even for another seqid,
                    // but state, cleanup and reports change only for the current one.
                    clearTaskState();

                    if (seqid == this.seqId) {
                        // The PC may have added files to the box: the vault reads them in again.
                        AppMain.getComponents().dataStore.requestCleanup();

                        // Param 0 ends in state 14, while 1 and 2 end in state 15; any other value
                        // leaves the state as it is.
                        switch (intent.getIntExtra("param", -1)) {
                            case 0:
                                DataReporter.getInstance().report(1170, new Object[] {
                                        1170008, 0
                                });
                                state = 14;

                                for (int i = 0; i < listeners.size(); i++) {
                                    ((MgAssistantListener) listeners.get(i)).onStateChanged(state);
                                }
                                break;
                            case 1:
                                DataReporter.getInstance().report(1170, new Object[] {
                                        1170008, 2
                                });
                                state = 15;

                                for (int i = 0; i < listeners.size(); i++) {
                                    ((MgAssistantListener) listeners.get(i)).onStateChanged(state);
                                }
                                break;
                            case 2:
                                DataReporter.getInstance().report(1170, new Object[] {
                                        1170008, 1
                                });
                                state = 15;

                                for (int i = 0; i < listeners.size(); i++) {
                                    ((MgAssistantListener) listeners.get(i)).onStateChanged(state);
                                }
                                break;

                            default:
                                break;
                        }
                    }

                }

            }
        } else if (st == 0) {
            // A state of 0 starts a new session: its seqid becomes current and the state becomes
            // 11, connecting.
            this.seqId = seqid;
            state = 11;

            for (int i = 0; i < listeners.size(); i++) {
                ((MgAssistantListener) listeners.get(i)).onStateChanged(state);
            }
        }

    }

    /**
     * Calls getActiveTasks once per listener, so each listener gets its own list.
     */
    final void notifyTaskListeners() {

        for (int i = 0; i < listeners.size(); i++) {
            ((MgAssistantListener) listeners.get(i)).onTasksChanged(getActiveTasks());
        }

    }

    public List getActiveTasks() {

        List ret = new ArrayList();

        Iterator it = taskIds.iterator();

        while (it.hasNext()) {
            Object next = it.next();

            ret.add(taskMap.get(next));

            // The check comes after the add, so with six ids the loop stops once the fourth task
            // is added, and up to four tasks are returned.
            if (ret.size() > 3) {
                // only the first few tasks are needed
                break;
            }
        }

        return ret;
    }

    public void removeListener(MgAssistantListener taskListener) {

        // remove(Object) drops only the first match, so a listener added twice stays registered
        // once.
        int index = listeners.indexOf(taskListener);

        if (index >= 0) {
            listeners.remove(taskListener);
        }

    }

    public void addListener(MgAssistantListener taskListener) {
        // Duplicates are not checked, so a listener added twice is called twice for each event.
        listeners.add(taskListener);
    }

    public boolean isRetrieving() {
        return retrieving;
    }

    public void setRetrieving(boolean retrieving) {
        this.retrieving = retrieving;
    }

    /**
     * Starts at 10, waiting; getState lists the codes.
     */
    private int state = 10;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int mode = 1;

    public int getMode() {
        return mode;
    }

    /**
     * 
     * @return 10 waiting, 11 connecting, 12 connected, 13 connection failed, 14 and 15
     *         disconnected, 16 connected after retrieving was cancelled
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isPendingStop() {
        return pendingStop;
    }

    public void setPendingStop(boolean s) {
        this.pendingStop = s;
    }

    public boolean hasActiveTask() {

        boolean ret = false;

        synchronized (taskIds) {
            // Active means more than one task, or a single task still created (1) or begun (2). A
            // lone finished or cancelled task waiting out its delay does not count.
            if (taskIds.size() > 1) {
                ret = true;
            } else if (taskIds.size() == 1
                    && (((TaskInfo) taskMap.get(taskIds.get(0))).getState() == 1 || ((TaskInfo) taskMap
                            .get(taskIds.get(0))).getState() == 2)) {
                ret = true;
            }

            return ret;
        }
    }

    public void postIntent(Intent intent) {

        // Goes through the handler, so the bind runs on the same thread as broadcast handling.
        Message msg = handler.obtainMessage(1021);
        msg.obj = new Object[] {
            intent
        };

        handler.sendMessage(msg);

    }

    public void checkSeqId() {

        try {
            // Only logs a mismatch; a RemoteException is ignored.
            if (service != null && seqId != service.getSeqId()) {
                Logger.debug(tag, "jdoe mgassistant seqid error");
            }
        } catch (RemoteException e) {

        }
    }

    public void sendResult(String url) {

        try {
            // pendingStop is set before the call, so it stays true even if sending throws.
            setPendingStop(true);
            service.sendVerify(url);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers on the application context for the three backup actions; PCBackupReceiver forwards
     * each broadcast to the handler.
     */
    private void registerReceiver() {

        Logger.debug(tag, "registerBroadCast");
        receiver = new PCBackupReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("uri://com.baidu.privacy.service.pcbackup/state");
        filter.addAction("uri://com.baidu.privacy.service.pcbackup/taskstate");
        filter.addAction("uri://com.baidu.privacy.service.pcbackup/command");
        AppMain.getInstance().registerReceiver(receiver, filter);

    }

    public void onWaiting() {

        // Unlike the broadcast paths, these callbacks reach listeners at once.
        setState(10);
        for (int i = 0; i < listeners.size(); i++) {
            ((MgAssistantListener) listeners.get(i)).onStateChanged(getState());
        }
    }

    public void onConnecting() {

        setState(12);
        for (int i = 0; i < listeners.size(); i++) {
            ((MgAssistantListener) listeners.get(i)).onStateChanged(getState());
        }
    }

    public void onCancelled() {

        // A user cancel stops the backup if bound, drops all tasks, ends retrieval and moves to
        // state 15 with an immediate callback.
        try {
            if (service != null) {
                service.stopBackup();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        clearTaskState();
        setRetrieving(false);

        setState(15);

        for (int i = 0; i < listeners.size(); i++) {
            ((MgAssistantListener) listeners.get(i)).onStateChanged(getState());
        }
    }

    public void stopService() {

        try {
            if (service != null) {
                service.stopBackup();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    private void clearTaskState() {
        // Empties both collections in place, so taskIds stays the same object that the
        // synchronized blocks lock on.
        taskIds.clear();
        taskIds.addAll(new ArrayList());
        taskMap.clear();
        taskMap.putAll(new HashMap());
    }

    public void unregisterReceiver() {

        if (receiver != null) {
            Logger.debug(tag, "unregisterBroadCast");
            AppMain.getInstance().unregisterReceiver(receiver);
        }

    }

    /**
     * Splits each string-array entry on the pipe character. The column count comes from the first
     * entry: "a|b|c" gives three columns. Each later entry must split into no more parts than
     * that, and entries with fewer parts leave null cells. An empty array returns null.
     */
    public static String[][] loadTaskStates(Context context, int id) {

        String states[][] = null;

        String single[] = context.getResources().getStringArray(id);

        for (int i = 0; i < single.length; i++) {

            String six[] = single[i].split("\\|");

            if (states == null) {
                states = (String[][]) Array.newInstance(String.class, new int[] {
                        single.length, six.length
                });
            }

            for (int j = 0; j < six.length; j++) {
                states[i][j] = six[j];
            }
        }

        return states;
    }
}
