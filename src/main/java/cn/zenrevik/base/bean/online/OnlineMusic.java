package cn.zenrevik.base.bean.online;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

/** A section of type "music". */
public class OnlineMusic extends BaseOnlineSection<BaseQukuItem> {
}
