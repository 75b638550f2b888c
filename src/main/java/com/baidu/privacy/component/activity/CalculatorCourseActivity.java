/*
 * Runs a guided tutorial as a state machine in the state field: 0 jumps to 1, which shows the
 * desktop layout with the logo scaled, an arrow sliding in and two highlights breathing in turn. A
 * logo click moves to 2, which shows the calculator layout and breathes the button-three highlight
 * once before the tips text plays. An equals click moves to 3, which shows the foreground layout
 * with an arrow, a scale and two breathing highlights. A second equals click sets result 1,
 * finishes and parks in 4. dispatchState does the work for the current state and runs again on
 * every onPostResume, and each AnimatorSet is kept in its view's tag so it can be cancelled or
 * released later.
 */
package com.baidu.privacy.component.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.f.DisplayUtils;

/**
 * The calculator course
 */
public class CalculatorCourseActivity extends BaseActivity {

    // The view bind to layout
    private TextView tipsOne;
    private TextView tipsTwo;
    private TextView foregroundTipsOne;
    private TextView foregroundTipsTwo;

    private FrameLayout logoTitleLayout;
    private ImageView arrowImage, logoAnimation1, logoAnimation2;
    private ImageView leftSymbol, rightSymbol;
    private ImageView foregroundLeftSymbol, foregroundRightSymbol;
    private ImageView foregroundArrow, foregroundEqu;

    private ImageView buttonThree, threeAnimation1, threeAnimation2;
    private ImageView buttonSeven, sevenAnimation1;
    ImageView sevenAnimation2;
    private ImageView buttonFive, fiveAnimation1;
    ImageView fiveAnimation2;
    private ImageView buttonOne, oneAnimation1;
    ImageView oneAnimation2;
    private ImageView buttonEqu, animation1, animation2;
    private ImageView foregroundEquAnimation1, foregroundEquAnimation2;

    TextView expression;

    // The Animation
    private Animation textShowAnimation = null;
    private Animation spareAnimation1 = null;
    private Animation spareAnimation2 = null;
    private Animation spareAnimation3 = null;
    /**
     * Holds the same textShowAnimation that initTextAnimations attaches to the desktop tips and
     * symbols; dispatchState starts it in state 1.
     */
    private AnimationSet textShowSet = new AnimationSet(false);

    // for animation of breathe
    private AnimatorSet breatheSet = new AnimatorSet();

    // for animation of scale
    private AnimatorSet scaleSet = new AnimatorSet();

    // The animation set for course finish
    private AnimationSet foregroundTextShowSet = new AnimationSet(false);

    /**
     * Tutorial step: 0 initial, 1 desktop, 2 calculator, 3 foreground, 4 finished; dispatchState
     * throws on any other value.
     */
    int state = 0;
    private LinearLayout desktopLayout = null;
    private LinearLayout foregroundLayout = null;
    private LinearLayout calculatorLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator_course);
        // Views must be bound before initTextAnimations attaches animations to them; the first
        // dispatchState runs later, from onPostResume.
        bindViews();
        initTextAnimations();
    }

    private void bindViews() {

        desktopLayout = (LinearLayout) findViewById(R.id.desktop_ll);
        tipsOne = (TextView) findViewById(R.id.tips_one);
        tipsTwo = (TextView) findViewById(R.id.tips_two);
        arrowImage = (ImageView) findViewById(R.id.arrow_im);
        logoTitleLayout = (FrameLayout) findViewById(R.id.logo_title_fl);
        logoAnimation1 = (ImageView) findViewById(R.id.logo_animation1);
        logoAnimation2 = (ImageView) findViewById(R.id.logo_animation2);
        leftSymbol = (ImageView)findViewById(R.id.left_symbol);
        rightSymbol = (ImageView) findViewById(R.id.right_symbol);
        // Tapping the logo area sets state 2 from whatever state is current; nothing else in this
        // class sets 2.
        logoTitleLayout.setOnClickListener(new LogoClickListener());

        foregroundLayout = (LinearLayout)findViewById(R.id.foreground_ll);

        calculatorLayout = (LinearLayout)findViewById(R.id.calculator_ll);
        buttonThree = (ImageView)findViewById(R.id.buttonThr);
        threeAnimation1 = (ImageView)findViewById(R.id.three_animation1);
        threeAnimation2 = (ImageView)findViewById(R.id.three_animation2);

        buttonFive = (ImageView)findViewById(R.id.buttonFiv);
        fiveAnimation1 = (ImageView)findViewById(R.id.five_animation1);
        fiveAnimation2 = (ImageView)findViewById(R.id.five_animation2);

        buttonSeven = (ImageView)findViewById(R.id.buttonSev);
        sevenAnimation1 = (ImageView)findViewById(R.id.seven_animation1);
        sevenAnimation2 = (ImageView)findViewById(R.id.seven_animation2);

        buttonOne = (ImageView)findViewById(R.id.buttonOne);
        oneAnimation1 = (ImageView)findViewById(R.id.one_animation1);
        oneAnimation2 = (ImageView)findViewById(R.id.one_animation2);

        buttonEqu = (ImageView)findViewById(R.id.buttonEqu);
        animation1 = (ImageView)findViewById(R.id.animation1);
        animation2 = (ImageView)findViewById(R.id.animation2);
        expression = (TextView)findViewById(R.id.expression);

        foregroundTipsOne = (TextView)findViewById(R.id.foreground_tips_one);
        foregroundTipsTwo = (TextView)findViewById(R.id.foreground_tips_two);
        foregroundLeftSymbol = (ImageView)findViewById(R.id.foreground_left_symbol);
        foregroundRightSymbol = (ImageView)findViewById(R.id.foreground_right_symbol);
        foregroundArrow = (ImageView)findViewById(R.id.foreground_arrow);
        foregroundEqu = (ImageView)findViewById(R.id.foreground_equ);
        foregroundEquAnimation1 = (ImageView)findViewById(R.id.foreground_equ_animation1);
        foregroundEquAnimation2 = (ImageView)findViewById(R.id.foreground_equ_animation2);
    }

    /**
     * Init the animations for text
     */
    private void initTextAnimations() {
        textShowAnimation = AnimationUtils.
                loadAnimation(this, R.anim.animation_textshow_for_calculator_course);
        // One Animation instance is attached to the four desktop and four foreground text and
        // symbol views and added to both sets, so every one of them refers to the same object.
        leftSymbol.setAnimation(textShowAnimation);
        rightSymbol.setAnimation(textShowAnimation);
        tipsOne.setAnimation(textShowAnimation);
        tipsTwo.setAnimation(textShowAnimation);
        textShowSet.addAnimation(textShowAnimation);

        foregroundLeftSymbol.setAnimation(textShowAnimation);
        foregroundTipsOne.setAnimation(textShowAnimation);
        foregroundTipsTwo.setAnimation(textShowAnimation);
        foregroundRightSymbol.setAnimation(textShowAnimation);
        foregroundTextShowSet.addAnimation(textShowAnimation);

    }

    private void playTranslateAndFade(final View v, final float startX, final float endX,
                                      final float startY,
                                      final float endY, final float startAlpha,
                                      final float endAlpha, final int delayTime,
                                      final int duration, final boolean autoReverse) {
        // Moves v from (startX, startY) to (endX, endY) in translation while fading alpha from
        // startAlpha to endAlpha, all three together over duration ms after delayTime.
        AnimatorSet animSet = new AnimatorSet();
        Animator translationAnimX = ObjectAnimator.ofFloat(v,
                View.TRANSLATION_X, startX, endX).setDuration(duration);
        Animator translationAnimY = ObjectAnimator.ofFloat(v,
                View.TRANSLATION_Y, startY, endY).setDuration(duration);
        Animator alphaAnim = ObjectAnimator.
                ofFloat(v, View.ALPHA, startAlpha, endAlpha).setDuration(duration);

        animSet.playTogether(translationAnimX, translationAnimY, alphaAnim);
        animSet.setStartDelay(delayTime);
        animSet.start();
        v.setTag(animSet);
    }

    /**
     * Start scale animation on button view
     *
     * @param v         The View should be animated.
     * @param delayTime The delay time before playing.
     */
    private void playScaleAnimation(final View v, final int delayTime) {
        // State 3 scales the view with the single foreground animator; every other state plays the
        // grow animator followed by the second scale animator on the same view.
        if(state != 3) {
            AnimatorSet scaleSet = new AnimatorSet();
            Animator goLargeAnim = AnimatorInflater.loadAnimator(this,
                    R.animator.animation_scale_for_calculator_course);
            goLargeAnim.setTarget(v);

            Animator verticalInvertAnim = AnimatorInflater.loadAnimator(this,
                    R.animator.animation_scale_for_calculator_course_two);
            verticalInvertAnim.setTarget(v);

            scaleSet.playSequentially(goLargeAnim, verticalInvertAnim);
            scaleSet.setStartDelay(delayTime);

            v.setTag(scaleSet);
            scaleSet.start();
        } else {
            AnimatorSet scaleSetTwo = new AnimatorSet();
            Animator goLargeAnimTwo = AnimatorInflater.loadAnimator(this,
                    R.animator.animation_scale_foreground_calculator_course);
            goLargeAnimTwo.setTarget(v);
            scaleSetTwo.playSequentially(goLargeAnimTwo);
            scaleSetTwo.setStartDelay(delayTime);

            v.setTag(scaleSetTwo);

            scaleSetTwo.start();
        }
    }

    /**
     * Play breathe animation.
     *
     * @param v           The View should be animated.
     * @param delayTime   The delay time before playing.
     * @param autoReverse Not used here.
     * @param duration    The duration of the first animation.
     */
    final void playBreatheAnimation(final View v, final int delayTime,
                                    final boolean autoReverse, final int duration,
                                    final Animator.AnimatorListener animatorListener) {


        // Builds a new set on each call and leaves any set already in v's tag running; the
        // supplied listener gets this set's callbacks, which is how showNextTips chains the tips
        // text after the breath.
        AnimatorSet breatheSetTwo = new AnimatorSet();

        Animator alphaAnimation;
        // State 2 uses the second pair of breathe resources; all other states use the first pair,
        // and the same choice is made again for the expand animator below.
        if(state != 2) {
            alphaAnimation = AnimatorInflater.
                    loadAnimator(this, R.animator.animation_breathe_for_calculator_course);
        } else {
            alphaAnimation = AnimatorInflater.
                    loadAnimator(this, R.animator.animation_breathe_for_calculator_course2);
        }

        alphaAnimation.setDuration(duration);
        alphaAnimation.setTarget(v);

        Animator expandAnimation = null;
        if(state != 2) {
            expandAnimation = AnimatorInflater. loadAnimator(this,
                    R.animator.animation_breathe_for_calculator_course_two);
        } else {
            expandAnimation = AnimatorInflater. loadAnimator(this,
                    R.animator.animation_breathe_for_calculator_course_two2);
        }

        alphaAnimation.setDuration(duration);
        expandAnimation.setTarget(v);

        breatheSetTwo.playSequentially(alphaAnimation, expandAnimation);
        breatheSetTwo.setStartDelay(delayTime);
        // Unlike playBreatheAndRepeat, no restart listener is added, so this set plays once.
        breatheSetTwo.addListener(animatorListener);
        v.setTag(breatheSetTwo);
        breatheSetTwo.start();

    }

    /**
     * Play breathe animation.
     *
     * @param v           The View should be animated.
     * @param delayTime   The delay time before playing.
     * @param autoReverse If auto reverse
     * @param duration    The duration of the first animation.
     */
    private void playBreatheAndRepeat(final View v, final int delayTime,
                                      final boolean autoReverse, final int duration) {

        // The previous set must be cancelled first because its BreatheEndListener would otherwise
        // keep restarting it beside the new one when state 1 or 3 is dispatched again on resume.
        cancelTagAnimator(v);
        AnimatorSet breatheSetTwo = new AnimatorSet();

        Animator alphaAnimation = null;
        if(state != 2) {
            alphaAnimation = AnimatorInflater. loadAnimator(this,
                    R.animator.animation_breathe_for_calculator_course);
        } else {
            alphaAnimation = AnimatorInflater. loadAnimator(this,
                    R.animator.animation_breathe_for_calculator_course2);
        }
        alphaAnimation.setDuration(duration);
        alphaAnimation.setTarget(v);

        Animator expandAnimation = null;
        if(state != 2) {
            expandAnimation = AnimatorInflater. loadAnimator(this,
                    R.animator.animation_breathe_for_calculator_course_two);
        } else {
            expandAnimation = AnimatorInflater. loadAnimator(this,
                    R.animator.animation_breathe_for_calculator_course_two2);
        }
        alphaAnimation.setDuration(duration);
        expandAnimation.setTarget(v);

        breatheSetTwo.playSequentially(alphaAnimation, expandAnimation);
        breatheSetTwo.setStartDelay(delayTime);
        // Looping comes from this listener restarting the same set on end, not from any repeat
        // setting on the animators.
        breatheSetTwo.addListener(new BreatheEndListener(autoReverse, breatheSetTwo));
        v.setTag(breatheSetTwo);
        breatheSetTwo.start();
    }

    /**
     * Cancels the animator held in the view's tag, if any
     */
    private void cancelTagAnimator(View v) {
        Object tag = v.getTag();
        if (tag instanceof Animator) {
            ((Animator) tag).cancel();
        }
    }

    /**
     * Restarts the breathe animation when it ends, if auto reverse is set
     */
    private class BreatheEndListener implements Animator.AnimatorListener {

        /**
         * Cleared on cancel so a cancelled set is not restarted.
         */
        private boolean autoReverse = false;
        private AnimatorSet set = null;

        BreatheEndListener(final boolean autoReverse, final AnimatorSet currentSet) {
            this.autoReverse = autoReverse;
            this.set = currentSet;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if(autoReverse) {
                // Restarting with zero delay means the initial delay, such as 750 ms for the
                // second logo highlight, is applied only on the first run and not added again on
                // every cycle.
                set.setStartDelay(0);
                set.start();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Animator.cancel calls onAnimationCancel before onAnimationEnd, so clearing the flag
            // here stops the restart that onAnimationEnd would do.
            autoReverse = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

    }

    /**
     * Shows the tips text when the breathe animation ends
     */
    private class TipsFadeListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Runs after the one-shot breath of the button-three highlight ends, whether it
            // finished or was cancelled, since cancel also calls onAnimationEnd.
            tipsOne.startAnimation(textShowAnimation);
            tipsTwo.startAnimation(textShowAnimation);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

    }

    /**
     * The logo click listener
     *
     */
    private class LogoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            state = 2;
            // Switches to the calculator layout at once; dispatchState for state 2 repeats that
            // and starts the button-three breath.
            changeDisplay(0);
            dispatchState();
        }
    }

    public void buttonEqu_OnClick(View view) {
        // Clicks in states 0, 1 and 4 are ignored; in state 3 result 1 is set before finish, and
        // state 4 makes any later resume or click do nothing.
        if(state == 3) {
            setResult(1);
            finish();
            state = 4;
        } else if(state == 2) {
            state = 3;
            dispatchState();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Dispatching on every resume rebuilds the current state's animations each time the
        // activity returns to the front; in state 2 that replays the breath and the tips text.
        dispatchState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing tags drops each view's reference to its finished set.
        tipsOne.setTag(null);
        tipsTwo.setTag(null);
        arrowImage.setTag(null);
        logoTitleLayout.setTag(null);
        // Only the four highlights started by playBreatheAndRepeat loop without end, so they are
        // cancelled before their tags are cleared; the cancel also stops their listeners from
        // restarting them.
        cancelTagAnimator(logoAnimation1);
        cancelTagAnimator(logoAnimation2);
        logoAnimation1.setTag(null);
        logoAnimation2.setTag(null);
        leftSymbol.setTag(null);
        rightSymbol.setTag(null);

        buttonThree.setTag(null);
        threeAnimation1.setTag(null);
        threeAnimation2.setTag(null);

        buttonFive.setTag(null);
        fiveAnimation1.setTag(null);
        fiveAnimation2.setTag(null);

        buttonSeven.setTag(null);
        sevenAnimation1.setTag(null);
        sevenAnimation2.setTag(null);

        buttonOne.setTag(null);
        oneAnimation1.setTag(null);
        oneAnimation2.setTag(null);

        buttonEqu.setTag(null);
        animation1.setTag(null);
        animation2.setTag(null);

        cancelTagAnimator(foregroundEquAnimation1);
        cancelTagAnimator(foregroundEquAnimation2);
        foregroundEquAnimation1.setTag(null);
        foregroundEquAnimation2.setTag(null);
    }

    /**
     * Dispatch jobs according to state
     */
    final void dispatchState() {

        switch (state) {
            case 0:
                // State 0 only moves on to 1 on the first dispatch, so the recursion goes exactly
                // one level deep.
                state = 1;
                dispatchState();
                break;
            case 1:

                changeDisplay(1);

                textShowSet.start();

                playScaleAnimation(logoTitleLayout, 0);

                // Arrow slides from its place to offsets of -4 on X and 4 on Y, both passed
                // through DisplayUtils.dpToPx, while fading in over 600 ms.
                playTranslateAndFade(
                        arrowImage,
                        0, DisplayUtils.dpToPx(this, -4),
                        0, DisplayUtils.dpToPx(this, 4),
                        0.0f, 1.0f,
                        0, 600, false);

                // The second highlight starts 750 ms later, one full alpha phase of the first, so
                // the two breathe out of step.
                playBreatheAndRepeat(logoAnimation1, 0, true, 750);
                playBreatheAndRepeat(logoAnimation2, 750, true, 750);

                break;
            case 2:

                // Re-selects the calculator layout so a resume in state 2 shows it even without a
                // new logo click.
                changeDisplay(0);

                showNextTips();

                break;


            case 3: {
                changeDisplay(2);

                foregroundTextShowSet.start();

                playScaleAnimation(foregroundEqu, 0);

                playTranslateAndFade(
                        foregroundArrow,
                        0, DisplayUtils.dpToPx(this, 4),
                        0, DisplayUtils.dpToPx(this, 4),
                        0.0f, 1.0f,
                        0, 600, false);

                // Delays of 500 and 1250 ms let the foreground arrow and scale begin first, then
                // start the two highlights 750 ms apart.
                playBreatheAndRepeat(foregroundEquAnimation1, 500, true, 750);
                playBreatheAndRepeat(foregroundEquAnimation2, 1250, true, 750);

                break;
            }
            // Finished: nothing runs, even if a resume arrives after finish.
            case 4:
                break;
            default:
                throw new IllegalArgumentException(tag + " : doTask is in error, the currentState is " + state);
        }

    }

    /**
     * Breathe the highlight of button three once, then go on with the listener
     */
    private void showNextTips() {
        // Uses the play-once breathe so the highlight is not looped; with state 2 the second
        // breathe resources are chosen, and the 400 ms duration is set on the alpha phase.
        playBreatheAnimation(threeAnimation2, 0, false,
                400, new TipsFadeListener());
    }

    /**
     * Shows one of the three layouts and makes the other two INVISIBLE, so they keep their space;
     * mode 0 is calculator, 1 desktop, 2 foreground. The parameter is a display mode and shadows
     * the state field; values outside 0 to 2 throw.
     */
    private void changeDisplay(int state) {
        switch (state) {
            case 0 :
                desktopLayout.setVisibility(View.INVISIBLE);
                calculatorLayout.setVisibility(View.VISIBLE);
                foregroundLayout.setVisibility(View.INVISIBLE);
                break;
            case 1:
                desktopLayout.setVisibility(View.VISIBLE);
                calculatorLayout.setVisibility(View.INVISIBLE);
                foregroundLayout.setVisibility(View.INVISIBLE);
                break;
            case 2:
                desktopLayout.setVisibility(View.INVISIBLE);
                calculatorLayout.setVisibility(View.INVISIBLE);
                foregroundLayout.setVisibility(View.VISIBLE);
                break;
            default:
                throw new IllegalArgumentException(tag + " changeDisplay is error. The display mode is " + state);

        }
    }

}
