package com.baidu.privacy.module.privacycall.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ListView;
import android.widget.TextSwitcher;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseDialogFragment2;
import com.baidu.privacy.common.thrview.sortlistview.CharacterParser;
import com.baidu.privacy.common.thrview.sortlistview.PinyinComparator;
import com.baidu.privacy.common.thrview.sortlistview.SideBar;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.executor.ThreadPools;
import com.baidu.privacy.module.privacycall.manager.CallDataState;
import com.baidu.privacy.module.privacycall.manager.ContactState;
import com.baidu.privacy.module.privacycall.manager.PrivacyCallManager;
import com.baidu.privacy.module.privacycall.view.activity.PrivacyCallMainActivity;
import com.baidu.privacy.module.privacycall.view.adapter.ContactsAdapter;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.WeakHandler;
import com.baidu.security.datareport.DataReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks numbers from the system contacts to add as private contacts (state 18). Must be hosted by
 * PrivacyCallMainActivity.
 */
public class DialFragment extends BaseDialogFragment2 implements View.OnClickListener, MessageListener {

    PrivacyCallManager callManager = AppMain.getComponents().privacyCall;
    /** System contacts with their numbers, sorted by the pinyin of their names. */
    List<ContactState> contacts = new ArrayList<ContactState>();
    /** number -> the contacts that hold it. */
    Map<String, List<ContactState>> contactGroups = null;
    PinyinComparator comparator = new PinyinComparator();
    WeakHandler handler = new WeakHandler(this);
    ListView listView;
    ContactsAdapter sectionIndexer;

    private CharacterParser sortHelper = CharacterParser.getInstance();
    private View rootView = null;
    private Button addButton;
    private WeakHandler activityHandler;
    /** Lets the over-threshold warning show once until its dialog result (request code 5). */
    private boolean warnShown = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activityHandler = ((PrivacyCallMainActivity) getActivity()).getMessageHandler();
        rootView = inflater.inflate(R.layout.fragment_acfc_contacts, container, false);

        listView = (ListView) rootView.findViewById(R.id.acfc_contacts_lv);
        listView.setEmptyView(rootView.findViewById(R.id.syscontacts_emptyView));
        sectionIndexer = new ContactsAdapter(getActivity(), contacts, handler);
        listView.setAdapter(sectionIndexer);

        SideBar sideBar = (SideBar) rootView.findViewById(R.id.acfc_contacts_sidebar);
        sideBar.setOnSectionSelectListener(new LetterIndexListener(this));

        addButton = (Button) rootView.findViewById(R.id.acfc_contacts_add_bt);
        addButton.setOnClickListener(this);
        initActionBar();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadContacts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {
            warnShown = true;
        }
    }

    private void initActionBar() {
        ImageSwitcher iconSwitcher = (ImageSwitcher) rootView.findViewById(R.id.actionbar_icon);
        ImageSwitcher aidOneSwitcher = (ImageSwitcher) rootView.findViewById(R.id.actionbar_aid_one);
        ImageSwitcher aidTwoSwitcher = (ImageSwitcher) rootView.findViewById(R.id.actionbar_aid_two);
        TextSwitcher titleSwitcher = (TextSwitcher) rootView.findViewById(R.id.actionbar_title);

        iconSwitcher.setFactory(new ListIconFactory(this));
        aidOneSwitcher.setFactory(new ListImageFactory(this));
        titleSwitcher.setFactory(new ListTextFactory(this));
        iconSwitcher.setOnClickListener(this);
        aidOneSwitcher.setVisibility(View.GONE);
        aidTwoSwitcher.setVisibility(View.GONE);

        iconSwitcher.setImageResource(R.drawable.toolbar_delete_statelist);
        titleSwitcher.setText(getString(R.string.acfc_contacts_title_text));
    }

    /**
     * The pending numbers are dropped and the system contacts are read again on the single
     * executor; ContactListRefreshTask posts message 8 when done.
     */
    private void reloadContacts() {
        callManager.clearGoingAddContacts();
        contacts.clear();
        sectionIndexer.notifyDataSetChanged();
        updateAddButton();
        ThreadPools.getSingleExecutor().execute(new ContactListRefreshTask(this));
    }

    /**
     * Same section letters as the private contacts list: A-Z from the pinyin of the name, digits
     * shifted to 'a'-'j', anything else 'l'; phoneNumber holds the letter and the pinyin as sort
     * key.
     */
    void assignSectionLetters(List<ContactState> data) {
        for (int i = 0; i < data.size(); i++) {
            ContactState st = data.get(i);
            String pinyin = sortHelper.getSelling(st.contactItem.getDisplayName());
            String sortString;
            if (pinyin.equals("")) {
                sortString = "#";
            } else {
                sortString = pinyin.substring(0, 1).toUpperCase();
            }
            st.sortKey = pinyin.toUpperCase();
            if (sortString.matches("[A-Z]")) {
                st.setSortLetters(sortString.toUpperCase());
            } else if (sortString.matches("[0-9]")) {
                st.setSortLetters(String.valueOf(((char) (sortString.charAt(0) + 49))));
            } else {
                st.setSortLetters("l");
            }
            st.sortKey = st.getSortLetters() + st.sortKey;
        }
    }

    /**
     * A contact counts as chosen (isBlocked, its row's check box) while any of its numbers is
     * selected.
     */
    void updateContactState(ContactState contact) {
        boolean selected = false;
        if (contact.callLogs != null) {
            for (CallDataState state : (List<CallDataState>) contact.callLogs) {
                if (state.isSelected) {
                    selected = true;
                    break;
                }
            }
        }
        contact.isChecked = selected;
    }

    private void updateAddButton() {
        int count = callManager.getGoingAddContactsCount();
        addButton.setText(getString(R.string.acfc_calllogs_add_text) + "(" + count + ")");
        addButton.setEnabled(count != 0);
    }

    /**
     * Codes: 1 and 2 a number was checked or unchecked (obj {ContactState, CallDataState}), 4 the
     * 20-contact limit was hit, 8 refresh. Others (3 comes from the adapter's section lookup) are
     * ignored.
     */
    @Override
    public void onMessage(Message msg) {
        Logger.verbose(tag, "void handleMessage(Message msg) . The message is " + msg.what);
        switch (msg.what) {
            case 1: {
                Object[] obj = (Object[]) msg.obj;
                ContactState contact = (ContactState) obj[0];
                CallDataState data = (CallDataState) obj[1];
                callManager.addGoingAddContact(contact.contactItem.getDisplayName(),
                        data.callDataItem.getNumber());
                updateAddButton();
                ThreadPools.getSingleExecutor().execute(new MarkContactAddedTask(this, contact, data));
                break;
            }
            case 2: {
                Object[] obj = (Object[]) msg.obj;
                ContactState contact = (ContactState) obj[0];
                CallDataState data = (CallDataState) obj[1];
                callManager.removeGoingAddContact(contact.contactItem.getDisplayName(),
                        data.callDataItem.getNumber());
                updateAddButton();
                ThreadPools.getSingleExecutor().execute(new UnmarkContactAddedTask(this, contact, data));
                break;
            }
            case 4:
                if (warnShown) {
                    showDialogWithTarget("WARN_FOR_ADDCONTACTS_OVER_THRESHOLD", this, 5);
                    warnShown = false;
                }
                sectionIndexer.notifyDataSetChanged();
                break;
            case 8:
                sectionIndexer.notifyDataSetChanged();
                updateAddButton();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_icon:
                Activity activity = getActivity();
                if (activity instanceof PrivacyCallMainActivity) {
                    ((PrivacyCallMainActivity) activity).setPendingRefresh(true);
                }
                activityHandler.sendEmptyMessage(256);
                break;
            case R.id.acfc_contacts_add_bt:
                DataReporter.getInstance().report(1180,
                        new Object[] {Integer.valueOf(1180003), Integer.valueOf(1)});
                callManager.addContactsBatchAsync(new ContactListCallback(this), 0);
                updateAddButton();
                activityHandler.sendEmptyMessage(256);
                break;
            default:
                break;
        }
    }
}
