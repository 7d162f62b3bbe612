package cn.zenrevik.base.cache;

/**
 * Cache categories whose names or lifetimes are shared between classes. A lifetime is a time unit
 * in seconds (timeType) times a count (timeValue), as CacheMgr.cache takes them.
 */
public final class CacheCategoryNames {
    public static final String CATEGORY_VIP_INFO = "VIPINFO_CACHE";
    // server config: refreshed once a day
    public static final Category CATEGORY_CONFIG_TYPE = new Category("CONFIG_CACHE", 3600, 24);

    public static final class Category {
        private final String name;
        private final int timeType;
        private final int timeValue;

        Category(String name, int timeType, int timeValue) {
            this.name = name;
            this.timeType = timeType;
            this.timeValue = timeValue;
        }

        public String getName() {
            return name;
        }

        public int getTimeType() {
            return timeType;
        }

        public int getTimeValue() {
            return timeValue;
        }
    }
}
