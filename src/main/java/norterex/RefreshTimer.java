/*
 * Repeating timer that calls the owner's updateStatus on every tick, refreshing its status text at
 * the given interval.
 */
package norterex;

class RefreshTimer extends RepeatingTimer {

    final AiCommitMessageCompose owner;

    RefreshTimer(AiCommitMessageCompose owner, int interval, boolean initialTick, TaskHost taskHost) {
        super(interval, initialTick, taskHost);
        this.owner = owner;
    }

    @Override
    protected void onTick() {
        owner.updateStatus();
    }
}
