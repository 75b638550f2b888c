/*
 * Plays a guided course that shows entering a code on the calculator and pressing equals. An int
 * state drives doTask. State 1 shows the desktop page with fading tips, a scaling logo, a sliding
 * arrow and two alternating breathe loops. Tapping the logo sets state 2, which shows the
 * calculator and chains four breathe animations on the 3, 7, 5 and 1 keys; their listeners fill
 * the expression step by step and the last one switches to state 3, the foreground page. In state
 * 3, equals returns result 1 and finishes. Each AnimatorSet started here is stored as its target
 * view's tag, and onDestroy clears the tags on the desktop and calculator views.
 */
package com.baidu.privacy.module.authenticate.blankdoor.View;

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
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.util.DensityUtil;

/**
 * This class is the implement of calculator course activity
 */
public class CalculatorCourseActivity extends BaseActivity {

    private TextView tipsOneText;
    private TextView tipsTwoText;
    private ImageView arrowImage;
    private FrameLayout logoTitleLayout;
    private ImageView logoAnimation1;
    private ImageView logoAnimation2;
    private ImageView leftSymbol;
    private ImageView rightSymbol;

    private TextView foregroundTipsOneText;
    private TextView foregroundTipsTwoText;

    private ImageView foregroundLeftSymbol;
    private ImageView foregroundRightSymbol;
    private ImageView foregroundArrow;
    private ImageView foregroundEqu;
    private ImageView foregroundEquAnimation1;
    private ImageView foregroundEquAnimation2;

    private ImageView buttonThreeImage;
    private ImageView threeAnimation1;
    private ImageView threeAnimation2;
    private ImageView buttonSevenImage;
    private ImageView sevenAnimation1;
    /**
     * Package-private so ExpressionStepOneListener can animate the 7 key.
     */
    ImageView sevenAnimation2;
    private ImageView buttonFiveImage;
    private ImageView fiveAnimation1;
    /**
     * Package-private so ExpressionStepTwoListener can animate the 5 key.
     */
    ImageView fiveAnimation2;
    private ImageView buttonOneImage;
    private ImageView oneAnimation1;
    /**
     * Package-private so ExpressionStepThreeListener can animate the 1 key.
     */
    ImageView oneAnimation2;
    private ImageView buttonEquImage;
    private ImageView animation1;
    private ImageView animation2;

    /**
     * Written by the step listeners as the demonstration types "3", "37", "375" and "3751".
     */
    TextView expressionText;
    private Animation textShowAnimation = null;
    private Animation scaleAnimation = null;
    private Animation breatheAnimation = null;
    private Animation fadeOutAnimation = null;
    /**
     * Groups the text-show animation so that one start call plays it on the desktop tip views.
     */
    private AnimationSet textShowSet = new AnimationSet(false);
    private AnimatorSet courseAnimators = new AnimatorSet();
    private AnimatorSet foregroundAnimators = new AnimatorSet();
    /**
     * Same role as textShowSet, for the foreground page tips.
     */
    private AnimationSet foregroundTextSet = new AnimationSet(false);

    /**
     * Course step: 0 start, 1 desktop, 2 calculator demonstration, 3 foreground explanation, 4
     * finished. It is set by StartCourseClickListener and ExpressionStepFourListener, and doTask
     * throws for any other value.
     */
    int state = 0;
    private LinearLayout desktopLayout = null;
    private LinearLayout foregroundLayout = null;
    private LinearLayout rootLayout = null;
    private LinearLayout foregroundRootLayout = null;
    private LinearLayout calculatorLayout = null;

    /**
     * on create
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator_course);
        // Views must be found first; initAnimations dereferences them.
        initViews();
        initAnimations();
    }

    /**
     * find all views
     */
    private void initViews() {
        desktopLayout = (LinearLayout)findViewById(R.id.desktop_ll);
        rootLayout = (LinearLayout)findViewById(R.id.root);
        tipsOneText = (TextView) findViewById(R.id.tips_one);
        tipsTwoText = (TextView) findViewById(R.id.tips_two);
        arrowImage = (ImageView) findViewById(R.id.arrow_im);
        logoTitleLayout = (FrameLayout)findViewById(R.id.logo_title_fl);
        logoAnimation1 = (ImageView) findViewById(R.id.logo_animation1);
        logoAnimation2 = (ImageView) findViewById(R.id.logo_animation2);
        leftSymbol = (ImageView)findViewById(R.id.left_symbol);
        rightSymbol = (ImageView)findViewById(R.id.right_symbol);
        logoTitleLayout.setOnClickListener(new StartCourseClickListener(this));

        foregroundLayout = (LinearLayout)findViewById(R.id.foreground_ll);
        foregroundRootLayout = (LinearLayout)findViewById(R.id.foreground_root);
        calculatorLayout = (LinearLayout)findViewById(R.id.calculator_ll);
        buttonThreeImage = (ImageView) findViewById(R.id.buttonThr);
        threeAnimation1 = (ImageView) findViewById(R.id.three_animation1);
        threeAnimation2 = (ImageView) findViewById(R.id.three_animation2);

        buttonFiveImage = (ImageView) findViewById(R.id.buttonFiv);
        fiveAnimation1 = (ImageView) findViewById(R.id.five_animation1);
        fiveAnimation2 = (ImageView) findViewById(R.id.five_animation2);

        buttonSevenImage = (ImageView) findViewById(R.id.buttonSev);
        sevenAnimation1 = (ImageView) findViewById(R.id.seven_animation1);
        sevenAnimation2 = (ImageView) findViewById(R.id.seven_animation2);

        buttonOneImage = (ImageView) findViewById(R.id.buttonOne);
        oneAnimation1 = (ImageView) findViewById(R.id.one_animation1);
        oneAnimation2 = (ImageView) findViewById(R.id.one_animation2);

        buttonEquImage = (ImageView) findViewById(R.id.buttonEqu);
        animation1 = (ImageView) findViewById(R.id.animation1);
        animation2 = (ImageView) findViewById(R.id.animation2);

        expressionText = (TextView)findViewById(R.id.expression);

        foregroundTipsOneText = (TextView)findViewById(R.id.foreground_tips_one);
        foregroundTipsTwoText = (TextView)findViewById(R.id.foreground_tips_two);
        foregroundLeftSymbol = (ImageView)findViewById(R.id.foreground_left_symbol);
        foregroundRightSymbol = (ImageView)findViewById(R.id.foreground_right_symbol);
        foregroundArrow = (ImageView)findViewById(R.id.foreground_arrow);
        foregroundEqu = (ImageView)findViewById(R.id.foreground_equ);
        foregroundEquAnimation1 = (ImageView)findViewById(R.id.foreground_equ_animation1);
        foregroundEquAnimation2 = (ImageView)findViewById(R.id.foreground_equ_animation2);
    }

    /**
     * load the text show animation and attach it to the tip views
     * of the desktop and the foreground
     */
    private void initAnimations() {
        // One Animation instance is shared by all eight tip views, desktop and foreground, and is
        // added to both sets.
        textShowAnimation = AnimationUtils.loadAnimation(this,
                R.anim.animation_textshow_for_calculator_course);
        leftSymbol.setAnimation(textShowAnimation);
        rightSymbol.setAnimation(textShowAnimation);
        tipsOneText.setAnimation(textShowAnimation);
        tipsTwoText.setAnimation(textShowAnimation);
        textShowSet.addAnimation(textShowAnimation);

        // Init animations of foreground,
        foregroundLeftSymbol.setAnimation(textShowAnimation);
        foregroundTipsOneText.setAnimation(textShowAnimation);
        foregroundTipsTwoText.setAnimation(textShowAnimation);
        foregroundRightSymbol.setAnimation(textShowAnimation);
        foregroundTextSet.addAnimation(textShowAnimation);
    }

    /**
     * This method is used to play move animation
     *
     * @param target the animation target view
     * @param startValueX start X值
     * @param endValueX end of X value
     * @param startValueY start Y值
     * @param endValueY end of Y value
     * @param startValue start alpha value
     * @param endValue end alpha value
     * @param delay delay
     * @param duration duration
     * @param repeatFlag repeat flag
     */
    private void animateTranslateAndAlpha(final View target, float startValueX, float endValueX,
                                          float startValueY, float endValueY, float startValue,
                                          float endValue, int delay, int duration,
                                          final boolean repeatFlag) {
        // Translation on both axes and the alpha change run together with the same duration, after
        // the given start delay.
        AnimatorSet alphaAnimator = new AnimatorSet();
        ObjectAnimator ox = ObjectAnimator.ofFloat(target, "translationX", startValueX, endValueX);
        ox.setDuration(duration);
        ObjectAnimator oy = ObjectAnimator.ofFloat(target, "translationY", startValueY, endValueY);
        oy.setDuration(duration);
        ObjectAnimator oa = ObjectAnimator.ofFloat(target, "alpha", startValue, endValue);
        oa.setDuration(duration);
        alphaAnimator.playTogether(ox, oy, oa);
        alphaAnimator.setStartDelay(delay);
        alphaAnimator.start();
        // Tagging keeps the running set reachable from its view until onDestroy clears the tag;
        // the scale and breathe methods do the same.
        target.setTag(alphaAnimator);
    }

    /**
     * This method is used to execute scale animation
     *
     * @param target the animation target view
     * @param delay delay
     */
    private void playScaleAnimation(View target, int delay) {
        // Outside state 3, two scale animators play in sequence, as on the desktop logo. In state
        // 3, one foreground scale animator plays, as on the equals image.
        if (state != 3) {
            AnimatorSet scaleAnimator = new AnimatorSet();
            Animator zoomAnimation = AnimatorInflater
                    .loadAnimator(this, R.animator.animation_scale_for_calculator_course);
            zoomAnimation.setTarget(target);

            Animator zoomAnimation2 = AnimatorInflater
                    .loadAnimator(this, R.animator.animation_scale_for_calculator_course_two);
            zoomAnimation2.setTarget(target);
            scaleAnimator.playSequentially(zoomAnimation, zoomAnimation2);
            scaleAnimator.setStartDelay(delay);
            target.setTag(scaleAnimator);
            scaleAnimator.start();
        } else {
            AnimatorSet scaleAnimator = new AnimatorSet();
            Animator zoomAnimation = AnimatorInflater
                    .loadAnimator(this, R.animator.animation_scale_foreground_calculator_course);
            zoomAnimation.setTarget(target);
            scaleAnimator.playSequentially(zoomAnimation);
            scaleAnimator.setStartDelay(delay);
            target.setTag(scaleAnimator);
            scaleAnimator.start();
        }
    }

    /**
     * Breathe animation
     *
     * @param target the view to be changed
     * @param delay the start delay of the animation
     * @param repeat not used by this variant
     * @param duration the duration of animation
     * @param listener handle the animation lifecycle
     */
    void playBreatheAnimation(final View target, int delay, final boolean repeat,
                              int duration, Animator.AnimatorListener listener) {
        AnimatorSet breatheAnimator = new AnimatorSet();
        Animator tra1;
        // In state 2, the calculator-key step, both halves use the "2" animator resources; every
        // other state uses the base ones.
        if (state != 2) {
            tra1 = AnimatorInflater
                    .loadAnimator(this, R.animator.animation_breathe_for_calculator_course);
        } else {
            tra1 = AnimatorInflater
                    .loadAnimator(this, R.animator.animation_breathe_for_calculator_course2);
        }
        // The duration argument overrides the resource duration for each half, so one full breathe
        // takes twice the duration; for example, 400 ms gives 800 ms.
        tra1.setDuration(duration);
        tra1.setTarget(target);

        Animator tra2;
        if (state != 2) {
            tra2 = AnimatorInflater
                    .loadAnimator(this, R.animator.animation_breathe_for_calculator_course_two);
        } else {
            tra2 = AnimatorInflater
                    .loadAnimator(this, R.animator.animation_breathe_for_calculator_course_two2);
        }
        tra2.setDuration(duration);
        tra2.setTarget(target);
        breatheAnimator.playSequentially(tra1, tra2);
        breatheAnimator.setStartDelay(delay);
        // The listener fires once, when the whole two-part sequence ends; this is how the
        // ExpressionStep listeners chain one key after the next.
        breatheAnimator.addListener(listener);
        target.setTag(breatheAnimator);
        breatheAnimator.start();
    }

    /**
     * Breathe animation
     *
     * @param target the view to be changed
     * @param delay the start delay of the animation
     * @param repeat determine if the animation should be repeated
     * @param duration the duration of animation
     */
    private void playBreatheAnimationLooped(final View target, int delay, final boolean repeat,
                                            int duration) {
        AnimatorSet breatheAnimator = new AnimatorSet();
        Animator tra1;
        if (state != 2) {
            tra1 = AnimatorInflater
                    .loadAnimator(this, R.animator.animation_breathe_for_calculator_course);
        } else {
            tra1 = AnimatorInflater
                    .loadAnimator(this, R.animator.animation_breathe_for_calculator_course2);
        }
        tra1.setDuration(duration);
        tra1.setTarget(target);

        Animator tra2;
        if (state != 2) {
            tra2 = AnimatorInflater
                    .loadAnimator(this, R.animator.animation_breathe_for_calculator_course_two);
        } else {
            tra2 = AnimatorInflater
                    .loadAnimator(this, R.animator.animation_breathe_for_calculator_course_two2);
        }
        tra2.setDuration(duration);
        tra2.setTarget(target);
        breatheAnimator.playSequentially(tra1, tra2);
        breatheAnimator.setStartDelay(delay);
        // On end, LoopAnimatorListener restarts this same set with zero delay when repeat is true,
        // so only the first run waits for the delay.
        breatheAnimator.addListener(new LoopAnimatorListener(this, repeat, breatheAnimator));
        target.setTag(breatheAnimator);
        breatheAnimator.start();
    }

    /**
     * handle buttonEqu onClick event
     *
     * @param view the clicked view
     */
    public void buttonEqu_OnClick(View view) {
        // Only effective in state 3. It returns result code 1 to the caller and sets state 4, so a
        // later doTask does nothing.
        if (state == 3) {
            setResult(1);
            finish();
            state = 4;
        }
    }

    /**
     * start or continue the course for the current state
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // doTask runs on every post-resume, so returning to the activity replays the current
        // step's display and animations.
        doTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the animator sets that the play methods stored as tags.
        tipsOneText.setTag(null);
        tipsTwoText.setTag(null);
        arrowImage.setTag(null);
        logoTitleLayout.setTag(null);
        logoAnimation1.setTag(null);
        logoAnimation2.setTag(null);
        leftSymbol.setTag(null);
        rightSymbol.setTag(null);
        buttonThreeImage.setTag(null);
        threeAnimation1.setTag(null);
        threeAnimation2.setTag(null);
        buttonFiveImage.setTag(null);
        fiveAnimation1.setTag(null);
        fiveAnimation2.setTag(null);
        buttonSevenImage.setTag(null);
        sevenAnimation1.setTag(null);
        sevenAnimation2.setTag(null);
        buttonOneImage.setTag(null);
        oneAnimation1.setTag(null);
        oneAnimation2.setTag(null);
        buttonEquImage.setTag(null);
        animation1.setTag(null);
        animation2.setTag(null);
    }

    /**
     * execute task
     */
    final void doTask() {
        switch (state) {
            case 0:
                // The start state moves to the desktop step and recurses once.
                state = 1;
                doTask();
                break;
            case 1:
                changeDisplay(1);
                // Execute desktop display
                textShowSet.start();
                playScaleAnimation(logoTitleLayout, 0);
                // The arrow moves from 0 to (-4dp, +4dp) and fades from 0 to 1 over 600 ms.
                animateTranslateAndAlpha(arrowImage, 0.0f, DensityUtil.dpToPx(this, -4.0f),
                        0.0f, DensityUtil.dpToPx(this, 4.0f), 0.0f, 1.0f, 0, 600, false);
                // desktop logo fade in and fade out
                playBreatheAnimationLooped(logoAnimation1, 0, true, 750);
                playBreatheAnimationLooped(logoAnimation2, 750, true, 750);
                break;
            case 2:
                changeDisplay(0);
                playThreeAnimation();
                break;
            case 3:
                changeDisplay(2);
                // Show the calculator course explain page
                foregroundTextSet.start();

                playScaleAnimation(foregroundEqu, 0);
                // Here the arrow moves to (+4dp, +4dp), unlike the desktop arrow, which moves
                // left.
                animateTranslateAndAlpha(foregroundArrow, 0.0f, DensityUtil.dpToPx(this, 4.0f),
                        0.0f, DensityUtil.dpToPx(this, 4.0f), 0.0f, 1.0f, 0, 600, false);

                // The delays of 500 and 1250 ms keep the two equals highlights 750 ms apart, again
                // half of a 1500 ms cycle.
                playBreatheAnimationLooped(foregroundEquAnimation1, 500, true, 750);
                playBreatheAnimationLooped(foregroundEquAnimation2, 1250, true, 750);
                break;
            case 4:
                break;
            default:
                throw new IllegalArgumentException(tag + " : doTask is in error, the currentState is " + state);
        }
    }

    /**
     * Set number 3 to expression text
     */
    private void playThreeAnimation() {
        // Starts the typing chain. When the 3-key breathe ends, ExpressionStepOneListener writes
        // "3" and animates the next key.
        playBreatheAnimation(threeAnimation2, 0, false, 400,
                new ExpressionStepOneListener(this));
    }

    /**
     * change display mode between desktop, foreground and calculator
     *
     * @param mode 0 -- calculator, 1 -- desktop and 2 -- foreground
     */
    private void changeDisplay(int mode) {
        // Each mode makes exactly one of the three layouts visible. Its root gets a background and
        // the others are cleared with resource 0. Any other mode throws.
        switch (mode) {
            case 0:
                desktopLayout.setVisibility(View.INVISIBLE);
                rootLayout.setBackgroundResource(0);
                calculatorLayout.setVisibility(View.VISIBLE);
                foregroundLayout.setVisibility(View.INVISIBLE);
                foregroundRootLayout.setBackgroundResource(0);
                break;
            case 1:
                desktopLayout.setVisibility(View.VISIBLE);
                rootLayout.setBackgroundResource(R.drawable.calculator_course_bg);
                calculatorLayout.setVisibility(View.INVISIBLE);
                foregroundLayout.setVisibility(View.INVISIBLE);
                foregroundRootLayout.setBackgroundResource(0);
                break;
            case 2:
                desktopLayout.setVisibility(View.INVISIBLE);
                rootLayout.setBackgroundResource(0);
                calculatorLayout.setVisibility(View.INVISIBLE);
                foregroundLayout.setVisibility(View.VISIBLE);
                foregroundRootLayout.setBackgroundResource(R.drawable.bg2);
                break;
            default:
                throw new IllegalArgumentException(tag + " changeDisplay is error. The display mode is " + mode);

        }
    }

    /**
     * when the back pressed, finish the course, but do nothing currently
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
