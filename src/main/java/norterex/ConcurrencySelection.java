package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Shared by the radio items of one menu; select notifies all of them.
 */
final class ConcurrencySelection {

    private final List<Consumer<ConcurrencySelection>> listeners = new ArrayList<>();

    void addListener(Consumer<ConcurrencySelection> listener) {
        listeners.add(listener);
    }

    /**
     * Listeners are called in the order they were added, each with this shared selection.
     */
    void select(ConcurrencyMode mode) {
        for (Consumer<ConcurrencySelection> listener : listeners) {
            listener.accept(this);
        }
    }
}
