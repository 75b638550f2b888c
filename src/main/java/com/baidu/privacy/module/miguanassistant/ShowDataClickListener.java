/*
 * Opens the retrieve-data screen from the fragment's activity when the connect screen's retrieve
 * link is clicked.
 */
package com.baidu.privacy.module.miguanassistant;

import android.content.Intent;
import android.view.View;

class ShowDataClickListener implements View.OnClickListener {

    final ConnectStateFragment fragment;

    ShowDataClickListener(ConnectStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), RetrieveDataActivity.class);
        fragment.startActivity(intent);
    }

}
