/*
 * Closes a resource after a block: a null resource is skipped, a close failure with no pending
 * error is rethrown unchanged, and with a pending error it is added as suppressed.
 */
package util.io;

import java.io.Closeable;

import kotlin.ExceptionsKt;

public final class Closeables {
	public static final void closeSafely(Closeable closeable, Throwable th) {
		try {
			if (closeable != null) {
				if (th == null) {
					closeable.close();
					return;
				}
				try {
					closeable.close();
				} catch (Throwable th2) {
					ExceptionsKt.addSuppressed(th, th2);
				}
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	// Rethrows checked exceptions unchanged without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
