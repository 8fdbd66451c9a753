/*
 * Runs the device settings screen: four tab pages (preferences, connection, device, admin tasks)
 * held in a ViewPager that is kept in step with action-bar tabs. The pages push their widget
 * values into this activity's fields through setValuesForActivity, so every validate, save or test
 * step first asks the pages to do that and only then reads the getters. Saving checks the values,
 * maps them into one DevicePreferences record, writes it through DatabaseHelper and refreshes the
 * app-wide copy held by LinenAssistantApp. Save, cancel and the back key all reopen the login
 * screen as a new task and finish this one. onStart opens the ORCA serial link and prepares the
 * MBA5 and ORCA reader handles that the pages fetch through getters, and onPause gives barcode
 * scanning back.
 */
package abs.la.activity;

import abs.la.LaLog;
import abs.la.LinenAssistantApp;
import abs.la.R;
import abs.la.activity.adapters.ActivityScreenAdminTasksFragment;
import abs.la.activity.adapters.ActivityScreenConnectionFragment;
import abs.la.activity.adapters.ActivityScreenDeviceFragment;
import abs.la.activity.adapters.ActivityScreenPreferencesFragment;
import abs.la.activity.adapters.SettingsActivityTabsAdapter;
import abs.la.dao.BlueToothDevice;
import abs.la.dao.DevicePreferences;
import abs.la.db.DatabaseHelper;
import abs.la.dialogs.QuestionYesNoDialog;
import abs.la.reading.MBA5InitTask;
import abs.la.util.CustomToast;
import abs.la.util.DeviceUuidFactory;
import abs.la.util.ExportDatabaseTask;
import abs.la.util.Utils;
import abs.la.webservice.AsyncTaskManager;
import abs.la.webservice.OnAsyncTaskCompleteListener;
import abs.la.webservices.TestConnectionWebService;
import abs.la.webservices.rest.TestConnectionWs;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.j256.ormlite.dao.Dao;
import com.module.interaction.ModuleConnector;
import com.nativec.tools.ModuleManager;
import com.rfid.RFIDReaderHelper;
import com.rfid.ReaderConnector;
import com.rfid.rxobserver.ReaderSetting;
import com.rscja.deviceapi.RFIDWithUHFUART;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.transport.HttpResponseException;

/**
 * Holds the settings values as plain fields that the tab fragments fill and read through the
 * public getters and setters, and acts as the yes/no dialog listener so a "yes" answer wipes the
 * database.
 */
public class SettingsActivity extends FragmentActivity implements QuestionYesNoDialog.QuestionYesNoDialogListener {

	/**
	 * Intent extra read in onCreate; when extras exist but lack this key, Bundle.getInt yields 0,
	 * which is neither mode, so the save and cancel items stay visible because only
	 * ACCESS_MODE_VIEW hides them.
	 */
	public static final String PARAM_ACCESS_MODE = "PARAM_ACCESS_MODE";
	
	public static final int ACCESS_MODE_VIEW = 1;
	public static final int ACCESS_MODE_EDIT = 2;
	
	private static final String TAG = SettingsActivity.class.getName();
	
	SettingsActivityTabsAdapter mTabsAdapter;

	ViewPager mViewPager;
	
	/**
	 * The connection fields are only as current as the last setValuesForActivity call from the
	 * connection page; the port stays text here and is parsed only when mapped or tested.
	 */
	private String txtHost, txtPort, txtCustomPath;
	private boolean customPath, isSecure, debugMode;
	/**
	 * Starts at NONE, which objectToCode stores as -1 if the device page never sets another type.
	 */
	private UHFTagReaderType uhfTagReaderType = UHFTagReaderType.NONE;

	private BlueToothDevice blueToothDevice;
	/**
	 * Default used until the device page pushes its own value; it is persisted both by the full
	 * save and by the ORCA-only save on exit.
	 */
	private int antennaPower = 30;
	private BarcodeReaderType barcodeReaderType = BarcodeReaderType.NONE;
	private int accessMode = ACCESS_MODE_VIEW;
	private boolean soundNotification;
	private boolean multiread, rememberCredentialsAllowed, productSequenceChangesAllowed, showNormStockLevel;
	private boolean scanProductFmSize;
	private int orderChoice;
	private boolean autoDownloadUpload;
	private int confirmOrders;
	private int downloadStockRotationInfo;  
	private boolean showStandardDeliveryQty;
	private int receiveFromLaundry;   
	private BarcodeReaderType barcodeReaderTypeDN = BarcodeReaderType.NONE; 
	private DevicePreferences devicePreferences;
	public static final String MSG_SAVED_SUCCESSFULLY = "MSG_SAVED_SUCCESSFULLY";
	private boolean physicalKeyboard;
	private boolean stockCountScan;
	private int stableTime;
	private int stableCount;
	private boolean customURL;// indicates whether connection data must be stored/retrieved 
	private boolean orcaConnected;
	private boolean autoSync;
	private boolean restWebService;
	
	
	/**
	 * Filled in onStart by initOrcaRFIDReader and handed to the pages through getORCAReader; it
	 * stays null if the helper could not be obtained.
	 */
	public  RFIDReaderHelper mReaderHelper;
	private RFIDWithUHFUART mMBA5Reader;
	
    private AsyncTaskManager taskManager;

    /**
     * Static, so all instances of this activity share one connector; openLoginAsNewTask checks its
     * isConnected state to decide whether ORCA settings must be saved on the way out.
     */
    public static ModuleConnector connector = new ReaderConnector();

    public ReaderSetting mReaderSetting = ReaderSetting.newInstance();
	
	/**
	 * Reader types whose codes are stored as ints in DevicePreferences; the two static methods
	 * below must stay exact inverses for TSL1128 through MBA5.
	 */
	public static enum UHFTagReaderType
	{
		NONE,
		TSL1128,
		TSL1153,
		TSL1166,
		EMRKP00603,
		ORCA50,
		MBA5;
		
		
		/**
		 * Maps TSL1128 through MBA5 to 0 through 5; anything else, NONE included, to -1, which reads back as NONE.
		 */
		public static int objectToCode(UHFTagReaderType uhfTagReaderType)
		{
			int returnValue = 0;
			// Switching on a null enum throws NullPointerException, so callers must pass a
			// non-null type.
			switch (uhfTagReaderType) {
			case TSL1128:
				returnValue = 0;
				break;
			case TSL1153:
				returnValue = 1;
				break;
			case TSL1166:
				returnValue = 2;
				break;
			case EMRKP00603:
				returnValue = 3;
				break;
			case ORCA50:
				returnValue = 4;
				break;
			case MBA5:
				returnValue = 5;
				break;
			default:
				returnValue = -1;
				break;
			}
			return returnValue;
		}
		
		/**
		 * Inverse of objectToCode; any code outside 0 to 5, including the -1 stored for NONE,
		 * comes back as NONE, e.g. 4 gives ORCA50 and -1 gives NONE.
		 */
		public static UHFTagReaderType codeToObject(int uhfTagReaderTypeCode)
		{
			UHFTagReaderType returnValue = NONE;
			switch (uhfTagReaderTypeCode) {
			case 0:
				returnValue = TSL1128;
				break;
			case 1:
				returnValue = TSL1153;
				break;
			case 2:
				returnValue = TSL1166;
				break;
			case 3:
				returnValue = EMRKP00603;
				break;
			case 4:
				returnValue = ORCA50;
				break;
			case 5:
				returnValue = MBA5;
				break;
			default:
				returnValue = NONE;
				break;
			}
			return returnValue;
		}
	}
	
	/**
	 * Unlike the UHF enum, NONE here is stored as 0 and the other types as 1 to 6, so a stored 0
	 * and any unknown code both read back as NONE.
	 */
	public static enum BarcodeReaderType
	{
		NONE,
		INTEGRATED,
		TSL1128,
		TSL1153,
		TSL1166,
		ORCA50,
		MBA5;
		
		public static int objectToCode(BarcodeReaderType barcodeReaderType)
		{
			int returnValue = 0;
			// NONE has no case and falls to the default, which yields 0; e.g. MBA5 maps to 6 and
			// codeToObject(6) returns MBA5.
			switch (barcodeReaderType) {
			case INTEGRATED:
				returnValue = 1;
				break;
			case TSL1128:
				returnValue = 2;
				break;
			case TSL1153:
				returnValue = 3;
				break;
			case TSL1166:
				returnValue = 4;
				break;
			case ORCA50:
				returnValue = 5;
				break;
			case MBA5:
				returnValue = 6;
				break;
			default:
				returnValue = 0;
				break;
			}
			return returnValue;
		}
		
		/**
		 * Used for both barcode reader fields (barcodeReaderType and barcodeReaderTypeDN), which
		 * share this coding.
		 */
		public static BarcodeReaderType codeToObject(int bcReaderCode)
		{
			BarcodeReaderType returnValue = NONE;
			switch (bcReaderCode) {
			case 0:
				returnValue = NONE;
				break;
			case 1:
				returnValue = INTEGRATED;
				break;
			case 2:
				returnValue = TSL1128;
				break;
			case 3:
				returnValue = TSL1153;
				break;
			case 4:
				returnValue = TSL1166;
				break;
			case 5:
				returnValue = ORCA50;
				break;
			case 6:
				returnValue = MBA5;
				break;
			default:
				returnValue = NONE;
				break;
			}
			return returnValue;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is only logged, so the activity can stay open with a partly
		// built screen; getActionBar returning null would end up here too.
		try {
			super.onCreate(savedInstanceState);
			// Set up the action bar to show tabs.
			// Create the adapter that will return a fragment for each of the four
			// primary sections of the activity.
			setContentView(R.layout.activity_settings_tabs_main);
			// The adapter's page order matters: every method below casts
			// mTabsAdapter.getItem(0..3) to the preferences, connection, device and admin page
			// classes in that order, and the tabs are added in the same order.
			mTabsAdapter = new SettingsActivityTabsAdapter(
					getSupportFragmentManager());

			// Set up the ViewPager, attaching the adapter and setting up a listener
			// for when the
			// user swipes between sections.
			mViewPager = findViewById(R.id.pager);
			mViewPager.setAdapter(mTabsAdapter);
			// Keep up to 3 off-screen pages loaded on each side.
			mViewPager.setOffscreenPageLimit(3);
			// Specify that we will be displaying tabs in the action bar.	
			final ActionBar actionBar = getActionBar();
			// Tab navigation needs an action bar; the listener below only moves the pager, and
			// reselect or unselect do nothing.
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			
			// For each of the sections in the app, add a tab to the action bar.
			ActionBar.TabListener tabListener = new ActionBar.TabListener() {
				@Override
				public void onTabReselected(ActionBar.Tab tab,
						FragmentTransaction fragmentTransaction) {
				}

				@Override
				public void onTabSelected(ActionBar.Tab tab,
						FragmentTransaction fragmentTransaction) {
					// show the given tab
					mViewPager.setCurrentItem(tab.getPosition());
				}

				@Override
				public void onTabUnselected(ActionBar.Tab tab,
						FragmentTransaction fragmentTransaction) {
				}
			};

			actionBar.addTab(actionBar
					.newTab()
					.setText(
							getResources().getString(
									R.string.tabPreferences)).setTabListener(tabListener));
			actionBar.addTab(actionBar
					.newTab()
					.setText(
							getResources().getString(
									R.string.tabConnection)).setTabListener(tabListener));
			actionBar.addTab(actionBar
					.newTab()
					.setText(
							getResources().getString(
									R.string.tabDevice)).setTabListener(tabListener));
			actionBar.addTab(actionBar
					.newTab()
					.setText(
							getResources().getString(
									R.string.tabAdminTasks))
					.setTabListener(tabListener));

			// when swiping between different app sections, select the corresponding tab.
			// We can also use ActionBar.Tab#select() to do this if we have a reference to the
			// Tab.
			mViewPager
					.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							// With four pages positions run 0 to 3, so this fallback to the
							// connection tab only acts if the adapter reports more pages than
							// tabs.
							if (position > 3){
								position = 1;
							}
							actionBar.setSelectedNavigationItem(position);
						}
					});
	        Bundle extras = getIntent().getExtras();       
	        if (extras != null) 
	        {
	        	// Read once here, so the menu visibility decided in onPrepareOptionsMenu does not
	        	// change for the life of this instance.
	        	accessMode = extras.getInt(PARAM_ACCESS_MODE);
	        }
	        
		} catch (Exception e) {
			LaLog.e(TAG, "Failed to start SettingsActivity", e);
		} finally {
			// Runs in finally, so "Started" is logged even after the failure above.
			LaLog.d(TAG, "Started SettingsActivity", null);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Created lazily so it survives repeated resumes; callSoapTestConnectionWs relies on it
		// being set before a menu item can be chosen.
		if(taskManager == null){
			taskManager = new AsyncTaskManager();
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back does not return to the previous screen: it reopens login without the saved flag and
        // consumes the key by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
        	openLoginAsNewTask(false);
        	
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_settings_menu, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem miSaveSettings = menu.findItem(R.id.action_saveSettings);
		MenuItem miCancelSettings = menu.findItem(R.id.action_cancelSettings);
		
		// In view mode only save and cancel are hidden; the test-connection item is left as the
		// menu resource defines it.
		if (accessMode == ACCESS_MODE_VIEW)
		{
			miSaveSettings.setVisible(false);
			miCancelSettings.setVisible(false);
		}
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case R.id.action_saveSettings:
			// Short-circuit order matters: validateDevicePreferences pulls fresh values from all
			// pages, and hasBluetoothDevice reads those fields without pulling them itself. On any
			// failure a toast or dialog is shown and the screen stays open.
			if (validateDevicePreferences() && hasBluetoothDevice())
			{
				//Save preferences and close activity
				saveDevicePreferences();
				openLoginAsNewTask(true);
			}
			return true;
		case R.id.action_testConnection:
			callTestWebService();
			return true;
		case R.id.action_cancelSettings:
			openLoginAsNewTask(false);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Used by save, cancel and back alike; even on cancel, a connected ORCA reader still gets its
	 * antenna power and sound setting written before leaving.
	 */
	private void openLoginAsNewTask(boolean settingsSaved) 
	{
		
		if(connector.isConnected() && getUhfTagReaderType() == UHFTagReaderType.ORCA50) 
				saveSettingsForOrcaUhf(); 

			Intent intent = new Intent(getApplicationContext(), LogInActivity.class);
			// CLEAR_TOP with NEW_TASK brings login to the front of a fresh stack, and finish below
			// closes this screen so it cannot be returned to.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The login screen can read this extra to confirm that settings were stored.
			if (settingsSaved)
				intent.putExtra(MSG_SAVED_SUCCESSFULLY, true);
			startActivity(intent);				
          finish();
	
	}

	/**
	 * Partial save for the ORCA reader: it loads the stored record, overwrites only antenna power
	 * and sound notification from the device page, and leaves every other column as stored; a
	 * missing record becomes a new one with default values.
	 */
	private void saveSettingsForOrcaUhf() {
		ActivityScreenDeviceFragment deviceFragment = (ActivityScreenDeviceFragment) mTabsAdapter.getItem(2);
		deviceFragment.setValuesForActivity();
		
		devicePreferences =  DatabaseHelper.getInstance().getDevicePreferencesDbManager().getDevicePreferences();
		if (devicePreferences == null)
			devicePreferences = new DevicePreferences();
		
		devicePreferences.setAntennaPower(getAntennaPower()); 
		devicePreferences.setSoundNotification(isSoundNotification());  
		
		//Save in DB
		Dao.CreateOrUpdateStatus createOrUpdateStatus = DatabaseHelper.getInstance().getDevicePreferencesDbManager().createOrUpdate(devicePreferences);
		// The app-wide copy is only replaced when the write reports exactly one changed row;
		// otherwise it keeps its previous values.
		if (createOrUpdateStatus != null && createOrUpdateStatus.getNumLinesChanged()==1)
			//Update app singleton
			LinenAssistantApp.setDevicePreferences(devicePreferences);
		
	}


	private boolean validateDevicePreferences() {
		return validateDevicePreferences(true);
	}
	
	/**
	 * Refreshes all four pages' values into this activity, then checks rules in a fixed order,
	 * showing the first failing message when showMsg is true and returning false. Host and port
	 * are required only with a custom URL, while the custom path is required whenever custom path
	 * is on, independently of the custom URL.
	 */
	private boolean validateDevicePreferences(boolean showMsg) {
		ActivityScreenPreferencesFragment preferencesFragment = (ActivityScreenPreferencesFragment) mTabsAdapter.getItem(0);
		ActivityScreenConnectionFragment connectionFragment = (ActivityScreenConnectionFragment) mTabsAdapter.getItem(1);
		ActivityScreenDeviceFragment deviceFragment = (ActivityScreenDeviceFragment) mTabsAdapter.getItem(2);
		ActivityScreenAdminTasksFragment adminTasksFragment = (ActivityScreenAdminTasksFragment) mTabsAdapter.getItem(3);
		
		connectionFragment.setValuesForActivity();
		deviceFragment.setValuesForActivity();
		adminTasksFragment.setValuesForActivity();
		preferencesFragment.setValuesForActivity();
		
		if (isCustomURL() && (getTxtHost() == null || getTxtHost().trim().equals("")))		
		{
			if (showMsg)
				CustomToast.showLong(getApplicationContext(), R.string.msgEmptyHostIP);	
			return false;
		}
		else if (isCustomURL() && (getTxtPort() == null || getTxtPort().trim().equals("")))		
		{
			if (showMsg)
				CustomToast.showLong(getApplicationContext(), R.string.msgEmptyPort);	
			return false;
		}
		else if (isCustomPath() && (getTxtCustomPath() == null || getTxtCustomPath().trim().equals("")))
		{
			if (showMsg)
				CustomToast.showLong(getApplicationContext(), R.string.msgEmptyCustomPath);	
			return false;
		}
		else if (isScanProductFmSize() && isMultiread())
		{
			if (showMsg)
				CustomToast.showLong(getApplicationContext(), R.string.msgMultiReadScanProduct);	
			return false;
		}
		else if ((getBarcodeReaderType()!= null && !getBarcodeReaderType().equals(SettingsActivity.BarcodeReaderType.NONE)
		&& !getBarcodeReaderType().equals(SettingsActivity.BarcodeReaderType.INTEGRATED))
		&& getBarcodeReaderType() != null 
		&& !getBarcodeReaderType().equals(SettingsActivity.BarcodeReaderType.ORCA50)
		&& !getBarcodeReaderType().equals(SettingsActivity.BarcodeReaderType.MBA5)
		&& (getBlueToothDevice() == null || getBlueToothDevice().getAddress() == null || getBlueToothDevice().getAddress().trim().equals("")))
		{
			if (showMsg)
				CustomToast.showLong(getApplicationContext(), R.string.msgBCReaderID);	
			return false;
		}
		else
			return true;
	}
	
	/**
	 * Unlike saving, the test always requires host and port, whether or not a custom URL is
	 * enabled, and it skips the other validation rules.
	 */
	private void callTestWebService() {
		LaLog.d(SettingsActivity.class.getName(), "callTestWebService", null);
		//Obtener los valores actuales de la vista
		ActivityScreenPreferencesFragment preferencesFragment = (ActivityScreenPreferencesFragment) mTabsAdapter.getItem(0);
		ActivityScreenConnectionFragment connectionFragment = (ActivityScreenConnectionFragment) mTabsAdapter.getItem(1);
		ActivityScreenDeviceFragment deviceFragment = (ActivityScreenDeviceFragment) mTabsAdapter.getItem(2);
		ActivityScreenAdminTasksFragment adminTasksFragment = (ActivityScreenAdminTasksFragment) mTabsAdapter.getItem(3);
		
		preferencesFragment.setValuesForActivity();
		connectionFragment.setValuesForActivity();
		deviceFragment.setValuesForActivity();
		adminTasksFragment.setValuesForActivity();
		
		if (getTxtHost() == null || getTxtHost().trim().equals(""))
		{
			CustomToast.showLong(getApplicationContext(), R.string.msgEmptyHostIP);	
		}
		else if (getTxtPort() == null || getTxtPort().trim().equals(""))
		{
			CustomToast.showLong(getApplicationContext(), R.string.msgEmptyPort);	
		} else 	{
			// Current manual settings are valid, save them
				saveDevicePreferences();
			
			Utils.closeKeyboard(this);
			// The restWebService flag pushed by the pages picks the REST test or the SOAP test
			// below.
			if(isRestWebService()) {
				TestConnectionWs.testConnection(this);
			} else {
				callSoapTestConnectionWs();
			}
		}
		
	}

	private void callSoapTestConnectionWs()
    {
        TestConnectionWebService testConn = new TestConnectionWebService(SettingsActivity.this);
        testConn.setIpAddress(getTxtHost());
        // The port is parsed here, before the try block, so it must already be numeric text.
        testConn.setPortNo(Integer.parseInt(getTxtPort()));
        testConn.setCustomPath(getTxtCustomPath());
        testConn.setSecure(isSecure);

        try{
            // Only failures while building or submitting the request land in the catch below, and
            // those are logged without a toast; failures of the call itself arrive in
            // onTaskFailed.
            SoapObject request = testConn.createRequest();

            taskManager.executeTask(testConn, request,
                    getResources().getString(
                    R.string.loading),
                    new OnAsyncTaskCompleteListener<String>() {

                        @Override
                        public void onTaskFailed(Exception ex) {
	                        // Maps the failure to a message: refused connection, timeout, HTTP
	                        // error with its message appended, and any other non-null exception to
	                        // a generic unavailable message after logging; a null exception shows
	                        // nothing.
	                        if (ex instanceof ConnectException)
	                        	CustomToast.showLong(getApplicationContext(), R.string.CODE_DEVICE_CONNECTIVITY);
	    					else if (ex instanceof SocketTimeoutException)
	    						CustomToast.showLong(getApplicationContext(), R.string.CODE_TEST_CONN_TIMEOUT);
	    					else if (ex instanceof HttpResponseException)
	    						CustomToast.showLong(getApplicationContext(), getString(R.string.CODE_SERVICE_UNAVAILABLE) + " " + getString(R.string.httpError) +  ex.getMessage());
	    					else if (ex != null)
	                        {
	                            LaLog.e(SettingsActivity.class.getName(), ex.getMessage(), ex);
	                            CustomToast.showLong(getApplicationContext(), getString(R.string.CODE_SERVICE_UNAVAILABLE));
	                        }      
                    		
                        }

                        @Override
                        public void onTaskCompleteSuccess(
                                String result) {
                                LaLog.d(SettingsActivity.class.getName(), result, null);

                                // Only the exact string "OK" counts as success; any other reply
                                // text shows the not-OK message.
                                if (result.equals("OK"))
                                {
                                        CustomToast.showLong(getApplicationContext(), getString(R.string.CODE_TEST_CONNECTION_OK));
                                }
                                else
                                {
                                        CustomToast.showLong(getApplicationContext(), getString(R.string.CODE_TEST_CONNECTION_NOT_OK));
                                }

                        }

                });

        }
        catch (Exception e)
        {
            LaLog.e(SettingsActivity.class.getName(),  e.getMessage(), e);
        }
    }

	/**
	 * Reuses the existing devicePreferences instance when there is one, so a record loaded earlier
	 * by saveSettingsForOrcaUhf is overwritten in place rather than replaced.
	 */
	public Object mapViewToObject() {
		
		if (devicePreferences == null)
			devicePreferences = new DevicePreferences();
		
		String hostIP = getTxtHost();
		// Marker kept when the port text does not parse: "8080" stores 8080, while "80a" or a null
		// port stores -999.
		int portNumber = -999;
		try
		{
			portNumber = Integer.parseInt(getTxtPort());
		}
		catch (NumberFormatException e)
		{
			LaLog.d(TAG, e.getMessage(), e);
		} catch (Exception ex) {
			LaLog.d(TAG, ex.getMessage(), ex);
		}
		devicePreferences.setHostIP(hostIP);
		devicePreferences.setPortNumber(portNumber);
		devicePreferences.setCustomWebPath(isCustomPath());
		devicePreferences.setSecureConnection(isSecure());
		devicePreferences.setRestWebService(isRestWebService());
		devicePreferences.setCustomPath(getTxtCustomPath());
		devicePreferences.setDebugMode(isDebugMode());
		// App version, database version and device UUID come from the app and device, not from the
		// pages, so each save stamps them afresh.
		devicePreferences.setAppVersion(LinenAssistantApp.retrieveApplicationVersion(this));
		devicePreferences.setDbVersion(String.valueOf(DatabaseHelper.DATABASE_VERSION));
		devicePreferences.setUuid(new DeviceUuidFactory(getApplicationContext()).getDeviceUuid().toString());
		// The two enums use different codings: a UHF type of NONE is stored as -1, a barcode type
		// of NONE as 0.
		devicePreferences.setUhfTagReaderType(UHFTagReaderType.objectToCode(getUhfTagReaderType()));
		devicePreferences.setBlueToothDeviceAddress(getBlueToothDevice()!= null ? getBlueToothDevice().getAddress() : null);
		devicePreferences.setBarcodeReaderType(BarcodeReaderType.objectToCode(getBarcodeReaderType()));
		devicePreferences.setAntennaPower(getAntennaPower()); 
		devicePreferences.setSoundNotification(isSoundNotification()); 
		devicePreferences.setMultiread(isMultiread());
		devicePreferences.setAutoDownloadUpload(isAutoDownloadUpload());
		devicePreferences.setRememberCredentialsAllowed(isRememberCredentialsAllowed());
		devicePreferences.setProductSequenceChangesAllowed(isProductSequenceChangesAllowed());
		devicePreferences.setShowNormStockLevel(isShowNormStockLevel());
		devicePreferences.setScanProductFmSize(isScanProductFmSize());
		devicePreferences.setShowStandardDeliveryQty(isShowStandardDeliveryQty());
		devicePreferences.setOrderChoice(getOrderChoice()); 
		devicePreferences.setConfirmOrders(getConfirmOrders());  
		devicePreferences.setDownloadStockRotationInfo(getDownloadStockRotationInfo());  
		devicePreferences.setReceiveFromLaundry(getReceiveFromLaundry());   
		devicePreferences.setBarcodeReaderTypeDN(BarcodeReaderType.objectToCode(getBarcodeReaderTypeDN()));   
		devicePreferences.setPhysicalKeyboard(isPhysicalKeyboard());
		devicePreferences.setStockCountScan(isStockCountScan());
		devicePreferences.setCustomURL(isCustomURL());
		devicePreferences.setAutoSync(isAutoSync());
		return devicePreferences;
	}

	/**
	 * Clears the table before writing, so the database holds only the single record built from the
	 * current values.
	 */
	public void saveDevicePreferences() {
		
		devicePreferences = (DevicePreferences) mapViewToObject();
		
		DatabaseHelper.getInstance().getDevicePreferencesDbManager().deleteAllRecords();
		Dao.CreateOrUpdateStatus createOrUpdateStatus = DatabaseHelper.getInstance().getDevicePreferencesDbManager().createOrUpdate(devicePreferences);
		// If the write reports any count other than one, the app-wide copy keeps its old values
		// even though the table was already cleared.
		if (createOrUpdateStatus != null && createOrUpdateStatus.getNumLinesChanged()==1)
			//Update app singleton
			LinenAssistantApp.setDevicePreferences(devicePreferences);
	}
	
	
	public String getTxtHost() {
		return txtHost;
	}


	public void setTxtHost(String txtHost) {
		this.txtHost = txtHost;
	}


	public String getTxtPort() {
		return txtPort;
	}


	public void setTxtPort(String txtPort) {
		this.txtPort = txtPort;
	}


	public boolean isCustomPath() {
		return customPath;
	}


	public void setCustomPath(boolean customPath) {
		this.customPath = customPath;
	}


	public boolean isSecure() {
		return isSecure;
	}


	public void setSecure(boolean isSecure) {
		this.isSecure = isSecure;
	}


	public String getTxtCustomPath() {
		return txtCustomPath;
	}


	public void setTxtCustomPath(String txtCustomPath) {
		this.txtCustomPath = txtCustomPath;
	}


	public UHFTagReaderType getUhfTagReaderType() {
		return uhfTagReaderType;
	}


	public void setUhfTagReaderType(UHFTagReaderType uhfTagReaderType) {
		this.uhfTagReaderType = uhfTagReaderType;
	}


	public BlueToothDevice getBlueToothDevice() {
		return blueToothDevice;
	}


	public void setBlueToothDevice(BlueToothDevice blueToothDevice) {
		this.blueToothDevice = blueToothDevice;
	}
	public int getAntennaPower() {
		return antennaPower;
	}


	public void setAntennaPower(int antennaPower) {
		this.antennaPower = antennaPower;
	}


	public BarcodeReaderType getBarcodeReaderType() {
		return barcodeReaderType;
	}


	public void setBarcodeReaderType(BarcodeReaderType barcodeReaderType) {
		this.barcodeReaderType = barcodeReaderType;
	}
	
	public boolean isDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
	
	public int getAccessMode() {
		return accessMode;
	}


	public void setAccessMode(int accessMode) {
		this.accessMode = accessMode;
	}
	
	public boolean isSoundNotification() {
		return soundNotification;
	}


	public void setSoundNotification(boolean soundNotification) {
		this.soundNotification = soundNotification;
	}

	public boolean isMultiread() {
		return multiread;
	}


	public void setMultiread(boolean multiread) {
		this.multiread = multiread;
	}
	
	public boolean isRememberCredentialsAllowed() {
		return rememberCredentialsAllowed;
	}


	/**
	 * Pairs with isRememberCredentialsAllowed; the setter name differs from the getter.
	 */
	public void setRememberCredentials(boolean rememberCredentialsAllowed) {
		this.rememberCredentialsAllowed = rememberCredentialsAllowed;
	}
	
	public boolean isProductSequenceChangesAllowed() {
		return productSequenceChangesAllowed;
	}


	public void setProductSequenceChangesAllowed(boolean productSequenceChangesAllowed) {
		this.productSequenceChangesAllowed = productSequenceChangesAllowed;
	}
	
	public boolean isShowNormStockLevel() {
		return showNormStockLevel;
	}


	public void setShowNormStockLevel(boolean showNormStockLevel) {
		this.showNormStockLevel = showNormStockLevel;
	}
	
	public boolean isScanProductFmSize() {
		return scanProductFmSize;
	}


	public void setScanProductFmSize(boolean scanProductFmSize) {
		this.scanProductFmSize = scanProductFmSize;
	}
	
	public int getOrderChoice() {
		return orderChoice;
	}

	public void setOrderChoice(int orderChoice) {
		this.orderChoice = orderChoice;
	}
	
	public int getConfirmOrders() {
		return confirmOrders;
	}


	public void setConfirmOrders(int confirmOrders) {
		this.confirmOrders = confirmOrders;
	}
	
	public int getDownloadStockRotationInfo() {
		return downloadStockRotationInfo;
	}


	public void setDownloadStockRotationInfo(int downloadStockRotationInfo) {
		this.downloadStockRotationInfo = downloadStockRotationInfo;
	}
	public boolean isPhysicalKeyboard() {
		return physicalKeyboard;
	}


	public void setPhysicalKeyboard(boolean physicalKeyboard) {
		this.physicalKeyboard = physicalKeyboard;
	}
	
	public boolean isShowStandardDeliveryQty() {
		return showStandardDeliveryQty;
	}


	public void setShowStandardDeliveryQty(boolean showStandardDeliveryQty) {
		this.showStandardDeliveryQty = showStandardDeliveryQty;
	}

	public void setStableTime(int stableTime) {
		this.stableTime = stableTime;
	}
	
	public int getStableTime(){
		return stableTime;
	}
	
	public void setStableCount(int stableCount) {
		this.stableCount = stableCount;
	}

	public int getStableCount(){
		return stableCount;
	}
	public boolean isAutoDownloadUpload() {
		return autoDownloadUpload;
	}


	public void setAutoDownloadUpload(boolean autoDownloadUpload) {
		this.autoDownloadUpload = autoDownloadUpload;
	}
	
	public int getReceiveFromLaundry() {
		return receiveFromLaundry;
	}


	public void setReceiveFromLaundry(int receiveFromLaundry) {
		this.receiveFromLaundry = receiveFromLaundry;
	}
	public BarcodeReaderType getBarcodeReaderTypeDN() {
		return barcodeReaderTypeDN;
	}


	public void setBarcodeReaderTypeDN(BarcodeReaderType barcodeReaderTypeDN) {
		this.barcodeReaderTypeDN = barcodeReaderTypeDN;
	}
	
	public boolean isStockCountScan() {
		return stockCountScan;
	}


	public void setStockCountScan(boolean stockCountScan) {
		this.stockCountScan = stockCountScan;
	}

	public boolean isCustomURL() {
		return customURL;
	}
	
	public void setCustomURL(boolean customURL) {
		this.customURL = customURL;
	}

	/**
	 * Reached through the dialog listener when the user answers yes; it empties every table via
	 * DatabaseHelper, and a failure is only logged, so no message reaches the user.
	 */
	@Override
	public void actionYes() {
		try{
			DatabaseHelper.getInstance().clearAllTables();
		}
		catch(Exception ex){
			LaLog.e(TAG, ex.getMessage(), ex);
		}
	}


	@Override
	public void actionNo() {
		// Nothing to do
		
	}

	/**
	 * Checks only when multiread is on and the UHF type is neither ORCA50 nor MBA5; NONE and the
	 * TSL and EMRKP types are checked, while a null type skips the check. A missing device, a
	 * blank address, or a device whose name equals the txtNone string shows the warning dialog and
	 * returns false.
	 */
	private boolean hasBluetoothDevice() {
		
		if (this.isMultiread() && getUhfTagReaderType() != null && !getUhfTagReaderType().equals(UHFTagReaderType.ORCA50)
							   && !getUhfTagReaderType().equals(UHFTagReaderType.MBA5)) {
			if (getBlueToothDevice() == null)
			{
				FragmentManager fm = this.getFragmentManager();
		        QuestionYesNoDialog questionDialogFragment = new QuestionYesNoDialog();

		        Bundle args = new Bundle();
		        args.putString("PARAM_TITLE", getString(R.string.titleWarning));
		        args.putString("PARAM_MESSAGE", getString(R.string.msgWarningBluetoothDevice));
		        args.putBoolean("PARAM_NOTICE", true);

		        questionDialogFragment.setArguments(args);

		        questionDialogFragment.show(fm, "");
		        return false;
			}
	        else {
	        	
	        	if (getBlueToothDevice().getAddress() == null || getBlueToothDevice().getAddress().trim().equals("")
	        			|| getBlueToothDevice().getName().equals(this.getResources().getString(R.string.txtNone)))
	        	{
	        		FragmentManager fm = this.getFragmentManager();
	    	        QuestionYesNoDialog questionDialogFragment = new QuestionYesNoDialog();
	    	        
			        Bundle args = new Bundle();
			        args.putString("PARAM_TITLE", getString(R.string.titleWarning));
			        args.putString("PARAM_MESSAGE", getString(R.string.msgWarningBluetoothDevice));
			        args.putBoolean("PARAM_NOTICE", true);
	    	        
	    	        questionDialogFragment.setArguments(args);
	    	        
	    	        questionDialogFragment.show(fm, "");
	    	        return false;
	        	}
	        }
		}
		return true;
	}
	
	/**
	 * Has a side effect: it refreshes this activity's fields from the device page before returning
	 * it.
	 */
	public ActivityScreenDeviceFragment getDeviceFragment() {
		ActivityScreenDeviceFragment deviceFragment = (ActivityScreenDeviceFragment) mTabsAdapter.getItem(2);
		deviceFragment.setValuesForActivity();
		return deviceFragment;
	}
	
	/**
	 * Also refreshes this activity's fields from the preferences page before returning it.
	 */
	public ActivityScreenPreferencesFragment getPreferencesFragment() {
		ActivityScreenPreferencesFragment preferencesFragment = (ActivityScreenPreferencesFragment) mTabsAdapter.getItem(0);
		preferencesFragment.setValuesForActivity();
		return preferencesFragment;
	}
	/**
	 * Runs on every start, so coming back to the screen reconnects the ORCA serial link and
	 * repeats reader initialisation, in this order.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		connectToOrcaUhfReader();
		initMBA5Reader();
		initOrcaRFIDReader();
	}
	/**
	 * Opens the reader's serial port only on API 23 and above; below that, or when an exception is
	 * swallowed, orcaConnected keeps its previous value, which is false on first start.
	 */
	protected void connectToOrcaUhfReader() {
		if (Build.VERSION.SDK_INT >= 23)
			try { 
				orcaConnected = connector.connectCom("dev/ttyS4", 115200); 
				if(orcaConnected) { 
					//stop scanning barcode
					ModuleManager.newInstance().setUHFStatus(true);
				}
			} catch (Exception ex) {
				
			}
	}

	private void initOrcaRFIDReader() {
		try {
			// A failure is logged and leaves mReaderHelper as it was, null on first start, so
			// getORCAReader can return null.
			mReaderHelper = RFIDReaderHelper.getDefaultHelper();					
			
		} catch (Exception e) {
			LaLog.e(TAG, "", e);
		}
	}

	/**
	 * If getInstance fails, mMBA5Reader stays null and no init task is started.
	 */
	private void initMBA5Reader() {
		try {
			mMBA5Reader = RFIDWithUHFUART.getInstance();
		} catch (Exception e) {
			LaLog.e(TAG, "",e);
		}		
		if (mMBA5Reader != null) {
			// Passed to MBA5InitTask as false, so this screen always asks for the non-soft-reset
			// initialisation.
			boolean isSoftReset = false; 
			// Init reader by an async task having weak reference to the UI thread
			if (Build.VERSION.SDK_INT >= 21) {  
			    // Build.SUPPORTED_ABIS exists from API 21; older releases fall back to the single
			    // Build.CPU_ABI value below. In both branches the init task is skipped on x86 and
			    // x86_64 devices.
			    final List<String> abis = Arrays.asList(Build.SUPPORTED_ABIS);  
			    if (!(abis.contains("x86")||  abis.contains("x86_64"))) 
					new MBA5InitTask(new WeakReference<>(this), mMBA5Reader, isSoftReset).execute();
			} else{
			    if (!("x86".equals(Build.CPU_ABI)|| "x86_64".equals(Build.CPU_ABI))) 
						new MBA5InitTask(new WeakReference<>(this), mMBA5Reader, isSoftReset).execute();
			} 
		}
	}
	@Override
	protected void onPause() { 
		super.onPause();
		// Undoes the setUHFStatus(true) made in connectToOrcaUhfReader; the connector itself stays
		// open, and onStart will try to connect again.
		if(orcaConnected) {
			//resume barcode scan
			ModuleManager.newInstance().setUHFStatus(false);
		}
	}	
	/**
	 * Runs the export as an ExportDatabaseTask bound to this activity, with the given path as its
	 * only argument.
	 */
	public void startExportingDatabase(String dbPath) {
		new ExportDatabaseTask(this).execute(dbPath);
	}
	public RFIDReaderHelper getORCAReader() {
		return mReaderHelper;
	}
	/**
	 * May return null when getInstance failed in initMBA5Reader.
	 */
	public RFIDWithUHFUART getMBA5Reader() {
		return mMBA5Reader;
	}

	/**
	 * Persisted by mapViewToObject and also used by callTestWebService to choose between the REST
	 * and SOAP tests.
	 */
	public boolean isRestWebService() {
		return restWebService;
	}
	public void setRestWebService(boolean restWebService) {
		this.restWebService = restWebService;
	}
	
	/**
	 * Persisted by mapViewToObject with the other preference flags.
	 */
	public boolean isAutoSync() {
		return autoSync;
	}
	public void setAutoSync(boolean autoSync) {
		this.autoSync = autoSync;
	}
}
