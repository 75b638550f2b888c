/*
 * Lets the user walk the external storage directory tree, tick files that are not images or
 * videos, and encrypt them. Each refresh rescans currentPath into directories and files, rebuilds
 * the list adapter, and updates the add, select-all and back controls. Ticked paths are kept in
 * SelectionManager, whose selection map serves as a per-directory cache. Pressing add runs
 * encryptSelected on AppMain's privacySafe in a new thread; EncryptListener and
 * OnFileSelectListener callbacks update the button. On completion or a confirmed stop, selections
 * are cleared and FileFragmentActivity is brought forward. loadRootPath and initData must run
 * before the first refresh.
 */
package com.baidu.privacy.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.EncryptDialogFragment;
import com.baidu.privacy.component.fragments.StopDialogFragment;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.PrivacyUtils;
import com.baidu.privacy.modal.encryptfile.EncryptListener;
import com.baidu.privacy.modal.encryptfile.EncryptTaskManager;
import com.baidu.privacy.modal.encryptfile.StorageHelper;
import com.baidu.privacy.modal.encryptfile.StorageInfo;
import com.baidu.privacy.modal.encryptfile.data.FileItem;
import com.baidu.privacy.modal.encryptfile.type.FileType;
import com.baidu.privacy.privacy.FragmentCallback;
import com.baidu.privacy.privacy.MainActivity;
import com.baidu.privacy.privacy.PrivacySafe.ActionProcessButton;
import com.baidu.privacy.privacy.PrivacySafe.FileBrowserAdapter;
import com.baidu.privacy.privacy.PrivacySafe.FileItemComparator;
import com.baidu.privacy.privacy.PrivacySafe.OnFileSelectListener;
import com.baidu.privacy.privacy.PrivacySafe.ProcessMode;
import com.baidu.privacy.privacy.PrivacySafe.SelectionManager;
import com.baidu.privacy.privacy.PrivacySafe.UiHelper;
import com.baidu.privacy.utils.ActivityStack;
import com.baidu.privacy.utils.LockSettings;
import com.baidu.privacy.utils.MimeTypeUtils;
import com.baidu.security.datareport.DataReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* @ClassName: FileBrowser
* @Description: 添加文件 文件浏览器
 */
public class FileBrowser extends BaseActivity implements OnClickListener,
        EncryptListener, OnFileSelectListener, FragmentCallback {

    private EncryptDialogFragment encryptDialog;
    /**
     * Built once in onCreate and reused by showDeleteDialog for every stop prompt.
     */
    private StopDialogFragment stopDialog;

    private static final String TAG = FileBrowser.class.getSimpleName();

    /**
     * Fragment tag under which the stop dialog is shown.
     */
    private static String dialogTag = "stopdialog";
    private static int sFlag = 0;
    private static String fragmentTag = "dfragmeng";
    
    private int doneCount;
    private int totalCount;
    
    
    private TextView titleText;
    private ImageView deleteButton;

    
    RelativeLayout aboveButtonLayout;

    List selectedItems = new ArrayList();
    boolean changed = false;
    /**
     * 文件夹列表
     */
    List directories;
    /**
     * 文件列表
     */
    List files;
    /**
     * Maps a directory path to its first visible list row. It is saved in onPause and read by
     * refresh and the back layout, so returning to a folder keeps its scroll place.
     */
    Map scrollPositions = new HashMap();

    String currentPath;
    String sdCardPath;
    String rootName;

    ListView fileListView;
    private TextView backFolderText;
    FileBrowserAdapter adapter;
    private RelativeLayout backLayout;
    ActionProcessButton addButton;

    /**
     * Selection list for currentPath only. scanFiles swaps it for the new folder's cached list,
     * and each new adapter receives it.
     */
    List selectedFiles;
    /**
     * Map taken from SelectionManager in initData, keyed by directory path, with each folder's
     * selection list as the value.
     */
    private Map selectionCache;
    
    /**
     *  是否显示可见
     */
    private boolean isVisible = true;
    
    /**
     * 待弹出对话框
     */
    private boolean pendingDialog = false;
    
    /**
     * 是否已经显示加密对话框
     */
    private boolean dialogShown = false;
    
    private boolean editable = true;

    
	/**
	 * Runs when the encryption task finishes and leaves this screen for the encrypted file list.
	 */
	@Override
	public void onEncryptComplete() {
		startFileFragment();
	}

	/**
	 * dialogShown keeps repeated stop requests from stacking dialogs. It is reset in onClick once
	 * either dialog button is pressed.
	 */
	@Override
	public void onStopRequested() {
		if (!dialogShown){
			showDeleteDialog();
			// 避免重复弹出文件对话框
			dialogShown = true;
		}
	}

	/**
	 * Shows finished/total on the add button and turns it into a percent with integer division.
	 * For example, 1 of 3 gives 33. A result of 0 is raised to 1 so the bar visibly starts. addMsg
	 * must be positive.
	 */
	@Override
	public void onProgress(int finishedMsg, int addMsg) {
		addButton.setText(getResources().getString(
                R.string.button_under_encrypt)
                + "(" + finishedMsg + "/" + addMsg + ")");
        int process = (finishedMsg * 100) / addMsg;
        addButton.setProgress(process == 0 ? 1 : process);
	}

	@Override
	public void onTaskStart(int msg) {
	}
	
	@Override
	public void onTaskEnd(int action) {
	}

	/**
	 * Shows the non-cancelable stop dialog of type 4. The isAdded check keeps a second call from
	 * adding the same fragment again while it is up.
	 */
	public void showDeleteDialog() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();

		stopDialog.setCancelable(false);
		stopDialog.setDialogType(4);
		if (!stopDialog.isAdded()) {
			stopDialog.show(fragmentTransaction, dialogTag);
		}
	}
    
    /**
     * 判断SD卡是否存在
     */
    public void loadRootPath() {

        // Prefers the primary external storage when it is mounted, otherwise the first entry from
        // StorageHelper. With neither, sdCardPath and currentPath stay null, which refresh,
        // updateBackTitle and onKeyDown treat as no storage found.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdCardFile = Environment.getExternalStorageDirectory();
            sdCardPath = sdCardFile.toString();
            currentPath = sdCardFile.toString();
        } else {

            List<StorageInfo> storage = StorageHelper.getInstance(this).getStorageList();

            if (!storage.isEmpty()) {
                sdCardPath = storage.get(0).getPath();
                currentPath = storage.get(0).getPath();
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.animation_file_up,
        		R.anim.animation_main_alpha_less);
        setContentView(R.layout.file_browser);

        // This toolbar image acts as a close control that goes straight to the encrypted file
        // list.
        deleteButton = (ImageView) findViewById(R.id.imageView3);
        deleteButton.setBackgroundResource(R.drawable.toolbar_delete_statelist);
        
        deleteButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startFileFragment();
			}
		});
        
        
        titleText = (TextView) findViewById(R.id.textView21);
        titleText.setText(getString(R.string.add_file));

        selectImage = (ImageView) findViewById(R.id.select_view);
        selectImage.setVisibility(View.VISIBLE);

        selectImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// allSelected is computed for the current folder by updateSelectAllButton, so a
            	// tap either selects all or clears through privacySafe.
            	if (!allSelected) {
    				AppMain.getInstance().privacySafe.selectAll();
    			} else {
    				AppMain.getInstance().privacySafe.unselectAll();
    			}
				
            }
        });

        // Registers this activity for onSelectionChanged from privacySafe.
        AppMain.getInstance().privacySafe.setFileListener(this);

        // 加密文件对话框
        doneCount = 0;
        totalCount = 0;
        encryptDialog = EncryptDialogFragment
                .newInstance();
        stopDialog = StopDialogFragment
        		.newInstance();

        // 判断 SD卡是否存在
        loadRootPath();
        // 加载文件系统数据
        initData();

        // 主内容区域
        fileListView = (ListView) findViewById(R.id.file_listView);
        addButton = (ActionProcessButton) findViewById(R.id.btn_add_file);
        addButton.setMode(ProcessMode.PROGRESS);
        backFolderText = (TextView) findViewById(R.id.textView_back_folder);

         TextView emptyView = (TextView) findViewById(R.id.emptyView);
         fileListView.setEmptyView(emptyView);

        fileListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    final int position, long id) {
                FileItem item = null;
                // The list shows all directories first and then files, so positions past the
                // directories index into files. For example, with 2 directories, position 3 is
                // files.get(1).
                int directoryNum = directories.size();
                if (position < directoryNum) {
                    item = (FileItem) directories.get(position);
                } else {
                    item = (FileItem) files.get(position
                            - directoryNum);
                }

                String itemPath = item.getPath();
                if (item.isDirectory()) {
                    currentPath = itemPath;
                    refresh();
                    fileListView.setSelection(0);
                } else {
                    // refresh sets a new adapter, which would reset the scroll. The first visible
                    // row and its pixel offset are saved here and restored afterwards, so ticking
                    // a file keeps the list still.
                    int firstVisible = fileListView.getFirstVisiblePosition();
                    View firstChild = fileListView.getChildAt(0);
                    int top = firstChild == null ? 0 : firstChild.getTop();
                    if (SelectionManager.getInstance().isSelected(itemPath)) {
                        SelectionManager.getInstance().unselect(itemPath);
                    } else {
                        SelectionManager.getInstance().select(itemPath);
                    }
                    refresh();
                    fileListView.setSelectionFromTop(firstVisible, top);

                }

            }
        });

        addButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // NORMAL mode means no encryption is running, so a tap starts one. Otherwise the
                // button is showing progress and a tap asks whether to stop.
                if (ProcessMode.NORMAL == addButton.getProcessMode()) {

                    int addMsg = SelectionManager.getInstance().getSelectedCount();
                    UiHelper.getInstance().showProgress(
                    		FileBrowser.this, addButton,
                            getResources().getString(R.string.button_under_encrypt)
                                    + "(0/" + addMsg + ")");
                    // 加密开始计数
                    DataReporter.getInstance().report(1080, new Object[]{1080008,
                            addMsg});
                    // Encryption runs off the UI thread. The cancel flag is cleared first so an
                    // earlier stop does not end this run.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AppMain.getInstance().privacySafe.setCancelled(false);
                            AppMain.getInstance().privacySafe.encryptSelected();
                        }
                    }).start();
                } else {
                	// Set before showing so a following onStopRequested does not open the dialog a
                	// second time.
                	dialogShown = true;
                    showDeleteDialog();
                    // 进度过程中，弹出文件处理对话框 计数
                    DataReporter.getInstance().report(1080,
                            new Object[]{1080010,
                            EncryptTaskManager.getInstance()
                                    .getEncryptingCount()});
                }
            }
        });

		this.backLayout = ((RelativeLayout) findViewById(R.id.back_relativelayout));
		this.backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Moves up one level with File.getParent, for example from /sdcard/Music/Rock to
				// /sdcard/Music, then restores that folder's saved scroll position. At the storage
				// root or with no storage it does nothing.
				String str = FileBrowser.this.currentPath;
				if (str == null) {
					return;
				} else if (str.equals(FileBrowser.this.sdCardPath)) {
					return;
				} else {
					FileBrowser.this.currentPath = new File(
							str).getParent();
					FileBrowser.this.refresh();
					if (FileBrowser.this.scrollPositions
							.containsKey(FileBrowser.this.currentPath)) {
						FileBrowser.this.fileListView
								.setSelection(((Integer) FileBrowser.this.scrollPositions
										.get(FileBrowser.this.currentPath)).intValue());
					}
					return;
				}
			}
		});
		
		aboveButtonLayout = (RelativeLayout) findViewById(R.id.view_above_btn);
		// Returns true for every touch, so taps on this overlay never reach the views beneath it.
		aboveButtonLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
    }

    @Override
    public void onStart() {
         isVisible = true;
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingDialog) {
        	showDeleteDialog();
        	pendingDialog = false;
        }
        // Rescans on every resume so changes made while away are listed.
        refresh();
    }

    /**
     * Rescans currentPath and rebuilds the screen. hasFiles decides whether the select-all box is
     * shown at all.
     */
    final void refresh() {
    	scanFiles();
    	if (files != null && files.size() != 0) {
    		hasFiles = true;
    	} else {
    		hasFiles = false;
    	}
        // A new adapter is built for each scan, bound to the freshly filled lists and this
        // folder's selection list.
        adapter = null;
        adapter = new FileBrowserAdapter(FileBrowser.this, directories,
                files, selectedFiles, currentPath, this);
        fileListView.setAdapter(adapter);
        if (FileBrowser.this.scrollPositions
                .containsKey(currentPath)) {
            fileListView
                    .setSelection(((Integer) FileBrowser.this.scrollPositions
                            .get(currentPath)).intValue());
        }
        ImageView imageView = (ImageView) findViewById(R.id.image_back);
        updateBackTitle(imageView,
                backFolderText);
        this.updateSelectAllButton();
        if (!selectMode) {
        	this.updateAddButton();
        }
        
        // Up navigation is possible only below the storage root. The back layout is made
        // unclickable at the root or when no storage was found.
        if (currentPath == null) {
        	backLayout.setClickable(false);
		} else if (currentPath.equals(sdCardPath)) {
			backLayout.setClickable(false);
		} else {
			backLayout.setClickable(true);
		}
        
        
    }

    @Override
    public void onPause() {
        // Saves the scroll position under the current folder so refresh and the back layout can
        // restore it later.
        scrollPositions.put(currentPath, fileListView
                .getFirstVisiblePosition());
        super.onPause();
    }

    @Override
    public void onStop() {
        isVisible = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * @Title: initData
     * @Description: 初始化文件浏览系统所需要的数据
     */
    private void initData() {

        // Creates the lists that scanFiles clears and fills, and fetches the selection map. This
        // must happen before the first refresh, since scanFiles assumes these lists exist.
        rootName = "Your Mobile";
        directories = new ArrayList();
        files = new ArrayList();
        selectedFiles = new ArrayList();
        selectionCache = SelectionManager.getInstance().getSelectionMap();
    }


    /**
     * Clears and refills directories and files from currentPath, skipping names that start with a
     * dot. Both lists are sorted with FileItemComparator. selectedFiles is then pointed at this
     * folder's cached list, and a new empty list is created and cached the first time. An empty or
     * unreadable folder leaves both lists empty, keeps the previous selectedFiles, and sends a
     * data report.
     */
    private void scanFiles() {
		this.directories.clear();
		this.files.clear();
		if (currentPath != null) {
			File[] fileList = new File(currentPath).listFiles();
			if (fileList != null && fileList.length != 0) {
				int j = fileList.length;
				for (int i = 0; i < j; i++) {
					File file = fileList[i];
					if (file.getName().startsWith(".")) {
						continue;
					}
					if (file.isDirectory()) {
						this.directories.add(new FileItem(file
								.getAbsolutePath()));
					} else {
						// The extension is the text after the last dot, lowercased; for example,
						// Report.PDF gives pdf. A name with no dot uses the whole name, because
						// lastIndexOf returns -1 and the substring starts at 0.
						String mediaType = MimeTypeUtils
								.getMimeType(file.getName()
										.substring(
												file.getName().lastIndexOf((".")) + 1)
										.toLowerCase());
						if (mediaType != null) {
							// Image and video files are left out. Every other type is listed, and
							// so is any name with no known MIME type.
							if (mediaType.startsWith("image")) {
								// 图片不在此列出
							} else if (mediaType.startsWith("video")) {
								// 视频不在此列出
							} else if (mediaType.startsWith("audio")) {
								this.files.add(new FileItem(file
										.getAbsolutePath()));
							} else if (mediaType.startsWith("application")) {
								this.files.add(new FileItem(file
										.getAbsolutePath()));
							} else if (mediaType.startsWith("model")) {
								this.files.add(new FileItem(file
										.getAbsolutePath()));
							} else if (mediaType.startsWith("chemical")) {
								this.files.add(new FileItem(file
										.getAbsolutePath()));
							} else if (mediaType.startsWith("conference")) {
								this.files.add(new FileItem(file
										.getAbsolutePath()));
							} else if (mediaType.startsWith("message")) {
								this.files.add(new FileItem(file
										.getAbsolutePath()));
							} else if (mediaType.startsWith("text")) {
								this.files.add(new FileItem(file
										.getAbsolutePath()));
							} else {
								
								this.files.add(new FileItem(file
										.getAbsolutePath()));
							}
						} else {
							this.files.add(new FileItem(file
									.getAbsolutePath()));
						}
					}
				}
				Collections.sort(this.directories, new FileItemComparator());
				Collections.sort(this.files, new FileItemComparator());

				if (this.selectionCache != null
						&& this.selectionCache.containsKey(this.currentPath)) {
					this.selectedFiles = ((List) this.selectionCache
							.get(this.currentPath));
				} else {
					this.selectedFiles = new ArrayList();
					this.selectionCache.put(this.currentPath,
							this.selectedFiles);
				}
			} else {
				DataReporter.getInstance()
				.report(1080, new Object[] {1080025, 1});
			}
		} 
	}

    boolean selectMode = false;
    /**
     * 是否全选状态
     */
    boolean allSelected = false;
    private boolean hasContent = false;
    private ImageView selectImage;
    private boolean allChecked = false;
    private boolean hasFiles = true;

	/**
	 * Keeps the add button and select-all box in step whenever the selection changes.
	 */
	@Override
	public void onSelectionChanged() {
		updateAddButton();
		updateSelectAllButton();
	}

    /**
     * Enables the add button with SelectionManager's selected count, for example 添加(3). With
     * nothing selected it is disabled, greyed, and shows 添加(0).
     */
    public void updateAddButton() {
    	if (SelectionManager.getInstance().getSelectionMap() != null
    			&& SelectionManager.getInstance().getSelectedCount() != 0) {
    		addButton.setEnabled(true);
    		
    		addButton.setTextColor(getResources().getColor(R.color.white));
    		this.addButton
    				.setBackgroundResource(R.drawable.encrypt_btn_click_state);
    		addButton.setText("添加("+ SelectionManager.getInstance().getSelectedCount() +")");
			
		} else {
			addButton.setText("添加(0)");
			addButton.setEnabled(false);
			addButton.setTextColor(getResources().getColor(R.color.add_btn_false_text_color));
			this.addButton
					.setBackgroundResource(R.drawable.add_button_unabled_style);
		}
	}

    /**
     * Compares the size of this folder's selection list with its file count; for example, 3
     * selected of 3 files checks the box. A folder with no files hides the box. The resulting
     * allSelected decides what the next tap on the box does.
     */
    public void updateSelectAllButton() {
    		if (hasFiles) {
    			selectImage.setVisibility(View.VISIBLE);
				// 判断当前界面是否是全选状态 
        		if (selectedFiles != null && selectedFiles.size()==files.size()) {
    				// 全选
    				allSelected = true;
    				selectImage.setImageResource(R.drawable.checkbox_selected);
    			} else {
    				allSelected = false;
					selectImage.setImageResource(R.drawable.checkbox_unselected);
				}
			} else {
				selectImage.setVisibility(View.GONE);
			}
	}

	/**
	 * Chooses the back label. No storage shows the missing-card text, and the storage root shows
	 * the storage name with no arrow. Deeper folders show 返回 plus the part of rootName after its
	 * final slash.
	 */
	public void updateBackTitle(ImageView imageView, TextView text){
		if (currentPath == null) {
			text.setText(R.string.cannotfindSDCard);
			imageView.setVisibility(View.GONE);
		} else if (currentPath.equals(sdCardPath)) {
			text.setText(UiHelper.getInstance().getStorageName());
			imageView.setVisibility(View.GONE);
		} else if (rootName.equals(sdCardPath)) {
			imageView.setVisibility(View.VISIBLE);
			text.setText("返回" + UiHelper.getInstance().getStorageName() + "/");
		} else {
			imageView.setVisibility(View.VISIBLE);
			rootName = rootName.trim();
			text.setText("返回"
					+ rootName.substring(rootName.lastIndexOf("/") + 1)
					+ "/");
		}
	}

	/**
	 * Drops only this reference. The cached list stays in selectionCache, and the next scanFiles
	 * reassigns selectedFiles from it.
	 */
	public void clearSelection() {
		 selectedFiles = null;
		
	}

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is always consumed here. At the root it goes to MainActivity, clearing all
    	// selections first, if no private files of type FILE exist, and otherwise does a normal
    	// back and then clears them.
    	// Below the root it goes up one level through the back layout's handler.
    	boolean bRet = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			//拦截处理
			if (!selectMode) {
				if (currentPath == null) {
					onBackPressed();
				} else if (currentPath.equals(sdCardPath)) {
					List privateFiles = AppMain.getInstance().privacySafe
							.getFiles(new FileType[] { FileType.FILE});
					int selectedNum = privateFiles.size();
					
					if (selectedNum == 0) {
						
						SelectionManager.getInstance().clear();
						navigateToMain();
					} else {
						onBackPressed();
						
						SelectionManager.getInstance().clear();
					}
				} else {
					backLayout.performClick();
				}
			} else {
				// In select mode, back asks the encryption task to stop instead of navigating.
				EncryptTaskManager.getInstance().requestStop();
			}
			break;
			
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}

		return bRet;
    }
    
    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and finishes the
     * activities above it, instead of stacking a new one.
     */
    final void navigateToMain() {
        // 为MainActivity指定flag
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.animation_main_alpha_less,
                R.anim.animation_whole_down);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
    	// Handles the stop dialog buttons, and either button resets dialogShown. OK reports the
    	// in-flight count and leaves for the file list. Cancel shows the touch-blocking overlay
    	// again, closes the dialog and lets the task continue.
    	dialogShown = false;
        switch (v.getId()) {
            case R.id.dialog_ok:
                DataReporter.getInstance().report(1080,
                        new Object[]{1080010,
                        EncryptTaskManager.getInstance().getEncryptingCount()});
                startFileFragment();
                break;
            case R.id.dialog_cancel:
            	aboveButtonLayout.setVisibility(View.VISIBLE);
                stopDialog.dismiss();
                EncryptTaskManager.getInstance().continueTask();
                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {

        // With nothing selected, any FileFragmentActivity still in ActivityStack is finished
        // first, so backing out does not land on it.
        if (SelectionManager.getInstance().getSelectedFiles().size() == 0) {
            Activity act = ActivityStack.getInstance().findActivity(
                    FileFragmentActivity.class);
            if (act != null) {
                act.finish();
            }
        }
        super.onBackPressed();
        
		overridePendingTransition(R.anim.animation_main_alpha_less,
				R.anim.animation_file_down);
		
    }
    
  /**
   * Clears all selections and sets NEEDRESORTFILE to true, which FileFragmentActivity.onStart
   * reads to reset sorting and reload. It then brings that activity forward with CLEAR_TOP and
   * SINGLE_TOP.
   */
  private void startFileFragment() {
  	
		PrivacyUtils.refreshState(FileBrowser.this);
		
		SelectionManager.getInstance().clear();
		LockSettings.getInstance().setValue(FileBrowser.this, "NEEDRESORTFILE",
				"true");
		Intent intent = new Intent(FileBrowser.this, FileFragmentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.animation_main_alpha_less,
				R.anim.animation_whole_down);

	}
  
}
