/*
 * Base type of every observer; its three hooks default to doing nothing, so an implementer
 * overrides only the add, message and remove events it handles.
 */
package cn.zenrevik.core.messagemgr;

/**
 * 所有观察者的基接口，MessageManager按MessageID保存它们。
 * IBase_*：没有专门回调名的消息（如OBSERVER_CAR_EFFECT的消息码MessageID.OBSERVER_CAR_EFFECT_*）
 * 由发送方的Caller调用这些方法投递，观察者按需覆盖。
 */
public interface IObserverBase {
	default void IBase_AddObserver(MessageManager.Caller<?> caller) {
	}

	default void IBase_RespondMessage(int msgID, MessageManager.Caller<?> caller) {
	}

	default void IBase_RemoveObserver(MessageManager.Caller<?> caller) {
	}
}
