package norterex;

/**
 * Templates for the channel's name where a text names it with "{0}".
 */
final class NotificationProperties {
    /**
     * The title puts the name in curly quotes, while the message is the name alone.
     */
    static final String notificationTitle = "\u201c{0}\u201d";
    static final String notificationMessage = "{0}";

    private NotificationProperties() {
    }
}
