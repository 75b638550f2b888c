/*
 * Lock-screen keypad that collects digits for the app named by packageName, checks a full-length
 * entry against PinCodeStore and reports the outcome to a DigitCodeResultCallback. Keys run
 * through onClick, processKeyEvent and appendDigit. Once the buffer reaches codeLength it is
 * verified at verifyMode, then showLockScreen or hideLockScreen runs and the buffer is emptied.
 * refreshHint and refreshDots redraw the hint line and the cover and dot images from inputBuffer,
 * codeLength, codeState and the attempt counters kept by AppSettings. A banner is driven through
 * messageHandler: a brain-data change posts message 3 to load cards, which posts message 4 to show
 * one card view.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.brain.BrainCardView;
import com.baidu.brain.card.ActionListener;
import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseDialogFragment2;
import com.baidu.privacy.component.activity.LockSelfActivity;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.authenticate.digitcode.presenter.PinCodeStore;
import com.baidu.privacy.module.authenticate.securityquestion.View.InputSecurityQuestion;
import com.baidu.privacy.module.brain.BrainCardHelper;
import com.baidu.privacy.module.brain.BrainDataChangeListener;
import com.baidu.privacy.module.brain.BrainDataManager;
import com.baidu.privacy.util.AnimationHelper;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.VibrationHelper;
import com.baidu.privacy.util.WeakHandler;
import com.baidu.security.datareport.DataReporter;

import java.util.ArrayList;
import java.util.List;

public class DigitCodeFragment extends BaseDialogFragment2 implements
        View.OnClickListener, ActionListener, MessageListener, BrainDataChangeListener {
    /**
     * View tags that processKeyEvent compares against to tell the delete and forget-code keys
     * apart from digit keys.
     */
    private final String DELETE_TAG = "BackDelete";
   
    private final String FORGET_CODE_TAG = "ForgetCode";
    private DigitCodeResultCallback listener;
    private View rootView = null;
    private TextView hintText = null;
    private TextView hintText2 = null;
    /**
     * findViews replaces this with the entry mode from AppSettings; only 4 or 6 get past
     * updateLengthLevel.
     */
    private int codeLength = 6; // default 6 bits code
    /**
     * Digits typed so far. appendDigit empties it as soon as its length equals codeLength, so its
     * length normally stays in 0..codeLength and can index the picture arrays.
     */
    String inputBuffer = "";
    private final PinCodeStore codeVerifier = new PinCodeStore();
    /**
     * Level handed to codeVerifier.verify: updateLengthLevel sets 2 for four-digit codes and 3 for
     * six.
     */
    private int verifyMode = 3; // 设置密码的位数
    private String lastCode = "";
    /**
     * A name outside the app's own prefix hides the forget-code key and selects the unmarked dot
     * images; null is treated like the app's own package.
     */
    public String packageName = "";
    private LinearLayout bannerLayout;
    private LinearLayout bannerContent;
    private LinearLayout oriLayout;

    /**
     * Redraws at once through updateLogoView, so it needs rootView from onCreateView; called
     * earlier, findViewById runs on null and throws NullPointerException.
     */
    public void setPackageName(String newName) {
        packageName = newName;
        updateLogoView();
    }
    private Animation.AnimationListener animationListener = null;// 动画监听器
    Animation animation = null;// 动画
    boolean firstInput = true;
    /**
     * showLockScreen sets this after a wrong entry; the next digit key or a correct entry clears
     * it.
     */
    boolean inputEnabled = false;
    private ImageView inputLight = null;
    private ImageView bannerLight = null;
   
    /**
     * The picture arrays are indexed by the number of typed digits, so each has codeLength + 1
     * entries: index 0 for an empty entry up to 6 (or 4) for a full one.
     */
    private int[] lockPictures6 = {R.drawable.pic_lock1, R.drawable.pic_lock2,
        R.drawable.pic_lock3, R.drawable.pic_lock4, R.drawable.pic_lock5,
        R.drawable.pic_lock6, R.drawable.pic_lock7 };
    private int[] lockPictures4 = {R.drawable.pic_4lock1, R.drawable.pic_4lock2,
        R.drawable.pic_4lock3, R.drawable.pic_4lock4, R.drawable.pic_4lock5 };
    private int[] dotPictures6 = {R.drawable.lock_6_0, R.drawable.lock_6_1,
        R.drawable.lock_6_2, R.drawable.lock_6_3, R.drawable.lock_6_4,
        R.drawable.lock_6_5, R.drawable.lock_6_6 };
    private int[] dotPictures4 = {R.drawable.lock_4_0, R.drawable.lock_4_1,
        R.drawable.lock_4_2, R.drawable.lock_4_3, R.drawable.lock_4_4 };
    /**
     * The marked dot variants are used only when codeState is ON4; index 0 is shared with the
     * unmarked arrays.
     */
    private int[] dotMarkedPicures6 = {R.drawable.lock_6_0, R.drawable.lock_6_1_m,
        R.drawable.lock_6_2_m, R.drawable.lock_6_3_m, R.drawable.lock_6_4_m,
        R.drawable.lock_6_5_m, R.drawable.lock_6_6_m };
    private int[] dotMarkedPicures4 = {R.drawable.lock_4_0, R.drawable.lock_4_1_m,
        R.drawable.lock_4_2_m, R.drawable.lock_4_3_m, R.drawable.lock_4_4_m };
    /**
     * The ten digit key ids in order 0 to 9, walked by bindDigitButtons and updateLogoView.
     */
    final int[] digitButtonIds = {R.id.ImageView_Zer, R.id.ImageView_One, R.id.ImageView_Two,
        R.id.ImageView_Thr, R.id.ImageView_Fou, R.id.ImageView_Fiv,
        R.id.ImageView_Six, R.id.ImageView_Sev, R.id.ImageView_Eig, R.id.ImageView_Nin };

    private final int OFF4 = 0;
    private final int ON4 = 1;
    /**
     * Starts at -1 and stays there until updateLogoView sets OFF4 or ON4; refreshDots picks the
     * marked dots only for ON4, so -1 draws unmarked ones.
     */
    int codeState = -1;
    private List pendingItems = new ArrayList<>();
    boolean flagDisabled = false;
    /**
     * Static, so the banner position carries over to later instances of this fragment; onMessage
     * wraps it with a modulo when the card list has become shorter.
     */
    private static int adIndex = 0;
    private List adList = null;

    /**
     * Carries the banner messages 3 and 4 that onMessage handles.
     */
    private WeakHandler messageHandler = new WeakHandler(this);

    /**
     * findViews runs first because setCodeLength and refreshHint write the views it finds.
     * updateLogoView runs last and sets codeState, so the dots drawn during findViews use the
     * unmarked images until the next refresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_digit_code, container, false);
        findViews();
        setupOptions();
        createAnimationListener();
        bindDigitButtons();
        updateLogoView();
        return rootView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Undone in onDestroy, so brain-data changes reach this fragment only between onCreate and
        // onDestroy.
        BrainDataManager.getInstance(getActivity()).addListener(this);
    }
   
    @Override
    public void onDestroy() {
        super.onDestroy();
        BrainDataManager.getInstance(getActivity()).unregisterListener(this);
    }

    /** New cards: reload the banner (message 3). */
    @Override
    public void onBrainDataChanged() {
        messageHandler.sendEmptyMessage(3);
    }
    /**
     * Sets the app icon for packageName. Then, by whether the name starts with the app's own
     * prefix, it shows or hides the forget-code key and picks codeState. A null name skips the
     * icon and takes the else branch. In that branch the forget-code key is made visible only when
     * a security question exists; otherwise its layout visibility is kept.
     */
    private void updateLogoView() {
        if(packageName!=null){
            ImageView appLogo = (ImageView) rootView.findViewById(R.id.appLogo);
            appLogo.setImageDrawable(AppSettings.getInstance().getAppIcon(getActivity(), packageName));
        }
        if (packageName != null && !packageName.startsWith("com.baidu.privacy")) {
            final TextView button = (TextView) rootView.findViewById(R.id.ImageView_ForgetCode);
            button.setVisibility(View.INVISIBLE);
            codeState = OFF4;
            for (int i : digitButtonIds) {
                final ImageView imageView = (ImageView) rootView.findViewById(i);
            }
        } else {
            // 密保保护应用解锁：判断是否开启忘记密码
            if(AppMain.getComponents().authenticator.hasSecurityQuestion()){
                final TextView button = (TextView) rootView.findViewById(R.id.ImageView_ForgetCode);
                button.setVisibility(View.VISIBLE);
            }
            codeState = ON4;
            for (int i : digitButtonIds) {
                final ImageView imageView = (ImageView) rootView.findViewById(i);

            }
        }

    }

    /**
     * Each digit key gets its own click and touch listener objects holding this fragment. The
     * forget-code and delete keys use this fragment's onClick, which is how processKeyEvent sees
     * their tags.
     */
    private void bindDigitButtons() {
        for (int id : digitButtonIds) {
            final ImageView button = (ImageView) rootView.findViewById(id);
            button.setAlpha(0.5f);// 设置按钮按过之前的透明度
            button.setOnClickListener(new DigitCodeFragmentClickListener(this));
            button.setOnTouchListener(new DigitCodeFragmentTouchListener(this));
        }

        // set forgetCode and backDelete button listener
        TextView fbutton = (TextView) rootView.findViewById(R.id.ImageView_ForgetCode);
        TextView dbutton = (TextView) rootView.findViewById(R.id.ImageView_BackDelete);
        fbutton.setOnClickListener(this);
        dbutton.setOnClickListener(this);
    }

    private void createAnimationListener() {

        // Must exist before the first wrong entry, since showLockScreen passes it to
        // startAnimation.
        animationListener = new DigitCodeFragmentAnimationListener(this);// 动画的监听事件
    }

    private void setupOptions() {

    }
    private void findViews() {
        hintText = (TextView) rootView.findViewById(R.id.Hint);
        hintText2 = (TextView) rootView.findViewById(R.id.Hint2);
        inputLight = (ImageView) rootView.findViewById(R.id.inputLight);
        bannerLight = (ImageView) rootView.findViewById(R.id.dc_banner_light);
        bannerLayout = (LinearLayout) rootView.findViewById(R.id.dc_banner_ll);
        bannerContent = (LinearLayout) rootView.findViewById(R.id.dc_banner_content);
        oriLayout = (LinearLayout) rootView.findViewById(R.id.dc_ori_ll);

        // The text and image views must already be found here, because setCodeLength calls
        // refreshHint, which writes hintText2, bannerLight and inputLight. setCodeLength throws unless
        // the entry mode is 4 or 6.
        final int length = AppSettings.getInstance().getEntryMode(getActivity());
        this.setCodeLength(length);
        refreshHint();
    }

    /**
     * Handles a wrong code: vibrates, shakes the hint and shows the remaining attempts
     * or the lock screen.
     */
    public void showLockScreen() {
        // Vibration and the hint shake come before the counter update, so they happen on every
        // wrong entry, including the one that reaches the limit.
        VibrationHelper.getInstance().vibrate(getActivity());
        animation = AnimationHelper.getInstance().startAnimation(animationListener, hintText);
        // The error is recorded before the limit check, so the entry that reaches the limit goes
        // straight to LockSelfActivity, with no remaining-attempts text shown.
        AppSettings.getInstance().recordErrorCount(getActivity());
        if (AppSettings.getInstance().isErrorCountExceeded(getActivity())) {

            hintText.setText(R.string.AppLockLockSelfHint);// 错误次数超限时显示锁定
            hintText2.setText(" ");

            final Class<?> target = LockSelfActivity.class;
            // packageName travels as the extra so the lock-self screen knows which app was being
            // opened.
            openActivityWithExtra(target, getActivity().getClass(), packageName);// 跳转锁定Activity

        } else {
            final long errorTimes = AppSettings.getInstance().getRemainingAttempts(getActivity());// 得到剩余的错误次数。
            hintText.setText(R.string.AppLockInputErrorHint);
            // Example: 5 attempts left gives the pre text, then 5, then the last text; no dialog
            // changes, since the count is below 3 only later.
            hintText2.setText(getString(R.string.AppLockInputErrorHintPre) + errorTimes
                + getString(R.string.AppLockInputErrorHintLast));
            // 剩余3次时弹窗提醒，少于3次时清除失效的弹窗
            if (errorTimes == 3) {
                showDialog("PATTERNCODEINPUTERRORDIALOG");
            } else if (errorTimes < 3) {
                Logger.verbose(tag, "Doing clean the dialog that lose efficacy");

                if (currentDialog != null) {
                    currentDialog.dismiss();
                    currentDialog = null;
                }
            }
        }
        // Set on both branches, so the next digit key after any wrong entry goes through the
        // inputEnabled block in processKeyEvent.
        inputEnabled = true;
        // Runs on every wrong entry, including the one that opens LockSelfActivity; with no
        // listener set, this throws NullPointerException.
        listener.onCancel();
    }

    /**
     * Correct entry: the AppSettings calls all finish before listener.onConfirm runs, and
     * inputEnabled is cleared so the next key does not take the after-error path.
     */
    public void hideLockScreen() {
        AppSettings.getInstance().resetSqErrors(getActivity());// 密码输入正确时候进行数值的清空
        AppSettings.getInstance().resetErrorCount(getActivity());
        AppSettings.getInstance().completeSetup(getActivity());
        inputEnabled = false;
        listener.onConfirm();
    }
    @Override
    public void onClick(View v) {
        // refreshDots runs after the key is handled, so the dots follow a delete or an append;
        // after a full entry the buffer is already empty, so zero dots show.
        processKeyEvent(v);// 通过这里获取输入得值
        refreshDots(inputBuffer.length());// 捕获输入得个数，确定点暗得个数。
    }

    /**
     * Sorts a key by its view tag: the delete tag, the forget-code tag (which reports event
     * 1030009 and opens InputSecurityQuestion), or a tag starting with 0 to 9, which is appended.
     * getTag must not return null, since toString is called on it. Tags that match none of these
     * are ignored.
     */
    void processKeyEvent(View v){
        final String tag = v.getTag().toString();
        if (tag.equals(DELETE_TAG)) {
            deleteLastDigit();

        } else if (tag.equals(FORGET_CODE_TAG)) {
            
            DataReporter.getInstance().report(1030,
                    new Object[] { 1030009, 1 });
            openActivity(InputSecurityQuestion.class, getActivity().getClass());// 进行安全问题的跳转。

        } else {
            if (isDigitKey(tag)) {
                if (inputEnabled) {
                    if (!firstInput) {
                        firstInput = true;// 用于标识第一次输入，只影响是否清除之前的语句。
                        if (animation != null && animation.hasStarted()) {
                            animation.cancel();
                        }
                        clearInput();
                    }
                    // Cleared by the first digit after a wrong entry, so this block runs at most
                    // once per error.
                    inputEnabled = false;
                }

                appendDigit(tag);// 进行密码的捕获。

            }
        }

    }

    /**
     * Appends one digit. When the buffer reaches codeLength, it verifies at verifyMode and then
     * empties the buffer whatever the result. Example: codeLength 4 and buffer "123" plus "4"
     * gives "1234", so verify(2, "1234") runs and the buffer resets to "", and the next key starts
     * a new entry.
     */
    private void appendDigit(String digit) {
        inputBuffer = inputBuffer + digit;
        if (inputBuffer.length() == codeLength) {
            if (codeVerifier.verify(verifyMode, inputBuffer)) {
                hideLockScreen();
            } else {
                showLockScreen();

            }
            clearInput();

        }

    }

    /**
     * refreshHint also calls refreshDots with the new length 0, so clearing always resets the
     * dots.
     */
    final void clearInput() {
        inputBuffer = "";
        refreshHint();
    }

    /**
     * Chooses the second hint line in three steps, each overriding the one before: base text by
     * package prefix, remaining-attempts text when fewer than 10 remain, and a blank when none
     * remain. Example: 7 remaining shows pre + 7 + last; 0 remaining ends blank; 10 or more keeps
     * the base text.
     */
    private void refreshHint() {
        if (packageName != null && !packageName.startsWith("com.baidu.privacy")) {
            hintText2.setText(R.string.AppLockHintTwo2);
        }else{
            hintText2.setText(R.string.AppLockHintTwo);
        }

        final long errorTimes = AppSettings.getInstance().getRemainingAttempts(getActivity());
        if (errorTimes < 10) {
            hintText2.setText(getString(R.string.AppLockInputErrorHintPre) + errorTimes
                    + getString(R.string.AppLockInputErrorHintLast));
        }
        // 锁定时隐藏刷新tv
        if (errorTimes == 0) {
            hintText2.setText(" ");
        }
        // Dots are redrawn from the current buffer, so calling refreshHint mid-entry keeps the
        // typed count.
        refreshDots(inputBuffer.length());
    }

    private boolean isDigitKey(String tag) {
        // Empty tags are rejected before charAt; only the first character is tested.
        return !tag.isEmpty() && tag.charAt(0) >= '0' && tag.charAt(0) <= '9';
    }

    /**
     * An empty buffer is left as it is. The dots are redrawn by onClick, not here.
     */
    private void deleteLastDigit() {
        if (inputBuffer.length() > 0) {
            if (inputBuffer.length() > 0) {
                inputBuffer = inputBuffer.substring(0, inputBuffer.length() - 1);
            }
        }
    }
    /**
     * A length of zero or less throws IllegalStateException before codeLength changes. Any other
     * length except 4 and 6 throws IllegalArgumentException from updateLengthLevel after
     * codeLength has already been stored.
     */
    public void setCodeLength(int length) {
        if (length <= 0) {
            throw new IllegalStateException("the value of length must be more than zero.");
        }

        codeLength = length;
        updateLengthLevel(length);
        refreshHint();

    }
    /**
     * Switches on the field codeLength, not on its argument, so it has to run after codeLength is
     * assigned; 4 maps to 2 and 6 maps to 3.
     */
    public void updateLengthLevel(int length) {
        switch (codeLength) {
        case 4:
            verifyMode = 2;
            break;
        case 6:
            verifyMode = 3;
            break;
        default:
            throw new IllegalArgumentException("digit code length must be four or six");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHint();
        // When isUnlocked returns false, the lock-self text replaces the hints and the lock-self
        // screen starts with packageName; markStopped(false) runs in both cases.
        if (!AppSettings.getInstance().isUnlocked(getActivity())) {
            hintText.setText(R.string.AppLockLockSelfHint);
            hintText2.setText(" ");
            // 锁定时跳转出错页面
            AppSettings.getInstance().startLockSelfWithExtra(getActivity(),packageName);
        } else {
            hintText.setText(R.string.AppLockHintOne);// 显示普通提示语

        }
        AppSettings.getInstance().markStopped(false);

    }

    /**
     * Indexes the cover and dot arrays with the typed count. A negative count, a count above
     * codeLength, or a length other than 4 or 6 leaves the images unchanged. Example: codeLength
     * 6, 2 digits and codeState ON4 show lockPictures6[2] and dotMarkedPicures6[2].
     */
    void refreshDots(int currentLength) {
        if (currentLength >= 0) {
            if (codeLength == 6) {
                if (currentLength <= 6) {
                    // set cover
                    bannerLight.setImageResource(lockPictures6[currentLength]);
                    // set dots
                    inputLight.setImageResource(codeState == ON4 ? dotMarkedPicures6[currentLength]
                            : dotPictures6[currentLength]);

                }
            } else if (codeLength == 4) {
                if (currentLength <= 4) {
                    // set cover
                    bannerLight.setImageResource(lockPictures4[currentLength]);
                    // set dots
                    inputLight.setImageResource(codeState == ON4 ? dotMarkedPicures4[currentLength]
                            : dotPictures4[currentLength]);
                }
            }
        }
    }

    // 待命或者是诱导界面设置为不可见
    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(String text) {

    }

    /**
     * Message 3 fetches getCards("1") and posts message 4 only for a non-empty list. Message 4
     * shows the card at adIndex in bannerContent and hides oriLayout; if createView returns null
     * it shows oriLayout instead. adIndex advances either way. Example: 3 cards and adIndex 4
     * gives 4 % 3 = 1, shows card 1, and adIndex becomes 2.
     */
    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
        case 3:
            adList = BrainDataManager.getInstance(getActivity()).getCards("1");
            if (adList != null && !adList.isEmpty()) {
                messageHandler.sendEmptyMessage(4);
            }
            break;
        case 4:
            if (adList != null && !adList.isEmpty()) {
                if (adIndex >= adList.size()) {
                    adIndex = adIndex % adList.size();
                }
                final BrainCardView brainCardView = (BrainCardView) adList.get(adIndex);
                final View view = BrainCardHelper.getInstance(getActivity()).createView(brainCardView, this);
                if (view != null) {
                    bannerLayout.setVisibility(View.VISIBLE);
                    bannerContent.removeAllViews();
                    bannerContent.addView(view);
                    oriLayout.setVisibility(View.GONE);
                } else{
                    bannerLayout.setVisibility(View.GONE);
                    oriLayout.setVisibility(View.VISIBLE);
                }
                adIndex++;
            } else {
                // An empty list hides the banner but leaves oriLayout's visibility as it was.
                bannerLayout.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * Needed before the first full entry, since showLockScreen and hideLockScreen both call the
     * listener.
     */
    public void setListener(DigitCodeResultCallback listener) {
        this.listener = listener;
    }
}
