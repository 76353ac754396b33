/*
 * Hands out system icons and one lazily created close image per display.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

final class Icons {
  private Icons() {
  }

  static Image getInfo() {
    // Display.getCurrent returns null off a UI thread, so these methods must be called on one.
    return Display.getCurrent().getSystemImage(SWT.ICON_INFORMATION);
  }

  static Image getWarning() {
    return Display.getCurrent().getSystemImage(SWT.ICON_WARNING);
  }

  static Image getError() {
    return Display.getCurrent().getSystemImage(SWT.ICON_ERROR);
  }

  /**
   * SWT has no close image: a blank 16 px placeholder, one per display.
   */
  static Image getClose() {
    Display display = Display.getCurrent();
    // The image is cached in the display's data, so each display builds it only once.
    Image image = (Image) display.getData("norterex.close");
    if (image == null) {
      ImageData data = new ImageData(16, 16, 1, new PaletteData(new RGB(0, 0, 0), new RGB(255, 255, 255)));
      // A new ImageData is all zero pixels, so making index 0 transparent leaves the whole image
      // blank.
      data.transparentPixel = 0;
      image = new Image(display, data);
      display.setData("norterex.close", image);
      // The cached image is disposed along with its display.
      display.disposeExec(image::dispose);
    }
    return image;
  }
}
