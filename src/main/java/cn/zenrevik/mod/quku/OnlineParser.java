/*
 * Turns an online catalogue response, given as an XML string, into an OnlineRootInfo holding typed
 * sections, each with its items. parseRoot feeds the text to an Android pull parser, and
 * parseDocument walks the events in one loop, keeping the current root, section and billboard.
 * Each recognised start tag goes to a matching parse method that reads its attributes through
 * getAttribute and its int and long variants, which turn absent or bad values into "" or a
 * default. A section is created at its start tag, collects the items that follow, and is kept or
 * dropped when its end tag arrives. The JSON overloads build the same bean types from JSONObject
 * fields under the same key names, using optString, optInt and optLong for defaults.
 */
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
 * Has no fields, so all parse state lives in the locals of parseDocument and each parseRoot call
 * builds its own tree.
 */
public class OnlineParser {

    /**
     * Called by parseDocument whenever a root start tag is seen, and each call yields a new, empty
     * root.
     */
    protected static OnlineRootInfo createRootInfo() {
        return new OnlineRootInfo();
    }

    /**
     * Builds a section from a JSON object and picks the subclass from the type field with a
     * case-insensitive match. An unknown, missing or empty type falls back to OnlineList. For
     * example, type "PanSquare" gives OnlinePanSquare, while "grid" gives OnlineList but still
     * stores "grid" as its type.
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
        // The raw type string is stored as it came, so later code sees the sender's spelling and
        // case rather than the matched constant.
        onlineSection.setType(strType);
        // Numeric fields default to 0 when the key is absent or the value cannot be converted.
        // optInt also accepts numeric strings such as "20".
        onlineSection.setStart(jsonSection.optInt("start", 0));
        onlineSection.setCount(jsonSection.optInt("count", 0));
        onlineSection.setTotal(jsonSection.optInt("total", 0));
        onlineSection.setLabel(jsonSection.optString("label"));
        onlineSection.setName(jsonSection.optString("name"));
        // The section id comes from the mid key, not from a key named id.
        onlineSection.setId(jsonSection.optLong("mid", 0));
        onlineSection.setDigest(jsonSection.optString("mdigest"));
        onlineSection.setAppDesc(jsonSection.optString("app_desc"));
        onlineSection.setAppUrl(jsonSection.optString("app_url"));
        onlineSection.setAdText(jsonSection.optString("ad_text"));
        onlineSection.setAndroidUrl(jsonSection.optString("android_url"));
        onlineSection.setAction(jsonSection.optString("action"));
        onlineSection.setImageUrl(jsonSection.optString("img"));
        onlineSection.setArUrl(jsonSection.optString("ar_url"));
        onlineSection.setAdType(jsonSection.optString("ad_type"));
        onlineSection.setIsSub(jsonSection.optString("issub"));
        onlineSection.setMtype(jsonSection.optString("mtype"));
        return onlineSection;
    }

    /**
     * Entry point: logs the whole payload at debug level, then parses it from its bytes with the
     * parser told to read UTF-8. Malformed XML surfaces as XmlPullParserException or IOException.
     * A radio tag whose radio_id is not an int surfaces as a NumberFormatException from
     * parseRadio.
     */
    public static OnlineRootInfo parseRoot(String data) throws IOException, XmlPullParserException {
        LogMgr.d("OnlineParser", "data: " + data);
        XmlPullParser xmlParser = Xml.newPullParser();
        xmlParser.setInput(new ByteArrayInputStream(data.getBytes()), "UTF-8");
        return parseDocument(xmlParser);
    }

    /**
     * Reads an attribute of the current start tag, ignoring namespaces. Null and empty values both
     * become "", so callers need no null check and treat an absent attribute and an empty one
     * alike.
     */
    protected static String getAttribute(XmlPullParser xmlParser, String name) {
        String strValue = xmlParser.getAttributeValue(null, name);
        if (TextUtils.isEmpty(strValue)) {
            return "";
        }
        return strValue;
    }

    /**
     * Parses an int attribute and returns defValue when the attribute is missing, empty,
     * non-numeric or outside int range, because every failure from Integer.valueOf is caught. For
     * example, "25" gives 25, while "" and "3000000000" both give defValue.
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
     * Long counterpart of getIntAttribute with the same fallback: "12345" gives 12345, and "abc"
     * or "" gives defValue.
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
     * XML twin of the JSON parseSection, reading the attributes of the current section start tag.
     * It uses the same type mapping, the same fallback to OnlineList and the same fields. Missing
     * numeric attributes give 0 and missing text attributes give "".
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
        onlineSection.setStart(getIntAttribute(xmlParser, "start", 0));
        onlineSection.setCount(getIntAttribute(xmlParser, "count", 0));
        onlineSection.setTotal(getIntAttribute(xmlParser, "total", 0));
        onlineSection.setLabel(getAttribute(xmlParser, "label"));
        onlineSection.setName(getAttribute(xmlParser, "name"));
        onlineSection.setId(getLongAttribute(xmlParser, "mid", 0));
        onlineSection.setDigest(getAttribute(xmlParser, "mdigest"));
        onlineSection.setAppDesc(getAttribute(xmlParser, "app_desc"));
        onlineSection.setAppUrl(getAttribute(xmlParser, "app_url"));
        onlineSection.setAdText(getAttribute(xmlParser, "ad_text"));
        onlineSection.setAndroidUrl(getAttribute(xmlParser, "android_url"));
        onlineSection.setAction(getAttribute(xmlParser, "action"));
        onlineSection.setImageUrl(getAttribute(xmlParser, "img"));
        onlineSection.setArUrl(getAttribute(xmlParser, "ar_url"));
        onlineSection.setAdType(getAttribute(xmlParser, "ad_type"));
        onlineSection.setIsSub(getAttribute(xmlParser, "issub"));
        onlineSection.setMtype(getAttribute(xmlParser, "mtype"));
        return onlineSection;
    }

    /**
     * Walks the pull-parser events in one flat loop rather than by recursion, so nesting is not
     * checked: an item tag is attached to whichever section was opened last. The event codes are
     * the XmlPullParser constants, where 1 is END_DOCUMENT, 2 is START_TAG and 3 is END_TAG. Text
     * and other events are ignored.
     */
    private static OnlineRootInfo parseDocument(XmlPullParser xmlParser) throws IOException, XmlPullParserException {
        // Three values carry across iterations: the root being filled, the section whose items are
        // being collected, and the most recent billboard, which later tab tags attach to.
        OnlineRootInfo onlineRootInfo = null;
        BaseOnlineSection onlineSection = null;
        BillboardInfo billboardInfo = null;
        // Starts from the current event, so the initial START_DOCUMENT falls through the switch
        // before next() advances.
        int nType = xmlParser.getEventType();
        while (nType != 1) {
            switch (nType) {
                case 2: {
                    // A root start tag creates a new root. A second root tag would replace the
                    // first, leaving behind the sections already added to it.
                    if ("root".equalsIgnoreCase(xmlParser.getName())) {
                        onlineRootInfo = createRootInfo();
                        break;
                    }
                    // The section object is created at its start tag, filled by the item tags that
                    // follow, and only judged at its end tag.
                    if ("section".equalsIgnoreCase(xmlParser.getName())) {
                        onlineSection = parseSection(xmlParser);
                        break;
                    }
                    // These tags, like app, pancontent, game, ring, ringpl, unicombag and any
                    // unrecognised tag, create no item. Their own attributes are ignored, but the
                    // loop still visits their child tags.
                    if ("ad".equalsIgnoreCase(xmlParser.getName()) || "ad_ar".equalsIgnoreCase(xmlParser.getName())) {
                        break;
                    }
                    // Each branch below that assigns quku reaches the shared add at the end of
                    // this case. Branches that break skip that add.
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
                        billboardInfo = parseBillboard(xmlParser);
                        onlineSection.add(billboardInfo);
                        break;
                    } else if ("tab".equalsIgnoreCase(xmlParser.getName())) {
                        billboardInfo.addTabInfo(parseTab(xmlParser));
                        break;
                    } else if ("ring".equalsIgnoreCase(xmlParser.getName()) || "ringpl".equalsIgnoreCase(xmlParser.getName()) || "unicombag".equalsIgnoreCase(xmlParser.getName())) {
                        break;
                    } else if ("artist".equalsIgnoreCase(xmlParser.getName())) {
                        quku = parseArtist(xmlParser);
                    } else if ("qz_list".equalsIgnoreCase(xmlParser.getName())) {
                        quku = parseTemplateArea(xmlParser);
                        if (quku == null) {
                            break;
                        }
                    } else if ("autotag".equalsIgnoreCase(xmlParser.getName())) {
                        quku = parseAutoTag(xmlParser);
                    } else {
                        break;
                    }
                    // Item tags require an earlier section start tag. The same section object
                    // keeps receiving items until the next section start tag replaces it.
                    onlineSection.add(quku);
                    break;
                }
                // Only end tags named exactly "section" matter here. Unlike the start-tag checks,
                // this comparison is case-sensitive, so a closing tag spelled "Section" never adds
                // its section.
                case 3:
                    if ("section".equals(xmlParser.getName())) {
                        // A section is kept only when its digest is empty or equals "5", "43" or "0". Any
                        // other value drops the whole section with its items. The root must
                        // already exist at this point.
                        if (TextUtils.isEmpty(onlineSection.getDigest()) || "5".equals(onlineSection.getDigest()) || "43".equals(onlineSection.getDigest()) || "0".equals(onlineSection.getDigest())) {
                            onlineRootInfo.add(onlineSection);
                        }
                    }
                    break;
            }
            // Advances to the next event, and reaching END_DOCUMENT ends the loop.
            nType = xmlParser.next();
        }
        // When the document has neither a root start tag nor a section end tag, null is returned.
        return onlineRootInfo;
    }

    /**
     * Builds an album from JSON, copying each field by key, and absent text keys yield "" through
     * optString. The intro comes from desc, not from a key named intro.
     */
    protected static AlbumInfo parseAlbum(JSONObject jsonQuKu) {
        AlbumInfo album = new AlbumInfo();
        album.setId(jsonQuKu.optString("id"));
        album.setName(jsonQuKu.optString("name"));
        album.setArtist(jsonQuKu.optString("artist"));
        album.setCompany(jsonQuKu.optString("company"));
        album.setPublishTime(jsonQuKu.optString("publish"));
        album.setHot(jsonQuKu.optString("hot"));
        album.setImageUrl(jsonQuKu.optString("img"));
        album.setSmallImageUrl(jsonQuKu.optString("small_img"));
        album.setDigest(jsonQuKu.optString("digest"));
        album.setExtend(jsonQuKu.optString("extend"));
        album.setNewFlag(jsonQuKu.optString("isnew"));
        album.setUpdateTime(jsonQuKu.optString("update_time"));
        // A missing or non-numeric artist_id gives 0.
        album.setArtistId(jsonQuKu.optLong("artist_id", 0));
        album.setIntro(jsonQuKu.optString("desc"));
        return album;
    }

    /**
     * XML twin of the JSON parseAlbum with the same keys. artist_id falls back to 0 when it is
     * missing or not a valid long, for example "x12".
     */
    protected static AlbumInfo parseAlbum(XmlPullParser xmlParser) {
        AlbumInfo album = new AlbumInfo();
        album.setId(getAttribute(xmlParser, "id"));
        album.setName(getAttribute(xmlParser, "name"));
        album.setArtist(getAttribute(xmlParser, "artist"));
        album.setCompany(getAttribute(xmlParser, "company"));
        album.setPublishTime(getAttribute(xmlParser, "publish"));
        album.setHot(getAttribute(xmlParser, "hot"));
        album.setImageUrl(getAttribute(xmlParser, "img"));
        album.setSmallImageUrl(getAttribute(xmlParser, "small_img"));
        album.setDigest(getAttribute(xmlParser, "digest"));
        album.setExtend(getAttribute(xmlParser, "extend"));
        album.setNewFlag(getAttribute(xmlParser, "isnew"));
        album.setUpdateTime(getAttribute(xmlParser, "update_time"));
        album.setArtistId(getLongAttribute(xmlParser, "artist_id", 0));
        album.setIntro(getAttribute(xmlParser, "desc"));
        return album;
    }

    /**
     * Builds a radio from JSON. radio_id must hold a decimal int: Integer.valueOf throws
     * NumberFormatException when the key is missing (optString gives "") or holds text such as
     * "r5", and then no radio is returned.
     */
    protected static RadioInfo parseRadio(JSONObject jsonQuKu) {
        RadioInfo radio = new RadioInfo();
        radio.setId(jsonQuKu.optString("id"));
        radio.setCid(Integer.valueOf(jsonQuKu.optString("radio_id")));
        radio.setName(jsonQuKu.optString("name"));
        radio.setIntro(jsonQuKu.optString("desc"));
        radio.setImageUrl(jsonQuKu.optString("img"));
        radio.setSmallImageUrl(jsonQuKu.optString("small_img"));
        radio.setDigest(jsonQuKu.optString("digest"));
        radio.setListenCount(jsonQuKu.optString("listencnt"));
        // When the intro is still empty after desc has been read, intro is read instead. Because
        // of this order, desc wins whenever it is non-empty.
        if (TextUtils.isEmpty(radio.getIntro())) {
            radio.setIntro(jsonQuKu.optString("intro"));
        }
        radio.setExtend(jsonQuKu.optString("extend"));
        radio.setNewFlag(jsonQuKu.optString("isnew"));
        return radio;
    }

    /**
     * XML twin of the JSON parseRadio. A missing or non-numeric radio_id becomes "" or stays as
     * text and makes Integer.valueOf throw, and the exception propagates out of parseDocument and
     * parseRoot, ending the whole parse.
     */
    protected static RadioInfo parseRadio(XmlPullParser xmlParser) {
        RadioInfo radio = new RadioInfo();
        radio.setId(getAttribute(xmlParser, "id"));
        radio.setCid(Integer.valueOf(getAttribute(xmlParser, "radio_id")));
        radio.setName(getAttribute(xmlParser, "name"));
        radio.setIntro(getAttribute(xmlParser, "desc"));
        radio.setImageUrl(getAttribute(xmlParser, "img"));
        radio.setSmallImageUrl(getAttribute(xmlParser, "small_img"));
        radio.setDigest(getAttribute(xmlParser, "digest"));
        radio.setListenCount(getAttribute(xmlParser, "listencnt"));
        // As in the JSON form, desc wins, and intro is read only when desc was empty.
        if (TextUtils.isEmpty(radio.getIntro())) {
            radio.setIntro(getAttribute(xmlParser, "intro"));
        }
        radio.setExtend(getAttribute(xmlParser, "extend"));
        radio.setNewFlag(getAttribute(xmlParser, "isnew"));
        return radio;
    }

    /**
     * Builds a song list from JSON, including the creator id, creator name and favourite count
     * that the XML form does not read.
     */
    protected static SongListInfo parseSongList(JSONObject jsonQuKu) {
        SongListInfo songList = new SongListInfo();
        songList.setId(jsonQuKu.optString("id"));
        songList.setName(jsonQuKu.optString("name"));
        String imgUrl = jsonQuKu.optString("img");
        // The first matching size suffix, tried in the order _100., _120., _150., is rewritten to
        // "b.". For example, "cover_120.jpg" becomes "coverb.jpg". A URL with none of the three
        // suffixes is kept as is, and replace changes every occurrence of the suffix that matched.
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
        songList.setSmallImageUrl(jsonQuKu.optString("small_img"));
        songList.setDescription(jsonQuKu.optString("desc"));
        songList.setInfo(jsonQuKu.optString("info"));
        songList.setDigest(jsonQuKu.optString("digest"));
        // When the description is empty after desc has been read, intro is used in its place.
        if (TextUtils.isEmpty(songList.getDescription())) {
            songList.setDescription(jsonQuKu.optString("intro"));
        }
        songList.setExtend(jsonQuKu.optString("extend"));
        String strIsnew = jsonQuKu.optString("isnew");
        jsonQuKu.optString("listencnt");
        songList.setNewFlag(strIsnew);
        songList.setUid(jsonQuKu.optString("uid"));
        songList.setUserName(jsonQuKu.optString("uname"));
        // favorcnt falls back to 0 when it is missing, empty or not an int: "" and "1.5" both give
        // 0, while "42" gives 42.
        String strFavorcnt = jsonQuKu.optString("favorcnt");
        int favorcnt = 0;
        try {
            favorcnt = Integer.parseInt(strFavorcnt);
        } catch (Exception e) {
        }
        songList.setFavorCount(favorcnt);
        return songList;
    }

    /**
     * XML twin of the JSON parseSongList, with the same image rewrite and the same fallback from
     * desc to intro. It sets no uid, user name or favourite count, so those keep the values a new
     * SongListInfo starts with.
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
        songList.setSmallImageUrl(getAttribute(xmlParser, "small_img"));
        songList.setDescription(getAttribute(xmlParser, "desc"));
        songList.setInfo(getAttribute(xmlParser, "info"));
        songList.setDigest(getAttribute(xmlParser, "digest"));
        if (TextUtils.isEmpty(songList.getDescription())) {
            songList.setDescription(getAttribute(xmlParser, "intro"));
        }
        songList.setExtend(getAttribute(xmlParser, "extend"));
        songList.setNewFlag(getAttribute(xmlParser, "isnew"));
        return songList;
    }

    /**
     * Builds an artist from JSON. The album, MV and music counts and the radio id are kept as the
     * strings sent, with "" when absent.
     */
    protected static ArtistInfo parseArtist(JSONObject jsonQuKu) {
        ArtistInfo artist = new ArtistInfo();
        artist.setId(jsonQuKu.optString("id"));
        artist.setName(jsonQuKu.optString("name"));
        artist.setImageUrl(jsonQuKu.optString("img"));
        artist.setSmallImageUrl(jsonQuKu.optString("small_img"));
        artist.setDigest(jsonQuKu.optString("digest"));
        artist.setAlbumCount(jsonQuKu.optString("albumcnt"));
        artist.setMvCount(jsonQuKu.optString("mvcnt"));
        artist.setMusicCount(jsonQuKu.optString("musiccnt"));
        artist.setRadioId(jsonQuKu.optString("radio_id"));
        artist.setExtend(jsonQuKu.optString("extend"));
        artist.setNewFlag(jsonQuKu.optString("isnew"));
        return artist;
    }

    /**
     * XML twin of the JSON parseArtist, reading the same keys as attributes.
     */
    protected static ArtistInfo parseArtist(XmlPullParser xmlParser) {
        ArtistInfo artist = new ArtistInfo();
        artist.setId(getAttribute(xmlParser, "id"));
        artist.setName(getAttribute(xmlParser, "name"));
        artist.setImageUrl(getAttribute(xmlParser, "img"));
        artist.setSmallImageUrl(getAttribute(xmlParser, "small_img"));
        artist.setDigest(getAttribute(xmlParser, "digest"));
        artist.setAlbumCount(getAttribute(xmlParser, "albumcnt"));
        artist.setMvCount(getAttribute(xmlParser, "mvcnt"));
        artist.setMusicCount(getAttribute(xmlParser, "musiccnt"));
        artist.setRadioId(getAttribute(xmlParser, "radio_id"));
        artist.setExtend(getAttribute(xmlParser, "extend"));
        artist.setNewFlag(getAttribute(xmlParser, "isnew"));
        return artist;
    }

    /**
     * Builds a category list from JSON with only the id, name, image, digest, extend and new flag.
     * parseNewList reads the same keys from XML.
     */
    protected static CategoryListInfo parseCategoryList(JSONObject jsonQuKu) {
        CategoryListInfo categoryInfo = new CategoryListInfo();
        categoryInfo.setId(jsonQuKu.optString("id"));
        categoryInfo.setName(jsonQuKu.optString("name"));
        categoryInfo.setImageUrl(jsonQuKu.optString("img"));
        categoryInfo.setDigest(jsonQuKu.optString("digest"));
        categoryInfo.setExtend(jsonQuKu.optString("extend"));
        categoryInfo.setNewFlag(jsonQuKu.optString("isnew"));
        return categoryInfo;
    }

    /**
     * Builds a billboard from JSON, including the top three song names and artists and at most one
     * tab taken from a nested tab object.
     */
    protected static BillboardInfo parseBillboard(JSONObject jsonQuKu) {
        BillboardInfo billboardInfo = new BillboardInfo();
        billboardInfo.setId(jsonQuKu.optString("id"));
        billboardInfo.setName(jsonQuKu.optString("name"));
        billboardInfo.setImageUrl(jsonQuKu.optString("img"));
        billboardInfo.setSmallImageUrl(jsonQuKu.optString("small_img"));
        billboardInfo.setDescription(jsonQuKu.optString("desc"));
        // The JSON form always sets the digest to "2" rather than reading it.
        billboardInfo.setDigest("2");
        billboardInfo.setRadioId(jsonQuKu.optString("radio_id"));
        billboardInfo.setPublishTime(jsonQuKu.optString("publish"));
        if (TextUtils.isEmpty(billboardInfo.getDescription())) {
            billboardInfo.setDescription(jsonQuKu.optString("intro"));
        }
        billboardInfo.setExtend(jsonQuKu.optString("extend"));
        billboardInfo.setNewFlag(jsonQuKu.optString("isnew"));
        // Song names and artists use positions 1 to 3, matching the numbered keys name1 to name3
        // and artist1 to artist3.
        billboardInfo.setSongName(1, jsonQuKu.optString("name1"));
        billboardInfo.setSongName(2, jsonQuKu.optString("name2"));
        billboardInfo.setSongName(3, jsonQuKu.optString("name3"));
        billboardInfo.setArtist(1, jsonQuKu.optString("artist1"));
        billboardInfo.setArtist(2, jsonQuKu.optString("artist2"));
        billboardInfo.setArtist(3, jsonQuKu.optString("artist3"));
        // Only a single tab object is read here, whereas in XML each tab is its own tag handled by
        // parseDocument.
        if (jsonQuKu.has("tab")) {
            billboardInfo.addTabInfo(parseTab(jsonQuKu.optJSONObject("tab")));
        }
        return billboardInfo;
    }

    /**
     * Builds a tab from JSON, and the description falls back to intro when desc is empty.
     */
    private static TabInfo parseTab(JSONObject jsonQuKu) {
        TabInfo tabInfo = new TabInfo();
        tabInfo.setId(jsonQuKu.optString("id"));
        tabInfo.setName(jsonQuKu.optString("name"));
        tabInfo.setImageUrl(jsonQuKu.optString("img"));
        tabInfo.setDescription(jsonQuKu.optString("desc"));
        tabInfo.setDigest(jsonQuKu.optString("digest"));
        tabInfo.setType(jsonQuKu.optString("type"));
        if (TextUtils.isEmpty(tabInfo.getDescription())) {
            tabInfo.setDescription(jsonQuKu.optString("intro"));
        }
        tabInfo.setExtend(jsonQuKu.optString("extend"));
        tabInfo.setNewFlag(jsonQuKu.optString("isnew"));
        return tabInfo;
    }

    /**
     * XML twin of the JSON parseTab, reading the attributes of a tab start tag.
     */
    private static TabInfo parseTab(XmlPullParser xmlParser) {
        TabInfo tabInfo = new TabInfo();
        tabInfo.setId(getAttribute(xmlParser, "id"));
        tabInfo.setName(getAttribute(xmlParser, "name"));
        tabInfo.setImageUrl(getAttribute(xmlParser, "img"));
        tabInfo.setDescription(getAttribute(xmlParser, "desc"));
        tabInfo.setDigest(getAttribute(xmlParser, "digest"));
        tabInfo.setType(getAttribute(xmlParser, "type"));
        if (TextUtils.isEmpty(tabInfo.getDescription())) {
            tabInfo.setDescription(getAttribute(xmlParser, "intro"));
        }
        tabInfo.setExtend(getAttribute(xmlParser, "extend"));
        tabInfo.setNewFlag(getAttribute(xmlParser, "isnew"));
        return tabInfo;
    }

    /**
     * XML twin of the JSON parseBillboard with two differences: the digest is read from the digest
     * attribute, and no song names, artists or tabs are read, because tabs arrive as later tab
     * tags.
     */
    protected static BillboardInfo parseBillboard(XmlPullParser xmlParser) {
        BillboardInfo billboardInfo = new BillboardInfo();
        billboardInfo.setId(getAttribute(xmlParser, "id"));
        billboardInfo.setName(getAttribute(xmlParser, "name"));
        billboardInfo.setImageUrl(getAttribute(xmlParser, "img"));
        billboardInfo.setSmallImageUrl(getAttribute(xmlParser, "small_img"));
        billboardInfo.setDescription(getAttribute(xmlParser, "desc"));
        billboardInfo.setDigest(getAttribute(xmlParser, "digest"));
        billboardInfo.setRadioId(getAttribute(xmlParser, "radio_id"));
        billboardInfo.setPublishTime(getAttribute(xmlParser, "publish"));
        if (TextUtils.isEmpty(billboardInfo.getDescription())) {
            billboardInfo.setDescription(getAttribute(xmlParser, "intro"));
        }
        billboardInfo.setExtend(getAttribute(xmlParser, "extend"));
        billboardInfo.setNewFlag(getAttribute(xmlParser, "isnew"));
        return billboardInfo;
    }

    /**
     * Builds a generic item list. Unlike the song list, its description comes from info and its
     * intro from desc, with no fallback between them.
     */
    private static BaseQukuItemList parseList(XmlPullParser xmlParser) {
        BaseQukuItemList baseQukuItemList = new BaseQukuItemList();
        baseQukuItemList.setId(getAttribute(xmlParser, "id"));
        baseQukuItemList.setName(getAttribute(xmlParser, "name"));
        baseQukuItemList.setImageUrl(getAttribute(xmlParser, "img"));
        baseQukuItemList.setSmallImageUrl(getAttribute(xmlParser, "small_img"));
        baseQukuItemList.setDescription(getAttribute(xmlParser, "info"));
        baseQukuItemList.setDigest(getAttribute(xmlParser, "digest"));
        baseQukuItemList.setExtend(getAttribute(xmlParser, "extend"));
        baseQukuItemList.setNewFlag(getAttribute(xmlParser, "isnew"));
        baseQukuItemList.setIsSub(getAttribute(xmlParser, "issub"));
        baseQukuItemList.setIntro(getAttribute(xmlParser, "desc"));
        return baseQukuItemList;
    }

    /**
     * Builds a track from a music tag. rid and duration are set only when StringUtils.isNumeric
     * accepts the value, and otherwise the MusicInfo defaults stay.
     */
    private static MusicInfo parseMusic(XmlPullParser xmlParser) {
        MusicInfo musicInfo = new MusicInfo();
        String strValue = getAttribute(xmlParser, "rid");
        if (StringUtils.isNumeric(strValue)) {
            musicInfo.setRid(Long.valueOf(strValue).longValue());
        }
        musicInfo.setName(getAttribute(xmlParser, "name"));
        musicInfo.setArtist(getAttribute(xmlParser, "artist"));
        musicInfo.setAlbum(getAttribute(xmlParser, "album"));
        strValue = getAttribute(xmlParser, "duration");
        if (StringUtils.isNumeric(strValue)) {
            musicInfo.setDuration(Integer.valueOf(strValue));
        }
        musicInfo.setDisable(getAttribute(xmlParser, "disable"));
        musicInfo.setFormat(getAttribute(xmlParser, "format"));
        musicInfo.setHot(getAttribute(xmlParser, "hot"));
        musicInfo.setResource(getAttribute(xmlParser, "res"));
        musicInfo.setImageUrl(getAttribute(xmlParser, "img"));
        musicInfo.setSmallImageUrl(getAttribute(xmlParser, "small_img"));
        musicInfo.setMvFlag(getAttribute(xmlParser, "mvflag"));
        musicInfo.setMvQuality(getAttribute(xmlParser, "mvquality"));
        musicInfo.setMinfo(getAttribute(xmlParser, "minfo"));
        musicInfo.setKmark(getAttribute(xmlParser, "kmark"));
        musicInfo.setTrend(getAttribute(xmlParser, "trend"));
        musicInfo.setExtend(getAttribute(xmlParser, "extend"));
        musicInfo.setNewFlag(getAttribute(xmlParser, "isnew"));
        // An empty or missing audio_id is stored as "-1" rather than "", so the stored audio id is
        // never empty.
        strValue = getAttribute(xmlParser, "audio_id");
        if (TextUtils.isEmpty(strValue)) {
            strValue = "-1";
        }
        musicInfo.setAudioId(strValue);
        musicInfo.setFloatAdId(getAttribute(xmlParser, "float_adid"));
        getAttribute(xmlParser, "pic_label");
        // pay_flag is read as a long and then narrowed to int, and a missing or invalid value
        // gives 0.
        musicInfo.setPayFlag((int) getLongAttribute(xmlParser, "pay_flag", 0));
        // fpay counts as set only when it parses to exactly 1, so "0", "2", "" and "yes" all give
        // false. A missing or invalid cartype likewise gives 0.
        boolean z = getIntAttribute(xmlParser, "fpay", 0) == 1;
        musicInfo.setFpay(z);
        musicInfo.setCarType(getIntAttribute(xmlParser, "cartype", 0));
        return musicInfo;
    }

    /**
     * Builds an MV playlist item. The description is read from info and replaced by intro when
     * info is empty.
     */
    private static MvPlInfo parseMvPlaylist(XmlPullParser xmlParser) {
        MvPlInfo mvPlInfo = new MvPlInfo();
        mvPlInfo.setId(getAttribute(xmlParser, "id"));
        mvPlInfo.setName(getAttribute(xmlParser, "name"));
        mvPlInfo.setImageUrl(getAttribute(xmlParser, "img"));
        mvPlInfo.setSmallImageUrl(getAttribute(xmlParser, "small_img"));
        mvPlInfo.setDescription(getAttribute(xmlParser, "info"));
        mvPlInfo.setDigest(getAttribute(xmlParser, "digest"));
        if (TextUtils.isEmpty(mvPlInfo.getDescription())) {
            mvPlInfo.setDescription(getAttribute(xmlParser, "intro"));
        }
        mvPlInfo.setExtend(getAttribute(xmlParser, "extend"));
        mvPlInfo.setNewFlag(getAttribute(xmlParser, "isnew"));
        return mvPlInfo;
    }

    /**
     * Builds an MV item from an mv tag. rid and duration are parsed as in parseMusic, and the item
     * also carries uploader details that music items lack.
     */
    private static MvInfo parseMv(XmlPullParser xmlParser) {
        MvInfo mvInfo = new MvInfo();
        String strValue = getAttribute(xmlParser, "rid");
        if (StringUtils.isNumeric(strValue)) {
            mvInfo.setRid(Long.valueOf(strValue).longValue());
        }
        mvInfo.setName(getAttribute(xmlParser, "name"));
        mvInfo.setArtist(getAttribute(xmlParser, "artist"));
        mvInfo.setAlbum(getAttribute(xmlParser, "album"));
        strValue = getAttribute(xmlParser, "duration");
        if (StringUtils.isNumeric(strValue)) {
            mvInfo.setDuration(Integer.valueOf(strValue));
        }
        mvInfo.setFormat(getAttribute(xmlParser, "format"));
        mvInfo.setHot(getAttribute(xmlParser, "hot"));
        mvInfo.setResource(getAttribute(xmlParser, "res"));
        mvInfo.setImageUrl(getAttribute(xmlParser, "img"));
        mvInfo.setSmallImageUrl(getAttribute(xmlParser, "small_img"));
        mvInfo.setMvQuality(getAttribute(xmlParser, "mvquality"));
        // MV items always get the MV flag "1", whereas music items read it from mvflag.
        mvInfo.setMvFlag("1");
        mvInfo.setTrend(getAttribute(xmlParser, "trend"));
        mvInfo.setExtend(getAttribute(xmlParser, "extend"));
        mvInfo.setNewFlag(getAttribute(xmlParser, "isnew"));
        mvInfo.setUploader(getAttribute(xmlParser, "uploader"));
        mvInfo.setUploadTime(getAttribute(xmlParser, "uptime"));
        return mvInfo;
    }

    /**
     * XML twin of the JSON parseCategoryList, used for new_list tags.
     */
    private static CategoryListInfo parseNewList(XmlPullParser xmlParser) {
        CategoryListInfo categoryInfo = new CategoryListInfo();
        categoryInfo.setId(getAttribute(xmlParser, "id"));
        categoryInfo.setName(getAttribute(xmlParser, "name"));
        categoryInfo.setImageUrl(getAttribute(xmlParser, "img"));
        categoryInfo.setDigest(getAttribute(xmlParser, "digest"));
        categoryInfo.setExtend(getAttribute(xmlParser, "extend"));
        categoryInfo.setNewFlag(getAttribute(xmlParser, "isnew"));
        return categoryInfo;
    }

    /**
     * Builds a template area item from a qz_list tag, reading the same attributes as parseList:
     * the description comes from info and the intro from desc.
     */
    private static TemplateAreaInfo parseTemplateArea(XmlPullParser xmlParser) {
        TemplateAreaInfo mvPlInfo = new TemplateAreaInfo();
        mvPlInfo.setId(getAttribute(xmlParser, "id"));
        mvPlInfo.setName(getAttribute(xmlParser, "name"));
        mvPlInfo.setImageUrl(getAttribute(xmlParser, "img"));
        mvPlInfo.setSmallImageUrl(getAttribute(xmlParser, "small_img"));
        mvPlInfo.setDescription(getAttribute(xmlParser, "info"));
        mvPlInfo.setDigest(getAttribute(xmlParser, "digest"));
        mvPlInfo.setExtend(getAttribute(xmlParser, "extend"));
        mvPlInfo.setNewFlag(getAttribute(xmlParser, "isnew"));
        mvPlInfo.setIsSub(getAttribute(xmlParser, "issub"));
        mvPlInfo.setIntro(getAttribute(xmlParser, "desc"));
        return mvPlInfo;
    }

    /**
     * Builds an auto tag item. Apart from the extra data attribute, it reads the same attributes
     * as parseList, with the description taken from info and the intro from desc.
     */
    private static AutoTagInfo parseAutoTag(XmlPullParser xmlParser) {
        AutoTagInfo autoTagInfo = new AutoTagInfo();
        autoTagInfo.setId(getAttribute(xmlParser, "id"));
        autoTagInfo.setName(getAttribute(xmlParser, "name"));
        autoTagInfo.setImageUrl(getAttribute(xmlParser, "img"));
        autoTagInfo.setSmallImageUrl(getAttribute(xmlParser, "small_img"));
        autoTagInfo.setDescription(getAttribute(xmlParser, "info"));
        autoTagInfo.setDigest(getAttribute(xmlParser, "digest"));
        autoTagInfo.setData(getAttribute(xmlParser, "data"));
        autoTagInfo.setExtend(getAttribute(xmlParser, "extend"));
        autoTagInfo.setNewFlag(getAttribute(xmlParser, "isnew"));
        autoTagInfo.setIsSub(getAttribute(xmlParser, "issub"));
        autoTagInfo.setIntro(getAttribute(xmlParser, "desc"));
        return autoTagInfo;
    }
}
