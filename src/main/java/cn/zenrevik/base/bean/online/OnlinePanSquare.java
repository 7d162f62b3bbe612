package cn.zenrevik.base.bean.online;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

/** A section of type "panSquare". */
public class OnlinePanSquare extends BaseOnlineSection<BaseQukuItem> {
}
