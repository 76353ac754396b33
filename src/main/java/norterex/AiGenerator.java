package norterex;

import java.io.IOException;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the request from the instructions, the run's changes and the description, and cleans the
 * reply into a commit message.
 */
final class AiGenerator {

    private final @NotNull String instructions;
    private final @NotNull AiRunConfig runConfig;

    AiGenerator(@NotNull String instructions, @NotNull AiRunConfig runConfig) {
        this.instructions = instructions;
        this.runConfig = runConfig;
    }

    @NotNull String generate(@NotNull AiService service, @NotNull AiModelConfig modelConfig, @NotNull String description, @NotNull AiTokenSink sink) throws IOException {
        AiRequest request = new AiRequest(modelConfig.model(), instructions, runConfig.changedPaths(), description);
        String message = clean(service.complete(request, sink));
        // A reply of only fence lines and blanks cleans to empty. It is reported as an
        // IOException, like a failed request.
        if (message.isEmpty()) {
            throw new IOException("The AI service returned no commit message.");
        }
        return message;
    }

    /**
     * Drops code fence lines, uses \n line ends and strips surrounding blanks.
     */
    static @NotNull String clean(@NotNull String reply) {
        // For example "```text\nFix typo\n```\n" becomes "Fix typo". lines() also splits on \r\n,
        // so Windows line ends come out as \n. An indented fence line is not dropped.
        return reply.lines()
                .filter(line -> !line.startsWith("```"))
                .collect(Collectors.joining("\n"))
                .strip();
    }
}
