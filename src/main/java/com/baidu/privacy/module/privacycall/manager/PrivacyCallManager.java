package com.baidu.privacy.module.privacycall.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.baidu.privacy.common.BDObject;
import com.baidu.privacy.modal.ReportRules;
import com.baidu.privacy.modal.executor.ThreadPools;
import com.baidu.privacy.module.privacycall.phone.CallLogContactProvider;
import com.baidu.privacy.module.privacycall.phone.PhoneNumberNormalizer;
import com.baidu.privacy.module.privacycall.info.CallDataItem;
import com.baidu.privacy.module.privacycall.info.CallLogItem;
import com.baidu.privacy.module.privacycall.info.ContactCallLogItem;
import com.baidu.privacy.module.privacycall.info.ContactItem;
import com.baidu.privacy.module.privacycall.service.CallLogView;
import com.baidu.privacy.module.privacycall.service.ICallService;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.WeakHandler;
import com.baidu.security.datareport.DataReporter;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 通话隐私管理类：缓存联系人、通话记录、通话数据及隐私号码，
 * 通过服务进程执行数据库操作，并在数据变化时通知已注册的监听器。
 */
public class PrivacyCallManager implements MessageListener, Serializable {
	/**
	 * Log tag, also prefixed to the messages of exceptions thrown by this class.
	 */
	final static String tag = PrivacyCallManager.class.getSimpleName();

	/**
	 * Set once by the constructor and never null afterwards; every service, provider and receiver
	 * call goes through it.
	 */
	private Context context = null;

	/**
	 * 联系人列表contacts<ContactItem>，为空时在getContacts3()中加载一次
	 * 通话记录callLogs<CallLogItem> 联系人信息携带记录callDatas<CallDataItem>
	 * contactCallDatas<ContactItem, List<CallDataItem>>
	 */
	private List contacts = new ArrayList<>();

	/**
	 * Number lookup consulted by isPrivacyNumber; filled either by loadContactNumbers from the
	 * service or by dataAnalyze as number to list of ContactItem, and replaced as a whole rather
	 * than edited in place.
	 */
	private Map contactNumbers = new HashMap<>();

	/**
	 * Privacy call records from the service; replaced by loadCallLogs only when the service
	 * returns a non-null list.
	 */
	private List callLogs = new ArrayList<>();

	/**
	 * Starts null, unlike the other lists, so dataAnalyze can tell that call data has never been
	 * loaded and load it first.
	 */
	private List callDatas = null;

	/**
	 * ContactItem to its List of CallDataItem, read from the system provider by
	 * loadContactCallDatas and walked by getContactsWithCallData.
	 */
	private Map contactCallDatas = new HashMap<>();

	/**
	 * System call logs from CallLogContactProvider, kept in provider order; dedupeCallLogs derives
	 * uniqueCallLogs from it.
	 */
	private List rawCallLogs = new ArrayList<>();

	/**
	 * First call log per distinct number from rawCallLogs, rebuilt on every dedupeCallLogs call.
	 */
	private List uniqueCallLogs = new ArrayList<>();

	/**
	 * 来电提醒的 记录列表
	 */
	private List reminderLogs = new ArrayList<>();

	/**
	 * Number to every ContactState built for it; cleared and refilled by getContactsWithCallData
	 * so one number shared by several contacts maps to all of their states.
	 */
	private Map contactItemsByNumber = new HashMap<>();

	/**
	 * 待删除内容 Map
	 */
	private Map contactsForDeletion = new HashMap<>(); // contacts

	/**
	 * Call logs marked for deletion, keyed by String.valueOf(itemId) so marking the same item
	 * twice keeps one entry.
	 */
	private Map callLogsForDeletion = new HashMap<>(); // waiting delete callLoges

	/**
	 *  待添加为隐私联系人的号码，按显示名分组
	 */
	private Map contactsGoingAdd = new HashMap<>();
	
	/**
	 * Call logs waiting to be marked read, keyed by the raw item id returned by getItemId, unlike
	 * callLogsForDeletion which uses its string form.
	 */
	private Map callLogsGoingRead = new HashMap<>(); // will go update call logs is read

	/**
	 * Handler that passes its messages back to this object's onMessage, so the observers below
	 * deliver their work on the handler's thread.
	 */
	private Handler handler = new WeakHandler(this);

	/**
	 * Observer for the system call log provider, registered in init and driven through the shared
	 * handler.
	 */
	ContentObserver callLogObserver = new ProviderObserver(this, handler);

	/**
	 * Observer for the system contacts provider, registered in init alongside the call log
	 * observer.
	 */
	ContentObserver contactObserver = new PublicProviderObserver(this, handler);

	/**
	 * Set at the end of init so repeat calls skip binding, receiver registration, reload and
	 * observer registration.
	 */
	private boolean started = false;

	private boolean stopped = false;
	
	/**
	 * Receiver for the reload-done and service-connected actions added in registerReceivers.
	 */
	private ReloadReceiver receiver = new ReloadReceiver(this);

	/**
	 * Views notified by dispatchMessage; guarded by its own monitor for add, remove and snapshot.
	 */
	private List listeners = new ArrayList<CallLogView>();

	/**
	 * Makes loadCallLogs send its size report only for the first successful load of this instance.
	 */
	private boolean callLogsLoaded = false;

	/**
	 * contactId to ContactCallLogItem, built by dataAnalyze and copied out by getContactCallLog.
	 */
	private Map contactCallLogInfos = new HashMap<>();

	/**
	 * Stays -1 until addContactsBatch records the pending add count at its start, so callers can
	 * tell no batch has run.
	 */
	private int addedCount = -1;
	
	/**
	 * Running total of cached call logs for numbers added without a display name; addContactsBatch
	 * only adds to it and only setAddedCallLogCount resets it.
	 */
	private long addedCallLogCount = 0;

	/**
	 * A null context is rejected up front because every later call depends on it.
	 */
	public PrivacyCallManager(Context context) {
		if (context == null)
			throw new InvalidParameterException(tag + " The context can not be null.");
		
		this.context = context;
		// A bind failure is swallowed here; init binds again before it starts loading.
		try {
			PrivacyCallServiceManager.getInstance(this.context).bindService();
		} catch (Exception ex) {}
	}

	/**
	 * 启动 加载数据
	 */
	public void init() {
		// Guard against double registration: without it a second init would register the receiver
		// and both observers again and schedule another reload.
		if (!started) {
			try {
				PrivacyCallServiceManager.getInstance(context).bindService();
			} catch (Exception ex) {}
			
			// Receivers are registered before the reload is scheduled so the receiver is in place
			// before any asynchronous loading starts.
			registerReceivers();
			Logger.verbose(tag, "init");
			
			reloadPrivacyCallData();

			// Passing true also delivers changes to URIs below the call log and contacts roots to
			// the observers.
			context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, this.callLogObserver);
			context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, this.contactObserver);

			// Set last, so if any step above throws, a later init call runs the whole sequence
			// again.
			started = true;
		}
	}

	private void registerReceivers() {
		// Listens for the four reload-done actions and the service-connected action; the receiver
		// is registered on the context with no permission.
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_PCNI_RELOAD_DONE");
		filter.addAction("ACTION_CDI_RELOAD_DONE");
		filter.addAction("ACTION_CI_RELOAD_DONE");
		filter.addAction("ACTION_CLI_RELOAD_DONE");
		filter.addAction("ACTION_PCS_CONNECTED");
		context.registerReceiver(this.receiver, filter);
	}

	private void reloadPrivacyCallData() {
		// Zero delay only moves the work to a pool thread; the caller returns before any data is
		// loaded.
		Logger.verbose(tag, "Reload loadPrivacyCall data set. Doing the task in the thread pool.");
		PrivacyCallReloadTask task = new PrivacyCallReloadTask(this);
		ThreadPools.getScheduledPool().schedule(task, 0, TimeUnit.MILLISECONDS);		
	}

	/**
	 * Replaces contactNumbers with the first item of the service result; a null first item or any
	 * exception leaves the previous map in place.
	 */
	final void loadContactNumbers() {
		Logger.verbose(tag, "void loadContactNumbers()");
		try {
			Map tmp = (Map) PrivacyCallServiceManager.getInstance(context).getContactNumbers().getItems().get(0);
			if (tmp != null) {
				synchronized (contactNumbers) {
					contactNumbers = tmp;
				}
			}
		} catch (Exception ex) {}
	}

	/**
	 * Keeps the first log for each number in rawCallLogs order, e.g. logs for A, B, A give A, B
	 * with the earlier A; the reload flag only decides whether code 7 (onSysCallLogsReloaded) is
	 * dispatched.
	 */
	public void dedupeCallLogs(boolean reload) {
		// Refreshes rawCallLogs from the system provider first, so the result always reflects the
		// current provider contents unless the provider returns null.
		loadRawCallLogs(false);
		Set tmpList = new HashSet<String>();
		List tmpList2 = new ArrayList<CallLogItem>();
		for (Iterator iterator = rawCallLogs.iterator(); iterator.hasNext();) {
			CallLogItem item = (CallLogItem) iterator.next();
			String tmpstr = item.getNumber();
			if (!tmpList.contains(tmpstr)) {
				tmpList.add(tmpstr);
				tmpList2.add(item);
			}
		}
		this.uniqueCallLogs = tmpList2;
		if (reload)
			dispatchMessage(7);
	}

	/**
	 * A null provider result keeps the previous rawCallLogs instead of clearing it.
	 */
	public void loadRawCallLogs(boolean readOnly) {
		List tmp = CallLogContactProvider.getInstance(context)
				.getSysCallLogs();
		if (tmp != null)
			rawCallLogs = tmp;
	}

	/**
	 * 重新从ServicePro进程中加载
	 *          至此获得callLogs
	 */
	void loadCallLogs(boolean reload) {
		// Any exception from the service is swallowed and leaves callLogs unchanged, so callers
		// see the previous list and no listener is notified.
		try {
			List tmp = PrivacyCallServiceManager.getInstance(context).getCallLogs();
			if (tmp != null) {
				callLogs = tmp;
				// Call the listeners to update the view.
				if (reload)
					dispatchMessage(2);
				// The flag makes the size report a one-time event per manager instance, whichever
				// caller loads first.
				if (!callLogsLoaded) {
					callLogsLoaded = true;
					DataReporter.getInstance().report(
							1180,
							new Object[] {
									Integer.valueOf(1180002),
									Integer.valueOf(callLogs.size()) });
				}
				Logger.verbose(tag,
						"void loadCallLogs() . size is "
								+ (callLogs != null ? (callLogs.size() + " : " + callLogs
										.toString()) : 0));
			}
		} catch (Exception re) {
		}
	}

	/**
	 * 重新从系统中加载
	 */
	public void loadContactCallDatas(boolean reload) {
		// Reads ContactItem to call data from the system provider; a null result leaves the cache
		// and listeners untouched.
		Map tmp = CallLogContactProvider
				.getInstance(context).getContactCallData();
		if (tmp != null) {
			synchronized (contactCallDatas) {
				contactCallDatas = tmp;
			}
			// Call the listeners to update the view.
			if (reload)
				dispatchMessage(6);
			// The size report is sent only when ReportRules allows it for this count, and
			// reportByIds records that it was sent.
			if (ReportRules.shouldReportIds(context,
					1180L,
					1180013L,
					contactCallDatas.size())) {
				DataReporter.getInstance().report(
						1180,
						new Object[] {
								Integer.valueOf(1180013),
								Integer.valueOf(contactCallDatas.size()) });
				ReportRules.reportByIds(
						context,
						1180L,
						1180013L,
						contactCallDatas.size());
			}
		}
	}

	/**
	 * 通话数据 重新从ServicePro进程中加载
	 */
	void loadCallDatas(boolean reload) {
		// Exceptions are swallowed; on failure callDatas keeps its old value, which may still be
		// null before the first successful load.
		try {
			List tmp = PrivacyCallServiceManager.getInstance(context)
					.getCallDatas();
			if (tmp != null) {
				callDatas = tmp;
				// Call the listeners to update the view.
				if (reload)
					dispatchMessage(3);
				Logger.verbose(tag,
						"void loadCallDatas() . size is "
								+ (callDatas != null ? (callDatas.size() + " : " + callDatas
										.toString()) : 0));
			}
		} catch (Exception re) {
		}
	}

	/**
	 * 联系人 重新从ServicePro进程中加载
	 */
	void loadContacts(boolean reload) {
		// Exceptions are swallowed and the previous contacts list stays in place; listeners get
		// code 1 (onContactsReloaded) only on success with reload set.
		try {
			List tmp = PrivacyCallServiceManager.getInstance(context).getContacts();
			if (tmp != null) {
				contacts = tmp;
				// Call the listeners to update the view.
				if (reload)
					dispatchMessage(1);
				if (ReportRules
						.shouldReportIds(
								context,
								1180L,
								1180001L,
								contacts.size())) {
					DataReporter
							.getInstance()
							.report(
									1180,
									new Object[] {
											Integer.valueOf(1180001),
											Integer.valueOf(contacts.size()) });
					ReportRules.reportByIds(
							context,
							1180L,
							1180001L,
							contacts.size());
				}
				Logger.verbose(tag, "void loadContacts() . size is "
						+ (contacts != null ? (contacts.size() + " : " + contacts.toString()) : 0));
			}
		} catch (Exception re) {
		}
	}

	/**
	 * load reminderCallLogs：未读的类型为3或17的通话记录
	 */
	final void loadReminderLogs(boolean reload) {
		// Builds a fresh list and assigns it at the end, so readers of reminderLogs never see it
		// half built.
		List tmpList = new ArrayList<CallLogItem>();
		// A null list triggers one synchronous load without notification before filtering.
		if (callLogs == null) {
			Logger.verbose(tag, "The call logs is null. Now trying to load the data");
			loadCallLogs(false);
		}
		// Keeps only call logs of type 3 or 17 whose isRead is 0; e.g. an unread type 3 log is
		// kept, the same log with isRead 1 is not.
		for (Iterator iterator = callLogs.iterator(); iterator.hasNext();) {
			CallLogItem item = (CallLogItem) iterator.next();
			int callLogType = item.getType();
			if ((callLogType == 3 || callLogType == 17)
					&& item.getIsRead() == 0) {
				tmpList.add(item);
			}
		}
		reminderLogs = tmpList;
		if (reload) {
			dispatchMessage(5);
		}
	}

	/**
	 * Handles only what codes 32 and 48 deliver through the handler: 32 reloads contacts and 48
	 * reloads call logs, both with listener notification; any other code throws.
	 */
	@Override
	public void onMessage(Message msg) {
		Logger.verbose(tag, "void handleMessage(Message msg) . The message is " + msg.what);
		switch (msg.what) {
		case 32:
			loadContacts(true);
			break;

		case 48:
			loadCallLogs(true);
			break;

		default:
			throw new IllegalArgumentException(tag
					+ " handleMessage(Message msg) is running in a wrong message. The message is "
					+ msg.toString());
		}
	}

	/**
	 * Loads lazily: an empty or null cache triggers a synchronous service load without
	 * notification before returning the list itself, not a copy.
	 */
	public List getContacts() {
		if (contacts == null || contacts.isEmpty()) {
			loadContacts(false);
		}
		Logger.verbose(tag, "List<ContactItem> getContacts()");
		return contacts;
	}
	
	/**
	 * Returns the live map filled by the last getContactsWithCallData call.
	 */
	public Map getContactItemsByNumber() {
		return contactItemsByNumber;
	}

	/**
	 * 返回待显示的联系人及其号码列表
	 */
	public List getContactsWithCallData() {
		// Cleared first so numbers from an earlier call do not survive into this one.
		synchronized (contactItemsByNumber) {
			contactItemsByNumber.clear();
		}
		Logger.verbose(tag, "List<ContactItem> getContacts()");

		List result = new ArrayList<ContactState>();

		int checkedCount = 0;
		// Reloads contact call data from the system provider synchronously, without notifying
		// listeners, before building the states.
		loadContactCallDatas(false);

		for (Iterator iterator = contactCallDatas.entrySet().iterator(); iterator
				.hasNext();) {
			// <ContactItem, List<CallDataItem>>
			Map.Entry entry = (Map.Entry) iterator.next();
			ContactItem key = (ContactItem) entry.getKey();
			List value = (List) entry.getValue();
			ContactState newContactState = new ContactState();
			// A contact with no call data list still gets a state, holding only its ContactItem
			// with callLogs left unset.
			if (value == null) {
				newContactState.contactItem = key;
				result.add(newContactState);
				continue;
			}
			String displayName = key.getDisplayName();
			// A blank display name is replaced by the contact's first number; this changes the
			// ContactItem stored as the key in contactCallDatas.
			boolean shouldSetDisplayName = displayName == null
					|| displayName.trim().equals("");
			// Reset per contact, because the all-numbers-checked test below compares it with this
			// contact's list size only.
			checkedCount = 0;
			for (Iterator l = value.iterator(); l.hasNext();) {
				CallDataItem item = (CallDataItem) l.next();
				newContactState.contactItem = key;
				if (newContactState.callLogs == null) {
					newContactState.callLogs = new ArrayList<CallDataState>();
				}

				CallDataState newCallDataState = new CallDataState();
				newCallDataState.callDataItem = item;
				String number = item.getNumber();

				if (shouldSetDisplayName) {
					key.setDisplayName(number);
					shouldSetDisplayName = false;
				}

				// A number counts as checked when isPrivacyNumber matches it raw or normalized.
				if (isPrivacyNumber(number)) {
					newCallDataState.isChecked = true;
					checkedCount++;
				}
				newContactState.callLogs.add(newCallDataState);

				// Each number collects every ContactState that contains it, so a number shared by
				// two contacts maps to both.
				synchronized (contactItemsByNumber) {
					if (!contactItemsByNumber.containsKey(number)) {
						contactItemsByNumber.put(number,
								new ArrayList<ContactState>());
					}
					List ci = (List) contactItemsByNumber.get(number);
					ci.add(newContactState);
				}
			}
			// Selected only when every number is a privacy number, e.g. 2 of 3 checked leaves it
			// unselected; an empty list gives 0 == 0 and is selected.
			if (checkedCount == value.size()) {
				newContactState.isSelected = true;
			} else {
				newContactState.isSelected = false;
			}
			result.add(newContactState);
		}
		return result;
	}

	/**
	 * Counts cached call logs whose number equals the argument exactly, with no normalization; a
	 * null cache or a null or blank number gives 0.
	 */
	public long countCallLogs(String number) {
		long result = 0;
		if (callLogs == null || number == null || number.trim().equals("")) {
			return 0;
		}
		for (Iterator iterator = callLogs.iterator(); iterator.hasNext();) {
			CallLogItem item = (CallLogItem) iterator.next();
			if (item.getNumber().equals(number)) {
				result += 1;
			}
		}
		return result;
	}

	/**
	 * Same lazy rule as getContacts: an empty or null cache triggers a synchronous load before the
	 * live list is returned.
	 */
	public List getCallLogs() {
		if (callLogs == null || callLogs.isEmpty()) {
			loadCallLogs(false);
		}
		Logger.verbose(tag, "List<CallLogItem> getCallLogs()");
		return callLogs;
	}

	/**
	 * Loads on demand like getContacts and returns 0 when the list is still null after loading.
	 */
	public int getContactsCount() {
		if (contacts == null || contacts.isEmpty()) {
			loadContacts(false);
		}
		int result = contacts != null ? contacts.size() : 0;
		Logger.verbose(tag, "int getContactsCount (). The result is " + result);
		return result;
	}

	/**
	 * Loads on demand like getCallLogs and returns 0 when the list is still null after loading.
	 */
	public int getCallLogsCount() {
		if (callLogs == null || callLogs.isEmpty()) {
			loadCallLogs(false);
		}
		int result = callLogs != null ? callLogs.size() : 0;
		Logger.verbose(tag, "int getCallLogsCount (). The result is " + result);
		return result;
	}

	/**
	 * Reads only the cached reminderLogs and never loads, so it stays 0 until loadReminderLogs has
	 * run.
	 */
	public int getReminderLogsCount() {
		int result = reminderLogs != null ? reminderLogs.size() : 0;
		Logger.verbose(tag, "int getReminderLogsCount (). The result is " + result);
		return result;
	}

	/**
	 * Sends the contact and its phone list as a two-item BDObject to database operation 21; true
	 * means no exception was thrown, and an exception from the report calls that follow also
	 * yields false.
	 */
	public boolean addContact(ContactItem contactItem, List phones) {
		boolean ret;
		try {
			BDObject object = new BDObject();
			object.getItems().add(contactItem);
			object.getItems().add(phones);
			PrivacyCallServiceManager.getInstance(context).doDbOperation(
					21, object);
			ret = true;
			DataReporter
					.getInstance()
					.report(1180,
							new Object[] {
									Integer.valueOf(1180004),
									Integer.valueOf(1) });
			// Reports 1 or 0 depending on whether getIsMissedReminders is exactly 1.
			DataReporter
					.getInstance()
					.report(
							1180,
							new Object[] {
									Integer.valueOf(1180011),
									Integer.valueOf(contactItem
											.getIsMissedReminders() == 1 ? 1
											: 0) });
			// Reports 1 or 0 depending on whether getIsHangUp is exactly 1.
			DataReporter
					.getInstance()
					.report(1180,
							new Object[] {
									Integer.valueOf(1180012),
									Integer.valueOf(contactItem
											.getIsHangUp() == 1 ? 1
											: 0) });
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Sends the contact alone to operation 17; any exception turns into false.
	 */
	public boolean insertContact(ContactItem contactItem) {
		boolean ret;
		try {
			BDObject object = new BDObject();
			object.getItems().add(contactItem);
			PrivacyCallServiceManager.getInstance(context).doDbOperation(17, object);
			ret = true;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Sends the contact to operation 18 and reports once on success; an exception in either step
	 * gives false.
	 */
	public boolean updateContact(ContactItem contactItem) {
		boolean ret;
		try {
			BDObject object = new BDObject();
			object.getItems().add(contactItem);
			PrivacyCallServiceManager.getInstance(context).doDbOperation(
					18, object);
			ret = true;
			DataReporter
					.getInstance()
					.report(1180,
							new Object[] {
									Integer.valueOf(1180014),
									Integer.valueOf(1) });
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Sends the call log to operation 50; any exception turns into false.
	 */
	public boolean insertCallLog(CallLogItem callLogItem) {
		boolean ret;
		try {
			BDObject object = new BDObject();
			object.getItems().add(callLogItem);
			PrivacyCallServiceManager.getInstance(context).doDbOperation(
					50, object);
			ret = true;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Keyed by contactId, so marking the same contact twice keeps a single entry and the later
	 * item.
	 */
	public void markContactForDeletion(ContactItem contactItem) {
		synchronized (contactsForDeletion) {
			contactsForDeletion.put(contactItem.getContactId(), contactItem);
		}
		Logger.verbose(tag, "void addGoingDeleteContact(ContactItem contactItem). The wait for delete contacts' count is " + contactsForDeletion.size());
	}

	/**
	 * Removes by contactId; a contact that was not marked changes nothing.
	 */
	public void unmarkContactForDeletion(ContactItem contactItem) {
		synchronized (contactsForDeletion) {
			contactsForDeletion.remove(contactItem.getContactId());
		}
		Logger.verbose(tag, "void deleteGoingDeleteContact(ContactItem contactItem). The wait for delete contacts' count is " + contactsForDeletion.size());
	}

	/**
	 * Builds a new map from the current contacts and swaps it in, so contacts sharing a contactId
	 * collapse to one entry.
	 */
	public void markAllContactsForDeletion() {
		Map tempMap = new HashMap<String, ContactItem>();
		for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
			ContactItem item = (ContactItem) iterator.next();
			tempMap.put(item.getContactId(), item);
		}
		contactsForDeletion = tempMap;
		Logger.verbose(tag, "void addAllForDeleteContact(). The wait for delete contacts's count is " + contactsForDeletion.size());
	}

	/**
	 * Clears in place, so callers holding the map see it empty.
	 */
	public void clearContactsForDeletion() {
		synchronized (contactsForDeletion) {
			contactsForDeletion.clear();
		}
		Logger.verbose(tag, "void removeAllForDeleteContact() . The wait for delete contacts's count is " + contactsForDeletion.size());
	}

	public int getContactsForDeletionCount() {
		return contactsForDeletion.size();
	}

	/**
	 * Compares sizes only; true whenever the counts match, for example both 0.
	 */
	public boolean isAllContactsMarkedForDeletion() {
		return contactsForDeletion != null && contacts != null &&
				contactsForDeletion.size() == contacts.size();
	}

	/**
	 * An item already marked keeps its first stored object; later calls with the same item id
	 * change nothing.
	 */
	public void markCallLogForRead(CallLogItem callLogItem) {
		if (!callLogsGoingRead.containsKey(callLogItem.getItemId())) {
			synchronized (callLogsGoingRead) {
				callLogsGoingRead.put(callLogItem.getItemId(), callLogItem);
			}
			Logger.verbose(tag, "void addGoingUpdateCallLogsIsRead(CallLogItem callLogItem). The wait for update calllogs' count is " + callLogsGoingRead.size());
		}
	}

	/**
	 * The key is the string form of the item id, matching markAllCallLogsForDeletion and
	 * unmarkCallLogForDeletion.
	 */
	public void markCallLogForDeletion(CallLogItem callLogItem) {
		synchronized (callLogsForDeletion) {
			callLogsForDeletion.put(String.valueOf(callLogItem.getItemId()),
					callLogItem);
		}
		Logger.verbose(tag, "void addGoingDeleteCallLog(CallLogItem callLogItem). The wait for delete calllogs' count is " + callLogsForDeletion.size());
	}

	public void unmarkCallLogForDeletion(CallLogItem callLogItem) {
		synchronized (callLogsForDeletion) {
			callLogsForDeletion.remove(String.valueOf(callLogItem.getItemId()));
		}
		Logger.verbose(tag, "void deleteGoingDeleteCallLog(CallLogItem callLogItem). The wait for delete calllogs' count is " + callLogsForDeletion.size());
	}

	/**
	 * Rebuilds the pending map from the current callLogs, so logs sharing an item id count once.
	 */
	public void markAllCallLogsForDeletion() {
		Map tempMap = new HashMap<String, CallLogItem>();
		for (Iterator iterator = callLogs.iterator(); iterator.hasNext();) {
			CallLogItem item = (CallLogItem) iterator.next();
			tempMap.put(String.valueOf(item.getItemId()), item);
		}

		callLogsForDeletion = tempMap;
		Logger.verbose(tag, "void addAllForDeleteCallLog(). The wait for delete calllogs's count is " + callLogsForDeletion.size());
	}

	/**
	 * Clears in place under the map's monitor, like clearContactsForDeletion.
	 */
	public void clearCallLogsForDeletion() {
		synchronized (callLogsForDeletion) {
			callLogsForDeletion.clear();
		}
		Logger.verbose(tag, "void removeAllForDeleteCallLog(). The wait for delete calllogs's count is " + callLogsForDeletion.size());
	}

	public int getCallLogsForDeletionCount() {
		return callLogsForDeletion.size();
	}

	/**
	 * Like isAllContactsMarkedForDeletion, compares only the two sizes.
	 */
	public boolean isAllCallLogsMarkedForDeletion() {
		return callLogsForDeletion != null && callLogs != null &&
				callLogsForDeletion.size() == callLogs.size();
	}

	public int getCallLogsForReadCount() {
		return callLogsGoingRead != null ? callLogsGoingRead.size() : 0;
	}

	/**
	 * 异步调用：
	 *      updateCallLogsRead(ICallService listener)
	 * 批量更新通话记录  callLogsGoingRead中的isRead
	 */
	public void updateCallLogsReadAsync(ICallService listener) {
		// Schedules a LoadRequestTask with zero delay on the shared scheduled pool and returns at
		// once.
		LoadRequestTask task = new LoadRequestTask(
				PrivacyCallManager.this, listener);
		ThreadPools.getScheduledPool().schedule(task, 0, TimeUnit.MILLISECONDS);
	}
	
	/**
	 * 依次处理一批callLogs的isRead
	 */
	void updateCallLogsRead(ICallService listener) {
		// Callbacks run in the order onStart, then per item onSuccess or onFailure followed by
		// onProgress, then onEnd; a null listener skips all of them.
		boolean needListener = listener != null;
		if (needListener)
			listener.onStart();
		int successCount = 0;
		int totalSize = callLogsGoingRead != null ? callLogsGoingRead.size() : 0;
		if (totalSize != 0) {
			int currentTask = 0;
			for (Iterator iterator = callLogsGoingRead.entrySet().iterator(); iterator
					.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				CallLogItem key = (CallLogItem) entry.getValue();
				// isRead is set on the cached item before it is sent, so the change stays on that
				// object even when the operation fails.
				key.setIsRead(1);
				if (deleteCallLog(key)) {
					if (needListener)
						listener.onSuccess(key);
					successCount++;
				} else {
					if (needListener)
						listener.onFailure(key);
				}
				currentTask++;
				if (needListener)
					listener.onProgress((currentTask * 100) / totalSize);
			}

		}
		// onEnd receives the success count only after all items have been tried.
		if (needListener)
			listener.onEnd(successCount);
		// The map is cleared after onEnd whatever the outcome, so failed items are not retried by
		// a later call.
		synchronized (callLogsGoingRead) {
			callLogsGoingRead.clear();
		}
	}

	/**
	 * 异步处理待删除的联系人
	 */
	public void deleteContactsAsync(ICallService listener) {
		// Schedules a ProcessRequestTask with zero delay on the shared scheduled pool and returns
		// at once.
		ProcessRequestTask task = new ProcessRequestTask(PrivacyCallManager.this, listener);
		ThreadPools.getScheduledPool().schedule(task, 0, TimeUnit.MILLISECONDS);
	}

	/**
	 * 依次更新待删除的联系人，并通知监听器进度
	 */
	void deleteContacts(ICallService listener) {
		// Walks contactsForDeletion once with the same onStart, per-item, onProgress and onEnd
		// sequence as updateCallLogsRead; progress for 4 items is 25, 50, 75, 100.
		boolean needListener = listener != null;
		if (needListener)
			listener.onStart();
		int successCount = 0;
		int totalSize = contactsForDeletion != null ? contactsForDeletion.size() : 0;
		if (totalSize != 0) {
			int currentTask = 0;
			for (Iterator iterator = contactsForDeletion.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				ContactItem key = (ContactItem) entry.getValue();
				if (updateContact(key)) {
					if (needListener)
						listener.onSuccess(key);
					successCount++;
				} else {
					if (needListener)
						listener.onFailure(key);
				}
				currentTask++;
				if (needListener)
					listener.onProgress((currentTask * 100) / totalSize);
			}

		}
		if (needListener)
			listener.onEnd(successCount);
		// Cleared after onEnd, dropping successful and failed entries alike.
		synchronized (contactsForDeletion) {
			contactsForDeletion.clear();
		}
	}

	/**
	 * 异步处理待删除的通话记录
	 */
	public void deleteCallLogsAsync(ICallService listener) {
		// Schedules an ApplyRequestTask with zero delay on the shared scheduled pool and returns
		// at once.
		ApplyRequestTask task = new ApplyRequestTask(PrivacyCallManager.this, listener);
		ThreadPools.getScheduledPool().schedule(task, 0, TimeUnit.MILLISECONDS);
	}

	/**
	 * 依次提交待删除的通话记录，并通知监听器进度
	 */
	void deleteCallLogs(ICallService listener) {
		// Walks callLogsForDeletion once; here successCount is incremented before onSuccess, and
		// progress is computed per item as in the other batch methods.
		boolean needListener = listener != null;
		if (needListener)
			listener.onStart();
		int successCount = 0;
		int totalSize = callLogsForDeletion != null ? callLogsForDeletion.size() : 0;
		if (totalSize != 0) {
			int currentTask = 0;
			for (Iterator iterator = callLogsForDeletion.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				CallLogItem key = (CallLogItem) entry.getValue();
				if (insertCallLog(key)) {
					successCount++;
					if (needListener)
						listener.onSuccess(key);
				} else {
					if (needListener)
						listener.onFailure(key);
				}
				currentTask++;
				if (needListener) {
					listener.onProgress((currentTask * 100) / totalSize);
				}
			}

		}
		if (needListener)
			listener.onEnd(successCount);
		// Cleared after onEnd, so a failed item has to be marked again to be retried.
		synchronized (callLogsForDeletion) {
			callLogsForDeletion.clear();
		}
	}

	/**
	 * Sends the call data item to operation 33; any exception turns into false.
	 */
	public boolean insertCallData(CallDataItem callDataItem) {
		boolean ret;
		try {
			BDObject object = new BDObject();
			object.getItems().add(callDataItem);
			PrivacyCallServiceManager.getInstance(context).doDbOperation(33, object);
			ret = true;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Sends the call data item to operation 34; any exception turns into false.
	 */
	public boolean deleteCallData(CallDataItem callDataItem) {
		boolean ret;
		try {
			BDObject object = new BDObject();
			object.getItems().add(callDataItem);
			PrivacyCallServiceManager.getInstance(context).doDbOperation(
					34, object);
			ret = true;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Sends the call log to operation 51; any exception turns into false.
	 */
	public boolean deleteCallLog(CallLogItem callLogItem) {
		boolean ret;
		try {
			BDObject object = new BDObject();
			object.getItems().add(callLogItem);
			PrivacyCallServiceManager.getInstance(context).doDbOperation(
					51, object);
			ret = true;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Sends the call data item to operation 35; any exception turns into false.
	 */
	public boolean updateCallData(CallDataItem callDataItem) {
		boolean ret;
		try {
			BDObject object = new BDObject();
			object.getItems().add(callDataItem);
			PrivacyCallServiceManager.getInstance(context).doDbOperation(
					35, object);
			ret = true;
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Sends the contact to operation 19, then reports the same two flag values as addContact; an
	 * exception in either step gives false.
	 */
	public boolean deleteContact(ContactItem contactItem) {
		boolean ret;
		try {
			BDObject object = new BDObject();
			object.getItems().add(contactItem);
			PrivacyCallServiceManager.getInstance(context).doDbOperation(
					19, object);
			ret = true;
			DataReporter
					.getInstance()
					.report(1180,
							new Object[] {
									Integer.valueOf(1180011),
									Integer.valueOf(contactItem
											.getIsMissedReminders() == 1 ? 1
											: 0) });
			DataReporter
					.getInstance()
					.report(1180,
							new Object[] {
									Integer.valueOf(1180012),
									Integer.valueOf(contactItem
											.getIsHangUp() == 1 ? 1
											: 0) });
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * 获得新增隐私号码中，在系统通话记录中选出不重复的，用于选择隐私号码列表
	 * uniqueCallLogs <CallLogItem>
	 */
	public List getCallLogInfos() {
		// Wraps each deduplicated system call log in a CallLogState and sets isBlocked when its
		// number is a privacy number, raw or normalized.
		List result = new ArrayList<CallLogState>();
		// Reloads and deduplicates system call logs synchronously without notifying listeners.
		dedupeCallLogs(false);
		for (Iterator iterator = uniqueCallLogs.iterator(); iterator.hasNext();) {
			CallLogItem item = (CallLogItem) iterator.next();
			CallLogState callLogItemInfo = new CallLogState();
			callLogItemInfo.callLogItem = item;
			if (isPrivacyNumber(item.getNumber())) {
				callLogItemInfo.isBlocked = true;
			}
			result.add(callLogItemInfo);
		}
		return result;
	}

	/**
	 * Groups numbers under their display name and skips a number already listed for that name; the
	 * same number under two names is stored twice.
	 */
	public void addGoingAddContact(String displayName, String phone) {
		if (contactsGoingAdd.containsKey(displayName)) {
			List phoneList = (List) contactsGoingAdd.get(displayName);
			if (!phoneList.contains(phone)) {
				phoneList.add(phone);
			}
		} else {
			List l = new ArrayList<String>();
			l.add(phone);
			contactsGoingAdd.put(displayName, l);
		}
		Logger.verbose(tag,	"void addGoingAddContacts(String displayname, String number, int from). Count : " + contactsGoingAdd.size());
	}

	/**
	 * Removes one occurrence of the number and drops the name once its list is empty; an unknown
	 * name changes nothing.
	 */
	public void removeGoingAddContact(String displayName, String phone) {
		if (contactsGoingAdd.containsKey(displayName)) {
			List phoneList = (List) contactsGoingAdd.get(displayName);
			phoneList.remove(phone);
			if (phoneList.isEmpty()) {
				contactsGoingAdd.remove(displayName);
			}
		}
		Logger.verbose(tag, "void removeGoingAddContacts(String displayname, String number). Count : " + contactsGoingAdd.size());
	}
	
	/**
	 * Clears in place under the map's monitor.
	 */
	public void clearGoingAddContacts(){
		synchronized (contactsGoingAdd) {
			contactsGoingAdd.clear();
		}
		Logger.verbose(tag, "void clearGoingAddContacts(). Count : " + contactsGoingAdd.size());
	}

	public int getGoingAddContactsCount() {
		int size = 0;
		if (contactsGoingAdd != null) {
			// A named entry counts as one contact, while a null or empty name counts each of its
			// numbers; e.g. {"Work": [a, b], "": [x, y, z]} gives 2 + (3 - 1) = 4.
			size = contactsGoingAdd.size()
					+ (contactsGoingAdd.containsKey(null) ? ((List) contactsGoingAdd
							.get(null)).size() - 1 : 0)
					+ (contactsGoingAdd.containsKey("") ? ((List) contactsGoingAdd
							.get("")).size() - 1 : 0);
		}
		return size;
	}
	
	/**
	 * Schedules an IndexedRequestTask with zero delay, passing dataFrom through for the contacts
	 * it creates.
	 */
	public void addContactsBatchAsync(ICallService listener, int dataFrom) {
		IndexedRequestTask task = new IndexedRequestTask(PrivacyCallManager.this, listener, dataFrom);
		ThreadPools.getScheduledPool().schedule(task, 0, TimeUnit.MILLISECONDS);
    }

	/**
	 * 新增隐私号码列表中的数字，写入数据库 
	 */
	void addContactsBatch(ICallService listener, int dataFrom) {
		// Records the pending count before anything is added, so getAddedCount reflects the
		// request rather than the successes.
		setAddedCount(getGoingAddContactsCount());
		boolean needListener = listener != null;
		if (needListener)
			listener.onStart();
		// The progress denominator counts one per named group and one per number under a null or
		// blank name, e.g. {"Work": [a, b], "": [x, y]} gives 1 + 2 = 3 and progress 33, 66, 100.
		int totalSize = 0;
		if (contactsGoingAdd != null) {
			for (Iterator it = contactsGoingAdd.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				String k = (String) e.getKey();
				totalSize += (k == null || k.trim().equals("")) ? ((List) e.getValue()).size() : 1;
			}
		}
		int successCount = 0;
		int currentTask = 0;
		for (Iterator iterator = contactsGoingAdd.entrySet().iterator(); iterator
				.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			// contactsGoingAdd<String, List<String>>
			String key = (String) entry.getKey();
			List value = (List) entry.getValue();
			// Uses trim, so a whitespace-only name also takes the one-contact-per-number path.
			if (key == null || key.trim().equals("")) {
				// 无显示名时每个号码单独建为一个联系人
				List tmp = new ArrayList<String>();
				for (Iterator iterator1 = value.iterator(); iterator1.hasNext();) {
					String number = (String) iterator1.next();
					// The list is cleared and refilled for each number, so each call to addContact
					// receives exactly one phone.
					tmp.clear();
					tmp.add(number);
					ContactItem newContact = new ContactItem();
					// Each new contact gets a random UUID as its contactId and the number as its
					// display name.
					newContact.setContactId(UUID.randomUUID().toString());
					newContact.setDisplayName(number);
					newContact.setDataFrom(dataFrom);
					if (addContact(newContact, tmp)) {
						if (needListener)
							listener.onSuccess(newContact);
						successCount++;
						// addedCallLogCount adds the number of cached call logs for this number, and
						// only on the blank-name path.
						addedCallLogCount += countCallLogs(number);
					} else {
						if (needListener)
							listener.onFailure(newContact);
					}
					currentTask++;
					if (needListener)
						listener.onProgress((currentTask * 100) / totalSize);
				}
			} else {
				// A named group becomes one contact holding all of its numbers under the group's
				// name.
				ContactItem newContact = new ContactItem();
				newContact.setContactId(UUID.randomUUID().toString());
				newContact.setDisplayName(key);
				newContact.setDataFrom(dataFrom);
				if (addContact(newContact, value)) {
					if (needListener)
						listener.onSuccess(newContact);
					successCount++;
				} else {
					if (needListener)
						listener.onFailure(newContact);
				}
				currentTask++;
				if (needListener)
					listener.onProgress((currentTask * 100) / totalSize);
			}
		}
		if (needListener)
			listener.onEnd(successCount);
		// Cleared after onEnd, including groups whose add failed.
		synchronized (contactsGoingAdd) {
			contactsGoingAdd.clear();
		}
		Logger.verbose(tag, "void addContactsBatTask(OperationListener listener) ");
	}

	/**
	 *  LoadContactNumbers
	 */
	final void reloadContactNumbers() {
		// Schedules a ContactNumbersReloadTask with zero delay and returns at once.
		Logger.verbose(tag, "Reload ContactNumbers data set. Doing the task in the thread pool.");
		ContactNumbersReloadTask task = new ContactNumbersReloadTask(this);
		ThreadPools.getScheduledPool().schedule(task, 0, TimeUnit.MILLISECONDS);
	}

	/**
	 * Public entry for rescheduling the contacts reload on the pool; nothing is loaded on the
	 * caller's thread.
	 */
	public final void reloadContacts() {
		Logger.verbose(tag, "Reload Contacts data set. Doing the task in the thread pool.");
		ContactsReloadTask task = new ContactsReloadTask(this);
		ThreadPools.getScheduledPool().schedule(task, 0, TimeUnit.MILLISECONDS);
	}

	/**
	 * Schedules a CallLogReloadTask with zero delay and returns at once.
	 */
	final void reloadCallLogs() {
		Logger.verbose(tag, "Reload CallLogs data set. Doing the task in the thread pool.");
		CallLogReloadTask task = new CallLogReloadTask(this);
		ThreadPools.getScheduledPool().schedule(task, 0, TimeUnit.MILLISECONDS);
	}
	
	/**
	 * Schedules a SysContactsReloadTask with zero delay and returns at once.
	 */
	final void reloadSysContacts() {
		Logger.verbose(tag, "Reload SysContacts data set. Doing the task in the thread pool.");
		SysContactsReloadTask task = new SysContactsReloadTask(this);
		ThreadPools.getScheduledPool().schedule(task, 0, TimeUnit.MILLISECONDS);
	}

	/**
	 * Schedules a SysCallLogsReloadTask with zero delay and returns at once.
	 */
	final void reloadSysCallLogs() {
		Logger.verbose(tag, "Reload SysCallLogs data set. Doing the task in the thread pool.");
		SysCallLogsReloadTask task = new SysCallLogsReloadTask(this);
		ThreadPools.getScheduledPool().schedule(task, 0, TimeUnit.MILLISECONDS);
	}
	
	public long getAddedCallLogCount() {
		return addedCallLogCount;
	}

	public void setAddedCallLogCount(long addedCallLogCount) {
		this.addedCallLogCount = addedCallLogCount;
	}

	/**
	 * Schedules a CallDataReloadTask with zero delay and returns at once.
	 */
	final void reloadCallDatas() {
		Logger.verbose(tag, "Reload CallDatas data set. Doing the task in the thread pool.");
		CallDataReloadTask task = new CallDataReloadTask(this);
		ThreadPools.getScheduledPool().schedule(task, 0, TimeUnit.MILLISECONDS);
	}

	/**
	 * Returns a new ContactCallLogItem; for an unknown contact_id it is returned as freshly
	 * constructed, with none of the copying below applied.
	 */
	public ContactCallLogItem getContactCallLog(String contact_id) {
		ContactCallLogItem result;
		result = new ContactCallLogItem();
		// An empty or null cache triggers a synchronous dataAnalyze without notification.
		if (contactCallLogInfos == null || contactCallLogInfos.isEmpty())
			dataAnalyze(false);
		if (contactCallLogInfos != null
				&& contactCallLogInfos.containsKey(contact_id)) {
			// 复制一份，避免调用方修改缓存数据
			ContactCallLogItem tmpResult = (ContactCallLogItem) contactCallLogInfos.get(contact_id);
			result.setPhoneMap(new HashMap<String, CallDataItem>());
			result.setContactItem(new ContactItem());
			result.setCallLogMap(new HashMap<String, List<CallLogItem>>());
			if (tmpResult.getPhoneMap() != null) {
				for (Iterator iterator2 = tmpResult.getPhoneMap().entrySet()
						.iterator(); iterator2.hasNext();) {
					Map.Entry entry1 = (Map.Entry) iterator2.next();
					CallDataItem value = (CallDataItem) entry1.getValue();
					// Each CallDataItem is rebuilt field by field, so the caller can change the
					// phone map without touching the cache.
					CallDataItem copy = new CallDataItem(value.getItemId(),
							value.getContactId(), value.getNumber(),
							value.getSimpleNumber(), value.getIsDefault(),
							value.getLastUpdateTimestamp());
					result.getPhoneMap().put(entry1.getKey(), copy);
				}

			}
			if (tmpResult.getCallLogMap() != null) {
				// The call log map is set to the cached map itself rather than a copy, so changes
				// through the result reach the cache.
				result.setCallLogMap(tmpResult.getCallLogMap());
			}
			// The ContactItem is copied field by field into a fresh object; only the fields set
			// here carry over.
			result.getContactItem().setEnabled(
					tmpResult.getContactItem().isEnabled());
			result.getContactItem().setIsMissedReminders(
					tmpResult.getContactItem().getIsMissedReminders());
			result.getContactItem().setValidTimeFrom(
					tmpResult.getContactItem().getValidTimeFrom());
			result.getContactItem().setDisplayName(
					tmpResult.getContactItem().getDisplayName());
			result.getContactItem()
					.setContactId(tmpResult.getContactItem().getContactId());
			result.getContactItem().setDataFrom(
					tmpResult.getContactItem().getDataFrom());
			result.getContactItem()
					.setItemId(tmpResult.getContactItem().getItemId());
			result.getContactItem().setIsHangUp(
					tmpResult.getContactItem().getIsHangUp());
			result.getContactItem().setLastTimeContacted(
					tmpResult.getContactItem().getLastTimeContacted());
			result.getContactItem().setLastUpdatedTimestamp(
					tmpResult.getContactItem().getLastUpdatedTimestamp());
			result.getContactItem().setTimesContacted(
					tmpResult.getContactItem().getTimesContacted());
		}
		Logger.verbose(tag, "ContactCallLogItem getContactCallLog(String contact_id) . Can not find the related informations");
		return result;
	}

	/**
	 * Duplicates are found by identity, so registering the same view twice returns false; a null
	 * listener also returns false.
	 */
	public boolean registerPrivacyCallListener(CallLogView listener) {
		if (listener != null) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				CallLogView callLogView = (CallLogView) iterator.next();
				if (callLogView == listener) {
					return false;
				}
			}
			synchronized (listeners) {
				listeners.add(listener);
			}
			Logger.verbose(tag, "void registerPrivacyCallListener(PrivacyCallListener listener) . The listener : " + listener + " registers successfully.");
			return true;
		}
		Logger.verbose(tag, "void registerPrivacyCallListener(PrivacyCallListener listener) . The listener must be not null.");
		return false;
	}

	/**
	 * Removes by equals under the list monitor and returns whether anything was removed.
	 */
	public boolean unregisterPrivacyCallListener(CallLogView listener) {
		Logger.verbose(tag, "void registerPrivacyCallListener(PrivacyCallListener listener) . The listener : " + listener + " removing.");
		boolean result;
		synchronized (listeners) {
			result = listeners.remove(listener);
		}
		return result;
	}

	/**
	 * Takes a snapshot under the lock and calls the views outside it, so a callback can register
	 * or unregister views without blocking on the monitor.
	 */
	private void dispatchMessage(int msg) {
		List tempListeners = new ArrayList<CallLogView>();
		synchronized (listeners) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				CallLogView listener = (CallLogView) iterator.next();
				if (listener != null) {
					tempListeners.add(listener);
				} else {
					listeners.remove(listener);
					Logger.verbose(tag, "dipatchMessage ---- Remove the null listener(PrivacyCallListener).");
				}
			}
		}
		for (Iterator iterator1 = tempListeners.iterator(); iterator1.hasNext();) {
			CallLogView listener = (CallLogView) iterator1.next();
			Logger.verbose(tag, "dipatchMessage ---- Send the message " + msg
					+ " to " + listener);
			// Codes 1 to 7 map one to one onto the view callbacks; any other code throws after
			// earlier views in the snapshot have not been called for it.
			switch (msg) {
			case 1: {
				listener.onContactsReloaded();
				break;
			}

			case 2: {
				listener.onCallLogsReloaded();
				break;
			}

			case 3: {
				listener.onCallDatasReloaded();
				break;
			}

			case 4: {
				listener.onContactCallLogsAnalyzed();
				break;
			}

			case 5: {
				listener.onReminderLogsReloaded();
				break;
			}

			case 6: {
				listener.onSysContactCallDatasReloaded();
				break;
			}

			case 7: {
				listener.onSysCallLogsReloaded();
				break;
			}

			default:
				throw new InvalidParameterException(tag
						+ " The flag is not support. The flag is " + msg);
			}
		}
	}

	/**
	 * Loads the lookup on demand when empty, then matches the raw number or its normalized form,
	 * e.g. a stored normalized number matches a raw input that normalizes to it.
	 */
	public boolean isPrivacyNumber(String number) {
		if (contactNumbers == null || contactNumbers.isEmpty())
			loadContactNumbers();
		return contactNumbers.containsKey(number)
				|| contactNumbers.containsKey(PhoneNumberNormalizer
						.normalizePhoneNumber(number));
	}

	/**
	 * 数据分析：由联系人、通话数据和通话记录生成
	 * contactCallLogInfos（contact_id -> ContactCallLogItem）和
	 * contactNumbers（号码 -> List<ContactItem>）
	 */
	final synchronized void dataAnalyze(boolean reload) {
		// Synchronized on the manager, so two analyses never run at once; each missing source list
		// is loaded first without notification.
		Logger.verbose(tag, "void dataAnalyze() ");

		Map tmpContactItemMap = new HashMap<String, ContactCallLogItem>();
		Map tmpMap2 = new HashMap<String, List<ContactItem>>();

		Map tmpMap4 = new HashMap<String, List<CallDataItem>>();
		// Groups call data by contactId, e.g. two numbers of one contact land in one list.
		if (callDatas == null)
			loadCallDatas(false);
		if (callDatas != null)
			for (Iterator iterator2 = callDatas.iterator(); iterator2
					.hasNext();) {
				CallDataItem item1 = (CallDataItem) iterator2.next();
				String contact_id1 = item1.getContactId();
				if (!tmpMap4.containsKey(contact_id1))
					tmpMap4.put(contact_id1, new ArrayList<CallDataItem>());
				((List) tmpMap4.get(contact_id1)).add(item1);
			}

		Map tmpMap1 = new HashMap<String, List<CallLogItem>>();
		// Groups call logs by their exact number string for the per-number lookups below.
		if (callLogs == null)
			loadCallLogs(false);
		if (callLogs != null)
			for (Iterator iterator1 = callLogs.iterator(); iterator1.hasNext();) {
				CallLogItem item = (CallLogItem) iterator1.next();
				String key = item.getNumber();
				if (!tmpMap1.containsKey(key))
					tmpMap1.put(key, new ArrayList<CallLogItem>());
				((List) tmpMap1.get(key)).add(item);
			}
		if (contacts == null)
			loadContacts(false);
		// Each contact gets an entry even without call data; such an entry carries only its
		// ContactItem.
		if (contacts != null)
			for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
				ContactItem contact_item = (ContactItem) iterator.next();
				ContactCallLogItem ccli = new ContactCallLogItem();
				ccli.setContactItem(contact_item);
				String contact_id = contact_item.getContactId();
				if (tmpMap4.containsKey(contact_id)) {
					Map tmpMap5 = new HashMap<String, CallDataItem>();
					Map tmpMap6 = new HashMap<String, List<CallLogItem>>();
					for (Iterator iterator3 = ((List) tmpMap4.get(contact_id))
							.iterator(); iterator3.hasNext();) {
						CallDataItem cdi = (CallDataItem) iterator3.next();
						String number = cdi.getNumber();
						// A contact with the same number twice keeps the later CallDataItem in its
						// phone map.
						tmpMap5.put(number, cdi);
						List tmpList = new ArrayList<CallLogItem>();
						List callLogItems = (List) tmpMap1.get(number);
						if (callLogItems != null) {
							for (Iterator iterator4 = callLogItems.iterator(); iterator4
									.hasNext();) {
								CallLogItem callLogItem = (CallLogItem) iterator4
										.next();
								// Only logs strictly after validTimeFrom are kept; a log dated
								// exactly at validTimeFrom is left out.
								if (callLogItem.getDate() > contact_item
										.getValidTimeFrom())
									tmpList.add(callLogItem);
							}

						}
						tmpMap6.put(number, tmpList);
					}

					ccli.setPhoneMap(tmpMap5);
					ccli.setCallLogMap(tmpMap6);
				}
				tmpContactItemMap.put(contact_id, ccli);
			}

		// Builds number to ContactItems from the call data; a number whose contactId has no
		// contact still gets a key with an empty list, so isPrivacyNumber matches it.
		if (callDatas != null)
			for (Iterator iterator5 = callDatas.iterator(); iterator5.hasNext();) {
				CallDataItem cdi = (CallDataItem) iterator5.next();
				String number1 = cdi.getNumber();
				if (!tmpMap2.containsKey(number1))
					tmpMap2.put(number1, new ArrayList<ContactItem>());
				List tmpList1 = (List) tmpMap2.get(number1);
				ContactCallLogItem tmpItem = (ContactCallLogItem) tmpContactItemMap
						.get(cdi.getContactId());
				if (tmpItem != null)
					tmpList1.add(tmpItem.getContactItem());
			}
		// Both maps are swapped in only after they are complete, so readers see either the old or
		// the new map, never a partial one.
		contactCallLogInfos = tmpContactItemMap;
		contactNumbers = tmpMap2;
		if (reload)
			dispatchMessage(4);
		Logger.verbose(
				tag,
				"privacyContactCallLogInfos : "
						+ (contactCallLogInfos != null ? contactCallLogInfos
								.toString() : "null"));
		Logger.verbose(
				tag,
				"privacyContactNumbers : "
						+ (contactNumbers != null ? contactNumbers.toString()
								: "null"));
	}

	/**
	 * -1 until addContactsBatch has run, then the pending count captured at that batch's start.
	 */
	public int getAddedCount() {
		return addedCount;
	}

	public void setAddedCount(int addedCount) {
		this.addedCount = addedCount;
	}
}
