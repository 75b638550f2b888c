/*
 * Shows a list of audio files that AppState holds under an intent key, lets the user pick some or
 * all of them, and runs their encryption in batches. Selection changes come back through the
 * adapter's RefreshListener callback into refreshState, which redraws the add button and the
 * select-all icon. encryptNextBatch queues work with EncryptManager, and handleMessage expects one
 * MSG_ENCRYPT_DONE message per file; each message updates progress and then finishes, queues more
 * work or waits. A back press during encryption cancels pending work, and the stop dialog then
 * either returns to the main screen or resumes queuing.
 */
package com.baidu.privacy.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.message.MessageCallback;
import com.baidu.privacy.message.MessageDispatcher;
import com.baidu.privacy.component.fragments.LoadingFragment;
import com.baidu.privacy.component.fragments.StopDialogFragment;
import com.baidu.privacy.controler.AppLockController;
import com.baidu.privacy.modal.EncryptManager;
import com.baidu.privacy.modal.encryptfile.type.EncryptFileType;
import com.baidu.privacy.modal.encryptfile.info.AudioInfo;
import com.baidu.privacy.modal.encryptfile.data.AudioItem;
import com.baidu.privacy.privacy.MainActivity;
import com.baidu.privacy.privacy.PrivacySafe.ActionProcessButton;
import com.baidu.privacy.privacy.PrivacySafe.AppState;
import com.baidu.privacy.privacy.PrivacySafe.AudioListAdapter;
import com.baidu.privacy.privacy.PrivacySafe.ButtonMode;
import com.baidu.privacy.privacy.PrivacySafe.EncryptResult;
import com.baidu.privacy.privacy.PrivacySafe.FolderManager;
import com.baidu.privacy.privacy.PrivacySafe.RefreshListener;
import com.baidu.security.datareport.DataReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onClick handles only the dialog_ok and dialog_cancel ids, MessageCallback receives encryption
 * results, and this instance is given to the adapter as its RefreshListener.
 */
public class AddAudio  extends BaseActivity implements View.OnClickListener, MessageCallback,RefreshListener {

	private ListView listView;
	List selectedFiles;
	List allFiles;
	/**
	 * Starts MainActivity with two intent flags and sets the lock controller's skip flag. The
	 * finished path, the stop dialog's OK and the home menu item all leave through here.
	 */
	final void returnToMain() {
	        Intent localIntent = new Intent(this, MainActivity.class);
	        localIntent.setFlags(67108864);
	        localIntent.addFlags(536870912);
	        startActivity(localIntent);
	        AppLockController.getInstance().setSkipLock(true);
	}
	
	private static String FRAGMENT_TAG = "dfragmeng";
    private static String STOP_DIALOG_TAG = "stopdialog";
	AudioListAdapter audioAdapter;
	private TextView backText,titleText;
	private RelativeLayout selectView;
	RelativeLayout bottomLayout;
	private ImageView deleteButton,selectAllIcon;
	private ActionProcessButton addButton;
	boolean largeLayout;
	
	String fileType;
    static int REQUEST_CODE_ONE = 1001;
    private int position = 0;
    /**
     * While true, handleMessage draws progress on the add button, back pauses instead of leaving,
     * and onResume leaves the button text alone.
     */
    boolean encrypting = false;
    private LoadingFragment progressFragment;
    private StopDialogFragment stopDialog;
    static int MSG_ENCRYPT_DONE = 1002;
    private static int MSG_ENCRYPT_START = 1010;
    int startIndex = 0;
    private int doneCount;
    
	boolean allSelected = false;
    private boolean anyEncrypted = false;
    private int successCount;

    boolean unusedFlag = false;
    private String lastFileName;
    /**
     * Set by a back press during encryption. It stops the batch refill in handleMessage until the
     * stop dialog's cancel clears it.
     */
    private boolean stopRequested = false;
    /**
     * Holds the value returned by cancelPending; handleMessage compares doneCount with
     * encryptIndex minus this value.
     */
    private int pausePosition;
    private Map cacheMap = new HashMap();
    /**
     * Delivers messages to handleMessage and is released in onDestroy.
     */
    MessageDispatcher messageHelper = new MessageDispatcher(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	overridePendingTransition(R.anim.animation_enter_right,
                R.anim.animation_alpha_10);
    	EncryptManager.getInstance().attach(this);
		setContentView(com.baidu.privacy.R.layout.add_audio);
       
        deleteButton = (ImageView) findViewById(R.id.imageView3);
        deleteButton.setBackgroundResource(R.drawable.toolbar_delete_statelist);
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        
        titleText = (TextView)findViewById(R.id.textView21);
        titleText.setText(getString(R.string.add_audio));
        
        selectView = (RelativeLayout)findViewById(R.id.select_view);
        selectView.setVisibility(View.VISIBLE);
        selectAllIcon = (ImageView)findViewById(R.id.imageView5);
        
        selectView.setOnClickListener(new SelectViewClickListener(this));
        doneCount = 0;
        successCount = 0;
        largeLayout = getResources().getBoolean(R.bool.large_layout);
        progressFragment = LoadingFragment.newInstance();
        stopDialog = StopDialogFragment.newInstance();
        // Must run before the adapter is built below, because the adapter is given allFiles,
        // selectedFiles, mapKey and fileType.
        loadIntentData();
        listView = (ListView)findViewById(R.id.music_listView);
        bottomLayout = (RelativeLayout)findViewById(R.id.view_above_btn);
        
        addButton = (ActionProcessButton)findViewById(R.id.btn_add_audio);
        addButton.setMode(ButtonMode.PROGRESS);
        backText = (TextView)findViewById(R.id.textView_back_folder);
        // Back label is a fixed prefix followed by the current folder name.
        backText.setText("返回"+ FolderManager.getInstance().getFolderName());
        audioAdapter = new AudioListAdapter(this,allFiles,selectedFiles,mapKey,fileType, this);
        listView.setAdapter(audioAdapter);
        updateSelectAllIcon();
        updateAddButton();
        addButton.setOnClickListener(new AddButtonClickListener(this));
        RelativeLayout backRelativelayout = (RelativeLayout) findViewById(R.id.back_relativelayout);
        backRelativelayout.setOnClickListener(new BackClickListener(this));
        bottomLayout.setOnTouchListener(new ListTouchListener(this));
        listView.setOnItemClickListener(new ListItemClickListener(this));
    	
    }

    /**
     * Key into both AppState's file map and its selected map, read from the intent.
     */
    String mapKey;
    /**
     * selectedFiles is stored in AppState's selected map under mapKey, when that map exists, so a
     * later screen opened with the same key gets back the same selection.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        fileType = intent.getStringExtra("file_type");
        mapKey = intent.getStringExtra("key_of_map");
        
        allFiles = (List) AppState.getInstance().getFileMap().get(mapKey);
        // When the selected map is null, the new list is held only by this activity, so the
        // selection is not shared with other screens.
        if (AppState.getInstance().getSelectedMap()!= null&& AppState.getInstance().getSelectedMap().containsKey(mapKey)) {
            selectedFiles = (List) AppState.getInstance().getSelectedMap().get(mapKey);
        } else {
        	selectedFiles = new ArrayList();
            if (AppState.getInstance().getSelectedMap() != null) {
                AppState.getInstance().getSelectedMap().put(mapKey, selectedFiles);
            }
        }
    }

    // queues at most batchSize more files for encryption
    final void encryptNextBatch() {
        // encryptIndex lives in AppState and points at the next file of the encrypt list not yet
        // queued; each queued file advances it, so repeated calls walk the list without repeats.
        // Example: batchSize 5, total 12, encryptIndex 10 queues files 10 and 11 and stops.
        for(int index = 0; AppState.getInstance().encryptIndex < total
                && index < AppState.batchSize; index++) {
            int position = AppState.getInstance().encryptIndex;

            AudioItem file = (AudioItem) AppState.getInstance().getEncryptList().get(position);
            EncryptManager.getInstance().encrypt(EncryptFileType.AUDIO, file.getPath(),
                    new AudioInfo(file.getTitle(), file.getArtist()), new EncryptCallback(this,position));
            AppState.getInstance().encryptIndex++;
        }
    }
    
    /**
     * Number of files to encrypt, used for the progress text, the percentage and the finished
     * check.
     */
    int total;
    
    @Override
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        getMenuInflater().inflate(com.baidu.privacy.R.menu.menu_checkbox_selectall, paramMenu);
      
        MenuItem menuItem = paramMenu.findItem(com.baidu.privacy.R.id.check_all);
        // The action view reflects allSelected, so the menu must be rebuilt whenever that flag
        // changes.
        if (allSelected) {
        	menuItem.setActionView(R.layout.toolbarselectall);
        } else {
        	menuItem.setActionView(R.layout.toolbarselectno);
        }
            
        menuItem.getActionView().setOnClickListener(new SelectAllMenuListener(this));
            
        super.onCreateOptionsMenu(paramMenu);
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
    	if (msg.what == MSG_ENCRYPT_DONE) {
    		
    		// obj carries the file name and its position in the encrypt list; a non-zero arg1
    		// marks a successful encryption.
    		Object[] array = (Object[])msg.obj;
    		String naString = (String)array[0];
    		int position = (Integer)array[1]; 
    		
    		if (msg.arg1 != 0) {
                successCount++;

                // Keeps the path of the most recent success for EncryptResult.
                lastFileName = ((AudioItem)AppState.getInstance().getEncryptList().get(position)).getPath();

                anyEncrypted = true;
            }

    		doneCount++;

            if (encrypting) {
                addButton.setText(getResources().getString(R.string.button_under_encrypt)
                        + "(" + doneCount + "/" + total + ")");
                
                // Integer percentage, for example 3 of 7 done gives 300/7 = 42. With 1 of 150 it
                // would be 0, so it is raised to 1 to show that work has started.
                int progress = (int) (doneCount * 100 / total);
                if(progress == 0){
                	progress = 1;
                }
                
                addButton.setProgress(progress);
            }

            // Three outcomes: everything done, a normal refill, or, after a stop request, waiting
            // until every task not cancelled has reported. In that last case, with encryptIndex 10
            // and pausePosition 4, the branch fires at doneCount 6 and sets encryptIndex to 6, so
            // a later encryptNextBatch starts at index 6.
            if (doneCount >= total) {
                saveEncryptResult();

                DataReporter.getInstance().report(1080, Integer.valueOf(1080009), Integer.valueOf(doneCount));
                returnToMain();
            } else if (!stopRequested) {
                // encryptIndex minus doneCount is the number of tasks still in flight; once it
                // falls to batchThreshold or below, another batch is queued.
                if (AppState.getInstance().encryptIndex - doneCount <= AppState.batchThreshold) {
                    encryptNextBatch();
                }
            } else if (doneCount == AppState.getInstance().encryptIndex - pausePosition) {
                // stop requested: all tasks that were not cancelled are done
                AppState.getInstance().encryptIndex = doneCount;
                // Saved before the dialog opens, so choosing OK, which returns to the main screen,
                // leaves the partial result in EncryptResult.
                saveEncryptResult();

                showStopDialog();
            }

    	}
    }
    /**
     * The dialog cannot be cancelled, so the user must choose OK or cancel; the isAdded check
     * keeps the same fragment from being shown twice.
     */
    public void showStopDialog() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        stopDialog.setCancelable(false);

        if(!stopDialog.isAdded()) {
        	stopDialog.show(transaction, STOP_DIALOG_TAG);
        }

    }

    @Override
    public void refreshState() {
    	updateAddButton();
    	updateSelectAllIcon();
    }
    
    /**
     * Driven by AppState's selected count rather than this screen's list alone. With no selected
     * map or a zero count, the button is disabled and labelled with 0.
     */
    public void updateAddButton() {
        if ((AppState.getInstance().getSelectedMap() != null)
                && (AppState.getInstance().getSelectedCount() != 0)) {
        	addButton.setEnabled(true);
        	addButton.setTextColor(getResources().getColor(R.color.white));
        	addButton.setBackgroundResource(R.drawable.encrypt_btn_click_state);
        	addButton.setText("添加"+"("
                    + AppState.getInstance().getSelectedCount()
                    + ")");
        }else{
        	addButton.setText("添加" + "(" + "0" + ")");
        	addButton.setEnabled(false);
        	addButton.setTextColor(getResources().getColor(R.color.add_btn_false_text_color));
        	addButton
    		.setBackgroundColor(getResources().getColor(R.color.add_btn_false_background_color));
        }
    }
   
    /**
     * The selection counts as full when its size equals the size of allFiles.
     */
    public void updateSelectAllIcon() {
       if( selectedFiles != null && selectedFiles.size() == allFiles.size()){
       	allSelected = true;
       	selectAllIcon.setImageResource(R.drawable.checkbox_selected);
       }else{
       	allSelected = false;
       	selectAllIcon.setImageResource(R.drawable.checkbox_unselected);
       }
    }
    
    /**
     * If no file succeeded, count is the number of files that reported. Otherwise count is
     * successCount, for example 4 of 6 reported, and the last successful path is stored.
     */
    public void saveEncryptResult() {
    	if (!anyEncrypted) {
            EncryptResult.getInstance().anyEncrypted = false;
            EncryptResult.getInstance().count = doneCount;
        } else {
            EncryptResult.getInstance().anyEncrypted = true;
            EncryptResult.getInstance().count = successCount;
            EncryptResult.getInstance().lastFileName = lastFileName;
        }
    }
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Sets the skip flag on the lock controller when leaving this way, as returnToMain does.
    	AppLockController.getInstance().setSkipLock(true);
    	overridePendingTransition(R.anim.animation_alpha_01,
                R.anim.animation_leave_left);
        
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // OK on the stop dialog reports doneCount and goes back to the main screen with
            // whatever was encrypted.
            case R.id.dialog_ok: {
                DataReporter.getInstance().report(1080, 1080009, doneCount);
                returnToMain();
            }
            break;

            // Cancel on the stop dialog resumes the work: it clears the stop flag, shows the
            // bottom bar again and queues from encryptIndex, which the stop branch reset.
            case R.id.dialog_cancel: {
                stopDialog.dismiss();
                stopRequested = false;
                bottomLayout.setVisibility(View.VISIBLE);
                encryptNextBatch();
            }
            default:
        }
    
    	
    }

    
    @Override
    public void onPause() {
        AppLockController.getInstance().onActivityPaused();
        super.onPause();
    }  
    
    @Override
    public void onResume() {
        super.onResume(); 
        AppLockController.getInstance().onActivityResumed(this);
        
        updateSelectAllIcon();
        // Skipped while encrypting so the progress text on the button is not overwritten.
        if(!encrypting) {
            updateAddButton();
        }
        audioAdapter.notifyDataSetChanged();
        // Rebuilds the menu so the select-all action view matches allSelected.
        supportInvalidateOptionsMenu();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        
        boolean ret = true;
        switch (menuItem.getItemId()) {
        
        case R.id.check_all:
            // Toggles the selection: if everything is selected it clears the list, otherwise it
            // selects all files.
            if(selectedFiles.size() == allFiles.size()){
            	selectedFiles.clear();
            	allSelected = false;
            }else{
            	selectedFiles.clear();
            	// Filled in place rather than replaced, so the list object stored in AppState's
            	// selected map and held by the adapter stays the same.
            	selectedFiles.addAll(new ArrayList(allFiles));
            	allSelected = true;
            }
            
            updateSelectAllIcon();
            updateAddButton();
            audioAdapter.notifyDataSetChanged();
            
            break;
            
        case android.R.id.home:
        	returnToMain();
            overridePendingTransition(R.anim.animation_alpha_01, R.anim.animation_leave_left);
            break;
            
        default:
            ret = super.onOptionsItemSelected(menuItem);
            break;
        }
        return ret;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back key, as the comment below states. While encrypting, the first press cancels
            // pending tasks and records cancelPending's result; later presses are consumed until
            // the stop dialog resolves the pause.
            case 4: {
                if (!encrypting) {
                    onBackPressed();
                    return true;
                }

                // encrypting, press back to pause
                if (encrypting) {
                    if(!stopRequested) {
                    	pausePosition = EncryptManager.getInstance().cancelPending();
                        stopRequested = true;
                    }

                    return true;
                }
            }
            // Consumed without any action.
            case 82: {
                return true;
            }
            default: {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    @Override
    public void onDestroy() {
    	// Releases the dispatcher before the activity is destroyed so no further messages reach
    	// handleMessage.
    	messageHelper.release();
        super.onDestroy();
    	
    }
}
