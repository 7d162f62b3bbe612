/*
 * Shows the app's toasts on the main thread: centred text messages, a reusable progress toast with
 * a round bar and an icon for volume and brightness, and a bottom-anchored widget toast. Most
 * public entry points post work through MessageManager's postSyncMain, which then calls showNormal
 * or showProgressToast. Two static fields are shared state: toast holds the latest text toast so
 * the next one can cancel it, and progressToat is built once and then only updated. showNormal
 * cancels both before showing, while showProgressToast cancels only the text toast.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.uilib.RoundProgressBar;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.mod.settings.KwSettingMgr;

import com.prisanor.App;
import com.prisanor.R;

public class ToastUtil {
	public static final int 
	DEFAULT_TOAST = 0,
	SUCCESS_TOAST = 1,
	FAIL_TOAST = 2,
	FORWARD_TOAST = 3, 
	BACK_TOAST = 4, 
	VOLUME_TOAST = 5,
	BRIGHTNESS = 6;
	
	/**
	 * Delay in milliseconds that asyncCancleToast waits before cancelling the current text toast.
	 */
	private static final int DURING_S = 2000;
	 
	/**
	 * Latest text toast from showNormal or showWidgetToast; cancleToast cancels it and sets it to
	 * null, so a new message replaces the old one instead of queueing behind it.
	 */
	private static Toast toast;
	/**
	 * Created on the first progress call and kept, so repeated volume or brightness changes reuse
	 * one toast.
	 */
	private static Toast progressToat;
	
	private static LayoutInflater inflater;
	private static long lastWidgetToastTime = 0;
	//使用单例提高弹出速度
	public static View createView(Context context , int resId){
		// The inflater comes from the first context passed in and is reused for every later call,
		// whatever context those calls pass.
		if(inflater == null){
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		return inflater.inflate(resId, null);
	}
	
	public static void show(final String paramString) {	
        MessageManager.getInstance().postSyncMain(new Runner() {
            @Override
            public void call() {
            	showSpecialToast(paramString, 0);
            }
        });
	}
	
	public static void showDefault(final String paramString) {	
		showDefault(paramString, true, true);
	}
	
	public static void showDefault(final String paramString, final boolean ignoreToastSetting, final boolean ignoreBackGround) {
        MessageManager.getInstance().postSyncMain(new Runner() {
            @Override
            public void call() {
            	showNormal(paramString, SUCCESS_TOAST, ignoreToastSetting, ignoreBackGround);
            }
        });
	}
	
	/** No network, so the song can't be played or its qualities fetched. */
	public static void showNorPlayNoNet() {
		showDefault("没有联网，暂时不能使用哦");
	}

	public static void showMusicQualityError() {
		showDefault("获取音质资源失败");
	}

	public static void showLightToast(final int count, final int total) {
        MessageManager.getInstance().postSyncMain(new Runner() {
            @Override
            public void call() {
                showProgressToast(count, total, R.drawable.toast_brightness);
            }
        });
	}
	
	public static void showNormal(String msg, int duration) {
		showNormal(msg, duration, true, true);
	}
	
	/**
	 * 
	 * @param msg
	 * @param duration	Toast.LENGTH_SHORT, Toast.LENGTH_LONG
	 * @param ignoreToastSetting 为true时，按提示设置决定是否显示
	 * @param ignoreBackGround 为true时，后台不显示
	 */
	public static void showNormal(String msg, int duration, boolean ignoreToastSetting, boolean ignoreBackGround) {
		// The preference is read only when ignoreToastSetting is true: ConfMgr's
		// key_pref_toast_show, defaulting to the isShowToast setting (itself defaulting to true);
		// a false value drops the message.
		if(ignoreToastSetting && !ConfMgr.getBooleanValue("", "key_pref_toast_show", KwSettingMgr.getInstance().getBoolean("isShowToast", true))){
			return;
		}
		//主界面 活动状态时 可以显示  否则不要显示
		if (!App.isMainActivityShowing()&&ignoreBackGround) {
			return;
		}
		
		// Cancelling both the old text toast and the progress toast leaves this message alone on
		// screen.
		cancleToast();
		if(progressToat!=null){
			progressToat.cancel();
		}
		// Each call inflates a fresh view and builds a new Toast on the application context.
		View toastv = View.inflate(App.getInstance().getApplicationContext(), R.layout.toast_normal, null);
		Toast tt = new Toast((App.getInstance().getApplicationContext()));
		tt.setDuration(duration);
		tt.setView(toastv);

		tt.setGravity(Gravity.CENTER, 0, 0);
		TextView mToastText = (TextView) tt.getView()
				.findViewById(R.id.app_toast_message_text);
		mToastText.setText(msg);
		mToastText.setVisibility(View.VISIBLE);
		
		tt.show();
	
		// Stored so the next toast or cancleToast can cancel it.
		toast = tt;
	}
	
	/**
	 * Runs on the caller's thread; the public wrappers post to the main thread first. For example,
	 * volume 7 of total 15 sets max 15 and progress 7 on the shared bar.
	 */
	static void showProgressToast(final int volume, final int total, final int img) {
		cancleToast();
		
		// Only the first call builds the view; later calls just update bar and icon.
		if(progressToat==null){
			View toastv = View.inflate(App.getInstance().getApplicationContext(), R.layout.toast_volume, null);
			progressToat = new Toast((App.getInstance().getApplicationContext()));
			progressToat.setDuration(Toast.LENGTH_SHORT);
			progressToat.setView(toastv);
			progressToat.setGravity(Gravity.CENTER, 0, 0);
		}
		
		View toastv = progressToat.getView();
		
		RoundProgressBar progressBar = (RoundProgressBar) toastv.findViewById(R.id.volume_progress);
		// The max is set before the progress, so the new value is measured against the new total.
		progressBar.setMax(total);
		progressBar.setProgress(volume);
		
		ImageView icon = (ImageView) toastv.findViewById(R.id.volume_icon);
		icon.setImageResource(img);
		
		progressToat.show();
	}
	
	public static void showNormal(String msg, boolean b) {
		showNormal(msg,Toast.LENGTH_LONG,b,true);
		
	}
	
	public static void asyncCancleToast(){
		// After 2000 ms this cancels whatever text toast is current then, which may be newer than
		// the one showing when this was scheduled.
		App.getMainHandler().postDelayed(new Runnable() {
			public void run() {
				cancleToast();
			}
		}, DURING_S);
	}
	
	static void cancleToast(){
		// The null check makes repeated calls harmless, and clearing the field stops a second
		// cancel of the same toast.
		if(toast!=null){
			toast.cancel();
			toast = null;
		}
	}

	/**
	 * 显示播放音量toast
	 * @param volume 音量
	 * @param total 最大音量
	 */
	public static void showVolumeToast(final int volume, final int total) {
        MessageManager.getInstance().postSyncMain(new Runner() {
            @Override
            public void call() {
                showProgressToast(volume, total, R.drawable.voice);
            }
        });
	}
	
	/**
	 * Delegates with LENGTH_LONG, keeping the preference check and the foreground rule.
	 */
	public static void showSpecialToast(String msg, int toastType) {
		showNormal(msg, Toast.LENGTH_LONG, true, true);
		return ;
	}
	
	
	/**
	 * Unlike showNormal, there is no preference or foreground check, it runs on the caller's
	 * thread with the given context, and the progress toast is left showing.
	 */
	public static void showWidgetToast(Context context,final String text)  {
		cancleToast();
		View toastv = View.inflate(context, R.layout.toast_query_lyric, null);
		Toast tt = new Toast(context);
		tt.setDuration(Toast.LENGTH_LONG);
		tt.setView(toastv);
		TextView mToastText = (TextView) tt.getView().findViewById(R.id.app_toast_message_text);
		mToastText.setText(text);
		// Anchored at the bottom, raised by the toast_margin_bottom dimension.
		tt.setGravity(Gravity.BOTTOM, 0,
				context.getResources().getDimensionPixelOffset(R.dimen.toast_margin_bottom));
		tt.show();
	
		toast = tt;
	}
	
}
