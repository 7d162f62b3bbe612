package cn.zenrevik.base.bean.online;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

/** A section of type "banner". */
public class OnlineBanner extends BaseOnlineSection<BaseQukuItem> {
}
