package com.baidu.privacy.module.privacycall.service;

/**
 * Listener of PrivacyCallManager: one callback per dispatch code 1 to 7.
 */
public interface CallLogView {

    /** Code 1: the private contacts were reloaded. */
    public void onContactsReloaded();

    /** Code 2: the private call logs were reloaded. */
    public void onCallLogsReloaded();

    /** Code 3: the numbers of the private contacts were reloaded. */
    public void onCallDatasReloaded();

    /** Code 4: contacts, numbers and call logs were matched again. */
    public void onContactCallLogsAnalyzed();

    /** Code 5: the unread missed calls were counted again. */
    public void onReminderLogsReloaded();

    /** Code 6: the system contacts were reloaded. */
    public void onSysContactCallDatasReloaded();

    /** Code 7: the system call log was reloaded. */
    public void onSysCallLogsReloaded();
}
