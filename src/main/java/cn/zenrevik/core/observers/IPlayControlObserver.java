package cn.zenrevik.core.observers;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.messagemgr.IObserverBase;
import cn.zenrevik.service.PlayDelegate;

/**
 * 
 * 播放控制管理 器的观察者
 *
 */
public interface IPlayControlObserver extends IObserverBase {
	//开始播放前
	void IPlayControlObserver_PreSart(Music music, boolean isStartPlaying);
	//等待缓冲
	void IPlayControlObserver_WaitForBuffering();
	//缓冲结束
	void IPlayControlObserver_WaitForBufferingFinish();
	//准备播放
	void IPlayControlObserver_ReadyPlay(Music music);
	//真正播放
	void IPlayControlObserver_RealPlay(Music music);
	//暂停
	void IPlayControlObserver_Pause();
	//停止
	void IPlayControlObserver_PlayStop(boolean isCalledByNet);
	//继续
	void IPlayControlObserver_Continue();
	//进度
	void IPlayControlObserver_Progress(int progress, int duration);
	//切换当前列表
	void IPlayControlObserver_ChangeCurList();
	//播放
	void IPlayControlObserver_Play(Music music);
	//跳过歌曲
	void IPlayControlObserver_SkipMusic(Music music, PlayDelegate.ErrorCode code,boolean needPrompt);
	//播放失败
	void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode code,boolean needPrompt);
	//静音
	void IPlayControlObserver_SetMute(boolean isMute);
	//设置音量
	void IPlayControlObserver_SetVolumn(int volume);
	//切换播放模式
	void IPlayControlObserver_ChangePlayMode(int mode);
	//收到FFT数据
	void IPlayControlObserver_FFTDataReceive(float[] fftData, float[] waveData);
}
