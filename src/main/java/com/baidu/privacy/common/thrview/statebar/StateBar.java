package com.baidu.privacy.common.thrview.statebar;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;

/**
 * A bar at the top of a screen that shows a state (the PC assistant's connection) and reacts to a
 * tap. Expanded, it also shows its hint; refresh() closes a collapsed bar, open() brings it back.
 */
public class StateBar {

    final View view;
    private final TextView statusView;
    private final TextView textView;

    StateBar(Activity activity, LinearLayout parent, CharSequence title, CharSequence text,
            int backgroundColorRes, StateBarListener listener, boolean cancelable) {
        view = activity.getLayoutInflater().inflate(R.layout.state_bar, parent, false);
        TextView titleView = (TextView) view.findViewById(R.id.state_bar_title);
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        statusView = (TextView) view.findViewById(R.id.state_bar_status);
        textView = (TextView) view.findViewById(R.id.state_bar_text);
        textView.setText(text);
        if (backgroundColorRes != 0) {
            view.setBackgroundColor(ContextCompat.getColor(activity, backgroundColorRes));
        }
        view.setOnClickListener(new StateBarClickListener(listener));
        if (cancelable) {
            view.setOnTouchListener(new StateBarSwipeListener(this));
        }
    }

    public void setStatus(CharSequence status) {
        statusView.setText(status);
    }

    public boolean isAttached() {
        return view.getParent() != null;
    }

    public boolean isOpen() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void open() {
        view.setTranslationX(0);
        view.setVisibility(View.VISIBLE);
    }

    void close() {
        view.setVisibility(View.GONE);
    }

    public void expand() {
        textView.setVisibility(View.VISIBLE);
    }

    public void collapse() {
        textView.setVisibility(View.GONE);
    }

    /**
     * Called once the state has settled: a collapsed bar (nothing more to check) is closed.
     */
    public void refresh() {
        if (textView.getVisibility() != View.VISIBLE) {
            close();
        }
    }
}
