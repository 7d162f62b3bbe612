package cn.zenrevik.mod.indicator.base;

/** A tab title view of a container; told when its page is selected or left. */
public interface IPagerTitle {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
