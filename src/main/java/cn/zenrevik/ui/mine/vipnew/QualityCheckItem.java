package cn.zenrevik.ui.mine.vipnew;

/**
 * One quality row: its label, size text and id (download dialog: 1 fluent .. 4 lossless), whether
 * it is the chosen one, and the DownloadProxy.Quality ordinal it stands for (listening quality).
 */
public class QualityCheckItem {
    public String mName;
    public String mSize;
    public int mId;
    public boolean isChecked;
    public int ordinal;
}
