package cn.zenrevik.base.bean.online;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

/** A section of type "mvsquare". */
public class OnlineMvSquare extends BaseOnlineSection<BaseQukuItem> {
}
