/*
 * Receives streamed reply pieces, split into reasoning text and content.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

interface AiTokenSink {

    void reasoning(@NotNull String text);

    void content(@NotNull String text);
}
