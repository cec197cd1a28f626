/*
 * Holds process-wide key/value settings in one static map. setData and getData reject null or
 * empty keys, and setData also rejects null values. setYJSubChannel checks its prefix, then stores
 * the value under a fixed key. Bad input raises a checked Exception through sneakyThrow, with no
 * throws clause.
 */
package com.belsanex.android.ahelper;

import java.util.HashMap;
import java.util.Map;

public class AHelperMetaData 
{
	/**
	 * Shared by all callers and not synchronized; a later setData for the same key replaces the
	 * earlier value.
	 */
	private static Map dataMap = new HashMap();
	
	/**
	 * 统一设置MAP数据接口调用
	 * @param key 数据KEY值
	 * @param value 数据值
	 */
	public static void setData(String key,Object value)
	{
		if( key == null || key.length() == 0 || value == null )
		{
			throw sneakyThrow( new Exception( "AHelperMetaData setData  input parameter invalid" ) );
		}
		dataMap.put(key, value);
	}
	
	public static Object getData(String key)
	{
		if( key == null || key.length() == 0 )
		{
			throw sneakyThrow( new Exception( "AHelperMetaData getData  input parameter invalid" ) );
		}
		return dataMap.get( key );
	}
	
	/**
	 * 配置了以YJ_开头的需要调用此方法，入参就是以YJ_开头的字符串
	 * @param subChannel
	 */
	public static void setYJSubChannel(String subChannel)
	{
		if( subChannel == null || subChannel.startsWith( "YJ_" ) == false )
		{
			throw sneakyThrow( new Exception( "input subChannel String format must such as YJ_YJCPCODE_**" ) );
		}
		
		AHelperMetaData.setData( "YJ_SUB_CHANNEL", subChannel );
	}
	
	// 不声明也抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased, so the original checked Exception propagates unchanged; the
		// RuntimeException return type only lets callers write "throw sneakyThrow(...)".
		throw (T) thrown;
	}
}
