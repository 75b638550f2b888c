/*
 * Dialog that shows the intrusion title on the stop-decrypt layout and hands both button clicks to
 * the host activity. onCreateDialog inflates the view, sets the title, wires cancel and ok to the
 * activity, and wraps the view in a support AlertDialog.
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
 * IntrusionDialogFragment提示框
 */
public class IntrusionDialogFragment extends DialogFragment {

    private TextView mTitle;

    private Button mCancel;

    private Button mOk;

    public static IntrusionDialogFragment newInstance() {
        return new IntrusionDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // No parent is given because setView makes the AlertDialog the container for this view.
        View view = inflater.inflate(R.layout.stop_decrypt_while_preview_dialog_layout, null);

        mTitle = (TextView) view.findViewById(R.id.dialog_title);
        mTitle.setText(R.string.intrusion_fragmentdialog_title);

        mCancel = (Button) view.findViewById(R.id.dialog_intru_cancel);
        // The host activity must implement View.OnClickListener, or this cast throws
        // ClassCastException. It distinguishes the buttons by the ids dialog_intru_cancel and
        // dialog_intru_ok.
        mCancel.setOnClickListener((View.OnClickListener) getActivity());

        mOk = (Button) view.findViewById(R.id.dialog_intru_ok);
        mOk.setOnClickListener((View.OnClickListener) getActivity());

        builder.setView(view);
        return builder.create();
    }
}
