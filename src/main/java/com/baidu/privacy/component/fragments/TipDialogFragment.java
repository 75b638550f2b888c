/*
 * Builds one of many fixed AlertDialogs for a DialogFragment, picked by a string type that a
 * caller sets with setDialogType before the fragment is shown. onCreate records whether Wi-Fi is
 * connected and, when the fragment is recreated, restores the type from the saved Bundle.
 * onCreateDialog then takes the activity's LayoutInflater and calls createDialog, whose switch
 * hands off to one builder per type. Each builder inflates a layout into the shared dialogView
 * field, fills its title and content views, and attaches click listeners built with this fragment
 * and the new dialog, or uses the host activity itself. The two update dialogs read version data
 * from AppSettings and use the Wi-Fi flag to show or hide a size hint.
 */
package com.baidu.privacy.component.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseDialogFragment;
import com.baidu.privacy.common.customview.AutofitTextView;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.DensityUtil;
import com.baidu.privacy.util.NetworkStateUtil;

/**
 * Shows the app's tip and confirmation dialogs, chosen by the dialog type.
 */
public class TipDialogFragment extends BaseDialogFragment {

    /**
     * Set in onCreateDialog from the host activity. Every create method inflates through it, so a
     * builder called directly before onCreateDialog has run finds it null.
     */
    private LayoutInflater inflater;
    /**
     * Reassigned by each builder to the view it has just inflated. The findViewById calls that
     * follow in the same builder rely on it holding that view, so it reflects only the most
     * recently built dialog.
     */
    private View dialogView;

    private final String tag = getClass().getSimpleName();

    /**
     * True when onCreate found Wi-Fi connected. Only the two update dialogs read it, and they hide
     * their size subtitle when it is true. It is computed once per fragment instance, so a later
     * change of network is not seen until the fragment is recreated.
     */
    protected boolean wifiOnly;

    private AlertDialog dialog = null;

    /**
     * Chooses the builder in createDialog. It is written by setDialogType, restored in onCreate
     * and saved in onSaveInstanceState under the key "dialogType".
     */
    private String dialogType;

    /**
     * Set this to one of the strings matched in createDialog before the fragment builds its
     * dialog. It is read there, and kept in the saved state so a recreated dialog is built the
     * same way.
     */
    public void setDialogType(String dialogType) {
        this.dialogType = dialogType;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        // Must run before createDialog, because every builder inflates its layout through this
        // inflater.
        inflater = getActivity().getLayoutInflater();

        AlertDialog dialog = createDialog();

        // The dialog's own flag is set here, and the fragment's flag just below. DialogFragment
        // applies its own cancelable setting to its dialog when the dialog is shown, so setting
        // only the dialog would be replaced by the fragment's default of true.
        dialog.setCancelable(false);

        // With the fragment flag false as well, the back key does not close the dialog.
        this.setCancelable(false);

        // Touches outside the window are ignored too, so the user closes the dialog through its
        // buttons.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * 
     * function describe：create dialog
     * @return AlertDialog
     */
    public AlertDialog createDialog() {
        // This activity becomes the Context for each AlertDialog.Builder and, where it is passed
        // on, for the listeners.
        Activity activity = getActivity();
        
        // A missing type calls dismiss() before the switch is reached. When the type was set or
        // restored, this branch is skipped.
        if (dialogType == null) {
            dismiss();
        }
        
        AlertDialog result = null;
        
        // A String switch matches by equals, so the type must equal one label exactly, including
        // case and underscores. For example, "SETPATTERNCODESUCCESSDIALOG" and
        // "SETPATTERNCODESUCCESSDIALOG2" are separate cases with separate builders.
        switch (dialogType) {
            
            case "SHOWABOUTUSRELATEDDIALOG":
                result = createAboutUsDialog(activity);
                break;
            case "RELATEDAGREEMENTDIALOG":
                result = createAgreementDialog(activity);
                break;
            case "PATTERNCODEINPUTERRORDIALOG":
                result = createPatternInputErrorDialog(activity);
                break;
            case "INSTALLNEWVERSIONDIALOG":
                result = createInstallNewVersionDialog(activity);
                break;
            case "SETPATTERNCODESUCCESSDIALOG":
                result = createSetPatternSuccessDialog(activity);
                break;
            case "SETPATTERNCODESUCCESSDIALOG2":
                result = createSetPatternSuccessDialog2(activity);
                break;
            case "SETSECURITYQUESTIONSUCCESSDIALOG":
                result = createSetSecurityQuestionSuccessDialog(activity);
                break;
            case "OPENANTIUNINSTALLDIALOG":
                result = createAntiUninstallDialog(activity);
                break;
            case "SETSECURITYQUESTIONSUCCESSDIALOG2":
                result = createSetSecurityQuestionSuccessDialog2(activity);
                break;
            case "WHATISMGZSDIALOG":
                result = createWhatIsMgzsDialog(activity);
                break;
            case "OPENCAMERAFAILDIALOG":
                result = createOpenCameraFailDialog(activity);
                break;
            case "ENCRYPTSUCCESSWARNING":
                result = createEncryptSuccessDialog(activity);
                break;
            case "HIDESUCCESSWARNING":
                result = createHideSuccessDialog(activity);
                break;
            case "BLANKDOORWARNINT":
                result = createBlankDoorDialog(activity);
                break;
            case "SETDIGITCODEDIALOG":
                result = createSetDigitCodeDialog(activity);
                break;
            case "HAVESBLOOKPRIVACY":
                result = createHaveLookedPrivacyDialog(activity);
                break;
            case "ASKSETSQFORFIRSTADDPRIVACY":
                result = createAskSetSecurityQuestionDialog(activity);
                break;
            case "SET_SECURITYQUESTION_INFO":
                // This type has no builder and leaves result null, which is what createDialog
                // returns for it.
                result = null;
                break;
            case "UPDATEDIALOG":
                result = createUpdateDialog(activity);
                break;
            case "ASK_WHETHER_DELETE_CONTACT":
                result = createDeleteContactDialog(activity);
                break;
            case "ASK_WHETHER_CLEAN_CALLLOGS":
                result = createCleanCallLogsDialog(activity);
                break;
            case "INTRUSIONTIP":
                result = createIntrusionTipDialog(activity);
                break;
            case "STOPPCCONNECTASK":
                result = createStopPcConnectDialog(activity);
                break;
            case "SHOWCALCULATORCOURSESUCCESS":
                result = createCalculatorCourseDialog(activity);
                break;
            case "WOWCRASH":
                result = createWowCrashDialog(activity);
                break;
            case "ASKSETSECURITYQUESTIONFROMSETCODE":
                result = createSetCodeSecurityQuestionDialog(activity);
                break;
            case "AUTOUPDATEDIALOG":
                result = createAutoUpdateDialog(activity);
                break;
            case "ASKSETSECURITYQUESTIONFROMFIFTHENTERAPP":
                result = createFifthEnterSecurityQuestionDialog(activity);
                break;
            case "ASKSETSECURITYQUESTIONFROMFIRSTADD":
                result = createFirstAddSecurityQuestionDialog(activity);
                break;
            case "ASKSETSECURITYQUESTIONFROMFIRSTADD1":
                result = createFirstAddSecurityQuestionDialog1(activity);
                break;
            case "ASKSETSECURITYQUESTIONFROMFIRSTADD2":
                result = createFirstAddSecurityQuestionDialog2(activity);
                break;
            case "WARN_FOR_ADDCONTACTS_OVER_THRESHOLD":
                result = createMaxFriendsDialog(activity);
                break;
            case "HAVENODIALPERMISSION": // 无拨号权限
                result = createNoDialPermissionDialog(activity);
                break;
            case "AC_HAVENOPRIVILEGE_WRITECALLLOG":
                result = createNoWriteCallLogDialog(activity);
                break;
            case "ACFCL_HAVENOPRIVILEGE_READCALLLOG":
                result = createNoReadCallLogDialog(activity);
                break;
            case "ACFC_HAVENOPRIVILEGE_READCONTACT":
                result = createNoReadContactDialog(activity);
                break;
            // An unmatched type dismisses the fragment and then throws, so the exception
            // propagates out of onCreateDialog and no dialog is returned.
            default:
            	dismiss();
            	throw new IllegalArgumentException("The type is illegal, please try again");
        }

        return result;
    }

	/**
	 * Single-button notice on dialog_ui_template3. The layout is inflated and wrapped in a new
	 * AlertDialog, and only then are the title and OK views looked up in that same inflated view.
	 * The OK listener is constructed with this fragment and the dialog just created.
	 */
	public AlertDialog createNoDialPermissionDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template3, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv.setText(R.string.havenodialpermission);
        // TargetResultOkAltListener is used here; the other template3 permission notices each use
        // a different listener class.
        dialog_ok.setOnClickListener(new TargetResultOkAltListener(this, alertDialog));
        return alertDialog;
    }
    
    /**
     * Uses the same single-button layout as the dial-permission notice and differs only in the
     * message resource and in the listener class given to OK.
     */
    public AlertDialog createNoWriteCallLogDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template3, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv.setText(R.string.ac_havenowritecalllogspermission);
        dialog_ok.setOnClickListener(new DismissDialogClickListenerB(this, alertDialog));
        return alertDialog;
    }

    /**
     * Read-contacts notice built the same way as the other template3 permission notices, so
     * changing the ids in that layout affects all of them.
     */
    public AlertDialog createNoReadContactDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template3, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv.setText(R.string.acfc_havenoreadcontactspermission);
        dialog_ok.setOnClickListener(new DismissDialogClickListenerBa(this, alertDialog));
        return alertDialog;
    }

    /**
     * Read-call-log notice. Its listener receives the fragment and dialog pair that every
     * template3 builder passes.
     */
    public AlertDialog createNoReadCallLogDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template3, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv.setText(R.string.acfcl_havenoreadcalllogspermission);
        dialog_ok.setOnClickListener(new DismissDialogClickListenerD(this, alertDialog));
        return alertDialog;
    }
    
    /**
     * Two-button prompt on dialog_ui_template6. The local names are reversed relative to the ids:
     * the view called cancel is the dialog_ok button and gets the confirm text and the
     * security-question listener, while ok is dialog_cancel and gets the dismiss listener. When
     * editing, follow the ids, not the variable names.
     */
    public AlertDialog createFifthEnterSecurityQuestionDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template6, null);

        AlertDialog alertDialog = builder.setView(dialogView).create();

        Button cancel = (Button) dialogView.findViewById(R.id.dialog_ok);
        Button ok = (Button) dialogView.findViewById(R.id.dialog_cancel);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);

        title.setText(R.string.ask_setsq_from_fifthenter_title);
        cancel.setText(R.string.ask_setsq_from_fifthenter_confirm);
        
        cancel.setOnClickListener(new LogAndOpenSecurityQuestionsListener(this, alertDialog));
        ok.setText(R.string.ask_setsq_from_fifthenter_cancel);
        ok.setOnClickListener(new DismissDialogClickListener(this, alertDialog));

        return alertDialog;

    }
    
    /**
     * Same swapped naming as the fifth-enter prompt. dialog_ok carries the confirm text and
     * LogAndOpenSecurityQuestionsAfterAppLockListener, and dialog_cancel carries
     * DismissDialogClickListenerI.
     */
    public AlertDialog createFirstAddSecurityQuestionDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template6, null);

        AlertDialog alertDialog = builder.setView(dialogView).create();

        Button cancel = (Button) dialogView.findViewById(R.id.dialog_ok);
        Button ok = (Button) dialogView.findViewById(R.id.dialog_cancel);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);

        title.setText(R.string.ask_setsq_from_firstadd_title);
        cancel.setText(R.string.ask_setsq_from_firstadd_confirm);
        cancel.setOnClickListener(new LogAndOpenSecurityQuestionsAfterAppLockListener(this, alertDialog));
        ok.setText(R.string.ask_setsq_from_firstadd_cancel);
        ok.setOnClickListener(new DismissDialogClickListenerI(this, alertDialog));

        return alertDialog;

    }
    
    /**
     * Shares every string resource with createFirstAddSecurityQuestionDialog; only the two
     * listener classes differ. The three first-add types therefore look identical to the user and
     * differ only in what their clicks are wired to.
     */
    public AlertDialog createFirstAddSecurityQuestionDialog1(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template6, null);

        AlertDialog alertDialog = builder.setView(dialogView).create();

        Button cancel = (Button) dialogView.findViewById(R.id.dialog_ok);
        Button ok = (Button) dialogView.findViewById(R.id.dialog_cancel);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);

        title.setText(R.string.ask_setsq_from_firstadd_title);
        cancel.setText(R.string.ask_setsq_from_firstadd_confirm);
        cancel.setOnClickListener(new LogAndOpenIvaAfterSecurityQuestionsListener(this, alertDialog));
        ok.setText(R.string.ask_setsq_from_firstadd_cancel);
        ok.setOnClickListener(new DismissDialogClickListenerO(this, alertDialog));

        return alertDialog;

    }
    
    /**
     * Third first-add variant, again with the same texts. Its confirm button, dialog_ok, gets
     * SecurityQuestionFileListener.
     */
    public AlertDialog createFirstAddSecurityQuestionDialog2(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template6, null);

        AlertDialog alertDialog = builder.setView(dialogView).create();

        Button cancel = (Button) dialogView.findViewById(R.id.dialog_ok);
        Button ok = (Button) dialogView.findViewById(R.id.dialog_cancel);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);

        title.setText(R.string.ask_setsq_from_firstadd_title);
        cancel.setText(R.string.ask_setsq_from_firstadd_confirm);
        cancel.setOnClickListener(new SecurityQuestionFileListener(this, alertDialog));
        ok.setText(R.string.ask_setsq_from_firstadd_cancel);
        ok.setOnClickListener(new DismissDialogClickListenerY(this, alertDialog));

        return alertDialog;

    }
    
    /**
     * Unlike the first-add prompts, both listeners here also receive the activity Context.
     * dialog_ok carries the confirm text and FinishSettingsDialogListener, and dialog_cancel
     * carries FinishActivityDialogListener.
     */
    public AlertDialog createSetCodeSecurityQuestionDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template6, null);

        AlertDialog alertDialog = builder.setView(dialogView).create();

        Button cancel = (Button) dialogView.findViewById(R.id.dialog_ok);
        Button ok = (Button) dialogView.findViewById(R.id.dialog_cancel);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);

        title.setText(R.string.ask_setsq_from_setcode_title);
        cancel.setText(R.string.ask_setsq_from_setcode_confirm);
        cancel.setOnClickListener(new FinishSettingsDialogListener(this, activity, alertDialog));
        ok.setText(R.string.ask_setsq_from_setcode_cancel);
        ok.setOnClickListener(new FinishActivityDialogListener(this, activity, alertDialog));

        return alertDialog;

    }
    
    /**
     * Single-button dialog on dialog_ui_template2 with a title, a content line and a relabelled OK
     * button, to which DialogCancelListener is attached.
     */
    public AlertDialog createCalculatorCourseDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template2, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);

        TextView tv_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView tv_confirm = (TextView) this.dialogView.findViewById(R.id.dialog_content);
        tv_title.setText(R.string.calculatorcoursedialog_title);
        tv_confirm.setText(R.string.calculatorcoursedialog_content);
        dialog_ok.setText(R.string.calculatorcoursedialog_commit);
        dialog_ok.setOnClickListener(new DialogCancelListener(this, alertDialog));

        return alertDialog;
    }
    
    /**
     * Two-button prompt on dialog_ui_template. Its title and content are filled from the
     * AppSettings values stored under "NEW_VERSION_ID" and "NEW_VERSION_DESC".
     */
    public AlertDialog createInstallNewVersionDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template, null);

        AlertDialog alertDialog = builder.setView(dialogView).create();

        Button cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        Button ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView content = (TextView) dialogView.findViewById(R.id.dialog_content);

        String version = AppSettings.getInstance().getSetting(activity, "NEW_VERSION_ID");
        // A missing setting becomes the empty string. The title then ends right after the fixed
        // prompt text instead of showing the word null, which string concatenation would produce.
        if (version ==  null) {
            version = "";
        }
        title.setText("是否立即安装新版本" + version);

        String desc = AppSettings.getInstance().getSetting(activity, "NEW_VERSION_DESC");
        // The same fallback applies to the description, so a missing value leaves the content line
        // blank.
        if (desc == null) {
            desc = "";
        }
        content.setText(desc);

        // Cancel and OK get different listeners, and only the OK one is handed the Context.
        cancel.setOnClickListener(new DialogHideListener(this, alertDialog));

        ok.setOnClickListener(new ClearUpdateApkListener(this, alertDialog, activity));

        return alertDialog;
    }

    /**
     * The title is a literal string, while the hint and both button labels come from resources. OK
     * gets ClearCacheDialogListener together with the Context, and cancel gets
     * DialogDiscardListener.
     */
    public AlertDialog createAntiUninstallDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template, null);

        AlertDialog alertDialog = builder.setView(dialogView).create();

        Button cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        Button ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView content = (TextView) dialogView.findViewById(R.id.dialog_content);
        title.setText("开启防卸载保护");
        content.setText(R.string.open_device_manager_hint);
        cancel.setText(R.string.open_device_manager_cancel);
        ok.setText(R.string.open_device_manager_confirm);

        cancel.setOnClickListener(new DialogDiscardListener(this, alertDialog));
        ok.setOnClickListener(new ClearCacheDialogListener(this, alertDialog, activity));
        return alertDialog;
    }

    /**
     * Success notice with a hard-coded title. Its OK listener receives the Context as well as the
     * fragment and the dialog.
     */
    public AlertDialog createSetSecurityQuestionSuccessDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template3, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv.setText("您已成功修改密保问题!");

        dialog_ok.setOnClickListener(new FinishSecurityQuestionListener(this, alertDialog, activity));
        return alertDialog;
    }

    /**
     * Counterpart of createSetSecurityQuestionSuccessDialog for the type ending in 2, with a
     * different fixed title and FinishSecurityQuestionAltListener on OK.
     */
    public AlertDialog createSetSecurityQuestionSuccessDialog2(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template3, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv.setText("您已成功设置密保问题!");

        dialog_ok.setOnClickListener(new FinishSecurityQuestionAltListener(this, alertDialog, activity));
        return alertDialog;
    }

    /**
     * Pattern-code success notice. The title is a literal string, not a string resource, so it
     * does not follow the app's resource translations.
     */
    public AlertDialog createSetPatternSuccessDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template3, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv.setText("您已成功修改解锁密码!");

        dialog_ok.setOnClickListener(new FinishPatternCodeListener(this, alertDialog, activity));
        return alertDialog;
    }

    /**
     * The limit of 20 appears only in the message text; this builder does no counting itself.
     */
    public AlertDialog createMaxFriendsDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template3, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv.setText("非常抱歉！\n您最多只能添加20位密友。");

        dialog_ok.setOnClickListener(new TargetResultOkListener(this, alertDialog));
        return alertDialog;
    }
    
    /**
     * Alternative pattern success notice for the SETPATTERNCODESUCCESSDIALOG2 type, with its own
     * fixed title and FinishPatternCodeAltListener on OK.
     */
    public AlertDialog createSetPatternSuccessDialog2(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template3, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv.setText("成功修改为手势密码，变身功能仅支持数字密码，已恢复变身。");

        dialog_ok.setOnClickListener(new FinishPatternCodeAltListener(this, alertDialog, activity));
        return alertDialog;
    }

    /**
     * Error notice whose only button gets DialogSkipListener.
     */
    public AlertDialog createPatternInputErrorDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template3, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv.setText(R.string.patterncode_input_error);

        dialog_ok.setOnClickListener(new DialogSkipListener(this, alertDialog));
        return alertDialog;
    }

    /**
     * Shows the licence text on dialog_ui_template4. The title_content area is given a fixed
     * height before the view is attached to the builder.
     */
    public AlertDialog createAgreementDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template4, null);
        LinearLayout ly = (LinearLayout) dialogView.findViewById(R.id.title_content);
        // The cast requires title_content's parent to be a LinearLayout; with any other parent
        // type this throws ClassCastException.
        LinearLayout.LayoutParams layoutParames = (LinearLayout.LayoutParams) ly.getLayoutParams();
        // The height comes from 444 dp passed through DensityUtil with the application context,
        // not with the activity.
        int height = DensityUtil.dpToPx(AppMain.getAppContext(), 444.0f);
        layoutParames.height = height;
        // Setting the params again makes the layout use the changed height.
        ly.setLayoutParams(layoutParames);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_content);
        tv_title.setText("密罐软件许可使用协议");
        // The text is taken from the AppSettings field agreementInfo at the moment the dialog is
        // built.
        tv.setText(AppSettings.getInstance().agreementInfo);
        dialog_ok.setText("确定");
        // The host activity itself becomes the click listener. It must implement
        // View.OnClickListener, or this cast throws ClassCastException while the dialog is being
        // built.
        dialog_ok.setOnClickListener((View.OnClickListener) getActivity());
        return alertDialog;
    }

    /**
     * Same layout, title and text as the agreement dialog, but without the height override. Its OK
     * button goes to DialogBackListener instead of the activity.
     */
    public AlertDialog createAboutUsDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template4, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_content);
        tv_title.setText("密罐软件许可使用协议");
        tv.setText(AppSettings.getInstance().agreementInfo);
        dialog_ok.setOnClickListener(new DialogBackListener(this, alertDialog));
        return alertDialog;
    }

    /**
     * The title view carries the body text here, so it is set to 16 dp and to the template's
     * content colour before the text is applied.
     */
    public AlertDialog createWhatIsMgzsDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template3, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        tv_title.setTextColor(getResources().getColor(R.color.dialog_ui_template_content_textcolor));
        tv_title.setText(R.string.mgzs_tips_content);

        dialog_ok.setOnClickListener(new DialogCloseListener(this, alertDialog));
        return alertDialog;
    }

    /**
     * Camera-failure notice; OK gets DialogDismissListener.
     */
    public AlertDialog createOpenCameraFailDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template3, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv_title.setText(R.string.open_camera_fail_tips);

        dialog_ok.setOnClickListener(new DialogDismissListener(this, alertDialog));
        return alertDialog;
    }

    /**
     * Template5 adds a checkbox row. The label textView9 and the checkbox checkBox2 are wired
     * separately, and the label's listener is given the checkbox so that taps on the text can
     * reach it.
     */
    public AlertDialog createEncryptSuccessDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template5, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv_dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv_dialog_title.setText(R.string.TurnEncryptSuccessDialog_title);
        TextView tv_dialog_title_content = (TextView) dialogView.findViewById(R.id.dialog_title_content);
        tv_dialog_title_content.setText(R.string.TurnEncryptSuccessDialog_title_content);
        TextView jinzhitishixianshi = (TextView) dialogView.findViewById(R.id.textView9);
        jinzhitishixianshi.setText(R.string.TurnEncryptSuccessDialog_ChecboxText);
        // Declared final and passed into the OK listener together with the Context. Anything that
        // listener reads from the box therefore reflects its state at click time, not at build
        // time.
        final CheckBox cb_return = (CheckBox) dialogView.findViewById(R.id.checkBox2);
        jinzhitishixianshi.setOnClickListener(new ToggleCheckBoxClickListener(this, cb_return));
        dialog_ok.setOnClickListener(new SaveEncryptSuccessDialogPrefListener(this, alertDialog, cb_return, activity));
        return alertDialog;
    }

    /**
     * Mirror of createEncryptSuccessDialog with the hide texts. The checkbox label reuses
     * TurnEncryptSuccessDialog_ChecboxText, and both listeners are separate classes from the
     * encrypt ones.
     */
    public AlertDialog createHideSuccessDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template5, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv_dialog_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv_dialog_title.setText(R.string.TurnHideSuccessDialog_title);
        TextView tv_dialog_title_content = (TextView) dialogView.findViewById(R.id.dialog_title_content);
        tv_dialog_title_content.setText(R.string.TurnHideSuccessDialog_title_content);
        TextView jinzhitishixianshi = (TextView) dialogView.findViewById(R.id.textView9);
        jinzhitishixianshi.setText(R.string.TurnEncryptSuccessDialog_ChecboxText);
        final CheckBox cb_return = (CheckBox) dialogView.findViewById(R.id.checkBox2);
        jinzhitishixianshi.setOnClickListener(new ToggleCheckBoxClickListenerF(this, cb_return));
        dialog_ok.setOnClickListener(new SaveHideSuccessDialogPrefListener(this, alertDialog, cb_return, activity));
        return alertDialog;
    }

    /**
     * Two buttons on dialog_ui_template8. The title is literal and the content comes from a
     * resource.
     */
    public AlertDialog createBlankDoorDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template8, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv_title.setText("新增密罐暗门！");
        TextView tv_content = (TextView) dialogView.findViewById(R.id.dialog_content);
        tv_content.setText(R.string.BlankDoorDialog_title);

        dialog_ok.setOnClickListener(new DismissAndOpenSettingsListener(this, alertDialog));

        Button dialog_cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        // The cancel button gets DismissAndSetDigitCodeListener, the same class that
        // createSetDigitCodeDialog puts on its confirm button.
        dialog_cancel.setOnClickListener(new DismissAndSetDigitCodeListener(this, alertDialog));
        return alertDialog;
    }

    /**
     * dialog_ok keeps its label from the layout and gets DismissAndSetDigitCodeListener;
     * dialog_cancel gets DismissDialogClickListenerK.
     */
    public AlertDialog createSetDigitCodeDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template6, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();

        Button dialog_promptly_set = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv_title.setText(R.string.AskSetDigitCodeDialog_title);

        dialog_promptly_set.setOnClickListener(new DismissAndSetDigitCodeListener(this, alertDialog));
        Button dialog_next_set = (Button) dialogView.findViewById(R.id.dialog_cancel);
        dialog_next_set.setOnClickListener(new DismissDialogClickListenerK(this, alertDialog));

        return alertDialog;
    }

    /**
     * Here the local names match the ids: confirm is dialog_ok with
     * DismissAndReturnOkResultListener, and cancel is dialog_cancel with
     * DismissAndReturnCanceledResultListenerP.
     */
    public AlertDialog createCleanCallLogsDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template6, null);

        AlertDialog alertDialog = builder.setView(dialogView).create();

        Button confirm = (Button) dialogView.findViewById(R.id.dialog_ok);
        Button cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);

        title.setText(R.string.ask_whether_clean_calllogs);
        confirm.setText(R.string.ask_whether_clean_calllogs_confirm);
        confirm.setOnClickListener(new DismissAndReturnOkResultListener(this, alertDialog));
        cancel.setText(R.string.ask_whether_clean_calllogs_cancel);
        cancel.setOnClickListener(new DismissAndReturnCanceledResultListenerP(this, alertDialog));

        return alertDialog;

    }
    
    
    /**
     * Same shape as the call-log confirmation, with contact texts. The pairing is reversed: OK
     * gets the N variant and cancel gets the unsuffixed canceled-result class.
     */
    public AlertDialog createDeleteContactDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template6, null);

        AlertDialog alertDialog = builder.setView(dialogView).create();

        Button confirm = (Button) dialogView.findViewById(R.id.dialog_ok);
        Button cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);

        title.setText(R.string.ask_whether_delete_contact);
        confirm.setText(R.string.ask_whether_delete_contact_confirm);
        confirm.setOnClickListener(new DismissAndReturnOkResultListenerN(this, alertDialog));
        cancel.setText(R.string.ask_whether_delete_contact_cancel);
        cancel.setOnClickListener(new DismissAndReturnCanceledResultListener(this, alertDialog));

        return alertDialog;

    }

    /**
     * dialog_ok is relabelled and given DismissAndOpenIntrusionListener; dialog_cancel is
     * relabelled and given DismissDialogClickListenerR.
     */
    public AlertDialog createAskSetSecurityQuestionDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template6, null);

        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button openSectyQs_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv.setText(R.string.AskSetSQ_title);
        openSectyQs_ok.setText(R.string.AskSetSQ_ok);
        openSectyQs_ok.setOnClickListener(new DismissAndOpenIntrusionListener(this, alertDialog));

        Button dialog_cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        dialog_cancel.setText(R.string.AskSetSQ_cancel);
        dialog_cancel.setOnClickListener(new DismissDialogClickListenerR(this, alertDialog));

        return alertDialog;
    }

    /**
     * Both buttons keep the labels from dialog_ui_template6 and get two distinct listener classes,
     * T for OK and U for cancel.
     */
    public AlertDialog createHaveLookedPrivacyDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template6, null);

        AlertDialog alertDialog = builder.setView(dialogView).create();

        Button openPrivacy_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv.setText(R.string.HaveSBLookPrivacy_title);

        openPrivacy_ok.setOnClickListener(new DismissDialogClickListenerT(this, alertDialog));

        Button dialog_cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);

        dialog_cancel.setOnClickListener(new DismissDialogClickListenerU(this, alertDialog));

        return alertDialog;
    }

    /**
     * Intrusion notice on the single-button template; OK gets DismissDialogClickListenerV.
     */
    public AlertDialog createIntrusionTipDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template3, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv.setText(R.string.intrusion_tips);

        dialog_ok.setOnClickListener(new DismissDialogClickListenerV(this, alertDialog));
        return alertDialog;
    }

    /**
     * Both buttons are bound to the host activity. The activity must implement
     * View.OnClickListener and tell the two clicks apart itself, for example by the view ids
     * dialog_ok and dialog_cancel.
     */
    public AlertDialog createStopPcConnectDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template6, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv.setText(getString(R.string.are_u_sure_stop_pc_connect));
        Button dialog_cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        dialog_cancel.setText(R.string.cancel);
        dialog_cancel.setOnClickListener((View.OnClickListener) getActivity());
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        dialog_ok.setText(R.string.ok);
        dialog_ok.setOnClickListener((View.OnClickListener) getActivity());

        return alertDialog;
    }

    /**
     * Manual update prompt on dialog_ui_template9, built from the NEW_VERSION_ID, NEW_VERSION_SIZE
     * and NEW_VERSION_DESC settings.
     */
    public AlertDialog createUpdateDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template9, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        AutofitTextView dialog_title = (AutofitTextView) dialogView.findViewById(R.id.dialog_title);
        TextView dialog_subtitle = (TextView) dialogView.findViewById(R.id.dialog_subtitle);
        // The title is the download prompt followed by the stored version id and a full-width
        // question mark.
        dialog_title.setText(this.getString(R.string.download_new_version)
                + AppSettings.getInstance().getSetting(getActivity(), "NEW_VERSION_ID") + "？");

        String f = this.getResources().getString(R.string.wifi_tips);
        // NEW_VERSION_SIZE is parsed as a float and divided by 1024 twice. A stored "5242880"
        // therefore gives 5.0 for the wifi_tips pattern, which must accept a Float argument. A
        // value that is not a number makes Float.valueOf throw NumberFormatException.
        String wifi_tips = String.format(f,
                Float.valueOf(AppSettings.getInstance().getSetting(getActivity(), "NEW_VERSION_SIZE")) / 1024f
                / 1024f);
        dialog_subtitle.setText(wifi_tips);

        TextView dialog_title_content = (TextView) dialogView.findViewById(R.id.dialog_title_content);
        // The description view is made visible explicitly before the stored description is placed
        // in it.
        dialog_title_content.setVisibility(View.VISIBLE);
        dialog_title_content.setText(AppSettings.getInstance().getSetting(activity, "NEW_VERSION_DESC"));

        Button dialog_cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        dialog_cancel.setText(R.string.cancel);
        // As in the stop-connect dialog, the activity handles both buttons and has to distinguish
        // them itself.
        dialog_cancel.setOnClickListener((View.OnClickListener) getActivity());
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        dialog_ok.setText(R.string.ok);
        dialog_ok.setOnClickListener((View.OnClickListener) getActivity());

        // The size subtitle is shown only off Wi-Fi. When wifiOnly is false, onCreate saw no Wi-Fi
        // connection and the download size is pointed out; on Wi-Fi the subtitle is set to GONE,
        // so it takes no space.
        if (!wifiOnly) {

            dialog_subtitle.setVisibility(View.VISIBLE);
        } else {
            dialog_subtitle.setVisibility(View.GONE);
        }

        return alertDialog;
    }

    /**
     * Same layout and wiring as createUpdateDialog, but it reads the _AUTO keys. The
     * automatic-update data can therefore differ from the manual one without either overwriting
     * the other here.
     */
    public AlertDialog createAutoUpdateDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template9, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        AutofitTextView dialog_title = (AutofitTextView) dialogView.findViewById(R.id.dialog_title);
        TextView dialog_subtitle = (TextView) dialogView.findViewById(R.id.dialog_subtitle);
        dialog_title.setText(this.getString(R.string.download_new_version)
                + AppSettings.getInstance().getSetting(getActivity(), "NEW_VERSION_ID_AUTO") + "？");

        String f = this.getResources().getString(R.string.wifi_tips);
        // The same division of the byte count by 1024 twice, applied to NEW_VERSION_SIZE_AUTO, so
        // "10485760" is shown as 10.0.
        String wifi_tips = String.format(f,
                Float.valueOf(AppSettings.getInstance().getSetting(getActivity(), "NEW_VERSION_SIZE_AUTO"))
                / 1024f / 1024f);
        dialog_subtitle.setText(wifi_tips);

        TextView dialog_title_content = (TextView) dialogView.findViewById(R.id.dialog_title_content);
        dialog_title_content.setVisibility(View.VISIBLE);
        dialog_title_content.setText(AppSettings.getInstance().getSetting(activity, "NEW_VERSION_DESC_AUTO"));

        Button dialog_cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        dialog_cancel.setText(R.string.cancel);
        dialog_cancel.setOnClickListener((View.OnClickListener) getActivity());
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        dialog_ok.setText(R.string.ok);
        dialog_ok.setOnClickListener((View.OnClickListener) getActivity());

        // Same Wi-Fi rule as the manual prompt: the subtitle is visible only when wifiOnly is
        // false.
        if (!wifiOnly) {

            dialog_subtitle.setVisibility(View.VISIBLE);
        } else {
            dialog_subtitle.setVisibility(View.GONE);
        }

        return alertDialog;
    }

    /**
     * dialog_ok gets DismissDialogClickListenerW and dialog_cancel gets DialogExitListener; both
     * keep the template's labels.
     */
    public AlertDialog createWowCrashDialog(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialogView = inflater.inflate(R.layout.dialog_ui_template6, null);
        AlertDialog alertDialog = builder.setView(dialogView).create();
        Button dialog_ok = (Button) dialogView.findViewById(R.id.dialog_ok);
        TextView tv = (TextView) dialogView.findViewById(R.id.dialog_title);
        tv.setText(R.string.WowCrash_title);
        dialog_ok.setOnClickListener(new DismissDialogClickListenerW(this, alertDialog));
        Button dialog_cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(new DialogExitListener(this, alertDialog));
        return alertDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The Wi-Fi check uses the activity, which is already attached when onCreate runs.
        if (NetworkStateUtil.isWifiConnected(getActivity())) {
            wifiOnly = true;
        } else {
            wifiOnly = false;
        }

        // A restored type is used only when none was set. setDialogType on a fresh instance
        // therefore takes priority, while an instance recreated after a configuration change has
        // no type and takes the saved one.
        if (savedInstanceState != null && dialogType == null) {
            dialogType = savedInstanceState.getString("dialogType");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "dialogType" key that onCreate reads. A null type is saved as null,
        // and onCreate then leaves dialogType null.
        outState.putString("dialogType", dialogType);
    }

}
