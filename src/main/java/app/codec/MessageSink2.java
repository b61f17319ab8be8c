package app.codec;

/**
 * Object that receives error, warning and informative messages.
 */
public interface MessageSink2
{
    /**
     * Reports an error message.
     * @param source the source that caused the error.
     * @param detail the message-text.
     */
    void onError( int source, String detail );


    /**
     * Reports a warning-message.
     * @param source the source that caused the warning.
     * @param detail the message-text.
     * @param messageType the type of message.
     */
    void onWarning( String source, String detail, int messageType );


    /**
     * Reports an informative message.
     * @param source the source of the message.
     * @param detail the message-text.
     */
    void onInfo( String source, String detail );
}
