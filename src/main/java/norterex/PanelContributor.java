/*
 * A piece drawn into a panel within the given box and text metrics, with its own tooltip, enabled
 * state and a configure callback it is given.
 */
package norterex;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.Nullable;

interface PanelContributor {

    void paint(int x, int y, int width, int height, int baseline, int ascent, GC gc, Display display);

    @Nullable String getTooltip();

    boolean isEnabled();

    void setConfigureCallback(Runnable configureCallback);
}
