/*
 * Tags a widget with an id string stored under the data key "id".
 */
package norterex;

import org.eclipse.swt.widgets.Widget;

final class WidgetIds {
  private WidgetIds() {
  }

  static void set(String id, Widget widget) {
    widget.setData("id", id);
  }
}
