/*
 * Singleton that caches privacy contacts, call data rows and call logs read from ContactStore,
 * CallDataStore and CallLogDao, and derives two indexes from them. One maps a contact id to a
 * ContactCallLogItem holding that contact's numbers and the call logs dated after its
 * validTimeFrom; the other maps a phone number to the contacts that hold it. getInstance supplies
 * the context, init registers the observer and does the first load, and onMessage repeats the full
 * reload. Every load and each analysis broadcasts a done action, and doDbOperation forwards single
 * store operations by numeric code without itself refreshing the caches.
 */
package com.baidu.privacy.module.privacycall.manager;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.baidu.privacy.common.BDObject;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.privacycall.info.CallDataItem;
import com.baidu.privacy.module.privacycall.info.CallLogItem;
import com.baidu.privacy.module.privacycall.info.ContactCallLogItem;
import com.baidu.privacy.module.privacycall.info.ContactItem;
import com.baidu.privacy.module.privacycall.provider2.CallContentObserver;
import com.baidu.privacy.module.privacycall.provider2.CallDataStore;
import com.baidu.privacy.module.privacycall.provider2.CallLogDao;
import com.baidu.privacy.module.privacycall.provider2.ContactStore;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.WeakHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivacyCallEngine implements MessageListener {

    private static final String TAG = PrivacyCallEngine.class.getSimpleName();
    /**
     * Created eagerly without a context. getInstance must run once before any method that queries
     * or broadcasts.
     */
    private static PrivacyCallEngine INSTANCE = new PrivacyCallEngine();
    /**
     * Phone number to a List of ContactItem, built by dataAnalyze from the call data rows;
     * replaced as a whole on each analysis and emptied by unInit.
     */
    private Map privacyContactNumbers = new HashMap();
    /**
     * The three cached lists stay null until init loads them; dataAnalyze iterates all three
     * directly, so each must be non-null before it runs.
     */
    private List contacts = null;
    private List callLogs = null;
    private List callDatas = null;
    /**
     * Contact id to ContactCallLogItem, one entry per loaded contact; rebuilt by dataAnalyze in
     * the same way as privacyContactNumbers.
     */
    private Map contactCallLogInfos = new HashMap();
    /**
     * Shared by all callers of the singleton; each getInstance call replaces it, so the last
     * context passed in wins.
     */
    private Context context = null;
    /**
     * WeakHandler given this engine as its MessageListener; the observer below is built on it.
     */
    private Handler handler = new WeakHandler(this);
    private static final String AUTHORITY = "com.baidu.privacy.PrivacyCallProvider";
    /**
     * Registered for the provider authority in init and unregistered in unInit.
     */
    private ContentObserver observer = new CallContentObserver(handler);

    /**
     * Private so that the eager INSTANCE is the only engine.
     */
    private PrivacyCallEngine() {
    }

    /**
     * Stores the context on the shared instance and returns it; a null context is logged and
     * rejected with IllegalArgumentException before anything changes.
     */
    public static PrivacyCallEngine getInstance(Context context) {
        if (context == null) {
            Logger.verbose(TAG, "static PrivacyCallEngine getInstance(Context context). " +
                    "The context can not be null.");
            throw new IllegalArgumentException(TAG +
                    " static PrivacyCallEngine getInstance(Context context). " +
                    "The context can not be null.");
        }
        INSTANCE.context = context;
        return INSTANCE;
    }

    /**
     * Order matters. dataAnalyze reads contacts, callDatas and callLogs, so all three are loaded
     * before it runs. Passing true to the registration also covers every URI below the provider
     * authority.
     */
    public void init() {
        Logger.verbose(TAG, "void init()");
        context.getContentResolver().registerContentObserver(Uri.parse("content://" + AUTHORITY),
                true, observer);
        loadContacts();
        loadCallDatas();
        loadCallLogs();
        dataAnalyze();
    }

    /**
     * Clears the collections in place rather than nulling them, so the getters return empty
     * collections afterwards and any list or map a caller already holds is emptied too; a later
     * init reloads them.
     */
    public void unInit() {
        Logger.verbose(TAG, "void unInit()");
        context.getContentResolver().unregisterContentObserver(observer);
        if (privacyContactNumbers != null) {
            privacyContactNumbers.clear();
        }
        if (contacts != null) {
            contacts.clear();
        }
        if (callLogs != null) {
            callLogs.clear();
        }
        if (callDatas != null) {
            callDatas.clear();
        }
        if (contactCallLogInfos != null) {
            contactCallLogInfos.clear();
        }
    }

    /**
     * Returns the live map, not a copy. dataAnalyze replaces the field rather than changing the
     * old map, so a caller's reference can go stale.
     */
    public Map getContactNumbers() {
        Logger.verbose(TAG, "List<String> getContactNumbers(). The privacyContactNumbers count is " +
                (privacyContactNumbers != null ? privacyContactNumbers.size() : 0));
        return privacyContactNumbers;
    }

    /**
     * Returns the live cached list, or null before the first load.
     */
    public List getContacts() {
        Logger.verbose(TAG, "List<ContactItem> getContacts(). The contacts count is " +
                (contacts != null ? contacts.size() : 0));
        return contacts;
    }

    /**
     * Looks up the contact's ContactCallLogItem and returns its number-to-CallDataItem map, or
     * null when the id has no entry; dataAnalyze sets that map only for contacts that have call
     * data.
     */
    public Map getCallDatasByContact(String contactId) {
        Map phoneMap;
        if (contactCallLogInfos != null && contactCallLogInfos.containsKey(contactId)) {
            ContactCallLogItem item = (ContactCallLogItem) contactCallLogInfos.get(contactId);
            phoneMap = item.getPhoneMap();
        } else {
            Logger.verbose(TAG, "Map<String, CallDataItem> getContactNumbers(String contact_id). " +
                    "Can not find the related informations");
            phoneMap = null;
        }
        return phoneMap;
    }

    /**
     * Returns the live list, as getContacts does; each loadCallLogs reassigns the field, so a
     * reference a caller holds may be outdated.
     */
    public List getCallLogs() {
        Logger.verbose(TAG, "List<CallLogItem> getCallLogs(). The callLogs count is " +
                (callLogs != null ? callLogs.size() : 0));
        return callLogs;
    }

    /**
     * Replaces the cached call logs with a fresh query and broadcasts ACTION_CLI_RELOAD_DONE, one
     * of the actions ReloadReceiver switches on; it does not re-run dataAnalyze itself.
     */
    private void loadCallLogs() {
        callLogs = CallLogDao.queryCallLogs(context, null);
        Logger.verbose(TAG,
                "void loadCallLogs() . size is "
                        + (callLogs != null ? callLogs.size() + " : " + callLogs.toString() : 0));
        sendBroadcastAction("ACTION_CLI_RELOAD_DONE");
    }

    /**
     * Same pattern as loadCallLogs, for contacts, broadcasting ACTION_CI_RELOAD_DONE; both indexes
     * stay stale until dataAnalyze runs.
     */
    private void loadContacts() {
        contacts = ContactStore.query(context, null);
        Logger.verbose(TAG,
                "void loadContacts() . size is "
                        + (contacts != null ? contacts.size() + " : " + contacts.toString() : 0));
        sendBroadcastAction("ACTION_CI_RELOAD_DONE");
    }

    public List getCallDatas() {
        Logger.verbose(TAG, "List<CallDataItem> getCallDatas(). The callLogs count is " +
                (callDatas != null ? callDatas.size() : 0));
        return callDatas;
    }

    /**
     * Same pattern for call data rows, broadcasting ACTION_CDI_RELOAD_DONE.
     */
    private void loadCallDatas() {
        callDatas = CallDataStore.query(context, null);

        Logger.verbose(TAG,
                "void loadCallDatas() . size is "
                        + (callDatas != null ? callDatas.size() + " : " + callDatas.toString() : 0));
        sendBroadcastAction("ACTION_CDI_RELOAD_DONE");
    }

    /**
     * Rebuilds both indexes from the three cached lists in four passes: call data grouped by
     * contact id, call logs grouped by number, one ContactCallLogItem per contact, then number to
     * contacts. The new maps are built in locals and assigned to the fields only at the end, so
     * the getters return the previous maps until the whole analysis has finished.
     */
    @SuppressWarnings("unchecked")
    private void dataAnalyze() {
        Logger.verbose(TAG, " void dataAnalyze(). Start.");
        Map contactCallLogInfos = new HashMap();
        Map privacyContactNumbers = new HashMap();
        Map<String, List<CallDataItem>> contactCallDatas = new HashMap<String, List<CallDataItem>>();
        Map<String, List<CallLogItem>> numberCallLogs = new HashMap<String, List<CallLogItem>>();
        List contactPhoneMap = null;
        List contactCallLogMap = null;
        Map contactPhoneMaps = null;
        Map contactCallLogMaps = null;
        List numberContacts = null;
        String contact_id = null;
        String number = null;
        ContactCallLogItem itemContactCallLog = null;
        // Pass 1: contact id to its CallDataItem rows, in list order.
        for (CallDataItem itemCallLog : (List<CallDataItem>) callDatas) {
            contact_id = itemCallLog.getContactId();
            if (!contactCallDatas.containsKey(contact_id)) {
                contactCallDatas.put(contact_id, new ArrayList<CallDataItem>());
            }
            contactPhoneMap = contactCallDatas.get(contact_id);
            contactPhoneMap.add(itemCallLog);
        }
        // Pass 2: phone number to every call log with that number.
        for (CallLogItem itemCallLog : (List<CallLogItem>) callLogs) {
            number = itemCallLog.getNumber();
            if (!numberCallLogs.containsKey(number)) {
                numberCallLogs.put(number, new ArrayList<CallLogItem>());
            }
            contactCallLogMap = numberCallLogs.get(number);
            contactCallLogMap.add(itemCallLog);
        }
        for (ContactItem itemContact : (List<ContactItem>) contacts) {
            itemContactCallLog = new ContactCallLogItem();
            itemContactCallLog.setContactItem(itemContact);
            contact_id = itemContact.getContactId();

            // Contacts with no call data still get an entry below, but their phone and call-log
            // maps are left unset.
            if (contactCallDatas.containsKey(contact_id)) {
                contactPhoneMaps = new HashMap();
                contactCallLogMaps = new HashMap();

                for (CallDataItem itemCallLog : contactCallDatas.get(contact_id)) {
                    number = itemCallLog.getNumber();
                    // If a contact has two rows with the same number, the later row replaces the
                    // earlier one in the phone map; the call-log list computed for that number is
                    // the same either way.
                    contactPhoneMaps.put(number, itemCallLog);

                    // only call logs newer than the contact itself belong to it
                    List<CallLogItem> itemCallLogs = new ArrayList<CallLogItem>();
                    List<CallLogItem> numberlogs = numberCallLogs.get(number);
                    if (numberlogs != null) {
                        for (CallLogItem calllogItem:numberlogs) {
                            // Only strictly newer logs are kept: with validTimeFrom 1000, logs
                            // dated 900, 1000 and 1500 leave just the 1500 one.
                            if (calllogItem.getDate() > itemContact.getValidTimeFrom()) {
                                itemCallLogs.add(calllogItem);
                            }
                        }
                    }
                    contactCallLogMaps.put(number, itemCallLogs);
                }

                itemContactCallLog.setPhoneMap(contactPhoneMaps);
                itemContactCallLog.setCallLogMap(contactCallLogMaps);

            }

            // A second contact with the same id replaces the first entry.
            contactCallLogInfos.put(contact_id, itemContactCallLog);

        }

        // Pass 4: a number gets a list even when its row's contact id matches no loaded contact,
        // so such numbers map to an empty list; a contact that holds the same number in two rows
        // is added twice.
        for (CallDataItem itemCallLog : (List<CallDataItem>) callDatas) {
            number = itemCallLog.getNumber();
            if (!privacyContactNumbers.containsKey(number)) {
                privacyContactNumbers.put(number, new ArrayList<ContactItem>());
            }
            numberContacts = (List) privacyContactNumbers.get(number);
            itemContactCallLog = (ContactCallLogItem) contactCallLogInfos.get(itemCallLog.getContactId());
            if (itemContactCallLog != null) {
                numberContacts.add(itemContactCallLog.getContactItem());
            }
        }

        this.contactCallLogInfos = contactCallLogInfos;
        this.privacyContactNumbers = privacyContactNumbers;
        Logger.verbose(
                TAG,
                "privacyContactCallLogInfos : "
                        + (contactCallLogInfos != null ? contactCallLogInfos.toString() : "null"));
        Logger.verbose(
                TAG,
                "privacyContactNumbers : "
                        + (privacyContactNumbers != null ? privacyContactNumbers.toString() : "null"));
        // ReloadReceiver answers ACTION_PCNI_RELOAD_DONE with reloadContactNumbers.
        sendBroadcastAction("ACTION_PCNI_RELOAD_DONE");
        Logger.verbose(TAG, " void dataAnalyze(). Finish.");
    }

    /**
     * Returns the live contact list for the number: null when the number is in no call data row,
     * and an empty list when its rows match no loaded contact.
     */
    public List getContactsByNumber(String number) {
        List numbers = null;
        if (privacyContactNumbers == null) {
            Logger.verbose(TAG,
                    "boolean isPrivacyContact(String number). "
                            + "The privacyContactNumbers is null. Return false");
        } else if (privacyContactNumbers.containsKey(number)) {
            numbers = (List) privacyContactNumbers.get(number);
        }
        return numbers;
    }

    /**
     * Synchronously reloads contacts and call data (not call logs) and re-analyzes, so each call
     * queries two stores and sends three broadcasts. It then returns the matching contact with the
     * largest lastUpdatedTimestamp above 0, with earlier contacts winning ties, or null. A contact
     * whose id equals the saved CURRENT_CLEANCALLLOGS_CONTACTS_ID setting is skipped, and the
     * setting is then overwritten with an empty value. Example: with timestamps 5 and 9 and the 9
     * contact saved, the method returns the 5 contact and clears the setting.
     */
    public ContactItem getLatestContact(String number) {
        ContactItem nearestContact = null;
        loadContacts();
        loadCallDatas();
        dataAnalyze();
        List contacts = getContactsByNumber(number);
        long maxLastTimestamp = 0;
        String currentId= AppSettings.getInstance().getSetting(context,
                "CURRENT_CLEANCALLLOGS_CONTACTS_ID");
        if (contacts != null && !contacts.isEmpty()) {
            for (ContactItem contactItem: (List<ContactItem>)contacts) {
                if (currentId != null && currentId.equals(contactItem.getContactId())) {
                    AppSettings.getInstance().saveSetting(AppMain.getInstance(),
                            "CURRENT_CLEANCALLLOGS_CONTACTS_ID", "");
                } else {
                    if (maxLastTimestamp < contactItem.getLastUpdatedTimestamp()) {
                        maxLastTimestamp = contactItem.getLastUpdatedTimestamp();
                        nearestContact = contactItem;
                    }
                }
            }
        }

        return nearestContact;
    }

    /**
     * Reloads in the same way as getLatestContact, then returns the contact with the smallest
     * validTimeFrom strictly before the current time, with earlier contacts winning ties; when no
     * contact matches, or every match starts at or after now, the result is null.
     */
    public ContactItem getEarliestContact(String number) {
        ContactItem earlestContact = null;
        loadContacts();
        loadCallDatas();
        dataAnalyze();
        List contacts = getContactsByNumber(number);
        long minTimestamp = System.currentTimeMillis();
        if (contacts != null && !contacts.isEmpty()) {
            for (ContactItem contactItem: (List<ContactItem>)contacts) {
                if (minTimestamp > contactItem.getValidTimeFrom()) {
                    minTimestamp = contactItem.getValidTimeFrom();
                    earlestContact = contactItem;
                }
            }
        }

        return earlestContact;
    }

    @Override
    public void onMessage(Message msg) {
        // All three codes run the same full reload in the same order as init. Any other code
        // throws.
        switch (msg.what) {
            case 16: {
                loadContacts();
                loadCallDatas();
                loadCallLogs();
                dataAnalyze();
            }
            break;
            case 32: {
                loadContacts();
                loadCallDatas();
                loadCallLogs();
                dataAnalyze();
            }
            break;
            case 48: {
                loadContacts();
                loadCallDatas();
                loadCallLogs();
                dataAnalyze();
            }
            break;
            default:
                throw new IllegalArgumentException(TAG +
                        " handleMessage(Message msg) is running in a wrong message. The message is "
                        + msg.toString());
        }
    }

    /**
     * Runs one store operation chosen by operationType, reading its arguments by position from
     * obj's items and returning a new BDObject whose single item is the store's result. Codes 17
     * to 21 go to ContactStore, 33 to 36 to CallDataStore and 49 to 52 to CallLogDao; any other
     * code throws IllegalArgumentException, as does a null obj. The cached lists are not touched
     * here.
     */
    public BDObject doDbOperation(int operationType, BDObject obj) {
        if (obj == null) {
            throw new IllegalArgumentException(TAG +
                    " doDbOperation(int operationType, Object[] obj) is running in a null Object.");
        }
        BDObject returnObject = new BDObject();

        switch (operationType) {
            // Codes 17, 18 and 19 add, delete and update the ContactItem in item 0 and return a
            // Boolean.
            case 17: {
                ContactItem contactItem = (ContactItem) obj.getItems().get(0);
                boolean result = ContactStore.add(context, contactItem);
                returnObject.getItems().add(result);
            }
            break;
            case 18: {
                ContactItem contactItem = (ContactItem) obj.getItems().get(0);
                boolean result = ContactStore.delete(context, contactItem);
                returnObject.getItems().add(result);
            }
            break;

            case 19: {
                ContactItem contactItem = (ContactItem) obj.getItems().get(0);
                boolean result = ContactStore.update(context, contactItem);
                returnObject.getItems().add(result);
            }
            break;
            // Code 20 takes a selection string in item 0 and returns the matching list.
            case 20: {
                String selection = (String) obj.getItems().get(0);
                List result = ContactStore.query(context, selection);
                returnObject.getItems().add(result);
            }
            break;
            // Code 21 needs two items: the contact at 0 and, at 1, the list passed to
            // addDataItems.
            case 21: {
                ContactItem contactItem = (ContactItem) obj.getItems().get(0);
                List result = (List) obj.getItems().get(1);
                boolean value = ContactStore.addDataItems(context, contactItem, result);
                returnObject.getItems().add(value);
            }
            break;
            // Codes 33 to 36 mirror 17 to 20 for CallDataItem.
            case 33: {
                CallDataItem callDataItem = (CallDataItem) obj.getItems().get(0);
                boolean result = CallDataStore.add(context, callDataItem);
                returnObject.getItems().add(result);
            }
            break;
            case 34: {
                CallDataItem callDataItem = (CallDataItem) obj.getItems().get(0);
                boolean result = CallDataStore.delete(context, callDataItem);
                returnObject.getItems().add(result);
            }
            break;
            case 35: {
                CallDataItem callDataItem = (CallDataItem) obj.getItems().get(0);
                boolean result = CallDataStore.update(context, callDataItem);
                returnObject.getItems().add(result);
            }
            break;
            case 36: {
                String selection = (String) obj.getItems().get(0);
                List result = CallDataStore.query(context, selection);
                returnObject.getItems().add(result);
            }
            break;
            // Codes 49 to 52 mirror them again for CallLogItem through CallLogDao.
            case 49: {
                CallLogItem callLogItem = (CallLogItem) obj.getItems().get(0);
                boolean result = CallLogDao.addCallLog(context, callLogItem);
                returnObject.getItems().add(result);
            }
            break;
            case 50: {
                CallLogItem callLogItem = (CallLogItem) obj.getItems().get(0);
                boolean result = CallLogDao.deleteCallLog(context, callLogItem);
                returnObject.getItems().add(result);
            }
            break;
            case 51: {
                CallLogItem callLogItem = (CallLogItem) obj.getItems().get(0);
                boolean result = CallLogDao.updateCallLog(context, callLogItem);
                returnObject.getItems().add(result);
            }
            break;
            case 52: {
                String selection = (String) obj.getItems().get(0);
                List result = CallLogDao.queryCallLogs(context, selection);
                returnObject.getItems().add(result);
            }
            break;
            default:
                throw new IllegalArgumentException(TAG +
                        " doDbOperation(int operationType, Object[] obj) is running in a wrong operationType. The operationType is "
                        + operationType + ". The obj is " + obj.toString());
        }
        // Reached only after a case completes; an unknown code throws before this log.
        Logger.verbose(TAG, "doDbOperation(int operationType, Object[] obj) "
                + "is running in Object. The Object is " + obj.toString());
        return returnObject;
    }

    /**
     * The intent carries only an action, with no extras or target, so any receiver registered for
     * that action string gets it.
     */
    private void sendBroadcastAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

}
