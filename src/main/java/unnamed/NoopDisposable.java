/*
 * Implements CloseHandle and adds no state or methods of its own.
 */
package unnamed;

public final class NoopDisposable implements CloseHandle {}
