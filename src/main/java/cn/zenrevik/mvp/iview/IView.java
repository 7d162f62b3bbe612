package cn.zenrevik.mvp.iview;

/**
 * A view a presenter reports to.
 */
public interface IView {
}
