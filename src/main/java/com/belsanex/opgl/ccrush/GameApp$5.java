package com.belsanex.opgl.ccrush;

import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

 /**
  * Silent pay listener: only success acts, by calling payOk(). Failure and cancel are ignored.
  */
 class GameApp$5 extends SFIPayResultListener 
 {
     final GameApp app;

     GameApp$5(GameApp app)
     {
        this.app = app;
     }
     
     public void onSuccess(String orderId)
     {
        app.payOk();
     }

     public void onFailed(String orderId)
     {
     }
     
     public void onCanceled(String orderId)
     {
     }
 }
