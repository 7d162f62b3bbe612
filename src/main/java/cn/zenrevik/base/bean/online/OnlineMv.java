package cn.zenrevik.base.bean.online;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

/** A section of type "mv". */
public class OnlineMv extends BaseOnlineSection<BaseQukuItem> {
}
