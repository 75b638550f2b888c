package com.baidu.privacy.module.privacycall.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.customview.BDListView;
import com.baidu.privacy.module.privacycall.manager.CallDataState;
import com.baidu.privacy.module.privacycall.manager.ContactState;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Lists contacts grouped into sections by the first character of each contact's getSortLetters(). A
 * contact with more than one call log entry gets its own nested number list.
 */
public class ContactsAdapter extends BaseAdapter implements SectionIndexer {
	private static final String TAG = CallLogGroupAdapter.class.getSimpleName();

	private List contacts = null;
	private Context context = null;
	Handler handler = null;
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	private int selectedPosition = -1;

    /**
     * Constructor, complete the most views' data.
     *
     * @param ctx 	the activity which contains this adapter.
     * @param contactData   the contacts data for the adapter display.
     * @param h the handler to update UI.
     */
	public ContactsAdapter(Context ctx, List contactData, Handler h) {
		// Only the context is checked here. A null contactData is treated as an empty list by
		// getCount and getItem.
		if (ctx == null) {
			throw new InvalidParameterException(TAG + " The context can not be null.");
		}

		context = ctx;
		contacts = contactData;
		handler = h;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return (contacts != null ? contacts.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return (contacts != null && position < contacts.size() ? (ContactState)contacts.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ContactState item = (ContactState)getItem(position);
		// Rows with more than one number use a different layout with a nested list. The layout
		// kind drives both inflation and the recycling tag key.
		boolean isMultiple = item.callLogs != null && item.callLogs.size() > 1;

		Object[] arr = null;
		// Each layout stores its holder under its own tag key. A recycled view of the other kind
		// finds no tag and is rebuilt.
		if (convertView != null) {
			if (isMultiple) {
			    arr = (Object[])convertView.getTag(R.id.contacts_show_multiple);
			} else {
			    arr = (Object[])convertView.getTag(R.id.contacts_show_normal);
			}
			if (arr != null) {
				// arr[1] is the view stored with the holder when the row was first built.
				convertView = (View)arr[1];
				// The nested number adapter belongs to one contact, so a view built for another
				// contact id is dropped and inflated again.
				if (((ContactsViewHolder)arr[0]).contactId != item.contactItem.getContactId()) {
	                convertView = null;
				}
			} else {
                convertView = null;
			}
		}

		final ContactsViewHolder holder;
		if (convertView == null) {
			holder = new ContactsViewHolder(this);

			if (isMultiple) {
				convertView = LayoutInflater.from(context).inflate(R.layout.acfc_contacts_multi_item, null);

				holder.numberList = (BDListView)convertView.findViewById(R.id.acfc_contacts_number);
                holder.numbers = item.callLogs;
                holder.numberAdapter = new ContactsMultiAdapter(context, item, holder.numbers, handler);
				holder.numberList.setAdapter(holder.numberAdapter);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.acfc_contacts_item, null);
			}

			holder.icon = (ImageView)convertView.findViewById(R.id.acfc_contacts_item_icon);
			holder.nameView = (TextView)convertView.findViewById(R.id.acfc_contacts_item_name);
			holder.numberView = (TextView)convertView.findViewById(R.id.acfc_contacts_item_number);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.acfc_contacts_item_chose);
			holder.rootView = (LinearLayout)convertView.findViewById(R.id.acfc_contacts_item_root);
			holder.sectionView = (TextView)convertView.findViewById(R.id.catalog);
			holder.hintView = (TextView)convertView.findViewById(R.id.acfc_contacts_item_hint);

			if (isMultiple) {
				// Stores the holder together with its view under the layout's own key, which the
				// recycling check reads back.
				convertView.setTag(R.id.contacts_show_multiple, new Object[]{holder, convertView});
			} else {
				convertView.setTag(R.id.contacts_show_normal, new Object[]{holder, convertView});
			}
		} else {
			holder = (ContactsViewHolder)arr[0];
		}
        // The section header shows only on the first row of its section. Every later row in the
        // section hides it.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.sectionView.setVisibility(View.VISIBLE);
            holder.sectionView.setText(item.getSortLetters());
        } else {
        	holder.sectionView.setVisibility(View.GONE);
        }

        holder.contactId = item.contactItem.getContactId();
        // Set the display name
        holder.nameView.setText(item.contactItem.getDisplayName());

		// Set the first number
		if (item.callLogs != null && item.callLogs.size() > 0) {
			holder.numberView.setText(((CallDataState)(item.callLogs.get(0))).callDataItem.getNumber());
		} else {
			holder.numberView.setText("");
		}

		// Sync the check box with the contact's state.
		if (holder.checkBox.isChecked() != item.isChecked) {
			holder.checkBox.setChecked(item.isChecked);
		}

		// Single-number rows take the hint-or-checkbox choice from their first call log's
		// isChecked. Multi-number rows take it from the contact's isSelected.
		if (!isMultiple) {
			if (item.callLogs != null && item.callLogs.size() > 0 && ((CallDataState)(item.callLogs.get(0))).isChecked) {
				holder.hintView.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			} else {
				holder.hintView.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
			}
		} else {
			if (item.isSelected) {
				holder.hintView.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			} else {
				holder.hintView.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
			}
		}

		// Set the row click listener
		holder.rootView.setOnClickListener(new ContactsRowClickListener(this));

		// Set the check listener.
		holder.checkBox.setOnClickListener(new ContactsCheckListener(this, holder, isMultiple, item));

		return convertView;
	}

	/**
	 * Notify the handler that a number of a contact was checked, and update the status.
	 *
	 * @param isChecked		if the item row is checked.
	 * @param contact		the contact data.
	 * @param data			the call data for the contact.
	 * @param holder		the row view holder.
	 */
	void notifyContactChecked(boolean isChecked, ContactState contact, CallDataState data, ContactsViewHolder holder) {
        // what is 1 for checked and 2 for unchecked. obj is {contact, data}.
        Message message = new Message();
        message.what = isChecked ? 1 : 2;
        message.obj = new Object[]{contact, data};
        handler.sendMessage(message);

        contact.isChecked = isChecked;
        data.isSelected = isChecked;
	}

	/**
	 * Notify the contact checked status changed.
	 *
	 * @param isChecked 	if the row is checked.
	 * @param isMultiple 	if the row is multiple contact.
	 * @param contact 		the data of the contact.
	 * @param holder 		the row view holder.
	 */
    void notifyContactGroupChecked(boolean isChecked, boolean isMultiple, ContactState contact, ContactsViewHolder holder) {
    	// Only single-number contacts are handled here. Multi-number contacts are updated one
    	// number at a time by the caller. A contact with no call logs sends nothing.
    	if (!isMultiple) {
    		if (contact.callLogs != null && contact.callLogs.size() > 0) {
                Message message = new Message();
                message.what = isChecked ? 1 : 2;
                message.obj = new Object[]{contact, contact.callLogs.get(0)};
                handler.sendMessage(message);

                contact.isChecked = isChecked;
                ((CallDataState)(contact.callLogs.get(0))).isSelected = isChecked;
    		}
    	}
    }

	@Override
	public int getSectionForPosition(int position) {
		// The section value is the character code of the id's first character, so an empty id
		// throws. Every call also sends message 3 to the handler, including once per bound row.
		String sort_string = ((ContactState)contacts.get(position)).getSortLetters();
		int catalog = sort_string.charAt(0);
		handler.sendEmptyMessage(3);

		return catalog;
	}

	@Override
	public Object[] getSections() {
		// No section array is provided, so there are no index labels to show.
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan comparing the upper-cased first character. Returns -1 when no row starts
		// with that section.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = ((ContactState)contacts.get(i)).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);

			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}
}
