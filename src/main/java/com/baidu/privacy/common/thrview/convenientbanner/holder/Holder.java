package com.baidu.privacy.common.thrview.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes and fills the view of one banner page.
 */
public interface Holder {
    View createView(Context context);

    void bindData(Context context, int position, Object data);
}
