package cn.zenrevik.service.downloader.antistealing;

import cn.zenrevik.core.messagemgr.MessageManager.Runner;

class AntiStealing$1$1 extends Runner {
  final AntiStealing$1 observer;

  AntiStealing$1$1(AntiStealing$1 observer) {
    super();
    this.observer = observer;
  }

  @Override
  public void call() {
    // Drops every cached result for all instances at once.
    AntiStealing.resultCache.clear();
  }
}
