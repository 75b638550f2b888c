/*
 * Singleton wrapper over the card SDK's BrainManager. The first getInstance builds it with the
 * application context, which initializes the SDK. After that, addListener forwards SDK listeners
 * and createView turns a card into a view using the stored context.
 */
package com.baidu.privacy.module.brain;

import android.content.Context;
import android.view.View;

import com.baidu.brain.BrainCardView;
import com.baidu.brain.BrainListener;
import com.baidu.brain.BrainManager;
import com.baidu.brain.card.ActionListener;

/**
 * @Description 卡片SDK辅助类
 */
public class BrainCardHelper {
    private static volatile BrainCardHelper instance = null;
    private Context context;

    /**
     * Double-checked locking on the volatile field creates at most one instance per process.
     */
    public static BrainCardHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (BrainCardHelper.class) {
                if (instance == null) {
                    instance = new BrainCardHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public BrainCardHelper(Context context) {
        this.context = context;
        // 启动卡片SDK：产品号与渠道号同升级检查所用
        BrainManager.getInstance().init(context, "52", "302", context.getPackageName());
    }

    /**
     * 添加卡片SDK的监听器
     */
    public void addListener(BrainListener listener) {
        BrainManager.getInstance().addListener(listener);
    }

    public View createView(BrainCardView cardView, ActionListener actionListener) {
        // A null card gives null, which callers such as BannerActivity skip.
        if (cardView == null) {
            return null;
        }
        return cardView.createView(context, actionListener);
    }
}
