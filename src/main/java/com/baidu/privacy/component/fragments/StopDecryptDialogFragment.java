/*
 * Dialog whose title depends on an integer type that the caller sets through setType before the
 * dialog is created. The type is saved in the instance state and restored in onCreate, which runs
 * before onCreateDialog, so a recreated dialog keeps its title. Both buttons pass their clicks to
 * the host activity.
 */
package com.baidu.privacy.component.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.util.ThemeHelper;

/**
 * StopDecryptDialogFragment提示框
 */
public class StopDecryptDialogFragment extends DialogFragment {

    private TextView mTitle;

    private Button mCancel;

    private Button mOk;

    private int mType;

    public static StopDecryptDialogFragment newInstance() {
        return new StopDecryptDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current mType is the fallback, so a bundle without the key leaves the field
            // unchanged.
            mType = savedInstanceState.getInt("mType", mType);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a recreated fragment would start at type 0 and show the layout's own
        // title.
        outState.putInt("mType", mType);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.stop_decrypt_while_preview_dialog_layout, null);

        mTitle = (TextView) view.findViewById(R.id.dialog_title);
        // Types 1 to 4 each pick one title string. For example, setType(3) yields
        // stop_encrypt_dialog_title_image.
        switch (mType) {
            case 1: // 指取消还原文件的提示对话框
                mTitle.setText(R.string.stop_decrypt_dialog_title_iva);
                break;
            case 2:
                mTitle.setText(R.string.stop_decrypt_dialog_title_file);
                break;
            case 3:
                mTitle.setText(R.string.stop_encrypt_dialog_title_image);
                break;
            case 4:
                mTitle.setText(R.string.stop_encrypt_dialog_title_file);
                break;

            // Any other type, including the 0 of a fresh instance, keeps whatever title the layout
            // defines.
            default:
                break;
        }

        mCancel = (Button) view.findViewById(R.id.dialog_intru_cancel);
        // The host activity must implement View.OnClickListener; otherwise this cast
        // throws ClassCastException.
        mCancel.setOnClickListener((View.OnClickListener) getActivity());
        if (ThemeHelper.useStateDrawable()) {
            mCancel.setBackgroundResource(R.drawable.fragment_dialog_cancel_btn_state);
        } else {
            mCancel.setBackgroundResource(R.drawable.fragment_dialog_cancel_btn_statelist);
        }
        mOk = (Button) view.findViewById(R.id.dialog_intru_ok);
        // Ok shares the activity listener with cancel; the activity separates them by the ids
        // dialog_intru_cancel and dialog_intru_ok.
        mOk.setOnClickListener((View.OnClickListener) getActivity());

        builder.setView(view);
        return builder.create();
    }

    /**
     * Must be called before the dialog is created. mType is read only in onCreateDialog, so a
     * later call does not change a title already shown.
     */
    public void setType(int type) {
        mType = type;
    }
}
