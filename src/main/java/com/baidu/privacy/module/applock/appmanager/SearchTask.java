/*
 * Posted once per matching app by postMatchingApps, with flags 0 and a new AppInfo as payload;
 * running it hands both to the caller's FileTask and runs that task.
 */
package com.baidu.privacy.module.applock.appmanager;

import com.baidu.privacy.modal.FileTask;

/**
 * 将搜索到的应用转交给目标任务执行
 */
/*package*/ class SearchTask extends FileTask {

    final AppManager manager;

    SearchTask(AppManager m, Object t, int f, Object p, Object cb) {
        super(t, f, p, cb);
        manager = m;
    }

    @Override
    public void run() {
        FileTask target = (FileTask) this.target;
        target.flags = flags;
        target.payload = payload;
        target.target = null;

        target.run();
    }
}
