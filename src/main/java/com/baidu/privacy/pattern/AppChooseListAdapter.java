/*
 * Feeds a list of apps the user can tick. Each bind sets the checked state. If the row now shows a
 * different package, the bind also sets the name and puts up the item's icon or a default, then
 * cancels the row's earlier icon load and submits a new one. Checkbox, icon, name and row clicks
 * all report to itemChangeListener.
 */
package com.baidu.privacy.pattern;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.callback.AppOperationListener;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.appmgr.manager.AppItem;

import java.util.List;
import java.util.concurrent.Future;

/**
 * 选择应用界面的适配器
 *
 */

public class AppChooseListAdapter extends BaseAdapter
{
    @SuppressWarnings("unused")
    private static final String TAG = AppChooseListAdapter.class.getSimpleName();
    
    private Context context;
    private List appList;
    /**
     * Receives checked-state changes; package-private because the row listeners read it directly.
     */
    AppOperationListener itemChangeListener;

    public AppChooseListAdapter(Context context, List appList)
    {
        this.context = context;
        this.appList = appList;
    }

    public void setItemChangeListener(AppOperationListener listener) {
        itemChangeListener = listener;
    }
    
    @Override
    public int getCount() {
        return appList == null ? 0 : appList.size();
    }

    @Override
    public Object getItem(int position) {
        // A negative position or a null list gives null instead of reaching the list.
        return position < 0 || appList == null ? null : (AppItem) appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppItem item = (AppItem) getItem(position);
        AppChooseViewHolder holder;
        // A fresh row caches its child views in a holder kept as the view tag, so recycled binds
        // skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_app_chose_item,
                    null);
            holder = new AppChooseViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.name = (TextView) convertView.findViewById(R.id.app_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.app_state);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.ll_vertical);
            convertView.setTag(holder);
        } else {
            // 从convertView的标记中取出缓存的holder
            holder = (AppChooseViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled row may still show another item's tick.
        holder.checkBox.setChecked(item.checked);
        // Only a new package redoes text, icon and load; rebinding a row to the same package keeps
        // the icon already loaded.
        if (holder.boundPackage == null || !holder.boundPackage.equals(item.packageName)) {
            holder.name.setText(item.appName);
            Drawable icon = item.icon == null ? ContextCompat.getDrawable(context, R.drawable.appicon)
                    : item.icon;
            holder.icon.setImageDrawable(icon);
            holder.boundPackage = item.packageName;
            // cancel(false) does not interrupt a running load; the task checks isCancelled and
            // then leaves the icon alone.
            if (holder.loadFuture != null) {
                // 取消之前的异步任务
                holder.loadFuture.cancel(false);
            }
            holder.name.setText(item.appName);
            holder.boundPackage = item.packageName;
            // The third slot stays null until submission returns; the task treats null as not
            // cancelled.
            Object[] args = { item.packageName, holder, new Future[] { null } };
            AppChooseIconLoadTask iconTask =
                    new AppChooseIconLoadTask(this, null, 0, null, args);
            // The Future is kept in the holder for the next cancel and in the slot so the task
            // sees it.
            holder.loadFuture = AppMain.getComponents().appManager.submitLoadTask(iconTask, context,
                    item.packageName);
            ((Future[]) args[2])[0] = holder.loadFuture;
        }
        // These listeners capture this item, so they are set on every bind: a reloaded list holds
        // new items for the same packages.
        holder.checkBox.setOnClickListener(new AppChooseCheckListener(this, item));
        CheckBox cb=holder.checkBox;
        holder.icon.setOnClickListener(new CheckToggleListener(this, cb, item));
        holder.name.setOnClickListener(new NameClickListener(this, cb, item));
        holder.rowLayout.setOnClickListener(new RowClickListener(this, cb, item));
        return convertView;
    }
}
