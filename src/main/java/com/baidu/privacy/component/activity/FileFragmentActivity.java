/*
 * Shows the encrypted file list in a FileFragment under a toolbar of four switchers, whose images
 * and title change between normal and edit mode. FileDataManager holds the data and selection.
 * This activity implements callbacks such as onDataLoaded, onProgress, onDecryptStart and
 * onDecryptFinish, which push results into the fragment and toolbar. A long press enters edit
 * mode, and back, a second long press or a finished decrypt leave it. Sort type 0 means creation
 * time and 1 means file name. onStart reloads whenever FileBrowser has set NEEDRESORTFILE.
 */
package com.baidu.privacy.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.FileActionListener;
import com.baidu.privacy.component.fragments.FileFragment;
import com.baidu.privacy.component.fragments.FileFragmentListener;
import com.baidu.privacy.component.fragments.MenuFragment;
import com.baidu.privacy.component.fragments.StopDialogFragment;
import com.baidu.privacy.manager.FileDataManager;
import com.baidu.privacy.modal.PrivacyUtils;
import com.baidu.privacy.modal.encryptfile.EncryptTaskManager;
import com.baidu.privacy.privacy.FragmentCallback;
import com.baidu.privacy.privacy.MainActivity;
import com.baidu.privacy.privacy.PrivacySafe.AddFloatingActionButton;
import com.baidu.privacy.privacy.PrivacySafe.EditState;
import com.baidu.privacy.privacy.PrivacySafe.FileListAdapter;
import com.baidu.privacy.privacy.PrivacySafe.FileListCallback;
import com.baidu.privacy.privacy.PrivacySafe.SortOrder;
import com.baidu.privacy.privacy.PrivacySafe.UiHelper;
import com.baidu.privacy.utils.LockSettings;
import com.baidu.privacy.utils.LogUtils;
import com.baidu.privacy.utils.ToastUtils;
import com.baidu.privacy.view.ToastCallback;
import com.baidu.security.datareport.DataReporter;

import java.util.List;

public class FileFragmentActivity extends BaseActivity implements
        OnClickListener, FileActionListener, FileFragmentListener,
        FileListCallback, FragmentCallback, ToastCallback {
    private ImageSwitcher homeSwitcher;
    private TextSwitcher titleSwitcher;
    private ImageSwitcher orderSwitcher;
    ImageSwitcher checkSwitcher;

    /**
     * 添加文件按钮
     */
    private AddFloatingActionButton addButton;

    FileFragment fileFragment;
    /**
     * Single instance shared by the fragment, every adapter built in onDataLoaded, and the toolbar
     * handlers. It is built with this activity for both constructor arguments.
     */
    FileDataManager fileManager = new FileDataManager(this, this);
    private StopDialogFragment stopDialog;
    MenuFragment menuFragment = null;
    private boolean isOpen = false;
    /**
     * 0 selects CreateTime order and 1 selects FileName. It starts at 0 to match the initial
     * sortOrder.
     */
    private int sortType = 0;// 设置排序方式
    private boolean decrypting = false;

    /**
     * 锁定背景板
     */
    private View decryptingBackground;

    /**
     * 编辑状态标记位
     */
    public EditState editMode = new EditState(false);

    /**
     * 排序方式
     */
    public SortOrder sortOrder = SortOrder.valueOf("CreateTime");


    /**
     * Runs after a row's check state changes and syncs the select-all image, the fragment's
     * selected count and the list.
     */
    @Override
    public void onCheckedChanged() {
        setCheckImage(fileManager.isAllSelected());
        fileFragment.setSelectedCount(fileManager.getSelectedCount());
        fileFragment.refresh();
        LogUtils.d(TAG,
                "select num:" + String.valueOf(fileManager.getSelectedCount()));
        
    }

    @Override
    public void onHideAddButton() {
        addButton.setVisibility(View.INVISIBLE);
    };

    @Override
    public void onShowAddButton() {
        addButton.setVisibility(View.VISIBLE);
    };

    /**
     * Outside edit mode, a long press enters it and selects the pressed row, which becomes the
     * only selection. Inside edit mode, a long press clears every selection and leaves edit mode.
     */
    @Override
    public void onItemLongClick(int position) {
        if (!editMode.isEditing()) {

            DataReporter.getInstance().report(1080, new Object[]{1080011, 2});
            enterEditMode();
            fileManager.select(position);
            fileFragment.refresh();
            fileFragment.setSelectedCount(fileManager.getSelectedCount());
            updateCheckState();
            LogUtils.d("FileFragmentActivity",
                    String.valueOf(fileManager.getSelectedCount()));
        } else {
            fileManager.clearSelection();
            exitEditMode();
        }
    }

    public void updateCheckState() {
        setCheckImage(fileManager.isAllSelected());
    }

	/**
	 * Sets the shared UiHelper decrypting flag, which onResume and onKeyDown read, and shows the
	 * background that blocks the screen during the task.
	 */
	@Override
	public void onDecryptStart() {
		UiHelper.getInstance().decrypting = true;
        decryptingBackground.setVisibility(View.VISIBLE);
	}

	/**
	 * Puts the floating add button into its progress look while a task runs, and onTaskEnd takes
	 * it out again.
	 */
	@Override
	public void onTaskStart(int addMsg) {
		 UiHelper.getInstance().showProgress(this, addButton,
                 null);
	}

	@Override
	public void onTaskEnd(int processMsg) {
		UiHelper.getInstance().hideProgress(this, addButton,
                null);
	}

	@Override
	public void onTitleChanged(String string) {
		
	}

    /**
     * Shows the non-cancelable type 2 stop dialog, with isAdded preventing a second add. Its
     * button ids are handled in onClick, which passes the choice to fileManager.
     */
    public void showDialog() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();

        stopDialog.setDialogType(2);
        stopDialog.setCancelable(false);
        if (!stopDialog.isAdded()) {
            stopDialog.show(fragmentTransaction, dialogTag);
        }
    }


    /**
     * Restores creation-time order, reloads, clears the decrypting flag, hides the blocking
     * background and leaves edit mode. setSortType reloads only when the type changes, so the
     * explicit reload covers the case where it was already 0.
     */
    @Override
    public void onDecryptFinish() {
        setSortType(0);
        fileFragment.reload();
        UiHelper.getInstance().decrypting = false;
        decryptingBackground.setVisibility(View.INVISIBLE);
        exitEditMode();

    }

    @Override
    public void onDialogRequested() {
        showDialog();
    }

    private static String dialogTag = "stopdialog";

    /**
     * Builds a fresh adapter for each load, sharing editMode and fileManager so rows follow edit
     * state and selection.
     */
    @Override
    public void onDataLoaded(List list, List fileList) {
        FileListAdapter fileListAdapter = new FileListAdapter(this,
                list, fileList, editMode, fileManager, this);
        fileFragment.setAdapter(fileListAdapter);

    }
    
    
    @Override
    public void onRefresh() {
    	fileFragment.refresh();
    	
    }

    @Override
    public void onClickCountChanged(int clickNum) {
        fileFragment.setClickCount(clickNum);

    }

    /**
     * Shows decrypt progress as done/total in the fragment's button text, for example 2/5.
     */
    @Override
    public void onProgress(int itemNum, int totnum) {
        fileFragment.setButtonText(getString(R.string.button_under_decrypt)
                + "(" + itemNum + "/" + totnum + ")");
    }

    /**
     * A true flag picks the failure text. Either way the count is put in front of the message.
     */
    @Override
    public void onDecryptResult(int totnum, boolean flag) {
        String message = flag ? getString(R.string.decrypt_failed_file)
                : getString(R.string.decrypt_ok_file);
        ToastUtils.show(this, String.valueOf(totnum) + message,
                (short) 2000, this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_fragment_layout);
        // The sort order reaches fileManager before the fragment is given the manager, so the
        // first load is already ordered by creation time.
        fileManager.setSortOrder(sortOrder);
        homeSwitcher = (ImageSwitcher) findViewById(R.id.imageView3);
        titleSwitcher = (TextSwitcher) findViewById(R.id.textView21);
        orderSwitcher = (ImageSwitcher) findViewById(R.id.imageView4);
        checkSwitcher = (ImageSwitcher) findViewById(R.id.imageView5);
        addButton = (AddFloatingActionButton) findViewById(R.id.add_IVA);
        decryptingBackground = findViewById(R.id.decrypting_popup_background);

        RelativeLayout unclickableview = (RelativeLayout) findViewById(R.id.unclickableview);
        LinearLayout toolbar = (LinearLayout) findViewById(R.id.toolbar);

        stopDialog = StopDialogFragment.newInstance();

        // Both fragments are declared in the layout, so they exist once setContentView has run.
        fileFragment = (FileFragment) getSupportFragmentManager().findFragmentById(R.id.file_fragment);
        menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(
                R.id.main_menu_fragment);
        menuFragment.setup("file", getSortType(), 2);
        fileFragment.setDataManager(fileManager);

        // Each switcher needs a factory for the views it swaps between. The image factories centre
        // the drawable inside a wrap-content view.
        homeSwitcher.setFactory(new ViewFactory() {
            public View makeView() {
                ImageView imageView = new ImageView(
                        FileFragmentActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                imageView.setLayoutParams(new ImageSwitcher.LayoutParams(
                        ImageSwitcher.LayoutParams.WRAP_CONTENT,
                        ImageSwitcher.LayoutParams.WRAP_CONTENT));

                return imageView;
            }
        });

        titleSwitcher.setFactory(new ViewFactory() {
            public View makeView() {
                TextView imageView = new TextView(
                        FileFragmentActivity.this);

                imageView.setLayoutParams(new ImageSwitcher.LayoutParams(
                        ImageSwitcher.LayoutParams.WRAP_CONTENT,
                        ImageSwitcher.LayoutParams.WRAP_CONTENT));

                return imageView;
            }
        });

        orderSwitcher.setFactory(new ViewFactory() {
            public View makeView() {
                ImageView imageView = new ImageView(
                        FileFragmentActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                imageView.setLayoutParams(new ImageSwitcher.LayoutParams(
                        ImageSwitcher.LayoutParams.WRAP_CONTENT,
                        ImageSwitcher.LayoutParams.WRAP_CONTENT));

                return imageView;
            }
        });

        checkSwitcher.setFactory(new ViewFactory() {
            public View makeView() {
                ImageView imageView = new ImageView(
                        FileFragmentActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                imageView.setLayoutParams(new ImageSwitcher.LayoutParams(
                        ImageSwitcher.LayoutParams.WRAP_CONTENT,
                        ImageSwitcher.LayoutParams.WRAP_CONTENT));

                return imageView;
            }
        });

        homeSwitcher.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // While editing, the home slot shows the delete image and stops the running task.
                // Otherwise it returns to MainActivity.
                if (editMode.isEditing()) {
                    fileManager.stopTask();
                } else {
                    navigateToMain();
                }
            }
        });

        orderSwitcher.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sorting is locked while editing.
                if (editMode.isEditing()) {
                    return;
                }

                toggleMenu();
              }
        });

        checkSwitcher.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // In edit mode this slot is the select-all box. Outside it, a busy manager only
                // swaps in the disabled image; otherwise PrivacyUtils.refreshState runs.
                if (editMode.isEditing()) {
                    fileFragment.toggleSelectAll();
                    updateCheckState();
                } else {
                    if (fileManager.isBusy()) {
                        checkSwitcher
                                .setImageResource(R.drawable.topbar_move_out_disable);
                    } else {
                        PrivacyUtils.refreshState(FileFragmentActivity.this);
                    }
                }
            }
        });

        addButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With no pending tasks the tap calls refreshState. While tasks remain, it offers
                // the stop dialog and reports the encrypting count.
                if (fileManager.taskCount <= 0) {
                    PrivacyUtils.refreshState(FileFragmentActivity.this);
                } else {
                    showDialog();

                    DataReporter.getInstance().report(1080,
                            new Object[]{1080012,
                            EncryptTaskManager.getInstance().getEncryptingCount()});
                }

            }
        });

        menuFragment.setOnSortListener(new SortMenuListener(this));

        // Both listeners return true, so touches are consumed here and never pass to views beneath
        // these layouts.
        unclickableview.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;

            }
        });

        toolbar.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;

            }
        });

        // initToolbar sets the normal-mode images. setSortType(0) matches the starting value, so
        // it does nothing unless sortType was changed earlier.
        initToolbar();
        setSortType(0);

    }

    private void initToolbar() {
        homeSwitcher
                .setImageResource(R.drawable.toolbar_home_statelist);
        titleSwitcher.setText(getResources().getStringArray(
                R.array.fileactivity_title)[0]);
        orderSwitcher
                .setImageResource(R.drawable.actionbar_order_statelist);
        checkSwitcher
                .setImageResource(R.drawable.actionbar_movemenu_statelist);

    }

    @Override
    public void onStart() {
        super.onStart();
        // A missing flag counts as true, so the first start also reloads. The flag is then set to
        // false so later starts skip this until FileBrowser sets it again.
        String flag = LockSettings.getInstance().getValue(this,
                "NEEDRESORTFILE");
        if (flag == null || flag.equals("true")) {
            setSortType(0);
            fileFragment.reload();
            LockSettings.getInstance().setValue(this, "NEEDRESORTFILE",
                    "false");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows any pending encryption result. Then, while editing and not decrypting, it resyncs
        // the selected count and the select-all image.
        showResultToast();
        if (editMode.isEditing() && !UiHelper.getInstance().decrypting) {
            fileFragment.setSelectedCount(fileManager.getSelectedCount());
            setCheckImage(fileManager.isAllSelected());
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Outside edit mode the check switcher is disabled, in both look and click, for as long as
        // fileManager is busy.
        if (!editMode.isEditing()) {
            if (fileManager.isBusy()) {
                checkSwitcher
                        .setImageResource(R.drawable.topbar_move_out_disable);
            } else {
                checkSwitcher
                        .setImageResource(R.drawable.actionbar_movemenu_statelist);
            }
            setCheckClickable(fileManager.isBusy());
        }
    }

    /**
     * 进入编辑模式
     */
    public void enterEditMode() {
        // Switches the toolbar to edit mode: home becomes delete, and the title uses entry 1 of
        // fileactivity_title. The sort icon is blanked and the check slot starts unchecked.
        editMode.enter();
        fileFragment.enterEditMode();
        homeSwitcher
                .setImageResource(R.drawable.toolbar_delete_statelist);
        titleSwitcher.setText(getResources().getStringArray(
                R.array.fileactivity_title)[1]);
        orderSwitcher.setImageResource(R.color.transparent);
        checkSwitcher
                .setImageResource(R.drawable.checkbox_unselected);
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        // Reverses enterEditMode and hides the decrypt background. If fileManager is still busy,
        // the check slot ends up with the disabled image and unclickable.
        decrypting = false;
        editMode.exit();
        fileFragment.exitEditMode();
        decryptingBackground.setVisibility(View.INVISIBLE);
        editMode.exit();
        homeSwitcher
                .setImageResource(R.drawable.toolbar_home_statelist);
        titleSwitcher.setText(getResources().getStringArray(
                R.array.fileactivity_title)[0]);
        orderSwitcher
                .setImageResource(R.drawable.actionbar_order_statelist);
        checkSwitcher
                .setImageResource(R.drawable.actionbar_movemenu_statelist);
        setCheckClickable(fileManager.isBusy());
        if (fileManager.isBusy()) {
            checkSwitcher
                    .setImageResource(R.drawable.topbar_move_out_disable);
        }
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        // Does nothing when the type is unchanged. Otherwise it maps 0 to CreateTime and 1 to
        // FileName, hands the order to fileManager and reloads. Any other value keeps the previous
        // sortOrder but still reloads.
        if (sortType != this.sortType) {
            this.sortType = sortType;

            if (this.sortType == 0) {
                sortOrder = SortOrder.valueOf("CreateTime");
            } else if (this.sortType == 1) {
                sortOrder = SortOrder.valueOf("FileName");
            }
            fileManager.setSortOrder(sortOrder);
            fileFragment.reload();
        }
    }

    private void setCheckImage(boolean flag) {
        if (flag) {
            (this.checkSwitcher).setImageResource(
                    R.drawable.checkbox_selected);
        } else {
            (this.checkSwitcher).setImageResource(
                    R.drawable.checkbox_unselected);
        }

    }

    /**
     * Takes a busy flag, so true makes the switcher unclickable.
     */
    private void setCheckClickable(boolean flag) {
        if (flag) {
            (this.checkSwitcher).setClickable(false);
        } else {
            (this.checkSwitcher).setClickable(true);
        }
    }

    /**
     * 切换SliderMenu的显示与隐藏
     */
    final void toggleMenu() {
        // Reads the fragment's own open state instead of the cached isOpen, so a stale field
        // cannot invert the toggle. The field is then updated to the new state.
        isOpen = menuFragment.isOpen();
        menuFragment.setOpen(!isOpen);
        isOpen = !isOpen;
    }

    public void setMenuOpen(boolean flag) {
        menuFragment.setOpen(flag);
        isOpen = flag;
    }

    /**
     * 操作结果反馈
     */
    private void showResultToast() {
        // Shows one toast per batch: the success count when nothing failed, otherwise only the
        // failure count, for example 2 with the fail text. clearResult keeps the same toast from
        // appearing again on the next resume.
        if (EncryptTaskManager.getInstance().getResultCount() != 0) {

            if (!EncryptTaskManager.getInstance().hasFailure()) {
                int success = EncryptTaskManager.getInstance().getSuccessCount();

                ToastUtils.show(
                        FileFragmentActivity.this,
                        success + getString(R.string.encrypt_ok_file),
                        (short) 2000, this);

            } else {
                int errorAmount = EncryptTaskManager.getInstance()
                        .getFailureCount();
                ToastUtils.show(
                        FileFragmentActivity.this,
                        errorAmount + getString(R.string.encrypt_fail_file),
                        (short) 2000, this);
            }

            EncryptTaskManager.getInstance().clearResult();
        }
    }


    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is always consumed. It first stops a running decrypt, otherwise leaves edit
                // mode after clearing selections, and otherwise returns to MainActivity. Menu is
                // swallowed too.
                if (UiHelper.getInstance().decrypting) {
                    fileManager.stopTask();
                    break;
                }
                if (editMode.isEditing()) {
                    fileManager.clearSelection();
                    exitEditMode();
                    break;

                }
                navigateToMain();
                break;

            case KeyEvent.KEYCODE_MENU:
                break;
            default:
                bRet = super.onKeyDown(keyCode, event);
                break;

        }
        return bRet;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Both stop dialog buttons dismiss it first, then pass the choice to fileManager.
        switch (v.getId()) {
            case R.id.dialog_ok:
                stopDialog.dismiss();
                fileManager.onConfirmClick();
                break;

            case R.id.dialog_cancel:
                stopDialog.dismiss();
                fileManager.onCancelClick();
                break;

            default:
                break;
        }
    }

    /**
     * Uses the same flags as FileBrowser's navigateToMain, so an existing MainActivity is reused,
     * but exits with the file-down animation.
     */
    final void navigateToMain() {
        // 为MainActivity指定flag
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.animation_main_alpha_less,
                R.anim.animation_file_down);
    }
}
