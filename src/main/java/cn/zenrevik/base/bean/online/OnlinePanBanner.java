package cn.zenrevik.base.bean.online;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

/** A section of type "panBanner". */
public class OnlinePanBanner extends BaseOnlineSection<BaseQukuItem> {
}
