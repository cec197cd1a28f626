/*
 * Registers a billing-code listener. It asks the plugin loader's factory for an object by a fixed
 * interface id, then calls that object's setListener(Object) method by reflection.
 */
package com.belsanex.android.ahelper;

import android.content.Context;

import com.belsanex.a.a.loader.PluginLoader;

import java.lang.reflect.Method;

public class APaymentCodeManager 
{
	public static final long IID_APAYMENT_CODE_LISTENER = 81985529214100818L;
	
	/**
	 * 入口方法，设置计费代码的监听类
	 * @param context
	 * @param listener
	 */
	public static void setCodeListener( Context context , APaymentCodeListener listener )
	{
		try
		{
			Object obj = PluginLoader.getInstance( context ).getFactory().createObject( IID_APAYMENT_CODE_LISTENER );
			Method method = obj.getClass().getDeclaredMethod( "setListener" , new Class[]{ Object.class } );
			method.invoke( obj , new Object[]{ listener } );
		}
		catch( Throwable t )
		{
			// Any failure, such as no factory object or no setListener method, is only printed,
			// and the listener then stays unregistered.
			t.printStackTrace();			
		}
	}
}
