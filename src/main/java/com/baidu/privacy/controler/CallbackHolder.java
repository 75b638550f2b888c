/*
 * Holds one task callback together with the last task id, which is -1 until one is set.
 */
package com.baidu.privacy.controler;

import com.baidu.privacy.modal.TaskCallback;

public class CallbackHolder {
    public TaskCallback listener;
    public long lastId = -1L;
}
