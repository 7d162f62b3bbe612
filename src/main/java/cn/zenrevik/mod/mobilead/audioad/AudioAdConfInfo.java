package cn.zenrevik.mod.mobilead.audioad;

/**
 * 广告配置里音频广告的部分（AdMgrImpl 保存）。
 */
public class AudioAdConfInfo {
}
