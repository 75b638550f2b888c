/*
 * Routes schedule requests by URI scheme to per-protocol schedulers held in one shared manager.
 * Each data call parses the URI and builds a Task through TaskFactory. It then hands the task to
 * the scheduler registered for that scheme and returns the task id, or null when parsing, building
 * or routing fails. registerTask instead posts raw JSON to the scheduler as an event.
 * unregisterTask and pauseTask look up the scheduler by a scheme the caller supplies. The handler
 * map is filled once in the constructor and only read afterward.
 */
package com.baidu.dscoreservice.schedule;

import android.content.Context;

import com.baidu.dscoreservice.DsLog;
import com.baidu.dscoreservice.schedule.task.Task;
import com.baidu.dscoreservice.schedule.task.TaskAction;
import com.baidu.dscoreservice.schedule.task.TaskFactory;

import java.util.HashMap;

public class ScheduleManager extends ScheduleServiceStub {
    private Context context;
    /**
     * Keys are URI schemes. Only "http" and "ads" are registered, so a task with any other scheme,
     * such as a db task from TaskFactory, is never dispatched.
     */
    private HashMap protocolHandlers;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed manager
     * to other threads.
     */
    private static volatile ScheduleManager instance;

    private ScheduleManager(Context context2) {
        context = context2;
        protocolHandlers = new HashMap();
        protocolHandlers.put("http", new NetScheduler(context));
        protocolHandlers.put("ads", new AdScheduler(context));
    }

    /**
     * Only the context of the first call is kept; once the instance exists, later callers'
     * contexts are ignored.
     */
    public static ScheduleManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ScheduleManager.class) {
                if (instance == null) {
                    instance = new ScheduleManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean registerTask(String uristr, String jsondata) {
        ProtocolUri uri = new ProtocolUri(uristr);
        // An unparsable URI gives a null scheme, which matches no key, so it returns false just
        // like an unknown scheme.
        if (!protocolHandlers.containsKey(uri.getScheme())) {
            return false ;
        }
        ((Scheduler)protocolHandlers.get(uri.getScheme())).postEvent(jsondata);
        return true;
    }

    @Override
    public String pushData(String uri, String data, AccessPolicy policy,
            ScheduleListener listener) {
        DsLog.logInfo("ScheduleService:" + data);
        Task task = createTask(uri, data, TaskAction.TASK_ACTION_TYPE_PUSH, policy, listener);
        if (task == null) {
            DsLog.logError("scheduleService pushData create task failed...");
            return null;
        }
        // A task built for a scheme with no registered handler is dropped here, and the caller
        // gets null even though creation succeeded.
        if (dispatchTask(task, policy)) {
            // The id is read after dispatch. HttpTask takes it from its request at construction,
            // and AdsTask uses a random UUID.
            return task.getTaskId();
        }
        return null;
    }

    @Override
    public String pullData(String uri, String data, AccessPolicy policy,
            ScheduleListener listener) {
        DsLog.logInfo("dbg_ScheduleService: uri:" + uri + " data:" + data + " listener:" + listener);
        Task task = createTask(uri, data, TaskAction.TASK_ACTION_TYPE_PUSH, policy, listener);
        if (task == null) {
            DsLog.logError("scheduleService pullData create task failed...");
            return null;
        }
        if (dispatchTask(task, policy)) {
            return task.getTaskId();
        }
        return null;
    }

    @Override
    public String startTaskWithData(String uri, byte[] data, AccessPolicy policy, ScheduleListener listener) {
        DsLog.logInfo("dbg_ScheduleService: uri:" + uri + " data:" + data + " listener:" + listener);
        // Only the http scheme has a binary task, so any other scheme fails here with a null task.
        Task task = createBinaryTask(uri, data, TaskAction.TASK_ACTION_TYPE_PUSH, policy, listener);
        if (task == null) {
            DsLog.logError("scheduleService pullData create task failed...");
            return null;
        }
        if (dispatchTask(task, policy)) {
            return task.getTaskId();
        }
        return null;
    }

    @Override
    public String updateData(String uri, String data, AccessPolicy policy,
            ScheduleListener listener) {
        DsLog.logInfo("schedule updateData:" + data);
        Task task = createTask(uri, data, TaskAction.TASK_ACTION_TYPE_PUSH, policy, listener);
        if (task == null) {
            DsLog.logError("scheduleService updateData create task failed...");
            return null;
        }
        if (dispatchTask(task, policy)) {
            return task.getTaskId();
        }
        return null;
    }

    @Override
    public String deleteData(String uri, String data, AccessPolicy policy,
            ScheduleListener listener) {
        DsLog.logInfo("schedule deleteData:" + data);
        Task task = createTask(uri, data, TaskAction.TASK_ACTION_TYPE_PUSH, policy, listener);
        if (task == null) {
            DsLog.logError("schedulerService deleteData create task filed...");
            return null;
        }
        if (dispatchTask(task, policy)) {
            return task.getTaskId();
        }
        return null;
    }

    @Override
    public boolean unregisterTask(String taskId, String scheme) {
        // Here the scheme comes straight from the caller rather than from a parsed URI, so it must
        // match a map key exactly.
        if (!protocolHandlers.containsKey(scheme)) {
            DsLog.logError("not find protocol");
        } else {
            return ((Scheduler) protocolHandlers.get(scheme)).cancelTask(taskId);
        }
        return false;
    }

    @Override
    public boolean pauseTask(String taskId, String scheme) {
        if(!protocolHandlers.containsKey(scheme)) {
            DsLog.logError("not find protocol");
        } else {
            return ((Scheduler)protocolHandlers.get(scheme)).removeTask(taskId);
        }
        return false;
    }

    // private
    private Task createTask(String uri, String data, TaskAction type,
            AccessPolicy policy, ScheduleListener listener) {
        ProtocolUri puri = new ProtocolUri(uri);
        // A malformed URI, or one without a scheme such as a relative path, gives a null scheme
        // and stops task creation before TaskFactory switches on it.
        if (puri == null || puri.getScheme() == null) {
            DsLog.logError("uri is null");
            return null;
        }

        // TaskFactory returns null for a scheme it does not know, and the callers treat that as a
        // failure.
        return TaskFactory.createTask(context, puri, data, type, policy, listener);
    }

    private Task createBinaryTask(String uri, byte[] binaryData, TaskAction type,
            AccessPolicy policy, ScheduleListener listener) {
        ProtocolUri puri = new ProtocolUri(uri);
        if (puri == null || puri.getScheme() == null) {
            DsLog.logError("uri is null");
            return null;
        }

        return TaskFactory.createBinaryTask(context, puri, binaryData, type, policy, listener);
    }

    /**
     * Routing uses the scheme of the task's own URI, so it always agrees with the scheme
     * TaskFactory chose the task type from.
     */
    private boolean dispatchTask(Task t, AccessPolicy policy) {
        if (!protocolHandlers.containsKey(t.getUri().getScheme())) {
            return false ;
        }
        ((Scheduler)protocolHandlers.get(t.getUri().getScheme())).addTask(t);
        return true;
    }
}
