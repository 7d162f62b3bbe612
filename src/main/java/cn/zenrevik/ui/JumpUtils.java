/*
 * Routes the app's navigation. Each entry point packs its arguments into a Bundle under the KEY_*
 * constants and asks the KwFragmentController singleton to show a fragment class under a tag;
 * radio items and the play methods start playback instead of opening a page. Page jumps switch on
 * the PAGE_* numbers, and content-item jumps switch on the runtime subclass of BaseQukuItem.
 * Several entry points first ask MultiOperationUtil.isCanToClick and drop the call when it says
 * no, which filters rapid repeat taps. The receiving fragments read the same key strings, so these
 * keys and the bundle shape are the contract between this class and them.
 */
package cn.zenrevik.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import cn.zenrevik.base.bean.quku.DailyRecommendInfo;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.bean.quku.MvPlInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.bean.quku.TabInfo;
import cn.zenrevik.base.bean.quku.TemplateAreaInfo;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.MusicBagLog;
import cn.zenrevik.base.log.sevicelevel.bean.SearchLog;
import cn.zenrevik.base.util.MultiOperationUtil;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.mobilead.audioad.TencentAudioAdMgr;
import cn.zenrevik.mod.push.PushHandler;
import cn.zenrevik.mod.quku.OnRequestListener;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineTask;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mod.quku.ResultParser;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.radio.RadioXmlParser;
import cn.zenrevik.mod.skin.SkinPack;
import cn.zenrevik.mod.upgrade.UpgradeManager;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.fragment.ArtistFragment;
import cn.zenrevik.ui.fragment.ArtistResultFragment;
import cn.zenrevik.ui.fragment.BaseKuwoFragment;
import cn.zenrevik.ui.fragment.BatchOperationFragment;
import cn.zenrevik.ui.fragment.CarEffectSettingDetailFragment;
import cn.zenrevik.ui.fragment.CheckUpdateFragment;
import cn.zenrevik.ui.fragment.CommonSecondOnlineFragment;
import cn.zenrevik.ui.fragment.DownloadManageFragment;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.LocalHomeFragment;
import cn.zenrevik.ui.fragment.LocalMusicFragment;
import cn.zenrevik.ui.fragment.MineFragment;
import cn.zenrevik.ui.fragment.MvFragment;
import cn.zenrevik.ui.fragment.MyFavoriteFragment;
import cn.zenrevik.ui.fragment.MyMusicFragment;
import cn.zenrevik.ui.fragment.NowPlayingNewFragment;
import cn.zenrevik.ui.fragment.NowPlayingVinylFragment;
import cn.zenrevik.ui.fragment.OnlineMVFragment;
import cn.zenrevik.ui.fragment.OnlineMusicFragment;
import cn.zenrevik.ui.fragment.OnlineRootFragment;
import cn.zenrevik.ui.fragment.OnlineVinylMusicListFragment;
import cn.zenrevik.ui.fragment.PathFragment;
import cn.zenrevik.ui.fragment.SearchFragment;
import cn.zenrevik.ui.fragment.SearchResultFragment;
import cn.zenrevik.ui.fragment.SkinDetailFragment;
import cn.zenrevik.ui.fragment.SkinPickerFragment;
import cn.zenrevik.ui.fragment.SongListFragment;
import cn.zenrevik.ui.fragment.SoundEffectSettingHomeFragment;
import cn.zenrevik.ui.fragment.tap.LibRootFragment;
import cn.zenrevik.ui.web.WebPayFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so callers reach every jump and play path without an instance.
 */
public class JumpUtils {
	/**
	 * KEY_FROM holds only the source name string, written by jump(int, SourceType). KEY_SOURCE
	 * holds the SourceType object itself.
	 */
	public final static String KEY_FROM = "key_from";
	public final static String KEY_INDEX = "key_index";
	public final static String KEY_DIGEST = "key_digest";
	/**
	 * KEY_TYPE carries an OnlineType that tells the receiving online fragment which kind of list
	 * to request.
	 */
	public final static String KEY_TYPE = "key_type";
	/**
	 * KEY_KEY holds the search keyword for search pages. For online artist and album lists it
	 * holds the literal "artist" or "album" instead.
	 */
	public final static String KEY_KEY = "key_key";
    public final static String KEY_URL = "key_url";
    public final static String KEY_NAME = "key_name";  
	
	/**
	 * The four KEY_MUSIC_LIST_* keys describe one local MusicList: its path, type, internal name
	 * and display name. jump(MusicList, SourceType), jumpToFavoriteList and jumpToBatchOperate
	 * each fill all four together.
	 */
	public final static String KEY_MUSIC_LIST_PATH = "key_music_list_path";
	public final static String KEY_MUSIC_LIST_TYPE = "key_music_list_type";
	public final static String KEY_MUSIC_LIST_NAME = "key_music_list_name";
    public final static String KEY_MUSIC_LIST_SHOW_NAME = "key_music_list_show_name";
	/**
	 * KEY_IF_PAY is true only when a vinyl song list's pay flag equals the string "1".
	 */
	public static final String KEY_IF_PAY = "key_if_pay";  

	/**
	 * Every page jump writes the PAGE_* number it was called with under KEY_PAGE, so the fragment
	 * can tell which entry opened it.
	 */
	public static final String KEY_PAGE = "key_page";
	public static final String KEY_ID = "key_id";
	public static final String KEY_SOURCE = "key_source";
    public static final String KEY_HIDE_TOP = "key_hide_top";
    /**
     * KEY_AUDIOAD_ICON is set true only for the music-lib and radio root pages.
     */
    public static final String KEY_AUDIOAD_ICON = "key_audioad_icon";
    public static final String KEY_ALBUM = "album";
    public static final String KEY_ARTIST = "artist";
    public static final String KEY_CLASSIFY = "classify";

    public static final long ID_AUDIO_CONTENT = 138L;
    public static final long ID_LIB_BILLBOARD = 162L;
    public static final long ID_LIB_SONGLIST = 163L;
    /**
     * jump(int, SourceType) puts ID_MUEIC_LIB, ID_MUEIC_ZONE and ID_RADIO under KEY_ID for the
     * pay-lib, music-lib and radio root pages.
     */
    public static final long ID_MUEIC_LIB = 228L;
    public static final long ID_MUEIC_ZONE = 148L;
    public static final long ID_RADIO = 71L;

    /**
     * These numbers select a case in jump(int, SourceType). A value with no case there, such as
     * PAGE_AUDIO_CONTENT, PAGE_MV or PAGE_SEARCH, makes that method return without navigating.
     * OPENVIP_FRAGMENT and KEY_FRAGMENT_NAME_BACK_2 are also case labels, so a new PAGE_* value
     * must not reuse their numbers or the switch will not compile.
     */
    public static final int PAGE_MUSIC_PAYLIB=0;
	public static final int PAGE_MUSIC_LIB=1;
	public static final int PAGE_RADIO=2;
	public static final int PAGE_AUDIO_CONTENT=3;
	public static final int PAGE_LOCAL=4;
	public static final int PAGE_MINE=5;
	public static final int PAGE_NOW_PLAYING=6;
	public static final int PAGE_MV=7;
	public static final int PAGE_SEARCH=8;
	public static final int PAGE_SEARCH_RESULT=9;
	public static final int PAGE_DOWNLOAD_MANAGE=10;
	public static final int PAGE_SOUND_EFFECT=11;
	public static final int PAGE_SKIN_PICKER=12;
	public static final int PAGE_MY_MUSIC=13;
    public static final int PAGE_VINYL=14;
    public static final int PAGE_FAVORITE=15;
    public static final int PAGE_VINYL_NOW_PLAYING=16;
    public static final int PAGE_MUSIC_ALL_LIB=19;
	public static final int PAGE_BILLBOARD=20;
	public static final int PAGE_SONGLIST=21;
	/** The detail page of one skin pack (jump(int, SkinPack)). */
	public static final int SKIN_DETAIL_FRAGMENT=22;
	/** The VIP purchase page. */
	public static final int OPENVIP_FRAGMENT=23;
	/** Back out of two pages: the skin detail and the picker, once a skin is applied. */
	public static final int KEY_FRAGMENT_NAME_BACK_2=24;

	/**
	 * The TAG_* strings are passed as the tag argument of showFragment for their pages.
	 */
	public static final String TAG_MUSIC_PAYLIB="MusicPayLib";
	public final static String TAG_LOCAL_MUSIC_LIST = "LocalMusicList";

	/**
	 * Local-disk folder lists open PathFragment under this tag; every other local list opens
	 * LocalMusicFragment under TAG_LOCAL_MUSIC_LIST.
	 */
	public static final String TAG_LOCAL_DISK_LIST = "LocalDiskList";
    public static final String FROM_NOW_PLAYING = "from_now_playing";
    public static final String FROM_SOUND_EFFECT = "from_sound_effect";
    public static final String KEY_PLAY_COUNT = "key_play_count";


	/**
	 * Opens the web page at url with a fixed Chinese "common questions" title. The tag is the
	 * WebPayFragment class name followed by a static counter that is incremented after each read,
	 * so successive calls get distinct tags ending in 0, 1, 2 and so on.
	 */
	public static void JumpToCommonQuestions(String url) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_URL, url);
		bundle.putString(KEY_NAME, "常见问题");
		String tag = "" + WebPayFragment.class.getName();
		tag += WebPayFragment.fTagIndex++;
		KwFragmentController.getInstance().showFragment(tag, WebPayFragment.class,
				bundle);
	}

    /**
     * Appends str to url as a query string and opens the web pay page with the result. For
     * example, url "/pay" with str "a=1" becomes "/pay?a=1", and url "/pay?x=2" becomes
     * "/pay?x=2&a=1".
     */
    public static void JumpToWebViewPayFragmentBase(String url,String str,boolean showQuestions,MusicBagLog.PathFrom pathFrom,Music music)
    {
        // If either url or str is null or empty, the url is left unchanged; TextUtils.isEmpty
        // treats null as empty.
        if(!TextUtils.isEmpty(str)&&!TextUtils.isEmpty(url))
        {
            if(url.contains("?"))
            {
                url+="&"+str;
            }
            else
            {
                url+="?"+str;
            }
        }

        LogMgr.log("xsp",url);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        // The same str doubles as the page name, so it is null when the call comes from
        // JumpToWebVipPayFragment.
        bundle.putString(KEY_NAME, str);
        bundle.putBoolean(KEY_SHOW_QUESTIONS, showQuestions);
        // pathFrom and music are stored as Serializable values and may be null; the OPENVIP page
        // jump passes a null music.
        bundle.putSerializable(KEY_MUSIC_BAG_PATH_FROM, pathFrom);
        bundle.putSerializable(KEY_MUSIC_BAG_MUSIC, music);
        String tag = ""+WebPayFragment.class.getName();
        tag += WebPayFragment.fTagIndex++;
        KwFragmentController.getInstance().showFragment(tag, WebPayFragment.class, bundle);
    }

    /**
     * 跳转到open vip页面
     */
    public static void JumpToWebVipPayFragment(MusicBagLog.PathFrom pathFrom,Music music)
    {
        // The VIP url comes from UrlManagerUtils. A null str means no query is appended, and the
        // common-questions option is turned on.
        String url= UrlManagerUtils.buildOpenVipUrl().toString();
        JumpToWebViewPayFragmentBase(url,null,true,pathFrom,music);
    }

    /******************** source文案 ********************/
    public static final String TAG_MUSIC_LIB="MusicLib";
	public static final String TAG_RADIO="Radio";
	public static final String TAG_AUDIO_CONTENT="vip精品";
	public static final String TAG_AUDIO_VINYL="黑胶";
	public static final String TAG_LOCAL="Local";
	public static final String TAG_SEARCH="Search";
	public static final String TAG_FAVORITE="Favorite";
	public static final String TAG_MINE="Mine";
    public static final String TAG_VIOCE_SEARCH="VoiceSearch";
	public static final String TAG_NOW_PLAYING="NowPlaying";
  public static final String TAG_ARISTE="aritst";
  public static final String TAG_BILLBORAD="billborad";
  public static final String TAG_SONGLIST="songlist";
  public static final String TAG_MV="mv";
  public static final String TAG_CHECK_UPDATE="CheckUpdate";
  public static final String TAG_DOWNLOAD_MANAGE="DownloadManage";
    public static final String TAG_BATCH_OPERATE = "BatchOperate";
    public static final String TAG_CAR_SOUND_EFFECT_SETTING = "CarSoundEffectSetting";
  public static final String TAG_MUSIC_ALL_LIB ="MusicAllLib";
  public static final String TAG_MY_MUSIC="MyMusic";
    public static final String TAG_VINYL_NOW_PLAYING="NowVinylPlaying";
    public static final String TAG_SOUND_EFFECT = "SoundEffect";
    public static final String TAG_SEARCH_RESULT= "SearchResult";

    /**
     * Maps a SourceType to a tag by comparing its source name with the names of six fixed
     * SourceType constants. A null type, a null name or any other name yields the empty string.
     * For example, a type whose name equals SourceType.RADIO's name returns "Radio".
     */
    public static String changeToSource(SourceType sourceType) {
		String source = "";
		if (sourceType == null) {
			return source;
		}
		String sourceStr=sourceType.getSourceName();
		if(sourceStr!=null)
		{
			if(sourceStr.equals(SourceType.MUSIC_LIB.getSourceName()))
			{
				source=TAG_MUSIC_LIB;
			}
			else if(sourceStr.equals(SourceType.RADIO.getSourceName()))
			{
				source=TAG_RADIO;
			}
			else if(sourceStr.equals(SourceType.AUDIO_CONTENT.getSourceName()))
			{
				source=TAG_AUDIO_CONTENT;
			}
			else if(sourceStr.equals(SourceType.LOCAL.getSourceName()))
			{
				source=TAG_LOCAL;
			}
			else if(sourceStr.equals(SourceType.SEARCH.getSourceName()))
			{
				source=TAG_SEARCH;
			}
			else if(sourceStr.equals(SourceType.MINE.getSourceName()))
			{
				source=TAG_MINE;
			}
		}
		return source;
	}	
	
	/**
	 * 跳转到指定的界面
	 * 
	 * @param page
	 */

	public static void jump(int page){
		// Passes a null source, so no KEY_FROM entry is written.
		jump(page,(SourceType) null);
	}
	public static void jump(int page,SourceType stype) {
		// When isCanToClick reports false, the jump is dropped silently and nothing is shown.
		if (!MultiOperationUtil.isCanToClick()) {
			return;
		}
		// The bundle is built before the switch so that every case shares KEY_FROM and KEY_PAGE
		// and only adds its own extras.
		Bundle bundle=new Bundle();
		if(stype!=null)
		{
			bundle.putString(KEY_FROM,stype.getSourceName());
		}
		bundle.putInt(KEY_PAGE, page);
		Class fragmentClass;
		String tag;
		switch(page)
		{
		case PAGE_MUSIC_PAYLIB:
			bundle.putLong(KEY_ID,ID_MUEIC_LIB);
			bundle.putSerializable(KEY_TYPE,OnlineType.MUSIC_LIBRARY_PAY);
			fragmentClass=OnlineRootFragment.class;
			tag = "" + TAG_MUSIC_PAYLIB;
			break;
		case PAGE_MUSIC_LIB:
			bundle.putLong(KEY_ID,ID_MUEIC_ZONE);
			bundle.putSerializable(KEY_TYPE, OnlineType.PERSONAL_ZONE_LIST);
			// An empty digest is stored with putSerializable here, while other paths use
			// putString. Both store a String value, so a getString on the receiving side reads it
			// either way.
			bundle.putSerializable(KEY_DIGEST, "");
			bundle.putBoolean(KEY_AUDIOAD_ICON,true);
			fragmentClass=OnlineRootFragment.class;
			tag = "" + TAG_MUSIC_LIB;
			break;
		case PAGE_RADIO:
			bundle.putLong(KEY_ID,ID_RADIO);
			bundle.putSerializable(KEY_TYPE, OnlineType.LIBRARY_TEMPLATE_AREA);
			bundle.putBoolean(KEY_AUDIOAD_ICON, true);
			fragmentClass=OnlineRootFragment.class;
			tag = "" + TAG_RADIO;
			break;
		// Local and Mine pages carry only KEY_PAGE and the optional KEY_FROM.
		case PAGE_LOCAL:
		{
			fragmentClass=LocalHomeFragment.class;
			tag = "" + TAG_LOCAL;
		}
		break;
		case PAGE_MINE:
		{
			fragmentClass=MineFragment.class;
			tag = "" + TAG_MINE;
		}
		break;
		case PAGE_DOWNLOAD_MANAGE:
			
      // The download page always receives SourceType.MINE as its source, whatever stype was
      // passed.
      bundle.putSerializable(KEY_SOURCE, SourceType.MINE);
  	  fragmentClass=DownloadManageFragment.class;
  	  tag=TAG_DOWNLOAD_MANAGE;	
      break;			
		case PAGE_VINYL:
			     	// The vinyl root page gets a KEY_TYPE but no KEY_ID, unlike the other
			     	// OnlineRootFragment cases.
			     	fragmentClass= OnlineRootFragment.class;
					tag=TAG_AUDIO_VINYL;
					bundle.putSerializable(KEY_TYPE,OnlineType.VINYL_LIB);
					break;
					
		case PAGE_SONGLIST:
			 // Song-list and billboard pages store the caller's stype under KEY_SOURCE, and that
			 // value is null when the call came through jump(int).
			 bundle.putSerializable(KEY_SOURCE,stype);
			 bundle.putLong(KEY_ID,2);
			 bundle.putSerializable(KEY_TYPE,OnlineType.LIBRARY_SONNGLIST);
			 bundle.putString(KEY_NAME,"分类歌单");
	         fragmentClass=SongListFragment.class;
	         tag=TAG_SONGLIST;
	         break;
		case PAGE_BILLBOARD:
			bundle.putSerializable(KEY_SOURCE,stype);
       bundle.putLong(KEY_ID,2);
       bundle.putSerializable(KEY_TYPE,OnlineType.LIBRARY_SUBLIST);
       // The billboard page uses the fixed digest "5" and id 2 with LIBRARY_SUBLIST, shown in
       // CommonSecondOnlineFragment.
       bundle.putString(KEY_DIGEST,"5");
       bundle.putString(KEY_NAME,"排行榜");
				fragmentClass= CommonSecondOnlineFragment.class;
				tag=TAG_BILLBORAD;
				break;
				
		case PAGE_MUSIC_ALL_LIB:
			bundle.putSerializable(KEY_SOURCE, SourceType.MUSIC_ALL_LIB);
			fragmentClass=LibRootFragment.class;
			tag = "" + TAG_MUSIC_ALL_LIB;
			break;
		case PAGE_MY_MUSIC:
			bundle.putSerializable(KEY_SOURCE, SourceType.MINE);
			// Shows My Music directly with no arguments and returns, which skips the shared
			// showFragment call at the end of the method.
			KwFragmentController.getInstance().showFragment(TAG_MY_MUSIC,
					MyMusicFragment.class, null);
			return;
        case PAGE_FAVORITE:
            fragmentClass=MyFavoriteFragment.class;
            tag = "" + TAG_FAVORITE;
            break;
		case PAGE_NOW_PLAYING:
			fragmentClass=NowPlayingNewFragment.class;
			tag = "" + TAG_NOW_PLAYING;
			break;
        case PAGE_VINYL_NOW_PLAYING:
            fragmentClass=NowPlayingVinylFragment.class;
            tag = "" + TAG_VINYL_NOW_PLAYING;
            break;
		case PAGE_SOUND_EFFECT:
				 // While the current track is a vinyl one, the sound-effect page is refused with a
				 // toast and nothing is opened.
				 if (PlayMusicHelper.currentMusicIsVinyl()) {
	                    ToastUtil.show("黑胶专辑不支持修改音效");
	                    return;
                 }
			fragmentClass=SoundEffectSettingHomeFragment.class;
			tag = "" + TAG_SOUND_EFFECT;
			break;
		case PAGE_SKIN_PICKER:
			bundle.putSerializable(KEY_SOURCE, SourceType.MINE);
			fragmentClass=SkinPickerFragment.class;
			tag = "Skin";
			break;
		// Opens the VIP web page with PAGE_MINE as the path and no music, then returns without the
		// shared showFragment call.
		case OPENVIP_FRAGMENT:
			JumpToWebVipPayFragment(MusicBagLog.PathFrom.PAGE_MINE, null);
			return;
		case KEY_FRAGMENT_NAME_BACK_2:
			// Pops the top fragment twice in a row, which leaves both the skin detail page and the
			// picker.
			KwFragmentController.getInstance().back();
			KwFragmentController.getInstance().back();
			return;
		// Unhandled numbers, SKIN_DETAIL_FRAGMENT among them, return silently. jump(int, SkinPack)
		// handles the skin detail page itself.
		default:
			return;
		}
		// Only reached by cases that assigned both tag and fragmentClass; the cases that navigate
		// on their own return earlier.
		KwFragmentController.getInstance().showFragment(tag, fragmentClass, bundle);
    }

    /**
     * musicList must be non-null. Local-disk lists open the folder view in PathFragment, except a
     * list whose display name is the Chinese "local music" label. Every other list opens
     * LocalMusicFragment under one shared tag.
     */
    public static void jump(MusicList musicList, SourceType sourceType) {
        if (!MultiOperationUtil.isCanToClick()) {
            LogMgr.e("sunbaoleiopen", "频繁点击");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(JumpUtils.KEY_MUSIC_LIST_PATH, musicList.getPath());
        bundle.putString(JumpUtils.KEY_MUSIC_LIST_SHOW_NAME, musicList.getShowName());
        // The source is written only when present, so the fragment sees a missing key rather than
        // a null entry.
        if (sourceType != null) {
            bundle.putSerializable(JumpUtils.KEY_SOURCE, sourceType);
        }
        bundle.putString(JumpUtils.KEY_MUSIC_LIST_NAME, musicList.getName());
        bundle.putSerializable(JumpUtils.KEY_MUSIC_LIST_TYPE, musicList.getType());
        // Because of the order of the && operands, getShowName is called only for local-disk
        // lists, and for those it must be non-null.
        if (musicList.getType() == ListType.LIST_LOCAL_DISK&&!musicList.getShowName().equals("本地音乐")) {
            KwFragmentController.getInstance().showFragment(TAG_LOCAL_DISK_LIST, PathFragment.class, bundle);
        } else {
            KwFragmentController.getInstance().showFragment(TAG_LOCAL_MUSIC_LIST, LocalMusicFragment.class, bundle);
        }
    }
    
    
  /**
   * Opens or plays one content item, chosen by its runtime subclass. from must be non-null,
   * because its position is set to index before anything else. A radio item starts playback here
   * instead of opening a page. An unsupported type only shows a toast.
   */
  public static void jump(BaseQukuItem quk,SourceType from,int index)
	{
		if(!MultiOperationUtil.isCanToClick())
		{
			return;
		}
		Bundle bundle=new Bundle();
		bundle.putLong(KEY_ID, quk.getId());		
		// This sets the position on the caller's own SourceType, and that same object is then
		// stored under KEY_SOURCE.
		from.setPosition(index);
		bundle.putInt(KEY_INDEX,index);
		bundle.putString(KEY_NAME,quk.getName());
		bundle.putSerializable(KEY_SOURCE,from);
		String tag="";
		// fragmentClass stays null for radio and unsupported items, and that null is what skips
		// the final showFragment call.
		Class fragmentClass=null;
		if(quk instanceof SongListInfo)
		{
			String digest;
			SongListInfo songListInfo=(SongListInfo) quk;
			digest=songListInfo.getListDigest();
			String type=songListInfo.getListType();
			// The list-specific digest wins when it is non-empty; otherwise the item's generic
			// getDigest value is used. The same fallback is repeated for artists, categories,
			// templates, albums, MV lists and billboards.
			bundle.putString(KEY_DIGEST,TextUtils.isEmpty(digest) ? quk.getDigest() : digest);
			// The list type must be non-null. Only "vinyl_music" routes to the vinyl list
			// fragment; any other type opens the ordinary online sublist.
			if(type.equals("vinyl_music"))
			{
				bundle.putSerializable(KEY_TYPE,OnlineType.VINYL_SUBLIST);
                // A pay flag of "1" gives true. Any other value, including null, gives false,
                // because "1".equals(null) is false.
                bundle.putBoolean(JumpUtils.KEY_IF_PAY,("1".equals(songListInfo.getPayFlag())?true:false));
				fragmentClass=OnlineVinylMusicListFragment.class;
				// Tags are "songlist" plus the item name, so two items with the same name get the
				// same tag.
				tag="songlist"+quk.getName();
			}
			else
			{
				bundle.putSerializable(KEY_TYPE,OnlineType.LIBRARY_SUBLIST);
				fragmentClass=OnlineMusicFragment.class;
				tag="songlist"+quk.getName();
			}
		}
		else if(quk instanceof RadioInfo)
		{
			// Radio playback needs a network connection; without one, only a toast is shown.
			if(!NetworkStateUtil.isAvaliable())
			{
				ToastUtil.showDefault("没有网络无法播放");
				return ;
			}
			RadioInfo radioinfo=(RadioInfo) quk;
			MusicList nowPlayList=ModMgr.getPlayControl().getNowPlayingList();
        // The current list is matched by channel id (getCid), not by the item id. When this
        // radio's channel is already loaded, the tap toggles it: it pauses if playing, and
        // otherwise resumes and toasts.
        if(nowPlayList!=null&&nowPlayList.getRadioId()==radioinfo.getCid())
        {
       	   if(ModMgr.getPlayControl().getStatus()==PlayProxy.Status.PLAYING)
       	   {
       		   ModMgr.getPlayControl().pause();
       	   }
       	   else
       	   {
       		   ModMgr.getPlayControl().continuePlay();
               ToastUtil.showNormal(quk.getName()+"继续播放", 0);
       	   } 
       	   return;
        }
            // The radio's name, item id and list position are written to static fields of
            // RadioXmlParser before playRadio is called with the channel id.
            RadioXmlParser.radioName=quk.getName();
			RadioXmlParser.radioId=quk.getId();
			RadioXmlParser.radioPosition=index;
			ModMgr.getRadioMgr().playRadio(radioinfo.getCid(),quk.getName(),"");
			ToastUtil.showNormal(quk.getName()+"开始播放",0);
			return;
		}
		else if(quk instanceof ArtistInfo)
		{
			ArtistInfo artistInfo=(ArtistInfo)quk;
			// A local artist opens LocalMusicFragment as a LIST_LOCAL_ARTIST view over the
			// "local.all" list. An online artist opens OnlineMusicFragment with KEY_KEY set to
			// "artist".
			if (artistInfo.isLocal()) {
				bundle.putString(KEY_MUSIC_LIST_SHOW_NAME,
						quk.getName());
				bundle.putString(KEY_MUSIC_LIST_NAME, "local.all");
				bundle.putSerializable(KEY_MUSIC_LIST_TYPE,
						ListType.LIST_LOCAL_ARTIST);
				fragmentClass=LocalMusicFragment.class;
				tag="songlist"+quk.getName();
			}else {
				String digest=artistInfo.getArtistDigest();
				bundle.putString(KEY_DIGEST, TextUtils.isEmpty(digest) ? quk.getDigest() : digest);
				bundle.putString(KEY_KEY, "artist");
				bundle.putSerializable(KEY_TYPE,OnlineType.LIBRARY_ARTIST_MUSIC_LIST);
				fragmentClass=OnlineMusicFragment.class;
				tag="songlist"+quk.getName();
			}

		}else if (quk instanceof CategoryListInfo){
			 // Category lists and template areas differ only in their KEY_TYPE: TAG_LIST for
			 // categories and TAG_Template for templates.
			 CategoryListInfo categoryListInfo= (CategoryListInfo) quk;
			String digest=categoryListInfo.getListDigest();
			bundle.putString(KEY_DIGEST,TextUtils.isEmpty(digest)?quk.getDigest():digest);
			bundle.putSerializable(KEY_TYPE,OnlineType.TAG_LIST);
			fragmentClass=OnlineMusicFragment.class;
			tag="songlist"+quk.getName();
		}else if(quk instanceof TemplateAreaInfo){
			TemplateAreaInfo templateAreaInfo= (TemplateAreaInfo) quk;
			String digest=templateAreaInfo.getListDigest();
			bundle.putString(KEY_DIGEST,TextUtils.isEmpty(digest)?quk.getDigest():digest);
			bundle.putSerializable(KEY_TYPE,OnlineType.TAG_Template);
			fragmentClass=OnlineMusicFragment.class;
			tag="songlist"+quk.getName();
		}else if (quk instanceof AlbumInfo)
		{
			 // Albums share LIBRARY_ARTIST_MUSIC_LIST with online artists; only KEY_KEY, set to
			 // "album", tells them apart.
			 AlbumInfo albumInfo= (AlbumInfo) quk;
			String digest=albumInfo.getAlbumDigest();
			bundle.putString(KEY_DIGEST,TextUtils.isEmpty(digest)?quk.getDigest():digest);
			bundle.putString(KEY_KEY, "album");
			bundle.putSerializable(KEY_TYPE,OnlineType.LIBRARY_ARTIST_MUSIC_LIST);
			fragmentClass=OnlineMusicFragment.class;
			tag="songlist"+quk.getName();
		} else if (quk instanceof MvPlInfo){
			 // MV playlists get no KEY_TYPE and use the tag prefix "mvplaylist".
			 MvPlInfo mvPlInfo= (MvPlInfo) quk;
			String digest=mvPlInfo.getListDigest();
			bundle.putString(KEY_DIGEST,TextUtils.isEmpty(digest)?quk.getDigest():digest);
			tag="mvplaylist"+quk.getName();
			fragmentClass= OnlineMVFragment.class;
		}
		else if (quk instanceof DailyRecommendInfo)
		{
			// Daily recommendations carry no digest, only their list type.
			bundle.putSerializable(KEY_TYPE, OnlineType.LIBRARY_DAILY_RECOMMEND_LIST);
			tag="dailyrecommend_list"+quk.getName();
			fragmentClass=OnlineMusicFragment.class;
		}
		else if(quk instanceof BillboardInfo){
			BillboardInfo billboardInfo=(BillboardInfo)quk;
			// getTabInfos must be non-null. When there are tabs, KEY_ID is overwritten with the
			// first tab's id; otherwise the item id written at the top stays. The
			// "dailyrecommend_list" tag prefix is the same one daily recommendations use, so a
			// billboard and a daily recommendation with the same name share a tag.
			List<TabInfo> tabInfos=billboardInfo.getTabInfos();
			if(tabInfos.size()>0){
				bundle.putLong(KEY_ID, tabInfos.get(0).getId());
			}
			String digest=billboardInfo.getListDigest();
			bundle.putString(KEY_DIGEST,TextUtils.isEmpty(digest)?quk.getDigest():digest);
			bundle.putSerializable(KEY_TYPE,OnlineType.LIBRARY_SUBLIST);
			fragmentClass=OnlineMusicFragment.class;
			tag="dailyrecommend_list"+quk.getName();
		}
		else {
			// The toast names the item's simple class name. Nothing is opened because
			// fragmentClass is still null.
			ToastUtil.showDefault("暂时不支持"+quk.getClass().getSimpleName());
		}	
		if(fragmentClass!=null)
		{
			KwFragmentController.getInstance().showFragment(tag, fragmentClass, bundle);
		}
	}

    /**
     * Plays the list starting from requested index 0.
     */
    public static void play(final BaseQukuItem quk, final SourceType source, final int index) {
        play(quk, source, index, 0);
    }

    /**
     * Plays an item's songs without opening a page. Song lists, billboards, artists, albums and
     * daily recommendations are fetched through OnlineTask and played when the callback arrives;
     * any other item falls back to jump(quk, source, index). The locals id, digest, type and
     * subtitle become the request's OnlineExtra.
     */
    public static void play(final BaseQukuItem quk, final SourceType source, final int index, final int playIndex) {
        long id = quk.getId();
        String digest = "";
        String subtitle = "";
        OnlineType type = OnlineType.LIBRARY_SUBLIST;
        Bundle bundle = new Bundle();
        bundle.putLong(JumpUtils.KEY_ID, id);
        bundle.putString(JumpUtils.KEY_NAME, quk.getName());
        if (quk instanceof SongListInfo) {
            SongListInfo songListInfo = (SongListInfo) quk;
            digest = songListInfo.getListDigest();
            type = OnlineType.LIBRARY_SUBLIST;
        } else if (quk instanceof BillboardInfo) {
            BillboardInfo billboardInfo = (BillboardInfo) quk;
            // A billboard uses the fixed digest "2", and its id becomes the first tab's id when
            // tabs exist.
            digest = "2";
            List<TabInfo> tabInfos = billboardInfo.getTabInfos();
            if (tabInfos.size() > 0) {
                id = tabInfos.get(0).getId();
            }
            type = OnlineType.LIBRARY_SUBLIST;
        } else if (quk instanceof ArtistInfo) {
            ArtistInfo artistInfo = (ArtistInfo) quk;
            digest = artistInfo.getArtistDigest();
            type = OnlineType.LIBRARY_ARTIST_MUSIC_LIST;
            subtitle = "artist";
        } else if (quk instanceof AlbumInfo) {
            AlbumInfo albumInfo = (AlbumInfo) quk;
            digest = albumInfo.getAlbumDigest();
            type = OnlineType.LIBRARY_ARTIST_MUSIC_LIST;
            subtitle = "album";
        } else if (quk instanceof DailyRecommendInfo) {
            type = OnlineType.LIBRARY_DAILY_RECOMMEND_LIST;
        } else {
            jump(quk, source, index);
            return;
        }
        // A null or empty digest is replaced by "8" only when source is the SourceType.SONGLIST
        // instance; for other sources it is sent as it is.
        if (TextUtils.isEmpty(digest)) {
            if (source == SourceType.SONGLIST) {
                digest = "8";
            }
        }
        final OnlineExtra onlineExtra = OnlineExtra.create(id, digest, type);
        onlineExtra.setSubtitle(subtitle);
        // The check uses ==, so it matches only the SourceType.AUDIO_CONTENT object itself and not
        // a copy made with new SourceType(...).
        if (SourceType.AUDIO_CONTENT == source) {
            onlineExtra.setPage(3);
        }
        // The listener runs after the request completes. It captures quk, source, index and
        // playIndex, which is why those parameters are final.
        OnlineTask.get(0, 30, onlineExtra, new OnRequestListener() {
            @Override
            public void onRequest(QukuRequestState state, byte[] result,
                                  OnlineExtra extra, String cacheKey) {
                switch (state) {
                    case SUCCESS:
                        // The result is parsed with the request's own type. A null root, null
                        // sections or a null main section means a failure toast, and nothing is
                        // played.
                        OnlineRootInfo rootInfo = ResultParser.parseResult(onlineExtra.getType(), result);
                        if (rootInfo == null || rootInfo.getSections() == null || rootInfo.getMainSection() == null) {
                            ToastUtil.showDefault("获取数据失败");
                            return;
                        }
                        List<BaseQukuItem> musicInfoList = rootInfo.getMainSection().getItems();
                        List<Music> musicList = new ArrayList<Music>();
                        if (musicInfoList != null) {
                            // Only MusicInfo items become songs. Each Music is tagged with the
                            // source name and the list's name, id and position, so source must be
                            // non-null on this path.
                            for (BaseQukuItem item : musicInfoList) {
                                if (item instanceof MusicInfo) {
                                    Music music = ((MusicInfo) item).getMusic();
                                    music.sourceName=source.getSourceName();
                                    music.songlistName=quk.getName();
                                    music.songlistId=quk.getId();
                                    music.songlistPosition=index;
                                    musicList.add(music);
                                }
                            }
                        }
                        if (musicList.size() >= 0) {
                            // PlayMusicHelper.getPlayIndex works out the actual start position
                            // from the requested playIndex and the number of songs, and playback
                            // then begins from that list.
                            int nPlayIndex = PlayMusicHelper.getPlayIndex(playIndex, musicList.size());
                            PlayMusicHelper.playOnlineMusic(musicList, onlineExtra.getId(), nPlayIndex, true);
                            if (onlineExtra.getType() != null) {
                                // The raw response bytes are cached under the request's cacheKey
                                // for 60 * 60 = 3600 units, keyed by the type's API version.
                                CacheMgr.getInstance().cache("QUKU_CACHE", 60 * 60, onlineExtra.getType().getApiVersion(), cacheKey,
                                        result);
                            }
                            // The ad manager is given the last song index: 25 songs give 24, and
                            // an empty list gives 0.
                            int tencentPlayIndex = 0;
                            if (musicList.size() > 0) {
                                tencentPlayIndex = musicList.size() - 1;
                            }
                            TencentAudioAdMgr.getInstance().updatePlaylist(0, 0, tencentPlayIndex);
                        }
                        break;
                    // Only SUCCESS and NET_UNAVAILABLE are handled; any other request state is
                    // ignored silently.
                    case NET_UNAVAILABLE:
                        ToastUtil.showDefault("没有网络无法播放");
                        break;
                }
            }
        });
    }
  
	 /**
	  * Checks the network and then hands the list and index to MvFragment.playMV. Unlike most
	  * jumps, there is no tap filter here.
	  */
	 public static void jumpMV(List list, int index) {
        if(!NetworkStateUtil.isAvaliable())
        {
			ToastUtil.showDefault("没有网络无法播放");
            return ;
        }
		MvFragment.playMV(list, index);
	}
	 
	  /**
	   * Opens the artist list page with artistId as KEY_ID under the fixed tag TAG_ARISTE, so
	   * repeated calls use the same tag.
	   */
	  public static void jumpAritst(int artistId, SourceType from) {
	        if (!MultiOperationUtil.isCanToClick()) {
	            LogMgr.e("sunbaoleiopen", "频繁点击");
	            return;
	        }
	        final Bundle bundle = new Bundle();
	        bundle.putSerializable(KEY_SOURCE, from);
	        bundle.putLong(KEY_ID, artistId);
	        bundle.putSerializable(KEY_TYPE, OnlineType.LIBRARY_ARTIST_LIST);
	        bundle.putString(KEY_NAME, "歌手");
	        KwFragmentController.getInstance().showFragment(TAG_ARISTE, ArtistFragment.class,bundle);
	    }

	/**
	 * Opens the results without auto-play, with a play count of 0, and logged as a typed search.
	 */
	public static void jumpToSearchResult(String keyword){
		jumpToSearchResult(keyword, false, 0);
	}

    public static void jumpToSearchResult(String keyword, boolean autoPlay,int playCount){
        jumpToSearchResult(keyword,autoPlay,playCount,false);
    }

    /**
     * Adds the keyword to search history and sends either a voice or a typed search log before
     * navigating. There is no tap filter, so every call both records and logs.
     */
    public static void jumpToSearchResult(String keyword, boolean autoPlay,int playCount,boolean isVoice){
        ModMgr.getSearchMgr().addHistory(keyword);
        if(isVoice) {//语音搜索，上送日志
            ServiceLogUtils.sendSearchLog(SearchLog.LogType.VoiceSearch, keyword);
        }else {//点击搜索，上送日志
            ServiceLogUtils.sendSearchLog(SearchLog.LogType.Search, keyword);
        }
        Bundle bundle=new Bundle();
        bundle.putString(KEY_KEY, keyword);
        bundle.putBoolean(KEY_AUTO_PLAY, autoPlay);
        bundle.putSerializable(KEY_SOURCE, SourceType.SEARCH);
        bundle.putInt(KEY_PLAY_COUNT, playCount);


        // Clears pages off the stack before showing results. With an MV page on top, two fragments
        // are popped; with a result page on top, one is popped. The new result page then takes
        // that place on the stack.
        BaseKuwoFragment fragment = KwFragmentController.getInstance()
                .getTopFragment();
        if (fragment instanceof MvFragment) {
            KwFragmentController.getInstance().back();
            KwFragmentController.getInstance().back();
        } else if(fragment instanceof SearchResultFragment){
            KwFragmentController.getInstance().back();
        }
        KwFragmentController.getInstance().showFragment(TAG_SEARCH_RESULT, SearchResultFragment.class, bundle);
    }

    public static void jumpToVioceSearchResult(String keyword, boolean autoPlay,int playCount){
        jumpToSearchResult(keyword,autoPlay,playCount,true);
    }
	
	/**
	 * Opens search with no bundle, so the page receives no KEY_SOURCE.
	 */
	public static void jumpToSearch(){
		if(!MultiOperationUtil.isCanToClick()) {
			return;
		}	
		KwFragmentController.getInstance().showFragment(TAG_SEARCH, SearchFragment.class, null);
	}
	
	public static void jumpToSearch(SourceType from) {
		if(!MultiOperationUtil.isCanToClick()) {
			return;
		}	
		
		// The source chain is built on a new SourceType: ROOT followed by SEARCH when from is
		// null, otherwise a copy of from with SEARCH appended. appendSource is never called on the
		// caller's own object.
		if (from == null) {
			from = new SourceType(SourceType.ROOT).appendSource(SourceType.SEARCH);
		} else {
			from = new SourceType(from).appendSource(SourceType.SEARCH);
		}
		Bundle bundle=new Bundle();
		bundle.putSerializable(KEY_SOURCE, from);
		KwFragmentController.getInstance().showFragment(SourceType.SEARCH.getSourceName(), SearchFragment.class, bundle);
	}
	
	/**
	 * Shows ArtistResultFragment under the same TAG_SEARCH_RESULT tag that search results use,
	 * with KEY_HIDE_TOP set to true.
	 */
	public static void jumpToArtistResult(String key,long artistId,SourceType from) {
		Bundle bundle=new Bundle();
		bundle.putString(KEY_KEY, key);
		bundle.putLong(KEY_ID, artistId);
		bundle.putSerializable(KEY_SOURCE, from);
        bundle.putBoolean(KEY_HIDE_TOP, true);
        KwFragmentController.getInstance().showFragment(TAG_SEARCH_RESULT,
                ArtistResultFragment.class, bundle);
    }

	/**
	 * Builds a source ending in the recently-played name. It then looks up the list named with the
	 * Chinese "recently played" label and passes it to jump(MusicList, SourceType), which needs
	 * that list to exist.
	 */
	public static void jumpToRecentlyMusic(SourceType from) {
		if (from != null) {
			from = new SourceType(from).append(SourceType.RECENTLY_PLAYED.getSourceName());
		} else {
			from = new SourceType(SourceType.RECENTLY_PLAYED.getSourceName());
		}
		MusicList musicList = ModMgr.getListMgr()
                .getList("最近播放");
		jump(musicList, from);
	}

    /**
     * The page title doubles as the fragment tag, so two second-level pages with the same name
     * share a tag.
     */
    public static void jumpCommonSecondLibPage(String name, long id, String digest, OnlineType type, SourceType from) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SOURCE, from);
        bundle.putLong(KEY_ID, id);
        bundle.putSerializable(KEY_TYPE, type);
        bundle.putString(KEY_DIGEST, digest);
        bundle.putString(KEY_NAME, name);
        KwFragmentController.getInstance().showFragment(name, CommonSecondOnlineFragment.class, bundle);
    }
	
    /**
     * A SongListInfo opens OnlineMusicFragment directly under TAG_SONGLIST plus its name, without
     * a KEY_NAME. Categories, template areas and any other item type open
     * CommonSecondOnlineFragment under TAG_BILLBORAD with KEY_NAME; other types reach it with no
     * KEY_TYPE.
     */
    public static void jumpToSongList(BaseQukuItem item, SourceType from) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SOURCE, from);
        bundle.putLong(KEY_ID, item.getId());
        OnlineType type;
        if (item instanceof CategoryListInfo) {
            type = OnlineType.TAG_LIST;
            bundle.putSerializable(KEY_TYPE, type);
        } else if (item instanceof TemplateAreaInfo) {
            type = OnlineType.TAG_Template;
            bundle.putSerializable(KEY_TYPE, type);
        } else if (item instanceof SongListInfo) {
            type = OnlineType.LIBRARY_SUBLIST;
            bundle.putSerializable(KEY_TYPE, type);
            KwFragmentController.getInstance().showFragment(TAG_SONGLIST + item.getName(), OnlineMusicFragment.class, bundle);
            return;
        }
        bundle.putString(KEY_NAME, item.getName());
        KwFragmentController.getInstance().showFragment(TAG_BILLBORAD,CommonSecondOnlineFragment.class,bundle);
    }

	
	public static void jumpToPushSonglist(Bundle bundle) {
		
		// Does nothing unless the push flag boolean in the incoming bundle is true.
		boolean isOpenPush = bundle.getBoolean("com.prisanor.PushHandler", false);
		LogMgr.log("push","pushKey: "+isOpenPush);
		if (!isOpenPush) {
			return;
		}
		String extraId = bundle.getString("PushHandler.content");
		long id = 0;
		if (!TextUtils.isEmpty(extraId)) {
			try {
				// Content "123" gives id 123. A non-numeric value throws, is caught, and the
				// method returns before the click log is sent. A missing or empty content leaves
				// id at 0.
				id = Long.parseLong(extraId);
			} catch (Exception e) {
				return;
			}
		}
		
		long pushId = bundle.getLong("PushHandler.pushid",0);
		// The click is logged with the push id, which is 0 when the bundle has none.
		PushHandler.sendPushLog("click", 0, pushId,null);
				
		String title = bundle.getString("PushHandler.title");
		Bundle bundlePush = new Bundle();
        bundlePush.putLong(JumpUtils.KEY_ID,id);
        // The push page is opened with index -1, auto-play on, the fixed digest "8" and
        // LIBRARY_SUBLIST.
        bundlePush.putInt(JumpUtils.KEY_INDEX,-1);
        bundlePush.putString(JumpUtils.KEY_NAME,title);
        bundlePush.putSerializable(JumpUtils.KEY_SOURCE,SourceType.PUSH);
        bundlePush.putBoolean(KEY_AUTO_PLAY, true);
        bundlePush.putString(JumpUtils.KEY_DIGEST, "8");
        bundlePush.putSerializable(JumpUtils.KEY_TYPE, OnlineType.LIBRARY_SUBLIST);
        
        // This string is only written to the log.
        String pushContent = "ys:|pushID="+pushId+" pushTitle="+title+" pushContent="+id;
        LogMgr.log("pushsunbaolei",pushContent);
        
        // An MV page on top is popped once before the song list is shown.
        if(KwFragmentController.getInstance().getTopFragment() instanceof MvFragment){
            KwFragmentController.getInstance().back();
        }
        // With a null title the tag becomes "songlistnull", because Java string concatenation
        // renders null as "null".
        KwFragmentController.getInstance().showFragment(TAG_SONGLIST+title, OnlineMusicFragment.class, bundlePush);
	
	}
	
    /**
     * The skin detail page showing pack; any other page as jump(page).
     */
    public static void jump(int page, SkinPack pack) {
        // Any other page number is sent to jump(page), and that route applies the tap filter; the
        // skin-detail route here does not.
        if (page != SKIN_DETAIL_FRAGMENT) {
            jump(page);
            return;
        }
        // The pack is set on the returned fragment instance after it is shown, not passed through
        // a bundle, and only when showFragment returned non-null.
        SkinDetailFragment fragment = (SkinDetailFragment) KwFragmentController.getInstance()
                .showFragment("SkinDetail", SkinDetailFragment.class, null);
        if (fragment != null) {
            fragment.setSkinPack(pack);
        }
    }

    /**
     * The "check for a new version" button of the about page: asks the server now.
     */
    public static void jumpToCheckUpdteFragmentDetail() {
        // Despite its name, this opens no page; it starts a manual update check through
        // UpgradeManager.
        UpgradeManager.checkUpdateManually();
    }

    /**
     * 检查更新
     */
    public static void jumpToCheckUpdate() {
        // Opens the check-update page with no arguments.
        KwFragmentController.getInstance().showFragment(TAG_CHECK_UPDATE,
                CheckUpdateFragment.class, null);
    }

	public static final String KEY_PLAYLIST_COUNT="key_playlist_c ount";
	public static final String KEY_SONG_COUNT = "key_song_count";
	public static final String KEY_AUTO_PLAY = "key_auto_play";

    public static final String KEY_MUSIC_BAG_PATH_FROM = "key_musicbag_path_from";

    public static final String KEY_MUSIC_BAG_MUSIC = "key_musicbag_music";

    public static final String KEY_SHOW_QUESTIONS = "key_show_questions";

    /**
     * Fills the same four list keys as jump(MusicList, SourceType), but has no tap filter, always
     * opens LocalMusicFragment, and writes the source even when it is null.
     */
    public static void jumpToFavoriteList(MusicList musicList, SourceType sourceType) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MUSIC_LIST_PATH, musicList.getPath());
        bundle.putString(KEY_MUSIC_LIST_SHOW_NAME, musicList.getShowName());
        bundle.putSerializable(KEY_SOURCE, sourceType);
        bundle.putString(KEY_MUSIC_LIST_NAME, musicList.getName());
        bundle.putSerializable(KEY_MUSIC_LIST_TYPE, musicList.getType());
        KwFragmentController.getInstance().showFragment(TAG_LOCAL_MUSIC_LIST,
                LocalMusicFragment.class, bundle);
    }

    public static final String KEY_IS_ALL_LOCAL_MUSIC = "key_is_all_local_music";


    /**
     * 去批量操作界面
     *
     * @param operateType 类型
     * @param name        名字
     * @param showName    显示的名字
     * @param path        索引路径
     */
    public static void jumpToBatchOperate(ListType operateType, String name, String showName, String path) {
        // A null type makes this a no-op; the other three values are passed on even if null.
        if (null == operateType) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(JumpUtils.KEY_MUSIC_LIST_TYPE, operateType);
        bundle.putString(JumpUtils.KEY_MUSIC_LIST_NAME, name);
        bundle.putString(JumpUtils.KEY_MUSIC_LIST_SHOW_NAME, showName);
        bundle.putString(JumpUtils.KEY_MUSIC_LIST_PATH, path);
        KwFragmentController.getInstance().showFragment(TAG_BATCH_OPERATE, BatchOperationFragment.class, bundle);
    }

    /**
     * Opens the car sound-effect detail page with no arguments.
     */
    public static void jumpToCarSoundEffectSettingDetail() {
        KwFragmentController.getInstance().showFragment(TAG_CAR_SOUND_EFFECT_SETTING,
                CarEffectSettingDetailFragment.class, null);
    }

	/***home键处理方法****/	
	public static void onClickTopHomeIcon(Activity f) 
	{
        // Starts a MAIN intent in the HOME category with FLAG_ACTIVITY_NEW_TASK, which brings up
        // the home screen. The Activity is only used to launch the intent and is not finished.
        f.startActivity(new Intent("android.intent.action.MAIN", null).addCategory("android.intent.category.HOME").addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK));
        LogMgr.log("kuwolog", "kuwolog goHome 1");
	}	
}
