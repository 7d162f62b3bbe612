/*
 * Reads a recommendation XML reply and keeps only the songlist entries inside the section labelled
 * 推荐歌单. The pull parser walks the document once. A root tag creates the result, the matching
 * section tag starts collecting, each songlist inside it is parsed and tagged recom_songlist, and
 * the section's end tag adds it to the result. createRootInfo, getAttribute, parseSection and
 * parseSongList are inherited from OnlineParser.
 */
package cn.zenrevik.mod.quku;

import android.util.Xml;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.log.LogMgr;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RecommendSongListParser extends OnlineParser {
    public static OnlineRootInfo parseSongListData(String data) throws IOException,
            XmlPullParserException {
        LogMgr.debug("RecommendSongListParser", "RecommendSongListData: " + data);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(data.getBytes()), "UTF-8");
        return (OnlineRootInfo) parseDocument(parser);
    }

    private static OnlineRootInfo parseDocument(XmlPullParser parser) throws IOException,
            XmlPullParserException {

        int eventType = parser.getEventType();
        BaseOnlineSection section = null;
        OnlineRootInfo rootInfo = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {

            case XmlPullParser.START_TAG:

                // The root tag must appear before any collected section ends, because the end-tag
                // branch adds to rootInfo.
                if ("root".equalsIgnoreCase(parser.getName())) {
                    rootInfo = createRootInfo();
                } else if ("section".equalsIgnoreCase(parser.getName())) {
                    String label = getAttribute(parser, "label");
                    // Sections with any other label leave section null, so their songlist tags are
                    // skipped.
                    if ("推荐歌单".equals(label)) {
                        section = parseSection(parser);
                    }

                } else if ("songlist".equalsIgnoreCase(parser.getName())) {
                    if (section != null) {
                        SongListInfo songList = parseSongList(parser);
                        songList.setItemType("recom_songlist");
                        section.add(songList);
                    }
                }

                break;

            case XmlPullParser.END_TAG:

                if ("section".equals(parser.getName())) {
                    if (section != null) {
                        rootInfo.add(section);
                        // Clearing section keeps songlist tags after this section from being added
                        // to it.
                        section = null;
                    }
                }
                break;
            }
            eventType = parser.next();
        }

        // Returns null when the document has no root tag.
        return rootInfo;
    }
}
