package cn.zenrevik.mod.quku;

/** Order a second-level catalogue page lists its items in. */
public enum OnlineOrder {
    DEFAULT
}
