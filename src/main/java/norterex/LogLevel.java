/*
 * Levels a caller can choose at run time; log sends the message to the matching Logger method.
 */
package norterex;

public enum LogLevel {
    ERROR, WARNING, INFO;

    public void log(Logger logger, String message) {
        switch (this) {
            case ERROR -> logger.error(message);
            case WARNING -> logger.warn(message);
            case INFO -> logger.info(message);
        }
    }
}
