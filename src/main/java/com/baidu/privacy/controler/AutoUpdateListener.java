/*
 * Callback for the start-up upgrade check. When the check succeeds and the server's field s is
 * "1", it marks autoupdate as true and saves the download URL, MD5, version label, description and
 * size under the *_AUTO settings keys. A non-zero error resets autoupdate to false. Progress and
 * cancel events are ignored.
 */
package com.baidu.privacy.controler;

import android.content.Context;

import com.baidu.privacy.modal.TaskCallback;
import com.baidu.privacy.util.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

class AutoUpdateListener implements TaskCallback {
    final AppMain app;

    AutoUpdateListener(AppMain main) {
        this.app = main;
    }

    @Override
    public void onResult(long type, int err, String data) {
        // An error code of 0 means the check returned data.
        if (err == 0) {
            try {
                JSONObject jsonData = new JSONObject(data);
                // Any other value of s, including "0", stores nothing, leaving autoupdate at the
                // "false" written by AppMain.checkAutoUpdate.
                if (jsonData.getString("s").equals("1")) {
                    // autoupdate becomes true before the fields are read, so a JSONException from
                    // a missing field leaves it true with no *_AUTO keys saved, because all reads
                    // happen before the first save.
                    AppSettings.getInstance().saveSetting(AppMain.getInstance(), "autoupdate", "true");
                    String url = jsonData.getString("u");
                    // The version is stored with a "V" prefix, e.g. v = "2.1" becomes "V2.1".
                    String verNo = "V" + jsonData.getString("v");
                    String content = jsonData.getString("d");
                    // Size is parsed as a double and saved back as text, so "12" is stored as
                    // "12.0"; non-numeric text raises NumberFormatException, which the
                    // JSONException handler does not catch.
                    double size = Double.parseDouble(jsonData.getString("sz"));
                    String md5 = jsonData.getString("h");
                    AppSettings instance = AppSettings.getInstance();
                    Context applicationContext = this.app.getApplicationContext();
                    AppSettings.getInstance();
                    instance.saveSetting(applicationContext, "DOWNLOAD_URL_AUTO", url);
                    instance = AppSettings.getInstance();
                    applicationContext = this.app.getApplicationContext();
                    AppSettings.getInstance();
                    instance.saveSetting(applicationContext, "NEWVERSIONN_MD5_AUTO", md5);
                    instance = AppSettings.getInstance();
                    applicationContext = this.app.getApplicationContext();
                    AppSettings.getInstance();
                    instance.saveSetting(applicationContext, "NEW_VERSION_ID_AUTO", verNo);
                    instance = AppSettings.getInstance();
                    applicationContext = this.app.getApplicationContext();
                    AppSettings.getInstance();
                    instance.saveSetting(applicationContext, "NEW_VERSION_DESC_AUTO", content);
                    instance = AppSettings.getInstance();
                    applicationContext = this.app.getApplicationContext();
                    AppSettings.getInstance();
                    instance.saveSetting(applicationContext, "NEW_VERSION_SIZE_AUTO", String.valueOf(size));
                } else if (jsonData.getString("s").equals("0")) {
                }
            } catch (JSONException e) {
                // Parse errors are only printed; autoupdate is left as it was.
                e.printStackTrace();
            }
        } else {
            AppSettings.getInstance().saveSetting(AppMain.getInstance(), "autoupdate", "false");
        }
    }

    @Override
    public void onProgress(long type, int error, long progress) {
    }

    @Override
    public void onCancelled(long taskid) {
    }
}
