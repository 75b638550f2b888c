/*
 * Runs a dialog for setting a digit code. The user types the code twice on a ten-key pad. A
 * matching pair is saved through PinCodeStore; a mismatch vibrates, shakes the hint and notifies
 * the callback. The entry state (firstInput, secondInput and stage) is read and changed directly
 * by this package's key touch, delete, forget and animation listeners. A row image shows how many
 * digits are typed, using a table chosen by codeLength. Every resume calls reset, which needs the
 * views from onCreateView.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseDialogFragment2;
import com.baidu.privacy.module.authenticate.digitcode.presenter.PinCodeStore;
import com.baidu.privacy.util.AnimationHelper;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.VibrationHelper;
import com.baidu.security.datareport.DataReporter;

public class SetDigitCodeFragment2 extends BaseDialogFragment2 {

  private static final String logTag = SetDigitCodeFragment.class.getSimpleName();

  /**
   * Receives the first entry together with lengthIndex once both entries match.
   */
  private PinCodeStore digitCodeStore = new PinCodeStore();

  /**
   * Must be set before an entry fills, since handleDigit and notifyMismatch call it directly; only
   * reset checks it for null.
   */
  private DigitCodeStateCallback callback;


  /**
   * Package-private so that ForgetCodeClickListener can set its text.
   */
  TextView hintText = null;
  private TextView hintText2 = null;

  /**
   * Digits per entry; only 4 and 6 have digit images and a lengthIndex value.
   */
  int codeLength = 6;
  String firstInput = "";
  String secondInput = "";
  /**
   * Either "FIRST" or "SECOND". handleDigit moves to SECOND once firstInput holds codeLength
   * digits, and reset moves back.
   */
  String stage = "FIRST";
  private View rootView = null;
  private TextView forgetButton;
  private TextView deleteButton;
  private ImageView inputLightView = null;

  public void setCodeType(int codeType) {
    this.codeType = codeType;
  }


  /**
   * Value stored with the code: 2 for length 4 and 3 for length 6, set by updateLengthIndex.
   */
  private int lengthIndex = 3;

  /**
   * Indexed by the number of filled digits, 0 to 6, so it holds seven images; fourDigitImages
   * holds five, for 0 to 4.
   */
  private int[] sixDigitImages = {
      R.drawable.lock_6_0,
      R.drawable.lock_6_1_m,
      R.drawable.lock_6_2_m,
      R.drawable.lock_6_3_m,
      R.drawable.lock_6_4_m,
      R.drawable.lock_6_5_m,
      R.drawable.lock_6_6_m
  };

  private int[] fourDigitImages = {
      R.drawable.lock_4_0,
      R.drawable.lock_4_1_m,
      R.drawable.lock_4_2_m,
      R.drawable.lock_4_3_m,
      R.drawable.lock_4_4_m
  };

  //设置类型
  private int codeType = 1;

  /**
   * Stays false from the start of a shake until its reset has run; Fragment2AnimationListener and
   * Fragment2KeyTouchListener always switch these two flags together.
   */
  boolean animationIdle = true;
  boolean animationRunning = false;

  private Animation.AnimationListener animationListener = null;
  /**
   * Assigned from AnimationHelper on each mismatch and null before the first one.
   */
  Animation shakeAnimation = null;

  /**
   * Set on ACTION_DOWN and cleared on ACTION_UP by Fragment2KeyTouchListener, so a digit is
   * entered only for a release that follows a press.
   */
  boolean keyPressed = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_set_digit_code2, container, false);

    hintText = (TextView) rootView.findViewById(R.id.Hint);
    hintText.setText(R.string.settingPatternCodeHintOne2);
    clearHintState();
    bindKeyListeners();

    forgetButton = (TextView) rootView.findViewById(R.id.ImageView_ForgetCode);
    deleteButton = (TextView) rootView.findViewById(R.id.ImageView_BackDelete);
    forgetButton.setOnClickListener(new ForgetCodeClickListener(this));
    deleteButton.setOnClickListener(new DeleteClickListener(this));

    // Runs after forgetButton is found, because setCodeLength calls reset, which changes that
    // button.
    initViews();
    // The listener exists before any key can be pressed, so it is in place when the first mismatch
    // starts the shake.
    createAnimationListener();
    return rootView;
  }

  private void createAnimationListener() {
    animationListener = new Fragment2AnimationListener(this);
  }

  private void initViews() {
    hintText = (TextView) rootView.findViewById(R.id.Hint);
    hintText2 = (TextView) rootView.findViewById(R.id.Hint2);
    inputLightView = (ImageView) rootView.findViewById(R.id.inputLight);

    // The saved entry mode is used directly as the digit count. A value of 0 or less makes
    // setCodeLength throw, and any other value besides 4 or 6 makes updateLengthIndex throw.
    int entryMode = AppSettings.getInstance().getEntryMode(getActivity());
    setCodeLength(entryMode);
    resetHints();

  }

  private void resetHints() {
    hintText.setText(R.string.settingPatternCodeHintOne2);
    hintText2.setText(R.string.settingPatternCodeHintTwo2);
    hintText2.setTextColor(getResources().getColor(R.color.digitcode_text_color2));
    showDigitImage(0);
  }

  /**
   * Shows the image for index filled digits from the table matching codeLength. An index below 0
   * or above codeLength leaves the image unchanged; for example, index 5 with length 4 does
   * nothing.
   */
  final void showDigitImage(int index) {
    if (index >= 0) {
      if (codeLength == 6) {
        if (index <= 6) {
          inputLightView.setImageResource(sixDigitImages[index]);
        }
      } else if (codeLength == 4) {
        if (index <= 4) {
          inputLightView.setImageResource(fourDigitImages[index]);
        }
      }

    }
  }


  /**
   * Each digit key starts dimmed at alpha 0.5 and gets a click listener and a touch listener. The
   * key's tag is the text that Fragment2KeyTouchListener passes to handleDigit.
   */
  private void bindKeyListeners() {
    final int[] digitIds = new int[] {
        R.id.ImageView_Zer, R.id.ImageView_One, R.id.ImageView_Two, R.id.ImageView_Thr,
        R.id.ImageView_Fou, R.id.ImageView_Fiv, R.id.ImageView_Six, R.id.ImageView_Sev,
        R.id.ImageView_Eig, R.id.ImageView_Nin
    };

    new Fragment2KeyClickListener(this);

    for (int buttonId : digitIds) {
      ImageView button = (ImageView) rootView.findViewById(buttonId);
      button.setAlpha(0.5f);

      if (button != null) {
        button.setOnClickListener(new Fragment2CancelClickListener(this));
        button.setOnTouchListener(new Fragment2KeyTouchListener(this));
      } else {
        assert false;
        Logger.error(logTag,
            "addOnClickListenerForButton(button count not found): id = " + buttonId);
      }
    }
  }

  /**
   * Appends one digit to the current stage's entry. When the first entry reaches codeLength, the
   * callback hears onFirstEntered and the stage becomes SECOND. When the second entry reaches
   * codeLength, equal entries are saved and confirmed. Unequal entries show a warning and start
   * the shake, and the shake's end resets both entries.
   */
  void handleDigit(String digit) {
        /*
         *设置密码，输入两次一致
         */
    if (this.stage.equals("FIRST")) {
      this.firstInput += digit;
      if (this.firstInput.length() == this.codeLength) {
        callback.onFirstEntered();
        this.stage = "SECOND";

        hintText.setText(R.string.settingPatternCodeHintThree2);
        hintText2.setText(R.string.settingPatternCodeHintFour2);

        // The forget button is shown only in the second stage, so the user can start over.
        forgetButton.setVisibility(View.VISIBLE);
        forgetButton.setEnabled(true);
      }
    } else if (this.stage.equals("SECOND")) {
      this.secondInput += digit;
      if (this.secondInput.length() == this.codeLength) {
        if (this.firstInput.equals(this.secondInput)) {
          digitCodeStore.save(lengthIndex, this.firstInput);//保存密码
          this.onPasswordConfirmed();
        }
        else {
            /*
            先进行界面处理，然后将显示等错误提示的和来自callback的回调进行分离
             */
          hintText2.setText(R.string.settingPatternCodediff);
          hintText2.setTextColor(getResources().getColor(R.color.warningcolor));
          VibrationHelper.getInstance().vibrate(getActivity());
          // The shake runs on hintText; animationListener's start and end callbacks drive
          // animationIdle and the later reset.
          shakeAnimation = AnimationHelper.getInstance().startAnimation(animationListener, hintText);
          notifyMismatch();
        }
      }
    }
  }

  private void clearHintState() {
  }

  public void notifyMismatch() {
    callback.onMismatch();
  }

  /**
   * After the confirm callback, reports a value that depends on codeLength; lengths other than 4
   * and 6 report nothing.
   */
  public void onPasswordConfirmed() {
    callback.onConfirmed();

    if (codeLength == 4) {
      DataReporter.getInstance().report(1030, new Object[]{1030014, 2});
      Logger.debug(logTag, "jdoe datereport 1030014 2");
    }else if (codeLength == 6) {
      DataReporter.getInstance().report(1030, new Object[]{1030014, 3});
      Logger.debug(logTag, "jdoe datereport 1030014 3");
    }
  }

  /**
   * Checks only the first character, so "7" and "7x" both pass while an empty tag fails.
   */
  boolean isDigitKey(String key) {
    // 只处理0-9
    return !key.isEmpty() && ('0' <= key.charAt(0) && key.charAt(0) <= '9');

  }

  /**
   * Rejects zero and negative lengths, then sets lengthIndex and resets the entry. For example, 5
   * is stored as codeLength, then updateLengthIndex throws before reset runs.
   */
  public void setCodeLength(int length) {
    if (length <= 0) {
      throw new IllegalStateException("the value of length must be more than zero.");
    }
    this.codeLength = length;
    this.updateLengthIndex(length);
    this.reset();
  }

  /**
   * Returns to a fresh first stage: both entries are emptied, the forget button is hidden and
   * disabled, the hints and colour are restored, and zero digits are shown. It touches views, so
   * it can only run after onCreateView.
   */
  final void reset() {
    secondInput = "";
    firstInput = "";
    stage = "FIRST";
    forgetButton.setVisibility(View.INVISIBLE);
    forgetButton.setEnabled(false);
    hintText.setText(R.string.settingPatternCodeHintOne2);
    hintText2.setText(R.string.settingPatternCodeHintTwo2);
    hintText2.setTextColor(getResources().getColor(R.color.digitcode_text_color2));
    showDigitImage(0);

    if (callback != null) {
      this.callback.onReset();
    }
  }
  /**
   * Maps codeLength to lengthIndex; the switch reads the field, which setCodeLength has already
   * set to the same length.
   */
  public void updateLengthIndex(int length) {
    switch (codeLength) {
      case 4:
        lengthIndex = 2;
        break;
      case 6:
        lengthIndex = 3;
        break;
      default:
        throw new IllegalArgumentException("digit code length must be four or six");
    }
  }

  public void setContentVisible(boolean visible) {
    // INVISIBLE hides the content but keeps its layout space.
    rootView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Removes the last digit of the current stage's entry and shows the smaller count; for example,
   * "123" becomes "12" and two digits light. An empty entry is left as it is.
   */
  final void deleteLastDigit() {
    if (stage.equals("FIRST")) {
      if (firstInput.length() > 0) {
        firstInput = firstInput.substring(0, firstInput.length() - 1);
        showDigitImage(firstInput.length());
      }
    } else if (stage.equals("SECOND")) {
      if (this.secondInput.length() > 0) {
        this.secondInput = this.secondInput.substring(0, this.secondInput.length() - 1);
        showDigitImage(this.secondInput.length());
      }
    }
  }


  public void setCallback(DigitCodeStateCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Every resume discards partial entries and returns to the first stage.
    reset();
  }
}
