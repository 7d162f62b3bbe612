package cn.zenrevik.core.messagemgr;

import android.os.Handler;

import cn.zenrevik.base.log.LogMgr;

import com.prisanor.App;

import java.util.ArrayList;

/**
 * App中的消息管理 负责对消息的收发 间接通知观察者
 */
public final class MessageManager {

	// 该类为单例类，使用的时候应该调用它的getInstance接口
	MessageManager()
	{
	}
	// 用以唯一指向该类
	static final MessageManager instance = new MessageManager();
	static final long mainThreadId = App.getMainThreadID();
	static final Handler mainHandler = App.getMainThreadHandler();
	static boolean released;
	//每个枚举一个观察者列表 作为索引
	static ArrayList observerLists = new ArrayList(MessageID.values().length);

	static {
		// One empty observer list per MessageID, built once at class load; ordinal lookups depend
		// on this count matching values().
		for (int i = 0; i < MessageID.values().length; i++) {
			observerLists.add(new ArrayList());
		}
	}

	public static MessageManager getInstance() {
		return instance;
	}

	public void postDelayed(int delayMillis, MessageManager$Runner runner) {
		postDelayedOn(mainHandler, delayMillis, runner);
	}

	public void postDelayedOn(Handler handler, int delayMillis, MessageManager$Caller r) {
		handler.postDelayed(r, delayMillis);
	}

	//在handler所在线程同步执行，调用线程等待执行完成
	public void postSync(Handler handler, MessageManager$Caller r) {
		long now = System.currentTimeMillis();
		// On the handler's own thread r runs inline, because posting and waiting there would block
		// the only thread able to run it.
		if (handler.getLooper().getThread().getId() == Thread.currentThread().getId()) {
			r.run();
		} else {
			r.__sync = true;
			try {
				// The post happens while holding r's lock, and wait releases that lock only once
				// this thread is waiting.
				synchronized (r) {
					handler.post(r);
					r.wait();
				}
				// This is reached only after a normal wake; on interrupt __sync stays true.
				r.__sync = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		long dt = (System.currentTimeMillis() - now);
		// Calls over 150 ms are logged, but only when the caller is the main thread.
		if (dt > 150) {
			if (Thread.currentThread().getId() == App.getMainThreadID()) {
				LogMgr.d("MessageManager", "同步消息执行超时，time=" + dt);
			}
		}
	}

	public void postNow(Handler handler, MessageManager$Runner runner) {
		postDelayedOn(handler, 0, runner);
	}

	//在主线程同步执行一个消息
	public void send(MessageID msgId, MessageManager$Caller r) {
		// Once the app is exiting, the message is dropped and r never runs.
		if (App.isExiting()) {
			return;
		}
		r.__id = msgId;
		postSync(mainHandler, r);
	}
	//注册观察者，注册后可以收到MessageID的回调,即将该观察者绑定到 MessageID对应的列表中了
	public void registerObserver(MessageID id, IObserverBase observer) {
		ArrayList list = (ArrayList)observerLists.get(id.ordinal());
		// Registering the same observer twice for one ID is ignored.
		if(!list.contains(observer)){
			list.add(observer);
			ProcessingNotifyStack.onObserverAdded(id.ordinal());
		}
	}

	public void sendDelayed(MessageID id, int delayMillis, MessageManager$Caller r) {
		if (App.isExiting()) {
			return;
		}
		r.__id = id;
		postDelayedOn(mainHandler, delayMillis, r);
	}

	public void postSyncMain(MessageManager$Runner r) {
		postSync(mainHandler, (MessageManager$Caller) r);
	}

	public void release() {
		released = true;
	}

	//相对于send 而言，sendNow经过主线程队列异步执行
	public void sendNow(MessageID id, MessageManager$Caller r) {
		if (App.isExiting()) {
			return;
		}
		r.__id = id;
		postDelayedOn(mainHandler, 0, r);
	}
	//注销观察者
	public void unregisterObserver(MessageID id, IObserverBase observer) {
		ArrayList list = (ArrayList)observerLists.get(id.ordinal());
		int len = list.size();
		// Only the first entry matching by identity is removed, and its former position i is
		// passed on.
		for(int i=0;i<len;i++){
			if(list.get(i) == observer){
				list.remove(observer);
				ProcessingNotifyStack.onObserverRemoved(id.ordinal(),i);
				break;
			}
		}
	}

	public void postNowMain(MessageManager$Runner runner) {
		postNow(mainHandler, runner);
	}
}
