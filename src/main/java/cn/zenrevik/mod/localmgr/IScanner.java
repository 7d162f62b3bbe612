package cn.zenrevik.mod.localmgr;

/**
 * A search for songs that runs on a pool thread and reports to a DirectoryScanListener.
 */
public interface IScanner {

    /** The running search ends early and reports itself as cancelled. */
    void stopScan();

    boolean isRunning();
}
