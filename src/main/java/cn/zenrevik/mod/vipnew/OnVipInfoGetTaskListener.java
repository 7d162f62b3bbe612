package cn.zenrevik.mod.vipnew;

import java.util.List;

/** Hears a VipInfoGetTask on the main thread. */
public interface OnVipInfoGetTaskListener {
    void onPayInfoGetBegin();

    void onPayInfoGetFailure();

    /** list holds the memberships (VipUserInfo), or is null when the answer could not be read. */
    void onPayInfoGetComplete(List list);
}
