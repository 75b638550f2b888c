/*
 * Posted last by searchApps with flags 1 and a null payload; when run it copies these onto the
 * caller's FileTask, clears that task's target and runs it.
 */
package com.baidu.privacy.module.applock.appmanager;

import com.baidu.privacy.modal.FileTask;

/**
 * 搜索完成后转交给目标任务执行
 */
class SearchDoneTask extends FileTask {

    final AppManager manager;

    SearchDoneTask(AppManager m, Object t, int f, Object p, Object cb) {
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
