/*
 * Radio menu entry for one concurrency mode: choosing it stores the mode's key in settings and
 * notifies the shared selection, whose listeners make each sibling recheck itself.
 */
package norterex;

class ConcurrencyItem extends MenuItem {

    final ConcurrencySelection selection;
    final ConcurrencyMode mode;
    final AiCommitMessageCompose owner;

    ConcurrencyItem(AiCommitMessageCompose owner, String text, ConcurrencySelection selection, ConcurrencyMode mode) {
        super(text);
        this.owner = owner;
        this.selection = selection;
        this.mode = mode;

        setCheckable(true);
        setRadio(true);

        selection.addListener(selection1 -> updateChecked());
        updateChecked();
    }

    @Override
    protected void perform() {
        // The setting is written before select so listeners read the new mode.
        owner.settings.setString("ai.commitMessageGeneration.concurrency", mode.getKey());
        selection.select(mode);
    }

    private void updateChecked() {
        setChecked(mode == owner.getConcurrencyMode());
    }
}
