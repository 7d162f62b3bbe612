/*
 * Creates each feature module lazily on first request and caches it in a static field. Each getter
 * checks its field for null, builds the implementation, then calls register. register calls init
 * and appends the module to the modules list, so the list keeps first-request order. Two modules
 * come from getInstance() rather than a constructor. release() walks the list in that order, but
 * the cached fields are left set.
 */
package cn.zenrevik.core.modulemgr;

import cn.zenrevik.mod.audioeffect.AudioEffectMgrImpl;
import cn.zenrevik.mod.audioeffect.IAudioEffectMgr;
import cn.zenrevik.mod.download.DownloadMgrImpl;
import cn.zenrevik.mod.download.IDownloadMgr;
import cn.zenrevik.mod.list.CloudMgrImpl;
import cn.zenrevik.mod.list.ICloudMgr;
import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.mod.list.ListMgrImpl;
import cn.zenrevik.mod.localmgr.ILocalMgr;
import cn.zenrevik.mod.localmgr.LocalMgrImpl;
import cn.zenrevik.mod.lyric.ILyricsMgr;
import cn.zenrevik.mod.lyric.LyricsMgrImpl;
import cn.zenrevik.mod.mobilead.AdMgrImpl;
import cn.zenrevik.mod.mobilead.IAdMgr;
import cn.zenrevik.mod.mobilead.audioad.AudioAdMgrImpl;
import cn.zenrevik.mod.mobilead.audioad.IAudioAdMgr;
import cn.zenrevik.mod.mobilead.vipdialogconfig.IVipConfig;
import cn.zenrevik.mod.mobilead.vipdialogconfig.VipConfigMgr;
import cn.zenrevik.mod.mvcache.IMVCacheMgr;
import cn.zenrevik.mod.mvcache.MVCacheMgrImpl;
import cn.zenrevik.mod.mvcache.db.IMVCacheDownloadMgr;
import cn.zenrevik.mod.mvcache.db.MVCacheDownloadMgrImpl;
import cn.zenrevik.mod.mvdown.IMVDownloadMgr;
import cn.zenrevik.mod.mvdown.MVDownloadMgrImpl;
import cn.zenrevik.mod.notification.INotificationMgr;
import cn.zenrevik.mod.notification.NotificationMgrImpl;
import cn.zenrevik.mod.playcontrol.IPlayControl;
import cn.zenrevik.mod.playcontrol.PlayControlImpl;
import cn.zenrevik.mod.push.IPushMgr;
import cn.zenrevik.mod.push.PushMgrImpl;
import cn.zenrevik.mod.radio.IRadioMgr;
import cn.zenrevik.mod.radio.RadioMgrImpl;
import cn.zenrevik.mod.search.ISearchMgr;
import cn.zenrevik.mod.search.SearchMgrImpl;
import cn.zenrevik.mod.shield.IShieldMgr;
import cn.zenrevik.mod.shield.ShieldMgrImpl;
import cn.zenrevik.mod.userinfo.IUserInfoMgr;
import cn.zenrevik.mod.userinfo.UserInfoMgrImpl;
import cn.zenrevik.mod.vip.IVipMgr;
import cn.zenrevik.mod.vip.VipMgrImpl;

import java.util.LinkedList;

/**
 * 
 * App中所有Mod的管理人
 * 包括模块的初始化和释放
 */
public final class ModMgr {
	
	/** App中所有Mod的列表 */
	private static LinkedList<IModuleBase> modules = new LinkedList<IModuleBase>();
	
	/**
	 * Each field stays null until its getter first runs. release() does not reset them, so a later
	 * getter returns the released instance without calling init or registering it again.
	 */
	private static IRadioMgr radioMgr = null; //电台管理器
	private static IShieldMgr shieldMgr = null; //屏蔽管理器
	private static ILyricsMgr lyricsMgr = null; //歌词管理器
	/**
	 * Package-private, unlike the other fields. Reading it directly skips the savePlayState call
	 * that getPlayControl makes.
	 */
	static IPlayControl playControl = null;  //播放控制器
	private static ISearchMgr searchMgr = null; //搜索管理器
	private static IDownloadMgr downloadMgr = null; //下载管理器
	private static ILocalMgr localMgr = null; //本地资源管理器
	private static INotificationMgr notificationMgr = null; //通知管理器
	private static IPushMgr pushMgr = null; //推送管理器
	private static IUserInfoMgr userInfoMgr = null; //用户信息管理器
	private static IVipMgr vipMgr = null;  //vip管理器
	private static IListMgr listMgr = null;
	private static ICloudMgr cloudMgr = null;
	private static IMVCacheMgr mvCacheMgr = null;
	private static IMVCacheDownloadMgr mvCacheDownloadMgr = null;
	private static IMVDownloadMgr mvDownloadMgr = null;
	private static IAudioEffectMgr audioEffectMgr = null;//音效
	private static IAudioAdMgr audioAdMgr = null;
	private static IAdMgr adMgr = null;
	private static IVipConfig vipConfig = null;
	
	/**
	 * 构造函数设为私有
	 */
	private ModMgr() {}
	
	/**
	 * 获取电台管理类
	 */
	public static IRadioMgr getRadioMgr() {
		if (radioMgr == null) {
			// The field is assigned before register runs. If init throws, the field still holds
			// the module, so later calls return it without init.
			radioMgr = new RadioMgrImpl();
			register(radioMgr);
		}
		return radioMgr;
	}
	
	/**
	 * 初始化提供的模块，并将其放入链表末尾
	 */
	private static void register(IModuleBase mod)
	{
		// init runs before the module joins the list, so a module whose init throws is never
		// released by release().
		mod.init();
		modules.add(mod);
	}
	
	/**
	 * 释放各个Mod,并且清空列表
	 */
	public static void release() {
		for(IModuleBase mod : modules)
		{
			try {
				// Throwable is caught for each module, so one failing release does not stop the
				// rest.
				mod.release();
			} catch (Throwable e) {
				 e.printStackTrace();
			}
		}
		modules.clear();
		// The list is replaced after being cleared, so modules registered later start in a new,
		// empty list.
		modules = new LinkedList<IModuleBase>();
	}
	
	/**
	 * 获取屏蔽管理器
	 */
	public static IShieldMgr getShieldMgr()
	{
		if(shieldMgr == null)
		{
			shieldMgr = new ShieldMgrImpl();
			register(shieldMgr);
		}
		
		return shieldMgr;
	}
	
	/**
	 * 
	 * 获取歌词管理器
	 */
	public static ILyricsMgr getLyricsMgr()
	{
		if(lyricsMgr == null)
		{
			lyricsMgr = new LyricsMgrImpl();
			register(lyricsMgr);
		}
		
		return lyricsMgr;
	}
	
	/**
	 * 
	 * 获取播放控制器
	 */
	public static IPlayControl getPlayControl()
	{
		if(playControl == null)
		{
			playControl = new PlayControlImpl();
			register(playControl);
		}
		// Every call saves the play state (unforced), not only the first; any exception is ignored.
		try
		{
			playControl.savePlayState(false);
		}
		catch (Exception e) {
		}
				
		return playControl;
	}
	
	/**
	 * 
	 * 获取搜索管理器
	 */
	public static ISearchMgr getSearchMgr() {
		if (searchMgr == null) {
			searchMgr = new SearchMgrImpl();
			register(searchMgr);
		}
		return searchMgr;
	}
	
	/**
	 * 
	 * 获取下载管理器
	 */
	public static IDownloadMgr getDownloadMgr() {
		if (downloadMgr == null) {
			downloadMgr = new DownloadMgrImpl();
			register(downloadMgr);
		}

		return downloadMgr;
	}
	
	/**
	 * 
	 * 获取本地管理器
	 */
	public static ILocalMgr getLocalMgr() {
		if (localMgr == null) {
			localMgr = new LocalMgrImpl();
			register(localMgr);
		}

		return localMgr;
	}
	
	/**
	 * 
	 * 获取通知管理器
	 */
	public static INotificationMgr getNotificationMgr() {
		if (notificationMgr == null) {
			notificationMgr = new NotificationMgrImpl();
			register(notificationMgr);
		}
		
		return notificationMgr;
	}
	
	/**
	 * 
	 * 获取推送管理器
	 */
	public static IPushMgr getPushMgr() {
		if (pushMgr == null) {
			pushMgr = new PushMgrImpl();
			register(pushMgr);
		}
		
		return pushMgr;
	}
	
	/**
	 * 
	 * 获取用户信息管理器
	 */
	public static IUserInfoMgr getUserInfoMgr() {
		if (userInfoMgr == null) {
			userInfoMgr = new UserInfoMgrImpl();
			register(userInfoMgr);
		}
		
		return userInfoMgr;
	}
	
	/**
	 * 
	 * 获取vip管理器
	 */
	public static IVipMgr getVipMgr() {
		if (vipMgr == null) {
			vipMgr = new VipMgrImpl();
			register(vipMgr);
		}
		
		return vipMgr;
	}
	
	/**
	 * 
	 * 获取列表管理器
	 */
	public static IListMgr getListMgr() {
		if(listMgr == null) {
			// Unlike most getters, this takes the shared ListMgrImpl instance instead of
			// constructing one, but still runs init on it through register.
			listMgr = ListMgrImpl.getInstance();
			register(listMgr);
		}
		return listMgr;
	}

	/**
	 * 获取云库管理类
	 */
	public static ICloudMgr getCloudMgr() {
		if(cloudMgr == null) {
			// Follows getListMgr: the shared CloudMgrImpl instance is initialized and registered
			// on first request.
			cloudMgr = CloudMgrImpl.getInstance();
			register(cloudMgr);
		}
		return cloudMgr;
	}
	
	/**
	 * 获取mv在线缓存管理类
	 */
	public static IMVCacheMgr getMVCacheMgr() {
		if(mvCacheMgr == null) {
			mvCacheMgr = new MVCacheMgrImpl();
			register(mvCacheMgr);
		}
		return mvCacheMgr;
	}
	
	/**
	 * 获取mv在线缓存下载管理类
	 */
	public static IMVCacheDownloadMgr getMVCacheDownloadMgr() {
		if(mvCacheDownloadMgr == null) {
			mvCacheDownloadMgr = new MVCacheDownloadMgrImpl();
			register(mvCacheDownloadMgr);
		}
		return mvCacheDownloadMgr;
	}
	
	/**
	 * 获取mv下载管理类
	 */
	public static IMVDownloadMgr getMVDownloadMgr() {
		if(mvDownloadMgr == null) {
			mvDownloadMgr = new MVDownloadMgrImpl();
			register(mvDownloadMgr);
		}
		return mvDownloadMgr;
	}

	public static IAudioEffectMgr getAudioEffectMgr() {
		if (audioEffectMgr == null) {
			audioEffectMgr = new AudioEffectMgrImpl();
			register(audioEffectMgr);
		}
		return audioEffectMgr;
	}
	//获取音频广告管理器
	public static IAudioAdMgr getAudioAdMgr() {
		// The same lazy check, written as null == audioAdMgr; it behaves like the other getters.
		if (null == audioAdMgr) {
			audioAdMgr = new AudioAdMgrImpl();
			register(audioAdMgr);
		}
		return audioAdMgr;
	}


	public static IAdMgr getAdMgr() {
		if(adMgr == null) {
			adMgr = new AdMgrImpl();
			register(adMgr);
		}
		return adMgr;
	}

	/**
	 * 获取vip配置模块
	 */
	public static IVipConfig getVipConfig() {
		// VipConfigMgr is registered like the other modules, so release() releases it too.
		if (vipConfig == null) {
			vipConfig = new VipConfigMgr();
			register(vipConfig);
		}

		return vipConfig;
	}

}
