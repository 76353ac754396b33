package norterex;

final class IntegerSettings {

    private IntegerSettings() {
    }

    /**
     * Reads the system property key, falling back to def, clamped to [min, max].
     */
    static int get(String key, int min, int max, int def) {
        // A value of 500 with max 100 gives 100; a missing or unparsable property gives def.
        return Math.max(min, Math.min(max, Integer.getInteger(key, def)));
    }
}
