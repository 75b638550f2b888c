/*
 * Adapter for a list of IntrusionRecord2 entries that shows directories and files differently.
 * Directory rows hide the checkbox, and clicking them goes to IntrusionItemClickListener. File
 * rows show a type icon and a checkbox backed by the shared selectedItems list, and clicking them
 * opens the file with IntrusionOpenListener.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.module.intrusion.IntrusionRecord2;
import com.baidu.privacy.util.ApkUtils;
import com.baidu.privacy.util.MimeTypeUtil;

import java.util.ArrayList;
import java.util.List;

public class IntrusionListAdapter extends BaseAdapter{
	Context context;
	private List items = new ArrayList();
	public IntrusionListener listener;
	/**
	 * Shared with the owner and mutated by IntrusionCheckListener. It may be null, in which case
	 * every checkbox shows as unselected.
	 */
	List selectedItems;
	private int lastMode = 0;
	private int lastState = 0;
	public IntrusionListAdapter(Context context, List list, List selectedItems, IntrusionListener l){
		this.context = context;
		this.items = list;
		this.selectedItems = selectedItems;
		this.listener = l;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IntrusionViewHolder holder;
		// The record's name is treated as a path throughout getView.
		String path = ((IntrusionRecord2)getItem(position)).getName();
		if (convertView == null) {
			holder = new IntrusionViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.file_list_item_divider,
					parent, false);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.rl);
			holder.icon = (ImageView) convertView.findViewById(R.id.id_file_icon);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.file_select_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.file_name);
			convertView.setTag(holder);
		} else {
			holder = (IntrusionViewHolder)convertView.getTag();
		}
		
		// Directory rows get icon level 0 and a hidden checkbox. Their container navigates through
		// IntrusionItemClickListener instead of opening the file.
		if(ApkUtils.isDirectory(path)){
			holder.icon.setImageLevel(0);
			holder.checkBox.setVisibility(View.INVISIBLE);
			holder.container.setOnClickListener(new IntrusionItemClickListener(IntrusionListAdapter.this, position));
		}else{
			holder.checkBox.setVisibility(View.VISIBLE);
			// A fresh listener on each bind ties the checkbox to the position now shown.
			holder.checkBox.setOnClickListener(new IntrusionCheckListener(IntrusionListAdapter.this, position));
			String fileType = ApkUtils.getExtension(path);
			String mimeType = MimeTypeUtil.getMimeType(fileType);
			// An audio MIME type is checked before the extension switch, so audio files always get
			// level 7.
			if(mimeType !=null && mimeType.startsWith("audio")){
				holder.icon.setImageLevel(7); // 音频文件
			}else{
				// The extension is lower-cased before matching. apk and exe share level 8, rar,
				// zip and 7z share level 10, and unknown extensions get level 1.
				switch (fileType.toLowerCase()) {
				case "docx":
					holder.icon.setImageLevel(2); // word文档
					break;
				case "doc":
					holder.icon.setImageLevel(2); // word文档
					break;
				case "ppt":
					holder.icon.setImageLevel(3); // ppt演示文档
					break;
				case "pptx":
					holder.icon.setImageLevel(3); // ppt演示文档
					break;
				case "xls":
					holder.icon.setImageLevel(4); // excel文档
					break;
				case "xlsx":
					holder.icon.setImageLevel(4); // excel文档
					break;
				case "txt":
					holder.icon.setImageLevel(5); // txt文本文档
					break;
				case "pdf":
					holder.icon.setImageLevel(6); // pdf文档
					break;
				case "apk":
					holder.icon.setImageLevel(8); // apk应用文件
					break;
				case "exe":
					holder.icon.setImageLevel(8); // apk应用文件
					break;
				case "html":
					holder.icon.setImageLevel(9); // html文件
					break;
				case "rar":
					holder.icon.setImageLevel(10); // 压缩包文件
					break;
				case "zip":
					holder.icon.setImageLevel(10); // 压缩包文件
					break;
				case "7z":
					holder.icon.setImageLevel(10); // 压缩包文件
					break;
				default:
					holder.icon.setImageLevel(1); // 普通文件
					break;
				}
			}
			
			// The null check lets callers pass no selection list.
			if(selectedItems!=null && selectedItems.contains((IntrusionRecord2)getItem(position))){
				holder.checkBox.setImageResource(R.drawable.checkbox_selected_file);
			}else{
				holder.checkBox.setImageResource(R.drawable.checkbox_unselected_file);
			}
			
			// File rows open the file itself, replacing any directory listener a recycled row
			// still had.
			holder.container.setOnClickListener(new IntrusionOpenListener(IntrusionListAdapter.this, position));
		}
		
		// Both directory and file rows get their label from ApkUtils.getDisplayName.
		String displayName = ApkUtils.getDisplayName(path);
		holder.nameText.setText(displayName);
		return convertView;
	}

}
