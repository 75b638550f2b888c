/*
 * Adapter for a list of EncryptFileInfo rows. Each row shows a type icon, the file name and a
 * checkbox. Selection state is read from a list shared with the owner, and checkbox clicks go
 * through FileListCheckListener to the EncryptPresenter and then the FileListListener. Messages
 * with what 1008 that reach the WeakHandler open a decrypted file through FileOpener.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.FileOpener;
import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;
import com.baidu.privacy.module.fileencrypt.BooleanFlag;
import com.baidu.privacy.module.fileencrypt.presenter.EncryptPresenter;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.MimeTypeUtil;
import com.baidu.privacy.util.WeakHandler;

import java.util.List;

public class FileListAdapter extends BaseAdapter implements MessageListener{
	private static int OPEN_MESSAGE_WHAT = 1008;
	private Context context;
	private List files;
	private List selectedFiles;
	private BooleanFlag fileOptions;
	EncryptPresenter fileOperator;
	FileListListener listener;
	private int lastPosition = 0;
	private int lastCount = 0;
	/**
	 * Sends handler messages to onMessage on this adapter.
	 */
	private WeakHandler handler = new WeakHandler(this);
	/**
	 * Acts only when arg1 is 0. In that case obj must be an Object[] whose first element is the
	 * encrypted path and whose second is the display name.
	 */
	public @Override
	void onMessage(Message msg) {
		if (msg.what == OPEN_MESSAGE_WHAT) {
			if (msg.arg1 == 0) {
				Object[] args = (Object[]) msg.obj;
				String encPath = (String) args[0];
				String displayName = (String) args[1];
				FileOpener.getInstance().openFile(context, encPath, displayName);
			}
		}
	}
	/**
	 * Stores the lists as given, not copies. Changes the owner makes to files or checkedFiles take
	 * effect at the next getView or notifyDataSetChanged.
	 */
	public FileListAdapter(Context context, List files, List checkedFiles, BooleanFlag fileOptions, EncryptPresenter eco, 
			FileListListener l) {
		this.context = context;
		this.files = files;
		this.selectedFiles = checkedFiles;
		this.fileOptions = fileOptions;
		this.fileOperator = eco;
		this.listener = l;
	}

	public int getCount() {
		return files.size();
	}

	public Object getItem(int position) {
		return getFileItem(position);
	}

	public EncryptFileInfo getFileItem(int position){
		return (EncryptFileInfo) files.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new FileViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.file_list_item_divider, parent, false);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.id_file_icon);
			viewHolder.selectImage = (ImageView) convertView
					.findViewById(R.id.file_select_image);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.file_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FileViewHolder) convertView.getTag();
		}
		
		// contains relies on EncryptFileInfo equality, so the selected list must hold the same or
		// equal objects.
		if(selectedFiles.contains(getFileItem(position))){
			viewHolder.selectImage.setImageResource(R.drawable.checkbox_selected_file);
		}else{
			viewHolder.selectImage.setImageResource(R.drawable.checkbox_unselected_file);
		}
		
		// INVISIBLE rather than GONE keeps the checkbox's space, so names stay aligned when edit
		// mode toggles.
		viewHolder.selectImage.setVisibility(fileOptions.isSet() ? View.VISIBLE : View.INVISIBLE);
		
		String filePath = getFileItem(position).getOriginPath();
		// The extension is the text after the last dot, lower-cased, so "a/b.DOCX" gives "docx". A
		// path with no dot yields the whole path, which falls to the default icon.
		String fileType = filePath.substring(filePath.lastIndexOf(".")+1).toLowerCase();
		String mimeType = MimeTypeUtil.getMimeType(fileType);
		int mediaType = 0;
		// An audio MIME type wins over any extension mapping.
		if(mimeType !=null && mimeType.startsWith("audio")){
			viewHolder.icon.setImageLevel(7); // 音频文件
		}else{
			// Maps known extensions to codes 1–13. Any other extension gives -1.
			switch (fileType) {
			case "docx":
				mediaType = 1;
				break;
			case "doc":
				mediaType = 1;
				break;
			case "ppt":
				mediaType = 2;
				break;
			case "pptx":
				mediaType = 3;
				break;
			case "xls":
				mediaType = 4;
				break;
			case "xlsx":
				mediaType = 5;
				break;
			case "txt":
				mediaType = 6;
				break;
			case "pdf":
				mediaType = 7;
				break;
			case "apk":
				mediaType = 8;
				break;
			case "exe":
				mediaType = 9;
				break;
			case "html":
				mediaType = 10;
				break;
			case "rar":
				mediaType = 11;
				break;
			case "zip":
				mediaType = 12;
				break;
			case "7z":
				mediaType = 13;
				break;
			default:
				mediaType = -1;
				break;
				
			}
			
			// Collapses the codes into icon levels. For example, pptx gives 3, which gives level
			// 3, and -1 reaches the default, level 1.
			switch (mediaType) {// 各种文档
			case 0:
			case 1:
				viewHolder.icon.setImageLevel(2); // word文档
				break;

			case 2:
			case 3:
				viewHolder.icon.setImageLevel(3); // ppt演示文档
				break;

			case 4:
			case 5:
				viewHolder.icon.setImageLevel(4); // excel文档
				break;

			case 6:
				viewHolder.icon.setImageLevel(5); // txt文本文档
				break;

			case 7:
				viewHolder.icon.setImageLevel(6); // pdf文档
				break;

			case 8:
			case 9:
				viewHolder.icon.setImageLevel(8); // apk应用文件
				break;

			case 10:
				viewHolder.icon.setImageLevel(9); // html文件
				break;

			case 11:
			case 12:
			case 13:
				viewHolder.icon.setImageLevel(10); // 压缩包文件
				break;

			default:
				viewHolder.icon.setImageLevel(1); // 普通文件
				break;
			}
			}
		
		viewHolder.nameText.setText(getFileItem(position)
				.getFileName());
		// A new listener is set on every bind, so a recycled row always toggles the position it
		// currently shows.
		viewHolder.selectImage.setOnClickListener(new FileListCheckListener(FileListAdapter.this, position));
		return convertView;
	}

}
