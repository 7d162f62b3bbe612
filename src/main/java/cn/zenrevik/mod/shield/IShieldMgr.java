package cn.zenrevik.mod.shield;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * 屏蔽管理器: the server's switches by name (CarMessage, CarUpgrade, CarShowMV, CarPayMusic, CarLog...)
 */
public interface IShieldMgr extends IModuleBase {
	int getValue(String key);

	int getValueOrDefault(String key, int defaultValue);
}
