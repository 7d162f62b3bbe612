/*
 * View that can be told to redraw itself after a skin change.
 */
package cn.zenrevik.mvp.iview;

public interface ISkinChangeView extends IView {

    void onUpdateSkin();
}
