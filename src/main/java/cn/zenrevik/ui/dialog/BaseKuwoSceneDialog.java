/*
 * A base dialog that follows day/night switch messages while it is alive. It registers itself with
 * the message manager under OBSERVER_TIMER when created and unregisters when detached from its
 * window. The switch callback does nothing here; a subclass can override IDayNightSwitchOb_Switch
 * to restyle itself.
 */
package cn.zenrevik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IDayNightSwitchObserver;
import cn.zenrevik.core.observers.IDayNightSwitchObserver.DayNight;

public class BaseKuwoSceneDialog extends Dialog implements IDayNightSwitchObserver {

   public BaseKuwoSceneDialog(@NonNull Context context) {
      super(context);
   }

   public BaseKuwoSceneDialog(@NonNull Context context, int themeResId) {
      super(context, themeResId);
   }

   protected BaseKuwoSceneDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
      super(context, cancelable, cancelListener);
   }

   /**
    * Empty by default; an override receives each switch for as long as the dialog is registered.
    */
   public void IDayNightSwitchOb_Switch(IDayNightSwitchObserver.DayNight night) {
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Registration happens in onCreate, so a dialog that is built but never shown never
      // registers.
      MessageManager.getInstance().registerObserver(MessageID.OBSERVER_TIMER, this);
   }

   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      MessageManager.getInstance().unregisterObserver(MessageID.OBSERVER_TIMER, this);
   }
}
