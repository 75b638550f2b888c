/*
 * Dialog that shows the hasroot title over a two-button layout and routes both button clicks to
 * the host activity. onCreateDialog inflates the view, sets the title, attaches the activity as
 * the click listener for cancel and ok, and wraps the view in a support AlertDialog.
 */
package com.baidu.privacy.component.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.privacy.R;

/**
 * HasRootDialogFragment提示框
 */
public class HasRootDialogFragment extends DialogFragment {

    private TextView mTitle;

    private Button mCancel;

    private Button mOk;

    public static HasRootDialogFragment newInstance() {
        return new HasRootDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog becomes its container through setView.
        View view = inflater.inflate(R.layout.stop_operation_dialog_layout, null);

        mTitle = (TextView) view.findViewById(R.id.dialog_title);
        mTitle.setText(R.string.hasroot_fragmentdialog_title);

        mCancel = (Button) view.findViewById(R.id.dialog_cancel_root);
        // The host activity must implement View.OnClickListener, or this cast throws
        // ClassCastException. The activity tells the two buttons apart by their ids.
        mCancel.setOnClickListener((View.OnClickListener) getActivity());
        mOk = (Button) view.findViewById(R.id.dialog_ok_root);
        mOk.setOnClickListener((View.OnClickListener) getActivity());

        builder.setView(view);
        return builder.create();
    }

}
