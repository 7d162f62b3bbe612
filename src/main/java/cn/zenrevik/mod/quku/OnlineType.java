/*
 * Lists the catalogue request kinds, each with a fixed URL name, an API version and two flags that
 * decide how OnlineTask treats the response. Constants override only what differs from the
 * defaults at the bottom: API version 12, compressed, and not plain JSON. OnlineThread checks
 * isCompressed first and then isPlainJson. That pair selects decodeResult, a direct SUCCESS with
 * the raw body, or the dispatchResult path that reports LOADING before SUCCESS.
 */
package cn.zenrevik.mod.quku;

public enum OnlineType {
    /**
     * RECOMMEND and PERSONAL_RECOMMEND have identical overrides: the URL name "recommend", API
     * version 1, and the compressed default.
     */
    RECOMMEND {

        @Override
        public String getUrlName() {
            return "recommend";
        }

        @Override
        public int getApiVersion() {
            return 1;
        }
    },
    PERSONAL_RECOMMEND {

        @Override
        public String getUrlName() {
            return "recommend";
        }

        @Override
        public int getApiVersion() {
            return 1;
        }
    },
    /**
     * Overrides only the URL name, so it uses API version 12 and its response must pass
     * decodeResult.
     */
    MUSIC_LIBRARY {

        @Override
        public String getUrlName() {
            return "musiclib";
        }

    },
    /**
     * A typical uncompressed JSON type. With isCompressed false and isPlainJson true, OnlineTask
     * passes the body to the listener as SUCCESS without a LOADING notice.
     */
    RECOMMEND_SONG_LIST {

        @Override
        public String getUrlName() {
            return "personal_recommend";
        }

        @Override
        public boolean isCompressed() {
            return false;
        }

        @Override
        public boolean isPlainJson() {
            return true;
        }
    },
    LIBRARY_DAILY_RECOMMEND_LIST {
        @Override
        public String getUrlName() {
            return "dailyrecommend_list";
        }

        @Override
        public boolean isCompressed() {
            return false;
        }

        @Override
        public boolean isPlainJson() {
            return true;
        }

    },
    /**
     * Shares "sub_list" with LIBRARY_SONNGLIST, but this constant keeps the compressed default.
     */
    LIBRARY_SUBLIST {
        @Override
        public String getUrlName() {
            return "sub_list";
        }
    },
    /**
     * Uncompressed but not plain JSON, so OnlineTask sends the raw body through dispatchResult,
     * giving LOADING then SUCCESS. TAG_LIST is handled the same way.
     */
    LIBRARY_SONNGLIST {
        @Override
        public String getUrlName() {
            return "sub_list";
        }

        @Override
        public boolean isCompressed() {
            return false;
        }
    },
    LIBRARY_ARTIST_MUSIC_LIST {
        @Override
        public String getUrlName() {
            return "music_list";
        }

    },
    LIBRARY_ARTIST_ALBUM_LIST {

        @Override
        public String getUrlName() {
            return "album_list";
        }
    },
    /**
     * SEARCH_ALL and SEARCH_THEME return the same URL name, "all", and the same flags.
     */
    SEARCH_ALL {

        @Override
        public String getUrlName() {
            return "all";
        }

        @Override
        public boolean isCompressed() {
            return false;
        }

        @Override
        public boolean isPlainJson() {
            return true;
        }
    },
    SEARCH_SONGNAME {
        @Override
        public String getUrlName() {
            return "songname";
        }

        @Override
        public boolean isCompressed() {
            return false;
        }

        @Override
        public boolean isPlainJson() {
            return true;
        }
    },
    SEARCH_LRCCONTENT {
        @Override
        public String getUrlName() {
            return "lrccontent";
        }

        @Override
        public boolean isCompressed() {
            return false;
        }

        @Override
        public boolean isPlainJson() {
            return true;
        }
    },
    SEARCH_THEME {
        @Override
        public String getUrlName() {
            return "all";
        }

        @Override
        public boolean isCompressed() {
            return false;
        }

        @Override
        public boolean isPlainJson() {
            return true;
        }
    },
    SEARCH_ARTIST {
        @Override
        public String getUrlName() {
            return "artist";
        }

        @Override
        public boolean isCompressed() {
            return false;
        }

        @Override
        public boolean isPlainJson() {
            return true;
        }
    },
    SEARCH_ALBUM {
        @Override
        public String getUrlName() {
            return "album";
        }

        @Override
        public boolean isCompressed() {
            return false;
        }

        @Override
        public boolean isPlainJson() {
            return true;
        }
    },
    SEARCH_MV {
        @Override
        public String getUrlName() {
            return "mv";
        }

        @Override
        public boolean isCompressed() {
            return false;
        }

        @Override
        public boolean isPlainJson() {
            return true;
        }
    },
    SEARCH_PLAYLIST {
        @Override
        public String getUrlName() {
            return "playlist";
        }

        @Override
        public boolean isCompressed() {
            return false;
        }

        @Override
        public boolean isPlainJson() {
            return true;
        }
    },
    /**
     * PANCONTENT and PANCONTENT_SUBLIST override only their URL names, so both expect compressed
     * bodies.
     */
    PANCONTENT {
        @Override
        public String getUrlName() {
            return "fan_Home";
        }
    },
    PANCONTENT_SUBLIST {
        @Override
        public String getUrlName() {
            return "fan_List";
        }

    },
    /**
     * 线上模板化专区内容
     */
    LIBRARY_TEMPLATE_AREA {
        @Override
        public String getUrlName() {
            return "get_qz_data";
        }
    },
    /**
     * 模板化标签数据
     */
    LIBRARY_AUTO_TAG {
        @Override
        public String getUrlName() {
            return "get_autotag_data";
        }
    },
    /**
     * 相似推荐
     */
    SIMILAR_SONG {
        @Override
        public String getUrlName() {
            return "rcm_sim_pl";
        }

        @Override
        public boolean isCompressed() {
            return false;
        }

        @Override
        public boolean isPlainJson() {
            return true;
        }
    },
    /**
     * 付费音乐库
     */
    MUSIC_LIBRARY_PAY {
        @Override
        public String getUrlName() {
            return "music_pay_lib";
        }

        @Override
        public boolean isCompressed() {
            return false;
        }

        @Override
        public boolean isPlainJson() {
            return true;
        }
    },
    /**
     * 节日列表
     */
    HOLIDAY_LIST {
        @Override
        public String getUrlName() {
            return "holiday_list";
        }

        @Override
        public boolean isCompressed() {
            return false;
        }

        @Override
        public boolean isPlainJson() {
            return true;
        }
    },
    /**
     * 黑胶唱片 目录
     */
    VINYL_LIB {
        @Override
        public String getUrlName() {
            return "vinyl_lib";
        }

        @Override
        public boolean isCompressed() {
            return false;
        }

        @Override
        public boolean isPlainJson() {
            return true;
        }
    },
    /**
     * 黑胶唱片 列表
     */
    VINYL_SUBLIST {
        // The only type that OnlineTask tests by identity. On SDK level Lollipop or lower it is
        // fetched with asyncGet, where its flags are not consulted.
        @Override
        public String getUrlName() {
            return "vinyl_sub_list";
        }

        @Override
        public boolean isCompressed() {
            return false;
        }

        @Override
        public boolean isPlainJson() {
            return true;
        }
    },
    /**
     * 个人空间推荐
     */
    PERSONAL_ZONE_LIST {
        @Override
        public String getUrlName() {
            return "personal_zone";
        }

        // PERSONAL_ZONE_LIST is the only plain JSON type that uses API version 1.
        @Override
        public int getApiVersion() {
            return 1;
        }

        @Override
        public boolean isCompressed() {
            return false;
        }

        @Override
        public boolean isPlainJson() {
            return true;
        }
    },
    /**
     * Keeps every default: API version 12, compressed, and not plain JSON.
     */
    LIBRARY_ARTIST_LIST{
        @Override
        public String getUrlName() {
            return "library_artist";
        }
    },
    TAG_LIST{
        @Override
        public String getUrlName() {
            return "taglist";
        }

        @Override
        public boolean isCompressed() {
            return false;
        }
    },
    /**
     * Like LIBRARY_ARTIST_LIST, this constant keeps all defaults.
     */
    TAG_Template{
        @Override
        public String getUrlName() {
            return "tagTemplate";
        }

    };

    /**
     * Every constant must supply a name. Several return the same string: "recommend", "sub_list"
     * and "all" each appear twice.
     */
    public abstract String getUrlName();

    /**
     * Only RECOMMEND, PERSONAL_RECOMMEND and PERSONAL_ZONE_LIST override this default, all with 1.
     */
    public int getApiVersion() {
        return 12;
    }

    /**
     * 返回数据是否为带sig头的压缩数据
     */
    public boolean isCompressed() {
        // When true, OnlineTask passes the body to decodeResult and reports FAILURE if that
        // returns null.
        return true;
    }

    /**
     * 未压缩的返回数据是否直接按成功结果处理
     */
    public boolean isPlainJson() {
        // Consulted only when isCompressed is false. A false value sends the body through
        // dispatchResult.
        return false;
    }
}
