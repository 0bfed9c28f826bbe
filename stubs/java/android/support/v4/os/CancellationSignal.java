/*
 * Stand-in for the support library's android.support.v4.os.CancellationSignal (support-v4 is not served here):
 * hands on to the framework's android.os.CancellationSignal.
 */
package android.support.v4.os;

public final class CancellationSignal {

    private final android.os.CancellationSignal signal = new android.os.CancellationSignal();

    public void cancel() {
        signal.cancel();
    }

    /** The framework's signal this one wraps. */
    public Object getCancellationSignalObject() {
        return signal;
    }
}
