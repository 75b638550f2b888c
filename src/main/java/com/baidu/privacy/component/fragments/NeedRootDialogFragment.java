/*
 * Dialog with the need_root title and a subtitle carrying a formatted download tip. It hides the
 * extra title line and picks the cancel background from the theme. Both button clicks go to the
 * host activity, and the subtitle shows only when the inherited isPrivacyMode flag is false.
 */
package com.baidu.privacy.component.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseDialogFragment;
import com.baidu.privacy.util.ThemeHelper;

/***
 * Need root Dialog
 *
 */
public class NeedRootDialogFragment extends BaseDialogFragment {

    private TextView mTitle;

    private TextView mTitleContent;

    private TextView mSubtitle;

    private Button mCancel;

    private Button mOk;

    private float percent;

    public static NeedRootDialogFragment newInstance() {
        return new NeedRootDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.stop_operation_dialog_layout_title_subtitle_wifi,
                null);

        mTitle = (TextView) view.findViewById(R.id.dialog_title);
        mTitleContent = (TextView) view.findViewById(R.id.dialog_title_content);
        mSubtitle = (TextView) view.findViewById(R.id.dialog_subtitle);

        mTitle.setText(getString(R.string.need_root));
        // GONE rather than INVISIBLE, so the unused line takes no space in the layout.
        mTitleContent.setVisibility(View.GONE);
        String rootDownloadTips = getResources().getString(R.string.root_download_wifi_tips);
        // percent is a float, so the root_download_wifi_tips pattern needs a specifier that
        // accepts floats, such as %.0f or %s. A %d would throw IllegalFormatConversionException.
        String result = String.format(rootDownloadTips, percent);
        mSubtitle.setText(result);

        mCancel = (Button) view.findViewById(R.id.dialog_cancel);
        // Cancel and ok both report to the host activity, which must implement
        // View.OnClickListener and tell them apart by id.
        mCancel.setOnClickListener((View.OnClickListener) getActivity());
        mCancel.setText(getString(R.string.donot_root));// 不root
        // Only the cancel button's background depends on the theme check; the ok button keeps the
        // background from its layout.
        if (ThemeHelper.useStateDrawable()) {
            mCancel.setBackgroundResource(R.drawable.fragment_dialog_cancel_btn_state);
        } else {
            mCancel.setBackgroundResource(R.drawable.fragment_dialog_cancel_btn_statelist);
        }

        mOk = (Button) view.findViewById(R.id.dialog_ok);
        mOk.setText(getString(R.string.download_now));// 立即下载
        mOk.setOnClickListener((View.OnClickListener) getActivity());

        // In privacy mode the subtitle carrying the download tip is removed from the layout.
        if (!isPrivacyMode) {
            mSubtitle.setVisibility(View.VISIBLE);
        } else {
            mSubtitle.setVisibility(View.GONE);
        }
        builder.setView(view);
        return builder.create();
    }
}
