package cn.zenrevik.service.downloader.antistealing;

public interface AntiStealing$AntiStealingDelegate {
  /**
   * On failure, success is false and result is null; exception may also be null.
   */
  void onAntiStealingFinished(
      AntiStealing$AntiStealingResult result, boolean success, Throwable exception);
}
