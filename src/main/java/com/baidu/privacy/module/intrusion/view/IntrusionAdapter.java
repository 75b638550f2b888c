/*
 * List adapter that binds each row of the intrusion list to an IntrusionRecordSnapshot from the
 * caller's items list. Selection lives in the caller's selectedItems list and edit-mode flag,
 * which getView reads on every bind. Checkbox clicks go through the presenter and then the
 * callback. Each bind requests a thumbnail through ImageResizer and submits an app-icon task to
 * the app manager, cancelling the holder's previous future. A message reaching onMessage with the
 * delete code and arg1 zero opens the file named in its payload.
 */
package com.baidu.privacy.module.intrusion.view;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.controler.FileOpener;
import com.baidu.privacy.module.fileencrypt.BooleanFlag;
import com.baidu.privacy.module.fileencrypt.CryptoParams;
import com.baidu.privacy.module.imageload.ImageResizer;
import com.baidu.privacy.module.intrusion.IntrusionRecordSnapshot;
import com.baidu.privacy.module.intrusion.presenter.IntrusionPresenter;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.DateUtils;
import com.baidu.privacy.util.WeakHandler;

import java.util.List;
import java.util.concurrent.Future;

public class IntrusionAdapter extends BaseAdapter implements MessageListener {
    /**
     * Message code that onMessage acts on.
     */
    private static int MSG_DELETE = 1008;
    /**
     * Held by reference, as the constructor assigns it. getView tests membership with contains, so
     * record equality decides which checkbox image a row shows.
     */
    private List selectedItems;
    private Context context;
    /**
     * Every entry is cast to IntrusionRecordSnapshot in getFileItem, so an entry of any other type
     * fails with ClassCastException at bind time.
     */
    private List items;

    private ImageResizer imageLoader;
    /**
     * Package-visible so DeleteClickListener can toggle selection through it.
     */
    IntrusionPresenter fileOperator;
    /**
     * Package-visible so DeleteClickListener can report a selection change after toggling.
     */
    IntrusionCallback callback;

    /**
     * Shared flag; while it is set, every bound row shows its checkbox.
     */
    private BooleanFlag editMode;
    private int pendingCount = 0;
    private int lastPosition = 0;
    private WeakHandler messageHandler = new WeakHandler(this);

    /**
     * Returns the same record as getFileItem, typed as Object to fit the BaseAdapter contract.
     */
    @Override
    public Object getItem(int position) {
        return getFileItem(position);
    }

    public IntrusionAdapter(Context context, List items,
            List selectedItems, BooleanFlag editMode,
            IntrusionPresenter fileOperator, IntrusionCallback callback) {

        this.context = context;
        this.items = items;
        this.selectedItems = selectedItems;
        this.editMode = editMode;
        this.fileOperator = fileOperator;
        this.callback = callback;
        imageLoader = ImageResizer.getInstance(this.context);
        // The placeholder resource is set before any row is bound.
        imageLoader.setPlaceholderResource(R.drawable.pic_no_pic);
    }

    @Override
    public void onMessage(Message msg) {
        // Any other code, or a non-zero arg1, is ignored. The payload is an Object[] holding the
        // encrypted path and then the target extension.
        if (msg.what == MSG_DELETE && msg.arg1 == 0) {
            Object[] params = (Object[]) msg.obj;
            String encryptedPath = (String) params[0];
            String targetExtension = (String) params[1];
            FileOpener.getInstance().open(context, encryptedPath, targetExtension);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Like List.get, this throws IndexOutOfBoundsException for a position outside the list.
     */
    public IntrusionRecordSnapshot getFileItem(int position) {
        return (IntrusionRecordSnapshot) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        IntrusionViewHolder holder;
        // A null convertView means a new row: the layout is inflated and its views are cached in a
        // holder stored as the tag. A recycled row reuses that holder instead.
        if (convertView == null) {
            holder = new IntrusionViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater
                    .inflate(R.layout.file_list_item_intrusion, parent, false);
            holder.fileIcon = (ImageView) convertView
                    .findViewById(R.id.id_file_icon);
            holder.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.selectImage = (ImageView) convertView
                    .findViewById(R.id.file_select_image);
            holder.statusIcon = (ImageView) convertView
                    .findViewById(R.id.intrusion_xin);
            holder.fileName = (TextView) convertView
                    .findViewById(R.id.file_name);
            convertView.setTag(holder);
        } else {
            holder = (IntrusionViewHolder) convertView.getTag();
        }

        // Set on every bind, because a recycled view still carries the previous row's checkbox
        // image.
        if (selectedItems.contains(getFileItem(position))) {
            holder.selectImage
                    .setImageResource(R.drawable.checkbox_selected_file);
        } else {
            holder.selectImage
                    .setImageResource(R.drawable.checkbox_unselected_file);
        }

        holder.selectImage.setVisibility(editMode.isSet() ? View.VISIBLE
                : View.INVISIBLE);
        // The status icon is visible only for records whose state is 0.
        holder.statusIcon
                .setVisibility(getFileItem(position).getState() == 0 ? View.VISIBLE
                        : View.INVISIBLE);
        holder.fileIcon.setImageLevel(R.drawable.appicon);
        holder.fileIcon.setTag(getFileItem(position).getId());

        // Requests the thumbnail for the record id at CryptoParams' thumbnail size, drawn into
        // fileIcon.
        Future future = imageLoader.loadIntrusion(getFileItem(position).getId(),
                CryptoParams.getInstance(context).getThumbWidth(),
                CryptoParams.getInstance(context).getThumbHeight(),
                holder.fileIcon);
        holder.fileName.setText(DateUtils.formatDateTime(getFileItem(position).getImportTime()));
        // The holder's previous load, from the last bind, is cancelled without interrupting it if
        // it is running. IconLoadTask checks for that cancellation before setting the icon.
        if (holder.loadFuture != null) {
            holder.loadFuture.cancel(false);
        }
        holder.loadFuture = future;
        // Set before the task is submitted, so IconLoadTask compares the loaded path against this
        // row's current record.
        holder.path = getFileItem(position).getEncryptedPath();

        // The task reads its own future back from this array to ignore results of cancelled loads
        Future[] futures = new Future[1];
        Object[] params = new Object[]{
            getFileItem(position).getEncryptedPath(),
            holder,
            futures
        };
        // run() unpacks the params by index: path at 0, holder at 1 and the future cell at 2.
        IconLoadTask task = new IconLoadTask(this, null, 0, null, params);
        holder.loadFuture = AppMain.getComponents().appManager.submitLoadTask(task,
                context, getFileItem(position).getEncryptedPath());
        // The cell is filled only after submitLoadTask returns. A task that runs first sees null and
        // relies on the path check alone.
        futures[0] = holder.loadFuture;

        // A new listener is attached on every bind, so a click toggles the row's current position.
        holder.selectImage.setOnClickListener(new DeleteClickListener(this, position));
        return convertView;
    }
}
