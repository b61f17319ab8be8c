/*
 * Writes diagnostics to standard error: printInfo adds an SLF4J: prefix, while printError prints
 * the message bare, then a header and the stack trace.
 */
package app.util;

/** Prints SLF4J diagnostic messages to System.err. */
public class Slf4jStderrLogger {
    public static final void printInfo(String message) {
        System.err.println("SLF4J: " + message);
    }

    public static final void printError(String message, Throwable throwable) {
        System.err.println(message);
        System.err.println("Reported exception:");
        throwable.printStackTrace();
    }
}
