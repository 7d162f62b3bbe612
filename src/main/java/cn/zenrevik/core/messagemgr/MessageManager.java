/*
 * Runs work on Android Handler threads, mostly the main thread, and delivers messages to observers
 * registered per MessageID. observerLists holds one list per MessageID, indexed by ordinal.
 * Registering or unregistering edits these lists and reports the change to ProcessingNotifyStack.
 * A Caller sent with an ID has __id set; when it runs, it calls call() once for each registered
 * observer that matches its type argument. A Caller posted without an ID calls call() once.
 * postSync blocks the calling thread until the Caller has run, using the Caller's own monitor and
 * its __sync flag.
 */
package cn.zenrevik.core.messagemgr;

import android.os.Handler;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.observers.IAppObserver;
import cn.zenrevik.core.observers.ext.AppObserver;

import com.prisanor.App;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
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
	static final Handler mainHandler = App.getMainHandler();
	/**
	 * Set by release(). After that, Callers that carry a MessageID skip their observers, while
	 * Callers without an ID still run.
	 */
	static boolean released;
	//每个枚举一个观察者列表 作为索引
	static ArrayList observerLists = new ArrayList(MessageID.values().length);

	static {
		for (int i = 0; i < MessageID.values().length; i++) {
			observerLists.add(new ArrayList());
		}
	}

	public static MessageManager getInstance() {
		return instance;
	}

	public void postDelayed(int delayMillis, Runner runner) {
		postDelayedOn(mainHandler, delayMillis, runner);
	}

	public void postDelayedOn(Handler handler, int delayMillis, Caller r) {
		handler.postDelayed(r, delayMillis);
	}

	//在handler所在线程同步执行，调用线程等待执行完成
	public void postSync(Handler handler, Caller r) {
		long now = System.currentTimeMillis();
		// When the caller is already on the handler's thread, r runs inline. Posting and then
		// waiting would block the only thread that can run the post.
		if (handler.getLooper().getThread().getId() == Thread.currentThread().getId()) {
			r.run();
		} else {
			r.__sync = true;
			try {
				// r is posted while this thread holds r's monitor. run() needs the same monitor to
				// clear __sync, so its notifyAll cannot happen before this thread is inside
				// wait().
				synchronized (r) {
					handler.post(r);
					r.wait();
				}
				// This is reached only after a normal wake; on interrupt the wait continues below until r has run.
				r.__sync = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
				// r may already be queued, so returning now would let it run after the caller
				// moves on. The loop waits until run() clears __sync, then sets the interrupt flag
				// again.
				synchronized (r) {
					while (r.__sync) {
						try {
							r.wait();
						} catch (InterruptedException ignored) {
						}
					}
				}
				Thread.currentThread().interrupt();
			}

		}
		long dt = (System.currentTimeMillis() - now);
		// Only main-thread waits over 150 ms are logged; for example, 200 ms on a worker thread
		// logs nothing.
		if (dt > 150) {
			if (Thread.currentThread().getId() == App.getMainThreadID()) {
				LogMgr.d("MessageManager", "同步消息执行超时，time=" + dt);
			}
		}
	}

	public void postNow(Handler handler, Runner runner) {
		postDelayedOn(handler, 0, runner);
	}

	//在主线程同步执行一个消息
	public void send(MessageID msgId, Caller r) {
		if (App.isExiting()) {
			return;
		}
		// Setting __id makes run() deliver to observers. The call blocks until every matching
		// observer has been called on the main thread.
		r.__id = msgId;
		postSync(mainHandler, r);
	}
	//注册观察者，注册后可以收到MessageID的回调,即将该观察者绑定到 MessageID对应的列表中了
	public void registerObserver(MessageID id, IObserverBase observer) {
		ArrayList list = (ArrayList)observerLists.get(id.ordinal());
		// Duplicates are ignored, so an observer registered twice for one ID is still called once
		// per message.
		if(!list.contains(observer)){
			list.add(observer);
			ProcessingNotifyStack.onObserverAdded(id.ordinal());
		}
	}

	public void sendDelayed(MessageID id, int delayMillis, Caller r) {
		if (App.isExiting()) {
			return;
		}
		r.__id = id;
		postDelayedOn(mainHandler, delayMillis, r);
	}

	public void postSyncMain(Runner r) {
		postSync(mainHandler, (Caller) r);
	}

	public void release() {
		released = true;
	}

	//相对于send 而言，sendNow经过主线程队列异步执行
	public void sendNow(MessageID id, Caller r) {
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
		for(int i=0;i<len;i++){
			// Matching is by identity. Only the first match is removed, and its former index i is
			// passed to ProcessingNotifyStack.
			if(list.get(i) == observer){
				list.remove(observer);
				ProcessingNotifyStack.onObserverRemoved(id.ordinal(),i);
				break;
			}
		}
	}

	public void postNowMain(Runner runner) {
		postNow(mainHandler, runner);
	}

	public void postDelayed(int delayMillis, Runnable r) {
		mainHandler.postDelayed(r, delayMillis);
	}

	public void postNowMain(Runnable r) {
		mainHandler.post(r);
	}

	public void attachMessage(MessageID id, IObserverBase observer) {
		registerObserver(id, observer);
	}

	public void detachMessage(MessageID id, IObserverBase observer) {
		unregisterObserver(id, observer);
	}

	//从所有消息的列表中注销该观察者
	public void unregisterObserver(IObserverBase observer) {
		for (MessageID id : MessageID.values()) {
			unregisterObserver(id, observer);
		}
	}

	//经主线程队列稍后执行
	public void asyncRun(Runner r) {
		postNowMain(r);
	}

	public void asyncRun(int delayMillis, Runner r) {
		postDelayed(delayMillis, r);
	}

	public void asyncRunDelayed(int delayMillis, Runner r) {
		postDelayed(delayMillis, r);
	}

	//异步通知观察者，同sendNow
	public <T extends IObserverBase> void asyncNotify(MessageID id, Caller<T> r) {
		sendNow(id, r);
	}

	public void sendAsync(MessageID id, Caller r) {
		sendNow(id, r);
	}

	//r自己找观察者（getObserver），所以只在主线程执行一次
	public void sendNow(MessageID id, Runnable r) {
		if (App.isExiting()) {
			return;
		}
		// The id is not used; r is simply posted.
		mainHandler.post(r);
	}

	//告诉id的观察者数据库开始升级（IAppObserver_OnUpdateDatabase），升级工作task.onStart()在调用线程执行
	public void notifyObservers(MessageID id, AppObserver task) {
		// The observer callback is only queued here, and task.onStart() is called without waiting
		// for it.
		sendNow(id, new Caller<IAppObserver>() {
			@Override
			public void call() {
				ob.IAppObserver_OnUpdateDatabase();
			}
		});
		task.onStart();
	}

	//返回cls的代理：调用它的方法，就在每个已注册的cls观察者上调用一次同一方法
	@SuppressWarnings("unchecked")
	public <T> T getObserver(final Class<T> cls) {
		return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class[] { cls }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				if (m.getDeclaringClass() == Object.class) {
					// equals compares proxy identity, hashCode uses the identity hash, and every
					// other Object method returns the interface name. None of these touch
					// observers.
					return "equals".equals(m.getName()) ? proxy == args[0]
							: "hashCode".equals(m.getName()) ? System.identityHashCode(proxy) : cls.getName();
				}
				// An observer registered under several IDs is collected once, so each call reaches
				// it once. The proxy returns null for every interface method.
				ArrayList targets = new ArrayList();
				for (Object list : observerLists) {
					for (Object o : (ArrayList) list) {
						if (cls.isInstance(o) && !targets.contains(o)) {
							targets.add(o);
						}
					}
				}
				for (Object o : targets) {
					m.invoke(o, args);
				}
				return null;
			}
		});
	}

	/**
	 * 一条消息。带MessageID发送时（send/sendNow/sendDelayed...），对该ID下每个属于T的观察者，
	 * 令ob为它并调用一次call()；不带ID投递时（post.../asyncRun）只调用一次call()。
	 * call()默认转给onCall(ob)。
	 */
	public abstract static class Caller<T extends IObserverBase> implements Runnable {
		public T ob;
		MessageID __id;
		boolean __sync;
		private Class<?> obType;

		public void call() {
			onCall(ob);
		}

		public void onCall(T observer) {
		}

		@Override
		public final void run() {
			try {
				// Both branches leave through finally, so a postSync waiter is woken even when
				// call() or an observer throws.
				if (__id == null) {
					call();
				} else if (!released) {
					callObservers();
				}
			} finally {
				if (__sync) {
					synchronized (this) {
						__sync = false;
						notifyAll();
					}
				}
			}
		}

		@SuppressWarnings("unchecked")
		private void callObservers() {
			ArrayList list = (ArrayList) observerLists.get(__id.ordinal());
			Class<?> type = observerType();
			// The loop position is kept in the Walk object from ProcessingNotifyStack rather than
			// in a local, and end(walk) runs in finally. ob is reset to null so it is set only
			// during a callback.
			ProcessingNotifyStack.Walk walk = ProcessingNotifyStack.begin(__id.ordinal(), list.size());
			try {
				for (; walk.pos < walk.end; walk.pos++) {
					Object o = list.get(walk.pos);
					// Entries of other types in the same list are skipped; for example, a
					// Caller<IAppObserver> ignores entries that don't implement IAppObserver.
					if (type.isInstance(o)) {
						ob = (T) o;
						call();
					}
				}
			} finally {
				ob = null;
				ProcessingNotifyStack.end(walk);
			}
		}

		//T取自子类声明的类型参数；原始类型或通配符时为IObserverBase
		private Class<?> observerType() {
			// The result is cached in obType. For example, an anonymous new
			// Caller<IAppObserver>(){} gives IAppObserver, and a Runner subclass climbs to Runner
			// and gives IObserverBase. An argument such as List<X> gives its raw class.
			if (obType == null) {
				Class<?> c = getClass();
				while (c.getSuperclass() != Caller.class) {
					c = c.getSuperclass();
				}
				Type t = c.getGenericSuperclass();
				obType = IObserverBase.class;
				if (t instanceof ParameterizedType) {
					Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
					if (a instanceof ParameterizedType) {
						a = ((ParameterizedType) a).getRawType();
					}
					if (a instanceof Class) {
						obType = (Class<?>) a;
					}
				}
			}
			return obType;
		}
	}

	//不针对观察者的任务，call()只执行一次
	public abstract static class Runner extends Caller<IObserverBase> {
		/**
		 * Redeclared abstract, so every Runner must override call() and the inherited route to
		 * onCall is never used.
		 */
		@Override
		public abstract void call();
	}
}
