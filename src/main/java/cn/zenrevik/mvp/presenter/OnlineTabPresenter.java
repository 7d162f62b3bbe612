/*
 * Presenter for a three-tab online page behind an ITabView. loadTabData takes the chosen tab's
 * request settings from the view and starts OnlineTask. onRequest then parses the answer, passes
 * the data to the view and caches the raw bytes, or reports a numeric error along with the tab's
 * type and id. While a view is attached, a play control observer redraws the tabs on every
 * playback event, so each attach must be paired with a detach to register and then unregister it.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IPlayControlObserver;
import cn.zenrevik.mod.quku.OnRequestListener;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineTask;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mod.quku.ResultParser;
import cn.zenrevik.mvp.iview.ITabView;
import cn.zenrevik.mvp.iview.IView;

import java.util.List;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.observers.ext.PlayControlObserver;

public class OnlineTabPresenter extends BasePresenter implements OnRequestListener {

    /**
     * One observer per presenter, kept so that detachView unregisters the same instance
     * attachTabView registered.
     */
    private IPlayControlObserver playControlObserver = new TabPlayObserver(this);

    /**
     * 刷新TabUi的正在检索或正在播放的状态
     */
    final void refreshTabUI() {
        if (getView() != null) {
            ((ITabView) getView()).refreshUI();
        }
    }

    /**
     * 刷新Tab的视图数据
     *
     * @param mOnlineExtra 请求配置
     * @param rootInfo     数据
     */
    private void refreshTabData(OnlineExtra mOnlineExtra, OnlineRootInfo rootInfo) {
        if (getView() != null) {
            ((ITabView) getView()).refreshData(mOnlineExtra, rootInfo);
        }
    }

    /**
     * 显示Tab的错误信息
     *
     * @param type    数据类型
     * @param id      数据id
     * @param errCode 错误码
     */
    private void showTabError(OnlineType type, long id, int errCode) {
        if (getView() != null) {
            ((ITabView) getView()).showError(type, id, errCode);
        }
    }

    /**
     * The view is detached before the observer is removed; refreshTabUI checks for a view, so an
     * event arriving between the two steps does nothing.
     */
    @Override
    public void detachView() {
        super.detachView();
        MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_PLAYCONTROL,
                playControlObserver);
    }

    /**
     * Does nothing without a view, for a tabIndex outside 0 to 2, or when the chosen tab returns
     * no settings. The request always starts at 0, with offset as the second argument.
     */
    public void loadTabData(int tabIndex, int offset, boolean refresh) {
        if (getView() == null) {
            return;
        }
        OnlineExtra mOnlineExtra = null;
        switch (tabIndex) {
            case 0:
                mOnlineExtra = ((ITabView) getView()).getTab1OnlineExtra();
                break;
            case 1:
                mOnlineExtra = ((ITabView) getView()).getTab2OnlineExtra();
                break;
            case 2:
                mOnlineExtra = ((ITabView) getView()).getTab3OnlineExtra();
                break;
            default:
                break;
        }
        if (mOnlineExtra != null) {
            OnlineTask.get(0, offset, mOnlineExtra, this);
        }
    }

    /**
     * Each attach registers the observer again, so every attach should be matched by a detachView.
     */
    public void attachTabView(ITabView t) {
        super.attachView(t);
        MessageManager.getInstance().registerObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
    }

    /**
     * Every view passed in must be an ITabView, or the cast fails.
     */
    @Override
    public void attachView(IView t) {
        attachTabView((ITabView) t);
    }

    /**
     * 请求数据的回调
     *
     * @param result       加载结果
     * @param sourceData   返回的数据
     * @param mOnlineExtra 获取数据的配置
     * @param dataKey      缓存key
     */
    @Override
    public void onRequest(QukuRequestState result, byte[] sourceData, OnlineExtra mOnlineExtra, String dataKey) {
        // mOnlineExtra must not be null; its type and id are read up front so every error path can
        // report them. Codes: 1 when parsing gave nothing, 3 with no usable sections, 2
        // NET_UNAVAILABLE, 5 ONLY_WIFI, and 4 for FAILURE or any other state.
        OnlineRootInfo rootInfo;
        int errCode = 0;
        OnlineType onlineType = mOnlineExtra.getType();
        long id = mOnlineExtra.getId();
        switch (result) {
            case SUCCESS:
                rootInfo = ResultParser.parseResult(onlineType, sourceData);
                if (rootInfo == null) {
                    //数据错误
                    errCode = 1;
                    break;
                }
                // Only a lone section with no items counts as empty: one empty section gives code
                // 3, while two sections are shown even if both have no items.
                boolean isEmptyData = false;
                List<BaseOnlineSection> sections = rootInfo.getSections();
                if (sections != null && sections.size() == 1) {
                    if (sections.get(0).getItems().size() == 0) {
                        isEmptyData = true;
                    }
                }
                if (sections != null && !sections.isEmpty() && !isEmptyData) {
                    refreshTabData(mOnlineExtra, rootInfo);
                    // Cached after the view update, and only when the type is known; unlike
                    // OnlinePresenter, this presenter has no switch to turn caching off.
                    if (onlineType != null) {
                        CacheMgr.getInstance().cache("QUKU_CACHE", 3600, onlineType.getApiVersion(), dataKey, sourceData);
                    }
                    return;
                }
                errCode = 3;
                break;
            case NET_UNAVAILABLE:
                errCode = 2;
                break;
            case LOADING:
                if (getView() != null) {
                    ((ITabView) getView()).showLoading(mOnlineExtra);
                }
                return;
            case ONLY_WIFI:
                errCode = 5;
                break;
            default:
                errCode = 4;
                break;
        }
        showTabError(onlineType, id, errCode);
    }

    /**
     * Every playback event it overrides, from the start of play through pause, continue and stop,
     * only redraws the tab UI; the music details passed in are ignored.
     */
    static class TabPlayObserver extends PlayControlObserver {
        final OnlineTabPresenter presenter;

        TabPlayObserver(OnlineTabPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void IPlayControlObserver_Continue() {
            presenter.refreshTabUI();
        }

        @Override
        public void IPlayControlObserver_Pause() {
            presenter.refreshTabUI();
        }

        @Override
        public void IPlayControlObserver_Play(Music music) {
            presenter.refreshTabUI();
        }

        @Override
        public void IPlayControlObserver_PlayStop(boolean isAll) {
            presenter.refreshTabUI();
        }

        @Override
        public void IPlayControlObserver_PreSart(Music music, boolean hasTryListen) {
            presenter.refreshTabUI();
        }

        @Override
        public void IPlayControlObserver_ReadyPlay(Music music) {
            presenter.refreshTabUI();
        }

        @Override
        public void IPlayControlObserver_RealPlay(Music music) {
            presenter.refreshTabUI();
        }
    }
}
