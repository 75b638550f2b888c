/*
 * Click handler bound to one row's checkbox that toggles that row's selection in the presenter and
 * then tells the adapter's callback that the selection changed.
 */
package com.baidu.privacy.module.intrusion.view;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; the adapter creates a new listener on every bind, so a recycled row
     * gets its current position.
     */
    final int position;
    final IntrusionAdapter adapter;

    DeleteClickListener(IntrusionAdapter adapter2, int position) {
        this.adapter = adapter2;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        adapter.fileOperator.toggleSelection(position);
        adapter.callback.onChanged();
    }
}
