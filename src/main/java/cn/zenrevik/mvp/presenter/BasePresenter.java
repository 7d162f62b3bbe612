package cn.zenrevik.mvp.presenter;

import cn.zenrevik.mvp.iview.IView;

/**
 * Holds the view between attachView and detachView; getView is null when none is attached.
 */
public abstract class BasePresenter {
    private IView view;

    public void attachView(IView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public IView getView() {
        return view;
    }
}
