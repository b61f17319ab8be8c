package app.codec;

import util.ChallengeUtils;

/**
 * A <code>BlockCipher2</code> extension that forwards
 * messages to an optional <code>HttpRequest</code> listener.
 */
public class MessageLogger extends BlockCipher2 {
  /**
   * Listener that receives the messages, or <code>null</code>.
   */
  public HttpRequest target = null;
  
  /**
   * Constructs a new <code>MessageLogger</code> 
   * instance.
   *
   * @param namespace first value passed to the base class
   * @param algorithm second value passed to the base class
   * @param listener listener that receives the messages
   */
  public MessageLogger(final Object namespace, final Object algorithm,
      final HttpRequest listener) {
    super(namespace, algorithm);
    this.target = listener;
  }

  /**
   * Invoke required listener.
   *
   * @param messageType number placed in the message text
   * @param message text appended to the message
   */
  @Override
  public void notifyListener(final int messageType, final String message) {
    HttpRequest listener = this.target;
    if (listener == null) {
      return;
    }
    listener.onResult(3,
        ChallengeUtils.unscrambleText(1107, "") + messageType
        + ChallengeUtils.unscrambleText(127, "") + message,
        ChallengeUtils.unscrambleText(477, ""));
  }

  /**
   * Forwards a message to the listener.
   *
   * @param exceptionType message type passed to the listener
   * @param method text appended to the message
   * @param data unused
   */
  @Override
  public void logEvent
      (final int exceptionType, final String method, final String data) {
    HttpRequest listener = this.target;
    if (listener == null) {
      return;
    }

    String message =
        ChallengeUtils.unscrambleWithKey("", 3135) + method;

    listener.onResult
        (exceptionType, message, ChallengeUtils.unscrambleWithKey("", 135));
  }
}
