package com.belsanex.opgl.ccrush;

import com.util.MessageUtil;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

 class GameApp$4 extends SFIPayResultListener
 {
     final GameApp app;

     GameApp$4(GameApp app)
     {
        this.app = app;
     }

     /**
      * 支付成功
      */
     public void onSuccess(String orderId)
     {
     	// Shows the pay index and fee before crediting through payOk().
     	MessageUtil.show(GameActivity.instance, "payOK ID="+app.iPayIdx+" Fee="+app.iPayFee );
     	app.payOk();
     }
     
     /**
      * 支付失败
      */
     public void onFailed( String orderId )
     {
     	// Failure only shows a message; nothing is credited. Cancel does nothing at all.
     	MessageUtil.show(GameActivity.instance, "payFailed ID="+app.iPayIdx+" Fee="+app.iPayFee );
     }
     
     /**
      * 支付取消
      */
     public void onCanceled( String orderId )
     {
     }
 }
