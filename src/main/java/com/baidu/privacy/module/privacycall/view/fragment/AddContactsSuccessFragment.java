/*
 * Shows the confirmation overlay that appears after contacts are added, with an arrow and a hint
 * bubble lined up under one text view. Views are looked up in onCreateView, and onStart adds a
 * pre-draw listener. On the first frame, once layout has run, that listener calls positionArrow,
 * because window positions and widths are only known then. A click anywhere on the overlay sends
 * message 256 to the activity's handler.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseDialogFragment2;
import com.baidu.privacy.common.customview.RotateImageView;
import com.baidu.privacy.common.customview.RotateTextView;
import com.baidu.privacy.common.thrview.swipelistview.ScreenUtils;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.privacycall.view.activity.PrivacyCallMainActivity;
import com.baidu.privacy.util.DensityUtil;
import com.baidu.privacy.util.Logger;

import java.lang.reflect.Field;

public class AddContactsSuccessFragment extends BaseDialogFragment2 implements View.OnClickListener {

  public static final String TAG = AddContactsSuccessFragment.class.getSimpleName();
  private View rootView = null;
  private ImageView pointImage;
  private int initialLeft = -1;
  private int initialTop = -1;
  private long createdAt = System.currentTimeMillis();
  private RotateImageView arrowView = null;
  private RotateTextView hintView = null;
  private TextView text3View = null;
  private TextView text4View = null;
  /**
   * Package-private so that SuccessPreDrawListener can read and set it; once true, positionArrow
   * is not run again on later frames.
   */
  boolean layoutDone = false;

  private com.baidu.privacy.util.WeakHandler uiHandler = null;

  @Override public void onStart() {
    super.onStart();
    // Each onStart adds another listener, but they all check the same layoutDone flag, so the
    // positioning runs only once per fragment instance.
    rootView.getViewTreeObserver().addOnPreDrawListener(new SuccessPreDrawListener(this));
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    getArguments();
    // Borrows the handler owned by the hosting activity, so the cast fails if the host is any
    // other activity type.
    uiHandler = ((PrivacyCallMainActivity) getActivity()).getMessageHandler();
    rootView = inflater.inflate(R.layout.fragment_add_contacts_success, container, false);
    // The whole root view is the click target, so a tap anywhere on the overlay dismisses it
    // through onClick.
    rootView.setOnClickListener(this);
    arrowView = (RotateImageView) rootView.findViewById(R.id.acs_arrow);
    hintView = (RotateTextView) rootView.findViewById(R.id.acs_hint);
    text3View = (TextView) rootView.findViewById(R.id.acs_text3_1);
    text4View = (TextView) rootView.findViewById(R.id.acs_text4);
    pointImage = (ImageView) rootView.findViewById(R.id.acs_point);

    // Sets the arrow's rotation before the first layout, so it is already turned when drawn.
    arrowView.rotate(150, false);

    return rootView;
  }

  /**
   * Puts the arrow's left edge at text3View's window x with a 15dp top margin, then places the
   * hint so it is centred on that x. If centring would push the hint past the right edge, it is
   * pinned flush right instead. It needs real widths and positions, so call it only after layout.
   */
  final void positionArrow() {
    AppMain application = AppMain.getInstance();
    int text3Loc[] = new int[2];
    text3View.getLocationInWindow(text3Loc);

    FrameLayout.LayoutParams lp3 =
        (FrameLayout.LayoutParams) arrowView.getLayoutParams();
    int topMargin = DensityUtil.dpToPx(application, 15.0F);
    lp3.setMargins(text3Loc[0], topMargin, 0, 0);
    arrowView.setLayoutParams(lp3);
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hintView.getLayoutParams();
    int screenWidth = ScreenUtils.getScreenWidth(application);
    int hw = hintView.getWidth();
    // Example with a 1080px screen and a 200px hint: at x=500 the left margin is 400, so the hint
    // is centred; at x=1000, 1000+100 > 1080, so the margin becomes 880.
    if (text3Loc[0] + hw / 2 > screenWidth) {
      lp.setMargins(screenWidth - hw, 0, 0, 0);
    } else {
      lp.setMargins(text3Loc[0] - hw / 2, 0, 0, 0);
    }
    hintView.setLayoutParams(lp);

    Logger.verbose(TAG, " X : " + text3Loc[0] + " Y : " + text3Loc[1]);
  }

  @Override public void onClick(View v) {
    // The overlay keeps no state of its own about being dismissed; the activity handles message
    // 256.
    uiHandler.sendEmptyMessage(256);
  }

  /**
   * Clears the child fragment manager so a stale one is not reused after detaching.
   */
  @Override public void onDetach() {
    super.onDetach();
    try {
      // Looks up the platform Fragment's private field by name; if it is missing or cannot be
      // accessed, the exception is ignored and the detach goes on as normal.
      Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
      if (childFragmentManager != null) {
        childFragmentManager.setAccessible(true);
        childFragmentManager.set(this, null);
      }
    } catch (NoSuchFieldException e) {
    } catch (IllegalAccessException e) {
    }
  }
}
