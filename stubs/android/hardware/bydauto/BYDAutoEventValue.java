// Stand-in for the car framework's event value (the vendor framework is not available here). It
// only appears in IBYDAutoListener.onDataEventChanged; nothing in the app reads it.
package android.hardware.bydauto;

public class BYDAutoEventValue {
}
