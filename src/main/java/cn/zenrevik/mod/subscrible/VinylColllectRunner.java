/*
 * Sends one vinyl collection request (ADD, DEL or CHECK) for an album on a pool thread and
 * delivers the outcome to OnCollectListener on the main thread. run posts to the server,
 * DES-decrypts the hex reply and maps its JSON code to result codes. sendResult hands these to a
 * main-looper Handler, where what 1 calls onSuccess with the code and what 2 calls onFail.
 */
package cn.zenrevik.mod.subscrible;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.crypt.Base64Coder;
import cn.zenrevik.base.crypt.DES;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.mod.userinfo.UserInfoHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class VinylColllectRunner implements Runnable {
    private String albumId;
    OnCollectListener listener;
    private String action;

    /**
     * Checked only when run starts; setting it after the request begins does not stop the
     * callback.
     */
    public volatile boolean cancelled = false;
    /**
     * Bound to the main looper, so listener callbacks always run on the main thread; a null
     * listener drops the message.
     */
    private Handler handler =  new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(listener == null) return;
            super.handleMessage(msg);
            switch (msg.what){
                case 1: // 成功返回结果
                    int msgCode = (int)msg.obj;
                    listener.onSuccess(msgCode);
                    break;
                case 2: // 失败
                    listener.onFail();
                    break;
            }
        }
    };

    /**
     * @param albumId 黑胶专辑id
     * @param action 行为标识：ADD-添加收藏  DEL-取消收藏  CHECK-查询收藏状态
     * @param listener 收藏结果的回调
     */

    public VinylColllectRunner(String albumId, String action, OnCollectListener listener) {
        this.listener = listener;
        this.albumId = albumId;
        this.action = action;
    }

    private void sendResult(int what,int msgCode){
        Message msg =  handler.obtainMessage();
        msg.what  = what;
        // The int is autoboxed into obj and unboxed again in handleMessage.
        msg.obj = msgCode;
        handler.sendMessage(msg);
    }

    private void requestCollect(String albumId, String action){
        // A logged-out user returns here before any message is sent, so neither callback fires.
        if(!UserInfoHelper.isLoggedIn()) return;
        Log.e("kwtest"," album ID = " + albumId);
        String url = UrlManagerUtils.createVinylCollectsURL(albumId + "", action);
        String key = "DES_KEY_PLACEHOLDER";
        HttpSession session = new HttpSession(8000);
        HttpResult httpResult = null;
        String CONTENT_DES_KEY="thisisauselessstring";
        String info = "";
        // The request body is this fixed string, Base64-encoded and then URL-encoded as UTF-8; if
        // URL encoding failed, the Base64 text would be sent as is.
        String str = Base64Coder.encode(CONTENT_DES_KEY.getBytes());
        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        info = str;
        try {
            byte[] original = info.getBytes("utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        byte[] parmas = info.getBytes();
        if (!TextUtils.isEmpty(url)){
            httpResult = session.post(url,parmas);
        }
        if (httpResult!=null) {
            LogMgr.e("VinylColllectRunner", "ok me ? = " + httpResult.isSuccess() +"http code = " + httpResult.statusCode + ",msg = " + httpResult.contentType);
        }
        if(httpResult!=null && httpResult.isSuccess() && httpResult.data != null){
            String out = null;
            try {
                out = new String(DES.decrypt(DES.fromHex(new String(httpResult.data)), key.getBytes()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A decryption error or an empty reply counts as failure and reaches onFail.
            if (TextUtils.isEmpty(out)) {
                this.sendResult(2,7);
                return;
            }

            Log.e("kwtest","parseslbumInfo === " + out);
            try {
                JSONObject jsonObj = new JSONObject(out);
                // A missing code gives 0. For example, code 1009 yields onSuccess(4), not
                // collected, and 1008 yields onSuccess(3), collected.
                long resultCode = jsonObj.optLong("code");

                if(resultCode == 1009){
                    this.sendResult(1,4);
                    return;
                }else if(resultCode == 1008){
                    this.sendResult(1, 3);
                    return;
                }
                // 200 confirms ADD with 5 and DEL with 6; for CHECK it carries no state, so 7 is
                // sent.
                if(resultCode == 200){
                    if( action.equals("ADD")) {
                       this.sendResult(1,5);             //添加收藏成功
                        return;
                    }else if(action.equals("DEL")){
                        this.sendResult(1,6);            //删除收藏成功
                        return;
                    }
                    this.sendResult(1,7);               //CHECK: 200 tells no state
                }else { //最后剩下的是错误码 请求失败 网络错误之类
                    this.sendResult(1,7);
                }

            }catch (Exception e){
                e.printStackTrace();
                this.sendResult(2,7);
            }

        }else{
            LogMgr.e("VinylColllectRunner", "黑胶收藏失败");
            this.sendResult(2,7);
        }
    }

    /**
     * Queues this runner on the pool and returns at once; callbacks come later through the
     * handler.
     */
    public void execute(){
        KwThreadPool.runThread(KwThreadPool.JobType.IMMEDIATELY,this);

    }
    @Override
    public void run() {
         if(cancelled) return;
         requestCollect(albumId,action);
    }




    public interface OnCollectListener{
        /**成功返回结果*/
        void onSuccess(int code);

        /**失败返回*/
        void onFail();
    }

}
