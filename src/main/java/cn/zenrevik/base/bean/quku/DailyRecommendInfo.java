package cn.zenrevik.base.bean.quku;

/** The daily recommendation tile; time is when its content was made (server time). */
public class DailyRecommendInfo extends BaseQukuItem {
    private long time;

    public void setTime(long time) {
        this.time = time;
    }
}
