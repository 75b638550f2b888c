/*
 * Sends the preview screen's back control through the activity's onBackPressed, as the system back
 * key would.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

class PreviewBackClickListener implements View.OnClickListener
{
    final PrivacyIVAPreViewActivity activity;

    PreviewBackClickListener(PrivacyIVAPreViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
