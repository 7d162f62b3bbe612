package cn.zenrevik.base.bean.online;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

/** A section of type "square". */
public class OnlineSquare extends BaseOnlineSection<BaseQukuItem> {
}
