/*
 * Hosts the privacy call screens as fragments in one activity, picking the screen from a numeric
 * state held in currentState. onMessage receives a message, turns its what code into a state (and
 * for some codes a target fragment, request code, contact id or padding index), and then calls
 * switchFragment. switchFragment builds one FragmentTransaction per state: it reuses or creates a
 * single cached fragment per class, puts it in contentTwo on the back stack, and reports the
 * current and previous page ids to DataReporter under event 1120. Back presses first let the
 * contacts, add contact or call logs pages leave their own modes; otherwise they queue state 256,
 * which pops the stack or finishes the activity.
 */
package com.baidu.privacy.module.privacycall.view.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.WeakHandler;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.module.privacycall.info.ContactItem;
import com.baidu.privacy.module.privacycall.view.fragment.AddContactsGuidFragment;
import com.baidu.privacy.module.privacycall.view.fragment.ContactsFragment;
import com.baidu.privacy.module.privacycall.view.fragment.PanelVisibilityCallback;
import com.baidu.privacy.module.privacycall.view.fragment.PrivacyCallAddContactFragment;
import com.baidu.privacy.module.privacycall.view.fragment.CallLogsFragment;
import com.baidu.privacy.module.privacycall.view.fragment.AddContactsSuccessFragment;
import com.baidu.privacy.module.privacycall.view.fragment.CallLogsFragment2;
import com.baidu.privacy.module.privacycall.view.fragment.DialFragment;
import com.baidu.security.datareport.DataReporter;

import java.util.HashMap;
import java.util.Map;

public class PrivacyCallMainActivity extends BaseActivity implements MessageListener, PanelVisibilityCallback {
    /**
     * Starts as 16, the contacts state; onCreate overwrites it from the intent. Values used are
     * 16, 17, 18, 32, 33, 48, 64, 80 and 256, matching the case labels in switchFragment and
     * onMessage.
     */
    public int currentState = 16;
    private WeakHandler messageHandler = new WeakHandler(this);

    private LinearLayout contentOneLayout;
    private LinearLayout contentTwoLayout;
    private ImageView statusBarView;

    private static final int PREVIOUS_PAGE_ID = 1120030;

    /**
     * Holds the page id reported before the current one; each reporting case copies currentStateId
     * here before setting a new one. For example, the first contacts page reports {1120037, 0},
     * because currentStateId is still 0 at that point.
     */
    private int previousStateId = PREVIOUS_PAGE_ID;
    private int currentStateId = 0;

    /**
     * Index carried in arg1 of message 80; the guide page uses it once as bottom padding, and then
     * it is reset to -1.
     */
    private int pendingIndex = -1;

    private FragmentManager fragmentManager = getFragmentManager();
    /**
     * Caches at most one fragment per class, keyed by simple class name, so repeated visits reuse
     * the same instance and its arguments Bundle. States 17 and 48 share the same
     * PrivacyCallAddContactFragment entry and rewrite its arguments.
     */
    private Map fragmentMap = new HashMap<>();

    // Contact id shown by the add contact page.
    private String needDisplayContactId = null;
    /**
     * Passed on to ContactsFragment as KEY_NEED_SHOW_ACSF the next time state 16 is built, then
     * cleared, so each true value is delivered once.
     */
    private boolean needShowAcsf = false;
    /**
     * When true, the back case of switchFragment reloads contacts through AppMain and then clears
     * the flag.
     */
    private boolean pendingRefresh = false;

    /**
     * Set by messages 33, 18 and 48 from msg.obj and msg.arg1. It is handed to the next shown call
     * logs, dial or import fragment via setTargetFragment, then reset, so it applies to one
     * transition only.
     */
    private Fragment targetFragment = null;
    private int targetRequestCode = -1;

    /**
     * statusBarView is only looked up on KitKat and later, so both panel callbacks check the same
     * version before touching it.
     */
    @Override
    public void onPanelShown() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarView.setBackgroundColor(getResources().getColor(R.color.common_cpc));
        }
    }

    @Override
    public void onPanelHidden() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarView.setBackgroundColor(getResources().getColor(R.color.status_color));
        }
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    private boolean isTransitionDone = false;

    /**
     * Makes the first non-contacts switch happen without slide animations; once any switch has run
     * it stays true and later non-contacts switches slide.
     */
    private boolean isFirstTransition = false;

    public void setNeedShowAcsf(boolean needShowAcsf) {
        this.needShowAcsf = needShowAcsf;
    }

    @Override
    public void onBackPressed() {
        Logger.verbose(tag, "fragmentTemplateList backstact count is "
                + fragmentManager.getBackStackEntryCount());
        Logger.verbose(tag, "current state is " + currentState);
        // Handle some cases for the contacts fragment
        if (currentState == 16) {
            ContactsFragment contactsFragment = (ContactsFragment)
                    fragmentMap.get(ContactsFragment.class.getSimpleName());
            if (contactsFragment != null && !contactsFragment.normalMode) {
                contactsFragment.handler.sendEmptyMessage(1);
                return;
            }
        }
        // In the add contact page, running mode 2 is undone by switchToPreviousMode instead of
        // leaving the page.
        if (currentState == 17) {
            PrivacyCallAddContactFragment addContactFragment = (PrivacyCallAddContactFragment)
                    fragmentMap.get(PrivacyCallAddContactFragment.class.getSimpleName());
            if (addContactFragment != null && addContactFragment.runningMode == 2) {
                addContactFragment.switchToPreviousMode();
                return;
            }
        }
        // While call logs are not in normal mode, back only leaves edit mode.
        if (currentState == 32) {
            CallLogsFragment2 callLogsFragment2 = (CallLogsFragment2)
                    fragmentMap.get(CallLogsFragment2.class.getSimpleName());
            if (callLogsFragment2 != null && !callLogsFragment2.normalMode) {
                callLogsFragment2.exitEditMode();
                return;
            }
        }

        // Otherwise go back one step.
        messageHandler.sendEmptyMessage(256);

        // Leaving the call logs or dial page flags the contacts list for a reload, which the back
        // case performs.
        if (currentState == 33 || currentState == 18) {
            setPendingRefresh(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_call_main);
        overridePendingTransition(R.anim.animation_call_up, R.anim.animation_main_alpha_less);

        // Initial the common members
        contentOneLayout = (LinearLayout) this.findViewById(R.id.contentOne);
        contentTwoLayout = (LinearLayout) this.findViewById(R.id.contentTwo);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sizes the status bar spacer to the system status_bar_height dimension. If the lookup
            // returns 0, the spacer height stays 0.
            int rid = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarView = (ImageView) findViewById(R.id.status_bar);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
            int result = 0;
            if (rid > 0) {
                result = getResources().getDimensionPixelSize(rid);
            }
            params.height = result;
            statusBarView.setLayoutParams(params);
        }

        // Without a TARGET_STATE extra the activity opens on contacts (16).
        currentState = getIntent().getIntExtra("TARGET_STATE", 16);

        // Reset so the first transition from onCreate is not animated unless it targets contacts.
        isFirstTransition = false;

        switchFragment();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Runs the transition for currentState. Reporting cases update and report page ids before the
     * visibility check, so a page that is already visible is still reported, but the method
     * returns without committing. Every other path ends in a single commit.
     */
    private void switchFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Add the animation
        if (currentState != 16) {
            // Slide animations are only set for non-contacts states after the first switch; the
            // first such switch just flips the flag.
            if (isFirstTransition) {
                transaction.setCustomAnimations(
                        R.anim.fragment_slide_left_enter,
                        R.anim.fragment_slide_left_exit,
                        R.anim.fragment_slide_right_enter,
                        R.anim.fragment_slide_right_exit);
            } else {
                isFirstTransition = true;
            }
        } else {
            isFirstTransition = true;
        }

        Bundle arguments = new Bundle();
        switch (currentState) {
        case 80: // add contacts guide
            // The guide fragment is part of the layout.
            AddContactsGuidFragment fragment = (AddContactsGuidFragment) getFragmentManager()
                    .findFragmentById(R.id.content_acgf);
            // The guide lives in the layout at content_acgf rather than the cache, so it is only
            // configured here. The transaction is still committed, even though it is empty.
            fragment.setPaddingBottom(pendingIndex);
            fragment.setGuideVisible(true);
            ContactsFragment cf = (ContactsFragment) fragmentMap
                    .get(ContactsFragment.class.getSimpleName());
            if (cf != null) {
                // Links the guide to the contacts page only when that page has been created;
                // otherwise no callback is set.
                fragment.setCallback(cf);
            }
            pendingIndex = -1;
            break;
        case 16: // contacts
            previousStateId = currentStateId;
            currentStateId = 1120037;
            DataReporter.getInstance().report(1120, new Object[]{currentStateId,
                    previousStateId});

            String simpleName = ContactsFragment.class.getSimpleName();
            boolean isExistContactsFragment = fragmentMap.containsKey(simpleName);
            ContactsFragment contactsFragment;
            // A new contacts fragment gets a fresh Bundle; a cached one has its existing arguments
            // updated in place. Either way needShowAcsf is consumed.
            if (!isExistContactsFragment) {
                contactsFragment = new ContactsFragment();
                arguments.putBoolean("KEY_NEED_SHOW_ACSF", needShowAcsf);
                needShowAcsf = false;
                contactsFragment.setArguments(arguments);
                fragmentMap.put(simpleName, contactsFragment);
            } else {
                contactsFragment = (ContactsFragment) fragmentMap.get(simpleName);
                contactsFragment.getArguments().putBoolean("KEY_NEED_SHOW_ACSF",
                        needShowAcsf);
                // Reset the flag once it has been handed on.
                needShowAcsf = false;
            }
            // If contacts is already showing, nothing is replaced and the transaction is dropped
            // without commit.
            if (!contactsFragment.isVisible()) {
                transaction.replace(R.id.contentTwo, contactsFragment);
                transaction.addToBackStack(contactsFragment.tag);
                contentOneLayout.bringToFront();
            } else {
                return;
            }

            isTransitionDone = false;
            break;

        case 256: // back
            // Go back one step, or leave the activity
            if (fragmentManager.getBackStackEntryCount() <= 1) {
                // With one or no back stack entries and a cached contacts page, back leaves the
                // activity and reports the exit with PREVIOUS_PAGE_ID as the new page.
                if (fragmentMap.containsKey(ContactsFragment.class.getSimpleName())) {
                    Logger.verbose(tag, " have the contacts fragment");

                    DataReporter.getInstance().report(1120, new Object[]{
                            PREVIOUS_PAGE_ID, currentStateId});

                    // Uses the base back handling directly, because this class's onBackPressed
                    // would just queue state 256 again.
                    super.onBackPressed();
                    // For specify the effect of activity exit
                    overridePendingTransition(R.anim.animation_main_alpha_less,
                            R.anim.animation_call_down);
                } else {
                    Logger.verbose(tag, " have the contacts fragment");
                    // No contacts page is cached, so after popping, message 16 sets the contacts
                    // state and builds that page.
                    fragmentManager.popBackStack();

                    // Send the message for refresh the main page.
                    messageHandler.sendEmptyMessage(16);
                }
            } else {
                fragmentManager.popBackStack();
                // Every other page sits on the contacts page, so that is where a step back lands.
                currentState = 16;
            }

            // Runs on every back step, whichever branch above was taken.
            if (pendingRefresh) {
                AppMain.getComponents().privacyCall.reloadContacts();
                pendingRefresh = false;
            }

            isTransitionDone = true;

            break;

        case 33: // call logs
            previousStateId = currentStateId;
            currentStateId = 1120039;
            DataReporter.getInstance().report(1120, new Object[]{currentStateId,
                    previousStateId});
            simpleName = CallLogsFragment.class.getSimpleName();
            boolean isExistCallLogFragment = fragmentMap.containsKey(simpleName);
            CallLogsFragment callLogsFragment;
            if (!isExistCallLogFragment) {
                callLogsFragment = new CallLogsFragment();
                callLogsFragment.setArguments(arguments);
                fragmentMap.put(simpleName, callLogsFragment);
            } else {
                callLogsFragment = (CallLogsFragment) fragmentMap.get(simpleName);
            }
            if (!callLogsFragment.isVisible()) {
                // The pending target is consumed only when the fragment is actually shown; if it
                // is already visible, the target stays stored for a later switch.
                if (targetFragment != null) {
                    callLogsFragment.setTargetFragment(targetFragment, targetRequestCode);
                    targetFragment = null;
                    targetRequestCode = -1;
                }
                transaction.replace(R.id.contentTwo, callLogsFragment);
                transaction.setCustomAnimations(R.anim.animation_app_up,
                        R.anim.animation_main_alpha_less);
                transaction.addToBackStack(callLogsFragment.tag);
                contentTwoLayout.bringToFront();
            } else {
                return;
            }

            isTransitionDone = false;
            break;

        case 18: // dial
            previousStateId = currentStateId;
            currentStateId = 1120038;
            DataReporter.getInstance().report(1120, new Object[]{currentStateId,
                    previousStateId});
            simpleName = DialFragment.class.getSimpleName();
            boolean isExistDialFragment = fragmentMap.containsKey(simpleName);
            DialFragment dialFragment;
            if (!isExistDialFragment) {
                dialFragment = new DialFragment();
                dialFragment.setArguments(arguments);
                fragmentMap.put(simpleName, dialFragment);
            } else {
                dialFragment = (DialFragment) fragmentMap.get(simpleName);
            }
            if (!dialFragment.isVisible()) {
                if (targetFragment != null) {
                    dialFragment.setTargetFragment(targetFragment, targetRequestCode);
                    targetFragment = null;
                    targetRequestCode = -1;
                }
                transaction.replace(R.id.contentTwo, dialFragment);
                transaction.addToBackStack(dialFragment.tag);
                contentTwoLayout.bringToFront();
            } else {
                return;
            }

            isTransitionDone = false;
            break;

        case 17: // show contact
            previousStateId = currentStateId;
            currentStateId = 1120042;
            DataReporter.getInstance().report(1120, new Object[]{currentStateId,
                    previousStateId});
            simpleName = PrivacyCallAddContactFragment.class.getSimpleName();
            boolean isExistAddContactFragment = fragmentMap.containsKey(simpleName);
            PrivacyCallAddContactFragment addContactFragment;
            // Showing a contact needs an id from message 17. Without one, the page is not built,
            // and the id is cleared after each use so a stale id is not shown again.
            if (needDisplayContactId != null) {
                if (!isExistAddContactFragment) {
                    addContactFragment = new PrivacyCallAddContactFragment();
                    arguments.putString("KEY_CONTACT_CONTACT_ID", needDisplayContactId);
                    arguments.putInt("KEY_RUNNING_MODE", 1);
                    addContactFragment.setArguments(arguments);
                    fragmentMap.put(simpleName, addContactFragment);
                } else {
                    addContactFragment = (PrivacyCallAddContactFragment) fragmentMap.get
                            (simpleName);
                    Bundle tempBundle = addContactFragment.getArguments();
                    tempBundle.putString("KEY_CONTACT_CONTACT_ID", needDisplayContactId);
                    tempBundle.putInt("KEY_RUNNING_MODE", 1);
                }
                // Set the contact id to null when finish the needDisplayContactId reference.
                needDisplayContactId = null;
            } else {
                Logger.verbose(tag, "The needDisplayContactId is null.");
                return;
            }
            if (!addContactFragment.isVisible()) {
                transaction.replace(R.id.contentTwo, addContactFragment);
                transaction.addToBackStack(addContactFragment.tag);
                contentTwoLayout.bringToFront();
            } else {
                return;
            }

            isTransitionDone = false;
            break;

        case 48: // import contact
            previousStateId = currentStateId;
            currentStateId = 1120040;
            DataReporter.getInstance().report(1120, new Object[]{currentStateId,
                    previousStateId});
            simpleName = PrivacyCallAddContactFragment.class.getSimpleName();
            isExistAddContactFragment = fragmentMap.containsKey(simpleName);
            if (!isExistAddContactFragment) {
                addContactFragment = new PrivacyCallAddContactFragment();
                // Import mode uses running mode 3 and a null contact id, overwriting whatever
                // state 17 left in the shared Bundle.
                arguments.putString("KEY_CONTACT_CONTACT_ID", null);
                arguments.putInt("KEY_RUNNING_MODE", 3);
                addContactFragment.setArguments(arguments);
                fragmentMap.put(simpleName, addContactFragment);
            } else {
                addContactFragment = (PrivacyCallAddContactFragment)
                        fragmentMap.get(simpleName);
                Bundle tempBundle = addContactFragment.getArguments();
                tempBundle.putString("KEY_CONTACT_CONTACT_ID", null);
                tempBundle.putInt("KEY_RUNNING_MODE", 3);
            }

            if (!addContactFragment.isVisible()) {
                if (targetFragment != null) {
                    addContactFragment.setTargetFragment(targetFragment, targetRequestCode);
                    targetFragment = null;
                    targetRequestCode = -1;
                }
                transaction.replace(R.id.contentTwo, addContactFragment);
                transaction.addToBackStack(addContactFragment.tag);
                contentTwoLayout.bringToFront();
            } else {
                return;
            }

            isTransitionDone = false;
            break;

        case 32: // all call logs
            // Open the call log display fragment.
            previousStateId = currentStateId;
            currentStateId = 1120041;
            DataReporter.getInstance().report(1120, new Object[]{currentStateId,
                    previousStateId});
            simpleName = CallLogsFragment2.class.getSimpleName();
            boolean existCallLogsF2 = fragmentMap.containsKey(simpleName);
            CallLogsFragment2 callLogsFragment2;
            // All call logs gets no target fragment, unlike state 33.
            if (!existCallLogsF2) {
                callLogsFragment2 = new CallLogsFragment2();
                callLogsFragment2.setArguments(arguments);
                fragmentMap.put(simpleName, callLogsFragment2);
            } else {
                callLogsFragment2 = (CallLogsFragment2) fragmentMap.get(simpleName);
            }
            if (!callLogsFragment2.isVisible()) {
                transaction.replace(R.id.contentTwo, callLogsFragment2);
                transaction.addToBackStack(callLogsFragment2.tag);
                contentTwoLayout.bringToFront();
            } else {
                return;
            }
            isTransitionDone = false;
            break;

        case 64: // add contacts success
            simpleName = AddContactsSuccessFragment.class.getSimpleName();
            boolean existACSF = fragmentMap.containsKey(simpleName);
            AddContactsSuccessFragment acsf;
            if (!existACSF) {
                acsf = new AddContactsSuccessFragment();
                acsf.setArguments(arguments);
                fragmentMap.put(simpleName, acsf);
            } else {
                acsf = (AddContactsSuccessFragment) fragmentMap.get(simpleName);
            }
            // The success page is put on the back stack under its static TAG and sends no page
            // report.
            if (!acsf.isVisible()) {
                transaction.replace(R.id.contentTwo, acsf);
                transaction.addToBackStack(AddContactsSuccessFragment.TAG);
                contentTwoLayout.bringToFront();
            } else {
                return;
            }
            isTransitionDone = false;
            break;
        // Unknown states only log, then fall through to committing the empty transaction.
        default:
            Logger.verbose(tag, "The wrong state is " + currentState);
            break;
        }
        transaction.commit();

        Logger.verbose(tag, "The fragment size is " + fragmentManager.getBackStackEntryCount());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Drops the cached fragments, and after the base teardown clears every callback and
        // message still queued on messageHandler.
        fragmentMap.clear();
        super.onDestroy();
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back key event, not auto repeats. With no contacts page cached,
        // it finishes directly with the exit animation and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!fragmentMap.containsKey(ContactsFragment.class.getSimpleName())) {
                super.onBackPressed();
                // For specify the effect of activity exit
                overridePendingTransition(R.anim.animation_main_alpha_less,
                        R.anim.animation_call_down);
                return true;
            } else if (currentState == 48 && fragmentMap.containsKey(
                    PrivacyCallAddContactFragment.class.getSimpleName())) {
                ((PrivacyCallAddContactFragment)
                        fragmentMap.get(PrivacyCallAddContactFragment.class.getSimpleName()))
                        .saveToPreferences();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessage(Message msg) {
        Logger.verbose(tag, "The privacy call main activity's handler receive message : "
                + msg.what);
        switch (msg.what) {
        case 16:
            currentState = 16;
            break;

        case 33:
            currentState = 33;
            targetFragment = (Fragment) msg.obj;
            targetRequestCode = msg.arg1;
            break;

        case 18:
            currentState = 18;
            targetFragment = (Fragment) msg.obj;
            targetRequestCode = msg.arg1;
            break;

        case 17:
            // Message 17 must carry a ContactItem in obj; its contact id is what state 17 shows,
            // and a null obj would throw here.
            ContactItem contactItem = (ContactItem) msg.obj;
            needDisplayContactId = contactItem.getContactId();
            currentState = 17;
            break;

        case 48:
            currentState = 48;
            targetFragment = (Fragment) msg.obj;
            targetRequestCode = msg.arg1;
            break;

        case 256:
            currentState = 256;
            break;

        case 64:
            currentState = 64;
            break;

        case 80:
            currentState = 80;
            // For message 80, arg1 is the padding index the guide page receives.
            pendingIndex = msg.arg1;
            break;

        case 32:
            currentState = 32;
            break;

        default:
            break;
        }

        switchFragment();
    }

    /**
     * Returns the same handler that onBackPressed queues back messages on; a message posted with
     * one of the what codes above reaches the matching case in onMessage.
     */
    public WeakHandler getMessageHandler() {
        return messageHandler;
    }
}
