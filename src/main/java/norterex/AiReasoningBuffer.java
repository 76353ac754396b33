package norterex;

/**
 * Reasoning text streamed by the generation thread and read by the UI thread.
 */
final class AiReasoningBuffer {

    private final StringBuilder text = new StringBuilder();

    synchronized void append(String value) {
        text.append(value);
    }

    synchronized int length() {
        return text.length();
    }

    /**
     * Each call locks on its own. A length read earlier stays a valid end because text only ever
     * grows.
     */
    synchronized String substring(int start, int end) {
        return text.substring(start, end);
    }
}
