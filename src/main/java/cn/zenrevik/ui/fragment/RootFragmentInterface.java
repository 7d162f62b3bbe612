package cn.zenrevik.ui.fragment;

/**
 * Marks a tab page: KwFragmentController keeps it as a root instead of pushing it on the back stack.
 */
public interface RootFragmentInterface {
}
