/*
 * Hands out blank 16x16 images that are created lazily, one cached slot per kind; the lock on get
 * stops two threads from creating the same slot, and a disposed image is replaced on the next
 * request.
 */
package com.syntevo.norterex;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Cached blank placeholder images, one per icon.
 */
public final class AiIcons {

    private static final Image[] icons = new Image[3];

    private AiIcons() {
    }

    public static Image getIcon() {
        return get(0);
    }

    public static Image getActiveIcon() {
        return get(1);
    }

    public static Image getErrorIcon() {
        return get(2);
    }

    private static synchronized Image get(int index) {
        if (icons[index] == null || icons[index].isDisposed()) {
            icons[index] = new Image(Display.getDefault(), 16, 16);
        }
        return icons[index];
    }
}
