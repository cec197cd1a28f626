/*
 * Android view that hosts the game's OpenGL ES 2.0 surface and uses a GameApp sized to the
 * activity's screen as its renderer. It publishes itself and the GameApp in static fields. Key,
 * pause and resume calls are forwarded to the GameApp, and touch events are queued for it instead
 * of being handled here.
 */
package com.belsanex.opgl.ccrush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belsanex.app.android.glgamedemo.gles20.GLContext;

@SuppressLint({ "Recycle", "NewApi" })
public class GameGLSurfaceView extends GLSurfaceView {
	
	public static GameGLSurfaceView instance = null;
	
	Context context;
	
	static final String TAG = "GameGLSurfaceView";
	
	public static GameApp mGameApp = null;
	
	
	protected void initView() {
		setFocusable(true);
		setEGLContextClientVersion(2);
		setFocusableInTouchMode(true);
		// Called by reflection so the EGL context is kept across pauses where the method exists;
		// if the lookup fails, the exception is only printed.
		setOnPause(true);
		
		GLContext.gContext = context;
		
		// 创建游戏对象，作为openGL渲染器
		mGameApp = new GameApp( context, GameActivity.screenWidth, GameActivity.screenHeight );
		
		// 设置渲染器
		setRenderer( mGameApp );
		// 设置渲染的模式
		setRenderMode( GLSurfaceView.RENDERMODE_WHEN_DIRTY );
	}
	
	public GameGLSurfaceView( Context context ) {
		super( context );
		this.context=context;
		instance = this;
		initView();
	}

	// 监听按下键
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		if ( this.mGameApp.onKeyDown( keyCode, event ) )
			return true;
		return super.onKeyDown( keyCode, event );
	}

	public void onPause() {
		super.onPause();
		this.mGameApp.onPause();
	}
	
	public void onResume()
	{
		super.onResume();
		if( mGameApp != null )
		mGameApp.onResume();
	}
	
	// touch事件
	public boolean onTouchEvent( MotionEvent event ) {
		synchronized ( this.mGameApp.mPendingMotionEvents ) {
			// A copy is queued because the framework may recycle the original event after
			// dispatch; the list's own monitor guards the add.
			mGameApp.mPendingMotionEvents.add( MotionEvent.obtain( event ) );
		}
		return true;
	}
	// 通过反射设置暂停时保留EGL上下文
	protected void setOnPause( boolean keepEglOnPause ) {
		try {
			java.lang.reflect.Method method = getClass().getMethod( "setPreserveEGLContextOnPause", boolean.class );
			method.invoke( this, keepEglOnPause );
		} 
		catch( Exception e ) {
			e.printStackTrace();
			
		}
	}
	
}
