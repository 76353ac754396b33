/*
 * Provides static SWT helpers for a widget's or the current display. They post work to the UI
 * thread only while a widget lives, run timers, fetch system cursors, and cache the system font
 * plus a bold variant per display.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

final class Ui {
  private Ui() {
  }

  /**
   * Runs on the widget's UI thread, from any thread, unless the widget is disposed by then.
   */
  static void asyncExec(Runnable runnable, Widget widget) {
    if (!widget.isDisposed()) {
      widget.getDisplay().asyncExec(() -> {
        // Checked again on the UI thread because the widget may be disposed between posting and
        // running.
        if (!widget.isDisposed()) {
          runnable.run();
        }
      });
    }
  }

  static void timerExec(int ms, Runnable runnable) {
    Display.getCurrent().timerExec(ms, runnable);
  }

  static Cursor getSystemCursor(int id) {
    return Display.getCurrent().getSystemCursor(id);
  }

  static Fonts getFonts() {
    Display display = Display.getCurrent();
    // Cached in the display's data under the class name, so each display builds its Fonts once.
    Fonts fonts = (Fonts) display.getData(Fonts.class.getName());
    if (fonts == null) {
      fonts = new Fonts(display);
      display.setData(Fonts.class.getName(), fonts);
    }
    return fonts;
  }

  static final class Fonts {
    private final Font text;
    private final Font title;

    private Fonts(Display display) {
      text = display.getSystemFont();
      FontData[] data = text.getFontData();
      for (FontData d : data) {
        d.setStyle(SWT.BOLD);
      }
      title = new Font(display, data);
      // Only the bold font created here is freed, and that happens when the display is disposed.
      display.disposeExec(title::dispose);
    }

    Font getTitleFont() {
      return title;
    }

    Font getTextFont() {
      return text;
    }
  }
}
