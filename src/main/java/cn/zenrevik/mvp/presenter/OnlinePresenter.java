/*
 * Presenter for a paged online list. requestPage asks OnlineTask for one page, and the answer
 * comes back through onRequest, which parses it, keeps the parsed root, hands it to an IOnlineView
 * and caches the raw bytes. Errors reach the view as numeric codes. getPageCount and hasNextPage
 * read the total of the last parsed root's main section, so they answer 0 or false until a page
 * has parsed.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.mod.quku.OnRequestListener;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineTask;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mod.quku.ResultParser;
import cn.zenrevik.mvp.iview.IOnlineView;

import java.util.List;

public class OnlinePresenter extends BasePresenter implements OnRequestListener {
    private OnlineRootInfo rootInfo;
    /**
     * When false, successful answers are still shown but not cached.
     */
    private boolean cacheEnabled = true;

    /**
     * Rounds up: a total of 45 with pageSize 20 gives 2 full pages plus 1, so 3, while a total of
     * 40 gives exactly 2. A pageSize of zero or less returns 0 before any division.
     */
    public int getPageCount(int pageSize) {
        if (rootInfo == null || pageSize <= 0) {
            return 0;
        }
        BaseOnlineSection baseOnlineSection = rootInfo.getMainSection();
        if (baseOnlineSection != null) {
            return baseOnlineSection.getTotal() % pageSize == 0 ? baseOnlineSection.getTotal() / pageSize : baseOnlineSection
                    .getTotal() / pageSize + 1;
        }
        return 0;
    }

    public void requestPage(int offset, int pageSize, OnlineExtra mOnlineExtra) {
        OnlineTask.get(offset, pageSize, mOnlineExtra, this);
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * True while items remain past curPage full pages: with total 45 and pageSize 20, curPage 2
     * gives true (45 > 40) and curPage 3 gives false (45 > 60 fails).
     */
    public boolean hasNextPage(int pageSize, int curPage) {
        boolean result = false;
        if (rootInfo != null) {
            BaseOnlineSection baseOnlineSection = rootInfo.getMainSection();
            if (baseOnlineSection != null) {
                if (baseOnlineSection.getTotal() > pageSize * curPage) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * mOnlineExtra must not be null. Code 3 means the answer parsed to nothing or to no sections,
     * 4 FAILURE or any unlisted state, 2 NET_UNAVAILABLE and 5 ONLY_WIFI; LOADING only shows the
     * loading state.
     */
    @Override
    public void onRequest(QukuRequestState result, byte[] sourceData, OnlineExtra mOnlineExtra, String dataKey) {
        OnlineType mOnlineType = mOnlineExtra.getType();
        int errorCode = 0;
        switch (result) {
            case SUCCESS:
                // rootInfo is replaced even when parsing fails, so a failed page makes
                // getPageCount return 0 and hasNextPage return false.
                rootInfo = ResultParser.parseResult(mOnlineType, sourceData);
                if (rootInfo == null) {
                    errorCode = 3;
                    if (getView() != null) {
                        ((IOnlineView) getView()).fail(errorCode);
                    }
                    return;
                }
                List<BaseOnlineSection> sections = rootInfo.getSections();
                if (sections == null || sections.size() <= 0) {
                    errorCode = 3;
                    if (getView() != null) {
                        ((IOnlineView) getView()).fail(errorCode);
                    }
                    return;
                }

                if (getView() != null) {
                    for (BaseOnlineSection subSectionsInfo : (List<BaseOnlineSection>) rootInfo.getSections()) {
                        if (subSectionsInfo != null) {
                            subSectionsInfo.setSource(mOnlineExtra.getSource());
                        }
                    }

                    ((IOnlineView) getView()).success(rootInfo);
                }

                // Caching runs whether or not a view is attached, under dataKey and the type's API
                // version, with 3600 as the cache call's second argument.
                if (mOnlineType != null && cacheEnabled) {
                    CacheMgr.getInstance().cache("QUKU_CACHE", 3600, mOnlineType.getApiVersion(), dataKey, sourceData);
                }
                return;
            case FAILURE:
                errorCode = 4;
                break;
            case NET_UNAVAILABLE:
                errorCode = 2;
                break;
            case LOADING:
                if (getView() != null) {
                    ((IOnlineView) getView()).loading();
                }
                return;
            case ONLY_WIFI:
                errorCode = 5;
                break;
            default:
                errorCode = 4;
                break;
        }

        if (getView() != null) {
            ((IOnlineView) getView()).fail(errorCode);
        }
    }
}
