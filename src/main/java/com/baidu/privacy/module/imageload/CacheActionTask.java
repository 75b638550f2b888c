/*
 * Runs one of the owning loader's cache lifecycle methods on the AsyncTask background thread,
 * chosen by the integer action code passed to execute.
 */
package com.baidu.privacy.module.imageload;

import android.os.AsyncTask;

public class CacheActionTask extends AsyncTask {

    final AbstractImageLoader owner;

    protected CacheActionTask(AbstractImageLoader ownr) {
        owner = ownr;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runCacheAction(params);
    }

    static final int ACTION_PAUSE = 0;
    static final int ACTION_RESUME = 1;
    static final int ACTION_STOP = 2;
    static final int ACTION_DESTROY = 3;

    protected Void runCacheAction(Object... actions) {
        // Only the first parameter is read, and it must be an Integer; any code other than the
        // four constants does nothing.
        int action = ((Integer)actions[0]).intValue();
        switch (action) {
            case ACTION_PAUSE:
                owner.onPause();
                break;
            case ACTION_RESUME:
                owner.onResume();
                break;
            case ACTION_STOP:
                owner.onStop();
                break;
            case ACTION_DESTROY:
                owner.onDestroy();
                break;
            default:
                break;
        }
        return null;
    }

}
