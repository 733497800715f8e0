/*
 * Shows a web page in a WebView laid out as a bottom strip inside a full-screen RelativeLayout
 * overlay added on top of the activity's content. createNOpen creates the overlay and WebView on
 * first use and loads a URL on every call, reusing the existing view. setVisible toggles the view
 * and remove destroys it.
 */
package com.pelrotro;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class DFWebViewManager implements View.OnTouchListener
{
	private Activity 		mContext;
	
	private WebView 		mWebView	= null;
	
	private RelativeLayout		m_Container		= null;	
	
	public DFWebViewManager( Activity context )
	{
		mContext = context;
	}
	
	public void createNOpen( String url)
	{
		if( m_Container == null )
		{
			m_Container = new RelativeLayout(mContext);
			mContext.addContentView(m_Container, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		}
		
		if( mWebView == null )
		{
			WebView webView = new WebView(mContext);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setJavaScriptEnabled(true); 
			webView.getSettings().setPluginsEnabled(true);
			webView.getSettings().setSupportZoom(false);
			// A transparent background lets the game show through any area the page leaves
			// unpainted.
			webView.setBackgroundColor(Color.TRANSPARENT);
			mWebView = webView;			
			  
			Window win = mContext.getWindow();
			float fWidth  = win.getWindowManager().getDefaultDisplay().getWidth();
			float fHeight = win.getWindowManager().getDefaultDisplay().getHeight();
			
			float fSizeWidth  = fWidth  / 2.0f;
			float fSizeHeight = fHeight / 2.0f;
			
			// The strip scales from the smaller half-dimension of the display. On a 1280x720
			// display the block is min(640, 360) = 360. That gives 360*716/320 = 805.5 by
			// 360*104/320 = 117 pixels and a side margin of (1280 - 805.5)/2 = 237.25, truncated
			// to 805, 117 and 237.
			float fSizeBlock = Math.min( fSizeWidth, fSizeHeight );
			float fSizeBase  = 320.0f;
			
			float fBannerWidth  = (fSizeBlock * 716.0f) / fSizeBase;
			float fBannerHeight = (fSizeBlock * 104.0f) / fSizeBase;
			
			float fMargin = (fWidth - fBannerWidth) / 2.0f;
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( (int)fBannerWidth, (int)fBannerHeight );
						
			lp.leftMargin = (int)fMargin;
			lp.rightMargin = (int)fMargin;
			// ALIGN_PARENT_BOTTOM anchors the strip to the bottom edge of the overlay.
			lp.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
			
			m_Container.addView( mWebView, lp );
		}
		
		// Runs on every call, so calling again with a new URL navigates the existing view.
		mWebView.loadUrl(url);
	}	

	/**
	 * Keeps the container attached and destroys the WebView; the next createNOpen builds a new one.
	 */
	public void remove()
	{
		if( m_Container != null )
		{
			m_Container.removeView( mWebView );
			if( mWebView != null )
				mWebView.destroy();
			mWebView = null;
		}
	}

	/**
	 * Before createNOpen, or after remove, there is no view and the call does nothing.
	 */
	public void setVisible( boolean isVisible )
	{
		if( mWebView != null )
			mWebView.setVisibility( isVisible ? View.VISIBLE : View.INVISIBLE );
	}
	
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
