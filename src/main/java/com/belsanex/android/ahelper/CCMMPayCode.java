/*
 * Creates an object from the ServiceManager's object factory using a fixed id, then calls its
 * getCodes method by reflection.
 */
package com.belsanex.android.ahelper;

import android.content.Context;

import java.lang.reflect.Method;

import com.belsanex.core.impl.service.ServiceManager;

/**
 * 支付代码帮助类
 */
public class CCMMPayCode {

	public static final long IID_CCMM = 81985529214100808l;

	/**
	 * 通过反射获取支付代码，失败时返回空字符串
	 */
	public static String getCodes(Context context){
		String code = "";
		try {
			Object obj = getObject(context);
			// getDeclaredMethod only finds a method declared on the object's own class, not an
			// inherited one.
			Method m = obj.getClass().getDeclaredMethod("getCodes");
			code = (String) m.invoke(obj);
		} catch (Throwable e) {
		}
		
		// Stays empty if any step throws.
		return code;
	}
	
	/**
	 * 通过对象工厂创建支付对象
	 */
	public static Object getObject(Context context){
		ServiceManager hManager = ServiceManager.getInstance(context);
		return hManager.getObjectFactory().createObject(IID_CCMM);
	}
}
