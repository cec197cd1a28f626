package com.belsanex.android.ahelper;

/**
 * 计费代码监听接口
 *
 */
public interface APaymentCodeListener 
{
	/**
	 * 计费代码监听接口回调
	 * @param state  返回码
	 * @param orderId 订单号
	 * @param codeName 计费代码名称
	 * @param codePrice 计费代码价格
	 * @param codeType 计费代码类型
	 */
	public void onCallBack(
			int state, 
			String orderId, 
			String codeName, 
			int codePrice, 
			String codeType
			);
}
