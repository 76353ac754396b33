package norterex;

import java.io.IOException;
import java.util.List;

/**
 * Local stand-in for the AI provider's network service client: it replaces the client that
 * would send the request to the provider's completion endpoint and stream the reply. It answers
 * from the request itself: the subject is the first line of the description, or else names the
 * changed files; the body lists the changed paths. It streams reasoning and content in pieces and
 * fails with an IOException on an empty request.
 */
public final class LocalAiService implements AiService {

    @Override
    public String complete(AiRequest request, AiTokenSink sink) throws IOException {
        List<String> paths = request.changedPaths();
        String subject = request.description().lines().map(String::strip).filter(line -> !line.isEmpty()).findFirst().orElse(null);
        if (subject == null && paths.isEmpty()) {
            throw new IOException("Cannot describe an empty request.");
        }
        sink.reasoning("The request has " + paths.size() + " changed file(s). ");
        if (subject == null) {
            sink.reasoning("No description given, so the subject names the files.");
            List<String> names = paths.stream().limit(2).map(path -> RepoPath.parse(path).getName()).toList();
            subject = "Update " + String.join(", ", names) + (paths.size() > 2 ? " (+" + (paths.size() - 2) + " more)" : "");
        } else {
            sink.reasoning("The description gives the subject.");
        }
        StringBuilder message = new StringBuilder(subject);
        if (!paths.isEmpty()) {
            message.append("\n\nChanged:");
            paths.forEach(path -> message.append("\n- ").append(path));
        }
        for (String piece : message.toString().split("(?<=\\s)")) {
            sink.content(piece);
        }
        return message.toString();
    }
}
