/*
 * Receives the result of a mode-change task for one app row and hands it to the list adapter's
 * handler as a MSG_UPDATE message, so the row is restyled in onMessage rather than in the task's
 * callback. A super-root result skips the handler and goes straight to the lock manager, when one
 * exists.
 */
package com.baidu.privacy.common.thrview.swipelistview;

import android.os.Message;

import com.baidu.privacy.module.appmgr.manager.AppItem;
import com.baidu.privacy.module.appmgr.task.RootCallback;
import com.baidu.privacy.pattern.AppLockListAdapter;

class AppStateCallback implements RootCallback {
    
    final SwipeListAdapter adapter;
    final SwipeItemController swipeItem;
    final SwipeMenu menu;
    final AppItem appItem;
    
    AppStateCallback(SwipeListAdapter adapter,SwipeItemController swipeItem,SwipeMenu menu,AppItem appItem){
        this.adapter = adapter;
        this.swipeItem = swipeItem;
        this.menu = menu;
        this.appItem = appItem;
        
    }

    @Override
    public void onRootResult(int appState,int toMode, boolean result,String packageName) {
        Message msg = adapter.handler.obtainMessage(SwipeListAdapter.MSG_UPDATE);
        // The array order (state, target mode, result, controller, menu, package) must match the
        // casts in SwipeListAdapter.onMessage. The package name comes from appItem, not from the
        // packageName argument.
        msg.obj = new Object[]{appState,toMode,result,swipeItem,menu,appItem.packageName};
        adapter.handler.sendMessage(msg);
    }

    @Override
    public void onSuperRootResult(boolean showDialog) {
        // Casts the wrapped adapter, so it must be an AppLockListAdapter or this throws.
        if(((AppLockListAdapter)adapter.wrappedAdapter).getLockManager()!=null){
            ((AppLockListAdapter)adapter.wrappedAdapter).getLockManager().onSuperRootResult(showDialog);
        }
    }
}
