package cn.zenrevik.ui.fragment;

/**
 * Marks a page that KwFragmentController puts in the full-screen container, over the play bar.
 */
public interface FullScreenFragmentInterface {
}
