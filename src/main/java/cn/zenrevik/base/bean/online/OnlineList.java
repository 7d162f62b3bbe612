package cn.zenrevik.base.bean.online;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

/** A section of type "list". */
public class OnlineList extends BaseOnlineSection<BaseQukuItem> {
}
