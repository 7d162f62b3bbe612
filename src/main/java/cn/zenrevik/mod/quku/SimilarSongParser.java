package cn.zenrevik.mod.quku;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.mod.search.SearchParse;

/**
 * Songs like a song or song list (SIMILAR_SONG, UrlManagerUtils.getSimilarSongUrl). The answer has
 * the shape of a song search: {"HIT":<total>, "abslist":[{MUSICRID:"MUSIC_<id>", SONGNAME, ARTIST,
 * ALBUM, DURATION, MVFLAG, MVQUALITY, PAY, pay_flag, ...}]}; no hits gives null (no result).
 */
public class SimilarSongParser extends OnlineParser {

    public static OnlineRootInfo parseSimilarSong(String data) {
        return SearchParse.parseRoot(data, OnlineType.SEARCH_SONGNAME);
    }
}
