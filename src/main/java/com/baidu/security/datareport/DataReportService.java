package com.baidu.security.datareport;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The report service: runs the manager's batching and upload threads and hands out the manager
 * as the IDataReportBinder of DataReporter.
 */
public class DataReportService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        DataReportManager.getInstance().start(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return DataReportManager.getInstance();
    }

    @Override
    public void onDestroy() {
        DataReportManager.getInstance().stop();
        super.onDestroy();
    }
}
