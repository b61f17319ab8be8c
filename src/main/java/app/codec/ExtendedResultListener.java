/*
 * Subtype of ResultListener that declares no methods of its own.
 */
package app.codec;

public interface ExtendedResultListener extends ResultListener {
}
