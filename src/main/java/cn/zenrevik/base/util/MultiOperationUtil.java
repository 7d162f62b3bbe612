/*
 * Throttles repeated actions: CanExcute tracks the last accepted time per id, while isCanToClick
 * shares one timestamp across all callers, and both default to a 500 ms window.
 */
package cn.zenrevik.base.util;

import android.os.SystemClock;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.ui.JumpUtils;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public class MultiOperationUtil {
	
	private static long mLastClickTime = -1;
	//过滤的时间间隔
	private static long Threshold = 500;
	//存储使用多次的操作标示
	private static Dictionary _opDic = new Hashtable();
	
	public static Boolean CanExcute(String id){
		return CanExcute(id, Threshold);
	}

	/**
	 * Refuses the call when this id was accepted less than threshold ms ago, and only accepted
	 * calls update the timestamp; with threshold 500 and an accept at 1000, a call at 1300 is
	 * refused and one at 1500 passes. Ids are keyed by hashCode, so ids with equal hashes share
	 * one entry.
	 */
	public static Boolean CanExcute(String id, long threshold){
		int key = id.hashCode();
		
		long t = SystemClock.elapsedRealtime();
		if(_opDic.get(key)!=null && (t-((Long)_opDic.get(key)))>=0 && (t-((Long)_opDic.get(key)))<threshold){
			return false;
		}
		_opDic.put(key, t);
		
		return true;
	}

    /**
     * Opens the batch screen for the device's songs (the list the local page shows).
     */
    public static void batchOperateMusic(List musics) {
        // The list only gates the jump; its contents are not passed on.
        if (musics == null || musics.isEmpty()) {
            return;
        }
        JumpUtils.jumpToBatchOperate(ListType.LIST_LOCAL_ALL, "local.all", "本地音乐", null);
    }

    // 防止多次点击, 或者使用上面代码
    public static final boolean isCanToClick() {
        boolean flag = false;
        long tempTime = System.currentTimeMillis();
        // Uses wall-clock time and the absolute gap, so a clock moved backward by more than 500 ms
        // also lets the click through.
        if (Math.abs(tempTime - mLastClickTime) > Threshold) {
            mLastClickTime = tempTime;
            flag = true;
        }
        return flag;
    }
}
