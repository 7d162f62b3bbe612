/*
 * Keeps an in-memory cache of the logged-in user's vinyl album collection and changes it through
 * server calls. init loads the list once on a pool thread, decrypting the hex DES response into
 * VinylAlbumInfo items, and registers for logout so the cache is cleared and init can run again.
 * isCollected answers from the cache, toggleCollect builds on it to add or delete through
 * VinylColllectRunner, and each successful change edits the shared list and broadcasts on
 * OBSERVER_VINYL_COLLECT. Listeners receive integer codes: 1 not logged in, 2 no network, 3
 * collected, 4 not collected, 5 added, 6 deleted, 7 failed.
 */
package cn.zenrevik.mod.subscrible;

import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.bean.quku.VinylAlbumInfo;
import cn.zenrevik.base.crypt.DES;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.ListUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IVinylCollectListObserver;
import cn.zenrevik.core.observers.ext.UserInfoMgrObserver;
import cn.zenrevik.mod.userinfo.UserInfoHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @desc 黑胶收藏管理的实现类
 */

public class VinylCollectImpl implements IVinylCollectMgr {

    /**
     * Lazily created singleton; getInstance builds it with double-checked locking on the class.
     */
    private static VinylCollectImpl instance;
    /**
     * Shared cache of VinylAlbumInfo items; as a CopyOnWriteArrayList, each iteration runs over a
     * snapshot while pool threads and main-thread callbacks add or remove items.
     */
    List collectList = new CopyOnWriteArrayList<>();
    /**
     * Set by init and cleared on logout, so loading and observer registration happen once per
     * login.
     */
    boolean started;

    public static VinylCollectImpl getInstance(){
        if (instance == null) {
            synchronized (VinylCollectImpl.class) {
                if (instance == null) {
                    instance = new VinylCollectImpl();
                }
            }
        }
         return instance;
    }

    /**
     * Empties the cache at once, then, only for a logged-in user, fetches and parses the list on a
     * pool thread; a logged-out user is left with an empty cache and no broadcast.
     */
    private synchronized void loadCollectList(){
        collectList.clear();
        if(!UserInfoHelper.isLoggedIn()) return;
        KwThreadPool.runThread(KwThreadPool.JobType.IMMEDIATELY,new Runnable() {
            @Override
            public void run() {
                String url = UrlManagerUtils.getVinylCollectListURL();
                String key = "DES_KEY_PLACEHOLDER";
                HttpSession session = new HttpSession(8000);
                HttpResult httpResult = null;
                // An empty URL skips the request and falls into the failure log below.
                if (!TextUtils.isEmpty(url)){
                    httpResult = session.get(url);
                }
                if (httpResult!=null && httpResult.isSuccess() && httpResult.data != null) {
                    String collect_list = null;
                    try {
                        // The response body is hex text; fromHex turns it into bytes and DES
                        // decrypts them with the key to give a JSON array string. A decryption
                        // error leaves collect_list null, which ends the job without a broadcast.
                        collect_list = new String(DES.decrypt(
                                DES.fromHex(new String(httpResult.data)), key.getBytes()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                   if (TextUtils.isEmpty(collect_list)) return;
                    try {
                        JSONArray jarr = new JSONArray(collect_list);
                        // Items are built into a separate list and copied into the cache only
                        // after the whole array parses; a non-object element makes optJSONObject
                        // return null, the resulting exception is caught, and the cache stays as
                        // it was with no broadcast.
                        List loadedList = new ArrayList<>();
                        if (jarr.length() != 0)
                            for (int i = 0; i < jarr.length(); i++) {
                                VinylAlbumInfo info =  new VinylAlbumInfo();
                                JSONObject obj = jarr.optJSONObject(i);
                                int albumId = obj.optInt("albumId");
                                String albumName = obj.optString("albumName");
                                String artist = obj.optString("artist");
                                String pic = obj.optString("pic");
                                // A missing ifPay counts as 1; only 1 maps to pay flag "1", so
                                // ifPay 0 or 2 both give "0".
                                int ifPay = obj.optInt("ifPay",1);
                                info.setAlbumId(albumId);
                                info.setAlbumName(albumName);
                                info.setArtist(artist);
                                info.setImageUrl(pic);
                                info.setPayFlag(1 == ifPay?"1":"0");
                                loadedList.add(info);
                            }
                        collectList.clear();
                        collectList.addAll(loadedList);
                        Log.e("VinylCollectImpl","黑胶收藏列表 = " + collect_list);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Observers are told only after a successful parse, including one of an empty
                    // array.
                    MessageManager.getInstance().send(MessageID.OBSERVER_VINYL_COLLECT, new MessageManager.Caller<IVinylCollectMgrObserver>() {
                        @Override
                        public void call() {
                            ob.VinylCollectMgrObserver_launchFinish();
                        }
                    });
                } else {
                    LogMgr.e("VinylCollectImpl", "获取黑胶收藏列表失败");
                }
            }
        });
    }

    /**
     *  用户是否已经收藏改黑胶
     */
    @Override
    public void isCollected(final int vinylMid, final OnIsCollectListener listener) {

        // Checks run in order, so a logged-out user gets 1 even with no network.
        if(!UserInfoHelper.isLoggedIn()){
            listener.onResult(1);
            return;
        }
        if(!NetworkStateUtil.isAvaliable()){
            listener.onResult(2);
            return;
        }

         // With the cache present the answer is local and delivered synchronously on the caller's
         // thread: 3 if an item has the album id, else 4, which an empty cache, such as before
         // loading finishes, also gives.
         if(collectList!=null){
           VinylAlbumInfo info =  (VinylAlbumInfo) ListUtils.find(collectList, new ListUtils.Check<VinylAlbumInfo>() {
                @Override
                public boolean isOk(VinylAlbumInfo info) {
                    return info.getAlbumId() == vinylMid;
                }
            });
             int result = info==null?4:3;
             listener.onResult(result);
        }else{
             // This path asks the server with a CHECK request, whose result arrives later on the
             // main thread, and also reloads the cache.
             new VinylColllectRunner(vinylMid + "", "CHECK", new VinylColllectRunner.OnCollectListener() {
                 @Override
                 public void onSuccess(int code) {
                     listener.onResult(code);
                 }
                 @Override
                 public void onFail() {
                     listener.onResult(7);
                 }
             }).execute();
             loadCollectList();
        }


    }



    @Override
    public void toggleCollect(final VinylAlbumInfo info,final OnCollectionListener listener) {
        // time and now feed only the timing logs.
        long now = System.currentTimeMillis();
        final long time = now;
        final int albumId = info.getAlbumId();
        // The current state decides the action: 3 sends DEL, 4 sends ADD, and 1 and 2 are passed
        // straight to listener.
        this.isCollected(albumId,new OnIsCollectListener() {
            @Override
            public void onResult(int code) {
                final long now = System.currentTimeMillis();
                Log.e("devuser","time cha check = " +(now - time));
                VinylColllectRunner runner = null;
                switch (code){
                    case 1: // 未登录
                    case 2: // 无网络
                        listener.onResult(code);
                        return;
                    case 3: //收藏 -> 取消
                        runner = new VinylColllectRunner(albumId+"", "DEL", new VinylColllectRunner.OnCollectListener() {
                            @Override
                            public void onSuccess(int code) {
                                Log.e("devuser","time cha del = " +(System.currentTimeMillis() - now));
                               // The item is looked up at callback time, since the cache may have
                               // changed while the request ran.
                               int index =  ListUtils.findIndex(collectList, new ListUtils.Check<VinylAlbumInfo>() {
                                    @Override
                                    public boolean isOk(VinylAlbumInfo target) {
                                        return target.getAlbumId() == albumId;
                                    }
                                });
                                // listener hears 6 before the cache is edited; if the album is not
                                // cached, nothing is broadcast.
                                listener.onResult(6);
                                if(index>=0 && index <collectList.size()) {
                                    collectList.remove(index);
                                }else if(index == -1){
                                    return;
                                }
                                MessageManager.getInstance().send(MessageID.OBSERVER_VINYL_COLLECT, new MessageManager.Caller<IVinylCollectMgrObserver>() {
                                    @Override
                                    public void call() {
                                        ob.VinylCollectMgrObserver_launchFinish();
                                    }
                                });
                            }
                            @Override
                            public void onFail() {
                                listener.onResult(7);
                            }
                        });
                        break;
                    case 4: //未收藏 -> 收藏
                        runner = new VinylColllectRunner(albumId+"", "ADD", new VinylColllectRunner.OnCollectListener() {
                            @Override
                            public void onSuccess(int code) {
                                Log.e("devuser","time cha add = " +(System.currentTimeMillis() - now));
                                listener.onResult(5);
                                // The added album goes to the front, so the cache lists the newest
                                // additions first.
                                collectList.add(0,info);
                                MessageManager.getInstance().send(MessageID.OBSERVER_VINYL_COLLECT, new MessageManager.Caller<IVinylCollectMgrObserver>() {
                                    @Override
                                    public void call() {
                                        ob.VinylCollectMgrObserver_launchFinish();
                                    }
                                });
                            }
                            @Override
                            public void onFail() {
                                listener.onResult(7);
                            }
                        });
                        break;
                    // Any other code, such as 7 from a failed CHECK, ends here without calling
                    // listener or running a request.
                    default:
                        return;
                }
                runner.execute();
            }
        });
    }

    @Override
    public void deleteCollects(final List list, String action, final OnCollectionListener listener) {
        // The action argument is passed as the runner's album id and DEL as its action, so that
        // string is what the server request carries.
        new VinylColllectRunner(action,"DEL",new VinylColllectRunner.OnCollectListener(){
            @Override
            public void onSuccess(int code) {
                if(list!=null) {
                    // removeAll drops cached elements equal to any in list; a null list leaves the
                    // cache untouched but still broadcasts.
                    collectList.removeAll(list);
                }
                // Unlike the single-item paths, this notifies list observers through
                // IListObserver_Change, and listener hears 6 only after the broadcast.
                MessageManager.getInstance().send(MessageID.OBSERVER_VINYL_COLLECT, new MessageManager.Caller<IVinylCollectListObserver>() {
                    @Override
                    public void call() {
                        ob.IListObserver_Change();
                    }
                });
                listener.onResult(6);
            }
            @Override
            public void onFail() {
                listener.onResult(7);
            }
        }).execute();
    }

    /**
     * On logout the started flag is reset so a later init reloads, and observers are told only if
     * there was something to clear.
     */
    private UserInfoMgrObserver userInfoObserver = new UserInfoMgrObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogout(boolean switchUser, String reason, int isThirdLogin) {
            started = false;
            if(!collectList.isEmpty()){
                collectList.clear();
                MessageManager.getInstance().send(MessageID.OBSERVER_VINYL_COLLECT, new MessageManager.Caller<IVinylCollectMgrObserver>() {
                    @Override
                    public void call() {
                        ob.VinylCollectMgrObserver_launchFinish();
                    }
                });
            }
        }
    };

    @Override
    public void init(){
        // Repeated calls do nothing until logout resets started.
        if(started) return;
        started = true;
        loadCollectList();
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_USERINFO, userInfoObserver);
    }

    @Override
    public void deleteCollect(VinylAlbumInfo vinylAlbumInfo, final OnCollectionListener listener) {
        // Same delete flow as the DEL branch of toggleCollect, but sent without first checking the
        // collected state.
        final int albumId = vinylAlbumInfo.getAlbumId();
        new VinylColllectRunner(albumId+"", "DEL", new VinylColllectRunner.OnCollectListener() {
            @Override
            public void onSuccess(int code) {
                final int index =  ListUtils.findIndex(collectList, new ListUtils.Check<VinylAlbumInfo>() {
                    @Override
                    public boolean isOk(VinylAlbumInfo target) {
                        return target.getAlbumId() == albumId;
                    }
                });
                listener.onResult(6);
                if(index>=0 && index <collectList.size()) {
                    collectList.remove(index);
                }else if(index == -1){
                    return;
                }
                MessageManager.getInstance().send(MessageID.OBSERVER_VINYL_COLLECT, new MessageManager.Caller<IVinylCollectMgrObserver>() {
                    @Override
                    public void call() {
                        ob.VinylCollectMgrObserver_launchFinish();
                    }
                });
            }
            @Override
            public void onFail() {
                listener.onResult(7);
            }
        }).execute();

    }

    @Override
    public List getCollectList() {
        return  collectList;
    }


}
