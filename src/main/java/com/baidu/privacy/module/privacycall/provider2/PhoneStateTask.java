/*
 * Handles a phone broadcast off the main thread and forwards it to CallNotifier as a numbered
 * task. An outgoing-call intent becomes task 19, and a phone-state-changed intent becomes task 16,
 * 17 or 18 for ringing, idle or off-hook. Each task receives the number from the intent together
 * with its PhoneNumberNormalizer form, in that order. The context and intent are fixed at
 * construction, and the lifecycle overrides only log.
 */
package com.baidu.privacy.module.privacycall.provider2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.baidu.privacy.module.privacycall.phone.PhoneNumberNormalizer;
import com.baidu.privacy.util.Logger;

import java.security.InvalidParameterException;

/**
 * 电话拨出，电话状态改变等事件的异步处理类。 Title: PhoneStateTask
 */
public class PhoneStateTask extends AsyncTask<Void, Object, Void> {

    /**
     * 统一日志Tag。
     */
    private static final String TAG = PhoneStateTask.class.getSimpleName();
    /**
     * 意图。
     */
    private Intent mIntent;
    /**
     * 环境句柄。
     */
    private Context mContext;
    
    /**
     * 构造方法。
     */
    public PhoneStateTask() {
        // Leaves the context and intent null; only the two-argument constructor sets them, and
        // doInBackground reads the intent.
        Logger.verbose(TAG, "PhoneTask");
    }
    
    /**
     * 构造方法。
     * 
     * @param context
     *            Context，环境句柄。
     * @param intent
     *            Intent，意图。
     */
    public PhoneStateTask(Context context, Intent intent) {
        Logger.verbose(TAG, "PhoneTask");
        // Both arguments are checked here, so a bad call fails on the caller's thread instead of
        // later in the background.
        if (context == null) {
            throw new InvalidParameterException(TAG
                    + " The context can not be null.");
        }
        mContext = context;

        if (intent == null) {
            throw new InvalidParameterException(TAG
                    + " The intent can not be null.");
        }
        mIntent = intent;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Logger.verbose(TAG, "onPreExecute");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        Logger.verbose(TAG, "onPostExecute");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onProgressUpdate(Progress[])
     */
    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        Logger.verbose(TAG, "onProgressUpdate.");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onCancelled(java.lang.Object)
     */
    @Override
    protected void onCancelled(Void result) {
        super.onCancelled(result);
        Logger.verbose(TAG, "onCancelled");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onCancelled()
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        Logger.verbose(TAG, "onCancelled");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
     */
    @Override
    protected Void doInBackground(Void... params) {
        Logger.verbose(TAG, "doInBackground");
        
        String action = mIntent.getAction();
        
        Logger.verbose(TAG, " onReceive. The action is " + action);
        
        // Any action other than these two is only logged and sends no task.
        if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            // If a request to make an outgoing call is detected.
            Logger.verbose(
                    TAG,
                    "The outgoing number is : "
                            + mIntent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
            
            // The extra is read again for the task; the number as dialled and its normalized form
            // are passed in that order.
            String call = mIntent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            String simpleNumber = PhoneNumberNormalizer.normalizePhoneNumber(call);
            
            CallNotifier.getInstance(mContext).doTask(19,
                    new Object[] {call, simpleNumber});
        } else if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(
                    Context.TELEPHONY_SERVICE);
            
            // The state is read from the intent, so a task that runs late still reports the state
            // that fired the broadcast. TelephonyManager is used only when the extra is absent.
            String stateExtra = mIntent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // A known state extra is mapped to its call state constant, e.g. EXTRA_STATE_RINGING
            // gives CALL_STATE_RINGING; a missing or unknown extra falls back to the manager's
            // current state.
            int state = TelephonyManager.EXTRA_STATE_RINGING.equals(stateExtra)
                    ? TelephonyManager.CALL_STATE_RINGING
                    : TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateExtra)
                            ? TelephonyManager.CALL_STATE_OFFHOOK
                            : TelephonyManager.EXTRA_STATE_IDLE.equals(stateExtra)
                                    ? TelephonyManager.CALL_STATE_IDLE
                                    : telephonyManager.getCallState();
            
            // getStringExtra gives null when the broadcast carries no incoming number, and that
            // null is passed on with the normalized value.
            String incomingNumber = mIntent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            String simpleNumber = PhoneNumberNormalizer.normalizePhoneNumber(incomingNumber);
            
            Logger.verbose(TAG, "The incomming number is : " + incomingNumber);
            
            Logger.verbose(TAG, "The telephone state is " + state);
            
            // Task codes follow the state: idle 17, off-hook 18, ringing 16; any other value from
            // getCallState reaches default and sends nothing.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    CallNotifier.getInstance(mContext).doTask(17,
                            new Object[] {incomingNumber, simpleNumber});
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    CallNotifier.getInstance(mContext).doTask(18,
                            new Object[] {incomingNumber, simpleNumber});
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    CallNotifier.getInstance(mContext).doTask(16,
                            new Object[] {incomingNumber, simpleNumber});
                    break;
                default:
                    break;
            }
        }
        // Logged on every path that ends normally, including actions that were ignored.
        Logger.verbose(TAG, "Doting task success.");
        return null;
    }
}
