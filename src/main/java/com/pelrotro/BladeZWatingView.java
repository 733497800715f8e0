/*
 * Full-screen black view that draws the app icon and a Korean notice. The notice says resources
 * are being extracted, which may take minutes on the first run only, needs roughly 20 MB more
 * space, and must not be interrupted by switching off or quitting. Its drawing loop then hands
 * control to the activity.
 */
package com.pelrotro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.Button;
import android.widget.LinearLayout;

import game.util.game_tool;

/**
 * Waiting screen. Each draw increments the view's own counter and requests another frame, so
 * GameStart runs on the tenth draw of each waiting view.
 */
class BladeZWatingView extends LinearLayout 
{
	bladezkg mContext;
	int view_count = 0;
	Bitmap bladezicon;
	Button StartButton;
	private String mGameDir;
	public BladeZWatingView(Context context)
	{
		super(context);
		mGameDir = game_tool.DATA_FOLDER;
		// The cast requires the view to be created with a bladezkg activity as its context; any
		// other context throws ClassCastException.
		mContext = (bladezkg)context;
		setBackgroundColor(Color.BLACK);
		setFocusable(true);
		bladezicon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon);
		invalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(24);
		p.setColor(Color.WHITE);
		canvas.drawBitmap(bladezicon, 20, 20, p);
		p.setTextSize(16);
		canvas.drawText("[ 리소스 압축 해제중. ]", 20, 120, p);
		canvas.drawText("1.첫 실행시에만 몇분의 시간이 걸릴 수 있습니다.", 20, 160, p);
		canvas.drawText("2.기기를 끄거나 어플을 종료 시키지 말아주세요.", 20, 180, p);
		canvas.drawText("3.압축 해제시에는 20M 정도의 용량이 더 필요합니다.", 20, 200, p);
		view_count++;
		if(view_count == 10)
		{
			mContext.GameStart();
		}
		else
		{
			invalidate();
		}
	}
}
