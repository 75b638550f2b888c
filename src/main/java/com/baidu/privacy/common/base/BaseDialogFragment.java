package com.baidu.privacy.common.base;

import android.app.DialogFragment;
import android.os.Bundle;

import com.baidu.privacy.util.ActivityNavigator;
import com.baidu.privacy.util.NetworkStateUtil;

/** This is the base class used to handle basic mechanisms */

public class BaseDialogFragment extends DialogFragment {

    protected boolean isPrivacyMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reflects the Wi-Fi state once, at creation; it is not updated if the connection changes
        // later.
        if (NetworkStateUtil.isWifiConnected(getActivity())) {
            isPrivacyMode = true;
        } else {
            isPrivacyMode = false;
        }
        super.onCreate(savedInstanceState);
    }

    /** Navigate to specific activity */
    public void navigateTo(Class from, Class to) {
        // getActivity is null before attach and after detach, so call this only while attached.
        ActivityNavigator.getInstance().startActivity(getActivity(), from, to);
    }

    /** Navigate to specific activity for result */
    public void navigateForResult(Class from, Class to, int requestCode) {
        ActivityNavigator.getInstance().startActivityForResult(getActivity(), from, to,
                requestCode);
    }
}
