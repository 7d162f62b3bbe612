package cn.zenrevik.mod.radio;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.mod.quku.OnlineParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a radio's songs (UrlManagerUtils.getRadioRequest: the catalogue XML, one section of
 * music items) and remembers the radio tile that was started last.
 */
public class RadioXmlParser {
    /** The radio tile last started: its name, item id and place in its grid. */
    public static String radioName;
    public static long radioId;
    public static int radioPosition;

    /** The songs of the answer, in order; empty when it has none or can't be read. */
    public static List<Music> parse(String xml) {
        List<Music> musics = new ArrayList<>();
        try {
            OnlineRootInfo root = OnlineParser.parseRoot(xml);
            for (Object section : root == null ? new ArrayList<>() : root.getSections()) {
                for (Object item : ((BaseOnlineSection) section).getItems()) {
                    if (item instanceof MusicInfo) {
                        musics.add(((MusicInfo) item).getMusic());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return musics;
    }
}
