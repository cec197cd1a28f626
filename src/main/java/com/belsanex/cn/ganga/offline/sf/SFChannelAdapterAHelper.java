/*
 * Hands out this channel's basic, logo and pay adapters. Each is built on first request and cached
 * in a field, so later calls on the same factory return the same object. The Context and string
 * arguments are not read. If building an adapter throws, the error is printed and null is
 * returned; the field stays null, so the next call tries again.
 */
package com.belsanex.cn.ganga.offline.sf;

import android.content.Context;

import com.belsanex.cn.ganga.offline.core.SdkCoreManager;
import com.belsanex.cn.ganga.offline.common.ResourceStrings;
import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.basic.SFILogoAdapter;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;

public class SFChannelAdapterAHelper implements SFIAdapterFactory
{
	private SFBasicAdapter basicAdapter;
	private SFILogoAdapter logoAdapter;
	private SFPayAdapter payAdapter;
	
	public SFBasicAdapter createBasicAdapter(Context c, String s)
	{
		SFBasicAdapter adapter = null;
		try
		{
			if (basicAdapter == null)
			{
				basicAdapter = new SfBasicAdapterImpl();
			}
			adapter = basicAdapter;
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
		}
		return adapter;
	}

	public SFILogoAdapter createLogoAdapter(Context c, String s)
	{
		SFILogoAdapter adapter = null;
		try
		{
			if (logoAdapter == null)
			{
				logoAdapter = new SfLogoAdapter();
			}
			adapter = logoAdapter;
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
		}
		return adapter;
	}

	public long getId()
	{
		// The id comes from the bytes in ResourceStrings.idData, turned into a String with the
		// platform charset and parsed by SdkCoreManager.parseId.
		return SdkCoreManager.parseId(new String(ResourceStrings.idData));
	}

	public int getType()
	{
		return 15;
	}

	public SFPayAdapter createPayAdapter(Context context, String ids) {
		SFPayAdapter adapter = null;
		try {
			if (payAdapter == null) {
				payAdapter = new SfPayAdapter();
			}
			adapter = payAdapter;
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return adapter;
	}
}
