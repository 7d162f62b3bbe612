/*
 * Fetches the artist head picture for a track and reports it through LyricsSendNotice. run
 * announces BEGIN and reports FAILED at once for a null track; otherwise loadPic chooses a path.
 * Tracks whose id is not positive get a built-in default image. A cached image from KwImage that
 * is present and valid is shown first, then refreshed from the network and saved. Anything else
 * goes to a network download with a fallback image. Network steps are skipped when canDownload
 * reports the Wi-Fi-only restriction, and the cancelled flag is checked after each blocking step.
 */
package cn.zenrevik.mod.lyric;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.NetworkStateUtil;

import com.prisanor.App;
import com.prisanor.R;

public class HeadPicRunner extends LyricsBaseRunner {
    public HeadPicRunner(Music music) {
        this.music = music;
    }
    
    private void loadPic(){
        // A track id of 0 or below gets the bundled default logo straight away, with no cache
        // lookup or download.
        if (music != null && music.musicId <= 0L) {
            LyricsSendNotice.notifyHeadPicStatus(music, LyricsDefine.DownloadStatus.SUCCESS,
                    BitmapFactory.decodeResource(App.getInstance().getResources(),
                            R.drawable.mini_player_defaultlogo)); //默认头像
            return;
        }

        LyricsDefine.BitmapInfo bitmapInfo = null;
        
        KwImage kwimage = new KwImage();
        kwimage.setImageType(LyricsDefine.ImageType.HEADPIC);

        bitmapInfo = kwimage.getLocalBitmapInfo(music);
        
        if(cancelled) return;
        
        // A cached entry counts only if it has bytes and is flagged valid. A present but invalid
        // entry is passed to fallbackBitmap, whose loop then skips downloading because bitmapInfo
        // is not null.
        boolean local = (bitmapInfo != null && bitmapInfo.data != null && bitmapInfo.valid);
        
        if(local){
            applyBitmap(bitmapInfo, kwimage);
        }else{
            fallbackBitmap(bitmapInfo, kwimage);
        }
    }
    
    // 先显示本地图片，再重新下载并保存
    private void applyBitmap(LyricsDefine.BitmapInfo bitmapInfo, KwImage kwimage){        
        LyricsDefine.BitmapInfo newInfo = null;

        // If the cached bytes cannot be decoded, the method switches to the network path with no
        // cached info and skips the refresh below.
        if (bitmapInfo != null) {
            Bitmap pic = kwimage.decodeBitmap(bitmapInfo.data);
            if (pic != null) {
                LyricsSendNotice.notifyHeadPicStatus(music, LyricsDefine.DownloadStatus.SUCCESS, pic);
            }else{
                fallbackBitmap(null, kwimage);
                return;
            }
        }
        
        boolean timeout = false;
        
        final long beginTime = System.currentTimeMillis();
        
        int tryTimes = 2;
        
        // Refresh loop with at most two passes within 15000 ms. Downloaded bytes are saved but not
        // sent, since the cached picture was already shown. When downloading is blocked, each pass
        // still uses up an attempt, so the loop ends after two empty passes.
        while (newInfo == null && tryTimes-- != 0 && !timeout) {
            if(canDownload()){
                newInfo = kwimage.downloadBitmapInfo(music);
                
                long endTime = System.currentTimeMillis();
                
                if ((endTime - beginTime) > 15000L) {
                    timeout = true;
                }
            }
            
            if(newInfo != null){
                kwimage.saveData(music, newInfo.data);
            }
            
            if(cancelled) return;
        }
        
    }
    
    private void fallbackBitmap(LyricsDefine.BitmapInfo bitmapInfo, KwImage kwimage){
        boolean timeout = false;
        
        final long beginTime = System.currentTimeMillis();
        
        int tryTimes = 2;
        
        // Set true as soon as any download attempt runs, whatever its result. It decides below
        // whether the decoded bitmap is saved.
        boolean isDownload = false; //true代表网络下载出来的
        while (bitmapInfo == null && tryTimes-- != 0 && !timeout) {
            if(canDownload()){
                bitmapInfo = kwimage.downloadBitmapInfo(music);
                
                long endTime = System.currentTimeMillis();
                
                if ((endTime - beginTime) > 15000L) {
                    timeout = true;
                }
                isDownload = true;
            }
            
            if(cancelled) return;
        }
        
        // When both attempts fail or downloading is blocked, KwImage supplies fallback info for
        // the track.
        if (bitmapInfo == null) {
            bitmapInfo = kwimage.getFallbackBitmapInfo(music);
        }
        
        if(cancelled) return;
        
        if(bitmapInfo != null){
            Bitmap pic = kwimage.decodeBitmap(bitmapInfo.data);
            
            if(isDownload){ //保存到本地
                kwimage.saveBitmap(music, pic);
            }
            
            if(cancelled) return;
            
            if(pic != null){
                LyricsSendNotice.notifyHeadPicStatus(music, LyricsDefine.DownloadStatus.SUCCESS, pic);
                return;
            }
        }
       
        
        // With no usable picture, KwImage's notFound flag chooses between NONE and FAILED. These
        // go through the general status notice, not the head-picture one.
        if(kwimage.notFound){
            LyricsSendNotice.notifyDownloadStatus(music, LyricsDefine.DownloadStatus.NONE);
        }else{
            LyricsSendNotice.notifyDownloadStatus(music, LyricsDefine.DownloadStatus.FAILED);
        }
    }
    
    private boolean canDownload(){ //当是仅Wi-Fi下载的时候，不能进行网络访问
        return !NetworkStateUtil.isOnlyWifiConnect();
    }

    @Override
    public void run() {
        if (!cancelled) {
            LyricsSendNotice.notifyDownloadStatus(music, LyricsDefine.DownloadStatus.BEGIN);
        }

        // A null track is reported as FAILED right after BEGIN, and the notices receive the null
        // track as it is.
        if (!cancelled && music == null) {
            LyricsSendNotice.notifyDownloadStatus(music, LyricsDefine.DownloadStatus.FAILED);
            return;
        }
        
        if(cancelled) return;
        
        loadPic();

    }

}
