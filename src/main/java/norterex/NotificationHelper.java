/*
 * Adapts an HtmlWriter for a notification body: block breaks pass straight through, while text and
 * link labels are first run through TextFormatter.format with the channel id, template and
 * fallback.
 */
package norterex;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class NotificationHelper {
    private NotificationHelper() {
    }

    /**
     * Lets the body write into out through a target that formats its text for the channel.
     */
    static void show(@NotNull String template, @Nullable String fallback, @NotNull String channelId, @NotNull HtmlWriter out,
                     @NotNull Consumer<NotificationTarget> body) {
        body.accept(new NotificationTarget() {
            @Override
            public void beginBlock(int lineBreaks) {
                out.beginBlock(lineBreaks);
            }

            @Override
            public void text(@NotNull String text) {
                out.text(TextFormatter.format(channelId, text, false, template, fallback));
            }

            @Override
            public void link(@NotNull String label, @NotNull String commandId) {
                // Only the visible label is formatted; the command id is passed on unchanged.
                out.link(TextFormatter.format(channelId, label, false, template, fallback), commandId);
            }
        });
    }
}
