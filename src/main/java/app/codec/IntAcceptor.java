/*
 * Single-method callback that receives one int value per call.
 */
package app.codec;

public interface IntAcceptor {
  void accept(int value);
}
