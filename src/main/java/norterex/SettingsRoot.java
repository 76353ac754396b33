package norterex;

/**
 * The owner that settings files are created for.
 */
public final class SettingsRoot {
}
