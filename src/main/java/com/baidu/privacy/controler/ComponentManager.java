/*
 * Owns the app's shared components, created as fields when AppMain is constructed and reached
 * through AppMain.getComponents. In the main process initEnvironment runs first: it creates the
 * main-thread handler, submits an init task, creates the privacy-call manager and initialises it
 * on a pool thread, and starts the upgrade service. initModules then starts the data store, at
 * most once per process.
 */
package com.baidu.privacy.controler;

import android.os.Handler;

import com.baidu.privacy.module.appmgr.task.AppTaskRunner;
import com.baidu.privacy.module.authenticate.PasswordConfig;
import com.baidu.privacy.module.fileencrypt.EncryptMediaManager;
import com.baidu.privacy.module.miguanassistant.MgAssistantManager;
import com.baidu.privacy.module.privacycall.manager.PrivacyCallManager;
import com.baidu.privacy.modal.FileIntrusionEngine;
import com.baidu.privacy.modal.PrivacyFileEngine;
import com.baidu.privacy.modal.UpgradeTaskManager;
import com.baidu.privacy.modal.executor.ThreadPools;
import com.baidu.privacy.util.Logger;

import java.util.concurrent.TimeUnit;

public class ComponentManager {
    public Handler mainHandler;
    public MgAssistantManager assistant;
    public EncryptMediaManager fileEncryption;
    public PrivacyCallManager privacyCall;
    public CallbackHolder callbacks = new CallbackHolder();
    public PasswordConfig authenticator = new PasswordConfig();
    public AppTaskRunner appManager = new AppTaskRunner();
    public PrivacyFileEngine dataStore = new PrivacyFileEngine();
    public FileIntrusionEngine config = new FileIntrusionEngine();
    public UpgradeTaskManager updater = new UpgradeTaskManager();
    public UpdateSession updateSession = new UpdateSession();

    public void initModules() {
        AppMain app = AppMain.getInstance();
        // The guard flag lives on AppMain, so repeated calls do nothing.
        if (!app.initialized) {
            app.initialized = true;
            try {
                this.dataStore.start(app);
            } catch (RuntimeException e) {
                // A RuntimeException from starting the data store ends the whole process with
                // status 0.
                System.exit(0);
            }
        }
    }

    public void initEnvironment() {
        AppMain app = AppMain.getInstance();
        this.mainHandler = new Handler(app.getMainLooper());
        Logger.debug("Env", "init");
        this.appManager.submitAppTask(new InitCallback(this), app);
        // The manager is assigned before its init is scheduled, so PrivacyCallRunnable never sees
        // a null privacyCall.
        this.privacyCall = new PrivacyCallManager(app);
        ThreadPools.getScheduledPool().schedule(new PrivacyCallRunnable(this), 0L, TimeUnit.MILLISECONDS);
        this.updater.startUpgradeService(app);
    }
}
