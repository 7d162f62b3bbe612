package cn.zenrevik.base.bean;

/** File format of a net resource; name() is what song URLs and resource strings carry. */
public enum MusicFormat {
    AAC, MP3, WMA, APE, FLAC, MP4;

    public String toResourceString() {
        return name();
    }

    /** Reads a token written by toResourceString, in any case; null when unknown. */
    public static MusicFormat fromResourceString(String s) {
        return fromSetString(s);
    }

    /** Reads the "format" value of a server resource entry ("mp3", "flac"...); null when unknown. */
    public static MusicFormat fromSetString(String s) {
        if (s != null) {
            for (MusicFormat f : values()) {
                if (f.name().equalsIgnoreCase(s.trim())) return f;
            }
        }
        return null;
    }
}
