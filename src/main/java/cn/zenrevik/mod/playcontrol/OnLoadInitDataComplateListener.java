/*
 * Callback for when play control finishes loading its initial data; it is registered through
 * addInitDataListener.
 */
package cn.zenrevik.mod.playcontrol;

public abstract interface OnLoadInitDataComplateListener
{
  public abstract void OnLoadInitDataComplate();
}
