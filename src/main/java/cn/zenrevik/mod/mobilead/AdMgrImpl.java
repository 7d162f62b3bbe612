/*
 * Implements the ad manager. It keeps the latest audio ad configuration and sends statistics hits
 * as asynchronous HTTP GETs whose query carries the ad id, device, app and user fields, and a
 * lowercased type name. No callback is passed to asyncGet, so this class never sees the outcome of
 * a hit.
 */
package cn.zenrevik.mod.mobilead;

import android.text.TextUtils;

import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.IHttpNotify;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.mobilead.audioad.AudioAdConfInfo;

import com.prisanor.App;

public class AdMgrImpl implements IAdMgr {
	private static final String TAG = "AdMgrImpl";
	private AudioAdConfInfo audioAdConf;

	private StringBuilder buildStatUrl(String aid) {
		StringBuilder sb = new StringBuilder();

		sb.append("http://stats.example/g.real?");

		sb.append("aid=").append(aid);
		// ver : 客户端版本号
		sb.append("&ver=").append(DeviceUtils.VERSION_CODE);
		// cid：设备唯一标识，对应 url 中 cid 参数
		sb.append("&cid=").append(DeviceUtils.getDeviceId());
		// src：安装来源
		sb.append("&src=").append(DeviceUtils.INSTALL_SOURCE);
		// packageName
		sb.append("&packageName=").append(DeviceUtils.PACKAGE_NAME);
		// packageSign
		sb.append("&packageSign=").append(DeviceUtils.SIGN);
		// appuid : 客户端的 uid,对应 url 中 appuid 参数
		sb.append("&appuid=").append(App.getAppUid());
		// userid: 登陆用户ID
		sb.append("&userid=").append(ModMgr.getUserInfoMgr().getCurrentUserId());
		return sb;
	}

	private StringBuilder buildTypedStatUrl(String type, String aid) {
		// type is appended after all base fields; for example, aid 12 with type click ends the
		// query as aid=12&ver=...&userid=...&type=click.
		return buildStatUrl(aid).append("&type=").append(type);
	}

	private void asyncSendStatistics(String baseURL) {
		HttpSession session = new HttpSession(10000L);
		session.asyncGet(baseURL, (IHttpNotify) null);
		LogMgr.info(TAG, "asyncSendAdStatic-->" + baseURL);
	}

	@Override
	public void init() {

	}

	@Override
	public void sendAdStatistics(StatisticsType type, String aid) {
		sendStatistics(type, aid, null);
	}

	public void sendStatistics(StatisticsType type, String aid, String param) {
		// A null or empty aid sends nothing.
		if (TextUtils.isEmpty(aid)) {
			return;
		}
		StringBuilder sb = buildTypedStatUrl(type.toString().toLowerCase(), aid);
		// param is appended raw after an ampersand, so callers must pass it already in encoded
		// key=value form.
		if (param != null) {
			sb.append("&");
			sb.append(param);
		}

		asyncSendStatistics(sb.toString());
	}

	@Override
	public void setAudioAdConfInfo(AudioAdConfInfo audioAdInfo) {
		// A null argument keeps the previous configuration rather than clearing it.
		if (audioAdInfo != null) {
			audioAdConf = audioAdInfo;
		}
	}

	@Override
	public void release() {

	}

	@Override
	public AudioAdConfInfo getAudioAdConfInfo() {
		return audioAdConf;
	}

}
