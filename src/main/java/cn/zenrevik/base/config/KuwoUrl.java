package cn.zenrevik.base.config;

/**
 * Fixed service addresses that are not built from parameters.
 */
public final class KuwoUrl {
    public enum UrlDef {
        // server switches (ads, MV tab, upgrade button...): base to which the query is appended
        HIDEAD_URL("http://mobilead.music.example/mobilead/hidead?");

        private final String url;

        UrlDef(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
