/*
 * Works the same way as the factory in the sf package, caching each adapter per instance, but it
 * builds the Yijie basic, logo and pay adapters. An adapter is built on the first call and reused
 * after that. If a constructor throws, the Throwable is printed, null is returned and the cached
 * field stays empty, so a later call tries again. The Context and string arguments are ignored.
 */
package com.belsanex.cn.ganga.offline.yijie;

import android.content.Context;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFIAdapterFactory;
import com.belsanex.cn.ganga.offline.basic.SFILogoAdapter;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;

public class SFChannelAdapterAHelper implements SFIAdapterFactory {
    private SFBasicAdapter basicAdapter;
    private SFILogoAdapter logoAdapter;
    private SFPayAdapter payAdapter;

    @Override
    public SFBasicAdapter createBasicAdapter(Context c, String s) {
        SFBasicAdapter adapter = null;
        try {
            if (basicAdapter == null) {
                basicAdapter = new YijieBasicAdapterImpl();
            }
            adapter = basicAdapter;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return adapter;
    }

    @Override
    public SFILogoAdapter createLogoAdapter(Context c, String s) {
        SFILogoAdapter adapter = null;
        try {
            if (logoAdapter == null) {
                logoAdapter = new YijieLogoAdapter();
            }
            adapter = logoAdapter;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return adapter;
    }

    @Override
    public SFPayAdapter createPayAdapter(Context context, String ids) {
        SFPayAdapter adapter = null;
        try {
            if (payAdapter == null) {
                payAdapter = new YijiePayAdapter();
            }
            adapter = payAdapter;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return adapter;
    }

    @Override
    public long getId() {
        // Fixed at 0 instead of being parsed from resource data as the sf factory does.
        return 0L;
    }

    @Override
    public int getType() {
        return 15;
    }
}
