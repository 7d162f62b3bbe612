/*
 * The longer-named methods pass straight to the one-letter methods v, d, i and e, and log also
 * writes at debug level; every tag and message goes through s first.
 */
package cn.zenrevik.base.log;

import android.util.Log;

/**
 * The app's log: every call goes to android.util.Log at the level its name says.
 */
public final class LogMgr {

	/**
	 * String.valueOf turns a null tag or message into the text "null" before it reaches Log.
	 */
	private static String s(Object o) {
		return String.valueOf(o);
	}

	public static void v(String tag, String msg) {
		Log.v(s(tag), s(msg));
	}

	public static void verbose(String tag, String msg) {
		v(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(s(tag), s(msg));
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void log(String tag, String msg) {
		d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(s(tag), s(msg));
	}

	public static void info(String tag, String msg) {
		i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(s(tag), s(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(s(tag), s(msg));
	}

	public static void error(String tag, String msg) {
		e(tag, msg);
	}

	public static void error(String tag, Throwable t) {
		logException(tag, t);
	}

	/**
	 * The throwable's toString becomes the message, and passing the throwable too makes Log append
	 * its stack trace.
	 */
	public static void logException(String tag, Throwable t) {
		Log.e(s(tag), s(t), t);
	}

	public static void logException(Throwable t) {
		logException("LogMgr", t);
	}
}
