/*
 * Menu entry that runs the owner's configure callback, set through setConfigureCallback, when
 * chosen.
 */
package norterex;

class ConfigureAction extends MenuItem {

    final AiCommitMessageCompose owner;

    ConfigureAction(AiCommitMessageCompose owner) {
        this.owner = owner;
    }

    @Override
    protected void perform() {
        owner.configureCallback.run();
    }
}
