/*
 * Forwards each call to a wrapped java.util.logging logger, mapping debug to FINE, warn to WARNING
 * and error to SEVERE.
 */
package norterex;

import java.util.function.Supplier;
import java.util.logging.Level;

/**
 * A thin logging facade on java.util.logging.
 */
public final class Logger {

    private final java.util.logging.Logger logger;

    Logger(java.util.logging.Logger logger) {
        this.logger = logger;
    }

    public boolean isDebugEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public void debug(String message) {
        logger.fine(message);
    }

    /**
     * The supplier is called only when FINE is loggable, so a costly message is built only when it
     * will be written.
     */
    public void debug(Supplier<String> message) {
        logger.fine(message);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void warn(String message) {
        logger.warning(message);
    }

    public void error(String message) {
        logger.severe(message);
    }

    public void error(Throwable throwable) {
        // String.valueOf turns a null message into the text "null"; the throwable is attached to
        // the record as well.
        logger.log(Level.SEVERE, String.valueOf(throwable.getMessage()), throwable);
    }
}
