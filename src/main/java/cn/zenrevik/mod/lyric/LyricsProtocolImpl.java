/*
 * Parses the lyrics server's reply, which is a text header followed by an optional compressed
 * body. parseProtocol reads the first line to learn the protocol type: none, list or content. For
 * content it reads a lrcx= flag line that selects LRC or LRCX, skips one line, and reads the rest
 * of the stream as bytes. decodeContent unzips those bytes, decodes them as UTF-8 and, for LRCX,
 * runs them through Base64Coder with a key. parseHeader handles the list form, pulling name,
 * artist and path triples out with a regular expression. Both parse methods call reset first, so
 * the getters reflect only the latest parse.
 */
package cn.zenrevik.mod.lyric;

import android.text.TextUtils;

import cn.zenrevik.base.crypt.Base64Coder;
import cn.zenrevik.base.util.IOUtils;
import cn.zenrevik.base.util.ZipUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;

/**
 * 歌词协议实现类
 */
public class LyricsProtocolImpl implements ILyricsProtocol {

  /**
   * 协议类型
   */
  public LyricsDefine.ProtocolType protocolType;

  /**
   * 歌词类型
   */
  public LyricsDefine.LyricsType lyricsType;

  /**
   * 二进制数据
   */
  public byte[] data;

  /**
   * 字符串文本内容
   */
  public String content;

  /**
   * 列表项
   */
  private List items;

  /**
   * 是否有效
   */
  private boolean valid;

  /**
   * 构造函数
   */
  LyricsProtocolImpl() {
    reset();
  }

  /**
   * 从输入流解析数据和字符串
   */
  private boolean parseStream(InputStream input) {
    // Reads everything left in the stream after the header lines, and an IOException is printed
    // and treated as no data. The raw bytes are kept even when decoding fails. The method returns
    // true only when decoding yielded text.
    if (input == null)return false;

    byte[] data = null;

    try {
      data = IOUtils.readLeftBytes(input);
      
    } catch (IOException e) {
      e.printStackTrace();
    }

    if (data == null)return false;

    this.data = data;
    this.content = decodeContent(data, lyricsType);

    return (this.content != null);
  }

  /**
   * 从文本解析列表
   */
  private boolean parseList(String text) {
    if (TextUtils.isEmpty(text))return false;

    // Each entry needs a NAME= or SONGNAME= line, then ARTIST= and PATH= lines, each ending in
    // CRLF, followed by a blank CRLF line. For example, NAME=a, ARTIST=b and PATH=c followed by
    // the blank line yield one item (a, b, c). An entry without the trailing blank line is not
    // matched.
    Pattern p = Pattern.compile("(?:NAME|SONGNAME)=(.*)\\r\\nARTIST=(.*)\\r\\nPATH=(.*)\\r\\n\\r\\n");

    Matcher m = p.matcher(text);
    items = new ArrayList();

    while (m.find()) {
      LyricsDefine.LyricsListItem item = new LyricsDefine.LyricsListItem(m.group(1), m.group(2), m.group(3));
      // Entries with both name and path empty are dropped. The method returns true even when
      // nothing matched, leaving an empty list.
      if (!TextUtils.isEmpty(item.name) || !TextUtils.isEmpty(item.path)) {
        items.add(item);
      }
    }

    return true;
  }

  /**
   * 重置状态
   */
  private void reset() {
    valid = false;
    protocolType = LyricsDefine.ProtocolType.NONE;
    lyricsType = LyricsDefine.LyricsType.LRC;
    data = null;
    content = null;

    items = null;
  }

  /**
   * 解码歌词内容
   */
  public String decodeContent(byte[] data, LyricsDefine.LyricsType type) {
    if(data == null) return null;
    
    String result = null;
    
    try{
        // A DataFormatException from ZipUtils.unzip is printed and yields null, and a null unzip
        // result also yields null.
        byte[] unzipData = ZipUtils.unzip(data, 0, data.length);
        
        if(unzipData != null){
            try {
                result = new String(unzipData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            
            //需要解密
            if (result != null && type.equals(LyricsDefine.LyricsType.LRCX)){
                result = Base64Coder.decodeString(result, "utf-8", "LYRICS_KEY_PLACEHOLDER");
            }
        }
        
    } catch (DataFormatException e) {
        e.printStackTrace();
    }
    
    return result;
  }

  /**
   * 是否是内容
   */
  public boolean isContent() {
    return (this.protocolType == LyricsDefine.ProtocolType.CONTENT);
  }

  /**
   * 从数据解析协议
   */
  public boolean parseProtocol(byte[] data) {
    reset();
    if (data == null)return false;

    ByteArrayInputStream input = new ByteArrayInputStream(data);

    String str = IOUtils.readLine(input);
    // The first line is compared with CRLF removed, so "TP=content" followed by CRLF matches. A
    // missing or empty first line fails.
    if (str != null) str = str.replace("\r\n", "");
    if (TextUtils.isEmpty(str)) {
      return false;
    } else if (str.equals("TP=list")) {
      this.protocolType = LyricsDefine.ProtocolType.LIST;
      // A list reply read here sets the type to LIST but returns false; list bodies are parsed by
      // parseHeader.
      return false;
    } else if (str.equals("TP=content")) {
      this.protocolType = LyricsDefine.ProtocolType.CONTENT;

      str = IOUtils.readLine(input);
      if (str == null) return false;
      str = str.replace("\r\n", "");
      if (this.protocolType == LyricsDefine.ProtocolType.CONTENT) {
        // The flag line must start with lrcx= and end in 0 (LRC) or 1 (LRCX); for example, lrcx=1
        // selects LRCX. Any other ending fails, and a line without the lrcx= prefix falls through
        // to return false.
        if (str.startsWith("lrcx=")) {
          if (str.endsWith("0")) {
            this.lyricsType = LyricsDefine.LyricsType.LRC;
          } else if (str.endsWith("1")) {
            this.lyricsType = LyricsDefine.LyricsType.LRCX;
          } else {
            return false;
          }

          // One more line is read and discarded, so the body starts on the fourth line:
          // TP=content, lrcx=, this skipped line, then the data.
          str = IOUtils.readLine(input);
          return this.parseStream(input);
        }
      } else {
        return true;
      }
    } else if (str.equals("TP=none")) {
      this.protocolType = LyricsDefine.ProtocolType.NONE;
      return true;
    }
    return false;
  }

  /**
   * 是否是列表
   */
  public boolean isList() {
    return (this.protocolType == LyricsDefine.ProtocolType.LIST);
  }

  /**
   * 解析列表协议
   */
  public boolean parseHeader(byte[] data) {
    reset();
    if (data == null)return false;

    // The text is built with the platform default charset and matched by prefix, unlike
    // parseProtocol, which compares a whole first line.
    String text = new String(data);
    if (TextUtils.isEmpty(text)) {
      return false;
    } else if (text.startsWith("TP=none")) {
      this.protocolType = LyricsDefine.ProtocolType.NONE;
      return true;
    } else if (text.startsWith("TP=list")) {
      this.protocolType = LyricsDefine.ProtocolType.LIST;
      return parseList(text);
    }

    return false;
  }

  /**
   * 是否是LRCX歌词类型
   */
  public boolean isLrcx() {
    return (this.lyricsType == LyricsDefine.LyricsType.LRCX);
  }

  /**
   * 获取二进制数据
   */
  public byte[] getData() {
    return this.data;
  }

  /**
   * 获取歌词信息
   */
  public LyricsDefine.LyricsInfo getLyricsInfo() {
    // Builds a fresh info from the current content and type. content stays null unless a content
    // parse decoded text.
    LyricsDefine.LyricsInfo info = new LyricsDefine.LyricsInfo();
    info.content = content;
    info.type = lyricsType;

    return info;
  }

  /**
   * 获取列表项
   */
  public List getItems() {
    return items;
  }
}
