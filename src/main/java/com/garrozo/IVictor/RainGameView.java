/*
 * A SurfaceView that creates a RainGameThread and forwards surface events and key events to it.
 * surfaceCreated and surfaceDestroyed switch the thread's system state on and off, and
 * surfaceChanged passes it the new size. The key methods are not View callbacks, so they run only
 * when other code calls them.
 */
package com.garrozo.IVictor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class RainGameView 	extends SurfaceView
					implements SurfaceHolder.Callback{

	public RainGameThread gameThread = null;
	public RainGameView(Context context,AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder();  
        holder.addCallback(this);
        // The field initializer has just set gameThread to null, so each view creates its own
        // thread.
        if(gameThread == null)
        {
        	gameThread = new RainGameThread(holder, context);
        }
        Log.v("RainGameView", "RainGameView");
        
	}
	public RainGameThread of_getThread(){
		return gameThread;
	}
	@Override  
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {   
		// width and height are the surface's new size in pixels.
		of_getThread().onSurfaceSizeChanged(width,height);
		Log.v("RainGameView", "surfaceChanged");
	}

	@Override  
	public void surfaceCreated(SurfaceHolder holder) {   
		of_getThread().setSystemState(true);
		Log.v("RainGameView", "surfaceCreated");
	}

	@Override  
	public void surfaceDestroyed(SurfaceHolder holder) {   
		of_getThread().setSystemState(false);
		Log.v("RainGameView", "surfaceDestroyed");
	}

	public boolean of_KeyDown(int keyCode, KeyEvent event){
		return of_getThread().onKeyDown(keyCode,event);
	}
	public boolean of_KeyUp(int keyCode, KeyEvent event){
		return of_getThread().onKeyUp(keyCode,event);
	}
}
