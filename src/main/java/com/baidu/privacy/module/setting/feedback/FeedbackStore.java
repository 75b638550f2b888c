/*
 * Stores a feedback draft in app settings and sends finished feedback as a JSON report. submit
 * reports the email and content, then sets a commit flag that depends only on whether a network is
 * up. getContent reads that flag to hide a sent draft. Once submit has succeeded on this instance,
 * saveDraft stops overwriting the content. getEmail and getContent read the same keys that
 * saveDraft writes.
 */
package com.baidu.privacy.module.setting.feedback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.privacy.util.AppSettings;
import com.baidu.security.datareport.DataReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackStore {
	private final String tag = this.getClass().getSimpleName();
	
	
	private final boolean pendingFlag = false;
	private final String emailKey = "FEEDBACK_EMAIL";
	private final String contentKey = "FEEDBACK_CONTENT";
    private final String commitFlagKey = "COMMITFLAG";
    private Context context = null;
	
	/**
	 * Set only by submit when a network is available; once true, saveDraft leaves the stored
	 * content and commit flag untouched.
	 */
	private boolean committed;
	

    public FeedbackStore(Context context) {
    	if (context == null) {
    		throw new IllegalArgumentException("The context can not be null, please set the context first.");
    	}
    	this.context = context;
		committed = false;
	}

	
	//Submit the feedback(email, content)
	//return true if the network is available, otherwise return false
	public boolean submit(String email, String content) {
		boolean result = true;
		String tempEmail = "";
		
    	// A null content skips the report entirely, but the network check and commit flag below
    	// still run.
    	if (content != null) {
    		try {
				JSONObject jasonObj = new JSONObject();
				
				if (email != null) {
					tempEmail = email;
				}
				// A null email is stored as an empty string, so the JSON always carries both keys.
				jasonObj.put(emailKey, tempEmail);
				jasonObj.put(contentKey, content);
				DataReporter.getInstance().report(1020, new Object[] { 1020001, jasonObj.toString() });
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
    	}
    	
    	// The report above is sent whatever the network state; only the flag and the return value
    	// depend on it.
    	if (isNetworkAvailable()) {
    		AppSettings.getInstance().saveSetting(context, commitFlagKey, "TRUE");
    		committed = true;
    	} else {
    		result = false;
    		AppSettings.getInstance().saveSetting(context, commitFlagKey, "FALSE");
    	}
    	
    	return result;
	}
	
	
	public String getEmail() {
		return AppSettings.getInstance().getSetting(context, emailKey); 
	}
	

	public String getContent() {
		// A "TRUE" flag means the last draft was submitted, so an empty string is returned instead
		// of the old content.
		boolean isCommited = AppSettings.getInstance().getSetting(context, commitFlagKey).equals("TRUE");

		return isCommited?"":AppSettings.getInstance().getSetting(context, contentKey);
	}
	
	
	public void saveDraft(String email, String content)	{

		if (committed == false) {
			AppSettings.getInstance().saveSetting(context, commitFlagKey, "FALSE");
			AppSettings.getInstance().saveSetting(context, emailKey, email);
			AppSettings.getInstance().saveSetting(context, contentKey, content);
			
		} else {
			AppSettings.getInstance().saveSetting(context, emailKey, email);
		}

	}
	
	
	public boolean isNetworkAvailable() {
	    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
	    NetworkInfo netInfo = cm.getActiveNetworkInfo(); 
	    // A connection that is still being set up counts as available.
	    return netInfo != null && netInfo.isConnectedOrConnecting(); 
	}
}
