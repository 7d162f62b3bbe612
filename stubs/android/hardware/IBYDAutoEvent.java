// Stand-in for the car framework's device event interface (the vendor framework is not available
// here). The app only passes events of this type on to its listeners.
package android.hardware;

public interface IBYDAutoEvent {
}
