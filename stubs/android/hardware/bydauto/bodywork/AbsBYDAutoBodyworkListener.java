// Stand-in for the car framework's bodywork listener (the vendor framework is not available here).
// Subclasses override the callbacks they need; the defaults do nothing.
package android.hardware.bydauto.bodywork;

public abstract class AbsBYDAutoBodyworkListener {
    /** Power level of the car; 0 is off. */
    public void onPowerLevelChanged(int level) {
    }
}
