package norterex;

/**
 * Counts running generations; used on the UI thread only.
 */
final class PauseCounter {

    private int count;

    PauseCounter(int initial) {
        count = initial;
    }

    int getCount() {
        return count;
    }

    void increment() {
        count++;
    }

    void decrement() {
        // Never goes below zero; an extra decrement is ignored.
        count = Math.max(0, count - 1);
    }
}
