/*
 * Process-wide entry point that owns one RequestManager and forwards start, stop, adding and
 * cancelling requests to it. Its first construction also registers the NetStatusReceiver
 * singleton, whose listener RequestManager sets, for connectivity-change broadcasts.
 */
package com.baidu.bair.impl.svc.transfer;

import android.content.Context;
import android.content.IntentFilter;

import com.baidu.bair.ext.svc.request.ClientConfigBuilder;
import com.baidu.bair.impl.svc.netstatus.NetStatusReceiver;

/**
 * 描述: 对外的网络管理器，负责暴露http网络下载的API
 */
public class NetworkManager {
    private static volatile NetworkManager instance = null;
    private Context context;
    private RequestManager requestManager;

    /**
     * 描述: 私有的构造函数，外部要获取实例必须通过getInstance(context)
     */
    private NetworkManager(Context context) {
        this.context = context;
        requestManager = new RequestManager(this.context);
        this.context.registerReceiver(NetStatusReceiver.getInstance(), new IntentFilter(
                "android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * 描述:获取网络管理器单例
     */
    public static NetworkManager getInstance(final Context context) {
        // Double-checked locking on the volatile field: only the first caller's context is used,
        // and later contexts are ignored.
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 描述: 启动网络管理器
     */
    public void start() {
        // RequestManager counts starts, so each start needs a matching stop before the work
        // actually stops.
        requestManager.start();
    }

    /**
     * 描述：关闭网络管理器
     * @see RequestManager#stop()
     */
    public void stop() {
        requestManager.stop();
    }

    /**
     * 描述：添加一个http请求
     * @param request
     * @return 添加成功返回一个任务标识taskTag，失败返回null
     */
    public String addRequest(ClientConfigBuilder request) {
        return requestManager.addRequest(request);
    }

    /**
     * 描述：取消一个Http请求
     * @param taskTag
     * @return 取消成功返回true
     */
    public boolean cancelRequest(String taskTag) {
        return requestManager.cancelRequest(taskTag);
    }
}
