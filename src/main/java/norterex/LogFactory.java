/*
 * Wraps the named java.util.logging logger in this package's Logger facade.
 */
package norterex;

public final class LogFactory {

    private LogFactory() {
    }

    public static Logger getLogger(String name) {
        return new Logger(java.util.logging.Logger.getLogger(name));
    }
}
