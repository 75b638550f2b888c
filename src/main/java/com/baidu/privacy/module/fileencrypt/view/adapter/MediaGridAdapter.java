/*
 * Grid adapter for encrypted media. It shows a thumbnail, a selection icon, a video marker, a
 * duration label and, for audio, a file name. Image and video thumbnails load asynchronously
 * through ImageResizer.loadPrivacy, keyed by the file tag. A cell's last load Future is kept in
 * its holder so a rebind can cancel it. When a recycled cell is rebound to the same file tag,
 * getView refreshes only labels and selection and skips the reload. Select-icon clicks go through
 * MediaGridClickListener to the DecryptPresenter and MediaGridListener.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;
import com.baidu.privacy.module.fileencrypt.BooleanFlag;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.CryptoParams;
import com.baidu.privacy.module.fileencrypt.presenter.DecryptPresenter;
import com.baidu.privacy.module.imageload.ImageResizer;
import com.baidu.privacy.ui.AppHelper;

import java.util.List;
import java.util.concurrent.Future;

public class MediaGridAdapter extends BaseAdapter {
	private static final String TAG = MediaGridAdapter.class.getSimpleName();
	private int selectionMode = 0;
	private int viewMode = 0;

	private Context context;
	private List mediaItems;
	private List selectedItems;
	private BooleanFlag fileOptions;
	/**
	 * Package-visible so MediaGridClickListener can toggle selection through it.
	 */
	DecryptPresenter mediaOperator;
	MediaGridListener changeListener;
	/**
	 * Obtained from ImageResizer.getInstance, so cancelled or pending loads are managed by that
	 * shared loader.
	 */
	private ImageResizer imageLoader;
	private AbsListView.LayoutParams itemLayoutParams;
 public MediaGridAdapter(Context context, List mediaItems, List checkedItems, BooleanFlag fileOptions, DecryptPresenter mo, 
		 MediaGridListener l) {
  this.context = context;
  this.mediaItems = mediaItems;
  this.selectedItems = checkedItems;
  this.fileOptions = fileOptions;
  this.mediaOperator = mo;
  this.changeListener = l;
  imageLoader = ImageResizer.getInstance(context);
  itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,  
          AbsListView.LayoutParams.MATCH_PARENT); 
 }

 @Override
 public int getCount() {
  return mediaItems.size();
 }

 @Override
 public Object getItem(int position) {
  return mediaItems.get(position);
 }

 @Override
 public long getItemId(int position) {
  return position;
 }

 @Override
 public View getView(int position, View convertView, ViewGroup parent) {
	 // The file tag keys the thumbnail load and is also stored on the thumbnail view. Comparing
	 // the two detects a recycled cell that still shows the same file.
	 long tag = ((EncryptFileInfo)getItem(position)).getFileTag();
  MediaGridViewHolder holder;
  // A new cell has no thumbnail tag yet, so it always takes the full bind below.
  if (convertView == null) {
   holder = new MediaGridViewHolder();
   LayoutInflater inflater = (LayoutInflater) context
     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   convertView = inflater.inflate(
     R.layout.grid_item, parent,
     false);
   holder.thumbnail = (ImageView) convertView
     .findViewById(R.id.id_item_image);
   holder.selectIcon = (ImageView) convertView
     .findViewById(R.id.id_item_select);
   holder.typeTip = (ImageView) convertView
     .findViewById(R.id.file_type_tips);
   holder.timeText = (TextView) convertView
     .findViewById(R.id.file_time);
   holder.nameText = (TextView) convertView
     .findViewById(R.id.audio_file_name);
   holder.shadow = (RelativeLayout) convertView.findViewById(R.id.shandow);
   convertView.setTag(holder);
   
  } else {
   holder = (MediaGridViewHolder) convertView.getTag();
   // Recycled cell still shows this same file: refresh only selection, labels and the click
   // listener and return early, so its thumbnail is not reloaded. The cast is sound because
   // every full bind sets a Long tag before returning.
   if(((Long)holder.thumbnail.getTag()).longValue() == tag){
	// 设置是否可选
	    // 多媒体编辑模式
	    holder.selectIcon.setVisibility(fileOptions.isSet()? View.VISIBLE : View.INVISIBLE);
	    
	    // Selection is re-read on every bind because toggles change it without changing the tag.
	    if(selectedItems.contains(getItem(position))){
	     holder.selectIcon.setImageResource(R.drawable.video_checkbox_select);
	    }else{
	     holder.selectIcon.setImageResource(R.drawable.video_checkbox_unselect);
	    }
	    // Same per-type label layout as the full bind, minus the thumbnail load.
	    if (((EncryptFileInfo) getItem(position)).getType() == FileCategory.IMAGE) {
	     holder.typeTip.setVisibility(View.GONE);
	     holder.shadow.setBackgroundColor(0x00000000);
	     holder.timeText.setText("");
	     holder.nameText.setVisibility(View.GONE);
	    } else if (((EncryptFileInfo) getItem(position)).getType() == FileCategory.VIDEO) {
	     holder.typeTip.setVisibility(View.VISIBLE);
	     holder.nameText.setVisibility(View.GONE);
	     String durationStr = AppHelper
	       .getInstance()
	       .formatDuration(
	    		   ((EncryptFileInfo) getItem(position))
	         .getAesLength());
	     holder.timeText.setText(durationStr);
	     holder.shadow.setBackgroundResource(R.drawable.video_shadow);
	    } else {
	     holder.typeTip.setVisibility(View.GONE);
	     holder.nameText.setVisibility(View.VISIBLE);
	     holder.shadow.setBackgroundColor(0x00000000);
	     holder.nameText
	       .setText(((EncryptFileInfo) getItem(position))
	         .getFileName());
	     String durationStr = AppHelper
	       .getInstance()
	       .formatDuration(
	         ((EncryptFileInfo) getItem(position))
	           .getAesLength());
	     holder.timeText.setText(durationStr);
	     // Audio cells have no async load, so the fixed music image is simply re-applied.
	     holder.thumbnail.setImageResource(R.drawable.music_pic
	       );
	    }
	   
	   // Rebinding the listener keeps clicks tied to the current position even when the file is
	   // unchanged.
	   holder.selectIcon.setOnClickListener(new MediaGridClickListener(MediaGridAdapter.this, position));
	   return convertView;
   }
  }
  // Tags the view before the load starts, so a later bind of the same file takes the early return.
  holder.thumbnail.setTag(Long.valueOf(tag));
  
  // 设置是否可选
  // 多媒体编辑模式
  holder.selectIcon.setVisibility(fileOptions.isSet()? View.VISIBLE : View.INVISIBLE);
  
  if(selectedItems.contains(getItem(position))){
   holder.selectIcon.setImageResource(R.drawable.video_checkbox_select);
  }else{
   holder.selectIcon.setImageResource(R.drawable.video_checkbox_unselect);
  }
  
  // Sets a placeholder background by type, shown until loadPrivacy fills in the image.
  if (((EncryptFileInfo)getItem(position)).getType() == FileCategory.IMAGE) {
   holder.thumbnail
     .setBackgroundResource(R.drawable.pic_no_pic); // 默认为图片
   holder.timeText.setText("");
  } else if (((EncryptFileInfo)getItem(position)).getType() == FileCategory.VIDEO) {
   holder.thumbnail
     .setBackgroundResource(R.drawable.pic_no_video); // 默认为视频
   String durationStr = AppHelper
     .getInstance()
     .formatDuration(((EncryptFileInfo)getItem(position)).getAesLength());
   holder.timeText.setText(durationStr);
  } else {
   holder.thumbnail.setImageResource(R.drawable.music_pic); 
   String durationStr = AppHelper
     .getInstance()
     .formatDuration(((EncryptFileInfo)getItem(position)).getAesLength());
   holder.timeText.setText(durationStr);
  }
  
  // The task stays null for audio, so the store below clears any earlier load reference.
  Future task = null;
  if (((EncryptFileInfo)getItem(position)).getType() == FileCategory.IMAGE) {
   // 图片设置默认图像级别
   holder.thumbnail.setImageLevel(0);
   holder.typeTip.setVisibility(View.GONE); // 隐藏视频播放标记
   holder.shadow.setBackgroundColor(0x00000000); // 隐藏视频时长背景
   holder.timeText.setText(""); // 清空时长
   holder.nameText.setVisibility(View.GONE); // 隐藏文件名
   // Decrypts and decodes at CryptoParams' width and height into this thumbnail. The returned
   // Future allows cancellation.
   task = imageLoader.loadPrivacy(
     tag,
     CryptoParams.getInstance(
       context).getWidth(),
     CryptoParams.getInstance(
       context).getHeight(),
     holder.thumbnail);
  } else if (((EncryptFileInfo)getItem(position)).getType() == FileCategory.VIDEO) {
   holder.thumbnail.setImageLevel(1);
   holder.typeTip.setVisibility(View.VISIBLE); // 显示视频播放标记
   holder.nameText.setVisibility(View.GONE); // 隐藏文件名
   // 背景阴影
   holder.shadow.setBackgroundResource(R.drawable.video_shadow);
   String durationStr = AppHelper
     .getInstance()
     .formatDuration(((EncryptFileInfo)getItem(position)).getAesLength());
   holder.timeText.setText(durationStr); // 显示视频时长
   task = imageLoader.loadPrivacy(
     tag,
     CryptoParams.getInstance(
       context).getWidth(),
     CryptoParams.getInstance(
       context).getHeight(),
     holder.thumbnail);
  } else {
   // 其他文件,使用默认歌曲图标
   holder.thumbnail.setImageLevel(2);
   holder.typeTip.setVisibility(View.GONE); // 隐藏视频播放标记
   holder.nameText.setVisibility(View.VISIBLE); // 显示文件名
   holder.shadow.setBackgroundColor(0x00000000);
   holder.nameText
     .setText(((EncryptFileInfo)getItem(position)).getFileName());
   String durationStr = AppHelper
     .getInstance()
     .formatDuration(((EncryptFileInfo)getItem(position)).getAesLength());
   holder.timeText.setText(durationStr);
   // Audio never starts an async load and uses a fixed image.
   holder.thumbnail.setImageResource(R.drawable.music_pic);
  }
  
  // Each bind attaches a listener carrying the current position.
  holder.selectIcon.setOnClickListener(new MediaGridClickListener(MediaGridAdapter.this, position));
 
	  // Cancels the load this holder started for its previous file before recording the new one.
	  // cancel(false) stops a load that has not started but does not interrupt one already
	  // running.
	  if (holder.loadTask != null) {
	   holder.loadTask.cancel(false);
	  }
	  // For audio this stores null, so the next rebind has nothing to cancel.
	  holder.loadTask = task;
  return convertView;
 }
}
