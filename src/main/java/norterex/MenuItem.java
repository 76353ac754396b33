/*
 * Holds the state of one menu item in mutable fields the host reads through getters: text, image,
 * visibility, enabled, and the check and radio flags. Subclasses supply perform, and run is the
 * public entry point that calls it, skipping it while the item is disabled. Visible and enabled
 * start true; checkable, radio and checked start false.
 */
package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.Nullable;

/**
 * The action model of a menu item; the host renders it from the getters and calls run() when it is chosen.
 */
public abstract class MenuItem {

    private @Nullable String text;
    private @Nullable Image image;
    private boolean visible = true;
    private boolean enabled = true;
    private boolean checkable;
    private boolean radio;
    private boolean checked;

    protected MenuItem() {
    }

    protected MenuItem(@Nullable String text) {
        this.text = text;
    }

    protected abstract void perform();

    /**
     * Final so no subclass can bypass the enabled check; isEnabled can still be overridden, and
     * its result is what decides.
     */
    public final void run() {
        if (isEnabled()) {
            perform();
        }
    }

    /**
     * Empty hook with no caller in this class; subclasses may override it.
     */
    protected void initialize() {
    }

    public @Nullable String getText() {
        return text;
    }

    public void setText(@Nullable String text) {
        this.text = text;
    }

    public @Nullable Image getImage() {
        return image;
    }

    public void setImage(@Nullable Image image) {
        this.image = image;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isRadio() {
        return radio;
    }

    public void setRadio(boolean radio) {
        this.radio = radio;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
