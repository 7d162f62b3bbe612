package cn.zenrevik.service.downloader.antistealing;

import cn.zenrevik.base.bean.Sign;

import java.util.List;

final public class AntiStealing$AntiStealingResult {
  public String format;
  public String url;
  public String sig;
  public int bitrate;
  public String quality;
  /**
   * Stays true when the reply has no usep2p line.
   */
  public boolean useP2p = true;
  List priceList;
  int cday;

  // 由sig还原签名：末位数字给出最低位，其余部分换算后按31位拆成高低两段
  public Sign toSign() {
    if (sig != null && sig.length() > 0) {
      try {
        long last = Long.parseLong(sig.substring(sig.length() - 1));
        long rest = Long.parseLong(sig.substring(0, sig.length() - 1));
        long negative = last % 2;
        // For example, sig "123" gives last 3, rest 12, value 61, and Sign(0, 123).
        long value = rest / 2 * 10 + rest % 2 * 5 + last / 2;
        return new Sign(value >> 31, (value & 0x7FFFFFFFL) * 2 + negative);
      } catch (NumberFormatException e) {
        return null;
      }
    } else {
      return null;
    }
  }
}
