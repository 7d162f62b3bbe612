/*
 * Describes one downloadable form of a song and compares forms by value, so two separately built
 * entries with the same quality, bitrate, format and size are equal; copy makes such an equal,
 * independent entry.
 */
package cn.zenrevik.base.bean;

import java.io.Serializable;

/** One downloadable form of a song: quality, bitrate (kbps), format and size (bytes). */
public class NetResource implements Serializable {
    public MusicQuality quality;
    public int bitrate;
    public MusicFormat format;
    public int size;

    public NetResource(MusicQuality quality, int bitrate, MusicFormat format, int size) {
        this.quality = quality;
        this.bitrate = bitrate;
        this.format = format;
        this.size = size;
    }

    public boolean isLossless() {
        return quality == MusicQuality.LOSSLESS;
    }

    /** Perfect (320k) or better. */
    public boolean isHighQuality() {
        // Relies on MusicQuality order: PERFECT and LOSSLESS pass; FLUENT, HIGHQUALITY and a null
        // quality fail.
        return quality != null && quality.ordinal() >= MusicQuality.PERFECT.ordinal();
    }

    public NetResource copy() {
        return new NetResource(quality, bitrate, format, size);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NetResource)) return false;
        NetResource r = (NetResource) o;
        return quality == r.quality && bitrate == r.bitrate && format == r.format && size == r.size;
    }

    @Override
    public int hashCode() {
        // format is left out, which still matches equals; entries differing only in format share a
        // hash.
        return ((quality == null ? 0 : quality.ordinal()) * 31 + bitrate) * 31 + size;
    }
}
