/*
 * Creates the basic, logo and pay adapters for one provider from a context and openKey, identified
 * by getType and getId.
 */
package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;

public interface SFIAdapterFactory {
    int getType();
    long getId();

    SFBasicAdapter createBasicAdapter(Context context, String openKey);
    SFILogoAdapter createLogoAdapter(Context context, String openKey);
    SFPayAdapter createPayAdapter(Context context, String openKey);
}
