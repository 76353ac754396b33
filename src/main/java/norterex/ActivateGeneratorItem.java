/*
 * A menu item whose action writes its generator's name into the owner's settings under the
 * active-generator key; the owner and the generator are fixed at construction.
 */
package norterex;

/**
 * Makes its generator the active one.
 */
class ActivateGeneratorItem extends MenuItem {

    final AiCommitMessageCompose owner;
    final CommitMessageGenerator generator;

    ActivateGeneratorItem(AiCommitMessageCompose owner, String text, CommitMessageGenerator generator) {
        super(text);
        this.owner = owner;
        this.generator = generator;
    }

    @Override
    protected void perform() {
        owner.settings.setString("ai.commitMessageGeneration.active", generator.getName());
    }
}
