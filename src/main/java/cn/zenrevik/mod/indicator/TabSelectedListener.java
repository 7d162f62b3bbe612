package cn.zenrevik.mod.indicator;

/** Tab changes of a KwIndicator bound to a pager, by page index. */
public interface TabSelectedListener {
    void onTabSelected(int position);

    void onTabUnselected(int position);

    void onTabReselected(int position);
}
