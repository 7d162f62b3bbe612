package cn.zenrevik.base.bean;

/**
 * Listening quality of a net resource. The ordinal is the pay-bit index Music checks, so the
 * order must stay FLUENT, HIGHQUALITY, PERFECT, LOSSLESS.
 */
public enum MusicQuality {
    FLUENT("流畅音质"), HIGHQUALITY("高品音质"), PERFECT("超品音质"), LOSSLESS("无损音质");

    private final String name;

    MusicQuality(String name) {
        this.name = name;
    }

    /** Label shown in quality lists. */
    public String getName() {
        return name;
    }

    /** Token written into Music's resource string: the constant's name. */
    public String toResourceString() {
        return name();
    }

    /** Reads a token written by toResourceString, in any case; anything else counts as FLUENT. */
    public static MusicQuality fromResourceString(String s) {
        return fromSetString(s);
    }

    /** Reads the "type" value of a server resource entry; unknown values count as FLUENT. */
    public static MusicQuality fromSetString(String s) {
        if (s != null) {
            for (MusicQuality q : values()) {
                if (q.name().equalsIgnoreCase(s.trim())) return q;
            }
        }
        return FLUENT;
    }
}
