/*
 * Decides in the background whether switching from one mode to another needs root, then acts on
 * the answer on the main thread. checkRoot returns -1 when no check is needed and the device root
 * state otherwise. handleResult treats 0 as not rooted, 1 as the superroot case and any other
 * value as rooted. Switches leaving or entering mode 2 go through RootUtil and report to the
 * listener, with a toast when root is lacking. Other switches that needed a check get no callback.
 */
package com.baidu.privacy.module.appmgr.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.baidu.privacy.R;
import com.baidu.privacy.util.ActivityNavigator;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.DeviceStateUtil;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.PackageUtil;
import com.baidu.privacy.util.RootUtil;
import com.baidu.security.datareport.DataReporter;

public class RootCheckTask extends AsyncTask<Void, Integer, Integer> {
    public static String TAG = RootCheckTask.class.getSimpleName();
    private RootCallback listener = null;

    @Override
    protected Integer doInBackground(Void... params) {
        return checkRoot(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }

    private Context context = null;
    private int fromMode = -1;
    private int toMode = -1;
    private String packageName;

    public RootCheckTask(Context context, int fromMode, int toMode, String packageName, RootCallback listener) {
        this.context = context;
        this.fromMode = fromMode;
        this.toMode = toMode;
        this.packageName = packageName;
        this.listener = listener;
    }

    protected void handleResult(Integer result) {
        if (isCancelled()) {
            return;
        }

        if (Thread.interrupted()) {
            return;
        }

        // A null result ends here without any callback.
        if (result == null) {
            return;
        }

        // -1: no root check was needed
        if (result == -1) {
            if (null != listener) {
                listener.onRootResult(fromMode, toMode, true, packageName);
            }
            return;
        }

        // Example: state 3 is rooted but not superroot, state 1 is both, and state 0 is neither.
        boolean isRoot = result != 0;

        boolean isSuperRoot = result == 1;
        // Leaving mode 2 with plain root tries leaveNormalMode and toasts only if it fails. Any
        // other state just toasts. Both paths report success.
        if (fromMode == 2) {
            if (isRoot && !isSuperRoot) {
                DataReporter.getInstance().report(1060,
                        new Object[]{1060014, packageName});
                boolean isBackdoorRoot = RootUtil.leaveNormalMode(context, packageName);
                if (!isBackdoorRoot) {
                    Toast.makeText(context,
                            R.string.needrootprivilege, Toast.LENGTH_SHORT)
                            .show();
                }

                if (null != listener) {
                    listener.onRootResult(fromMode, toMode, true, packageName);
                }
            } else {
                if (null != listener) {
                    listener.onRootResult(fromMode, toMode, true, packageName);
                }
                Toast.makeText(context, R.string.needrootprivilege,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (toMode == 2) {
            // Entering mode 2 is reported before the root state is examined.
            DataReporter.getInstance().report(1060,
                    new Object[]{1060013,
                            packageName});

            // Without root, the package named by the superroot string is saved under
            // openAppPackageKey and launched if installed. Otherwise the listener gets
            // onSuperRootResult(false).
            if (!isRoot) {
                String superRootPackage = context.getString(R.string.superroot);
                if (PackageUtil.isPackageInstalled(context, superRootPackage)) {
                    AppSettings.getInstance().saveSetting(context,
                            AppSettings.getInstance().openAppPackageKey,
                            superRootPackage);
                    ActivityNavigator.getInstance().startApp(superRootPackage);
                } else {
                    if (null != listener) {
                        listener.onSuperRootResult(false);
                    }
                }

            } else if (isSuperRoot) {
                // State 1 refuses the switch and shows the root toast.
                if (null != listener) {
                    listener.onRootResult(fromMode, toMode, false, packageName);
                }
                Toast.makeText(context, R.string.needrootprivilege,
                        Toast.LENGTH_SHORT).show();
            } else {
                // With plain root, the listener gets whatever enterNormalMode returned, plus a
                // toast on failure.
                boolean isBackdoorRoot = RootUtil.enterNormalMode(context, packageName);
                if (isBackdoorRoot) {
                    if (listener != null) {
                        listener.onRootResult(fromMode, toMode, true,
                                packageName);
                    }
                } else {
                    if (null != listener) {
                        listener.onRootResult(fromMode, toMode, false,
                                packageName);
                    }
                    Toast.makeText(context, R.string.needrootprivilege,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    protected Integer checkRoot(Void... params) {
        Logger.debug(TAG, "doInBackground");
        Integer result = -1;

        // Staying in a mode or switching between modes 0 and 1 needs no root check
        if (fromMode == toMode
                || fromMode == 0
                && toMode == 1
                || fromMode == 1
                && toMode == 0) {
            result = -1;
        } else {
            // Reached for any other pair, such as 1 to 2 or 2 to 0, because && binds tighter than
            // || in the condition above.
            int rootState = DeviceStateUtil.getRootState();
            result = new Integer(rootState);
        }

        return result;
    }
}
