/*
 * Click listener for the media screen's back row; each click goes to the presenter's
 * onBackPressed, read at the moment of the click.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

class LocalMediaPresenterClickListener
        implements View.OnClickListener
{
    final LocalMediaActivity activity;

    LocalMediaPresenterClickListener(LocalMediaActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.presenter.onBackPressed();
    }
}
