/*
 * Supplies the parser callers use, which is always the base ScanDataParser, not MtkScanDataParser.
 */
package cn.zenrevik.mod.platform;

public class ScanDataParserFactory
{
  public static ScanDataParser create()
  {
    return new ScanDataParser();
  }
}
