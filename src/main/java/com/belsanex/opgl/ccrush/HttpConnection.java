/*
 * Opens HTTP connections, routing them through a carrier WAP gateway when the active mobile APN
 * needs one. Static state is filled in by init or the constructor: the APN name, its proxy string,
 * and mConnectType, which is 0 for gateway routing and 1 for a direct connection. connect and
 * getNetState read the stored context, so one of those two must run first. init sets up only once,
 * while the constructor always redoes it.
 */
package com.belsanex.opgl.ccrush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

@SuppressLint("DefaultLocale")
public class HttpConnection {
	// 检查使用联网方式，如果GPRS时需要WAP代理
	public static final String CMCC_CDMAPROXY = "10.0.0.200:80";

	public static final String CMCC_WAPPROXY = "10.0.0.172:80";

	private static final String CMWAP = "cmwap";

	private static final String UNIWAP = "uniwap";

	private static final String G3WAP = "3gwap";

	private static final String CTWAP = "ctwap";

	static final byte NET_STATE_NULL = 0;

	static final byte NET_STATE_WIFI = 1;

	static final byte NET_STATE_3G = 2;

	public static int mConnectType = 1;

	static Context context = null;

	public static String mCurrentApnName = "";

	public static String mCurrentApnProxyUrl = CMCC_WAPPROXY;

	private static String mWAPLocalHost = "10.0.0.172";
	
	private static String mCDMALocalHost = "10.0.0.200";
	
	static boolean bInit = false;

	public HttpConnection(Context context) {
		HttpConnection.context = context;
		dynamicNetWork();
	}
	
	/**
	 * 建立http连接
	 */
	@SuppressLint("DefaultLocale")
	public static HttpURLConnection connect(String urlString) {
		URL url;
		HttpURLConnection result = null;
		HttpURLConnection conn = null;
		InetSocketAddress inetAddress;
		try 
		{
			url = new URL(urlString);
			// In gateway mode, the lowercased APN prefix selects one of three routes.
			if (mConnectType == 0) 
			{
				if (mCurrentApnName == null) {
					mCurrentApnName = getCurrentApnInUse(context);
				}
				// Lowercased as in getApnProxy, so "CMWAP" routes like "cmwap".
				String apnName = mCurrentApnName.toLowerCase();
				// 通过域名获得主机
				if (apnName.startsWith(CMWAP)) 
				{
					// For cmwap the request keeps its path, but the host in the URL is replaced
					// with mWAPLocalHost and the real host is sent in X-Online-Host.
					String domainName = getDomainName(urlString);
					url = new URL(urlString.replace(domainName, mWAPLocalHost));
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestProperty("X-Online-Host", domainName);
				}
				//UNIWAP上网方式 
				if (apnName.startsWith(UNIWAP) || apnName.startsWith(G3WAP) ) {
					inetAddress = new InetSocketAddress(mWAPLocalHost, 80);
					// The proxy type comes from the URL scheme in upper case, so http gives
					// Proxy.Type.HTTP.
					Proxy proxy = new Proxy(Proxy.Type.valueOf(url.getProtocol().toUpperCase()), inetAddress);
					conn = (HttpURLConnection) url.openConnection(proxy);
				}
				
				if (apnName.startsWith(CTWAP)) {
					inetAddress = new InetSocketAddress(mCDMALocalHost, 80);
					Proxy proxy = new Proxy(Proxy.Type.valueOf(url.getProtocol().toUpperCase()), inetAddress);
					conn = (HttpURLConnection) url.openConnection(proxy);
				}
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}

			// Any exception along the way is printed, a partly opened connection is disconnected,
			// and null is returned.
			conn.setDoInput(true);
			conn.setDoOutput(true);
			result = conn;
		} 
		catch( Exception e ) 
		{
			e.printStackTrace();
			if ( conn != null )
				conn.disconnect();
		}
		return result;
	}

	/**
	 * 判断使用接入点
	 */
	private static void dynamicNetWork() {
		mCurrentApnName = getCurrentApnInUse(context);
		String apnProxy = getApnProxy(mCurrentApnName);
		// A proxy string longer than one character means the APN needs a gateway. For example,
		// cmwap gives CMCC_WAPPROXY and sets mConnectType to 0, while the empty result for the
		// default "no" name sets it to 1.
		if (apnProxy.length() > 1) 
		{
			mCurrentApnProxyUrl = apnProxy;
			mConnectType = 0;
		} 
		else 
		{
			mConnectType = 1;
		}
	}

	@SuppressLint("DefaultLocale")
	public static String getApnProxy(String current) {
		String defaultProxy = "";
		if (("".equals(current)) || (current == null)) {
			return defaultProxy;
		}
		// Matching uses lowercased prefixes: cmwap, 3gwap and uniwap map to CMCC_WAPPROXY, ctwap
		// maps to CMCC_CDMAPROXY, and any other name gives an empty string.
		current = current.toLowerCase();

		if ((current.startsWith(CMWAP)) || (current.startsWith(G3WAP)) || (current.startsWith(UNIWAP))) {
			defaultProxy = CMCC_WAPPROXY;
			return defaultProxy;
		}

		if ((current.startsWith(CMWAP))) {
			defaultProxy = CMCC_WAPPROXY;
			return defaultProxy;
		}

		if ((current.startsWith(CTWAP))) {
			defaultProxy = CMCC_CDMAPROXY;
			return defaultProxy;
		}

		return defaultProxy;
	}

	public static String getCurrentApnInUse(Context context) {
		// Stays "no" when there is no available active network; otherwise it is the network's
		// extra info, which for mobile networks holds the APN name and may be null.
		String result = "no";
		ConnectivityManager connec = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			NetworkInfo activeInfo = connec.getActiveNetworkInfo();
			if ((activeInfo != null) && (activeInfo.isAvailable())) {
				result = activeInfo.getExtraInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String getDomainName(String url) {
		String domainName = null;
		if (url.startsWith("http://")) {
			String temp = url.split("//")[1];
			domainName = temp.split("/")[0];
		}
		return domainName;
	}

	public static byte getNetState() {
		// Returns NET_STATE_WIFI for Wi-Fi, NET_STATE_3G for any other active network type, and
		// NET_STATE_NULL when no network is active or the lookup throws.
		byte result = NET_STATE_NULL;

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo current = null;

		try {
			current = cm.getActiveNetworkInfo();
			if (current != null) {
				if (current.getType() == ConnectivityManager.TYPE_WIFI) {
					current.getExtraInfo();
					result = NET_STATE_WIFI;
				} else {
					result = NET_STATE_3G;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	public static void init(Context _context)
	{
		// Later calls are ignored, so the first context passed in is kept.
		if ( bInit == false ) {
			context = _context;
			dynamicNetWork();
			bInit = true;
		}
	}
}
