/*
 * Two lifecycle hooks that every module must implement.
 */
package cn.zenrevik.core.modulemgr;

/**
 * ModMgr管理的模块：注册时init()，ModMgr.release()时release()。
 */
public interface IModuleBase {
	void init();

	void release();
}
