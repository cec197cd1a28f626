/*
 * Forwards first-activity creation to APayment. Login asks the loader's factory for a plugin
 * object by a fixed interface id and calls its no-argument login method by reflection.
 */
package com.belsanex.android.ahelper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.belsanex.a.a.loader.PluginLoader;

import java.lang.reflect.Method;

public class APaymentLogin 
{
	public static final long IID_APAYMENT_LOGIN = 81985529214100817L;
	
	public static void onFirstActivityCreate( Activity activity,Bundle data,Activity act )
	{
		APayment.onFirstActivityCreate(activity, data, act);
	}
	
	/**
	 * 通过反射调用登录对象的login方法，失败时返回0
	 */
	public static long login( Context context )
	{
		long ret = 0;
		try 
		{
			Object obj = getObject(context);
			Method method = obj.getClass().getDeclaredMethod("login", new Class[]{});
			// The reflected method must return a Long; a null return, another type or any thrown
			// error is swallowed, and login returns 0.
			ret = ((Long) method.invoke(obj, new Object[] {}));
		} 
		catch (Throwable t) 
		{
		}
		return ret;
	}
	
	public static Object getObject(Context context) 
	{
		return PluginLoader.getInstance(context).getFactory().createObject(IID_APAYMENT_LOGIN);
	}
}
