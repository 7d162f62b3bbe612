package cn.zenrevik.base.bean;

/** A row of a download page: an unfinished task, or a finished song. */
public class DownloadMusicBean {
    private Music music;
    private DownloadTask task;
    private boolean downloading;

    /** The finished song, or the task's song. */
    public Music getMusic() {
        return music != null || task == null ? music : task.music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public DownloadTask getTask() {
        return task;
    }

    public void setTask(DownloadTask task) {
        this.task = task;
    }

    /** True for an unfinished task. */
    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
