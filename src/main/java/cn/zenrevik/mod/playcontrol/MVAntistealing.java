package cn.zenrevik.mod.playcontrol;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.downloader.DownloadMgr;
import cn.zenrevik.service.downloader.FinalDownloadTask;
import cn.zenrevik.service.downloader.antistealing.AntiStealing;
import cn.zenrevik.service.downloader.antistealing.AntiStealing;
import cn.zenrevik.service.downloader.antistealing.AntiStealing;

/**
 * The address of an MV in a quality, asked of the URL service as an MV task. The listener hears it
 * on the main thread, null when there is none (no network, no such MV, the service failed). A new
 * request replaces the one still waiting, whose listener then hears nothing.
 */
public final class MVAntistealing {
    private static MVAntistealing instance;
    private AntiStealing current;

    /** MV quality and the name the service and the download manager know it by. */
    public enum Quality {
        HIGH("MP4"), LOW("MP4L");

        private final String name;

        Quality(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface MVAntistealingListener {
        void onMVAntistealingFinished(String url);
    }

    private MVAntistealing() {
    }

    public static synchronized MVAntistealing getInstance() {
        if (instance == null) {
            instance = new MVAntistealing();
        }
        return instance;
    }

    public void requestUrl(final MVAntistealingListener listener, Quality quality, long musicId) {
        final FinalDownloadTask task = new FinalDownloadTask();
        task.music = new Music();
        task.music.musicId = musicId;
        task.downType = DownloadProxy.DownType.DOWNMV;
        task.quality = quality == Quality.LOW ? DownloadProxy.Quality.Q_MV_LOW : DownloadProxy.Quality.Q_MV_HIGH;
        DownloadMgr.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                current = new AntiStealing(new AntiStealing.AntiStealingDelegate() {
                    @Override
                    public void onAntiStealingFinished(AntiStealing.AntiStealingResult result, boolean success, Throwable e) {
                        current = null;
                        final String url = success && result != null ? result.url : null;
                        MessageManager.getInstance().postNowMain(new MessageManager.Runner() {
                            @Override
                            public void call() {
                                listener.onMVAntistealingFinished(url);
                            }
                        });
                    }
                }, "MV");
                current.request(task, null);
            }
        });
    }
}
