/*
 * GL surface with an 8-bit RGBA, 16-bit depth configuration and a translucent format that renders
 * GameRenderer continuously. It reduces each touch event to two slots passed to native code. Each
 * slot carries an action, with -1 for none, and one pointer's coordinates.
 */
package com.pelrotro;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

class DemoGLSurfaceView extends GLSurfaceView implements SensorEventListener
{
	GameRenderer mRenderer;
	public DemoGLSurfaceView ( Context context )
	{
		super( context );

		mRenderer = new GameRenderer( context );

		setEGLConfigChooser( 8, 8, 8, 8, 16, 0 ); // RGBA8888, 16 bit depth buffer, no stencil
		getHolder().setFormat( PixelFormat.TRANSLUCENT );

		setRenderer( mRenderer );
		setRenderMode( RENDERMODE_CONTINUOUSLY );
	}
	
	
	private static native void nativeTouch(int action, float x1, float y1, int action2, float x2, float y2);
	
	@Override
	public boolean onTouchEvent( final MotionEvent event )
	{
		// Ten slots are filled, but only slots 0 and 1 reach nativeTouch.
		int TouchCount = 10;
		int[] TouchX = new int[ TouchCount ];
		int[] TouchY = new int[ TouchCount ];
		int[] Action = new int[ TouchCount ];
		int pointercount = event.getPointerCount();	
		int act = event.getAction();
		int pointerId = 0;
		
		for(int i = 0; i<TouchCount;i++)
		{
			Action[i] = -1;
			
		}
		
		for(int i = 0; i<pointercount; i++)
		{
			
			TouchX[i] = (int)event.getX(i);
			TouchY[i] = (int)event.getY(i);
			
		}
		
		switch( act & MotionEvent.ACTION_MASK )
		{
			case MotionEvent.ACTION_DOWN:
				Action[0] = MotionEvent.ACTION_DOWN;			
			    break;
			case MotionEvent.ACTION_MOVE:
				Action[0] = MotionEvent.ACTION_MOVE;
				if(pointercount>1)
					Action[1] = MotionEvent.ACTION_MOVE;
				break;
			case MotionEvent.ACTION_UP:
				Action[0] = MotionEvent.ACTION_UP;			
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Example: a second finger down arrives as 0x105. Masking gives
				// ACTION_POINTER_DOWN, and (0x105 & 0xff00) >> 8 gives index 1. If its ID is 1,
				// slot 1 gets ACTION_DOWN while slot 0 stays -1.
				int pointerIndex = (act & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				pointerId = event.getPointerId(pointerIndex);
				Action[pointerId] = MotionEvent.ACTION_DOWN;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				int pointerIndex2 = (act & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				pointerId = event.getPointerId(pointerIndex2);
				Action[pointerId] = MotionEvent.ACTION_UP;
				break;		    
		}
		Log.v ("pointerId", "pointerId="+pointerId);
		nativeTouch( Action[0], TouchX[0], TouchY[0], Action[1], TouchX[1], TouchY[1]);
		
		// Returning true consumes the event, including ACTION_DOWN, so the view keeps receiving
		// the rest of the gesture.
		return true;
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[ 0 ];
		float y = event.values[ 1 ];
		float z = event.values[ 2 ];
	}

}
