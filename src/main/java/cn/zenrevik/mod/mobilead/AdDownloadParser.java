package cn.zenrevik.mod.mobilead;

import cn.zenrevik.base.log.LogMgr;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * 解析下载的广告配置（AdConfDownloadRunner）。
 */
public class AdDownloadParser {
	/** The parsed config, or null when data is not a well-formed config. */
	public static AdParamHandler parse(byte[] data) {
		try {
			AdParamHandler handler = new AdParamHandler();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new ByteArrayInputStream(data), handler);
			return handler;
		} catch (Exception e) {
			LogMgr.e("AdDownloadParser", e.toString());
			return null;
		}
	}
}
