/*
 * Rebuilds two fixed strings from byte arrays on each call: a one-character tag and a dotted
 * service class name.
 */
package com.belsanex.a.a.p;

public class IAHelper
{
	private static byte[] tagBytes = new byte[]{'1'};
	private static byte[] srvBytes = new byte[]{'c','o','m','.','s','n','o','w','f','i','s','h','.','a','.','a','.','s','.','A','B','G','S','v','c'};
	
	public static String getTag()
	{
		return new String(tagBytes);
	}
	
	public static  String getSrv() 
	{
		return new String(srvBytes);
	}
}
