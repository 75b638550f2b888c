package com.baidu.bair.ext.svc.record;

/**
 * Events of one transfer task: added (started), progress update, completed, removed after a
 * failure, cancelled.
 */
public interface RecordListener {
    void onAdd(Record record);

    void onUpdate(Record record);

    void onComplete(Record record);

    void onRemove(Record record);

    void onCancel(Record record);
}
