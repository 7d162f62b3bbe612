package cn.zenrevik.base.bean.online;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

/** A section of type "panTagSquare". */
public class OnlinePanTagSquare extends BaseOnlineSection<BaseQukuItem> {
}
