/*
 * Keeps an on/off setting and a one-shot flag. The flag is re-armed whenever compose passes a
 * provider list that differs by identity from the last one seen, and null counts as a value here.
 * The first matches fires only while the flag is armed, the setting is on, and a provider list, a
 * configured model and a generator are all present; onGeneratorSelected disarms the flag. The
 * second matches ignores the flag and checks only that the target text is blank.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * When enabled, generates once for each new provider list given to compose, and whenever the
 * target becomes empty outside runSilently.
 */
class AutomaticTrigger extends AiTrigger {

    static final String KEY = "ai.commitMessageGeneration.trigger.automatic";

    private @Nullable AiProviderList lastProviderList;
    private boolean armed;

    AutomaticTrigger(@NotNull Settings settings) {
        super("automatic", settings);
    }

    @Override
    boolean matches(@Nullable AiProviderList providerList, @Nullable AiModelConfig modelConfig, @Nullable CommitMessageGenerator generator) {
        // The lists are compared by identity, so a new list with equal content still re-arms the
        // flag.
        if (providerList != lastProviderList) {
            lastProviderList = providerList;
            armed = true;
        }
        return armed && isEnabled() && providerList != null && modelConfig != null && modelConfig.isConfigured() && generator != null;
    }

    @Override
    boolean matches(@NotNull CommitMessageAccess target, boolean suppressUpdates) {
        return isEnabled() && !suppressUpdates && target.getCommitMessage().getText().isBlank();
    }

    @Override
    boolean isEnabled() {
        // Boolean.parseBoolean maps null, and any text other than true with case ignored, to
        // false.
        return Boolean.parseBoolean(settings.getString(KEY, null));
    }

    @Override
    @Nullable MenuItem createMenuItem() {
        MenuItem item = new MenuItem("Generate Automatically") {
            @Override
            protected void perform() {
                // Toggles the setting by writing the opposite of its current value as the text
                // true or false.
                settings.setString(KEY, String.valueOf(!AutomaticTrigger.this.isEnabled()));
            }
        };
        item.setCheckable(true);
        item.setChecked(isEnabled());
        return item;
    }

    /**
     * Any started generation uses up the automatic one for the current provider list.
     */
    @Override
    void onGeneratorSelected(@NotNull CommitMessageGenerator generator) {
        armed = false;
    }
}
