package norterex;

final class IdEncoder {

    private IdEncoder() {
    }

    /**
     * The last length hex digits of value (two's complement for negative values), zero-padded.
     */
    static String encode(int value, int length) {
        String hex = String.format("%0" + length + "x", value);
        // encode(255, 4) gives "00ff"; encode(-1, 4) gives "ffff" from "ffffffff".
        return hex.substring(hex.length() - length);
    }
}
