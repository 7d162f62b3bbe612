package cn.zenrevik.mod.lyric;

import android.graphics.Bitmap;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;

import com.prisanor.App;

/**
 * Message runner that reads the stored background picture for music and sends it to lyrics
 * observers.
 */
class LyricsMgrImpl$3 extends MessageManager.Runner {
  final LyricsMgrImpl owner;
  final Music music;

  LyricsMgrImpl$3(LyricsMgrImpl owner, Music music) {
    this.owner = owner;
    this.music = music;
  }
  
  @Override
  public void call() {
    if (App.isExiting())return;
    
    Bitmap old = owner.backgroundPic;
    KwImage kwimage = new KwImage();
    kwimage.setImageType(LyricsDefine.ImageType.BACKGROUNDPIC);
    LyricsDefine.BitmapInfo info = kwimage.readBitmapInfo(music);
    
    if(info != null){
        owner.backgroundPic = kwimage.decodeBitmap(info.data);
        // Raw bytes are dropped once decoded, so only the bitmap stays referenced.
        info.data = null;
    }
    
    // With no info, the previous backgroundPic is kept and still broadcast. Data that fails to
    // decode clears it and sends nothing.
    if (owner.backgroundPic != null) {
        MessageManager.getInstance().send(MessageID.OBSERVER_LYRICS, new LyricsMgrImpl$3$1(this));
    }
  }
}
