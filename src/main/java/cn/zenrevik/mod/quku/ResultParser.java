/*
 * Turns raw reply bytes into an OnlineRootInfo by picking a parser from the OnlineType, matching
 * the types OnlineUrlUtils.getListUrl builds URLs for. Search types hand the bytes straight to
 * SearchParse, the other named types decode them to a String first, and remaining types with
 * non-null bytes fall back to the generic OnlineParser.parseRoot. Any exception from a parser is
 * printed and null is returned, so callers get null both for failure and for no data.
 */
package cn.zenrevik.mod.quku;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.mod.search.SearchParse;

public class ResultParser {
    public static OnlineRootInfo parseResult(OnlineType onlineType, byte[] result) {
        OnlineRootInfo rootInfo = null;
        try {
            if (onlineType == OnlineType.SEARCH_ALL || onlineType == OnlineType.SEARCH_ARTIST
                    || onlineType == OnlineType.SEARCH_ALBUM
                    || onlineType == OnlineType.SEARCH_PLAYLIST
                    || onlineType == OnlineType.SEARCH_SONGNAME
                    || onlineType == OnlineType.SEARCH_LRCCONTENT
                    || onlineType == OnlineType.SEARCH_THEME
                    || onlineType == OnlineType.SEARCH_MV) {
                // Only the search types pass the bytes on undecoded, together with the type.
                rootInfo = SearchParse.parseRoot(result, onlineType);
            } else if (onlineType == OnlineType.SIMILAR_SONG) {
                rootInfo = SimilarSongParser.parseSimilarSong(new String(result));
            } else if (onlineType == OnlineType.MUSIC_LIBRARY_PAY) {
                rootInfo = OnlinePayParser.parse(new String(result));
            } else if (onlineType == OnlineType.HOLIDAY_LIST) {
                rootInfo = HolidayListParser.parseHolidayList(onlineType, new String(result));
            } else if (onlineType == OnlineType.VINYL_LIB) {
                rootInfo = OnlineVinylParser.parseVinylAlbumList(new String(result));
            } 
            else if (onlineType == OnlineType.VINYL_SUBLIST) {
                rootInfo = OnlineVinylParser.parseVinylMusicInfo(new String(result));
            } else if (onlineType == OnlineType.PERSONAL_ZONE_LIST) {
                rootInfo = PersonalZoneSongListParser.parsePersonalZone(new String(result));
            } else if (onlineType == OnlineType.RECOMMEND_SONG_LIST) {
                rootInfo = RecommendSongListParser.parseSongListData(new String(result));
            } else if (onlineType == OnlineType.LIBRARY_DAILY_RECOMMEND_LIST){
            	// 每日推荐接口解析
            	rootInfo = DailyRecommendParser.parseDailyRecommend(new String(result));
            } else if (result != null) {
                rootInfo = OnlineParser.parseRoot(new String(result));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootInfo;
    }
}
