/*
 * Places AdMob interstitial and smart-banner ads in a full-screen RelativeLayout overlay that is
 * added once on top of the activity's content. createAdMob builds the overlay, starts loading an
 * interstitial and adds a banner at the bottom center. setVisibleView shows, hides or lazily
 * rebuilds either ad, remove and OnDestroy release them, and OnPause and OnResume pass the
 * activity lifecycle on to the banner. These calls touch views, so callers on other threads go
 * through runOnUiThread, as GameRenderer.OnAdMobControl does.
 */
package com.pelrotro;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobViewManager implements View.OnTouchListener
{
	/**
	 * Ad kinds; the int overload of setVisibleView maps 1 to FullSize and 2 to Banner.
	 */
	public enum AdMobs
	{
		Banner,
		FullSize
	}
	
	private Activity 			mContext;
	
	private InterstitialAd 		adView_FullSize = null;
	private AdView 				adView_Banner 	= null;
	
	/**
	 * Overlay shared by both ads; it stays null until CreateContainer runs. Each creation path
	 * calls CreateContainer first, and the field is never reset, so only one layer is ever added.
	 */
	private RelativeLayout		m_Container		= null;
	
	public AdMobViewManager( Activity context )
	{
		mContext = context;
	}
	
	public void createAdMob()
	{
		CreateContainer();
		
		CreateAdMobFullSize();
		CreateAdMobBanner( false );
	}

	private void CreateContainer()
	{
		if( m_Container == null )
		{
			m_Container = new RelativeLayout(mContext);
			// addContentView stacks the layout above the existing content instead of replacing it;
			// MATCH_PARENT in both directions makes the container's gravity act on the whole
			// window.
			mContext.addContentView(m_Container, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		}		
	}
	
	private void CreateAdMobFullSize()
	{
		CreateContainer();
		
		//------------------------------------------------------- 전면
		if( adView_FullSize == null )
		{		
			// Loading starts here so an ad may be ready by the time setVisibleView(FullSize, true)
			// calls show().
			adView_FullSize = new InterstitialAd(mContext);
			adView_FullSize.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			
			// Create an ad request.
			AdRequest adRequest = new AdRequest.Builder().build();
			adView_FullSize.loadAd(adRequest);
		}
	}
	
	private void CreateAdMobBanner( boolean isVisible )
	{
		CreateContainer();
		
		//------------------------------------------------------- 배너
		if( adView_Banner == null )
		{
			// Create the banner AdView and load a request.
			AdView adBanner = new AdView(mContext);
			adBanner.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
			// SMART_BANNER spans the screen width and leaves the banner height to the SDK.
			adBanner.setAdSize( AdSize.SMART_BANNER );
			
			// The field is set before the listener and load are set up, so any later call sees a
			// non-null banner and skips this block.
			adView_Banner = adBanner;
			
			Window win = mContext.getWindow();
			float fWidth  = win.getWindowManager().getDefaultDisplay().getWidth();
			float fHeight = win.getWindowManager().getDefaultDisplay().getHeight();
			 
			float fSizeWidth  = fWidth  / 2.0f;
			float fSizeHeight = fHeight / 2.0f;
			
			float fSizeBlock = Math.min( fSizeWidth, fSizeHeight );
			float fSizeBase  = 320.0f;
			 
			float fBannerWidth  = (fSizeBlock * 716.0f) / fSizeBase;
			float fBannerHeight = (fSizeBlock * 104.0f) / fSizeBase;
			 
			float fMargin = (fWidth - fBannerWidth) / 2.0f;
			 
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			// The banner is added without layout params, so the container's bottom, horizontally
			// centered gravity is what positions it.
			m_Container.setGravity( Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL );
			m_Container.addView( adView_Banner );
			
			adBanner.setAdListener(new AdListener()
			{	
				@Override
				public void onAdLoaded()
				{
					{
						Log.d("ADMOBDEBUG", "aaaa");
						// Once an ad arrives, the banner is raised above the overlay's other
						// children and a redraw is requested.
						adBanner.bringToFront();
						adBanner.invalidate();
					}
				}
				
				@Override
				public void onAdFailedToLoad(int errorcode) 
				{
					// Failures are only logged; the banner stays attached and no new request is
					// made here.
					Log.d("ADMOBDEBUG", "failerror : " + errorcode);
				}
				
				@Override
				public void onAdOpened ()
				{
					Log.d("ADMOBDEBUG", "cccc");
				}
			});
			
			adBanner.setVisibility( View.VISIBLE );
			
			AdRequest adRequest = new AdRequest.Builder().build();
			adBanner.loadAd(adRequest);
		}		
	}

	/**
	 * Removing the banner detaches and destroys it and clears the reference, so the next
	 * setVisibleView(Banner, ...) builds and loads a new one. Does nothing if the container was
	 * never created.
	 */
	public void remove( AdMobs mob )
	{
		if( m_Container != null )
		{
			if( mob == AdMobs.Banner )
			{
				m_Container.removeView( adView_Banner );
				if( adView_Banner != null )
					adView_Banner.destroy();
				adView_Banner = null;
			}
			else
			if( mob == AdMobs.FullSize )
				adView_FullSize = null;
		}
	}
	
	/**
	 * A missing banner is created and loaded here instead of toggled. For the interstitial, false
	 * only makes sure one exists; true calls show() at once without checking whether loading has
	 * finished, then loads the next ad for a later show.
	 */
	public void setVisibleView( AdMobs mob, boolean isVisible )
	{
		if( mob == AdMobs.Banner )
		{
			if( adView_Banner == null )
			{
				CreateAdMobBanner(isVisible );
			}
			else
				adView_Banner.setVisibility( isVisible ? View.VISIBLE : View.INVISIBLE );
		}
		else
		if( mob == AdMobs.FullSize )
		{
			if( adView_FullSize == null )
				CreateAdMobFullSize();
			if( isVisible )
			{
				adView_FullSize.show();
				adView_FullSize.loadAd(new AdRequest.Builder().build());
			}
		}
	}

	public void setVisibleView( int index, boolean isVisible )
	{
		AdMobs mob = null;
		switch( index )
		{
		case 1 :
			mob = AdMobs.FullSize;
			break;
		case 2 :
			mob = AdMobs.Banner;
			break;
		}

		// Any index other than 1 or 2 leaves mob null, which matches neither branch, so the call
		// does nothing.
		setVisibleView( mob, isVisible );
	}

	public void OnDestroy() 
	{
		// Destroy the AdView.
		if (adView_Banner != null) 
		{
			// Only the banner is destroyed; the interstitial reference is just dropped and the
			// overlay stays in the activity.
			adView_Banner.destroy();
			adView_Banner = null;
		}
		
		if( adView_FullSize != null )
			adView_FullSize = null;
	}


	public void OnPause()
	{
		// Pause the AdView.
		if (adView_Banner != null)
		   adView_Banner.pause();
	}
	
	public void OnResume() 
	{
		// Resume the AdView.
		if (adView_Banner != null)
			adView_Banner.resume();
	}

	/**
	 * Focus is requested on press and release, and returning false leaves the event to the view's
	 * own handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
				if( !v.hasFocus() )
					v.requestFocus();
				break;
		}
		
		return false;
	}
}
