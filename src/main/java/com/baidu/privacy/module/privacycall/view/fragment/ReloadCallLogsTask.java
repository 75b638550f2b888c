/*
 * Background step of a call-log reload: it appends the presenter's current entries to the
 * fragment's shared list, then posts message 8 to refresh the view.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

class ReloadCallLogsTask implements Runnable {
    final CallLogsFragment fragment;

    ReloadCallLogsTask(CallLogsFragment callLogsFragment) {
        fragment = callLogsFragment;
    }

    @Override
    public void run() {
        fragment.contacts.addAll(fragment.presenter.getCallLogInfos());
        fragment.uiHandler.sendEmptyMessage(8);
    }
}
