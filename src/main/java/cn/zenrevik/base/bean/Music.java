/*
 * Models one song, local or online, and converts it between an Android Parcel, SQLite rows (read
 * from a Cursor, written as ContentValues), an '@'-separated encrypted string, and compact
 * resource strings that list the available quality variants. Identity is musicId when positive and
 * filePath otherwise, and equals, hashCode and isSameMusic all follow that rule. Playback
 * permission comes from the payFlag bitmask through MusicChargeUtils. The resources collection
 * records each quality, bitrate, format and size variant and sets the hasLossless and
 * hasHighQuality flags. Car-source songs are marked by carType, which isVellaRen sets as a side
 * effect, and they ignore the disabled flag.
 */
package cn.zenrevik.base.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.zenrevik.base.bean.vipnew.MusicAuthInfo;
import cn.zenrevik.base.bean.vipnew.MusicPayInfo;
import cn.zenrevik.base.crypt.SecurityCoder;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.service.DownloadProxy;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Locale;

/**
 * Most fields are public and mutable, and callers assign them directly; getters and setters exist
 * only for private state, and some of those add a rule, such as setAddTime ignoring negative
 * values.
 */
public class Music implements Parcelable, Serializable, Cloneable
{
    public String name = "";

    public String artist = "";

    public String album = "";

    public String subtitle = "";

    public String mvQuality = "";

    public String remark = "";

    public String source = "";

    public String lyricUrl;
    
    public String lyric;
    
    public int kalaOk;
    
    public int type;
    
    public int hot;
    
    /**
     * Starts as a fresh KwDate; readFromCursor replaces it from the createtime column and
     * fromEncryptedString from field 15, while a Parcel round trip keeps this default.
     */
    public KwDate createTime = new KwDate();
    
    public boolean downloaded;
    
    /**
     * Starts true in both constructors and travels through the Parcel, but neither ContentValues
     * builder writes it.
     */
    public boolean enabled;
    
    public long downSize;
    
    /**
     * A positive value is the song's identity; zero or below means the song is identified by
     * filePath instead.
     */
    public long musicId;
    
    public long artistId;
    
    public String imageUrl;
    
    public int duration;
    
    public long fileSize;
    
    /**
     * Each constructor creates its own instance, but copy() shares it with the clone, and neither
     * the Parcel nor the database carries it.
     */
    public MusicAuthInfo authInfo;
    
    /**
     * Stays NOT_CHECK until setLocalExists records the outcome of a check.
     */
    public Music.LocalFileState localFileState = Music.LocalFileState.NOT_CHECK;
    
    /**
     * Field initializers run before this body whatever their position in the source; the Parcel
     * constructor repeats these same defaults, so fields missing from the Parcel end up with the
     * same values.
     */
    public Music()
    {
        payFlag = 0;
        extraField1 = 0;
        extraFlag = false;
        authInfo = new MusicAuthInfo();
        downQuality = DownloadProxy.Quality.Q_AUTO;
        enabled = true;
        musicType = 0;
    }
    
    public enum LocalFileState
    {
        NOT_EXIST, EXIST, NOT_CHECK;
    }
    
    /**
     * Reads values in exactly the order writeToParcel writes them; a field added to one method
     * must be added at the same position in the other, or every later value is read from the wrong
     * slot.
     */
    protected Music(Parcel parcel)
    {
       this.payFlag = 0;
       this.extraField1 = 0;
       this.extraFlag = false;
       this.authInfo = new MusicAuthInfo();
       this.downQuality = DownloadProxy.Quality.Q_AUTO;
       this.enabled = true;
       this.musicType = 0;
       this.addTime = parcel.readLong();
       this.musicId = parcel.readLong();
       this.name = parcel.readString();
       this.artist = parcel.readString();
       this.artistId = parcel.readLong();
       this.album = parcel.readString();
       this.duration = parcel.readInt();
       this.subtitle = parcel.readString();
       // Booleans travel as single bytes, and any nonzero byte reads back as true.
       byte tmpHasMv = parcel.readByte();
       this.hasMv = tmpHasMv != 0;
       this.mvQuality = parcel.readString();
       this.remark = parcel.readString();
       this.kalaOk = parcel.readInt();
       this.hot = parcel.readInt();
       byte tmpHasLossless = parcel.readByte();
       this.hasLossless = tmpHasLossless != 0;
       byte tmpHasHighQuality = parcel.readByte();
       this.hasHighQuality = tmpHasHighQuality != 0;
       this.lyric = parcel.readString();
       this.lyricUrl = parcel.readString();
       this.source = parcel.readString();
       this.filePath = parcel.readString();
       this.fileFormat = parcel.readString();
       this.fileSize = parcel.readLong();
       this.payFlag = parcel.readInt();
       this.downSize = parcel.readLong();
       byte tmpDownloaded = parcel.readByte();
       this.downloaded = tmpDownloaded != 0;
       byte tmpEnabled = parcel.readByte();
       this.enabled = tmpEnabled != 0;
       this.extraInt = parcel.readInt();
       this.sourceName = parcel.readString();
       this.songlistId = parcel.readLong();
       this.songlistPosition = parcel.readInt();
       this.songlistName = parcel.readString();
       this.carType = parcel.readInt();
       byte tmpUsbMusic = parcel.readByte();
       this.isUsbMusic = tmpUsbMusic != 0;
       byte tmpDisable = parcel.readByte();
       this.disabled = tmpDisable != 0;
       this.musicType = parcel.readInt();
       this.albumId = parcel.readInt();
       this.imageUrl = parcel.readString();
    }

    /**
     * Defaults to an empty string rather than null, so identity checks between songs without an id
     * compare paths with equals.
     */
    public String filePath = "";

    public String fileFormat = "";

    /**
     * Bitmask read by isQualityAllowed and isSomeChargeFree through MusicChargeUtils.getPayBit; it
     * is persisted in the payflag column and the Parcel.
     */
    public int payFlag;

    /**
     * Stored as the string column extra_field1 and parsed back with Integer.valueOf in
     * readFromCursor.
     */
    public int extraField1;
    
    public String sourceName;

    /**
     * Stored as "1" or "0" in extra_field2; on reading, any parsed value above zero counts as
     * true.
     */
    public boolean extraFlag;
    
    /**
     * Persisted by enum constant name in the downquality column and restored with Quality.valueOf.
     */
    public DownloadProxy.Quality downQuality;

    public long songlistId;
    
    public int albumId;
    
    public int songlistPosition;
    
    public String songlistName;
    
    private int musicType;

    /**
     * A value of 1 marks a car song; isVellaRen forces it to 1 whenever sourceName equals the CAR
     * source name.
     */
    private int carType;
    
    /**
     * Passed to String.split, which treats it as a regular expression; '@' has no special meaning
     * there, so the split is literal.
     */
    private final static String SEPARATOR = "@";
    
    /**
     * Static, so every decryption in fromEncryptedString uses the same key.
     */
    private static String key = "";

    private boolean isUsbMusic;
    
    public int extraInt;
    
    /**
     * Raw collection of NetResource, null until the first successful addResource; getResources
     * exposes it as is, so callers must handle null.
     */
    private Collection resources;
    
    /**
     * Set by addResource when a lossless variant arrives and never cleared by it; the Parcel and
     * the encrypted string also restore it directly.
     */
    private boolean hasLossless;
    
    private boolean hasHighQuality;
       
    /**
     * Ignored by isDisable for car songs, so a car song counts as playable even when this is true.
     */
    private boolean disabled;
    
    /**
     * setAddTime keeps it non-negative, but the Parcel constructor assigns it without that check.
     */
    private long addTime;
    
    /**
     * Delegates to copy(), so clones get their own resource list; the result is null only if
     * super.clone throws.
     */
    @Override
    public Object clone()
    {
        return copy();
    }

    public void setMusicType(int musicType)
    {
    	this.musicType = musicType;
    }
    
    public int getMusicType()
	{
		return musicType;
	}
    
    /**
     * A negative time leaves the previous value; for example setAddTime(-1) on a new song keeps 0.
     */
    public void setAddTime(long time)
    {
        if (0 > time)
        {
            return;
        }
        addTime = time;
    }
    
    public long getAddTime()
    {
        return addTime;
    }
    
    /**
     * Replaces the initial NOT_CHECK with a definite state; nothing here resets it to NOT_CHECK.
     */
    public void setLocalExists(boolean exists)
    {
        localFileState = (exists ? Music.LocalFileState.EXIST : Music.LocalFileState.NOT_EXIST);
    }
    
    public void setUsbMusic(boolean usbMusic)
    {
        isUsbMusic = usbMusic;
    }
    
    public boolean isUsbMusic()
    {
        return isUsbMusic;
    }
    
    public void setExtraTag(String extraTag)
    {
        this.extraTag = extraTag;
    }
    
    /**
     * When either id is positive, only the ids are compared: song A with id 5 and song B with id 0
     * differ even if their paths match. When both ids are zero or less, two null paths count as
     * equal, and otherwise the paths are compared with equals.
     */
    public boolean isSameMusic(Music music)
    {
        if (music == null)
        {
            return false;
        }

        if (music.musicId > 0 || musicId > 0)
        {
            return (music.musicId == musicId);
        }

        if (filePath == null || music.filePath == null)
        {
            return filePath == null && music.filePath == null;
        }
        else
        {
            return filePath.equals(music.filePath);
        }
    }
    
    /**
     * The argument must not be null, since its filePath is read directly; unlike isSameMusic, this
     * ignores musicId entirely.
     */
    public boolean isSameFilePath(Music music)
    {
        if (filePath == null || music.filePath == null)
        {
            return filePath == null && music.filePath == null;
        }
        else
        {
            return filePath.equals(music.filePath);
        }
    }
    
    /**
     * Returns false unless hasMv is set and mvQuality is non-null; otherwise it splits mvQuality
     * on ';' and returns true at the first token that matches case-insensitively.
     */
    public boolean hasHdMvTag()
    {
        if (hasMv && mvQuality != null)
        {
            String[] praids = StringUtils.split(mvQuality, ';');
            for (String praid: praids)
            {
                if (praid.equalsIgnoreCase(""))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Same procedure as hasHdMvTag: hasMv must be set, mvQuality is split on ';', and the first
     * case-insensitive token match returns true.
     */
    public boolean hasMvQualityTag()
    {
        if (hasMv && mvQuality != null)
        {
            String[] praids = StringUtils.split(mvQuality, ';');
            for (String praid : praids)
            {
                if (praid.equalsIgnoreCase(""))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * A positive id is cast to int, which keeps its low 32 bits, so ids 1 and 4294967297 share a
     * key while equals still tells them apart. Otherwise the path hash is used, with 0 for a null
     * path. Songs that isSameMusic calls equal always share a key.
     */
    public int hashKey()
    {
        if (musicId > 0)
        {
            return (int)musicId;
        }
        
        return (filePath == null ? 0 : filePath.hashCode());
    }
        
    /**
     * Mirrors the identity rule: any id of zero or below counts as local only.
     */
    public boolean isLocalOnly()
    {
        return (musicId > 0) ? false : true;
    }
    
    /**
     * A null or empty sourceName returns false before the name comparison.
     */
    public boolean isFromOnlineSource()
    {
        if (TextUtils.isEmpty(sourceName))
        {
            return false;
        }

        return (sourceName.equals(SourceType.ONLINE.getName()));
    }
    
    /**
     * Bit ordinal(quality) set to 0 means free. When high quality is disabled, LOSSLESS and
     * PERFECT are refused whatever their bit says. When it is enabled, a paid quality is still
     * allowed if bit 16 + ordinal is 1; for example, a quality with ordinal 2 that has bit 2 set
     * is allowed only when bit 18 is also set.
     */
    private boolean isQualityAllowed(int payFlag, MusicQuality quality)
    {
        // 免费
        boolean isFree = (MusicChargeUtils.getPayBit(payFlag, quality.ordinal()) == 0);
        
        // LOSSLESS , PERFECT 单独处理
        if (!MusicChargeUtils.isHighQualityEnabled()
            && (quality == MusicQuality.LOSSLESS || quality == MusicQuality.PERFECT))
        {
            isFree = false;
        }
        else if (!isFree && MusicChargeUtils.isHighQualityEnabled() && MusicChargeUtils.getPayBit(payFlag, 16 + quality.ordinal()) == 1)
        {
            isFree = true;
        }

        return isFree;
    }
    
    public boolean canPlayFluent()
    {
        return isQualityAllowed(payFlag, MusicQuality.FLUENT);
    }
    
    public boolean canPlayQuality(MusicQuality quality)
    {
        return isQualityAllowed(payFlag, quality);

    }
    
    /**
     * Looks only at pay bit 4, whatever the quality, unlike canPlayQuality.
     */
    public boolean isChargeFree()
    {
        return isSomeChargeFree(payFlag);
    }

    private boolean isSomeChargeFree(int payFlag)
    {
        boolean isFree = MusicChargeUtils.getPayBit(payFlag, 4) == 0;

        return isFree;
    }

    /** getListenable() level of a song every quality of which is free. */
    public static final int MUSIC_CANLISTEN_FREE = 2;

    /** 0: not even fluent is free; 1: some qualities are free; MUSIC_CANLISTEN_FREE: all are. */
    public int getListenable()
    {
        // Fluent is checked first, so a song that fails it returns 0 without the loop; the loop
        // then returns 1 at the first quality that is not allowed.
        if (!canPlayFluent())
        {
            return 0;
        }
        for (MusicQuality quality : MusicQuality.values())
        {
            if (!canPlayQuality(quality))
            {
                return 1;
            }
        }
        return MUSIC_CANLISTEN_FREE;
    }

    /** Songs that stay out of cloud list sync: those on USB storage and car-source songs. */
    public boolean isExcludedFromSync()
    {
        // Calling isVellaRen here can set carType to 1 as a side effect.
        return isUsbMusic || isVellaRen();
    }
    
    
    /**
     * Car songs always report false, so hasValidSource still accepts them when disabled is set.
     */
    public boolean isDisable()
    {
        // 车载音乐当播放权限不可播放处理
        if(isVellaRen())
        {
            return false;
        }
        return disabled;
    }
    
    public void setDisable(boolean disabled)
    {
        this.disabled = disabled;
    }
    
    /**
     * Besides answering, this writes carType = 1 when sourceName matches the CAR name, and nothing
     * here sets it back except setCarType; a later Parcel or toContentValues therefore persists
     * the car mark.
     */
    public boolean isVellaRen()
    {
        // 车载来源的音乐标记为车载类型
        if(SourceType.CAR.getName().equals(sourceName))
        {
            carType = 1;
        }
        return carType == 1;
    }
    
    public void setCarType(int carType)
    {
        this.carType = carType;
    }
    
    /**
     * Writes quality.bitrate.format.size for each resource, each followed by ';'; for example two
     * resources give "q.128.f.4000;q.320.f.9000;". A null collection gives an empty string.
     * addResourcesFromString parses this format back.
     */
    public String resourcesToString()
    {
        if (resources == null)
        {
            return "";
        }
        
        StringBuilder builder = new StringBuilder();
        
        for (NetResource rid : (Collection<NetResource>)resources)
        {
            builder.append(rid.quality.toResourceString());
            builder.append(".");
            builder.append(rid.bitrate);
            builder.append(".");
            builder.append(rid.format.toResourceString());
            builder.append(".");
            builder.append(rid.size);
            builder.append(";");
        }
        
        return builder.toString();
    }
    
    /*
     *  以';'分隔资源，每个资源由','分隔的4个字段组成：品质、码率、格式、大小
     */
    public int addResourcesFromSetString(String rids)
    {
        // Returns how many resources were newly added; an empty or null input adds none. Each of
        // the four comma fields is first passed through StringUtils.getValueFromSetString.
        if (TextUtils.isEmpty(rids))
        {
            return 0;
        }
        
        int count = 0;
        
        String ridList[] = StringUtils.split(rids, ';');
        for (String rid : ridList)
        {                       
            String ridStr[] = StringUtils.split(rid, ',');
            if (ridStr.length == 4)
            {
                String type = StringUtils.getValueFromSetString(ridStr[0]);
                String bitrate = StringUtils.getValueFromSetString(ridStr[1]);
                String format = StringUtils.getValueFromSetString(ridStr[2]);
                String size = StringUtils.getValueFromSetString(ridStr[3]);
                
                MusicQuality quality = MusicQuality.fromSetString(type);

                // Bitrate stays 0 unless the text passes StringUtils.isNumeric.
                int _bitrate = 0;
                if (StringUtils.isNumeric(bitrate))
                {
                	_bitrate = Integer.parseInt(bitrate);
                }
                
                MusicFormat	_format = MusicFormat.fromSetString(format);

                // Size starts at 0 and is reset to 0 if parsing throws. When a branch matches, the
                // parsed number is multiplied by 1024, by 1024*1024, or kept as is, and the int
                // cast drops the fraction; for example 3.5 times 1024 gives 3584.
                int _size   = 0;
                String upperSize = size.toUpperCase();
                try
                {
                    if (upperSize.indexOf("") > 0)
                    {
                        String _sizeStr = size.replaceAll("", "");
                        float flt_size = Float.parseFloat(_sizeStr);
                        _size = (int) (flt_size * 1024);
                    }
                    else if (upperSize.indexOf("") > 0)
                    {
                        String _sizeStr = size.replaceAll("", "");
                        float flt_size = Float.parseFloat(_sizeStr);
                        _size = (int) (flt_size * 1024 * 1024);
                    }
                    else if (upperSize.indexOf("") > 0)
                    {
                        String _sizeStr = size.replaceAll("", "");
                        float flt_size = Float.parseFloat(_sizeStr);
                        _size = (int) flt_size;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    _size = 0;
                }            
                
                // Only entries with exactly four comma-separated fields reach this point; an entry
                // that addResource rejects as a duplicate is not counted.
                NetResource nr = new NetResource(quality, _bitrate, _format, _size);

                if (addResource(nr))
                {
                    ++count;
                }
            }
        }
        
        return count;
    }
    
    /**
     * Parses the output of resourcesToString: entries split on ';' and fields on '.'. The trailing
     * ';' leaves an empty entry, which the loop skips. An entry without exactly four fields is
     * skipped, and an entry whose bitrate or size is not an integer is logged and skipped without
     * stopping the rest. For example "q.128.f.4000;" returns 1 if that resource was new.
     */
    public int addResourcesFromString(String rids)
    {
        if (TextUtils.isEmpty(rids))
        {
            return 0;
        }
        
        int count = 0;
        
        String ridList[] = StringUtils.split(rids, ';');
        for (String rid : ridList)
        {
            if (TextUtils.isEmpty(rid))
            {
                continue;
            }
            
            String ridStr[] = StringUtils.split(rid, '.');
            if (ridStr.length == 4)
            {
                MusicQuality quality = MusicQuality.fromResourceString(ridStr[0]);
                MusicFormat format = MusicFormat.fromResourceString(ridStr[2]);
                try
                {
                    int bitrate = Integer.valueOf(ridStr[1]);
                    int size = Integer.valueOf(ridStr[3]);
                
                    NetResource nr = new NetResource(quality, bitrate, format, size);
                    if (addResource(nr))
                    {
                        ++count;
                    }                
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        return count;
    }
        
    /**
     * Returns false for null or for a resource equal to one already held, so repeated parsing of
     * the same string does not grow the list; the list is created on first use.
     */
    public boolean addResource(NetResource nr)
    {
        if (nr == null)
        {
            return false;
        }
        
        if (resources == null)
        {
            resources = new ArrayList();
        }
        else
        {
            for (NetResource rid : (Collection<NetResource>)resources)
            {
                if (rid.equals(nr))
                {
                    return false;
                }
            }
        }
        
        // These flags are only ever raised here, so removing entries from getResources() later
        // does not lower them.
        if (nr.isLossless()) // hifi
        {
            hasLossless = true;
        }
        if (nr.isHighQuality()) // higher+
        {
            hasHighQuality = true;
        }
        
        return resources.add(nr); 
    }
    
    /**
     * Returns the live collection, not a copy, so changes by the caller bypass addResource's
     * duplicate check and flag updates.
     */
    public Collection getResources()
    {
        return resources;
    }
    
    /**
     * Considers only resources whose quality ordinal is at most the argument's and, among those,
     * keeps the highest bitrate, with the first one winning a tie. For example, with (ordinal 0,
     * 128), (ordinal 1, 192) and (ordinal 3, 320) and a maximum of ordinal 1, it returns the 192
     * entry. It returns null if no resource qualifies.
     */
    public NetResource getResourceAtMost(MusicQuality maxQuality)
    {
        if (resources == null)
        {
            return null;
        }
        
        NetResource selected = null;
        
        for (NetResource rid : (Collection<NetResource>)resources)
        {
            int comp = rid.quality.ordinal() - maxQuality.ordinal();
            if (comp <= 0)
            {
                if (selected == null || selected.bitrate < rid.bitrate)
                {
                    selected = rid;
                }
            }            
        }

        return selected;
    }

    /**
     * Matches the quality exactly rather than as an upper bound, and picks the highest bitrate
     * among the matches; it returns null when none match.
     */
    public NetResource getResourceByQuality(MusicQuality maxQuality)
    {
        if (resources == null)
        {
            return null;
        }

        NetResource selected = null;

        for (NetResource rid : (Collection<NetResource>)resources)
        {
            if (rid.quality == maxQuality)
            {
                if (selected == null || selected.bitrate < rid.bitrate)
                {
                    selected = rid;
                }
            }
        }

        return selected;
    }    
    
    /**
     * Returns the highest-bitrate resource of any quality, with the first winning a tie, or null
     * when the collection is null or empty.
     */
    public NetResource getMaxBitrateResource()
    {
        if (resources == null)
        {
            return null;
        }
        
        NetResource selected = null;
        
        for (NetResource rid : (Collection<NetResource>)resources)
        {
            if (selected == null || selected.bitrate < rid.bitrate)
            {
                selected = rid;
            }
        }

        return selected;
    }
    
    /**
     * A song needs a positive id or a non-empty path and must not be disabled; car songs pass the
     * disabled check through isDisable.
     */
    public boolean hasValidSource()
    {
        return (( musicId > 0 || (!TextUtils.isEmpty(filePath))) && !isDisable());
    }
    
    /**
     * The order here is the contract with the Parcel constructor. resources, createTime,
     * downQuality, authInfo, payInfo, extraField1, extraFlag, extraTag, selected and
     * localFileState are not written, so the receiving side gets constructor defaults for them.
     */
    @Override
    public void writeToParcel(Parcel out, int flag) {
		out.writeLong(addTime);
		out.writeLong(musicId);
		out.writeString(name);
		out.writeString(artist);
		out.writeLong(artistId);
		out.writeString(album);
		out.writeInt(duration);
		out.writeString(subtitle);
		out.writeByte(hasMv ? (byte) 1 : (byte) 0);
		out.writeString(mvQuality);
		out.writeString(remark);
		out.writeInt(kalaOk);
		out.writeInt(hot);
		out.writeByte(hasLossless ? (byte) 1 : (byte) 0);
		out.writeByte(hasHighQuality ? (byte) 1 : (byte) 0);
		out.writeString(lyric);
		out.writeString(lyricUrl);
		out.writeString(source);
		out.writeString(filePath);
		out.writeString(fileFormat);
		out.writeLong(fileSize);
		out.writeInt(payFlag);
		out.writeLong(downSize);
		out.writeByte(downloaded ? (byte) 1 : (byte) 0);
		out.writeByte(enabled ? (byte) 1 : (byte) 0);
		out.writeInt(extraInt);
		out.writeString(sourceName);
		out.writeLong(songlistId);
		out.writeInt(songlistPosition);
		out.writeString(songlistName);
		out.writeInt(carType);
		out.writeByte(isUsbMusic ? (byte) 1 : (byte) 0);
		out.writeByte(disabled ? (byte) 1 : (byte) 0);
		out.writeInt(musicType);
		out.writeInt(albumId);
		out.writeString(imageUrl);
	}

    /**
     * No file descriptors are written into the Parcel, so no flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * A single collator with Chinese-locale ordering is shared by the three comparators below.
     */
    static Collator collator = Collator.getInstance(Locale.CHINA);
    
    /**
     * The Comparator is raw but typed to Music inside, so sorting a list that holds anything else
     * fails with ClassCastException.
     */
    public static Comparator nameComparator = new Comparator<Music>() {
        public int compare(Music m1, Music m2) {
            return collator.compare(m1.name, m2.name);
        }        
    };
    
    public static Comparator artistComparator = new Comparator<Music>() {
        public int compare(Music m1, Music m2) {
            return collator.compare(m1.artist, m2.artist);
        }        
    };
    
    public static Comparator albumComparator = new Comparator<Music>() {
        public int compare(Music m1, Music m2) {
            return collator.compare(m1.album, m2.album);
        }        
    };    
    
    /**
     * A one-line summary of name, artist, album, id and path.
     */
    public String describe()
    {
    	return "Name:" + name + ", Artist:" + artist + ", Album:" + album + "" + musicId + ", Path:" + filePath;
    }
    
    /**
     * The result is a shallow copy from Object.clone, except that the resource list is rebuilt.
     */
    public Music copy()
    {
        try
        {
            // createTime, authInfo, payInfo and downQuality are shared with the original after
            // this; Strings are immutable, so sharing them does no harm.
            Music res = (Music)super.clone();
            
            // Each NetResource is copied through its own copy(), so adding to or editing the
            // clone's list leaves the original's list unchanged.
            if (resources != null)
            {
                res.resources = new ArrayList();                
                for (Object rid : (Collection<NetResource>)resources)
                {
                    res.resources.add(((NetResource) rid).copy());
                }
            }
            
            return res;
        }
        catch (CloneNotSupportedException e)
        {
            // Music implements Cloneable, so this path is not expected to run; if it does, the
            // caller receives null.
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * Kept consistent with equals through hashKey, which follows the same id-then-path identity
     * rule.
     */
    @Override
    public int hashCode()
    {
        return hashKey();
    }

    /**
     * Delegates to isSameMusic, so two songs with different names but the same positive id are
     * equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if ( o != null && (o instanceof Music))
        {
            return isSameMusic((Music)o);
        }

        return false;
    }

    
    /**
     * Returns false only on SQLException, so other runtime exceptions reach the caller. Null text
     * columns become empty strings through getNotNullString, except songlistName, imageUrl and
     * sourceName, which may stay null.
     */
    public boolean readFromCursor(Cursor cursor)
    {
        try {
            setAddTime(cursor.getLong(cursor.getColumnIndex("")));
            musicId = cursor.getLong(cursor.getColumnIndex(""));
            name = StringUtils.getNotNullString(cursor.getString(cursor.getColumnIndex("name")));
            artist = StringUtils.getNotNullString(cursor.getString(cursor.getColumnIndex("artist")));
            artistId = cursor.getLong(cursor.getColumnIndex("artistid"));
            album = StringUtils.getNotNullString(cursor.getString(cursor.getColumnIndex("album")));
            duration = cursor.getInt(cursor.getColumnIndex("duration"));
            hasMv = (cursor.getInt(cursor.getColumnIndex("")) > 0);
            mvQuality = StringUtils.getNotNullString(cursor.getString(cursor.getColumnIndex("mvquality")));
            kalaOk = cursor.getInt(cursor.getColumnIndex("haskalaok"));
            downSize = cursor.getInt(cursor.getColumnIndex("downsize"));
            // The column must hold the name of a DownloadProxy.Quality constant; Enum.valueOf
            // throws IllegalArgumentException otherwise, and the SQLException handler does not
            // catch that.
            downQuality = DownloadProxy.Quality.valueOf(StringUtils.getNotNullString(cursor.getString(cursor.getColumnIndex("downquality"))));
            filePath = StringUtils.getNotNullString(cursor.getString(cursor.getColumnIndex("filepath")));
            fileSize = cursor.getLong(cursor.getColumnIndex("filesize"));
            fileFormat = StringUtils.getNotNullString(cursor.getString(cursor.getColumnIndex("fileformat")));

            // Only resource and createtime are checked for existence first; every other column is
            // read as if it is always present.
            if (cursor.getColumnIndex("resource") >= 0)
            {
                String rids = StringUtils.getNotNullString(cursor.getString(cursor.getColumnIndex("resource")));

                // Appends to any resources this object already holds; entries equal to existing
                // ones are dropped.
                addResourcesFromString(rids);
            }

            if (cursor.getColumnIndex("createtime") >= 0)
            {
                String strTime = StringUtils.getNotNullString(cursor.getString(cursor.getColumnIndex("createtime")));
                if (!TextUtils.isEmpty(strTime))
                {
                    createTime = new KwDate(strTime);
                }
                else
                {
                    createTime = new KwDate();
                }
            }
            else
            {
                createTime = new KwDate();
            }

            payFlag = cursor.getInt(cursor.getColumnIndex("payflag"));
            songlistName = cursor.getString(cursor.getColumnIndex("songlistname"));
			carType = cursor.getInt(cursor.getColumnIndex("cartype"));
			musicType = cursor.getInt(cursor.getColumnIndex("musictype"));
			imageUrl = cursor.getString(cursor.getColumnIndex("imageurl"));
			albumId = cursor.getInt(cursor.getColumnIndex("albumid"));
            
            // These three parses run in order inside one try, so a failure on songlistid also
            // leaves extraField1 and extraFlag unread, keeping their earlier values.
            try
            {
                songlistId = Long.parseLong(cursor.getString(cursor.getColumnIndex("songlistid")));

                extraField1 = Integer.valueOf(cursor.getString(cursor.getColumnIndex("extra_field1")));
                extraFlag = (Integer.valueOf(cursor.getString(cursor.getColumnIndex("extra_field2"))) > 0);
            }
            catch (Exception tagEx)
            {
                // 字段缺失或格式错误时忽略
            }

			songlistPosition = cursor.getInt(cursor
					.getColumnIndex("songlistposition"));
			
            // Stored as-is from the cursor and may be null, which isFromOnlineSource and
            // isVellaRen both handle.
            sourceName = cursor.getString(cursor.getColumnIndex(""));
            isUsbMusic = (cursor.getInt(cursor.getColumnIndex("isUsbMusic")) > 0);
            
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            return false;
        }
        
        return true;
    }
    
    
    /**
     * Reads the same leading columns as readFromCursor and stops after createtime; payFlag,
     * songlist data, carType, musicType, sourceName, USB state and the extra fields keep whatever
     * values they had.
     */
    public boolean readFromCursorFast(Cursor cursor)
    {
        try {
            setAddTime(cursor.getLong(cursor.getColumnIndex("")));
            musicId = cursor.getLong(cursor.getColumnIndex(""));
            name = StringUtils.getNotNullString(cursor.getString(cursor.getColumnIndex("name")));
            artist = StringUtils.getNotNullString(cursor.getString(cursor.getColumnIndex("artist")));
            artistId = cursor.getLong(cursor.getColumnIndex("artistid"));
            album = StringUtils.getNotNullString(cursor.getString(cursor.getColumnIndex("album")));
            duration = cursor.getInt(cursor.getColumnIndex("duration"));
            hasMv = (cursor.getInt(cursor.getColumnIndex("")) > 0);
            mvQuality = StringUtils.getNotNullString(cursor.getString(cursor.getColumnIndex("mvquality")));
            kalaOk = cursor.getInt(cursor.getColumnIndex("haskalaok"));
            downSize = cursor.getInt(cursor.getColumnIndex("downsize"));
            downQuality = DownloadProxy.Quality.valueOf(StringUtils.getNotNullString(cursor.getString(cursor.getColumnIndex("downquality"))));
            filePath = StringUtils.getNotNullString(cursor.getString(cursor.getColumnIndex("filepath")));
            fileSize = cursor.getLong(cursor.getColumnIndex("filesize"));
            fileFormat = StringUtils.getNotNullString(cursor.getString(cursor.getColumnIndex("fileformat")));

            if (cursor.getColumnIndex("resource") >= 0)
            {
                String rids = StringUtils.getNotNullString(cursor.getString(cursor.getColumnIndex("resource")));

                addResourcesFromString(rids);
            }

            if (cursor.getColumnIndex("createtime") >= 0)
            {
                String strTime = StringUtils.getNotNullString(cursor.getString(cursor.getColumnIndex("createtime")));
                if (!TextUtils.isEmpty(strTime))
                {
                    createTime = new KwDate(strTime);
                }
                else
                {
                    createTime = new KwDate();
                }
            }
            else
            {
                createTime = new KwDate();
            }
            return true;
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the core columns, matching roughly what readFromCursorFast reads, plus listid, hot
     * and source; pay, songlist, car, USB and extra columns are omitted.
     */
    public ContentValues toSimpleContentValues(long listId)
    {
        ContentValues cvMusic = new ContentValues();
        
        cvMusic.put("", musicId);
        cvMusic.put("listid", listId);
        cvMusic.put("name", StringUtils.getNotNullString(name));
        cvMusic.put("artist", StringUtils.getNotNullString(artist));
        cvMusic.put("artistid", artistId);
        cvMusic.put("album", StringUtils.getNotNullString(album));
        cvMusic.put("duration",duration);
        cvMusic.put("hot", hot);
        cvMusic.put("source", StringUtils.getNotNullString(source));
        cvMusic.put("resource", StringUtils.getNotNullString(resourcesToString()));

        cvMusic.put("", (hasMv ? 1 : 0));
        cvMusic.put("mvquality", StringUtils.getNotNullString(mvQuality));
        cvMusic.put("haskalaok", kalaOk);
        cvMusic.put("downsize", downSize);
        cvMusic.put("downquality", (downQuality == null ? "" : downQuality.toString()));
        cvMusic.put("filepath",StringUtils.getNotNullString(filePath));
        cvMusic.put("fileformat",StringUtils.getNotNullString(fileFormat));
        cvMusic.put("filesize", fileSize);
        // Written as a date-time string, which readFromCursor turns back into a KwDate through its
        // String constructor.
        cvMusic.put("createtime", StringUtils.getNotNullString(createTime.toDateTimeString()));
        
        return cvMusic;
    }
    
    /**
     * Superset of toSimpleContentValues, adding the pay, songlist, source, USB, extra, car, type,
     * image and album columns that readFromCursor reads back.
     */
    public ContentValues toContentValues(long listId)
    {
        ContentValues cvMusic = new ContentValues();
        
        cvMusic.put("", musicId);
        cvMusic.put("listid", listId);
        cvMusic.put("name", StringUtils.getNotNullString(name));
        cvMusic.put("artist", StringUtils.getNotNullString(artist));
        cvMusic.put("artistid", artistId);
        cvMusic.put("album", StringUtils.getNotNullString(album));
        cvMusic.put("duration",duration);
        cvMusic.put("hot", hot);
        cvMusic.put("source", StringUtils.getNotNullString(source));
        cvMusic.put("resource", StringUtils.getNotNullString(resourcesToString()));

        cvMusic.put("", (hasMv ? 1 : 0));
        cvMusic.put("mvquality", StringUtils.getNotNullString(mvQuality));
        cvMusic.put("haskalaok", kalaOk);
        cvMusic.put("downsize", downSize);
        cvMusic.put("downquality", (downQuality == null ? "" : downQuality.toString()));
        cvMusic.put("filepath",StringUtils.getNotNullString(filePath));
        cvMusic.put("fileformat",StringUtils.getNotNullString(fileFormat));
        cvMusic.put("filesize", fileSize);
        cvMusic.put("createtime", StringUtils.getNotNullString(createTime.toDateTimeString()));
        
        cvMusic.put("payflag", payFlag);
        cvMusic.put("songlistname", songlistName);
        cvMusic.put("songlistid", songlistId);
        cvMusic.put("songlistposition", songlistPosition);
        cvMusic.put("", sourceName);

        cvMusic.put("isUsbMusic", isUsbMusic ? 1 : 0);
        
        // Both extra fields are stored as strings so that readFromCursor's Integer.valueOf parsing
        // reads them back.
        cvMusic.put("extra_field1", String.valueOf(extraField1));
        cvMusic.put("extra_field2", (extraFlag ? "1" : "0"));
        cvMusic.put("cartype", carType);
        cvMusic.put("musictype", musicType);
        cvMusic.put("imageurl", imageUrl);
        cvMusic.put("albumid", albumId);
    
        return cvMusic;
    }
    
    /**
     * Returns null for empty input, for a decrypted string with 20 fields or fewer, or on any
     * parse or decryption exception; fields not present in the string keep the defaults of new
     * Music().
     */
    public static Music fromEncryptedString(String encryptedInfo)
    {
        if(TextUtils.isEmpty(encryptedInfo))
        {
            return null;
        }
        
        // The encrypted input is logged under the tag MusicStr before decryption.
        LogMgr.log("MusicStr", "-encrypt:->" + encryptedInfo);
        try
        {
            // 字符串解密后分割字段，进行解析
            String mMusicInfo = SecurityCoder.decrypt(encryptedInfo, key);
            
            // String.split drops trailing empty strings, so a record whose last fields are empty
            // may come up short of 21 fields and yield null.
            String[] info = mMusicInfo.split(SEPARATOR);

            // 至少21个字段
            if (info.length > 20)
            {
                Music music = new Music();
                // Goes through setAddTime, so a negative first field leaves addTime at 0.
                music.setAddTime(Long.parseLong(info[0]));
                music.musicId = Long.parseLong(info[1]);
                music.name = info[2];
                music.artist = info[3];
                music.album = info[4];
                music.duration = Integer.parseInt(info[5]);
                music.subtitle = info[6];
                music.kalaOk = Integer.parseInt(info[7]);
                music.hasMv = "true".equalsIgnoreCase(info[8]);
                music.mvQuality = info[9];
                music.hot = Integer.parseInt(info[10]);
                music.hasLossless = "true".equalsIgnoreCase(info[11]);
                music.hasHighQuality = "true".equalsIgnoreCase(info[12]);
                music.remark = info[13];
                music.source = info[14];
                music.createTime = new KwDate(info[15]);
                // Fields 16 and 17 are skipped; the indices jump from createTime to filePath.
                music.filePath = info[18];
                music.fileFormat = info[19];
                music.fileSize = Long.parseLong(info[20]);
                
                return music;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
	
	/**
	 * Raw Creator that builds songs through the Parcel constructor, so decoding keeps its read
	 * order.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Object createFromParcel(Parcel in) {
			return new Music(in);
		}
		
		public Object[] newArray(int size) {
			return new Music[size];
		}
	};
    
    /**
     * Only written by setExtraTag here, and not carried by the Parcel or the database.
     */
    private String extraTag;
    
    /**
     * Not carried by the Parcel or the database, and copy() shares it by reference.
     */
    public MusicPayInfo payInfo;
    public boolean selected;
    /**
     * Declared after the constructors but initialized before their bodies like every field; it is
     * read by both MV tag checks.
     */
    public boolean hasMv;
}
