/*
 * Tracks the app's open screens in one shared instance: BaseActivity objects go into an ordered
 * list through addActivity, and a separate map keeps a state string per Activity, set through
 * setActivityState. removeActivity takes an activity out of both, so a map entry lasts until that
 * call. needsLockCheck reads the map together with an app setting to decide whether a lock check
 * is due. finishLockedActivities and the lookups walk the list.
 */
package com.baidu.privacy.util;

import android.app.Activity;

import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.component.activity.LockActivity;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.applock.view.LockActivityTwo;
import com.baidu.privacy.module.authenticate.blankdoor.View.CalculatorActivity;
import com.baidu.privacy.module.authenticate.securityquestion.View.InputSecurityQuestion;
import com.baidu.privacy.module.authenticate.securityquestion.View.SetSecurityQuestionsActivity;
import com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity;
import com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityStack {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ActivityStack instance = new ActivityStack();
    private final String TAG = getClass().getSimpleName();

    public static ActivityStack getInstance() {
        return instance;
    }

    /** Activity列表 */
    private List activities = new ArrayList();
    /** Activity的中间状态 */
    private HashMap activityStates = new HashMap();

    private ActivityStack() {
    }

    public void setActivityState(Activity Activity, String state) {
        activityStates.put(Activity, state);
    }

    public int getActivityCount() {
        return activities == null ? 0 : activities.size();
    }

    public boolean addActivity(BaseActivity activity) {
        return activities.add(activity);
    }

    public boolean removeActivity(BaseActivity activity) {
        activityStates.remove(activity);
        return activities.remove(activity);
    }

    /**
     * Finishes lock screens, the calculator and security-question input. Pattern-setup screens are
     * finished only when lockType != 1. Security-question setup is finished only when
     * isInSetupFlow() is true. An activity may match more than one check.
     */
    public void finishLockedActivities() {
        // Calling finish() here does not take the activity out of the list; only removeActivity
        // does that.
        for (Iterator it = activities.iterator(); it.hasNext();) {
            Activity activity = (Activity) it.next();
            if ((activity instanceof SetSecurityQuestionsActivity)
                && ((SetSecurityQuestionsActivity) activity).isInSetupFlow()) {
                activity.finish();
            }
            if ((activity instanceof SetPatternCodeActivity)
                && ((SetPatternCodeActivity) activity).lockType != 1) {
                activity.finish();
            }
            if ((activity instanceof SetPatternCodeActivity2)
                && ((SetPatternCodeActivity2) activity).lockType != 1) {
                activity.finish();
            }
            if (activity instanceof InputSecurityQuestion) {
                activity.finish();
            }
            if (activity instanceof CalculatorActivity) {
                activity.finish();
            }
            if ((activity instanceof LockActivity)
                 || (activity instanceof LockActivityTwo)) {
                activity.finish();
            }

        }
    }

    /**
     * 判断是否需要检查密码
     */
    public boolean needsLockCheck() {

        // A setting equal to "FALSE" turns the check off whatever the states are; any other value
        // goes on to the state scan.
        if (AppSettings.getInstance().getSetting(
            AppMain.getInstance().getBaseContext(),
            "ISNEEDTOCHECKLOCK").equals("FALSE"))
            return false;

        for (Iterator iterator = activityStates.entrySet().iterator(); iterator
            .hasNext();) {
            Map.Entry entry = (java.util.Map.Entry) iterator.next();
            // Returns true as soon as one tracked activity has one of these four states. For
            // example, a map holding only "STOP" and "DESTROY" gives false, and so does an empty
            // map.
            if (((String) entry.getValue()).equals("RESUME")
                || ((String) entry.getValue()).equals("CREATE")
                || ((String) entry.getValue()).equals("START")
                || ((String) entry.getValue()).equals("PAUSE")) {
                return true;
            }

        }

        return false;
    }

    public String getActivityState(Class clss) {

        for (Iterator iterator = activityStates.entrySet().iterator(); iterator
            .hasNext();) {
            Map.Entry entry = (java.util.Map.Entry) iterator.next();
            // The class must match exactly, so a subclass of clss does not count. If several
            // tracked instances share the class, HashMap iteration order decides whose state is
            // returned.
            if (((Activity) entry.getKey()).getClass().equals(clss)) {
                return (String) entry.getValue();
            }

        }

        // Returned when no activity with that class has a recorded state.
        return "NODEFINE";
    }

    /**
     * 查找Activity。
     * 
     * @param activity 待查找
     * @return 找到，则返回查找到的Activity；否则，返回null。
     */
    public Activity findActivity(Activity activity) {
        // Matching uses equals, and the element stored in the list is returned rather than the
        // argument.
        return activities.contains(activity) ? (Activity) activities
            .get(activities.indexOf(activity)) : null;
    }

    public Activity findActivityByClass(Class clss) {
        for (Iterator iterator = activities.iterator(); iterator.hasNext();) {
            Activity activtiy = (Activity) iterator.next();
            // Exact class match only; subclasses are skipped.
            if (activtiy.getClass().equals(clss)) {
                return activtiy;
            }
        }
        return null;
    }
}
