package com.baidu.privacy.module.intrusion.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.privacy.R;
import com.baidu.privacy.common.thrview.processbutton.ActionProcessButton;
import com.baidu.privacy.common.thrview.processbutton.ButtonMode;
import com.baidu.privacy.module.intrusion.presenter.IntrusionPresenter;
import com.baidu.privacy.ui.AppHelper;

/**
 * The list of intrusion records with the delete button panel that slides in while records are
 * selected. Taps and long presses go to the presenter and the host.
 */
public class IntrusionFragment extends Fragment {
    FragmentActions listener;
    IntrusionPresenter presenter;
    /** Set when a record was opened: the list is read again on return, for its read marks. */
    boolean needRefresh = false;
    public ActionProcessButton deleteButton;
    RelativeLayout progressLayout;
    private ListView listView;
    private IntrusionAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (FragmentActions) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.intrusion_fragment, container, false);
        listView = (ListView) layout.findViewById(R.id.listView);
        listView.setEmptyView(layout.findViewById(R.id.emptyView));
        deleteButton = (ActionProcessButton) layout.findViewById(R.id.btn_delete_file);
        deleteButton.setMode(ButtonMode.PROGRESS);
        progressLayout = (RelativeLayout) layout.findViewById(R.id.relativelayout_btnprogress);
        progressLayout.setVisibility(View.GONE);
        // Taps on the panel around the button stop there instead of reaching the list.
        progressLayout.setOnClickListener(new EmptyClickListener(this));
        deleteButton.setOnClickListener(new FragmentEditClickListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            presenter.load();
            needRefresh = false;
        }
        refreshList();
    }

    public void setPresenter(IntrusionPresenter presenter) {
        this.presenter = presenter;
    }

    public void setAdapter(IntrusionAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** No selection disables the button; otherwise it shows the count, e.g. "Delete(3)". */
    public void updateDeleteButton(int selectedCount) {
        if (selectedCount == 0) {
            deleteButton.setText(getString(R.string.delete_btn_zero));
            deleteButton.setEnabled(false);
            deleteButton.setTextColor(getResources().getColor(R.color.add_btn_false_text_color));
            deleteButton.setBackgroundColor(getResources().getColor(R.color.add_btn_false_background_color));
        } else {
            deleteButton.setEnabled(true);
            deleteButton.setTextColor(getResources().getColor(R.color.white));
            deleteButton.setBackgroundResource(R.drawable.encrypt_btn_click_state);
            deleteButton.setText(getString(R.string.delete_btn_zero_1) + selectedCount
                    + getString(R.string.decrypt_btn_zero_2));
        }
    }

    /** Slides the delete panel in; AnimationStartListener shows it with the current count. */
    public void showDeleteButton() {
        AppHelper.getInstance().slideInFromBottom(progressLayout, new AnimationStartListener(this));
    }

    /** Slides the delete panel out; ProgressAnimationListener hides it and resets the progress. */
    public void hideDeleteButton() {
        if (progressLayout.getVisibility() == View.VISIBLE) {
            AppHelper.getInstance().slideOutDown(progressLayout, new ProgressAnimationListener(this));
        }
    }
}
