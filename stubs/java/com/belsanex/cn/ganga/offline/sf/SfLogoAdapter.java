// Stand-in for the sf channel's logo adapter, which shows nothing.
package com.belsanex.cn.ganga.offline.sf;

import com.belsanex.cn.ganga.offline.basic.SFILogoAdapter;

public class SfLogoAdapter implements SFILogoAdapter {
}
