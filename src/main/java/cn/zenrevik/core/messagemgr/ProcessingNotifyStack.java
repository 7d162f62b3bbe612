/*
 * Keeps the state of each notification in progress so that changes to the observer list of the
 * same ID during a notification keep that walk's index and bound in step.
 */
package cn.zenrevik.core.messagemgr;

import java.util.ArrayList;

/**
 * 正在进行的通知（主线程上可嵌套，最内层在最后）。通知过程中注册/注销同一ID的观察者时，
 * 调整遍历位置：注销位置不在当前位置之后时位置回退一格，这样不会跳过或重复任何观察者；
 * 新注册的观察者也会收到这条通知。
 */
final class ProcessingNotifyStack {

	static final class Walk {
		final int id;
		int pos;
		int end;

		Walk(int id, int end) {
			this.id = id;
			this.end = end;
		}
	}

	/**
	 * Shared by all callers, so every access is synchronized on the class.
	 */
	private static final ArrayList<Walk> walks = new ArrayList<Walk>();

	static synchronized Walk begin(int id, int size) {
		Walk w = new Walk(id, size);
		walks.add(w);
		return w;
	}

	static synchronized void end(Walk w) {
		walks.remove(w);
	}

	static synchronized void onObserverAdded(int id) {
		for (Walk w : walks) {
			if (w.id == id) {
				// Raising end lets the running walk reach the added observer.
				w.end++;
			}
		}
	}

	static synchronized void onObserverRemoved(int id, int pos) {
		for (Walk w : walks) {
			if (w.id == id) {
				// A removal at or before the current index shifts later observers down by one, so
				// pos steps back to stay on the same next observer.
				if (pos <= w.pos) {
					w.pos--;
				}
				w.end--;
			}
		}
	}
}
