/*
 * Hosts a native game that draws into a GLSurfaceView and connects it to Android services: sound
 * and music, in-app purchases, ads, analytics, sign-in results and the pause and quit flows.
 * Native code and GameRenderer call the static sound methods with small integer indices. Those
 * methods share static arrays of SoundPool sample and stream ids and a table of eight MediaPlayer
 * slots. Results go back through GameRenderer's static callbacks or the native methods declared at
 * the end. onCreate must run first because it sets mContext, which every static loader and
 * UI-thread helper uses. A stage voice load then creates m_SoundPool, and it must come before any
 * OnStartSound or OnSoundEffectLoad call.
 */
package com.pelrotro;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.game.bridge.MainActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.liveops.IgawLiveOps;
import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;

import game.util.game_tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import jp.co.adways.planetarcade.PlanetArcadeSDK;

public class bladezkg extends BaseGameActivity {
	/**
	 * Base directory for installed game data; GameStart appends the package name and a "files"
	 * folder to it before handing it to startGame.
	 */
	private static String mGameDir = game_tool.DATA_FOLDER;
	/**
	 * Index into m_Sound_BackGround of the track OnStartMusic last started, or -1 for none; the
	 * pause, resume, stop and volume paths check this before touching a player.
	 */
	public static int m_NowBgmID;
	/**
	 * Index of the last effect that OnStartSound type 1 started, or -1; onPause stops it, and each
	 * stage load resets it to -1.
	 */
	public static int m_NowSoundID;
	/**
	 * Index of the last voice line that OnStartSound type 2 started, or -1; handled like
	 * m_NowSoundID.
	 */
	public static int m_NowVoiceID;
	/**
	 * Number of leading m_Sound_id slots the last stage voice load filled; OnStageVoiceUnLoad
	 * stops and unloads exactly slots 0 to count-1.
	 */
	public static int m_VoiceLoadCount;
	/**
	 * Number of leading m_Sound_eff_id slots to unload; OnSoundEffectLoad sets it to 46, so slots
	 * 0 to 45 are covered.
	 */
	public static int m_SoundEffectLoadCount;
	
	/**
	 * Set to 1 while the quit dialog is open; onResume does not unpause the renderer while it is
	 * 1, so the game stays paused behind the dialog.
	 */
	public static int m_ShowMessageBoxFlag;
	
	/**
	 * Static handle to the running activity, assigned at the start of onCreate; the static sound
	 * loaders need it as the Context for SoundPool.load and MediaPlayer.create, and the UI helpers
	 * use it for runOnUiThread.
	 */
	public static Activity mContext;
	private static final String TAG = "bladezkg";
	private IabHelper mBillingService;
	/**
	 * prependLogEntry reads and rewrites this view's text, so it must refer to a view before
	 * either log helper runs.
	 */
	private TextView mLogTextView;
	private Handler mHandler;
	GLSurfaceView mGLView;
	
	/**
	 * Passed to showDialog when billing setup reports failure.
	 */
	private static final int DIALOG_CANNOT_CONNECT_ID = 1;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	private static final int DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID = 3;
		
	/**
	 * One MediaPlayer per music index 0 to 7 in OnStartMusic; a slot is null until its track first
	 * starts.
	 */
	static MediaPlayer[] m_Sound_BackGround = new MediaPlayer[8];
	/**
	 * Shared pool for voices and effects; it is null until a stage voice load creates it, and it
	 * is released by OnStageVoiceUnLoad, endApp and the quit dialog.
	 */
	static SoundPool m_SoundPool = null;
	
	/**
	 * SoundPool sample ids of the current stage's voice lines; -1 marks an empty slot, which
	 * OnStartSound skips.
	 */
	public static final int m_Sound_id[] = new int[128];
	/**
	 * Stream id returned by SoundPool.play for each voice slot; -1 means not playing, and
	 * OnStopSound only stops slots holding a value of 0 or more.
	 */
	public static final int m_Stream_id[] = new int[128];
	/**
	 * Sample ids for effects: slots 0 to 37 and 39 to 45 come from OnSoundEffectLoad, and slot 38
	 * comes from the regular stage loaders.
	 */
	public static final int m_Sound_eff_id[] = new int[128];
	/**
	 * Stream ids of playing effects, kept per effect slot so that OnStopSound can stop a given
	 * one.
	 */
	public static final int m_Stream_eff_id[] = new int[128];
	/**
	 * Music volume applied to both channels of the current MediaPlayer, in the 0.0 to 1.0 range
	 * that MediaPlayer.setVolume takes.
	 */
	public static float m_BgmVol = 1.0f;
	/**
	 * Left and right volume for SoundPool.play; a change affects only streams started afterwards.
	 */
	public static float m_SoundVol = 1.0f;
	
	/**
	 * 1 between onPause and onResume, 0 otherwise.
	 */
	public static int m_PauseFlag = 0;
	/**
	 * Set to 1 by ItemBuyHandler before the app hands the screen to a store, browser or other
	 * activity; onResume clears it.
	 */
	public static int m_ItemBuyFlag = 0;
	
	/**
	 * Shown by InitGame in place of the GL view when the resource marker file is missing.
	 */
	private BladeZWatingView waitView = null;
	
	public static int m_OpenFeintScoreType = 0;
	public static int m_OpenFeintScore = 0;
	
	public static String m_LeaderBoardIndex[] = {
		"1198817",
		"1198827",
		"1198857",
		"1198867",
		"1198877",
		"1198887"
	};
	
	
	/**
	 * When true, the popup-resource callback in onCreate shows the notice as soon as resources
	 * arrive and then clears the flag, so the notice is shown once.
	 */
	public static boolean m_ShowNotice = false;
	/**
	 * Holds the last result of the popup-resource request: true if resources were received.
	 */
	public static boolean m_LoadNotice = false;
	 
	SensorManager sensorManager = null;
	
	/**
	 * Fixed-size buffers passed to native code; the copies leave at least the final byte
	 * untouched, and on a fresh array that byte is zero, so native code gets a NUL-terminated
	 * string.
	 */
	byte tel_num_buffer[] = new byte[32];
	byte model_name_buffer[] = new byte[64];
	String tel_num_str;
	String model_name_str;
	
	/**
	 * Created in onCreate; every visibility, pause and resume change is posted through
	 * runOnUiThread because it touches views.
	 */
	public static AdMobViewManager admobManager;
	
	/**
	 * False until InitGame has chosen either the waiting view or the GL view.
	 */
	private boolean gameState = false;
	
	// purchase
	private static InAppBillingHelper m_IAPHelper = null;
		
	//unityAdmanager
	public static UnityAdsManager m_UnityAdsManager = null;
	/**
	 * When nonzero, the Back key is consumed without opening the quit dialog.
	 */
	public static int m_ShowAdsBlock = 0;
	
	private enum Managed { MANAGED, UNMANAGED };
	/**
	 * Four purchasable SKUs, each paired with its display string resource and marked UNMANAGED.
	 */
	private static final CatalogEntry[] CATALOG = new CatalogEntry[] {
        new CatalogEntry("bladez_item_1000", R.string.billing_text1, Managed.UNMANAGED),        
        new CatalogEntry("bladez_item_2000", R.string.billing_text2, Managed.UNMANAGED),
        new CatalogEntry("bladez_item_3000",R.string.billing_text3,Managed.UNMANAGED),
        new CatalogEntry("bladez_item_3900", R.string.billing_text4, Managed.UNMANAGED)
    };
	
	/**
     * Prepends a string to the log view.
     * @param cs
     */   
    private void prependLogEntry(CharSequence cs) {
        // Builds the new entry, a newline, and then the existing text, so the newest entry appears
        // at the top.
        SpannableStringBuilder contents = new SpannableStringBuilder(cs);
        contents.append('\n');
        contents.append(mLogTextView.getText());
        mLogTextView.setText(contents);
    }
    
    /**
     * Log a product transaction message to show up in the UI log.
     * @param product
     * @param activity
     */   
    private void logProductActivity(String product, String activity) {
        SpannableStringBuilder contents = new SpannableStringBuilder();
        // The product name is bolded through Html.fromHtml; the activity text is appended as plain
        // text, so any markup in it is not interpreted.
        contents.append(Html.fromHtml("<b>" + product + "</b>: "));
        contents.append(activity);
        prependLogEntry(contents);
    }
    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // The superclass gets the result first; the checks below then act on the same request and
        // result codes.
        super.onActivityResult(requestCode, resultCode, data);
        // 10001: reconnect required
        if ((requestCode == Consts.REQUEST_ACHIEVEMENT || requestCode == Consts.REQUEST_LEADERBOARD) && resultCode == 10001) {
            // disconnect and stay disconnected
            mHelper.disconnect();
        }
       
        // Every result is forwarded, whatever its request code; the billing helper is left to pick
        // out its own purchase results.
        if(m_IAPHelper.mHelper !=null){
        	// Pass on the activity result to the helper for handling
        	m_IAPHelper.mHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }
    
    private static final String DB_INITIALIZED = "db_initialized";            
	
	/**
	 * Runs on the UI thread and always reports 0 to native code, because totalPoint is fixed at 0
	 * before the call.
	 */
	public static void requestTnkPoint(){
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				int totalPoint = 0;
				nativeGetFreeCoin(totalPoint);
			}
		});
	}
	
	/**
	 * Converts purchase outcomes into GameRenderer.OnItemResult calls: first argument 0 on success
	 * and 1 on failure, second argument always 0.
	 */
	private InAppBillingHelper.PurchaseListener purchaseListener =
	new InAppBillingHelper.PurchaseListener() {
		
		@Override
		public void onSuccess(IabResult result, Purchase info) {
			GameRenderer.OnItemResult(0, 0);
		}
		
		@Override
		public void onFail(IabResult result, Purchase info) {
			GameRenderer.OnItemResult(1, 0);
			Log.d("bladezkg", "ItemBuyFail!");
		}
	};
	
	// 상점으로 보내 아이템을 구매하게 하거나 Tnk point 를 증가시킬 때에는 반드시 이 함수를 사용한다.
	public Handler ItemBuyHandler = new Handler(){ 

		@Override
		public void handleMessage(Message msg) {
			// 10, 20, ... 60: purchase of the matching item
			if(10 <= msg.what && msg.what <= 60){
				m_ItemBuyFlag = 1;
				// The SKU index is what/10 - 1: for example, 40 gives 40/10 - 1 = 3, so
				// PURCHASEITEM[3] is bought. Integer division means 15 also maps to index 0, the
				// same as 10.
				m_IAPHelper.purchaseItem(Consts.PURCHASEITEM[msg.what/10 - 1], purchaseListener);
			}
			else if(msg.what == 1200){
				m_ItemBuyFlag = 1;
				requestTnkPoint();
			}
			else{
				switch(msg.what){
					case 200:
						// Code 200 runs the installed-package scan, which can end the app.
						noCheat();
						break;
					case 300:
						{
							// Codes 300, 310, 320 and 400 each open a fixed web address with
							// ACTION_VIEW; the buy flag is set first because the app leaves the
							// foreground.
							m_ItemBuyFlag = 1;	
							Uri uri = Uri.parse("http://goo.gl/iTBXV");
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}
						break;
					case 310:
						{
							m_ItemBuyFlag = 1;
							Uri uri = Uri.parse("http://goo.gl/OFUc5");
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}
						break;
					case 320:
						{
							m_ItemBuyFlag = 1;
							Uri uri = Uri.parse("http://goo.gl/C6FaC");
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}
						break;
					case 400:
						{
							m_ItemBuyFlag = 1;
							Uri uri = Uri.parse("http://youtu.be/c2BtUcGzYSY");
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}
						break;
					case 1000:
						{
							// Code 1000 starts the bridge MainActivity with fixed extras; the tel,
							// ver and gameidx values are passed as strings and popups as a
							// boolean.
							m_ItemBuyFlag = 1;	
							Intent intent = new Intent(bladezkg.mContext, MainActivity.class);
							intent.putExtra("tel","6");
							intent.putExtra("ver","0");
							intent.putExtra("gameidx","136");
							intent.putExtra("popups", false);
							bladezkg.mContext.startActivity(intent);
						}						
						break;
					case 1100:
						// Code 1100 only sets the buy flag and opens nothing.
						m_ItemBuyFlag = 1;						
						break;
				}
			}
		}
	};
	
	/**
	 * When the screen turns off, it tells the renderer to pause with mode 2, the same call
	 * onUserLeaveHint makes. It is registered in onCreate and onResume and unregistered in onPause
	 * and on quit.
	 */
	BroadcastReceiver screenoff = new BroadcastReceiver() { 
		public final static String Screenoff = "android.intent.action.SCREEN_OFF"; 
		
		@Override 
		public void onReceive(Context context, Intent intent) { 
			
		// Only the SCREEN_OFF action is handled; the filter used at registration matches only that
		// action.
		if (intent.getAction().equals(Screenoff)){
			GameRenderer.OnGamePause(2,0);			
		} 
	} }; 
	
	
	
    /**
     * Implemented in the library loaded by System.loadLibrary in onCreate, which must run before
     * the first call.
     */
    private static native int nativeStart(int mode);


    /**
     * Left empty, so an intent that reaches the already running activity changes nothing in the
     * game.
     */
    @Override
    public void onNewIntent(Intent i) {
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		gameState = false;
		// Must come before the static sound and UI helpers run, because they all go through
		// mContext.
		mContext = this;						
		
		// UniqueId 추출
		Consts.UniqueId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// plan에서 사용하는 구글아이디 추출
		AccountManager am = AccountManager.get(getApplicationContext()); 
		// Takes the first account whose type is "com.google"; if there is none,
		// Consts.PlanetArcadeId keeps whatever value it already had.
		Account[] acList = am.getAccounts();
		for(int i = 0 ; i < acList.length; i++)
		{
		    Account ac = acList[i]; 
		    String accountType = ac.type; 
		    if(accountType.equals("com.google"))
		    {
				Consts.PlanetArcadeId = ac.name.split("@")[0];
		    	break;
		    }
		}
		
		// Loads the native library that holds nativeStart, nativeString and nativeGetFreeCoin;
		// InitGame below calls nativeStart, so this must come first.
		System.loadLibrary("bitmagelib");
		
		IgawCommon.startApplication(this);
		// The analytics user id is the ANDROID_ID read above.
		IgawCommon.setUserId(Consts.UniqueId);
		
		IgawLiveOps.initialize(this);
		IgawLiveOps.setNotificationIconStyle(this, "push_icon", "push_icon", Color.WHITE);
		
		// The result arrives in a callback after an asynchronous request; a notice requested
		// before then through m_ShowNotice is shown here once resources have arrived.
		IgawLiveOps.requestPopupResource(this, new LiveOpsPopupResourceEventListener(){
			@Override
			public void onReceiveResource(boolean isReceive)
			{
				Log.d("notice_dev", "notice = "+isReceive);
				m_LoadNotice = isReceive;
				if(m_ShowNotice){
					GameRenderer.OnShowAdbrixNotice();
					m_ShowNotice = false;
				}
			}
		});		
				
		admobManager = new AdMobViewManager(this);
		
		//unityads
		m_UnityAdsManager = new UnityAdsManager();
		m_UnityAdsManager.Initialize(this, "YOUR_UNITYADS_GAME_ID", false);

		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		
		// Sentinel -1 means no track, effect or voice is current; the pause and stop paths rely on
		// it.
		m_NowBgmID = -1;
		m_NowSoundID = -1;
		m_NowVoiceID = -1;
		
		m_VoiceLoadCount = 0;
		m_SoundEffectLoadCount = 0;
		m_ShowMessageBoxFlag = 0;
		
		// Marks all 128 slots of every id array as empty, the same reset that SoundValueSet
		// performs.
		for(int i = 0 ; i < 128;i++)
		{
			m_Sound_id[i] = -1;
			m_Stream_id[i] = -1;
			m_Sound_eff_id[i] = -1;
			m_Stream_eff_id[i] = -1;
		}
		mHandler = new Handler();
		
		m_IAPHelper = new InAppBillingHelper(this);
		// Billing setup; on failure it shows the cannot-connect dialog and then ends the process
		// immediately.
		m_IAPHelper.startSetup(new InAppBillingHelper.InventoryLoadListener(){
			@Override
			public void onSuccess(Inventory inventory)
			{
				
			}
			
			@Override
			public void onFail() {
				// fail
				showDialog(DIALOG_CANNOT_CONNECT_ID);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			
			@Override
			public void onBefore() {
			}
		});
		
		
		// The cast requires the application object to be a GoogleAnalyticsTracker; the tracker
		// records a single app-view hit.
		Tracker t = ((GoogleAnalyticsTracker)getApplication()).getTracker(GoogleAnalyticsTracker.TrackerName.APP_TRACKER);
		t.setScreenName("Test1Activity");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		IgawAdbrix.firstTimeExperience("ApplicationStart");
		
		// Planet Arcade Initialize 
		PlanetArcadeSDK.setDebugMode(true);
		PlanetArcadeSDK.sdkInitialize(this);
		
		
        IntentFilter offfilter = new IntentFilter("android.intent.action.SCREEN_OFF"); 
        
        // The first of the paired register calls; onPause unregisters and onResume registers
        // again.
        registerReceiver(screenoff, offfilter);
        
        // os_ver stays 0, so the renderer always receives code 9 with value 0 here.
        int os_ver=0;
        
        GameRenderer.OnGoogleServicesCallback(9, os_ver);
        
        // Runs last so that sound state, ads, billing and the native library are ready before the
        // game view appears.
        InitGame();
    }
	
	
	// Planet Arcade
	public void submitScore(int mScore, int sScore){
		Log.d("planet", "mScore = " + mScore + "    sScore = " + sScore);		
		// Only a second score equal to 1 is submitted, with both numbers sent as decimal strings;
		// any other value is only logged.
		if(sScore == 1){
			PlanetArcadeSDK.submitScore(this, Consts.PlanetArcadeId, "" + mScore, "" + sScore);
		}
	}

	// Planet Arcade
	public void ShowPlanetArcade()
	{
		Log.d("PlanetArcade", "ShowPlanetArcade COME");
		
		
		try {
		    PackageManager pm=getPackageManager();
			
		    // getPackageInfo throws NameNotFoundException when the package is missing, which sends
		    // control to the catch branch.
		    PackageInfo pi=pm.getPackageInfo("net.planetarcade",PackageManager.GET_META_DATA);
		    
			final ApplicationInfo appInfo=pi.applicationInfo;
						
		    String  label= ((String)appInfo.loadDescription(pm)) + "";
			
			// When the package is installed, its launch intent is started directly.
			Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("net.planetarcade");
			startActivity(intent);
		    
		}catch(PackageManager.NameNotFoundException e){
			
			Log.e(TAG, "패키지가 설치 되어 있지 않습니다.");
			
			// When the package is missing, a fixed web address is opened with ACTION_VIEW instead.
			startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://click.adzcore.com/1.0.YOUR_CLICK_ID")));
		}
	
	}

	public void showBanner(){
		// Views may only be changed on the UI thread; runOnUiThread runs the change at once on
		// that thread, or posts it there from any other.
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				admobManager.setVisibleView(AdMobViewManager.AdMobs.Banner, true);
			}
		});
	}
	
	public void showVungle(){
		// Only logs the call; no ad is shown.
		Log.d("Debug", "showVungleCalled");
	}
	
	public void removeBanner(){
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				admobManager.setVisibleView(AdMobViewManager.AdMobs.Banner, false);
			}
		});
	}
	
	/**
	 * Same as showBanner and removeBanner, with the visibility chosen by the caller; the parameter
	 * is final so that the Runnable can capture it.
	 */
	public void setVisibleBanner(final boolean isVisible){
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				admobManager.setVisibleView(AdMobViewManager.AdMobs.Banner, isVisible);
			}
		});
	}	
	
	public void noCheat(){		
		// Lists every installed application and checks each package name for the substrings below.
		List<ApplicationInfo> appList = getPackageManager().getInstalledApplications(0);
		int nSize = appList.size();
		for(int i=0;i<nSize;i++){
			// Matching uses indexOf, so a package matches when its name contains a listed string
			// anywhere, not only when the names are equal.
			if((appList.get(i).packageName.indexOf("com.cih.gamecih2") != -1)||
				(appList.get(i).packageName.indexOf("com.cih.game_cih") != -1)||
				(appList.get(i).packageName.indexOf("com.cih.gamecih_n") != -1)||
				(appList.get(i).packageName.indexOf("game_cih") != -1)||
				(appList.get(i).packageName.indexOf("cn.maocai.gamekiller") != -1)||
				(appList.get(i).packageName.indexOf("cn.maocai1.gamekiller") != -1)||
				(appList.get(i).packageName.indexOf("com.cih.gamecih5") != -1)||
				(appList.get(i).packageName.indexOf("com.cih.gamecih4") != -1)||
				(appList.get(i).packageName.indexOf("com.cih.gamecih3") != -1)||
				(appList.get(i).packageName.indexOf("com.cih.gamecih1") != -1)||
				(appList.get(i).packageName.indexOf("cn.luomao.gamekiller") != -1)||
				(appList.get(i).packageName.indexOf("com.cih.gamecih2") != -1)){
				Toast toast = Toast.makeText(this, "치트 어플 발견! 지우고 실행해주세요!", Toast.LENGTH_LONG);
	             toast.show();
	             // endApp ends the process, so the first match stops the scan.
	             endApp();
			}
		}
	}
	
	/**
	 * Stops the current music and releases the pool before finishing, then kills the process so
	 * that nothing keeps running after the activity ends.
	 */
	public void endApp(){
		if(m_NowBgmID !=-1){
			OnStopMusic(m_NowBgmID);
		}
		if(m_SoundPool != null)
			m_SoundPool.release();
		
		finish();
		
		android.os.Process.killProcess(android.os.Process.myPid());
	}
       
    public void InitGame()
    {
		// Chooses the waiting view when the marker file is missing; otherwise it starts native
		// code and shows the GL view at once.
		if (!IsExistResource())
		{
			waitView = new BladeZWatingView(this);
			setContentView(waitView);
		}
		else
		{
			nativeStart(0);		
			mGLView = new DemoGLSurfaceView(mContext);
			setContentView(mGLView);
		}		
        // Set on both paths, so true means a view was chosen, not that the game started.
        gameState = true;
    }
    
    
    private boolean IsExistResource()
    {
    	boolean ret = false;
    	// Presence of this file in the app's files directory marks the resources as installed.
    	String name = "/data/data/" + getPackageName() + "/files/ver0110.dat";
    	FileInputStream in = null;
    	try
    	{
    		in = new FileInputStream(name);
    		ret = true;
    	}
    	catch (FileNotFoundException e)
    	{
    		e.printStackTrace();
    	}
    	
    	// The stream is only closed here, never read; a failure to close does not change the
    	// result.
    	if (in != null)
    	{
    		try
    		{
    			in.close();
    		}
    		catch (IOException e)
    		{    			
    			e.printStackTrace();
    		}
    	}
    	
    	return ret;
    }
    
    @Override
    public void onDestroy()	
    {
        super.onDestroy();   
        
    	// Finishes every activity in this task, then System.exit ends the process as well.
    	ActivityCompat.finishAffinity(this);

		System.exit(0);
    }
    
  	@Override
	protected void onPause() 
	{
		super.onPause();	
		// Balanced against the registerReceiver in onResume, so the receiver is unregistered while
		// the activity is paused.
		unregisterReceiver(screenoff);
		IgawCommon.endSession();
		
		mContext.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				admobManager.OnPause();
			}
		});		
		// The renderer is told to pause with arguments (1, 30); onResume undoes this with (0, 30)
		// unless the quit dialog is open.
		GameRenderer.OnGamePause(1,30);
		m_PauseFlag = 1;
		
		// Music is paused and can resume, while the current effect and voice are stopped and their
		// stream ids cleared.
		if(m_NowBgmID != -1)	OnPauseMusic(m_NowBgmID);
		if(m_NowSoundID != -1)	OnStopSound(1, m_NowSoundID);
		if(m_NowVoiceID != -1)	OnStopSound(2, m_NowVoiceID);
	}

  	@Override
  	protected void onStart() {
  		super.onStart();
  		GoogleAnalytics.getInstance(this).reportActivityStart(this);
  	}
  	
  	@Override
  	protected void onStop() {
  		super.onStop();
  		GoogleAnalytics.getInstance(this).reportActivityStop(this);
  	}
  	
  	@Override
	protected void onResume()
	{
		super.onResume(); 	
		// Registers the screen-off receiver again after onPause unregistered it.
		IntentFilter offfilter = new IntentFilter("android.intent.action.SCREEN_OFF"); 
		registerReceiver(screenoff, offfilter);
		m_UnityAdsManager.OnResume();
		IgawCommon.startSession(this);
		IgawLiveOps.resume(this);
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				admobManager.OnResume();
			}
		});		
		// While the quit dialog is up, the game stays paused; the dialog's own buttons unpause it.
		if(m_ShowMessageBoxFlag == 0)			
			GameRenderer.OnGamePause(0,30);
		
		// Resumes the track paused in onPause, if there was one.
		if(m_NowBgmID != -1)	OnResumeMusic(m_NowBgmID);
				
		m_PauseFlag = 0;
		// Returning to the game clears the flag set before leaving for a purchase or web page.
		m_ItemBuyFlag = 0;
		
	}
	
	
  	/**
  	 * Pauses music and the renderer, then shows a cancelable quit dialog; the flag set after
  	 * show() marks it as open until a button or a cancel clears it.
  	 */
  	public void GameStopMessage()
  	{
  		if(m_NowBgmID != -1)
  		{
  			OnPauseMusic(m_NowBgmID);
  		}
		
  		GameRenderer.OnGamePause(1,30);
  		
  		AlertDialog.Builder builder = new AlertDialog.Builder(mContext); 
  		builder.setTitle("BladeZ"); 
  		builder.setMessage("Quit OK?"); 
  		builder.setIcon(R.drawable.icon); 
  		builder.setCancelable(true);

  		// The positive button is labelled "No" and resumes the game; the negative button, labelled
  		// "Yes", quits.
  		builder.setPositiveButton("No", new DialogInterface.OnClickListener() 
  		{  			
			public void onClick(DialogInterface dialog, int which) 
			{
				GameRenderer.OnGamePause(0,30);
				if(m_NowBgmID != -1) OnResumeMusic(m_NowBgmID);
				m_ShowMessageBoxFlag = 0;
			}
		});

  		builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() 
  		{  			
			public void onClick(DialogInterface dialog, int which) 
			{
				// The quit path releases music, the pool, the receiver and the ads, then ends the
				// process.
				m_ShowMessageBoxFlag = 0;
				if(m_NowBgmID != -1) OnStopMusic(m_NowBgmID);
				if(m_SoundPool != null) m_SoundPool.release();
				
				unregisterReceiver(screenoff);
				
				admobManager.OnDestroy();
				
				System.exit(0);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
  		
  		builder.setOnCancelListener(new DialogInterface.OnCancelListener() 
  		{
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling by Back or an outside tap resumes the game only while the dialog is
				// still marked open, so it cannot resume twice.
				if(m_ShowMessageBoxFlag == 1)
				{
					GameRenderer.OnGamePause(0,30);
					if(m_NowBgmID != -1) OnResumeMusic(m_NowBgmID);
					m_ShowMessageBoxFlag = 0;
					dialog.dismiss();
				}
			}
		});
		
  		builder.show(); 
  		// show() does not block, so this runs while the dialog is on screen.
  		m_ShowMessageBoxFlag = 1;
  	}
  		
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
        // Back is always consumed, so the activity never closes through the default Back handling;
        // the quit dialog opens only when m_ShowAdsBlock is 0.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	if(m_ShowAdsBlock ==0)
        	{
        		GameStopMessage();
        	}
        	return true;
        }
        
        return super.onKeyDown(keyCode, event); 
    }
    
	@Override
    protected void onUserLeaveHint()
    {
		super.onUserLeaveHint();

		Log.d("Debug", "The Message");
		
		// Leaving the app through navigation such as Home pauses the renderer with mode 2, like
		// the screen-off receiver.
		GameRenderer.OnGamePause(2,0);
    }
	
	public void GameStart() 
	{
		// For a DATA_FOLDER of D and a package name P, the path becomes D + P + "/files/".
		startGame(mGameDir + getPackageName() + File.separator + "files" + File.separator);
	}
	
	public void startGame(String baseDir) 
	{		
		File dir = new File(baseDir);

		// mkdir creates only the last directory, so the parent path must already exist or nothing
		// is started.
		if (dir.exists() || dir.mkdir()) 
		{			
			try {
				// If installing the data throws, the error is logged and the method returns before
				// nativeStart, leaving the current view in place.
				game_tool.installGame(this, dir);
			} catch (Exception e) {
				Log.e(TAG, "Installing the game data failed", e);
				return;
			}

			nativeStart(0);
			
			mGLView = new DemoGLSurfaceView(mContext);
			setContentView(mGLView);	
		}
	}
    
//sound & bgm
    public static void OnSoundVol(float vol)
    {
    	// Affects only streams started after this call; playing streams keep their volume.
    	m_SoundVol = vol;
    }
    
    /**
     * sound_type 1 plays an effect and 2 plays a voice line; idx must be 0 to 127, and m_SoundPool
     * must exist. A slot still at -1 is skipped, but the current index is recorded anyway.
     */
    public static void OnStartSound(int sound_type, int idx, int loop_flag)
    {
    	switch(sound_type)
    	{
    	case 1:
    		m_NowSoundID = idx;
    		if(m_Sound_eff_id[idx] != -1)
    		{
    			// Arguments are the sample, left and right volume, priority 1, loop_flag as the
    			// SoundPool loop count (0 plays once, -1 loops forever) and rate 1; the returned
    			// stream id is kept for OnStopSound.
    			m_Stream_eff_id[idx] = m_SoundPool.play(m_Sound_eff_id[idx], m_SoundVol, m_SoundVol, 1, loop_flag, 1);
    		}
    		break;
    	case 2:
    		System.gc();
    		m_NowVoiceID = idx;
    		if(m_Sound_id[idx] != -1)
    		{
    			m_Stream_id[idx] = m_SoundPool.play(m_Sound_id[idx], m_SoundVol, m_SoundVol, 1, loop_flag, 1);
    		}
    		break;
    	}
    }
    
    /**
     * Stops only slots with a stream id of 0 or more and then sets it to -1, so stopping twice
     * does nothing; other sound_type values are ignored.
     */
    public static void OnStopSound(int sound_type, int idx)
    {
    	switch(sound_type)
    	{
    	case 1:
    		if(m_Stream_eff_id[idx] >= 0)
    		{
    			m_SoundPool.stop(m_Stream_eff_id[idx]);
    			m_Stream_eff_id[idx] = -1;
    		}
    		break;
    	case 2:
    		if(m_Stream_id[idx] >= 0)
    		{
    			m_SoundPool.stop(m_Stream_id[idx]);
    			m_Stream_id[idx] = -1;
    		}
    		break;
    	}
    }
    
    public static void OnBgmVol(float vol)
    {
    	m_BgmVol = vol;
    	// Applies the new volume immediately to the current track; OnStartMusic also applies it to
    	// each newly started track.
    	if(m_NowBgmID >= 0)
    		m_Sound_BackGround[m_NowBgmID].setVolume(m_BgmVol, m_BgmVol);
    }
    
    /**
     * Each call creates a new MediaPlayer for idx, which must be 0 to 7; any other value matches
     * no case and then fails indexing the eight-slot array.
     */
    public static void OnStartMusic(int idx)
    {
    	m_NowBgmID = idx;    	
    	
    	switch(idx)
    	{
    	case 0:
    		m_Sound_BackGround[0] = MediaPlayer.create(mContext, R.raw.opening); 
    		break;
    	case 1:
    		m_Sound_BackGround[1] = MediaPlayer.create(mContext, R.raw.bgm1);
    		break;
    	case 2:
    		m_Sound_BackGround[2] = MediaPlayer.create(mContext, R.raw.bgm2);
    		break;
    	case 3:
    		m_Sound_BackGround[3] = MediaPlayer.create(mContext, R.raw.bgm3);
    		break;
    	case 4:
    		m_Sound_BackGround[4] = MediaPlayer.create(mContext, R.raw.bgm4);
    		break;
    	case 5:
    		m_Sound_BackGround[5] = MediaPlayer.create(mContext, R.raw.bgm5);
    		break;
    	case 6:
    		m_Sound_BackGround[6] = MediaPlayer.create(mContext, R.raw.main_menu);
    		break;
    	case 7:
    		m_Sound_BackGround[7] = MediaPlayer.create(mContext, R.raw.ending);
    		break;
    	}
    	
    	// MediaPlayer.create returns a prepared player, so start can follow directly; looping
    	// keeps the track going until it is paused or stopped.
    	m_Sound_BackGround[idx].setLooping(true);  
		m_Sound_BackGround[idx].start();
		m_Sound_BackGround[idx].setVolume(m_BgmVol, m_BgmVol);
    }
        
    public static void OnPauseMusic(int idx)
    {
    	// A slot that has never been started is still null and is skipped.
    	if(m_Sound_BackGround[idx] != null)
    	{
    		m_Sound_BackGround[idx].pause() ;
	    }
    }
    
    public static void OnResumeMusic(int idx)
    {    	 
    	// Expects the slot to hold the player that OnStartMusic created.
    	m_Sound_BackGround[idx].start();
    }
    
    
    
    public static void OnStopMusic(int idx)
    {
    	// Exceptions from prepare are swallowed so that the seek, reset and release that follow
    	// still run.
    	m_Sound_BackGround[idx].pause();
    	try 
    	{
    		m_Sound_BackGround[idx].prepare();
    	} 
    	catch (IllegalStateException t) 
    	{
				;
		} 
    	catch (IOException t) 
    	{
				;
		}
    	   
    	m_Sound_BackGround[idx].seekTo(0);
    	m_Sound_BackGround[idx].reset();
    	// The slot keeps a reference to the released player until the next OnStartMusic with this
    	// index replaces it.
    	m_Sound_BackGround[idx].release();			
    }
    
    /**
     * Maps a stage number to a voice loader. Stages 0 to 5 and 10 to 14 also load effects, stages
     * 6 and 7 load voices only, and 15 loads effects only into a fresh pool. Any other value only
     * clears the current indices.
     */
    public static void OnStageVoiceLoad(int stage_num)
    {
    	System.gc();
    	m_NowSoundID = -1;
		m_NowVoiceID = -1;
    	switch(stage_num)
    	{
    	case 0:
    		OnMinStage01VoiceLoad();
    		OnSoundEffectLoad();
    		break;
    	case 1:
    		OnMinStage02VoiceLoad();
    		OnSoundEffectLoad();
    		break;
    	case 2:
    		OnMinStage03VoiceLoad();
    		OnSoundEffectLoad();
    		break;
    	case 3:
    		OnMinStage04VoiceLoad();
    		OnSoundEffectLoad();
    		break;
    	case 4:
    		OnMinStage05VoiceLoad();
    		OnSoundEffectLoad();
    		break;
    	case 5:
    		OnMinStageEvent01VoiceLoad();
    		OnSoundEffectLoad();
    		break;
    	case 6:
    		OnMinStageEvent02VoiceLoad();
    		break;
    	case 7:
    		OnMichaelStageEvent02VoiceLoad();
    		break;
    	case 10:
    		OnMichaelStage01VoiceLoad();
    		OnSoundEffectLoad();
    		break;
    	case 11:
    		OnMichaelStage02VoiceLoad();
    		OnSoundEffectLoad();
    		break;
    	case 12:
    		OnMichaelStage03VoiceLoad();
    		OnSoundEffectLoad();
    		break;
    	case 13:
    		OnMichaelStage04VoiceLoad();
    		OnSoundEffectLoad();
    		break;
    	case 14:
    		OnMichaelStage05VoiceLoad();
    		OnSoundEffectLoad();
    		break;
    	case 15:
    		SoundValueSet();
    		// Stage 15 clears all ids itself and starts a 64-stream pool with no voices, so slot
    		// 38 stays -1.
    		m_SoundPool = new SoundPool(64, AudioManager.STREAM_MUSIC, 0);
    		m_VoiceLoadCount = 0;
    		OnSoundEffectLoad();
    		break;
    	}
    	System.gc();
	}
    
    /**
     * Stops and unloads the loaded voice and effect slots, clears all ids, then releases the pool
     * and sets it to null. No sound call may run until the next stage load creates a pool.
     */
    public static void OnStageVoiceUnLoad()
    {
    	int i;
    	for(i = 0 ; i < m_VoiceLoadCount;i++)
    	{
    		m_SoundPool.stop(m_Stream_id[i]);
    		m_SoundPool.unload(m_Sound_id[i]);
    	}
    	for(i = 0 ; i < m_SoundEffectLoadCount;i++)
    	{
    		m_SoundPool.stop(m_Stream_eff_id[i]);
    		m_SoundPool.unload(m_Sound_eff_id[i]);
    	}
    	
    	SoundValueSet();
    	
    	m_VoiceLoadCount = 0;
    	m_SoundEffectLoadCount = 0;
    	m_SoundPool.release();
    	m_SoundPool = null;
    }
    
    /**
     * Puts -1 in every slot of all four id arrays, which the play and stop checks treat as empty.
     */
    public static void SoundValueSet()
    {
    	for(int i = 0 ; i< 128; i++)
		{
			m_Sound_id[i] = -1;
			m_Stream_id[i] = -1;
			m_Sound_eff_id[i] = -1;
			m_Stream_eff_id[i] = -1;
		}
    }
    
    public static void OnSoundEffectLoad()
    {
    	// Slots 0 to 37 and 39 to 45 are filled here; slot 38 is left to the stage loaders. The
    	// count of 46 still covers 0 to 45, so slot 38 is unloaded with the rest.
    	m_Sound_eff_id[0] = m_SoundPool.load(mContext, R.raw.m_voice01, 1);
		m_Sound_eff_id[1] = m_SoundPool.load(mContext, R.raw.m_voice02, 1);
		m_Sound_eff_id[2] = m_SoundPool.load(mContext, R.raw.m_voice03, 1);
		m_Sound_eff_id[3] = m_SoundPool.load(mContext, R.raw.m_voice04, 1);
		m_Sound_eff_id[4] = m_SoundPool.load(mContext, R.raw.m_voice05, 1);
		m_Sound_eff_id[5] = m_SoundPool.load(mContext, R.raw.m_voice06, 1);
		m_Sound_eff_id[6] = m_SoundPool.load(mContext, R.raw.m_voice07, 1);
		m_Sound_eff_id[7] = m_SoundPool.load(mContext, R.raw.m_voice08, 1);
		
		m_Sound_eff_id[8] = m_SoundPool.load(mContext, R.raw.mi_voice01, 1);
		m_Sound_eff_id[9] = m_SoundPool.load(mContext, R.raw.mi_voice02, 1);
		m_Sound_eff_id[10] = m_SoundPool.load(mContext, R.raw.mi_voice03, 1);
		m_Sound_eff_id[11] = m_SoundPool.load(mContext, R.raw.mi_voice04, 1);
		m_Sound_eff_id[12] = m_SoundPool.load(mContext, R.raw.mi_voice05, 1);
		m_Sound_eff_id[13] = m_SoundPool.load(mContext, R.raw.mi_voice06, 1);
		m_Sound_eff_id[14] = m_SoundPool.load(mContext, R.raw.mi_voice07, 1);
		m_Sound_eff_id[15] = m_SoundPool.load(mContext, R.raw.mi_voice08, 1);
		
		m_Sound_eff_id[16] = m_SoundPool.load(mContext, R.raw.op_enemy_wave, 1);
		m_Sound_eff_id[17] = m_SoundPool.load(mContext, R.raw.op_gauge, 1);
		m_Sound_eff_id[18] = m_SoundPool.load(mContext, R.raw.op_laser_chu, 1);
		m_Sound_eff_id[19] = m_SoundPool.load(mContext, R.raw.op_laser_sosim, 1);
		m_Sound_eff_id[20] = m_SoundPool.load(mContext, R.raw.op_plasma_chu, 1);
		m_Sound_eff_id[21] = m_SoundPool.load(mContext, R.raw.op_shot_chu, 1);
		m_Sound_eff_id[22] = m_SoundPool.load(mContext, R.raw.op_tanmak, 1);
		m_Sound_eff_id[23] = m_SoundPool.load(mContext, R.raw.op_wakeup, 1);
		
		m_Sound_eff_id[24] = m_SoundPool.load(mContext, R.raw.system_continue, 1);
		m_Sound_eff_id[25] = m_SoundPool.load(mContext, R.raw.system_gameover, 1);
		m_Sound_eff_id[26] = m_SoundPool.load(mContext, R.raw.system_gamestart, 1);
		m_Sound_eff_id[27] = m_SoundPool.load(mContext, R.raw.system_missionstart, 1);
		m_Sound_eff_id[28] = m_SoundPool.load(mContext, R.raw.system_pause, 1);
		m_Sound_eff_id[29] = m_SoundPool.load(mContext, R.raw.system_shot, 1);		
		m_Sound_eff_id[30] = m_SoundPool.load(mContext, R.raw.system_laser, 1);
		m_Sound_eff_id[31] = m_SoundPool.load(mContext, R.raw.system_plasma, 1);
		
		m_Sound_eff_id[32] = m_SoundPool.load(mContext, R.raw.game_getitem, 1);
		m_Sound_eff_id[33] = m_SoundPool.load(mContext, R.raw.game_getitem2, 1);
		m_Sound_eff_id[34] = m_SoundPool.load(mContext, R.raw.game_getitem3, 1);
		m_Sound_eff_id[35] = m_SoundPool.load(mContext, R.raw.game_menu, 1);
		m_Sound_eff_id[36] = m_SoundPool.load(mContext, R.raw.game_mybullet, 1);		
		m_Sound_eff_id[37] = m_SoundPool.load(mContext, R.raw.game_select, 1);
		
		m_Sound_eff_id[39] = m_SoundPool.load(mContext, R.raw.game_warning, 1);
		
		m_Sound_eff_id[40] = m_SoundPool.load(mContext, R.raw.game_explosive, 1);
		m_Sound_eff_id[41] = m_SoundPool.load(mContext, R.raw.game_explosive2, 1);


		m_Sound_eff_id[42] = m_SoundPool.load(mContext, R.raw.shot, 1);
		m_Sound_eff_id[43] = m_SoundPool.load(mContext, R.raw.laser, 1);
		m_Sound_eff_id[44] = m_SoundPool.load(mContext, R.raw.plasma, 1);
		m_Sound_eff_id[45] = m_SoundPool.load(mContext, R.raw.booster, 1);
		
		
    	m_SoundEffectLoadCount = 46;
    }
	
    /**
     * Stage loaders follow one pattern: clear all ids, create a new pool of up to 64 simultaneous
     * streams, put the start sound in effect slot 38, fill voice slots from 0 upward, and record
     * the count.
     */
    public static void OnMinStage01VoiceLoad()
	{
		SoundValueSet();
		// The previous pool is replaced here rather than released, so OnStageVoiceUnLoad is
		// expected to run before the next load.
		m_SoundPool = new SoundPool(64, AudioManager.STREAM_MUSIC, 0);
		
		m_Sound_eff_id[38] = m_SoundPool.load(mContext, R.raw.game_start, 1);
		
		m_VoiceLoadCount = 0;
		m_Sound_id[0] = m_SoundPool.load(mContext, R.raw.mist01_00, 1);
		m_Sound_id[1] = m_SoundPool.load(mContext, R.raw.mist01_01, 1);
		m_Sound_id[2] = m_SoundPool.load(mContext, R.raw.mist01_02, 1);
		m_Sound_id[3] = m_SoundPool.load(mContext, R.raw.mist01_03, 1);
		m_Sound_id[4] = m_SoundPool.load(mContext, R.raw.mist01_04, 1);
		m_Sound_id[5] = m_SoundPool.load(mContext, R.raw.mist01_05, 1);
		m_Sound_id[6] = m_SoundPool.load(mContext, R.raw.mist01_06, 1);
		m_Sound_id[7] = m_SoundPool.load(mContext, R.raw.mist01_07, 1);
		m_Sound_id[8] = m_SoundPool.load(mContext, R.raw.mist01_08, 1);
		m_Sound_id[9] = m_SoundPool.load(mContext, R.raw.mist01_09, 1);
		m_Sound_id[10] = m_SoundPool.load(mContext, R.raw.mist01_10, 1);
		m_Sound_id[11] = m_SoundPool.load(mContext, R.raw.mist01_11, 1);
		m_Sound_id[12] = m_SoundPool.load(mContext, R.raw.mist01_12, 1);
		m_Sound_id[13] = m_SoundPool.load(mContext, R.raw.mist01_13, 1);
		m_Sound_id[14] = m_SoundPool.load(mContext, R.raw.mist01_14, 1);
		m_Sound_id[15] = m_SoundPool.load(mContext, R.raw.mist01_15, 1);
		m_Sound_id[16] = m_SoundPool.load(mContext, R.raw.mist01_16, 1);
		m_Sound_id[17] = m_SoundPool.load(mContext, R.raw.mist01_17, 1);
		m_Sound_id[18] = m_SoundPool.load(mContext, R.raw.mist01_18, 1);
		m_Sound_id[19] = m_SoundPool.load(mContext, R.raw.mist01_19, 1);
		m_Sound_id[20] = m_SoundPool.load(mContext, R.raw.mist01_20, 1);
		m_Sound_id[21] = m_SoundPool.load(mContext, R.raw.mist01_21, 1);
		m_Sound_id[22] = m_SoundPool.load(mContext, R.raw.mist01_22, 1);
		m_Sound_id[23] = m_SoundPool.load(mContext, R.raw.mist01_23, 1);
		// 24 voice slots, 0 to 23.
		m_VoiceLoadCount = 24;
	}
    public static void OnMinStage02VoiceLoad()
	{		
		SoundValueSet();
		m_SoundPool = new SoundPool(64, AudioManager.STREAM_MUSIC, 0);
		m_Sound_eff_id[38] = m_SoundPool.load(mContext, R.raw.game_start, 1);
		
		m_VoiceLoadCount = 0;		
		m_Sound_id[0] = m_SoundPool.load(mContext, R.raw.mist02_00, 1);
		m_Sound_id[1] = m_SoundPool.load(mContext, R.raw.mist02_01, 1);
		m_Sound_id[2] = m_SoundPool.load(mContext, R.raw.mist02_02, 1);
		m_Sound_id[3] = m_SoundPool.load(mContext, R.raw.mist02_03, 1);
		m_Sound_id[4] = m_SoundPool.load(mContext, R.raw.mist02_04, 1);
		m_Sound_id[5] = m_SoundPool.load(mContext, R.raw.mist02_05, 1);
		m_Sound_id[6] = m_SoundPool.load(mContext, R.raw.mist02_06, 1);
		m_Sound_id[7] = m_SoundPool.load(mContext, R.raw.mist02_07, 1);
		m_Sound_id[8] = m_SoundPool.load(mContext, R.raw.mist02_08, 1);
		m_Sound_id[9] = m_SoundPool.load(mContext, R.raw.mist02_09, 1);
		m_Sound_id[10] = m_SoundPool.load(mContext, R.raw.mist02_10, 1);
		m_Sound_id[11] = m_SoundPool.load(mContext, R.raw.mist02_11, 1);
		m_Sound_id[12] = m_SoundPool.load(mContext, R.raw.mist02_12, 1);
		m_Sound_id[13] = m_SoundPool.load(mContext, R.raw.mist02_13, 1);
		m_Sound_id[14] = m_SoundPool.load(mContext, R.raw.mist02_14, 1);
		m_Sound_id[15] = m_SoundPool.load(mContext, R.raw.mist02_15, 1);
		m_Sound_id[16] = m_SoundPool.load(mContext, R.raw.mist02_16, 1);
		m_Sound_id[17] = m_SoundPool.load(mContext, R.raw.mist02_17, 1);
		
		// Slot 18 takes a clip from the stage-four set, giving 19 slots in all.
		m_Sound_id[18] = m_SoundPool.load(mContext, R.raw.mist04_15, 1);
		m_VoiceLoadCount = 19;
	}
    public static void OnMinStage03VoiceLoad()
	{
		SoundValueSet();
		m_SoundPool = new SoundPool(64, AudioManager.STREAM_MUSIC, 0);
		m_Sound_eff_id[38] = m_SoundPool.load(mContext, R.raw.game_start, 1);
		
		m_VoiceLoadCount = 0;
		m_Sound_id[0] = m_SoundPool.load(mContext, R.raw.mist03_00, 1);
		m_Sound_id[1] = m_SoundPool.load(mContext, R.raw.mist03_01, 1);
		m_Sound_id[2] = m_SoundPool.load(mContext, R.raw.mist03_02, 1);
		m_Sound_id[3] = m_SoundPool.load(mContext, R.raw.mist03_03, 1);
		m_Sound_id[4] = m_SoundPool.load(mContext, R.raw.mist03_04, 1);
		m_Sound_id[5] = m_SoundPool.load(mContext, R.raw.mist03_05, 1);
		m_Sound_id[6] = m_SoundPool.load(mContext, R.raw.mist03_06, 1);
		m_Sound_id[7] = m_SoundPool.load(mContext, R.raw.mist03_07, 1);
		m_Sound_id[8] = m_SoundPool.load(mContext, R.raw.mist03_08, 1);
		m_Sound_id[9] = m_SoundPool.load(mContext, R.raw.mist03_09, 1);
		m_Sound_id[10] = m_SoundPool.load(mContext, R.raw.mist03_10, 1);
		m_Sound_id[11] = m_SoundPool.load(mContext, R.raw.mist03_11, 1);
		m_Sound_id[12] = m_SoundPool.load(mContext, R.raw.mist03_12, 1);
		m_Sound_id[13] = m_SoundPool.load(mContext, R.raw.mist03_13, 1);
		m_Sound_id[14] = m_SoundPool.load(mContext, R.raw.mist03_14, 1);
		m_Sound_id[15] = m_SoundPool.load(mContext, R.raw.mist03_15, 1);
		m_Sound_id[16] = m_SoundPool.load(mContext, R.raw.mist03_16, 1);
		m_Sound_id[17] = m_SoundPool.load(mContext, R.raw.mist03_17, 1);
		m_Sound_id[18] = m_SoundPool.load(mContext, R.raw.mist03_18, 1);
		m_Sound_id[19] = m_SoundPool.load(mContext, R.raw.mist03_19, 1);
		m_Sound_id[20] = m_SoundPool.load(mContext, R.raw.mist03_20, 1);
		m_Sound_id[21] = m_SoundPool.load(mContext, R.raw.mist03_21, 1);
		m_Sound_id[22] = m_SoundPool.load(mContext, R.raw.mist03_22, 1);
		m_Sound_id[23] = m_SoundPool.load(mContext, R.raw.mist03_23, 1);
		m_Sound_id[24] = m_SoundPool.load(mContext, R.raw.mist03_24, 1);
		m_Sound_id[25] = m_SoundPool.load(mContext, R.raw.mist03_25, 1);
		m_Sound_id[26] = m_SoundPool.load(mContext, R.raw.mist03_26, 1);
		m_Sound_id[27] = m_SoundPool.load(mContext, R.raw.mist03_27, 1);
		m_Sound_id[28] = m_SoundPool.load(mContext, R.raw.mist03_28, 1);
		m_Sound_id[29] = m_SoundPool.load(mContext, R.raw.mist03_29, 1);
		m_Sound_id[30] = m_SoundPool.load(mContext, R.raw.mist03_30, 1);
		m_Sound_id[31] = m_SoundPool.load(mContext, R.raw.mist03_31, 1);
		m_Sound_id[32] = m_SoundPool.load(mContext, R.raw.mist03_32, 1);
		m_Sound_id[33] = m_SoundPool.load(mContext, R.raw.mist03_33, 1);
		m_Sound_id[34] = m_SoundPool.load(mContext, R.raw.mist03_34, 1);
		m_Sound_id[35] = m_SoundPool.load(mContext, R.raw.mist03_35, 1);
		m_Sound_id[36] = m_SoundPool.load(mContext, R.raw.mist03_36, 1);
		m_Sound_id[37] = m_SoundPool.load(mContext, R.raw.mist03_37, 1);
		m_Sound_id[38] = m_SoundPool.load(mContext, R.raw.mist03_38, 1);
		m_Sound_id[39] = m_SoundPool.load(mContext, R.raw.mist03_39, 1);
		m_Sound_id[40] = m_SoundPool.load(mContext, R.raw.mist03_40, 1);
		m_Sound_id[41] = m_SoundPool.load(mContext, R.raw.mist03_41, 1);
		m_Sound_id[42] = m_SoundPool.load(mContext, R.raw.mist03_42, 1);
		m_Sound_id[43] = m_SoundPool.load(mContext, R.raw.mist03_43, 1);
		m_Sound_id[44] = m_SoundPool.load(mContext, R.raw.mist03_44, 1);
		m_Sound_id[45] = m_SoundPool.load(mContext, R.raw.mist03_45, 1);
		m_Sound_id[46] = m_SoundPool.load(mContext, R.raw.mist03_46, 1);
		m_Sound_id[47] = m_SoundPool.load(mContext, R.raw.mist03_47, 1);
		m_Sound_id[48] = m_SoundPool.load(mContext, R.raw.mist03_48, 1);
		m_Sound_id[49] = m_SoundPool.load(mContext, R.raw.mist03_49, 1);
		m_Sound_id[50] = m_SoundPool.load(mContext, R.raw.mist03_50, 1);
		m_Sound_id[51] = m_SoundPool.load(mContext, R.raw.mist03_51, 1);
		m_Sound_id[52] = m_SoundPool.load(mContext, R.raw.mist03_52, 1);
		m_Sound_id[53] = m_SoundPool.load(mContext, R.raw.mist03_53, 1);
		m_Sound_id[54] = m_SoundPool.load(mContext, R.raw.mist03_54, 1);
		m_Sound_id[55] = m_SoundPool.load(mContext, R.raw.mist03_55, 1);
		m_Sound_id[56] = m_SoundPool.load(mContext, R.raw.mist03_56, 1);
		m_Sound_id[57] = m_SoundPool.load(mContext, R.raw.mist03_57, 1);
		m_Sound_id[58] = m_SoundPool.load(mContext, R.raw.mist03_58, 1);
		m_Sound_id[59] = m_SoundPool.load(mContext, R.raw.mist03_59, 1);		
		// Slot 60 holds a non-voice clip after the 60 stage lines, for a count of 61.
		m_Sound_id[60] = m_SoundPool.load(mContext, R.raw.metalcrash, 1);
		m_VoiceLoadCount = 61;
	}
    public static void OnMinStage04VoiceLoad()
	{
		SoundValueSet();
		m_SoundPool = new SoundPool(64, AudioManager.STREAM_MUSIC, 0);
		m_Sound_eff_id[38] = m_SoundPool.load(mContext, R.raw.game_start, 1);
		
		m_VoiceLoadCount = 0;
		m_Sound_id[0] = m_SoundPool.load(mContext, R.raw.mist04_00, 1);
		m_Sound_id[1] = m_SoundPool.load(mContext, R.raw.mist04_01, 1);
		m_Sound_id[2] = m_SoundPool.load(mContext, R.raw.mist04_02, 1);
		m_Sound_id[3] = m_SoundPool.load(mContext, R.raw.mist04_03, 1);
		m_Sound_id[4] = m_SoundPool.load(mContext, R.raw.mist04_04, 1);
		m_Sound_id[5] = m_SoundPool.load(mContext, R.raw.mist04_05, 1);
		m_Sound_id[6] = m_SoundPool.load(mContext, R.raw.mist04_06, 1);
		m_Sound_id[7] = m_SoundPool.load(mContext, R.raw.mist04_07, 1);
		m_Sound_id[8] = m_SoundPool.load(mContext, R.raw.mist04_08, 1);
		m_Sound_id[9] = m_SoundPool.load(mContext, R.raw.mist04_09, 1);
		m_Sound_id[10] = m_SoundPool.load(mContext, R.raw.mist04_10, 1);
		m_Sound_id[11] = m_SoundPool.load(mContext, R.raw.mist04_11, 1);
		m_Sound_id[12] = m_SoundPool.load(mContext, R.raw.mist04_12, 1);
		m_Sound_id[13] = m_SoundPool.load(mContext, R.raw.mist04_13, 1);
		m_Sound_id[14] = m_SoundPool.load(mContext, R.raw.mist04_14, 1);
		m_Sound_id[15] = m_SoundPool.load(mContext, R.raw.mist04_15, 1);
		
		// 16 voice slots, 0 to 15.
		m_VoiceLoadCount = 16;		
	}
    public static void OnMinStage05VoiceLoad()
	{	
		SoundValueSet();
		m_SoundPool = new SoundPool(64, AudioManager.STREAM_MUSIC, 0);
		m_Sound_eff_id[38] = m_SoundPool.load(mContext, R.raw.game_start, 1);
		
		m_VoiceLoadCount = 0;
		m_Sound_id[0] = m_SoundPool.load(mContext, R.raw.mist05_00, 1);
		m_Sound_id[1] = m_SoundPool.load(mContext, R.raw.mist05_01, 1);
		m_Sound_id[2] = m_SoundPool.load(mContext, R.raw.mist05_02, 1);
		m_Sound_id[3] = m_SoundPool.load(mContext, R.raw.mist05_03, 1);
		m_Sound_id[4] = m_SoundPool.load(mContext, R.raw.mist05_04, 1);
		m_Sound_id[5] = m_SoundPool.load(mContext, R.raw.mist05_05, 1);
		m_Sound_id[6] = m_SoundPool.load(mContext, R.raw.mist05_06, 1);
		m_Sound_id[7] = m_SoundPool.load(mContext, R.raw.mist05_07, 1);
		m_Sound_id[8] = m_SoundPool.load(mContext, R.raw.mist05_08, 1);
		m_Sound_id[9] = m_SoundPool.load(mContext, R.raw.mist05_09, 1);
		m_Sound_id[10] = m_SoundPool.load(mContext, R.raw.mist05_10, 1);
		m_Sound_id[11] = m_SoundPool.load(mContext, R.raw.mist05_11, 1);
		m_Sound_id[12] = m_SoundPool.load(mContext, R.raw.mist05_12, 1);
		m_Sound_id[13] = m_SoundPool.load(mContext, R.raw.mist05_13, 1);
		m_Sound_id[14] = m_SoundPool.load(mContext, R.raw.mist05_14, 1);
		m_Sound_id[15] = m_SoundPool.load(mContext, R.raw.mist05_15, 1);
		m_Sound_id[16] = m_SoundPool.load(mContext, R.raw.mist05_16, 1);
		m_Sound_id[17] = m_SoundPool.load(mContext, R.raw.mist05_17, 1);
		m_Sound_id[18] = m_SoundPool.load(mContext, R.raw.mist05_18, 1);		
		m_Sound_id[19] = m_SoundPool.load(mContext, R.raw.mist05_19, 1);
		m_Sound_id[20] = m_SoundPool.load(mContext, R.raw.mist05_20, 1);
		m_Sound_id[21] = m_SoundPool.load(mContext, R.raw.mist05_21, 1);
		m_Sound_id[22] = m_SoundPool.load(mContext, R.raw.mist05_22, 1);
		m_Sound_id[23] = m_SoundPool.load(mContext, R.raw.mist05_23, 1);
		m_Sound_id[24] = m_SoundPool.load(mContext, R.raw.mist05_24, 1);
		m_Sound_id[25] = m_SoundPool.load(mContext, R.raw.mist05_25, 1);
		m_Sound_id[26] = m_SoundPool.load(mContext, R.raw.mist05_26, 1);
		m_Sound_id[27] = m_SoundPool.load(mContext, R.raw.mist05_27, 1);
		m_Sound_id[28] = m_SoundPool.load(mContext, R.raw.mist05_28, 1);
		m_Sound_id[29] = m_SoundPool.load(mContext, R.raw.mist05_29, 1);
		m_Sound_id[30] = m_SoundPool.load(mContext, R.raw.mist05_30, 1);
		m_Sound_id[31] = m_SoundPool.load(mContext, R.raw.mist05_31, 1);
		
		// 32 voice slots, 0 to 31.
		m_VoiceLoadCount = 32;
	}
    
    public static void OnMichaelStage01VoiceLoad()
    {
    	SoundValueSet();
		m_SoundPool = new SoundPool(64, AudioManager.STREAM_MUSIC, 0);
		m_Sound_eff_id[38] = m_SoundPool.load(mContext, R.raw.game_start, 1);
		
		m_VoiceLoadCount = 0;
		m_Sound_id[0] = m_SoundPool.load(mContext, R.raw.mst01_00, 1);
		m_Sound_id[1] = m_SoundPool.load(mContext, R.raw.mst01_01, 1);
		m_Sound_id[2] = m_SoundPool.load(mContext, R.raw.mst01_02, 1);
		m_Sound_id[3] = m_SoundPool.load(mContext, R.raw.mst01_03, 1);
		m_Sound_id[4] = m_SoundPool.load(mContext, R.raw.mst01_04, 1);
		m_Sound_id[5] = m_SoundPool.load(mContext, R.raw.mst01_05, 1);
		m_Sound_id[6] = m_SoundPool.load(mContext, R.raw.mst01_06, 1);
		m_Sound_id[7] = m_SoundPool.load(mContext, R.raw.mst01_07, 1);
		m_Sound_id[8] = m_SoundPool.load(mContext, R.raw.mst01_08, 1);
		m_Sound_id[9] = m_SoundPool.load(mContext, R.raw.mst01_09, 1);
		m_Sound_id[10] = m_SoundPool.load(mContext, R.raw.mst01_10, 1);
		m_Sound_id[11] = m_SoundPool.load(mContext, R.raw.mst01_11, 1);
		m_Sound_id[12] = m_SoundPool.load(mContext, R.raw.mst01_12, 1);
		m_Sound_id[13] = m_SoundPool.load(mContext, R.raw.mst01_13, 1);
		m_Sound_id[14] = m_SoundPool.load(mContext, R.raw.mst01_14, 1);
		m_Sound_id[15] = m_SoundPool.load(mContext, R.raw.mst01_15, 1);
		m_Sound_id[16] = m_SoundPool.load(mContext, R.raw.mst01_16, 1);
		m_Sound_id[17] = m_SoundPool.load(mContext, R.raw.mst01_17, 1);
		m_Sound_id[18] = m_SoundPool.load(mContext, R.raw.mst01_18, 1);
		m_Sound_id[19] = m_SoundPool.load(mContext, R.raw.mst01_19, 1);
		m_Sound_id[20] = m_SoundPool.load(mContext, R.raw.mst01_20, 1);
		m_Sound_id[21] = m_SoundPool.load(mContext, R.raw.mst01_21, 1);
		m_Sound_id[22] = m_SoundPool.load(mContext, R.raw.mst01_22, 1);
		
		// 23 voice slots, 0 to 22.
		m_VoiceLoadCount = 23;
    }
    public static void OnMichaelStage02VoiceLoad()
    {
    	SoundValueSet();
		m_SoundPool = new SoundPool(64, AudioManager.STREAM_MUSIC, 0);
		m_Sound_eff_id[38] = m_SoundPool.load(mContext, R.raw.game_start, 1);
		
		m_VoiceLoadCount = 0;
		m_Sound_id[0] = m_SoundPool.load(mContext, R.raw.mst02_00, 1);
		m_Sound_id[1] = m_SoundPool.load(mContext, R.raw.mst02_01, 1);
		m_Sound_id[2] = m_SoundPool.load(mContext, R.raw.mst02_02, 1);
		m_Sound_id[3] = m_SoundPool.load(mContext, R.raw.mst02_03, 1);
		m_Sound_id[4] = m_SoundPool.load(mContext, R.raw.mst02_04, 1);
		m_Sound_id[5] = m_SoundPool.load(mContext, R.raw.mst02_05, 1);
		m_Sound_id[6] = m_SoundPool.load(mContext, R.raw.mst02_06, 1);
		m_Sound_id[7] = m_SoundPool.load(mContext, R.raw.mst02_07, 1);
		m_Sound_id[8] = m_SoundPool.load(mContext, R.raw.mst02_08, 1);
		m_Sound_id[9] = m_SoundPool.load(mContext, R.raw.mst02_09, 1);
		m_Sound_id[10] = m_SoundPool.load(mContext, R.raw.mst02_10, 1);
		m_Sound_id[11] = m_SoundPool.load(mContext, R.raw.mst02_11, 1);
		m_Sound_id[12] = m_SoundPool.load(mContext, R.raw.mst02_12, 1);
		m_Sound_id[13] = m_SoundPool.load(mContext, R.raw.mst02_13, 1);
		m_Sound_id[14] = m_SoundPool.load(mContext, R.raw.mst02_14, 1);
		m_Sound_id[15] = m_SoundPool.load(mContext, R.raw.mst02_15, 1);
		m_Sound_id[16] = m_SoundPool.load(mContext, R.raw.mst02_16, 1);
		m_Sound_id[17] = m_SoundPool.load(mContext, R.raw.mst02_17, 1);
		
		// Slot 18 takes a clip from the stage-four set, and the stage's own clips 18 and 19 move
		// to slots 19 and 20.
		m_Sound_id[18] = m_SoundPool.load(mContext, R.raw.mst04_18, 1);
		
		m_Sound_id[19] = m_SoundPool.load(mContext, R.raw.mst02_18, 1);
		m_Sound_id[20] = m_SoundPool.load(mContext, R.raw.mst02_19, 1);
		m_VoiceLoadCount = 21;
    }
    public static void OnMichaelStage03VoiceLoad()
    {
    	SoundValueSet();
		m_SoundPool = new SoundPool(64, AudioManager.STREAM_MUSIC, 0);
		m_Sound_eff_id[38] = m_SoundPool.load(mContext, R.raw.game_start, 1);
		
		m_VoiceLoadCount = 0;
		m_Sound_id[0] = m_SoundPool.load(mContext, R.raw.mst03_00, 1);
		m_Sound_id[1] = m_SoundPool.load(mContext, R.raw.mst03_01, 1);
		m_Sound_id[2] = m_SoundPool.load(mContext, R.raw.mst03_02, 1);
		m_Sound_id[3] = m_SoundPool.load(mContext, R.raw.mst03_03, 1);
		m_Sound_id[4] = m_SoundPool.load(mContext, R.raw.mst03_04, 1);
		m_Sound_id[5] = m_SoundPool.load(mContext, R.raw.mst03_05, 1);
		m_Sound_id[6] = m_SoundPool.load(mContext, R.raw.mst03_06, 1);
		m_Sound_id[7] = m_SoundPool.load(mContext, R.raw.mst03_07, 1);
		m_Sound_id[8] = m_SoundPool.load(mContext, R.raw.mst03_08, 1);
		m_Sound_id[9] = m_SoundPool.load(mContext, R.raw.mst03_09, 1);
		m_Sound_id[10] = m_SoundPool.load(mContext, R.raw.mst03_10, 1);
		m_Sound_id[11] = m_SoundPool.load(mContext, R.raw.mst03_11, 1);
		m_Sound_id[12] = m_SoundPool.load(mContext, R.raw.mst03_12, 1);
		m_Sound_id[13] = m_SoundPool.load(mContext, R.raw.mst03_13, 1);
		
		// 14 voice slots, 0 to 13.
		m_VoiceLoadCount = 14;
    }
    public static void OnMichaelStage04VoiceLoad()
    {
    	SoundValueSet();
		m_SoundPool = new SoundPool(64, AudioManager.STREAM_MUSIC, 0);
		m_Sound_eff_id[38] = m_SoundPool.load(mContext, R.raw.game_start, 1);
		
		m_VoiceLoadCount = 0;
		m_Sound_id[0] = m_SoundPool.load(mContext, R.raw.mst04_00, 1);
		m_Sound_id[1] = m_SoundPool.load(mContext, R.raw.mst04_01, 1);
		m_Sound_id[2] = m_SoundPool.load(mContext, R.raw.mst04_02, 1);
		m_Sound_id[3] = m_SoundPool.load(mContext, R.raw.mst04_03, 1);
		m_Sound_id[4] = m_SoundPool.load(mContext, R.raw.mst04_04, 1);
		m_Sound_id[5] = m_SoundPool.load(mContext, R.raw.mst04_05, 1);
		m_Sound_id[6] = m_SoundPool.load(mContext, R.raw.mst04_06, 1);
		m_Sound_id[7] = m_SoundPool.load(mContext, R.raw.mst04_07, 1);
		m_Sound_id[8] = m_SoundPool.load(mContext, R.raw.mst04_08, 1);
		m_Sound_id[9] = m_SoundPool.load(mContext, R.raw.mst04_09, 1);
		m_Sound_id[10] = m_SoundPool.load(mContext, R.raw.mst04_10, 1);
		m_Sound_id[11] = m_SoundPool.load(mContext, R.raw.mst04_11, 1);
		m_Sound_id[12] = m_SoundPool.load(mContext, R.raw.mst04_12, 1);
		m_Sound_id[13] = m_SoundPool.load(mContext, R.raw.mst04_13, 1);
		m_Sound_id[14] = m_SoundPool.load(mContext, R.raw.mst04_14, 1);
		m_Sound_id[15] = m_SoundPool.load(mContext, R.raw.mst04_15, 1);
		m_Sound_id[16] = m_SoundPool.load(mContext, R.raw.mst04_16, 1);
		m_Sound_id[17] = m_SoundPool.load(mContext, R.raw.mst04_17, 1);
		m_Sound_id[18] = m_SoundPool.load(mContext, R.raw.mst04_18, 1);
		
		// 19 voice slots, 0 to 18.
		m_VoiceLoadCount = 19;
    }
    
    public static void OnMichaelStage05VoiceLoad()
    {
    	SoundValueSet();
		m_SoundPool = new SoundPool(64, AudioManager.STREAM_MUSIC, 0);
		m_Sound_eff_id[38] = m_SoundPool.load(mContext, R.raw.game_start, 1);
		
		m_VoiceLoadCount = 0;
		m_Sound_id[0] = m_SoundPool.load(mContext, R.raw.mst05_00, 1);
		m_Sound_id[1] = m_SoundPool.load(mContext, R.raw.mst05_01, 1);
		m_Sound_id[2] = m_SoundPool.load(mContext, R.raw.mst05_02, 1);
		m_Sound_id[3] = m_SoundPool.load(mContext, R.raw.mst05_03, 1);
		m_Sound_id[4] = m_SoundPool.load(mContext, R.raw.mst05_04, 1);
		m_Sound_id[5] = m_SoundPool.load(mContext, R.raw.mst05_05, 1);
		m_Sound_id[6] = m_SoundPool.load(mContext, R.raw.mst05_06, 1);
		m_Sound_id[7] = m_SoundPool.load(mContext, R.raw.mst05_07, 1);
		m_Sound_id[8] = m_SoundPool.load(mContext, R.raw.mst05_08, 1);
		m_Sound_id[9] = m_SoundPool.load(mContext, R.raw.mst05_09, 1);
		m_Sound_id[10] = m_SoundPool.load(mContext, R.raw.mst05_10, 1);
		m_Sound_id[11] = m_SoundPool.load(mContext, R.raw.mst05_11, 1);
		m_Sound_id[12] = m_SoundPool.load(mContext, R.raw.mst05_12, 1);
		m_Sound_id[13] = m_SoundPool.load(mContext, R.raw.mst05_13, 1);
		m_Sound_id[14] = m_SoundPool.load(mContext, R.raw.mst05_14, 1);
		m_Sound_id[15] = m_SoundPool.load(mContext, R.raw.mst05_15, 1);
		m_Sound_id[16] = m_SoundPool.load(mContext, R.raw.mst05_16, 1);
		m_Sound_id[17] = m_SoundPool.load(mContext, R.raw.mst05_17, 1);
		m_Sound_id[18] = m_SoundPool.load(mContext, R.raw.mst05_18, 1);
		
		m_Sound_id[19] = m_SoundPool.load(mContext, R.raw.mst05_19, 1);
		m_Sound_id[20] = m_SoundPool.load(mContext, R.raw.mst05_20, 1);
		m_Sound_id[21] = m_SoundPool.load(mContext, R.raw.mst05_21, 1);
		m_Sound_id[22] = m_SoundPool.load(mContext, R.raw.mst05_22, 1);
		m_Sound_id[23] = m_SoundPool.load(mContext, R.raw.mst05_23, 1);
		m_Sound_id[24] = m_SoundPool.load(mContext, R.raw.mst05_24, 1);
		m_Sound_id[25] = m_SoundPool.load(mContext, R.raw.mst05_25, 1);
		m_Sound_id[26] = m_SoundPool.load(mContext, R.raw.mst05_26, 1);
		m_Sound_id[27] = m_SoundPool.load(mContext, R.raw.mst05_27, 1);
		m_Sound_id[28] = m_SoundPool.load(mContext, R.raw.mst05_28, 1);
		m_Sound_id[29] = m_SoundPool.load(mContext, R.raw.mst05_29, 1);
		m_Sound_id[30] = m_SoundPool.load(mContext, R.raw.mst05_30, 1);
		m_Sound_id[31] = m_SoundPool.load(mContext, R.raw.mst05_31, 1);
		m_Sound_id[32] = m_SoundPool.load(mContext, R.raw.mst05_32, 1);
		m_Sound_id[33] = m_SoundPool.load(mContext, R.raw.mst05_33, 1);
		m_Sound_id[34] = m_SoundPool.load(mContext, R.raw.mst05_34, 1);
		
		m_Sound_id[35] = m_SoundPool.load(mContext, R.raw.mst05_35, 1);
		m_Sound_id[36] = m_SoundPool.load(mContext, R.raw.mst05_36, 1);
		m_Sound_id[37] = m_SoundPool.load(mContext, R.raw.mst05_37, 1);
		m_Sound_id[38] = m_SoundPool.load(mContext, R.raw.mst05_38, 1);
		m_Sound_id[39] = m_SoundPool.load(mContext, R.raw.mst05_39, 1);
		m_Sound_id[40] = m_SoundPool.load(mContext, R.raw.mst05_40, 1);
		m_Sound_id[41] = m_SoundPool.load(mContext, R.raw.mst05_41, 1);
		m_Sound_id[42] = m_SoundPool.load(mContext, R.raw.mst05_42, 1);
		m_Sound_id[43] = m_SoundPool.load(mContext, R.raw.mst05_43, 1);
		m_Sound_id[44] = m_SoundPool.load(mContext, R.raw.mst05_44, 1);
		m_Sound_id[45] = m_SoundPool.load(mContext, R.raw.mst05_45, 1);
		m_Sound_id[46] = m_SoundPool.load(mContext, R.raw.mst05_46, 1);
		m_Sound_id[47] = m_SoundPool.load(mContext, R.raw.mst05_47, 1);
		m_Sound_id[48] = m_SoundPool.load(mContext, R.raw.mst05_48, 1);
		
		m_Sound_id[49] = m_SoundPool.load(mContext, R.raw.mst05_49, 1);
		m_Sound_id[50] = m_SoundPool.load(mContext, R.raw.mst05_50, 1);
		m_Sound_id[51] = m_SoundPool.load(mContext, R.raw.mst05_51, 1);
		m_Sound_id[52] = m_SoundPool.load(mContext, R.raw.mst05_52, 1);
		m_Sound_id[53] = m_SoundPool.load(mContext, R.raw.mst05_53, 1);
		m_Sound_id[54] = m_SoundPool.load(mContext, R.raw.mst05_54, 1);
		m_Sound_id[55] = m_SoundPool.load(mContext, R.raw.mst05_55, 1);
		m_Sound_id[56] = m_SoundPool.load(mContext, R.raw.mst05_56, 1);
		m_Sound_id[57] = m_SoundPool.load(mContext, R.raw.mst05_57, 1);
		m_Sound_id[58] = m_SoundPool.load(mContext, R.raw.mst05_58, 1);
		
		m_Sound_id[59] = m_SoundPool.load(mContext, R.raw.mst05_59, 1);
		m_Sound_id[60] = m_SoundPool.load(mContext, R.raw.mst05_60, 1);
		m_Sound_id[61] = m_SoundPool.load(mContext, R.raw.mst05_61, 1);
		m_Sound_id[62] = m_SoundPool.load(mContext, R.raw.mst05_62, 1);
		m_Sound_id[63] = m_SoundPool.load(mContext, R.raw.mst05_63, 1);
		m_Sound_id[64] = m_SoundPool.load(mContext, R.raw.mst05_64, 1);
		m_Sound_id[65] = m_SoundPool.load(mContext, R.raw.mst05_65, 1);
		m_Sound_id[66] = m_SoundPool.load(mContext, R.raw.mst05_66, 1);
		m_Sound_id[67] = m_SoundPool.load(mContext, R.raw.mst05_67, 1);
		m_Sound_id[68] = m_SoundPool.load(mContext, R.raw.mst05_68, 1);
		
		// 69 voice slots, 0 to 68, the largest stage set; it still fits the 128-slot arrays.
		m_VoiceLoadCount = 69;
    }
    
    /**
     * Event loaders use a smaller pool of 10 streams, load no start sound into slot 38, and are
     * not followed by OnSoundEffectLoad for stage numbers 6 and 7.
     */
    public static void OnMinStageEvent01VoiceLoad()
    {
    	SoundValueSet();
		m_SoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		m_VoiceLoadCount = 0;
		m_Sound_id[0] = m_SoundPool.load(mContext, R.raw.miev01_00, 1);
		m_Sound_id[1] = m_SoundPool.load(mContext, R.raw.miev01_01, 1);
		m_Sound_id[2] = m_SoundPool.load(mContext, R.raw.miev01_02, 1);
		m_Sound_id[3] = m_SoundPool.load(mContext, R.raw.miev01_03, 1);
		m_Sound_id[4] = m_SoundPool.load(mContext, R.raw.miev01_04, 1);
		m_Sound_id[5] = m_SoundPool.load(mContext, R.raw.miev01_05, 1);
		m_Sound_id[6] = m_SoundPool.load(mContext, R.raw.miev01_06, 1);
		m_VoiceLoadCount = 7;
    }
    public static void OnMinStageEvent02VoiceLoad()
    {
    	SoundValueSet();
		m_SoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		m_VoiceLoadCount = 0;
		m_Sound_id[0] = m_SoundPool.load(mContext, R.raw.miev02_00, 1);
		m_Sound_id[1] = m_SoundPool.load(mContext, R.raw.miev02_01, 1);
		m_Sound_id[2] = m_SoundPool.load(mContext, R.raw.miev02_02, 1);
		m_Sound_id[3] = m_SoundPool.load(mContext, R.raw.miev02_03, 1);
		m_Sound_id[4] = m_SoundPool.load(mContext, R.raw.miev02_04, 1);
		m_VoiceLoadCount = 5;
    }
    public static void OnMichaelStageEvent02VoiceLoad()
    {
    	SoundValueSet();
		m_SoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		m_VoiceLoadCount = 0;
		m_Sound_id[0] = m_SoundPool.load(mContext, R.raw.mev02_00, 1);
		m_Sound_id[1] = m_SoundPool.load(mContext, R.raw.mev02_01, 1);
		m_Sound_id[2] = m_SoundPool.load(mContext, R.raw.mev02_02, 1);
		m_Sound_id[3] = m_SoundPool.load(mContext, R.raw.mev02_03, 1);
		m_Sound_id[4] = m_SoundPool.load(mContext, R.raw.mev02_04, 1);
		m_VoiceLoadCount = 5;
    }
    
    public static void OnShowNotice() 
	{
		// The popup is shown on the UI thread, using the fixed placement name passed here.
		mContext.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				IgawLiveOps.showPopUp(mContext, "bladeztest", null);
			}
		});		 		
	}
	
	public String getDeviceModel()
	{
		return Build.MODEL;
	}
	
	public void SetPhoneNumber()
	{
		TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		tel_num_str = telManager.getLine1Number();
		// A null number from TelephonyManager becomes an empty string, so native code then
		// receives an all-zero buffer.
		if (tel_num_str == null)
			tel_num_str = "";
		byte[] tel = tel_num_str.getBytes();
		// Copies at most 31 bytes into the 32-byte buffer: for example, an 11-digit number copies
		// 11 bytes, and byte 11 is still zero from the array's creation.
		System.arraycopy(tel, 0, tel_num_buffer, 0, Math.min(tel.length, tel_num_buffer.length - 1));
		// Index 0 tells native code that the buffer holds the phone number; SetPhoneModelName uses
		// index 1.
		nativeString(0, tel_num_buffer);
	}
	
	public void SetPhoneModelName()
	{
		model_name_str = getDeviceModel();
		byte[] model = model_name_str.getBytes();
		// Copies at most 63 bytes of the model name, encoded with the platform default charset,
		// into the 64-byte buffer.
		System.arraycopy(model, 0, model_name_buffer, 0, Math.min(model.length, model_name_buffer.length - 1));
		nativeString(1, model_name_buffer);
	}

	@Override
	public void onSignInFailed() {
		Log.d("bladezkg", "loginfailed!");
		// Sign-in results reach the renderer as code 1, with 1 meaning failure and 0 meaning
		// success.
		GameRenderer.OnGoogleServicesCallback(1, 1);
	}

	@Override
	public void onSignInSucceeded() {
		Log.d("bladezkg", "loginok!");
		GameRenderer.OnGoogleServicesCallback(1, 0);
	}
	
	 /**
	  * Pairs a SKU string with its display string resource id and its managed mode, as used in
	  * CATALOG.
	  */
	 private static class CatalogEntry {
	        public String sku;
	        public Managed managed;
	        public int nameId;
	        
	        public CatalogEntry(String sku, int nameId, Managed managed) {
	            this.sku = sku;
	            this.nameId = nameId;
	            this.managed = managed;
	        }
	    }

	/**
	 * index selects which string native code receives: 0 for the phone number and 1 for the model
	 * name, as SetPhoneNumber and SetPhoneModelName pass them.
	 */
	private static native void nativeString(int index, byte[] buffer);

	/**
	 * Called on the UI thread by requestTnkPoint, which always passes 0.
	 */
	private static native void nativeGetFreeCoin(int totalPoint);
	
}
