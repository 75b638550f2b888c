/*
 * Runs the home screen of a privacy app: tiles with counts of locked apps, hidden media, encrypted
 * files and private contacts, a rotating card banner, a drag-out side menu and a floating menu for
 * adding private contacts. Lifecycle callbacks ask MainActivityPresenter for counts and write them
 * into the tiles, while listener callbacks (contacts, missed calls, card data) only send numbered
 * messages through the WeakHandler built on this activity, which onMessage then applies to the
 * views. onCreate must build the views, dialogs, observer and back handler before onStart,
 * onPostResume and onResume use them. Resources are paired across the lifecycle: the content
 * observer is registered in onStart and removed in onStop, and the card and privacy-call listeners
 * are added in onCreate and removed in onDestroy. Startup popups, the update download started from
 * the update dialog, and usage and device reports through DataReporter also run here.
 */
package com.baidu.privacy.module.mainactivity.view;

import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.brain.BrainCardView;
import com.baidu.brain.card.ActionListener;
import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.common.thrview.Draglayout.DragLayout;
import com.baidu.privacy.common.thrview.badgeview.BadgeView;
import com.baidu.privacy.common.thrview.floatactionbutton.FloatingActionButton;
import com.baidu.privacy.common.thrview.floatactionbutton.FloatingActionsMenu;
import com.baidu.privacy.common.thrview.snackbar.Snackbar;
import com.baidu.privacy.common.thrview.snackbar.SnackbarBuilder;
import com.baidu.privacy.common.thrview.statebar.StateBar;
import com.baidu.privacy.common.thrview.statebar.StateBarBuilder;
import com.baidu.privacy.common.thrview.swipelistview.ScreenUtils;
import com.baidu.privacy.component.fragments.HasRootDialogFragment;
import com.baidu.privacy.component.fragments.IntrusionDialogFragment;
import com.baidu.privacy.component.fragments.TipDialogFragment;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.controler.LifecycleListener;
import com.baidu.privacy.module.brain.BrainCardHelper;
import com.baidu.privacy.module.brain.BrainDataChangeListener;
import com.baidu.privacy.module.brain.BrainDataManager;
import com.baidu.privacy.module.fileencrypt.FileListManager;
import com.baidu.privacy.module.fileencrypt.db.FileDao;
import com.baidu.privacy.module.mainactivity.contract.MainActivityView;
import com.baidu.privacy.module.mainactivity.presenter.MainActivityPresenter;
import com.baidu.privacy.module.miguanassistant.TaskInfo;
import com.baidu.privacy.module.privacycall.service.CallLogView;
import com.baidu.privacy.module.privacycall.phone.CallLogContactProvider;
import com.baidu.privacy.module.privacycall.view.fragment.Refreshable;
import com.baidu.privacy.module.appmgr.view.AppLockMgrActivity;
import com.baidu.privacy.module.fileencrypt.view.activity.FileFragmentActivity;
import com.baidu.privacy.module.fileencrypt.view.activity.IVAFragmentActivity;
import com.baidu.privacy.module.intrusion.view.IntrusionFragmentActivity;
import com.baidu.privacy.module.miguanassistant.CaptureActivity;
import com.baidu.privacy.module.privacycall.view.activity.PrivacyCallMainActivity;
import com.baidu.privacy.module.privacycall.view.fragment.AddContactsGuidFragment;
import com.baidu.privacy.module.setting.view.SettingActivity;
import com.baidu.privacy.modal.ReportRules;
import com.baidu.privacy.modal.encryptfile.EncryptFile;
import com.baidu.privacy.modal.encryptfile.SafeBoxManager;
import com.baidu.privacy.ui.AppHelper;
import com.baidu.privacy.util.ApkUtils;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.DateUtils;
import com.baidu.privacy.util.DensityUtil;
import com.baidu.privacy.util.DeviceUtil;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.NetworkStateUtil;
import com.baidu.privacy.util.NetworkUtil;
import com.baidu.privacy.util.PackageUtil;
import com.baidu.privacy.util.StorageUtil;
import com.baidu.privacy.util.WeakHandler;
import com.baidu.security.datareport.DataReporter;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the presenter's view (MainActivityView) and as the listener for clicks, banner card
 * actions, handler messages, card data changes, call data reloads and guide refreshes; the
 * presenter field is built with this activity during field initialization, before onCreate runs.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ActionListener, MessageListener,
        BrainDataChangeListener, MainActivityView, CallLogView, Refreshable {

    /**
     * Fragment tags passed to show() for the intrusion and root dialogs.
     */
    private static String intrusionDialogTag = "intrusiondialog";
    private static String rootDialogTag = "haerootdialog";

    /**
     * Settings key read in onStart: both badges stay hidden while its value is "FALSE" or empty,
     * and show for any other value.
     */
    static String newFunctionKey = "NEW_FUNCTION";
    /**
     * Settings key holding the start-of-use time in milliseconds as a string; onCreate writes it
     * once on first use and refreshInstallDays reads it.
     */
    private static String useDaysKey = "USE_DAYS";
    /**
     * Arguments understood by updateStateBar: stateOpen expands the bar, stateClosed collapses it,
     * and other values do nothing.
     */
    public static int stateClosed = 0;
    public static int stateOpen = 1;
    /**
     * Bit masks for the flags field; openIntrusionActivity clears the flagIntrusion bit.
     */
    private static short flagIntrusion = 2;
    private static short flagRoot = 4;
    /**
     * Static, so the banner position carries over to later instances of this activity; onMessage
     * wraps it back into range before use.
     */
    private static int bannerIndex = 0;
    /**
     * Set near the end of reportDeviceInfo (called from onCreate) and used in onDestroy to report
     * the session length in seconds.
     */
    private long startTime;
    DragLayout dragLayout;
    private TextView titleText;
    private TextView headerText1;
    private TextView headerText2;
    private TextView installDaysText;
    private ImageView bannerImage;
    private ImageView pictureIcon;
    private ImageView fileIcon;
    private LinearLayout appLayout;
    private TextView appNumText;
    private ImageView appCross;
    private LinearLayout ivaLayout;
    private TextView ivaNumText;
    private ImageView ivaCross;
    private LinearLayout fileLayout;
    private TextView fileNumText;
    private TextView callCountText;
    private ImageView fileCross;
    private ImageView callAddIcon;
    LinearLayout operationTab;
    private ImageView reminderIcon;
    private ImageView slideIcon1;
    private ImageView slideIcon2;
    private ImageView slideIcon3;
    private ImageView slideIcon4;
    private ImageView slideIcon5;
    private BadgeView bannerBadgeA;
    private BadgeView bannerBadgeB;
    private TextView itemTitle2;
    private TextView itemTitle3;
    StateBar stateBar;
    /**
     * Network category sent in the device report: 0, 1, 2, 3, 4 or 100 as chosen in
     * reportDeviceInfo.
     */
    private int networkType;

    private IntrusionDialogFragment intrusionDialog;
    private HasRootDialogFragment rootDialog;
    /**
     * Stays 0 until the first onPostResume after password verification, which runs the one-time
     * cleanup and entry animation and then sets it to 1; later resumes take the intrusion-dialog
     * branch instead.
     */
    private int resumeCount = 0;
    /**
     * Must be set through setBackHandler before onCreate calls its onStart; onBackPressed hands
     * the back key to its onStop.
     */
    private LifecycleListener backHandler;
    private Snackbar snackBar;
    /**
     * Set once checkStartupDialogs shows any popup; the intrusion, new-function, update and root
     * branches check it and show nothing more while it is set.
     */
    private boolean popupShown = false;
    /**
     * Starts with only the flagRoot bit (value 4); clearing the intrusion bit leaves 4 unchanged.
     */
    private short flags = flagRoot;
    private WeakHandler handler = new WeakHandler(this);
    /**
     * Cached counts: callCount also decides in onWindowFocusChanged whether the first-run guide
     * appears, and missedCallCount feeds the missed-call label.
     */
    int missedCallCount = 0;
    int callCount = 0;
    private AddContactsGuidFragment guidFragment = null;
    private ContentObserver contentObserver;
    private LinearLayout bannerContent;
    private LinearLayout bannerLayout;
    private RelativeLayout bannerIconLayout;
    TipDialogFragment updateDialog;
    /**
     * Cards loaded for key "2" when message 3 arrives; message 4 reads entries from it and casts
     * them to BrainCardView.
     */
    private List adList = null;
    LinearLayout contactsLayout = null;
    private FloatingActionButton fabManual;
    private FloatingActionButton fabCallLogs;
    private FloatingActionButton fabContacts;
    FloatingActionsMenu fabMenu;
    LinearLayout filterLayout = null;
    /**
     * Posted 2000 ms after showDashboardLoading is called.
     */
    private final Runnable refreshRunnable = new StateRefreshRunnable(this);
    MainActivityPresenter presenter = new MainActivityPresenter(this, this);
    public boolean canNavigate = true;
    /**
     * Starts as a bare file name; when a safe box exists the update path becomes the absolute path
     * inside that box's download folder.
     */
    String apkName = "update.apk";

    /**
     * Applies view updates requested through the handler: 1 refreshes the private contact count, 2
     * the missed-call count, 3 reloads banner cards, and 4 shows the next banner card.
     */
    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int contactCount;
                // Sent by onContactsReloaded.
                contactCount = presenter.getContactCount();
                updateCallNum(contactCount);
                break;
            case 2:
                // Sent by onReminderLogsReloaded; the value is kept in the field as well as shown.
                missedCallCount = presenter.getNotificationCount();
                updateMissedCallNum(missedCallCount);
                break;
            case 3:
                // The title is clickable only while cards are offered.
                if (BrainDataManager.getInstance(this).hasCards()) {
                    titleText.setClickable(true);
                } else {
                    titleText.setClickable(false);
                }
                // Cards are fetched here, but message 4 renders them, so a change with no cards
                // leaves whatever banner is already showing.
                adList = BrainDataManager.getInstance(this).getCards("2");
                if (adList != null && !adList.isEmpty()) {
                    handler.sendEmptyMessage(4);
                }
                break;
            case 4:
                // An empty or missing card list hides the whole banner and skips the index update.
                if (adList == null || adList.isEmpty()) {
                    bannerLayout.setVisibility(View.GONE);
                    return;
                }
                // The static index can exceed a list that shrank since the last card was shown;
                // for example index 5 with 3 cards becomes 5 % 3 = 2.
                if (bannerIndex >= adList.size()) {
                    bannerIndex = bannerIndex % adList.size();
                }
                BrainCardView cardView = (BrainCardView) adList.get(bannerIndex);
                // createView may return null; then the banner is hidden and the fallback icon
                // layout is shown instead.
                View view = BrainCardHelper.getInstance(this).createView(cardView, this);
                if (view != null) {
                    bannerLayout.setVisibility(View.VISIBLE);
                    // Clearing first keeps exactly one card view inside the banner.
                    bannerContent.removeAllViews();
                    bannerContent.addView(view);
                    bannerIconLayout.setVisibility(View.GONE);
                } else {
                    bannerLayout.setVisibility(View.GONE);
                    bannerIconLayout.setVisibility(View.VISIBLE);
                }
                // Advances after every attempt, shown or not, so with 3 cards successive messages
                // use 0, 1, 2, then wrap to 0.
                bannerIndex++;

                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless the password has been verified; with no locked apps yet, the extra tells
     * AppLockMgrActivity that the count is zero.
     */
    @Override
    public void openAppLock() {
        if (AppSettings.getInstance().getPasswordVerified()) {
            Intent intent = new Intent(MainActivity.this, AppLockMgrActivity.class);
            if (presenter.getAppCount() == 0) {
                intent.putExtra("CALLAPPCHOSEACTIVITY", true);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.animation_iva_up, R.anim.animation_main_alpha_less);
        }
    }

    /**
     * With no hidden media, the extra tells IVAFragmentActivity that the count is zero; this path
     * has no password check of its own.
     */
    @Override
    public void openMedia() {
        Intent intent = new Intent(MainActivity.this, IVAFragmentActivity.class);
        if (presenter.getFileCount() == 0) {
            intent.putExtra("CALLLOCALMEDIAACTIVITY", true);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.animation_iva_up, R.anim.animation_main_alpha_less);
    }

    /**
     * With no encrypted files, the extra tells FileFragmentActivity that the count is zero.
     */
    @Override
    public void openFiles() {
        Intent intent = new Intent(MainActivity.this, FileFragmentActivity.class);
        if (presenter.getEncryptedFileCount() == 0) {
            intent.putExtra("CALLLOCALFILEACTIVITY", true);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.animation_file_up, R.anim.animation_main_alpha_less);
    }

    @Override
    public void openSettings() {
        navigateTo(SettingActivity.class, getClass());
        overridePendingTransition(R.anim.animation_enter_right, R.anim.animation_alpha_10);
    }

    /**
     * Builds the state bar when none exists or it is detached, reopens it when closed, then sets
     * the text; initStateBar always assigns stateBar, so setStatus has a bar to work on.
     */
    @Override
    public void showStatusText(String status) {
        if (stateBar == null || !stateBar.isAttached()) {
            initStateBar();
        } else if (!stateBar.isOpen()) {
            stateBar.open();
        }
        stateBar.setStatus(status);
    }

    /**
     * Needs a bar already built by showStatusText or initStateBar; called before that, stateBar is
     * null.
     */
    @Override
    public void updateStateBar(int arg) {
        if (arg == stateOpen) {
            stateBar.expand();
        } else if (arg == stateClosed) {
            stateBar.collapse();
        }
    }
    /**
     * Attaches a cancelable bar to the R.id.rl layout, with StateBarCallback receiving its events
     * and the check text as initial content.
     */
    private void initStateBar() {
        stateBar = new StateBarBuilder(this, (LinearLayout) findViewById(R.id.rl)).setTitle(null)
                .setBackgroundColor(R.color.sb__snack_bkgnd).setCallback(new StateBarCallback(this))
                .setText(getString(R.string.state_bar_check)).setCancelable(true).build();
    }

    /**
     * Only schedules refreshRunnable on the handler; the refresh itself happens 2000 ms later.
     */
    @Override
    public void showDashboardLoading() {
        handler.postDelayed(refreshRunnable, 2000);
    }

    /**
     * Switches the media and file tiles between their usable and locked looks.
     */
    @Override
    public void setButtonsEnabled(boolean enabled) {
        if (enabled) {
            enableMainItems();
        } else {
            disableMainItems();
        }
    }

    /**
     * Routes the intrusion, root and update dialog buttons, the three floating add buttons and the
     * dimmed filter layer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_intru_ok:
                // Replacing "havesbintrusion" with "nosbintrusion" stops checkStartupDialogs and
                // onPostResume from showing the intrusion dialog again, whichever button was
                // pressed.
                AppSettings.getInstance().saveSetting(this, "HAVESBINTRUSION", "nosbintrusion");
                intrusionDialog.dismiss();
                openIntrusionActivity();
                break;
            case R.id.dialog_intru_cancel:
                AppSettings.getInstance().saveSetting(this, "HAVESBINTRUSION", "nosbintrusion");
                intrusionDialog.dismiss();
                break;
            // Confirming the root dialog opens the app lock screen, which still requires a
            // verified password.
            case R.id.dialog_ok_root:
                rootDialog.dismiss();
                openAppLock();
                break;
            case R.id.dialog_cancel_root:
                rootDialog.dismiss();
                break;
            case R.id.dialog_ok:
                updateDialog.dismiss();
                AppSettings appSettings = AppSettings.getInstance();
                // The stored size is parsed as a double and truncated to long before the
                // comparison, so 1024.9 compares as 1024; a non-numeric setting makes
                // Double.valueOf throw.
                double spaceSize = Double.valueOf(appSettings.getSetting(MainActivity.this, "NEW_VERSION_SIZE_AUTO"));
                // 如果没有足够空间下载更新
                if (((long) spaceSize) > StorageUtil.getAvailableSize()) {
                    snackBar = new SnackbarBuilder(MainActivity.this).setText(getString(R.string.no_enough_sdsize))
                            .setBackgroundColor(R.color.sb__snack_bkgnd).setDuration((short) 2000).setSwipeToDismiss(true)
                            .show();
                } else {
                    // Without a network connection the button closes the dialog and nothing else
                    // happens.
                    if (NetworkUtil.isNetworkConnected(this)) {

                        String downloadUrl = AppSettings.getInstance().getSetting(MainActivity.this, "DOWNLOAD_URL_AUTO");
                        String mD5 = AppSettings.getInstance().getSetting(MainActivity.this, "NEWVERSIONN_MD5_AUTO");
                        // When at least one safe box exists, the apk goes into "<root>/download"
                        // of the first one; if that folder cannot be written, break leaves the
                        // switch without starting a download or showing a message.
                        List encryptFiles = SafeBoxManager.getInstance(MainActivity.this).getBoxes();
                        if (encryptFiles.size() > 0) {
                            EncryptFile file = (EncryptFile) encryptFiles.get(0);
                            File downloadFilePath = new File(file.getRootPath().toString() + "/download");
                            apkName = downloadFilePath.getAbsolutePath() + "/" + apkName;
                            if (!downloadFilePath.canWrite()) {
                                break;
                            }
                        }
                        int networkType;
                        // Chooses the network argument passed to requestUpgrade: 4094 when
                        // NetworkUtil reports type 4, and 2 for every other type.
                        if (NetworkUtil.getNetworkType(this) == 4) {
                            networkType = 4094;
                        } else if (NetworkUtil.getNetworkType(this) == 1) {
                            networkType = 2;
                        } else {
                            networkType = 2;
                        }
                        // TransferResultListener receives the transfer result; the returned task
                        // id is stored in the shared update session.
                        long taskId = AppMain.getComponents().updater.requestUpgrade(downloadUrl, apkName, networkType, 1,
                                mD5, new TransferResultListener(MainActivity.this));
                        AppMain.getComponents().updateSession.downloadTask = taskId;

                        snackBar = new SnackbarBuilder(MainActivity.this).setText(getString(R.string.begin_download))
                                .setBackgroundColor(R.color.sb__snack_bkgnd).setDuration((short) 2000).setSwipeToDismiss(true)
                                .show();
                    }
                }
                break;
            case R.id.dialog_cancel:
                updateDialog.dismiss();
                break;
            // Manual add collapses the menu, hides the overlay and opens the privacy call screen;
            // each of the three buttons passes its own TARGET_STATE value.
            case R.id.main_fab_manual:
                fabMenu.collapse();
                contactsLayout.setVisibility(View.INVISIBLE);
                navigateWithParams(PrivacyCallMainActivity.class, getClass(), -1,
                        new String[]{"TARGET_STATE"}, new Object[]{48});
                break;
            case R.id.main_fab_fromcalllogs:
                // Opens the call-log picker only when the provider reports call logs; otherwise it
                // shows the read-call-log permission dialog and leaves the menu open.
                if (CallLogContactProvider.getInstance(this).hasCallLogs()) {
                    fabMenu.collapse();
                    navigateWithParams(PrivacyCallMainActivity.class, getClass(), -1,
                            new String[]{"TARGET_STATE"}, new Object[]{33});
                } else {
                    showDialog("ACFCL_HAVENOPRIVILEGE_READCALLLOG");
                }
                break;
            case R.id.main_fab_fromcontacs:
                // Same pattern for contacts: without readable contacts the read-contact permission
                // dialog is shown instead.
                if (CallLogContactProvider.getInstance(this).hasContacts()) {
                    fabMenu.collapse();
                    navigateWithParams(PrivacyCallMainActivity.class, getClass(), -1,
                            new String[]{"TARGET_STATE"}, new Object[]{18});
                } else {
                    showDialog("ACFC_HAVENOPRIVILEGE_READCONTACT");
                }
                break;
            // Tapping the dimmed layer behind the menu closes both the menu and the layer.
            case R.id.main_contacts_filter:
                fabMenu.collapse();
                contactsLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Not cancelable, so only its buttons dismiss it; the isAdded check keeps the same fragment
     * instance from being shown twice, which the fragment manager rejects.
     */
    public void showIntrusionDialog() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        intrusionDialog.setCancelable(false);
        if (!intrusionDialog.isAdded()) {
            intrusionDialog.show(fragmentTransaction, intrusionDialogTag);
        }
    }

    /**
     * Same rules as the intrusion dialog, applied to the root dialog instance.
     */
    public void showRootDialog() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        rootDialog.setCancelable(false);
        if (!rootDialog.isAdded()) {
            rootDialog.show(fragmentTransaction, rootDialogTag);
        }
    }

    /**
     * Order matters: the layout is set before any findViewById, and the views, dialog instances,
     * observer and back handler exist before onStart, onPostResume and onClick use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the superclass throws IllegalArgumentException, the message is logged and finish() is
        // requested.
        try {
            super.onCreate(savedInstanceState);
        } catch (IllegalArgumentException e) {
            Logger.debug(tag, "HAHA");
            Logger.debug(tag, e.getMessage());
            this.finish();
        }
        Logger.debug(tag, "lxk mainactivity oncreate" + toString());

        setContentView(R.layout.mainactivitylayout);
        initDragLayout();
        initViews();
        intrusionDialog = IntrusionDialogFragment.newInstance();
        rootDialog = HasRootDialogFragment.newInstance();
        // Hidden until the first verified onPostResume slides it in.
        operationTab.setVisibility(View.INVISIBLE);
        titleText.setText(getResources().getString(R.string.app_name));
        // Stays unclickable until message 3 finds cards.
        titleText.setClickable(false);
        titleText.setOnClickListener(this);
        // Each main tile and the banner image gets its own listener object holding this activity.
        appLayout.setOnClickListener(new ScanClickListener(this));
        ivaLayout.setOnClickListener(new ProtectClickListener(this));
        fileLayout.setOnClickListener(new CleanClickListener(this));
        bannerImage.setOnClickListener(new SwitchClickListener(this));
        // Besides reporting, this sets startTime and can exit the app when the signature check
        // fails.
        reportDeviceInfo();
        // Created here but registered only in onStart and unregistered in onStop.
        contentObserver = new FileChangeObserver(this, new Handler());

        // setBackHandler must run before backHandler.onStart(), or that call would dereference
        // null.
        setBackHandler(new ExitCallback(this));
        backHandler.onStart();
        // On first use (use count 0), the new-function flag is cleared and, if no start time is
        // stored yet, one is recorded.
        if (AppSettings.getInstance().getUseCount() == 0) {
            AppSettings.getInstance().saveSetting(this, "NEWFUNCTION", "FALSE");

            if (AppSettings.getInstance().getSetting(this, useDaysKey).equals("")) {
                long db = System.currentTimeMillis();
                String installSring = AppSettings.getInstance().getSetting(AppMain.getInstance(),
                        "APP_INSTALL_TIME");
                // Uses the stored install time when it lies before now and the current time
                // otherwise, so a clock set back after install cannot produce a future start; a
                // non-numeric install time makes Long.valueOf throw.
                long installTime = Long.valueOf(installSring);
                if (db > installTime) {
                    AppSettings.getInstance().saveSetting(this, useDaysKey, installSring);
                } else {
                    AppSettings.getInstance().saveSetting(this, useDaysKey, String.valueOf(System.currentTimeMillis()));
                }
            }
        }
        // Both registrations are undone in onDestroy.
        BrainDataManager.getInstance(this).addListener(this);
        AppMain.getComponents().privacyCall.registerPrivacyCallListener(this);
        // The guide fragment comes from the layout, so it must exist in mainactivitylayout; this
        // activity is handed to it as its callback.
        guidFragment = (AddContactsGuidFragment) getFragmentManager().findFragmentById(R.id.mainui_acgf);
        guidFragment.setCallback(this);
    }

    /**
     * Binds every view field; must run after setContentView and before any view field is used.
     */
    private void initViews() {
        bannerLayout = (LinearLayout) findViewById(R.id.slider_banner);
        bannerContent = (LinearLayout) findViewById(R.id.slider_banner_content);
        bannerIconLayout = (RelativeLayout) findViewById(R.id.slider_icon);
        // Badge A sits on the banner image and badge B on the third side-menu icon; onStart shows
        // or hides both together.
        bannerBadgeA = new BadgeView(this);
        bannerBadgeB = new BadgeView(this);

        pictureIcon = (ImageView) findViewById(R.id.item_icon2);
        fileIcon = (ImageView) findViewById(R.id.item_icon3);

        titleText = (TextView) findViewById(R.id.textView21);
        headerText1 = (TextView) findViewById(R.id.mainactivity_text1);
        headerText1.setOnClickListener(new MenuButtonClickListener(this));
        headerText2 = (TextView) findViewById(R.id.mainactivity_text2);
        bannerImage = (ImageView) findViewById(R.id.imageView5);
        setBannerBadge(bannerBadgeA);
        appLayout = (LinearLayout) findViewById(R.id.app_linearlayout);
        ivaLayout = (LinearLayout) findViewById(R.id.iva);
        fileLayout = (LinearLayout) findViewById(R.id.file);

        appNumText = (TextView) findViewById(R.id.textview_app_num);
        itemTitle2 = (TextView) findViewById(R.id.item_title2);
        ivaNumText = (TextView) findViewById(R.id.textview_iva_num);
        fileNumText = (TextView) findViewById(R.id.textview_file_num);
        callCountText = (TextView) findViewById(R.id.mainui_call_count);
        itemTitle3 = (TextView) findViewById(R.id.item_title3);
        appCross = (ImageView) findViewById(R.id.item1_cross);
        ivaCross = (ImageView) findViewById(R.id.item2_cross);
        fileCross = (ImageView) findViewById(R.id.item3_cross);
        callAddIcon = (ImageView) findViewById(R.id.mainui_call_addicon);
        installDaysText = (TextView) findViewById(R.id.icon_textview);
        operationTab = (LinearLayout) findViewById(R.id.operation_tab);

        // All five side-menu items reuse one layout, so each child view is looked up inside its
        // own item container.
        slideIcon1 = (ImageView) findViewById(R.id.slider_item_1).findViewById(R.id.item_imageview);
        slideIcon1.setImageResource(R.drawable.sidebar_icon01);
        slideIcon2 = (ImageView) findViewById(R.id.slider_item_2).findViewById(R.id.item_imageview);
        slideIcon2.setImageResource(R.drawable.sidebar_icon02);
        slideIcon3 = (ImageView) findViewById(R.id.slider_item_3).findViewById(R.id.item_imageview);
        slideIcon3.setImageResource(R.drawable.sidebar_icon03);
        setBadgeTarget(bannerBadgeB, slideIcon3);
        slideIcon4 = (ImageView) findViewById(R.id.slider_item_4).findViewById(R.id.item_imageview);
        slideIcon4.setImageResource(R.drawable.sidebar_icon04);
        slideIcon5 = (ImageView) findViewById(R.id.slider_item_5).findViewById(R.id.item_imageview);
        slideIcon5.setImageResource(R.drawable.sidebar_icon05);

        ((TextView) findViewById(R.id.slider_item_1).findViewById(R.id.item_textview1))
                .setText(R.string.slider_item1_tv1);
        ((TextView) findViewById(R.id.slider_item_1).findViewById(R.id.item_textview2))
                .setText(R.string.slider_item1_tv2);
        ((TextView) findViewById(R.id.slider_item_2).findViewById(R.id.item_textview1))
                .setText(R.string.slider_item2_tv1);
        ((TextView) findViewById(R.id.slider_item_2).findViewById(R.id.item_textview2))
                .setText(R.string.slider_item2_tv2);
        ((TextView) findViewById(R.id.slider_item_3).findViewById(R.id.item_textview1))
                .setText(R.string.slider_item3_tv1);
        ((TextView) findViewById(R.id.slider_item_3).findViewById(R.id.item_textview2))
                .setText(R.string.slider_item3_tv2);
        ((TextView) findViewById(R.id.slider_item_4).findViewById(R.id.item_textview1))
                .setText(R.string.slider_item4_tv1);
        ((TextView) findViewById(R.id.slider_item_5).findViewById(R.id.item_textview1))
                .setText(R.string.slider_item5_tv1);

        // Each side-menu row gets the pressed-state background and a separate click listener.
        RelativeLayout slideLayout1 = (RelativeLayout) findViewById(R.id.slider_item_1)
                .findViewById(R.id.slider_item_relativelayout);
        slideLayout1.setBackgroundResource(R.drawable.mainactivity_slideritem_pressed_state);
        slideLayout1.setOnClickListener(new IconShiftClickListener(this));

        RelativeLayout slideLayout2 = (RelativeLayout) findViewById(R.id.slider_item_2)
                .findViewById(R.id.slider_item_relativelayout);
        slideLayout2.setBackgroundResource(R.drawable.mainactivity_slideritem_pressed_state);
        slideLayout2.setOnClickListener(new DebugEntryClickListener(this));

        RelativeLayout slideLayout3 = (RelativeLayout) findViewById(R.id.slider_item_3)
                .findViewById(R.id.slider_item_relativelayout);
        slideLayout3.setBackgroundResource(R.drawable.mainactivity_slideritem_pressed_state);
        slideLayout3.setOnClickListener(new StateBarInitClickListener(this));

        RelativeLayout slideLayout4 = (RelativeLayout) findViewById(R.id.slider_item_4)
                .findViewById(R.id.slider_item_relativelayout);
        slideLayout4.setBackgroundResource(R.drawable.mainactivity_slideritem_pressed_state);
        slideLayout4.setOnClickListener(new PanelOneClickListener(this));

        RelativeLayout slideLayout5 = (RelativeLayout) findViewById(R.id.slider_item_5)
                .findViewById(R.id.slider_item_relativelayout);
        slideLayout5.setBackgroundResource(R.drawable.mainactivity_slideritem_pressed_state);
        slideLayout5.setOnClickListener(new FeedbackClickListener(this));

        // The extra icon in the second side-menu item is always made visible and has a listener of
        // its own.
        reminderIcon = (ImageView) findViewById(R.id.slider_item_2).findViewById(R.id.i_icon);
        reminderIcon.setVisibility(View.VISIBLE);
        reminderIcon.setOnClickListener(new IntrusionTipClickListener(this));

        initCallRow();
        initFloatingMenu();
    }

    /**
     * Menu buttons and the filter layer route to onClick; the overlay starts hidden and is shown
     * by refresh().
     */
    private void initFloatingMenu() {
        fabMenu = (FloatingActionsMenu) findViewById(R.id.main_contacts_fam);
        fabManual = (FloatingActionButton) findViewById(R.id.main_fab_manual);
        fabCallLogs = (FloatingActionButton) findViewById(R.id.main_fab_fromcalllogs);
        fabContacts = (FloatingActionButton) findViewById(R.id.main_fab_fromcontacs);
        contactsLayout = (LinearLayout) findViewById(R.id.main_contacts_ll2);
        filterLayout = (LinearLayout) findViewById(R.id.main_contacts_filter);
        filterLayout.setOnClickListener(this);
        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatButtonCallback(this));
        fabManual.setOnClickListener(this);
        fabCallLogs.setOnClickListener(this);
        fabContacts.setOnClickListener(this);
        contactsLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Reports the assistant's state under id 1170/1170010, and nothing when there is no assistant;
     * retrieving adds a report with value 9 on top of the state report.
     */
    final void reportAssistantState() {
        if (AppMain.getComponents().assistant != null) {
            if (AppMain.getComponents().assistant.isRetrieving()) {
                DataReporter.getInstance().report(1170, new Object[]{1170010, 9});
            }

            switch (AppMain.getComponents().assistant.getState()) {
                case 11:
                    DataReporter.getInstance().report(1170, new Object[]{1170010, 0});
                    break;
                case 12:
                    // For state 12, only the first active task counts; for example a task with
                    // state 3 and type 2 reports 3, while a null list or task types other than 2
                    // and 3 report nothing.
                    List<TaskInfo> tasks = AppMain.getComponents().assistant.getActiveTasks();
                    if (tasks != null) {
                        if (tasks.size() == 0) {
                            DataReporter.getInstance().report(1170, new Object[]{1170010, 2});
                        } else if (tasks.get(0).getState() == 1) {
                            if (tasks.get(0).getType() == 2) {
                                DataReporter.getInstance().report(1170, new Object[]{1170010, 6});
                            } else if (tasks.get(0).getType() == 3) {
                                DataReporter.getInstance().report(1170, new Object[]{1170010, 7});
                            }
                        } else if (tasks.get(0).getState() == 2) {
                            if (tasks.get(0).getType() == 2) {
                                DataReporter.getInstance().report(1170, new Object[]{1170010, 6});
                            } else if (tasks.get(0).getType() == 3) {
                                DataReporter.getInstance().report(1170, new Object[]{1170010, 8});
                            }
                        } else if (tasks.get(0).getState() == 3) {
                            if (tasks.get(0).getType() == 2) {
                                DataReporter.getInstance().report(1170, new Object[]{1170010, 3});
                            } else if (tasks.get(0).getType() == 3) {
                                DataReporter.getInstance().report(1170, new Object[]{1170010, 4});
                            }
                        }
                    }
                    break;
                // States 13, 14 and 15 share the value 1.
                case 13:
                case 14:
                case 15:
                    DataReporter.getInstance().report(1170, new Object[]{1170010, 1});
                    break;
                case 16:
                    DataReporter.getInstance().report(1170, new Object[]{1170010, 10});
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the capture screen first, then asks the presenter to start the assistant.
     */
    final void openCaptureActivity() {
        navigateTo(CaptureActivity.class, getClass());
        presenter.startAssistant();
    }

    public void setBackHandler(LifecycleListener backHandler) {
        this.backHandler = backHandler;
    }

    private void initDragLayout() {
        dragLayout = (DragLayout) findViewById(R.id.dl);
        dragLayout.setDragListener(new DragLayoutCallback(this));
    }

    /**
     * Nothing happens until the password is verified. The first verified call requests cleanup,
     * loads folders and runs the tab animation; later calls bring the intrusion dialog back while
     * its setting is still "havesbintrusion".
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (AppSettings.getInstance().getPasswordVerified()) {
            if (resumeCount == 0) {
                resumeCount++;
                AppMain.getComponents().dataStore.requestCleanup();
                FileListManager.getInstance().loadFolders();
                // slideOutDown runs before slideInFromBottom on the same tab, and each animation
                // has its own listener.
                AppHelper.getInstance().slideOutDown(operationTab, 1, new AnimationEndListener(this));
                AppHelper.getInstance().slideInFromBottom(operationTab,
                        getResources().getInteger(R.integer.app_iva_file_up), new HeaderAnimationListener(this));
            } else {
                if (AppSettings.getInstance().getPasswordVerified()) {
                    if (AppSettings.getInstance().getSetting(this, "HAVESBINTRUSION")
                            .equals("havesbintrusion")) {
                        // Keeps the intrusion dialog from stacking on an update or root dialog
                        // that is already added.
                        if (isDialogShowing(updateDialog) || isDialogShowing(rootDialog)) {
                            return;
                        }
                        showIntrusionDialog();
                    }
                }
            }
        }
    }

    /**
     * Runs on every return to the foreground: clears file caches, watches the file table, pauses
     * the assistant and refreshes the day count, badges and feedback message.
     */
    @Override
    public void onStart() {
        super.onStart();
        presenter.clearFileCaches();
        // false means only changes to exactly this URI notify the observer, not changes to its
        // descendants; unregistered in onStop.
        this.getContentResolver().registerContentObserver(Uri.parse(FileDao.CONTENT_URI), false, contentObserver);
        presenter.pauseAssistant();
        refreshInstallDays();
        if (AppSettings.getInstance().getSetting(this, newFunctionKey).equals("FALSE")
                || AppSettings.getInstance().getSetting(this, newFunctionKey).equals("")) {
            bannerBadgeA.hide();
            bannerBadgeB.hide();

        } else {
            bannerBadgeA.show();
            bannerBadgeB.show();
        }
        // One-shot message: it is shown once, then the setting is reset to "FALSE".
        if (AppSettings.getInstance().getSetting(this, "FEEDBACKISOK").equals("TRUE")) {
            String mes = getString(R.string.FeedbackSuccess);
            snackBar = new SnackbarBuilder(MainActivity.this).setText(mes).setBackgroundColor(R.color.sb__snack_bkgnd)
                    .setDuration((short) 2000).setSwipeToDismiss(true).show();
            AppSettings.getInstance().saveSetting(this, "FEEDBACKISOK", "FALSE");
        }
        // Deferred 500 ms through the title view's message queue.
        titleText.postDelayed(new AppLoadRunnable(this), 500l);
    }

    /**
     * Parses the stored start time and shows the day count returned by DateUtils.getDaysBetween in
     * the installDays string; if the setting is not a number, installTime stays 1.
     */
    private void refreshInstallDays() {
        String installTimeStr = AppSettings.getInstance().getSetting(this, useDaysKey);
        long installTime = 1;
        try {
            installTime = Long.valueOf(installTimeStr);
        } catch (NumberFormatException e) {
            Logger.verbose(tag, "NumberFormatException : " + e.toString() + " installTimeStr is " + installTimeStr);
        }
        // 86400000 ms = one day
        long nowDays = installTime - installTime % 86400000L;
        long installDays = DateUtils.getDaysBetween(nowDays, System.currentTimeMillis());
        String daysText = String.format(getResources().getString(R.string.installDays), (int) installDays);
        installDaysText.setText(daysText);
    }

    /**
     * Counts are read only after password verification; button state and header text are refreshed
     * on every resume, and the header method checks verification itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppSettings.getInstance().getPasswordVerified()) {
            updateAppNum(presenter.getAppCount());
            updateIvaNum(presenter.getFileCount());
            updateFileNum(presenter.getEncryptedFileCount());
            callCount = presenter.getContactCount();
            updateCallNum(callCount);
            missedCallCount = presenter.getNotificationCount();
            updateMissedCallNum(missedCallCount);
        }
        presenter.updateButtonState();
        refreshHeaderText();
    }

    /**
     * Locks the media and file tiles: the lock text replaces the counts, crosses are hidden,
     * colors go grey and the text shrinks to 16 dp.
     */
    private void disableMainItems() {
        ivaNumText.setVisibility(View.VISIBLE);
        fileNumText.setVisibility(View.VISIBLE);
        ivaCross.setVisibility(View.GONE);
        fileCross.setVisibility(View.GONE);
        pictureIcon.setImageResource(R.drawable.mainactivity_picture_disable);
        fileIcon.setImageResource(R.drawable.mainactivity_file_disable);

        ivaLayout.setClickable(false);
        ivaLayout.setFocusable(false);
        ivaLayout.setBackgroundResource(R.color.mainactivity_item2_bg_color);
        itemTitle2.setTextColor(getResources().getColor(R.color.item_title_disable));
        ivaNumText.setTextColor(getResources().getColor(R.color.item_title_disable));
        ivaNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        ivaNumText.setText(R.string.lock_iva_file);

        fileLayout.setClickable(false);
        fileLayout.setFocusable(false);
        fileLayout.setBackgroundResource(R.color.mainactivity_item3_bg_color);
        itemTitle3.setTextColor(getResources().getColor(R.color.item_title_disable));
        fileNumText.setTextColor(getResources().getColor(R.color.item_title_disable));
        fileNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        fileNumText.setText(R.string.lock_iva_file);
    }

    /**
     * Restores colors, 18 dp text and clickability, then reloads both counts, because
     * disableMainItems had overwritten them with the lock text.
     */
    final void enableMainItems() {
        pictureIcon.setImageResource(R.drawable.mainactivity_picture);
        fileIcon.setImageResource(R.drawable.mainactivity_file);

        ivaLayout.setClickable(true);
        ivaLayout.setFocusable(true);
        ivaLayout.setBackgroundResource(R.drawable.mainactivity_ivalinearlayout_pressed_state);
        itemTitle2.setTextColor(getResources().getColor(R.color.mainactivity_item_text_color));
        ivaNumText.setTextColor(getResources().getColor(R.color.mainactivity_item_num_color));
        ivaNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        fileLayout.setClickable(true);
        fileLayout.setFocusable(true);
        fileLayout.setBackgroundResource(R.drawable.mainactivity_filelinearlayout_pressed_state);
        itemTitle3.setTextColor(getResources().getColor(R.color.mainactivity_item_text_color));
        fileNumText.setTextColor(getResources().getColor(R.color.mainactivity_item_num_color));
        fileNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        updateIvaNum(presenter.getFileCount());
        updateFileNum(presenter.getEncryptedFileCount());
    }

    /**
     * Clears the intrusion bit before navigating; for example flags 6 becomes 4, and 4 stays 4.
     */
    final void openIntrusionActivity() {
        flags &= ~flagIntrusion;
        navigateTo(IntrusionFragmentActivity.class, getClass());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets service data in the settings every time the activity pauses.
        AppSettings.getInstance().resetServiceData(MainActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the registration in onStart.
        this.getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    public void onDestroy() {
        // Session length in whole seconds, computed before super.onDestroy; for example 125,400 ms
        // reports 125.
        DataReporter.getInstance().report(1040, new Object[]{
                1040003, (int) ((System.currentTimeMillis() - startTime) / 1000L)});
        super.onDestroy();
        BrainDataManager.getInstance(this).unregisterListener(this);
        AppMain.getComponents().privacyCall.unregisterPrivacyCallListener(this);
    }

    /**
     * Sends the launch, OS version and serial reports, the storage and network reports allowed by
     * ReportRules, the signature check and the dependent-app file check, and sets startTime along
     * the way.
     */
    private void reportDeviceInfo() {

        DataReporter.getInstance().report(1040, new Object[]{1040001, 1});
        DataReporter.getInstance().report(1010, new Object[]{1010001, DeviceUtil.getOsVersionCode()});
        String SerialNumArray = DeviceUtil.getSerialNumber();
        String SerialNumStr = "";
        // Keeps only the digits of the serial, so "A1B2C3" becomes "123". A serial with no digits
        // ("unknown" where the platform hides it) or beyond the int range is not reported.
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(SerialNumArray);
        SerialNumStr = m.replaceAll("").trim();
        try {
            DataReporter.getInstance().report(1010,
                    new Object[]{1010002, Integer.valueOf(SerialNumStr).intValue()});
        } catch (NumberFormatException e) {
            Logger.debug(tag, "serial not reported: " + SerialNumArray);
        }
        Logger.debug("cao", String.valueOf(DeviceUtil.getOsVersionCode()) + SerialNumStr);

        boolean isSDCardOk = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // 只上报0/1
        int data = isSDCardOk ? 1 : 0;
        // Reports only when ReportRules allows this id and value, then records the value with
        // reportByIds.
        if (ReportRules.shouldReportIds(this, 1010L, 1010005L, data)) {
            DataReporter.getInstance().report(1010, new Object[]{1010005, data});
            ReportRules.reportByIds(this, 1010L, 1010005L, data);
        }

        // Picks the network category from the type name's first character; for example "3G" gives
        // 3, while no network gives 0 and Wi-Fi gives 1.
        if (!NetworkStateUtil.isNetworkAvailable(this)) {
            networkType = 0;
        } else if (NetworkStateUtil.isWifiConnected(this)) {
            networkType = 1;
        } else if (NetworkStateUtil.getNetworkTypeName(this).startsWith("2")) {
            networkType = 2;
        } else if (NetworkStateUtil.getNetworkTypeName(this).startsWith("3")) {
            networkType = 3;
        } else if (NetworkStateUtil.getNetworkTypeName(this).startsWith("4")) {
            networkType = 4;
        } else {
            networkType = 100;
        }

        if (ReportRules.shouldReportIds(this, 1040L, 1040006L, networkType)) {
            DataReporter.getInstance().report(1040, new Object[]{1040006, networkType});
            ReportRules.reportByIds(this, 1040L, 1040006L, networkType);
        }

        startTime = System.currentTimeMillis();
        if ("release".equals("release")) {
            // The app exits when the signature check fails.
            if (!AppHelper.getInstance().isSignatureValid(this)) {
                exitApp(this, true);
            }
        }
        // The array holds pairs: the package name at even indexes and a path under external
        // storage at odd ones. An installed package whose file is missing reports 1150000 plus its
        // 1-based pair number, so i = 4 reports 1150003.
        String[] dependentApps = getResources().getStringArray(R.array.apps_array);
        String path = Environment.getExternalStorageDirectory().getPath();
        for (int i = 0; i < dependentApps.length; i += 2) {
            if (PackageUtil.isPackageInstalled(this, dependentApps[i])) {
                if (!ApkUtils.exists(path + dependentApps[i + 1])) {
                    DataReporter.getInstance().report(1150, new Object[]{1150000 + i / 2 + 1, 1});
                    Logger.debug(tag, "lxk datareport " + (1150000 + i / 2 + 1));
                }
            }
        }
    }

    /**
     * Does not call super, so the back key does only what the back handler's onStop does.
     */
    @Override
    public void onBackPressed() {
        backHandler.onStop();
    }

    /**
     * A count of zero or less shows the cross icon in place of the number; the same rule is used
     * for the media, file and contact tiles.
     */
    void updateAppNum(int num) {
        if (num <= 0) {
            appNumText.setText("");
            appNumText.setVisibility(View.INVISIBLE);
            appCross.setVisibility(View.VISIBLE);
        } else {
            appCross.setVisibility(View.INVISIBLE);
            appNumText.setVisibility(View.VISIBLE);
            appNumText.setText(String.valueOf(num));
        }
    }

    void updateIvaNum(int num) {
        if (num <= 0) {
            ivaNumText.setText("");
            ivaNumText.setVisibility(View.INVISIBLE);
            ivaCross.setVisibility(View.VISIBLE);
        } else {
            ivaCross.setVisibility(View.INVISIBLE);
            ivaNumText.setVisibility(View.VISIBLE);
            ivaNumText.setText(String.valueOf(num));
        }
    }

    void updateFileNum(int num) {
        if (num <= 0) {
            fileNumText.setText("");
            fileNumText.setVisibility(View.INVISIBLE);
            fileCross.setVisibility(View.VISIBLE);
        } else {
            fileCross.setVisibility(View.INVISIBLE);
            fileNumText.setVisibility(View.VISIBLE);
            fileNumText.setText(String.valueOf(num));
        }
    }

    private void updateCallNum(int num) {
        if (num <= 0) {
            callCountText.setText("");
            callCountText.setVisibility(View.INVISIBLE);
            callAddIcon.setVisibility(View.VISIBLE);
        } else {
            callAddIcon.setVisibility(View.INVISIBLE);
            callCountText.setVisibility(View.VISIBLE);
            callCountText.setText(String.valueOf(num));
        }
    }

    /**
     * Looks the label up on each call; for example 3 shows "未接3", and zero or less hides the
     * label.
     */
    private void updateMissedCallNum(int num) {
        TextView callReminder = (TextView) findViewById(R.id.mainui_call_reminder_count);
        if (num <= 0) {
            callReminder.setVisibility(View.INVISIBLE);
        } else {
            callReminder.setVisibility(View.VISIBLE);
            callReminder.setText("未接" + String.valueOf(num));
        }
    }

    /**
     * Shows the first header pair only when all three counts are zero and the second pair
     * otherwise; without password verification the text is left as it is.
     */
    final void refreshHeaderText() {
        if (AppSettings.getInstance().getPasswordVerified()) {
            if (presenter.getAppCount() == 0 && presenter.getFileCount() == 0 && presenter.getEncryptedFileCount() == 0) {
                headerText1.setText(R.string.mainactivity_text1);
                headerText2.setText(R.string.mainactivity_text2);
            } else {
                headerText1.setText(R.string.mainactivity_text3);
                headerText2.setText(R.string.mainactivity_text4);
            }
        }
    }

    /**
     * Changes only clickability; it leaves the colors and backgrounds from enableMainItems and
     * disableMainItems untouched.
     */
    void setItemsClickable(boolean bool) {
        appLayout.setClickable(bool);
        ivaLayout.setClickable(bool);
        fileLayout.setClickable(bool);
    }

    private void setBadgeTarget(BadgeView badge, View view) {
        badge.setTargetView(view);
        badge.setBadgeGravity(Gravity.TOP | Gravity.LEFT);
        badge.setBadgeMargin(16, 0, 0, 0);
    }

    /**
     * The banner badge uses a larger margin than the side-menu badge, 33 by 19 against 16 by 0.
     */
    private void setBannerBadge(BadgeView badge) {
        badge.setTargetView(bannerImage);
        badge.setBadgeGravity(Gravity.TOP | Gravity.LEFT);
        badge.setBadgeMargin(33, 19, 0, 0);
    }

    /**
     * Shows at most one of several popups per call, in fixed order: the intrusion dialog, the
     * security-question dialog, the new-function toast, then the update dialog or the root dialog.
     */
    final void checkStartupDialogs() {
        if (!popupShown && AppSettings.getInstance().getPasswordVerified()
                && AppSettings.getInstance().getSetting(this, "HAVESBINTRUSION")
                .equals("havesbintrusion")) {
            showIntrusionDialog();
            popupShown = true;
            return;
        }
        // This branch does not check popupShown; it resets its own setting to "FALSE" so it fires
        // once.
        if (AppSettings.getInstance().getSetting(this, "NEEDSHOWSETSQ").equals("TRUE")) {
            AppSettings.getInstance().saveSetting(this, "NEEDSHOWSETSQ", "FALSE");
            updateDialog = showDialog("ASKSETSECURITYQUESTIONFROMFIFTHENTERAPP");
            DataReporter.getInstance().report(1160, new Object[]{1160013, 1});
            popupShown = true;
            return;
        }
        if (!popupShown && AppSettings.getInstance().getPasswordVerified()) {
            if (AppSettings.getInstance().
                    getSetting(this, "NEWFUNCTION").equals("TRUE")) {
                Toast.makeText(this, "new function", Toast.LENGTH_SHORT).show();
                AppSettings.getInstance().saveSetting(this, "NEWFUNCTION", "FALSE");
                popupShown = true;
                return;
            }
        }
        String shownVersionId = AppSettings.getInstance().getSetting(this, "HAS_SHOE_VERSION_ID");
        String newVersionId = AppSettings.getInstance().getSetting(this, "NEW_VERSION_ID_AUTO");
        // Skips the update offer when this version id was already shown (non-empty and equal), a
        // popup was already shown, or autoupdate is not "true"; only then may the root dialog
        // appear.
        if ((!shownVersionId.equals("") && shownVersionId.equals(newVersionId)) || popupShown
                || !AppSettings.getInstance().getSetting(this, "autoupdate").equals("true")) {
            String superRoot = getString(R.string.superroot);
            // The root dialog needs its own flag to be "true" and the superroot package to be
            // installed; the flag is reset so this happens once.
            if (!popupShown && AppSettings.getInstance().getSetting(this, "try_hide_but_donot_download_root")
                    .equals("true") && PackageUtil.isPackageInstalled(this, superRoot)) {
                AppSettings.getInstance().saveSetting(this, "try_hide_but_donot_download_root", "false");
                popupShown = true;
                showRootDialog();
            }
        } else {
            // Offering the update stores the version id and turns autoupdate off, so the same
            // version is not offered again.
            updateDialog = showDialog("AUTOUPDATEDIALOG");
            AppSettings.getInstance().saveSetting(this, "autoupdate", "false");
            AppSettings.getInstance().saveSetting(getApplicationContext(), "HAS_SHOE_VERSION_ID", newVersionId);

            popupShown = true;
        }

    }

    /**
     * True only when the dialog exists and is currently added to the fragment manager.
     */
    private static boolean isDialogShowing(DialogFragment aDialog) {
        return aDialog != null && (aDialog == null || aDialog.isAdded());
    }

    /**
     * The whole call row is one click target, and its background gives pressed-state feedback.
     */
    private void initCallRow() {
        LinearLayout callRow = (LinearLayout) findViewById(R.id.mainui_call_horizontal_linearlayout);
        callRow.setOnClickListener(new PrivacyCallClickListener(this));
        callRow.setBackgroundResource(R.drawable.mainui_call_row_statelist);
    }

    /**
     * Sends message 1 instead of touching views, leaving the view update to onMessage.
     */
    @Override
    public void onContactsReloaded() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onCallLogsReloaded() {
    }

    @Override
    public void onCallDatasReloaded() {
    }

    @Override
    public void onContactCallLogsAnalyzed() {
    }
    @Override
    public void onReminderLogsReloaded() {
        // Sends message 2, which refreshes the missed-call label.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onSysContactCallDatasReloaded() {
    }

    @Override
    public void onSysCallLogsReloaded() {

    }

    /**
     * Runs on every focus change. While the privacy-call feature is unused and no contacts exist,
     * it shows the guide above the add icon; otherwise it saves "TRUE" so the guide never returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        String tipFalg = AppSettings.getInstance().getSetting(this, "HAVEUSEPRIVACYCALL");
        if (!tipFalg.equals("TRUE") && callCount == 0) {
            //first run
            int callPosition[] = new int[2];
            callAddIcon.getLocationInWindow(callPosition);
            guidFragment.setGuideVisible(true);
            // For example, screen height 1920, icon top 1700 and dpToPx returning 177 give 1920 −
            // 1700 − 88 = 132, since 177 / 2 truncates to 88.
            int paddingBottom = ScreenUtils.getScreenHeight(this) - callPosition[1] - DensityUtil.dpToPx
                    (this, 59.0F)/2;
            guidFragment.setPaddingBottom(paddingBottom);
            Logger.verbose(tag, "Position is X : " + callPosition[0] + " Y : " + callPosition[1] +
                    " paddingBottom : " + paddingBottom);
        } else {
            tipFalg = "TRUE";
            AppSettings.getInstance().saveSetting(this, "HAVEUSEPRIVACYCALL", tipFalg);
        }

    }

    /**
     * Banner card actions arrive here and are ignored.
     */
    @Override
    public void onClick(String action) {
    }

    @Override
    public void onBrainDataChanged() {
        // Sends message 3, which reloads the banner cards and title clickability.
        handler.sendEmptyMessage(3);
    }

    /**
     * Expands the add-contact menu and shows the dim overlay behind it; onClick hides the overlay
     * again when the filter layer or the manual button is tapped.
     */
    @Override
    public void refresh() {
        if (fabMenu != null) {
            fabMenu.expand();
        }
        contactsLayout.setVisibility(View.VISIBLE);
    }
}
