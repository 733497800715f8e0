/*
 * Renderer that runs the native game on the GL thread. It also offers static entry points that
 * turn integer codes into calls on the bladezkg activity and its ad managers, or into Messages
 * posted to its ItemBuyHandler. The activity is held in a static field set by the constructor, so
 * a renderer must be built before any static method runs, and each new renderer replaces the
 * reference. Some calls come in pairs that share activity state: OnShowVungle or OnShowUnityAds
 * sets m_ShowAdsBlock to 1, and the matching end callback clears it after notifying native code.
 */
package com.pelrotro;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.games.Games;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GameRenderer implements GLSurfaceView.Renderer {
	int count = 0;
	/**
	 * Shared by every static entry point; null until the first renderer is constructed.
	 */
	static bladezkg mContext;
	static int stop_view = 0;
	public GameRenderer( Context context )
	{
		super();
		mContext = (bladezkg)context;
	} // GameRenderer

	/**
	 * Native side of the game; each of these runs on whatever thread calls its Java wrapper.
	 */
	private static native void nativeInit();
	private static native void nativeResize(int width, int height);
	private static native void nativeRender();
	private static native void nativePause(int flag, int num);
	private static native void nativeItemResult(int result_code, int select_number);
	private static native void nativeVungleAdEnd();
	private static native void nativeUnityAdsEnd();
	private static native void nativeGoogleServicesCallback(int which, int value);
	
	/**
	 * Called on the GL thread whenever the surface is created or recreated, so native setup and
	 * message 200 can happen more than once per run.
	 */
	public void onSurfaceCreated( GL10 gl, EGLConfig config )
	{
		nativeInit();


		// Posting to the handler moves this work onto the handler's own thread instead of the GL
		// thread.
		Message message = Message.obtain(mContext.ItemBuyHandler, 200); 
		mContext.ItemBuyHandler.sendMessage(message); 
		
		mContext.SetPhoneNumber();
		mContext.SetPhoneModelName();
	}
	
	public void onSurfaceChanged( GL10 gl, int width, int height )
	{
		nativeResize( width, height );
	}
	
	public void onDrawFrame( GL10 gl )
	{
		try {
			// A RuntimeException from a frame is discarded, so the render loop goes on to the next
			// frame.
			nativeRender();
		} catch (RuntimeException e) {
		}
		
	}
	
	
	/**
	 * Codes 0 to 5 post what = (code + 1) * 10; for example, 3 posts 40. Other codes post nothing.
	 */
	public static void SelectItemBuy(int select_num){
		switch(select_num){		
		case 0:
			Message message1 = Message.obtain(mContext.ItemBuyHandler, 10); 
			mContext.ItemBuyHandler.sendMessage(message1); 
			break;
		case 1:
			Message message2 = Message.obtain(mContext.ItemBuyHandler, 20); 
			mContext.ItemBuyHandler.sendMessage(message2); 
			break;
		case 2:
			Message message3 = Message.obtain(mContext.ItemBuyHandler, 30); 
			mContext.ItemBuyHandler.sendMessage(message3); 
			break;
		case 3: 
			Message message4 = Message.obtain(mContext.ItemBuyHandler, 40); 
			mContext.ItemBuyHandler.sendMessage(message4); 
			break;
		case 4:
			Message message5 = Message.obtain(mContext.ItemBuyHandler, 50); 
			mContext.ItemBuyHandler.sendMessage(message5); 
			break;
		case 5:
			Message message6 = Message.obtain(mContext.ItemBuyHandler, 60); 
			mContext.ItemBuyHandler.sendMessage(message6); 
			break;
		}
	}
	
	public static void OnSetSoundVol(int type, int vol)
	{
		// Converts a percentage: 50 gives 0.5 and 150 is clamped to 1.0; values below zero are not
		// clamped.
		float fVol = vol / 100.0f;
		if( vol == 0 )
			fVol = 0.0f;
		else if( vol >= 100 )
			fVol = 1.0f;
		
		// Type 0 goes to OnBgmVol and type 1 to OnSoundVol; other types are ignored.
		switch( type )
		{
		case 0 :
			mContext.OnBgmVol( fVol );
			break;
		case 1 :
			mContext.OnSoundVol( fVol );
			break;
		}
	}
	
	public static void OnStartSound( int sound_type, int idx, int loop_type ) // 0:음악 , 1:음성 2:사운드
	{
		switch(sound_type)
		{
		case 0 :
			mContext.OnStartMusic(idx);
			break;
		case 1 :
			// For type 1, a loop_type of 1 becomes -1 and anything else becomes 0, while type 2
			// passes loop_type through unchanged.
			mContext.OnStartSound(sound_type, idx, (loop_type == 1) ? -1 : 0 );
			break;
		case 2 :
			mContext.OnStartSound(sound_type, idx, loop_type);
			break;
		}
	}
	
	public static void OnStopSound( int sound_type, int idx )
	{
		switch(sound_type)
		{
		case 0 :
			// An IllegalStateException from stopping music is printed and swallowed, so the caller
			// continues.
			try {
				mContext.OnStopMusic(idx);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;
		case 1 : 
			mContext.OnStopSound(sound_type, idx);
			break;
		case 2 :
			mContext.OnStopSound(sound_type, idx);
			break;
		}
	}
	
	public static void OnStageVoiceSet( int stage_num )
	{
		mContext.OnStageVoiceLoad( stage_num );
	}				
	
	public static void OnStageVoiceDelete( int flag )
	{
		mContext.OnStageVoiceUnLoad();
	}

	public static void OnItemBuy(int selectnum)
	{
		SelectItemBuy( selectnum );		
	}

	public static void OnGamePause( int flag, int id )
	{
		nativePause( flag, id );
	}
	
	public static void OnItemResult(int resultcode, int select_num)
	{
		nativeItemResult( resultcode, select_num );

	}
	
	public static void OnVungleAdEnd()
	{
		nativeVungleAdEnd();
		// Clears the flag set by OnShowVungle, after native code has been told the ad ended.
		mContext.m_ShowAdsBlock = 0;
	}
	
	public static void OnUnityAdsEnd()
	{
		nativeUnityAdsEnd();
		mContext.m_ShowAdsBlock = 0;
	}
	
	public static void OnGoogleServicesCallback(int which, int value)
	{
		nativeGoogleServicesCallback(which, value);
	}
	
	public static void OnOpenFeintSet(int type)
	{
		switch(type)
		{
			case 1:
				Message message10 = Message.obtain(mContext.ItemBuyHandler, 100);
				mContext.ItemBuyHandler.sendMessage(message10);
				break;
		}
	}
	
	public static void OnOpenFeintScoreUp(int type, int score)
	{
		// The score fields are written before message 110 is posted, so they are set before the
		// handler can receive it.
		mContext.m_OpenFeintScoreType = type;
		mContext.m_OpenFeintScore = score;
		Message message11 = Message.obtain(mContext.ItemBuyHandler, 110);
		mContext.ItemBuyHandler.sendMessage(message11);
		
	}
	
	public static void OnShowBanner()
	{
		mContext.showBanner();
	}
	
	public static void OnShowVungle()
	{
		Log.d("Debug", "VungleShow!");
		mContext.showVungle();
		mContext.m_ShowAdsBlock = 1;
	}
	
	public static void OnShowAdbrixNotice()
	{
		// If the notice has not loaded yet, only m_ShowNotice is set instead of showing it.
		if( mContext.m_LoadNotice )
			mContext.OnShowNotice();		
		else
			mContext.m_ShowNotice = true;		
	}

	/**
	 * 1 signs in; 4 and 5 submit to two leaderboards and 6 unlocks an achievement, only when
	 * connected; 10 only logs. Every type except 10 also reaches the block below: when connected,
	 * 2 opens the leaderboards and 3 the achievements; when disconnected, any type but 1 starts
	 * sign-in.
	 */
	public static void OnGoogleServices(int type, int value)
	{
		Log.d("Debug", "OnGoogleServices Called by arg1 = " + type + ", arg2 = " + value);
		if(type == 1)
		{
			mContext.beginUserInitiatedSignIn();
		}else if( mContext.getApiClient() == null || !mContext.getApiClient().isConnected() )
		{
			// The games API takes no score or achievement while disconnected.
		}else if(type == 4)
		{
			Games.Leaderboards.submitScore(mContext.getApiClient()
					, mContext.getString(R.string.leaderboard_survival_score), value);
		}
		else if(type == 5)
		{
			Games.Leaderboards.submitScore(mContext.getApiClient()
					, mContext.getString(R.string.leaderboard_raid_boss_scores), value);
		}
		else if(type == 6)
		{
			// value packs a set and a stage: the tens digit picks set 1 or 2 and the units digit
			// picks stage 1 to 5. So 23 unlocks stage_3_of_micheal, and values outside 11-15 and
			// 21-25 unlock nothing.
			if(value / 10 == 1)
			{
				if(value % 10 == 1)
				{
					Games.Achievements.unlock(mContext.getApiClient(), mContext.getString(R.string.achievement_stage_1_of_min));					
				}
				else if(value % 10 == 2)
				{
					Games.Achievements.unlock(mContext.getApiClient(), mContext.getString(R.string.achievement_stage_2_of_min));					
				}
				else if(value % 10 == 3)
				{					
					Games.Achievements.unlock(mContext.getApiClient(), mContext.getString(R.string.achievement_stage_3_of_min));					
				}
				else if(value % 10 == 4)
				{
					Games.Achievements.unlock(mContext.getApiClient(), mContext.getString(R.string.achievement_stage_4_of_min));					
				}
				else if(value % 10 == 5)
				{
					Games.Achievements.unlock(mContext.getApiClient(), mContext.getString(R.string.achievement_stage_5_of_min));					
				}
			}
			else if(value / 10 == 2)
			{
				if(value % 10 == 1)
				{
					Games.Achievements.unlock(mContext.getApiClient(), mContext.getString(R.string.achievement_stage_1_of_micheal));					
				}
				else if(value % 10 == 2)
				{
					Games.Achievements.unlock(mContext.getApiClient(), mContext.getString(R.string.achievement_stage_2_of_micheal));					
				}
				else if(value % 10 == 3)
				{					
					Games.Achievements.unlock(mContext.getApiClient(), mContext.getString(R.string.achievement_stage_3_of_micheal));					
				}
				else if(value % 10 == 4)
				{
					Games.Achievements.unlock(mContext.getApiClient(), mContext.getString(R.string.achievement_stage_4_of_micheal));					
				}
				else if(value % 10 == 5)
				{
					Games.Achievements.unlock(mContext.getApiClient(), mContext.getString(R.string.achievement_stage_5_of_micheal));					
				}
			}
		}
		
		if(type == 10){			
			Log.e("TAG","Loging! : "+value);
			
		}
		else{
			// When connected, score and achievement types also pass through here but match neither
			// 2 nor 3.
			if( mContext.getApiClient() != null && mContext.getApiClient().isConnected() )
			{
				if( type == 2 )
					mContext.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mContext.getApiClient()), Consts.REQUEST_LEADERBOARD );
				else if( type == 3 )
					mContext.startActivityForResult(Games.Achievements.getAchievementsIntent(mContext.getApiClient()), Consts.REQUEST_ACHIEVEMENT);
			}
			else if( type != 1 )
				mContext.beginUserInitiatedSignIn();
		}
		
	}
	
	public static void OnPlanetArcade()
	{
		mContext.ShowPlanetArcade();
	}
	
	public static void OnShowUnityAds()
	{
		Log.d("Debug", "UnityAdsShow!");
		mContext.m_UnityAdsManager.ShowAds();
		mContext.m_ShowAdsBlock = 1;
	}
	
	public static void OnAdMobControl( final int target, final int order )
	{	
		// View changes must run on the UI thread, so the AdMob call is posted there. target
		// follows AdMobViewManager's index codes; order 1 shows, order 2 hides, and any other
		// order does nothing.
		if( order == 1 )
		{
			mContext.runOnUiThread( new Runnable() 
			{			
				@Override
				public void run()
				{
					mContext.admobManager.setVisibleView( target, true );				
				}
			});
		}
		else
		if( order == 2 )
		{
			mContext.runOnUiThread( new Runnable() 
			{			
				@Override
				public void run()
				{
					mContext.admobManager.setVisibleView( target, false );
				}
			});
		}
	}
	
	public static void OnRemoveBanner()
	{
		mContext.removeBanner();
	}
	
	public static void OnBannerVisible(int flag)
	{
	
		// Only a flag of 1 shows the banner; any other flag hides it.
		if(flag == 1){
			mContext.setVisibleBanner(true);
		}		
		else
		{
			mContext.setVisibleBanner(false);
		}
	}
	
	public static void planetArcadeSubmitScore(int mainScore, int subScore)
	{
		Log.d("planet", "mScore = " + mainScore + "    sScore = " + subScore);
		// Scores are passed on only when subScore is 1.
		if( subScore == 1 )
			mContext.submitScore(mainScore, subScore);
	}
	
	/**
	 * These entry points each post one fixed what code (1000, 1100, 1200, 300, 400) to
	 * ItemBuyHandler.
	 */
	public static void OnShowFrogFreeShop()
	{
		Message message11 = Message.obtain(mContext.ItemBuyHandler, 1000);
		mContext.ItemBuyHandler.sendMessage(message11);
	}
	public static void OnShowTnkFreeShop()
	{
		Message message11 = Message.obtain(mContext.ItemBuyHandler, 1100);
		mContext.ItemBuyHandler.sendMessage(message11);
	}
	
	public static void OnGetFreeCoin()
	{
		Message message11 = Message.obtain(mContext.ItemBuyHandler, 1200);
		mContext.ItemBuyHandler.sendMessage(message11);
	}
	public static void OnClearGC()
	{
		// System.gc only suggests a collection; the VM may ignore it.
		System.gc();
	}
	public static void OnReviewPage()
	{
		Message message11 = Message.obtain(mContext.ItemBuyHandler, 300);
		mContext.ItemBuyHandler.sendMessage(message11);
	}
	public static void OnEventPage(int event_num)
	{
		// Event 0 posts 310 and event 1 posts 320; other numbers post nothing.
		switch(event_num){
		case 0:
			Message message0 = Message.obtain(mContext.ItemBuyHandler, 310);
			mContext.ItemBuyHandler.sendMessage(message0);
			break;
		case 1:
			Message message1 = Message.obtain(mContext.ItemBuyHandler, 320);
			mContext.ItemBuyHandler.sendMessage(message1);
			break;
		}
	}
	public static void OnMovieRun()
	{
		Message message11 = Message.obtain(mContext.ItemBuyHandler, 400);
		mContext.ItemBuyHandler.sendMessage(message11);
	}
}
