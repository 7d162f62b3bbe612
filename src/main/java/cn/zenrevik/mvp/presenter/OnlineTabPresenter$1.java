package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.observers.ext.PlayControlObserver;

class OnlineTabPresenter$1 extends PlayControlObserver {
    final OnlineTabPresenter presenter;

    OnlineTabPresenter$1(OnlineTabPresenter presenter) {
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
