/*
 * Hosts the locked-app manager screen and switches it between two modes held in state. In the
 * initial mode the add button and a move icon are shown. In the remove mode list items are
 * checked, and a bottom bar with a counting remove button slides in. AppLockManager keeps the
 * pending selection; showInitialState and showRemoveState clear it on each entry.
 * refreshRemoveButton re-reads it to update the button label and the select-all checkbox, and
 * returns to the initial mode when nothing stays selectable. The screen also starts a root-kit
 * download from the root dialog, after checking free storage and the network type.
 */
package com.baidu.privacy.module.appmgr.view;

import android.app.FragmentTransaction;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.common.thrview.floatactionbutton.AddFloatingActionButton;
import com.baidu.privacy.common.thrview.snackbar.Snackbar;
import com.baidu.privacy.common.thrview.snackbar.SnackbarBuilder;
import com.baidu.privacy.common.thrview.snackbar.SnackbarCallback;
import com.baidu.privacy.component.fragments.LockAppInstructFragment;
import com.baidu.privacy.component.fragments.NeedRootDialogFragment;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.appmgr.manager.AppLockManager;
import com.baidu.privacy.module.appmgr.task.RootCallback;
import com.baidu.privacy.ui.AppHelper;
import com.baidu.privacy.util.ApkUtils;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.StorageUtil;
import com.baidu.privacy.util.WeakHandler;
import com.baidu.privacy.util.WhiteList;
import com.baidu.security.datareport.DataReporter;

public class AppLockMgrActivity extends BaseActivity implements View.OnClickListener,
        SnackbarCallback, MessageListener, RootCallback,AppLockCallback {

    private static int requestCode = 1030;
    /**
     * Tag under which rootDialog is added in showRootDialog.
     */
    private static String dialogTag = "root";
    /**
     * Holds INITIAL_STATE, REMOVE_STATE, or null before the first showInitialState. It is only
     * ever assigned from these two constants.
     */
    String state;
    private final String INITIAL_STATE = "ININISTATE";
    private final String REMOVE_STATE = "REMOVESTATE";
    private ImageSwitcher backSwitcher;
    private TextSwitcher titleSwitcher;
    ImageSwitcher checkSwitcher;
    AddFloatingActionButton addButton;
    LinearLayout removeLayout;
    private ImageSwitcher hiddenSwitcher;
    Button removeButton;
    private Snackbar snackbar;
    /**
     * Drawable id last given to checkSwitcher. setCheckIcon skips the swap when the id matches,
     * and imageView5_OnClick reads it to choose between select-all and deselect-all.
     */
    private int currentIcon;
    private WeakHandler handler = new WeakHandler(this);
    AppLockFragment lockFragment;
    private NeedRootDialogFragment rootDialog;

    /**
     * Set to true by RootDownloadCallback on cancel and to false on any result. While it is true,
     * the dialog's OK button only dismisses the dialog.
     */
    boolean rootDownloading = false;
    /**
     * Starts true, and onHomeKey sets it back to true after refreshing the list. While it is
     * false, the home key refreshes the list's empty state instead of leaving the screen.
     */
    private boolean fragmentReady = true;
    /**
     * True only inside removeOnClick when every locked app was pending. While set, it disables the
     * move icon and makes refreshRemoveButton return to the initial mode.
     */
    private boolean allAppsChecked = false;

    private boolean removing = false;

    @Override
    public void onMessage(Message msg) {
    }

    // 返回网络类型：移动网络为 2，WiFi 为 1，其他为 0
    public int getNetworkCode() {
        int code = 0;
        ConnectivityManager connManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no connection is active, which leaves code at 0.
        // Network types other than mobile and WiFi also give 0.
        NetworkInfo netInfo = connManager.getActiveNetworkInfo();
        if (netInfo != null) {
            int netType = netInfo.getType();
            if (netType == ConnectivityManager.TYPE_MOBILE) {
                code = 2;
            } else if (netType == ConnectivityManager.TYPE_WIFI) {
                code = 1;
            }
        }
        return code;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. dialog_ok starts the root-kit download,
        // dialog_cancel saves a setting and closes the list's menus, and any other id does
        // nothing.
        switch (v.getId()) {
        case R.id.dialog_ok:
            // While rootDownloading is set, OK only dismisses the dialog: no snackbar is shown and
            // no request is made.
            if (rootDownloading) {
                rootDialog.dismiss();
                break;
            }

            if (null!=rootDialog) {
                rootDialog.dismiss();
            }
            // A download starts only when getAvailableSize() exceeds 1024 * 1024 * 3 = 3,145,728;
            // otherwise the snackbar says that storage is low.
            boolean enoughSpace = StorageUtil.getAvailableSize() > 1024 * 1024 * 3;
            snackbar = new SnackbarBuilder(this)
                    .setText(getString(enoughSpace ? R.string.begin_download : R.string.no_enough_sdsize))
                    .setBackgroundColor(R.color.sb__snack_bkgnd)
                    .setDuration((short) 2000).setShowAnimation(true).show();

            // The task type depends on getNetworkCode: 4094 on mobile (code 2), otherwise 2.
            int downloadTypesTask;
            int netType = getNetworkCode();
            if (netType == 2) {
                downloadTypesTask = 4094;
            } else {
                downloadTypesTask = 2;
            }

            // Only with enough space: any existing file at the target path is removed, then
            // requestUpgrade is called with the chosen task type. RootDownloadCallback reports the
            // outcome back into rootDownloading.
            if (enoughSpace) {
                String rootKitPath = StorageUtil.getSdCardPath()
                        + "/.baidusafebox/rootkit.apk";
                if (ApkUtils.exists(rootKitPath)) {
                    ApkUtils.delete(rootKitPath);
                }

                AppMain.getComponents().updater.requestUpgrade(getString(R.string.rootkit_download_path),
                        rootKitPath, downloadTypesTask,
                        2, null,
                        new RootDownloadCallback(this));
            }

            break;

        case R.id.dialog_cancel:

            // Cancel dismisses the dialog if present, stores "true" under the setting key, and
            // closes all open menus in the list.
            if (null!=rootDialog) {
                rootDialog.dismiss();
            }

            AppSettings.getInstance().saveSetting(this,
                    "try_hide_but_donot_download_root", "true");

            lockFragment.closeAllMenus();

            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle myInstanceState) {
        super.onCreate(myInstanceState);
        setContentView(R.layout.activity_app_lock_mgr);
        overridePendingTransition(R.anim.animation_app_up,
                R.anim.animation_main_alpha_less);

        // initViews must run first, because setupAddButton, setupSwitchers and showInitialState
        // all use the views and lockFragment it looks up.
        initViews();
        setupAddButton();
        setupSwitchers();
        showInitialState();

        // An intent extra of true opens the app chooser straight after setup. When the extra is
        // missing, it defaults to false.
        boolean isAppChoseActivity = getIntent().getBooleanExtra(
                "CALLAPPCHOSEACTIVITY", false);
        if (isAppChoseActivity) {
            navigateTo(AppChoseForLockActivity.class, getClass());
            overridePendingTransition(R.anim.animation_app_up,
                    R.anim.animation_main_alpha_less);
        }
    }

    private void setupAddButton() {
        // Onclick Listener
        addButton.setOnClickListener(new AddAppClickListener(this));
    }

    private LockAppInstructFragment instructFragment = null;

    // 初始化View
    private void initViews() {
        // The hint stays invisible until showPosition makes it visible, and onStop hides it again.
        instructFragment = (LockAppInstructFragment) getFragmentManager().findFragmentById(R.id.lockappinstruct);
        instructFragment.setVisibility(View.INVISIBLE);

        rootDialog = NeedRootDialogFragment.newInstance();

        lockFragment = (AppLockFragment) getFragmentManager().findFragmentById(R.id.lockapp);
        addButton = (AddFloatingActionButton) findViewById(R.id.add_lockapp);
        // The remove bar and remove button are looked up in lockFragment's rootView, so
        // lockFragment must be found first. Both start hidden or unclickable until
        // ShowRemoveBarListener enables them.
        removeLayout = (LinearLayout) lockFragment.rootView.findViewById(R.id.ll_vertical2);
        removeLayout.setVisibility(View.GONE);
        removeButton = (Button) lockFragment.rootView.findViewById(R.id.remove);
        removeButton.setClickable(false);
        backSwitcher = (ImageSwitcher) findViewById(R.id.imageView3);
        titleSwitcher = (TextSwitcher) findViewById(R.id.textView21);
        hiddenSwitcher = (ImageSwitcher) findViewById(R.id.imageView4);
        checkSwitcher = (ImageSwitcher) findViewById(R.id.imageView5);
    }

    // 设置标题栏切换动画
    private void setupSwitchers() {
        // Each switcher needs its factory before setImageResource or setText is called on it,
        // which is why this runs before showInitialState.
        backSwitcher.setFactory(new ImageSwitcherFactory(this));
        // 标题栏文字切换
        titleSwitcher.setFactory(new TitleTextFactory(this));
        hiddenSwitcher.setVisibility(View.GONE);

        checkSwitcher.setFactory(new CheckImageFactory(this));
        // Taps on the check icon go through SelectAllClickListener, and taps on the back icon
        // through BackClickListener. Both forward to the imageView handlers below.
        checkSwitcher.setOnClickListener(new SelectAllClickListener(this));
        backSwitcher.setOnClickListener(new BackClickListener(this));
    }

    // 包选中回调
    @Override
    public void onPackageSelected(String packageName) {
        // In the initial mode a pick switches to remove mode first and only then marks the package
        // pending. The order matters because showRemoveState clears the pending set. In remove
        // mode a pick returns to the initial mode instead.
        if (state == INITIAL_STATE) {
            showRemoveState();
            AppLockManager.getInstance().setPendingLockByName(packageName, true);
            Logger.verbose(tag, ""+AppLockManager.getInstance().getPendingLockCount());
        } else {
            showInitialState();
        }
        // Runs in both branches, so the label and checkbox always match the current pending count.
        refreshRemoveButton();
    }

    public void imageView3_OnClick(View view) {
        // Home 图标点击
        if (state != REMOVE_STATE) {
            onBackPressed();
        } else {
            showInitialState();
        }
    }

    public void imageView4_OnClick(View view) {
    }

    public void imageView5_OnClick(View view) {
        // Check 图标点击
        if (state != null && state.equals(REMOVE_STATE)) {
            if (currentIcon == R.drawable.checkbox_unselected) {
                setCheckIcon(R.drawable.checkbox_selected, true);
                selectAll();
            } else if (currentIcon == R.drawable.checkbox_selected) {
                setCheckIcon(R.drawable.checkbox_unselected, true);
                deselectAll();
            }
        } else {
            DataReporter.getInstance().report(1080,
                    new Object[] {1080024, 1});
            showRemoveState();
        }
    }

    @Override
    public void onSuperRootResult(boolean success) {
        // On failure the root dialog is shown, and the package list from root_app_pkg is handed to
        // WhiteList.setWhiteList. Success does nothing.
        if (!success) {
            showRootDialog();
            WhiteList.setWhiteList(this, getResources().getStringArray(R.array.root_app_pkg));
        }
    }

    @Override
    protected void onHomeKey(Context context) {
        if (!fragmentReady) {
            lockFragment.onEmptyStateChanged();
            fragmentReady = true;
        } else {
            super.onHomeKey(context);
        }
    }

    public void showRootDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // A non-cancelable dialog cannot be closed by back or outside taps, so the user must press
        // one of its buttons. The isAdded check prevents adding the same fragment twice.
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        rootDialog.setCancelable(false);
        if (!rootDialog.isAdded()) {
            ft.add(rootDialog, dialogTag);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onRootResult(int taskType, int result, boolean granted, String session) {

    }

    @Override
    public void onStop() {
        super.onStop();
        instructFragment.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // The flag from setSecurityQuestionPending is used once. The dialog is shown on the next
        // resume, and the flag is cleared so later resumes skip it.
        if (askSecurityQuestion) {
            DataReporter.getInstance().report(1160,
                    new Object[] {1160004, 1});
            showDialog("ASKSETSECURITYQUESTIONFROMFIRSTADD");
            askSecurityQuestion = false;
        }
    }

    /**
     * Does nothing when already in the initial mode, so repeated calls from refreshRemoveButton do
     * not replay the slide animations or clear the selection again.
     */
    private void showInitialState() {
        if (state == null || !state.equals(INITIAL_STATE)) {
            backSwitcher.setImageResource(R.drawable.toolbar_home_statelist);
            titleSwitcher.setText(getResources().getStringArray(
                    R.array.app_mgr_title)[0]);
            // The move icon is disabled when no apps are locked or all were just removed. For
            // example, a locked count of 0 gives the disabled icon.
            if (AppLockManager.getInstance().getLockedCount() == 0 || allAppsChecked) {
                setCheckIcon(R.drawable.topbar_move_out_disable, false);
            } else {
                setCheckIcon(R.drawable.move_statelist, true);
            }
            currentIcon = R.drawable.move_statelist;
            state = INITIAL_STATE;
            AppHelper.getInstance().slideOutDown(removeLayout,
                    new HideRemoveBarListener(this));

            AppHelper.getInstance().slideInFromBottom(addButton, new ShowAddButtonListener(this));
            // The pending set is cleared on every entry, so checks from one remove session never
            // carry into the next.
            AppLockManager.getInstance().clearPendingLock();
            lockFragment.setEditState(false);
            updateMoveButton();
        }
    }

    /**
     * Image and enabled state change only when the id differs from currentIcon, so repeated calls
     * do not restart the switcher's transition.
     */
    private void setCheckIcon(int drawableId, boolean clickable) {
        if (currentIcon != drawableId) {
            checkSwitcher.setImageResource(drawableId);
            checkSwitcher.setEnabled(clickable);
            currentIcon = drawableId;
        }
    }

    private void updateMoveButton() {
        // The move icon follows the locked count only in the initial mode or before any mode is
        // set. In remove mode the checkbox icon stays.
        if (state == null || state != null && state.equals(INITIAL_STATE)) {
            if (AppLockManager.getInstance().getLockedCount() == 0 || allAppsChecked) {
                setCheckIcon(R.drawable.topbar_move_out_disable, false);
            } else {
                setCheckIcon(R.drawable.move_statelist, true);
            }
        }
    }

    public void showRemoveState() {
        // Guarded the same way as showInitialState. On entry the toolbar shows the delete icon,
        // the second title and an unselected checkbox. The remove bar slides in while the add
        // button slides out, and the pending set is cleared before refreshRemoveButton shows a
        // count of 0.
        if (state == null || !state.equals(REMOVE_STATE)) {
            backSwitcher.setImageResource(R.drawable.toolbar_delete_statelist);
            titleSwitcher.setText(getResources().getStringArray(R.array.app_mgr_title)[1]);
            setCheckIcon(R.drawable.checkbox_unselected, true);
            state = REMOVE_STATE;
            AppHelper.getInstance().slideInFromBottom(removeLayout,
                    new ShowRemoveBarListener(this));
            AppHelper.getInstance().slideOutDown(addButton, new HideAddButtonListener(this));
            lockFragment.setEditState(true);
            AppLockManager.getInstance().clearPendingLock();
            refreshRemoveButton();
        }
    }

    private void deselectAll() {
        lockFragment.setAllLocked(false);
        refreshRemoveButton();
    }

    private void selectAll() {
        lockFragment.setAllLocked(true);
        refreshRemoveButton();
    }

    public void removeOnClick(View view) {
        removing  = true;
        // allAppsChecked must be computed before applyPendingChanges, while both counts still
        // describe the selection. It is reset at the end, so only the refreshes in between see it.
        allAppsChecked = AppLockManager.getInstance().getPendingLockCount()
                == AppLockManager.getInstance().getLockedCount();

        // The snackbar text is the pending count followed by the decrypt_ok_app string, for
        // example 3 and then that text.
        String text = AppLockManager.getInstance().getPendingLockCount()
                + getString(R.string.decrypt_ok_app);
        new SnackbarBuilder(this)
                        .setText(text)
                        .setBackgroundColor(
                                R.color.sb__snack_bkgnd)
                        .setDuration((short) 2000).setCallback(this)
                        .setShowAnimation(true).show();
        lockFragment.applyPendingChanges();
        showInitialState();
        refreshRemoveButton();
        allAppsChecked = false;
    }

    @Override
    public void onRefresh() {
        refreshRemoveButton();
    }

    public void refreshRemoveButton() {
        // The label shows the pending count: 3 pending gives "移出(3)" with the button enabled, and
        // 0 gives "移出(0)" with it disabled.
        int removedCount = AppLockManager.getInstance().getPendingLockCount();

        if (removedCount == 0) {
            removeButton.setEnabled(false);
            removeButton.setText("移出(0)");
        } else {
            removeButton.setEnabled(true);
            removeButton.setText("移出(" + removedCount + ")");
        }

        // In remove mode the checkbox reads selected only when every locked app is pending. For
        // example, 4 of 4 shows selected and 3 of 4 shows unselected.
        if (state == REMOVE_STATE) {
            if (AppLockManager.getInstance().getPendingLockCount()
                    != AppLockManager.getInstance().getLockedCount()) {
                setCheckIcon(R.drawable.checkbox_unselected, true);
            } else {
                setCheckIcon(R.drawable.checkbox_selected, true);
            }
        }

        // With nothing locked, or everything just removed, nothing is left to select, so the
        // screen returns to the initial mode.
        if (AppLockManager.getInstance().getLockedCount() == 0 || allAppsChecked) {
            showInitialState();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key first leaves remove mode. Only from the initial mode does it close the
        // screen, with the downward exit transition.
        if (state == REMOVE_STATE) {
            showInitialState();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.animation_main_alpha_less,
                    R.anim.animation_app_down);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the locked count on every resume, so the move icon matches it when the screen
        // returns.
        updateMoveButton();
    }

    @Override
    public void startObserving(int observeType) {
        // Starting and stopping observation move the add button up and down through AppHelper.
        // observeType is ignored in both.
        AppHelper.getInstance().moveViewUp(this, addButton, null);
    }

    @Override
    public void stopObserving(int observeType) {
        AppHelper.getInstance().moveViewDown(this, addButton, null);
    }

    private int[] pendingPosition = new int[2];

    /**
     * Stores location and width in pendingPosition, then passes width and height to the hint and
     * makes it visible. Height is not stored.
     */
    public void showPosition(int location, int width, int height) {
        pendingPosition[0] = location;
        pendingPosition[1] = width;
        instructFragment.showHint(width, height);
        instructFragment.setVisibility(View.VISIBLE);
    }

    private boolean askSecurityQuestion = false;
    /**
     * The flag is read, and then cleared, in onPostResume.
     */
    public void setSecurityQuestionPending(boolean enable) {
        askSecurityQuestion = enable;
    }
}
