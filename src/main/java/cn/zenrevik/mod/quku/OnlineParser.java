package cn.zenrevik.mod.quku;

import android.text.TextUtils;
import android.util.Xml;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineBanner;
import cn.zenrevik.base.bean.online.OnlineList;
import cn.zenrevik.base.bean.online.OnlineMusic;
import cn.zenrevik.base.bean.online.OnlineMv;
import cn.zenrevik.base.bean.online.OnlineMvSquare;
import cn.zenrevik.base.bean.online.OnlinePanBanner;
import cn.zenrevik.base.bean.online.OnlinePanSquare;
import cn.zenrevik.base.bean.online.OnlinePanTagSquare;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.online.OnlineSquare;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.AutoTagInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.BaseQukuItemList;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.bean.quku.MvInfo;
import cn.zenrevik.base.bean.quku.MvPlInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.bean.quku.TabInfo;
import cn.zenrevik.base.bean.quku.TemplateAreaInfo;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns online content responses into bean objects. Each item kind has an XML form that reads
 * attributes of the current start tag and, for some kinds, a JSON form that reads the same keys;
 * the paired forms should be kept in step.
 */
public class OnlineParser {

    protected static OnlineRootInfo createRootInfo() {
        return new OnlineRootInfo();
    }

    /**
     * Builds a section from one JSON object. Missing string keys become "" through optString, and
     * missing or non-numeric numbers become 0.
     */
    protected static BaseOnlineSection parseSection(JSONObject jsonSection) {
        BaseOnlineSection onlineSection;
        String strType = jsonSection.optString("type");
        if ("banner".equalsIgnoreCase(strType)) {
            onlineSection = new OnlineBanner();
        } else if ("list".equalsIgnoreCase(strType)) {
            onlineSection = new OnlineList();
        } else if ("mv".equalsIgnoreCase(strType)) {
            onlineSection = new OnlineMv();
        } else if ("music".equalsIgnoreCase(strType)) {
            onlineSection = new OnlineMusic();
        } else if ("square".equalsIgnoreCase(strType)) {
            onlineSection = new OnlineSquare();
        } else if ("mvsquare".equalsIgnoreCase(strType)) {
            onlineSection = new OnlineMvSquare();
        } else if ("panBanner".equalsIgnoreCase(strType)) {
            onlineSection = new OnlinePanBanner();
        } else if ("panSquare".equalsIgnoreCase(strType)) {
            onlineSection = new OnlinePanSquare();
        } else if ("panTagSquare".equalsIgnoreCase(strType)) {
            onlineSection = new OnlinePanTagSquare();
        } else {
            onlineSection = new OnlineList();
        }
        // The raw type string is stored as received, so an unknown type keeps its own name even
        // though it was built as OnlineList.
        onlineSection.setType(strType);
        onlineSection.b(jsonSection.optInt("start", 0));
        onlineSection.setCount(jsonSection.optInt("count", 0));
        onlineSection.d(jsonSection.optInt("total", 0));
        onlineSection.f(jsonSection.optString("label"));
        onlineSection.setName(jsonSection.optString("name"));
        onlineSection.a(jsonSection.optLong("mid", 0));
        onlineSection.g(jsonSection.optString("mdigest"));
        onlineSection.h(jsonSection.optString("app_desc"));
        onlineSection.i(jsonSection.optString("app_url"));
        onlineSection.j(jsonSection.optString("ad_text"));
        onlineSection.k(jsonSection.optString("android_url"));
        onlineSection.l(jsonSection.optString("action"));
        onlineSection.m(jsonSection.optString("img"));
        onlineSection.n(jsonSection.optString("ar_url"));
        onlineSection.o(jsonSection.optString("ad_type"));
        onlineSection.p(jsonSection.optString("issub"));
        onlineSection.e(jsonSection.optString("mtype"));
        return onlineSection;
    }

    /**
     * Parses a whole XML payload. The result is null when the document has no root element.
     */
    public static OnlineRootInfo parseRoot(String data) throws IOException, XmlPullParserException {
        // The entire payload is written to the log on every call.
        LogMgr.b("OnlineParser", "data: " + data);
        XmlPullParser xmlParser = Xml.newPullParser();
        // The stream is declared UTF-8, while getBytes() encodes with the platform default
        // charset, so the two must agree for non-ASCII text to survive.
        xmlParser.setInput(new ByteArrayInputStream(data.getBytes()), "UTF-8");
        return parseDocument(xmlParser);
    }

    /**
     * Reads an attribute of the current start tag with no namespace. A missing or empty attribute
     * comes back as "", never null.
     */
    protected static String getAttribute(XmlPullParser xmlParser, String name) {
        String strValue = xmlParser.getAttributeValue(null, name);
        if (TextUtils.isEmpty(strValue)) {
            return "";
        }
        return strValue;
    }

    /**
     * Any parse failure falls back to defValue. That covers a missing attribute (""), text such as
     * "12a" or " 5" (no trimming), and values past int range such as "3000000000".
     */
    private static int getIntAttribute(XmlPullParser xmlParser, String name, int defValue) {
        int intValue = defValue;
        try {
            intValue = Integer.valueOf(getAttribute(xmlParser, name)).intValue();
        } catch (Exception e) {
        }
        return intValue;
    }

    /**
     * Same fallback rules as getIntAttribute, but with long range.
     */
    private static long getLongAttribute(XmlPullParser xmlParser, String name, long defValue) {
        long longValue = defValue;
        try {
            longValue = Long.valueOf(getAttribute(xmlParser, name)).longValue();
        } catch (Exception e) {
        }
        return longValue;
    }

    /**
     * Must be called while the parser sits on a section start tag, because all values are read
     * from that tag's attributes.
     */
    protected static BaseOnlineSection parseSection(XmlPullParser xmlParser) {
        BaseOnlineSection onlineSection;
        String strType = getAttribute(xmlParser, "type");
        if ("banner".equalsIgnoreCase(strType)) {
            onlineSection = new OnlineBanner();
        } else if ("list".equalsIgnoreCase(strType)) {
            onlineSection = new OnlineList();
        } else if ("mv".equalsIgnoreCase(strType)) {
            onlineSection = new OnlineMv();
        } else if ("music".equalsIgnoreCase(strType)) {
            onlineSection = new OnlineMusic();
        } else if ("square".equalsIgnoreCase(strType)) {
            onlineSection = new OnlineSquare();
        } else if ("mvsquare".equalsIgnoreCase(strType)) {
            onlineSection = new OnlineMvSquare();
        } else if ("panBanner".equalsIgnoreCase(strType)) {
            onlineSection = new OnlinePanBanner();
        } else if ("panSquare".equalsIgnoreCase(strType)) {
            onlineSection = new OnlinePanSquare();
        } else if ("panTagSquare".equalsIgnoreCase(strType)) {
            onlineSection = new OnlinePanTagSquare();
        } else {
            onlineSection = new OnlineList();
        }
        onlineSection.setType(strType);
        onlineSection.b(getIntAttribute(xmlParser, "start", 0));
        onlineSection.setCount(getIntAttribute(xmlParser, "count", 0));
        onlineSection.d(getIntAttribute(xmlParser, "total", 0));
        onlineSection.f(getAttribute(xmlParser, "label"));
        onlineSection.setName(getAttribute(xmlParser, "name"));
        onlineSection.a(getLongAttribute(xmlParser, "mid", 0));
        onlineSection.g(getAttribute(xmlParser, "mdigest"));
        onlineSection.h(getAttribute(xmlParser, "app_desc"));
        onlineSection.i(getAttribute(xmlParser, "app_url"));
        onlineSection.j(getAttribute(xmlParser, "ad_text"));
        onlineSection.k(getAttribute(xmlParser, "android_url"));
        onlineSection.l(getAttribute(xmlParser, "action"));
        onlineSection.m(getAttribute(xmlParser, "img"));
        onlineSection.n(getAttribute(xmlParser, "ar_url"));
        onlineSection.o(getAttribute(xmlParser, "ad_type"));
        onlineSection.p(getAttribute(xmlParser, "issub"));
        onlineSection.e(getAttribute(xmlParser, "mtype"));
        return onlineSection;
    }

    /**
     * Walks the event stream without tracking nesting. Any item start tag is added to whichever
     * section was opened last, at any depth.
     */
    private static OnlineRootInfo parseDocument(XmlPullParser xmlParser) throws IOException, XmlPullParserException {
        OnlineRootInfo onlineRootInfo = null;
        BaseOnlineSection onlineSection = null;
        BillboardInfo billboardInfo = null;
        int nType = xmlParser.getEventType();
        // 1 is XmlPullParser.END_DOCUMENT, so the loop runs until the input is used up.
        while (nType != 1) {
            switch (nType) {
                // 2 is XmlPullParser.START_TAG.
                case 2: {
                    if ("root".equalsIgnoreCase(xmlParser.getName())) {
                        // Each root start tag creates a new root. A later root replaces an earlier
                        // one, together with the sections already added to it.
                        onlineRootInfo = createRootInfo();
                        break;
                    }
                    if ("section".equalsIgnoreCase(xmlParser.getName())) {
                        // Opening a section makes it the target for all following items until the
                        // next section start. The section is not attached to the root until its
                        // end tag.
                        onlineSection = parseSection(xmlParser);
                        break;
                    }
                    // These tags and their attributes are ignored. Their child tags are still
                    // visited by the loop.
                    if ("ad".equalsIgnoreCase(xmlParser.getName()) || "ad_ar".equalsIgnoreCase(xmlParser.getName())) {
                        break;
                    }
                    BaseQukuItem quku;
                    if ("songlist".equalsIgnoreCase(xmlParser.getName())) {
                        quku = parseSongList(xmlParser);
                    } else if ("radio".equalsIgnoreCase(xmlParser.getName())) {
                        quku = parseRadio(xmlParser);
                    } else if ("album".equalsIgnoreCase(xmlParser.getName())) {
                        quku = parseAlbum(xmlParser);
                    } else if ("mv".equalsIgnoreCase(xmlParser.getName())) {
                        quku = parseMv(xmlParser);
                    } else if ("mvpl".equalsIgnoreCase(xmlParser.getName())) {
                        quku = parseMvPlaylist(xmlParser);
                    } else if ("list".equalsIgnoreCase(xmlParser.getName())) {
                        quku = parseList(xmlParser);
                    } else if ("music".equalsIgnoreCase(xmlParser.getName())) {
                        quku = parseMusic(xmlParser);
                    } else if ("app".equalsIgnoreCase(xmlParser.getName())) {
                        break;
                    } else if ("new_list".equalsIgnoreCase(xmlParser.getName())) {
                        quku = parseNewList(xmlParser);
                    } else if ("pancontent".equalsIgnoreCase(xmlParser.getName()) || "game".equalsIgnoreCase(xmlParser.getName())) {
                        break;
                    } else if ("billboard".equalsIgnoreCase(xmlParser.getName())) {
                        // A billboard needs a section opened before it. It is also remembered so
                        // that the tab tags after it can attach to it.
                        billboardInfo = parseBillboard(xmlParser);
                        onlineSection.add(billboardInfo);
                        break;
                    } else if ("tab".equalsIgnoreCase(xmlParser.getName())) {
                        // A tab always goes to the most recently started billboard, so a tab must
                        // never appear before any billboard.
                        billboardInfo.a(parseTab(xmlParser));
                        break;
                    } else if ("ring".equalsIgnoreCase(xmlParser.getName()) || "ringpl".equalsIgnoreCase(xmlParser.getName()) || "unicombag".equalsIgnoreCase(xmlParser.getName())) {
                        break;
                    } else if ("artist".equalsIgnoreCase(xmlParser.getName())) {
                        quku = parseArtist(xmlParser);
                    } else if ("qz_list".equalsIgnoreCase(xmlParser.getName())) {
                        quku = parseTemplateArea(xmlParser);
                        // A null template area is skipped rather than added to the section.
                        if (quku == null) {
                            break;
                        }
                    } else if ("autotag".equalsIgnoreCase(xmlParser.getName())) {
                        quku = parseAutoTag(xmlParser);
                    } else {
                        break;
                    }
                    // Every item kind that reaches this line needs a section opened before it.
                    onlineSection.add(quku);
                    break;
                }
                // 3 is XmlPullParser.END_TAG.
                case 3:
                    // The match is case-sensitive here, unlike the start-tag checks, so only a
                    // lowercase section end tag attaches the section.
                    if ("section".equals(xmlParser.getName())) {
                        // A section is kept only when g() is empty or equals "5", "43" or "0". Any
                        // other value drops the whole section with its items. The root must
                        // already exist at this point.
                        if (TextUtils.isEmpty(onlineSection.g()) || "5".equals(onlineSection.g()) || "43".equals(onlineSection.g()) || "0".equals(onlineSection.g())) {
                            onlineRootInfo.add(onlineSection);
                        }
                    }
                    break;
            }
            nType = xmlParser.next();
        }
        // Null when no root start tag was seen.
        return onlineRootInfo;
    }

    /**
     * Counts and flags are kept as strings exactly as received. A missing key gives "".
     */
    protected static AlbumInfo parseAlbum(JSONObject jsonQuKu) {
        AlbumInfo album = new AlbumInfo();
        album.setId(jsonQuKu.optString("id"));
        album.setName(jsonQuKu.optString("name"));
        album.setArtist(jsonQuKu.optString("artist"));
        album.b(jsonQuKu.optString("company"));
        album.c(jsonQuKu.optString("publish"));
        album.a(jsonQuKu.optString("hot"));
        album.setImageUrl(jsonQuKu.optString("img"));
        album.i(jsonQuKu.optString("small_img"));
        album.d(jsonQuKu.optString("digest"));
        album.j(jsonQuKu.optString("extend"));
        album.l(jsonQuKu.optString("isnew"));
        album.g(jsonQuKu.optString("update_time"));
        // This a(long) call is a different overload from the a(String) that takes hot. A missing
        // or non-numeric artist_id gives 0.
        album.a(jsonQuKu.optLong("artist_id", 0));
        album.k(jsonQuKu.optString("desc"));
        return album;
    }

    protected static AlbumInfo parseAlbum(XmlPullParser xmlParser) {
        AlbumInfo album = new AlbumInfo();
        album.setId(getAttribute(xmlParser, "id"));
        album.setName(getAttribute(xmlParser, "name"));
        album.setArtist(getAttribute(xmlParser, "artist"));
        album.b(getAttribute(xmlParser, "company"));
        album.c(getAttribute(xmlParser, "publish"));
        album.a(getAttribute(xmlParser, "hot"));
        album.setImageUrl(getAttribute(xmlParser, "img"));
        album.i(getAttribute(xmlParser, "small_img"));
        album.d(getAttribute(xmlParser, "digest"));
        album.j(getAttribute(xmlParser, "extend"));
        album.l(getAttribute(xmlParser, "isnew"));
        album.g(getAttribute(xmlParser, "update_time"));
        album.a(getLongAttribute(xmlParser, "artist_id", 0));
        album.k(getAttribute(xmlParser, "desc"));
        return album;
    }

    protected static RadioInfo parseRadio(JSONObject jsonQuKu) {
        RadioInfo radio = new RadioInfo();
        radio.setId(jsonQuKu.optString("id"));
        // radio_id must be an integer string. A missing or non-numeric value makes Integer.valueOf
        // throw NumberFormatException out of this method.
        radio.setCid(Integer.valueOf(jsonQuKu.optString("radio_id")));
        radio.setName(jsonQuKu.optString("name"));
        radio.k(jsonQuKu.optString("desc"));
        radio.setImageUrl(jsonQuKu.optString("img"));
        radio.i(jsonQuKu.optString("small_img"));
        radio.a(jsonQuKu.optString("digest"));
        radio.b(jsonQuKu.optString("listencnt"));
        // When h() is still empty after desc has been read, intro is passed to k instead. Because
        // of this order, desc wins whenever it yields a non-empty h().
        if (TextUtils.isEmpty(radio.h())) {
            radio.k(jsonQuKu.optString("intro"));
        }
        radio.j(jsonQuKu.optString("extend"));
        radio.l(jsonQuKu.optString("isnew"));
        return radio;
    }

    protected static RadioInfo parseRadio(XmlPullParser xmlParser) {
        RadioInfo radio = new RadioInfo();
        radio.setId(getAttribute(xmlParser, "id"));
        // Same rule as the JSON form: an absent or non-integer radio_id throws
        // NumberFormatException here.
        radio.setCid(Integer.valueOf(getAttribute(xmlParser, "radio_id")));
        radio.setName(getAttribute(xmlParser, "name"));
        radio.k(getAttribute(xmlParser, "desc"));
        radio.setImageUrl(getAttribute(xmlParser, "img"));
        radio.i(getAttribute(xmlParser, "small_img"));
        radio.a(getAttribute(xmlParser, "digest"));
        radio.b(getAttribute(xmlParser, "listencnt"));
        if (TextUtils.isEmpty(radio.h())) {
            radio.k(getAttribute(xmlParser, "intro"));
        }
        radio.j(getAttribute(xmlParser, "extend"));
        radio.l(getAttribute(xmlParser, "isnew"));
        return radio;
    }

    protected static SongListInfo parseSongList(JSONObject jsonQuKu) {
        SongListInfo songList = new SongListInfo();
        songList.setId(jsonQuKu.optString("id"));
        songList.setName(jsonQuKu.optString("name"));
        // The first size suffix found, checked in the order 100, 120, 150, is replaced with "b."
        // at every place it occurs. For example, "pic_120.jpg" becomes "picb.jpg". URLs without
        // one of these suffixes pass through unchanged.
        String imgUrl = jsonQuKu.optString("img");
        if (!TextUtils.isEmpty(imgUrl)) {
            if (imgUrl.contains("_100.")) {
                imgUrl = imgUrl.replace("_100.", "b.");
            } else if (imgUrl.contains("_120.")) {
                imgUrl = imgUrl.replace("_120.", "b.");
            } else if (imgUrl.contains("_150.")) {
                imgUrl = imgUrl.replace("_150.", "b.");
            }
        }
        songList.setImageUrl(imgUrl);
        songList.i(jsonQuKu.optString("small_img"));
        songList.b(jsonQuKu.optString("desc"));
        songList.a(jsonQuKu.optString("info"));
        songList.d(jsonQuKu.optString("digest"));
        // When e() is empty after desc has been read, intro is passed to b in its place.
        if (TextUtils.isEmpty(songList.e())) {
            songList.b(jsonQuKu.optString("intro"));
        }
        songList.j(jsonQuKu.optString("extend"));
        String strIsnew = jsonQuKu.optString("isnew");
        jsonQuKu.optString("listencnt");
        songList.l(strIsnew);
        songList.setUid(jsonQuKu.optString("uid"));
        songList.f(jsonQuKu.optString("uname"));
        // A favorcnt that is missing, non-numeric or past int range is stored as 0.
        String strFavorcnt = jsonQuKu.optString("favorcnt");
        int favorcnt = 0;
        try {
            favorcnt = Integer.parseInt(strFavorcnt);
        } catch (Exception e) {
        }
        songList.b(favorcnt);
        return songList;
    }

    /**
     * Unlike the JSON form, this one sets no uid, uname or favor count.
     */
    protected static SongListInfo parseSongList(XmlPullParser xmlParser) {
        SongListInfo songList = new SongListInfo();
        songList.setId(getAttribute(xmlParser, "id"));
        songList.setName(getAttribute(xmlParser, "name"));
        String imgUrl = getAttribute(xmlParser, "img");
        if (!TextUtils.isEmpty(imgUrl)) {
            if (imgUrl.contains("_100.")) {
                imgUrl = imgUrl.replace("_100.", "b.");
            } else if (imgUrl.contains("_120.")) {
                imgUrl = imgUrl.replace("_120.", "b.");
            } else if (imgUrl.contains("_150.")) {
                imgUrl = imgUrl.replace("_150.", "b.");
            }
        }
        songList.setImageUrl(imgUrl);
        songList.i(getAttribute(xmlParser, "small_img"));
        songList.b(getAttribute(xmlParser, "desc"));
        songList.a(getAttribute(xmlParser, "info"));
        songList.d(getAttribute(xmlParser, "digest"));
        if (TextUtils.isEmpty(songList.e())) {
            songList.b(getAttribute(xmlParser, "intro"));
        }
        songList.j(getAttribute(xmlParser, "extend"));
        songList.l(getAttribute(xmlParser, "isnew"));
        return songList;
    }

    protected static ArtistInfo parseArtist(JSONObject jsonQuKu) {
        ArtistInfo artist = new ArtistInfo();
        artist.setId(jsonQuKu.optString("id"));
        artist.setName(jsonQuKu.optString("name"));
        artist.setImageUrl(jsonQuKu.optString("img"));
        artist.i(jsonQuKu.optString("small_img"));
        artist.a(jsonQuKu.optString("digest"));
        artist.b(jsonQuKu.optString("albumcnt"));
        artist.d(jsonQuKu.optString("mvcnt"));
        artist.e(jsonQuKu.optString("musiccnt"));
        artist.f(jsonQuKu.optString("radio_id"));
        artist.j(jsonQuKu.optString("extend"));
        artist.l(jsonQuKu.optString("isnew"));
        return artist;
    }

    protected static ArtistInfo parseArtist(XmlPullParser xmlParser) {
        ArtistInfo artist = new ArtistInfo();
        artist.setId(getAttribute(xmlParser, "id"));
        artist.setName(getAttribute(xmlParser, "name"));
        artist.setImageUrl(getAttribute(xmlParser, "img"));
        artist.i(getAttribute(xmlParser, "small_img"));
        artist.a(getAttribute(xmlParser, "digest"));
        artist.b(getAttribute(xmlParser, "albumcnt"));
        artist.d(getAttribute(xmlParser, "mvcnt"));
        artist.e(getAttribute(xmlParser, "musiccnt"));
        artist.f(getAttribute(xmlParser, "radio_id"));
        artist.j(getAttribute(xmlParser, "extend"));
        artist.l(getAttribute(xmlParser, "isnew"));
        return artist;
    }

    protected static CategoryListInfo parseCategoryList(JSONObject jsonQuKu) {
        CategoryListInfo categoryInfo = new CategoryListInfo();
        categoryInfo.setId(jsonQuKu.optString("id"));
        categoryInfo.setName(jsonQuKu.optString("name"));
        categoryInfo.setImageUrl(jsonQuKu.optString("img"));
        categoryInfo.d(jsonQuKu.optString("digest"));
        categoryInfo.j(jsonQuKu.optString("extend"));
        categoryInfo.l(jsonQuKu.optString("isnew"));
        return categoryInfo;
    }

    protected static BillboardInfo parseBillboard(JSONObject jsonQuKu) {
        BillboardInfo billboardInfo = new BillboardInfo();
        billboardInfo.setId(jsonQuKu.optString("id"));
        billboardInfo.setName(jsonQuKu.optString("name"));
        billboardInfo.setImageUrl(jsonQuKu.optString("img"));
        billboardInfo.i(jsonQuKu.optString("small_img"));
        billboardInfo.b(jsonQuKu.optString("desc"));
        // The JSON form always sets d to "2" rather than reading digest.
        billboardInfo.d("2");
        billboardInfo.a(jsonQuKu.optString("radio_id"));
        billboardInfo.c(jsonQuKu.optString("publish"));
        if (TextUtils.isEmpty(billboardInfo.e())) {
            billboardInfo.b(jsonQuKu.optString("intro"));
        }
        billboardInfo.j(jsonQuKu.optString("extend"));
        billboardInfo.l(jsonQuKu.optString("isnew"));
        billboardInfo.f(jsonQuKu.optString("name1"));
        billboardInfo.m(jsonQuKu.optString("name2"));
        billboardInfo.n(jsonQuKu.optString("name3"));
        billboardInfo.o(jsonQuKu.optString("artist1"));
        billboardInfo.p(jsonQuKu.optString("artist2"));
        billboardInfo.q(jsonQuKu.optString("artist3"));
        // When present, tab must be a JSON object, because optJSONObject yields null for any other
        // kind of value.
        if (jsonQuKu.has("tab")) {
            billboardInfo.a(parseTab(jsonQuKu.optJSONObject("tab")));
        }
        return billboardInfo;
    }

    private static TabInfo parseTab(JSONObject jsonQuKu) {
        TabInfo tabInfo = new TabInfo();
        tabInfo.setId(jsonQuKu.optString("id"));
        tabInfo.setName(jsonQuKu.optString("name"));
        tabInfo.setImageUrl(jsonQuKu.optString("img"));
        tabInfo.b(jsonQuKu.optString("desc"));
        tabInfo.d(jsonQuKu.optString("digest"));
        tabInfo.setType(jsonQuKu.optString("type"));
        if (TextUtils.isEmpty(tabInfo.e())) {
            tabInfo.b(jsonQuKu.optString("intro"));
        }
        tabInfo.j(jsonQuKu.optString("extend"));
        tabInfo.l(jsonQuKu.optString("isnew"));
        return tabInfo;
    }

    private static TabInfo parseTab(XmlPullParser xmlParser) {
        TabInfo tabInfo = new TabInfo();
        tabInfo.setId(getAttribute(xmlParser, "id"));
        tabInfo.setName(getAttribute(xmlParser, "name"));
        tabInfo.setImageUrl(getAttribute(xmlParser, "img"));
        tabInfo.b(getAttribute(xmlParser, "desc"));
        tabInfo.d(getAttribute(xmlParser, "digest"));
        tabInfo.setType(getAttribute(xmlParser, "type"));
        if (TextUtils.isEmpty(tabInfo.e())) {
            tabInfo.b(getAttribute(xmlParser, "intro"));
        }
        tabInfo.j(getAttribute(xmlParser, "extend"));
        tabInfo.l(getAttribute(xmlParser, "isnew"));
        return tabInfo;
    }

    /**
     * Tabs are not read here. The document loop attaches them from the tab tags that follow.
     */
    protected static BillboardInfo parseBillboard(XmlPullParser xmlParser) {
        BillboardInfo billboardInfo = new BillboardInfo();
        billboardInfo.setId(getAttribute(xmlParser, "id"));
        billboardInfo.setName(getAttribute(xmlParser, "name"));
        billboardInfo.setImageUrl(getAttribute(xmlParser, "img"));
        billboardInfo.i(getAttribute(xmlParser, "small_img"));
        billboardInfo.b(getAttribute(xmlParser, "desc"));
        billboardInfo.d(getAttribute(xmlParser, "digest"));
        billboardInfo.a(getAttribute(xmlParser, "radio_id"));
        billboardInfo.c(getAttribute(xmlParser, "publish"));
        if (TextUtils.isEmpty(billboardInfo.e())) {
            billboardInfo.b(getAttribute(xmlParser, "intro"));
        }
        billboardInfo.j(getAttribute(xmlParser, "extend"));
        billboardInfo.l(getAttribute(xmlParser, "isnew"));
        return billboardInfo;
    }

    private static BaseQukuItemList parseList(XmlPullParser xmlParser) {
        BaseQukuItemList baseQukuItemList = new BaseQukuItemList();
        baseQukuItemList.setId(getAttribute(xmlParser, "id"));
        baseQukuItemList.setName(getAttribute(xmlParser, "name"));
        baseQukuItemList.setImageUrl(getAttribute(xmlParser, "img"));
        baseQukuItemList.i(getAttribute(xmlParser, "small_img"));
        baseQukuItemList.b(getAttribute(xmlParser, "info"));
        baseQukuItemList.d(getAttribute(xmlParser, "digest"));
        baseQukuItemList.j(getAttribute(xmlParser, "extend"));
        baseQukuItemList.l(getAttribute(xmlParser, "isnew"));
        baseQukuItemList.e(getAttribute(xmlParser, "issub"));
        baseQukuItemList.k(getAttribute(xmlParser, "desc"));
        return baseQukuItemList;
    }

    private static MusicInfo parseMusic(XmlPullParser xmlParser) {
        MusicInfo musicInfo = new MusicInfo();
        // rid is applied only when StringUtils.isNumeric accepts it. Otherwise the value set by
        // MusicInfo's constructor is kept.
        String strValue = getAttribute(xmlParser, "rid");
        if (StringUtils.isNumeric(strValue)) {
            musicInfo.a(Long.valueOf(strValue).longValue());
        }
        musicInfo.setName(getAttribute(xmlParser, "name"));
        musicInfo.setArtist(getAttribute(xmlParser, "artist"));
        musicInfo.setAlbum(getAttribute(xmlParser, "album"));
        strValue = getAttribute(xmlParser, "duration");
        if (StringUtils.isNumeric(strValue)) {
            musicInfo.setDuration(Integer.valueOf(strValue));
        }
        musicInfo.m(getAttribute(xmlParser, "disable"));
        musicInfo.p(getAttribute(xmlParser, "format"));
        musicInfo.q(getAttribute(xmlParser, "hot"));
        musicInfo.r(getAttribute(xmlParser, "res"));
        musicInfo.setImageUrl(getAttribute(xmlParser, "img"));
        musicInfo.i(getAttribute(xmlParser, "small_img"));
        musicInfo.s(getAttribute(xmlParser, "mvflag"));
        musicInfo.t(getAttribute(xmlParser, "mvquality"));
        musicInfo.u(getAttribute(xmlParser, "minfo"));
        musicInfo.o(getAttribute(xmlParser, "kmark"));
        musicInfo.v(getAttribute(xmlParser, "trend"));
        musicInfo.j(getAttribute(xmlParser, "extend"));
        musicInfo.l(getAttribute(xmlParser, "isnew"));
        strValue = getAttribute(xmlParser, "audio_id");
        // A missing or empty audio_id is stored as "-1".
        if (TextUtils.isEmpty(strValue)) {
            strValue = "-1";
        }
        musicInfo.y(strValue);
        musicInfo.z(getAttribute(xmlParser, "float_adid"));
        getAttribute(xmlParser, "pic_label");
        // pay_flag is read as a long and then narrowed to int. For example, 4294967297 becomes 1,
        // and values past long range become 0.
        musicInfo.d((int) getLongAttribute(xmlParser, "pay_flag", 0));
        // Only the exact value 1 counts as true. Values such as "2", "true" or a missing attribute
        // count as false.
        boolean z = getIntAttribute(xmlParser, "fpay", 0) == 1;
        musicInfo.a(z);
        musicInfo.e(getIntAttribute(xmlParser, "cartype", 0));
        return musicInfo;
    }

    private static MvPlInfo parseMvPlaylist(XmlPullParser xmlParser) {
        MvPlInfo mvPlInfo = new MvPlInfo();
        mvPlInfo.setId(getAttribute(xmlParser, "id"));
        mvPlInfo.setName(getAttribute(xmlParser, "name"));
        mvPlInfo.setImageUrl(getAttribute(xmlParser, "img"));
        mvPlInfo.i(getAttribute(xmlParser, "small_img"));
        mvPlInfo.b(getAttribute(xmlParser, "info"));
        mvPlInfo.d(getAttribute(xmlParser, "digest"));
        if (TextUtils.isEmpty(mvPlInfo.e())) {
            mvPlInfo.b(getAttribute(xmlParser, "intro"));
        }
        mvPlInfo.j(getAttribute(xmlParser, "extend"));
        mvPlInfo.l(getAttribute(xmlParser, "isnew"));
        return mvPlInfo;
    }

    private static MvInfo parseMv(XmlPullParser xmlParser) {
        MvInfo mvInfo = new MvInfo();
        String strValue = getAttribute(xmlParser, "rid");
        if (StringUtils.isNumeric(strValue)) {
            mvInfo.a(Long.valueOf(strValue).longValue());
        }
        mvInfo.setName(getAttribute(xmlParser, "name"));
        mvInfo.setArtist(getAttribute(xmlParser, "artist"));
        mvInfo.setAlbum(getAttribute(xmlParser, "album"));
        strValue = getAttribute(xmlParser, "duration");
        if (StringUtils.isNumeric(strValue)) {
            mvInfo.setDuration(Integer.valueOf(strValue));
        }
        mvInfo.p(getAttribute(xmlParser, "format"));
        mvInfo.q(getAttribute(xmlParser, "hot"));
        mvInfo.r(getAttribute(xmlParser, "res"));
        mvInfo.setImageUrl(getAttribute(xmlParser, "img"));
        mvInfo.i(getAttribute(xmlParser, "small_img"));
        mvInfo.t(getAttribute(xmlParser, "mvquality"));
        // MV items always get s set to "1", whereas music items read it from mvflag.
        mvInfo.s("1");
        mvInfo.v(getAttribute(xmlParser, "trend"));
        mvInfo.j(getAttribute(xmlParser, "extend"));
        mvInfo.l(getAttribute(xmlParser, "isnew"));
        mvInfo.w(getAttribute(xmlParser, "uploader"));
        mvInfo.x(getAttribute(xmlParser, "uptime"));
        return mvInfo;
    }

    private static CategoryListInfo parseNewList(XmlPullParser xmlParser) {
        CategoryListInfo categoryInfo = new CategoryListInfo();
        categoryInfo.setId(getAttribute(xmlParser, "id"));
        categoryInfo.setName(getAttribute(xmlParser, "name"));
        categoryInfo.setImageUrl(getAttribute(xmlParser, "img"));
        categoryInfo.d(getAttribute(xmlParser, "digest"));
        categoryInfo.j(getAttribute(xmlParser, "extend"));
        categoryInfo.l(getAttribute(xmlParser, "isnew"));
        return categoryInfo;
    }

    /**
     * Reads the same attributes as parseList, with a template-area bean as the result.
     */
    private static TemplateAreaInfo parseTemplateArea(XmlPullParser xmlParser) {
        TemplateAreaInfo mvPlInfo = new TemplateAreaInfo();
        mvPlInfo.setId(getAttribute(xmlParser, "id"));
        mvPlInfo.setName(getAttribute(xmlParser, "name"));
        mvPlInfo.setImageUrl(getAttribute(xmlParser, "img"));
        mvPlInfo.i(getAttribute(xmlParser, "small_img"));
        mvPlInfo.b(getAttribute(xmlParser, "info"));
        mvPlInfo.d(getAttribute(xmlParser, "digest"));
        mvPlInfo.j(getAttribute(xmlParser, "extend"));
        mvPlInfo.l(getAttribute(xmlParser, "isnew"));
        mvPlInfo.e(getAttribute(xmlParser, "issub"));
        mvPlInfo.k(getAttribute(xmlParser, "desc"));
        return mvPlInfo;
    }

    private static AutoTagInfo parseAutoTag(XmlPullParser xmlParser) {
        AutoTagInfo autoTagInfo = new AutoTagInfo();
        autoTagInfo.setId(getAttribute(xmlParser, "id"));
        autoTagInfo.setName(getAttribute(xmlParser, "name"));
        autoTagInfo.setImageUrl(getAttribute(xmlParser, "img"));
        autoTagInfo.i(getAttribute(xmlParser, "small_img"));
        autoTagInfo.b(getAttribute(xmlParser, "info"));
        autoTagInfo.d(getAttribute(xmlParser, "digest"));
        autoTagInfo.a(getAttribute(xmlParser, "data"));
        autoTagInfo.j(getAttribute(xmlParser, "extend"));
        autoTagInfo.l(getAttribute(xmlParser, "isnew"));
        autoTagInfo.e(getAttribute(xmlParser, "issub"));
        autoTagInfo.k(getAttribute(xmlParser, "desc"));
        return autoTagInfo;
    }
}
