package norterex;

/**
 * What a notification's display() writes its body into.
 */
public interface NotificationTarget extends HtmlWriter {
}
