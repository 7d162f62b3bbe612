/*
 * Builds one-line text commands describing a local music list for cloud sync, as
 * semicolon-separated key=value fields ending in CRLF. Each append method checks the list first
 * and returns false without writing anything when it cannot be sent; otherwise it writes name,
 * pid, ver, type, op, tmpid and data, where data is the comma-joined track ids from
 * appendTrackIds. Type names are mapped both ways between ListType and server strings, and two
 * lookups scan ListMgrImpl's lists by cloud or local id.
 */
package cn.zenrevik.mod.list;

import android.text.TextUtils;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.LogMgr;

import java.util.Iterator;

public class CloudHelp {

	private static String TAG = "CloudHelp";

	public static boolean appendTrackIds(StringBuilder sb, MusicListInner list) {

		// Only ids above zero and not excluded from sync are written; isFirst puts commas only
		// between written ids, so ids 3, 0, 7 give "3,7". The result is always true.
		boolean isFirst = true;
		for (Music music : list) {
			if ((music.musicId > 0) && (!music.isExcludedFromSync())) {
				if (!isFirst) {
					sb.append(",");
				}
				sb.append(music.musicId);
				isFirst = false;
			}
		}

		return true;
	}

	public static boolean appendAddCommand(StringBuilder sb,
			MusicListInner mlist) {

		// An add needs a named list not yet known to the cloud (cloud id 0), so the pid field
		// below always writes 0.
		if ((null == mlist) || (TextUtils.isEmpty(mlist.getName()))
				|| (mlist.getCloudId() != 0)) {
			return false;
		}
		// 这个值绝对不应该是默认列表
		if (mlist.getType() != ListType.LIST_USER_CREATE) {
			return false;
		}
		sb.append("name=");
		sb.append(ListMgrImpl.escapeName(mlist.getName()));

		sb.append(";pid=");
		sb.append(mlist.getCloudId());

		sb.append(";ver=");
		sb.append(mlist.getVersion());

		sb.append(";type=");
		sb.append(toServerType(mlist.getType()));

		sb.append(";op=ADD");
		sb.append(";tmpid=");
		sb.append(mlist.getId());

		sb.append(";data=");
		appendTrackIds(sb, mlist);
		sb.append("\r\n");

		return true;
	}

	public static boolean appendUpdateCommand(StringBuilder sb,
			MusicListInner mlist) {

		if ((null == mlist) || (TextUtils.isEmpty(mlist.getName()))) {
			return false;
		}

		// Update needs a cloud id, except for lists of other types whose cloud id is 0, which are
		// still sent.
		if ((mlist.getCloudId() == 0)
				&& (mlist.getType() == ListType.LIST_USER_CREATE)) {
			return false;
		}
		sb.append("name=");
		sb.append(ListMgrImpl.escapeName(mlist.getName()));

		sb.append(";pid=");
		sb.append(mlist.getCloudId());

		sb.append(";ver=");
		sb.append(mlist.getVersion());

		sb.append(";type=");
		sb.append(toServerType(mlist.getType()));

		sb.append(";op=UPDATE");
		sb.append(";tmpid=");
		sb.append(mlist.getId());

		sb.append(";data=");
		appendTrackIds(sb, mlist);
		sb.append("\r\n");

		return true;
	}

	public static boolean appendDeleteCommand(StringBuilder sb,
			MusicListInner mlist) {

		if ((null == mlist) || (TextUtils.isEmpty(mlist.getName()))) {
			return false;
		}

		if (mlist.getCloudId() == 0) {
			return false;
		}

		// The "_fordelete" marker is stripped so the server sees the list's own name; type is
		// always sent as GENERAL and data stays empty.
		String truename = mlist.getName().replace("_fordelete", "");
		sb.append("name=");
		sb.append(ListMgrImpl.escapeName(truename));

		sb.append(";pid=");
		sb.append(mlist.getCloudId());

		sb.append(";ver=");
		sb.append(mlist.getVersion());

		sb.append(";type=");
		sb.append(toServerType(ListType.LIST_USER_CREATE));

		sb.append(";op=DEL");
		sb.append(";tmpid=");
		sb.append(mlist.getId());

		sb.append(";data=");
		sb.append("\r\n");

		return true;
	}

	public static boolean appendCheckCommand(StringBuilder sb,
			MusicListInner mlist) {

		if ((null == mlist) || (TextUtils.isEmpty(mlist.getName()))) {
			return false;
		}

		if ((mlist.getCloudId() == 0)
				&& (mlist.getType() == ListType.LIST_USER_CREATE)) {
			return false;
		}

		sb.append("name=");
		sb.append(ListMgrImpl.escapeName(mlist.getName()));

		sb.append(";pid=");
		sb.append(mlist.getCloudId());

		sb.append(";ver=");
		sb.append(mlist.getVersion());

		sb.append(";type=");
		sb.append(toServerType(mlist.getType()));

		sb.append(";op=CHECK");
		sb.append(";tmpid=");
		sb.append(mlist.getId());

		// data is left empty here; the list checksum travels in the extra sig field instead.
		sb.append(";data=");

		sb.append(";sig=");
		sb.append(mlist.computeChecksum());
		sb.append("\r\n");

		return true;
	}

	public static String toServerType(ListType type) {
		String value = null;
		// Unmapped types are logged and yield null, which StringBuilder.append writes as the text
		// "null".
		switch (type) {
		case LIST_DEFAULT:
			value = "MOBI_DEFAULT";
			break;
		case LIST_PC_DEFAULT:
			value = "PC_DEFAULT";
			break;
		case LIST_USER_CREATE:
			value = "GENERAL";
			break;
		case LIST_RADIO:
			value = "RADIO";
			break;
		case LIST_MY_FAVORITE:
			value = "MYFAVORITE";
			break;
		default:
			LogMgr.e(TAG, "getServerType:" + type.getTypeName());
		}

		return value;
	}

	/**
	 * Matches on cloud id alone across all lists, returning the first hit or null.
	 */
	public static MusicListInner findListByPid(ListType type, long pid) {
		Iterator<MusicListInner> iter = ListMgrImpl.getInstance().iterateLists();
		while (iter.hasNext()) {
			MusicListInner item = iter.next();
			// A pid of 0 matches the first list not yet known to the cloud.
			if (item.getCloudId() == pid) {
				return item;
			}
		}

		return null;
	}

	/**
	 * Same scan keyed on the local id, the value sent as tmpid.
	 */
	public static MusicListInner findListById(ListType type, long id) {
		Iterator<MusicListInner> iter = ListMgrImpl.getInstance().iterateLists();
		while (iter.hasNext()) {
			MusicListInner item = iter.next();
			if (item.getId() == id) {
				return item;
			}
		}
		return null;
	}

	public static ListType fromServerType(String type) {

		// Inverse of toServerType plus ORDER, which has no outbound mapping; unknown strings are
		// logged and give LIST_ERROR_TYPE, and a null string throws.
		if (type.equals("MOBI_DEFAULT")) {
			return ListType.LIST_DEFAULT;
		} else if (type.equals("PC_DEFAULT")) {
			return ListType.LIST_PC_DEFAULT;
		} else if (type.equals("GENERAL")) {
			return ListType.LIST_USER_CREATE;
		} else if (type.equals("RADIO")) {
			return ListType.LIST_RADIO;
		} else if (type.equals("MYFAVORITE")) {
			return ListType.LIST_MY_FAVORITE;
		} else if(type.equals("ORDER")){
            return ListType.LIST_ORDER;
        }else {
			LogMgr.e(TAG, "getLocalType:" + type);
			return ListType.LIST_ERROR_TYPE;
		}
	}
}
