/*
 * Wraps a list adapter so that each app row sits inside a swipeable layout with a menu of mode
 * actions. All data and observer calls go straight to the wrapped adapter. A tap on a menu item
 * starts a RootCheckTask for that row's app. Its AppStateCallback posts the result back through
 * the handler, and onMessage unpacks it into updateItemState, which restyles the row and tells the
 * lock manager and the list view. Only the most recent task is kept, because each new tap cancels
 * the one before it.
 */
package com.baidu.privacy.common.thrview.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.appmgr.manager.AppItem;
import com.baidu.privacy.module.appmgr.task.RootCheckTask;
import com.baidu.privacy.pattern.AppLockListAdapter;
import com.baidu.privacy.util.DensityUtil;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.WeakHandler;

import java.util.concurrent.Executors;

public class SwipeListAdapter implements WrapperListAdapter, SwipeActionListener, MessageListener{
    
    private Context       context;
    /**
     * Package-private so that AppStateCallback can reach the lock manager through it.
     */
    ListAdapter wrappedAdapter;
    /**
     * The screen and menu widths are computed once, when the class loads, so itemWidth keeps the
     * screen width from that moment. For example, a 1080 px screen at density 3 gives (1080 - 276)
     * / 3 = 268 px.
     */
    private static int screenWidth = ScreenUtils.getScreenWidth(AppMain.getInstance());
    private static int menuWidth = DensityUtil.dpToPx(AppMain.getInstance(), 92);
    private static final int itemWidth = (screenWidth - menuWidth)/3;
    /**
     * The message code that AppStateCallback sends and onMessage checks for.
     */
    static int MSG_UPDATE = 1009;
    
    /**
     * Created with this adapter as its listener; MSG_UPDATE messages posted by AppStateCallback
     * are handled in onMessage.
     */
    WeakHandler handler = new WeakHandler(this);

    /**
     * context is reused for every menu, menu item and RootCheckTask this adapter creates.
     */
    public SwipeListAdapter(Context context, ListAdapter adapter) {
        this.wrappedAdapter = adapter;
        this.context = context;
    }
    
    @Override
    public void onMessage(Message msg) {
        // Messages with any other code are ignored. The casts rely on the array layout built in
        // AppStateCallback.onRootResult.
        if(msg.what== MSG_UPDATE){
            Object[] objs = (Object[])msg.obj;
            updateItemState((Integer)objs[0],(Integer)objs[1],(Boolean)objs[2],(SwipeItemController)objs[3],(SwipeMenu)objs[4],(String)objs[5]);
        }
        
    }

    @Override
    public int getCount() {
        return wrappedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrappedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeLayout layout = null;
        // Fresh row, or a recycled row built for another lock type: the content, menu and
        // controller are built anew. parent must be a SwipeMenuListView and getItem must
        // return an AppItem, or the casts throw.
        int lockType = ((AppItem)wrappedAdapter.getItem(position)).lockType;
        if (convertView == null || !Integer.valueOf(lockType).equals(convertView.getTag(R.id.app_state))) {
            View itemLayout = wrappedAdapter.getView(position, null, parent);
            SwipeMenu menu = new SwipeMenu(context);
            menu.setViewType(getItemViewType(position));
            createMenu(menu, lockType);
            SwipeItemController itemController = new SwipeItemController(menu,
                    (SwipeMenuListView) parent);
            itemController.setOnSwipeItemClickListener(this);
            SwipeMenuListView listView = (SwipeMenuListView) parent;
            layout = new SwipeLayout(itemLayout, itemController,
                    listView.getCloseInterpolator(),
                    listView.getOpenInterpolator());
            // The lock-type tag set here is what the reuse test above compares against, so a
            // recycled row is kept only if its menu matches the item's lock type.
            layout.setPosition(position);
            layout.setTag(R.id.app_state, lockType);
        } else {
            layout = (SwipeLayout) convertView;
            // A recycled layout is reset and given its new position before the wrapped adapter
            // refills the existing content view in place.
            layout.reset();
            layout.setPosition(position);
            wrappedAdapter.getView(position, layout.getContentView(), parent);
        }
        // Swipe enablement is set only when the wrapped adapter is an AppLockListAdapter.
        // Otherwise the layout keeps its previous setting.
        if(wrappedAdapter instanceof AppLockListAdapter){
            layout.setSwipEnable(((AppLockListAdapter)wrappedAdapter).isItemSwipeEnabled(position));
        }
        return layout;
    }

    /**
     * Builds three items for lockType 4, 20 and 36; any other lockType leaves the menu empty. The
     * outer items get 10 dp extra, e.g. 268 + 30 = 298 px at density 3. The items stand for lock,
     * disguise and hide in that order; type / 2 names the action and an odd type marks the mode
     * the app is in now.
     */
    public void createMenu(SwipeMenu menu, int lockType) {
        SwipeMenuItem item1 = new SwipeMenuItem(context);
        SwipeMenuItem item2 = new SwipeMenuItem(context);
        SwipeMenuItem item3 = new SwipeMenuItem(context);
        // Each case fills the same three slots. Only the type of each slot changes, and the type
        // selects the icon.
        switch (lockType) {
        case 4:
            item1.setIcon(new ColorDrawable(Color.rgb(245, 245, 245)));
            // With the two outer items 10 dp wider, the three items together come to 298 + 268 +
            // 298 = 864 px at density 3. That is 60 px more than screenWidth - menuWidth.
            item1.setWidth(itemWidth + DensityUtil.dpToPx(AppMain.getInstance(), 10));
            item1.setType(1);// 加锁 (current)
            // Only the first item gets a text size and colour. The other two keep the default 0
            // for both.
            item1.setTextSize(18);
            item1.setTextColor(Color.WHITE);
            menu.addMenuItem(item1);
            item2.setIcon(new ColorDrawable(Color.rgb(245, 245, 245)));
            item2.setWidth(itemWidth);
            item2.setType(2);// 伪装
            menu.addMenuItem(item2);
            item3.setIcon(new ColorDrawable(Color.rgb(245, 245, 245)));
            item3.setWidth(itemWidth + DensityUtil.dpToPx(AppMain.getInstance(), 10));
            item3.setType(4);
            menu.addMenuItem(item3);
            break;
        case 20:// DISGUISE
            item1.setIcon(new ColorDrawable(Color.rgb(245, 245, 245)));
            item1.setWidth(itemWidth + DensityUtil.dpToPx(AppMain.getInstance(), 10));
            item1.setType(0);// 加锁
            item1.setTextSize(18);
            item1.setTextColor(Color.WHITE);
            menu.addMenuItem(item1);
            item2.setIcon(new ColorDrawable(Color.rgb(245, 245, 245)));
            item2.setWidth(itemWidth);
            item2.setType(3);
            menu.addMenuItem(item2);
            item3.setIcon(new ColorDrawable(Color.rgb(245, 245, 245)));
            item3.setWidth(itemWidth + DensityUtil.dpToPx(AppMain.getInstance(), 10));
            item3.setType(4);
            menu.addMenuItem(item3);
            break;
        case 36:// HIDE
            item1.setIcon(new ColorDrawable(Color.rgb(245, 245, 245)));
            item1.setWidth(itemWidth + DensityUtil.dpToPx(AppMain.getInstance(), 10));
            item1.setType(0);// 加锁
            item1.setTextSize(18);
            item1.setTextColor(Color.WHITE);
            menu.addMenuItem(item1);
            item2.setIcon(new ColorDrawable(Color.rgb(245, 245, 245)));
            item2.setWidth(itemWidth);
            item2.setType(2);// 伪装
            menu.addMenuItem(item2);
            item3.setIcon(new ColorDrawable(Color.rgb(245, 245, 245)));
            item3.setWidth(itemWidth + DensityUtil.dpToPx(AppMain.getInstance(), 10));
            item3.setType(5);
            menu.addMenuItem(item3);
            break;
        default:
            break;
        }
    }

    @Override
    public void onSwipeItemClick(SwipeItemController controller, SwipeMenu menu, int index) {
        // Cancels any task still running from an earlier tap before a new one replaces it in the
        // task field.
        if(task!=null){
            task.cancel(true);
        }
        Log.d("lxk","onItemClick index is:"+index);
        int position = controller.getPosition();
        Log.d("lxk","onItemClick position is:"+position);
        AppItem item = (AppItem)getItem(position);
        // Maps the row's lock type to its current mode: 36 gives 2 (hide), 20 gives 1 (disguise),
        // and any other value gives 0. The initial 1 is always overwritten.
        int fromAppState = 1;
        if (item.lockType == 36) {
            fromAppState = 2;// hide
        } else if (item.lockType == 20) {
            fromAppState = 1;// disguise
        } else {
            fromAppState = 0;
        }
        Logger.debug("lxk", "fromAppState " + fromAppState + " toAppatate " + index);
        // The tapped index is passed as the target mode, so the slot position picks the mode: 0
        // lock, 1 disguise, 2 hide. For a disguised row (20), tapping the middle slot sends from 1
        // to 1.
        task = new RootCheckTask(context, fromAppState, index, item.packageName, new AppStateCallback(this, controller, menu, item));
        // Each tap builds a new cached thread pool to run its task.
        task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Holds the task from the latest tap, so that the next tap can cancel it.
     */
    private RootCheckTask task;
    /**
     * Row visuals change only when result is true, and only for toMode 0 to 2. The lock manager and
     * the list's lock-type listener are told either way. This requires the wrapped adapter to be an
     * AppLockListAdapter, or the cast throws.
     */
    public void updateItemState(int fromMode, int toMode, boolean result,SwipeItemController controller,SwipeMenu menu, String packageName){
        if(result){
            switch (toMode) {
            // Lock hides the name hint; disguise and hide show it. All three set the state icon
            // for the new mode.
            case 0://lock
                ((TextView)controller.getmLayout().getContentView().findViewById(R.id.app_name_hint)).setVisibility(View.GONE);
                ((ImageView) controller.getmLayout().getContentView().findViewById(R.id.app_state)).setImageResource(R.drawable.listlock);
                break;
                
            case 1://disguise
                ((TextView)controller.getmLayout().getContentView().findViewById(R.id.app_name_hint)).setVisibility(View.VISIBLE);
                ((ImageView) controller.getmLayout().getContentView().findViewById(R.id.app_state)).setImageResource(R.drawable.listdisguise);
                break;
            case 2://hide
                ((TextView)controller.getmLayout().getContentView().findViewById(R.id.app_name_hint)).setVisibility(View.VISIBLE);
                ((ImageView) controller.getmLayout().getContentView().findViewById(R.id.app_state)).setImageResource(R.drawable.listhide);
                break;
            default:
                break;
            }
        }
        // The lock manager gets the from and to modes whatever the result was, but only when it is
        // not null.
        if(((AppLockListAdapter)wrappedAdapter).getLockManager()!=null){
            ((AppLockListAdapter)wrappedAdapter).getLockManager().onRootResult(fromMode,toMode, result,packageName);
        }
        // The row position is read from the controller at this point, so the list view sees where
        // the row is now.
        controller.getListView().onLockTypeChanged(controller.getPosition(), fromMode, toMode, result, controller, menu, packageName);
    }

    

    /**
     * This and the methods below only delegate, so observers, enablement, ids and counts all come
     * from the wrapped adapter.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrappedAdapter.isEnabled(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    /**
     * View types come from the wrapped adapter. getView decides reuse by the lock-type tag, not by
     * view type.
     */
    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrappedAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    
}
