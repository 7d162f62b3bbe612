/*
 * Error callback handed to AdJsonParse.initJsonAd. When it is invoked, it reports the response's
 * Error value as the URL together with its RetCode; with a RetCode of 3, the action becomes
 * action=ResponseErrorRetCode:3.
 */
package cn.zenrevik.mod.mobilead.audioad;

import com.app.ad.TencentAdController;

class ResponseErrorCallback
    implements TencentAdController.IAdCallbackError
  {
    final String errorMsg;
    final int retCode;

    ResponseErrorCallback(String errorMsg, int retCode)
    {
        this.errorMsg = errorMsg;
        this.retCode = retCode;
    }
    
    @Override
    public void callbackError()
    {
      TencentAudioAdMgr.reportCgi(this.errorMsg, "ResponseErrorRetCode:" + retCode);
    }
  }
