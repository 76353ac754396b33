package norterex;

/**
 * No translation table ships, so every text comes back as it is.
 */
public final class Localizer {

    private Localizer() {
    }

    /**
     * The argument comes back unchanged, null included.
     */
    public static String translate(String text) {
        return text;
    }
}
