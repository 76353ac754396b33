/*
 * Shows one notification at a time in a bordered composite, with arrows to step through the rest,
 * a close label and a body with clickable links. setNotifications stores a copy of the list and
 * calls show. show sorts that copy, settles the selection, rebuilds the content through populate
 * and fits the width. When the selection has a positive shown count, show also starts an
 * AutoDismissTimer. The container field is set only in a deferred UI task, so a list given earlier
 * is just stored and rendered when that task runs.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class NotificationPanel {
  final NotificationCenter center;
  @NotNull
  List notifications = Collections.emptyList();
  /**
   * AutoDismissTimer compares against this field to decide whether to keep running.
   */
  Notification selected;
  Composite container;

  public NotificationPanel(@NotNull NotificationCenter center) {
    this.center = center;
  }

  @NotNull
  public Control createControl(@NotNull Composite parent) {
    // Rejects a second call once the deferred task has assigned the container.
    Checks.assertTrue(container == null);
    Composite container = new Composite(parent, SWT.BORDER);
    Styles.setClass("notification", container);
    container.setBackgroundMode(SWT.INHERIT_FORCE);
    FillLayout layout = new FillLayout();
    layout.marginHeight = layout.marginWidth = 10;
    container.setLayout(layout);
    PanelMouseListener listener = new PanelMouseListener(this);
    container.addListener(SWT.MouseWheel, listener);
    container.addListener(SWT.Dispose, listener);
    container.addListener(SWT.MouseEnter, listener);
    container.addListener(SWT.MouseMove, listener);
    container.setData("MouseWheel", listener);
    Ui.asyncExec(() -> {
      this.container = container;
      setNotifications(notifications);
    }, container);
    return container;
  }

  public void setNotifications(@NotNull List notifications) {
    // True whenever the count changes, whether it grows or shrinks.
    boolean increased = this.notifications.size() != notifications.size();
    this.notifications = new ArrayList<>(notifications);
    if (this.container == null || container.isDisposed()) {
      return;
    }
    // An empty list hides the panel instead of calling show, which reads the first element.
    if (notifications.isEmpty()) {
      container.setVisible(false);
      return;
    }
    show(increased ? selected : null);
  }

  void selectAdjacent(int direction) {
    // indexOf gives -1 when the selection is not listed, so with direction > 0 the first entry
    // (index 0) is shown.
    int i = notifications.indexOf(selected);
    if (i < notifications.size() - 1 && direction > 0) {
      show((Notification) notifications.get(i + 1));
    }
    else if (i > 0 && direction < 0) {
      show((Notification) notifications.get(i - 1));
    }
  }

  private void show(@Nullable Notification selected) {
    NotificationReadState query = this.center.getQuery();
    // Order: entries with a positive shown count first, then unread before read, then severity
    // ordinal (ERROR before INFO), then message text.
    notifications.sort((Comparator<Notification>) (n1, n2) -> {
      boolean shown1 = n1.getTimesShown() > 0;
      boolean shown2 = n2.getTimesShown() > 0;
      if (shown1 != shown2) {
        return shown1 ? -1 : 1;
      }
      boolean r1 = query.isRead(n1);
      boolean r2 = query.isRead(n2);
      if (r1 != r2) {
        return r1 ? 1 : -1;
      }
      int d = Comparisons.compare(n1.getSeverity().ordinal(), n2.getSeverity().ordinal());
      return d != 0 ? d : n1.getMessage().compareTo(n2.getMessage());
    });
    if (selected != null) {
      // Moving to a different notification marks the previous one read through the center's query.
      if (this.selected != null && this.selected != selected) {
        query.markRead(this.selected);
      }
      this.selected = selected;
    }
    Notification first = (Notification) notifications.getFirst();
    // Falls back to the head of the sorted list when nothing is selected or the selection was
    // dropped.
    if (this.selected == null || !notifications.contains(this.selected)) {
      this.selected = first;
    }
    else if (this.selected.getTimesShown() == 0 && first.getTimesShown() > 0) {
      this.selected = first;
    }
    // The rebuild is not painted half-done; redraw is restored in finally even if populate throws.
    container.setRedraw(false);
    try {
      Control[] children = container.getChildren();
      // Only a single existing child is treated as the previous content and disposed.
      if (children.length == 1) {
        Control content = children[0];
        // Focus moves to the container first so it is not lost along with the disposed widgets.
        if (WidgetUtil.containsFocus(content, true)) {
          container.forceFocus();
        }
        content.dispose();
      }
      populate(this.selected, container);
      container.layout();
      fitWidth();
    }
    finally {
      container.setRedraw(true);
    }
    container.setVisible(true);
    int timesShown = this.selected.getTimesShown();
    if (timesShown > 0) {
      // The delay grows with the count: a count of 3 waits 3000 ms before the shrink starts.
      Ui.timerExec(timesShown * 1000, new AutoDismissTimer(this, this.selected));
    }
  }

  /**
   * Caps the width at 300 pixels times the scale factor. Content preferring 450 at scale 1 is
   * re-measured at 300, so text wraps and height grows; content preferring 200 keeps its size.
   */
  final void fitWidth() {
    Point preferred = SizeUtil.computeSize(this.container);
    int maxWidth = 300 * WidgetUtil.getScaleFactor(container);
    Point size;
    if (preferred.x > maxWidth) {
      size = container.computeSize(maxWidth, SWT.DEFAULT);
    }
    else {
      size = preferred;
    }
    // The width never exceeds the unwrapped preferred width.
    size.x = Math.min(size.x, preferred.x);
    SizeUtil.setSizeHint(this.container, size);
    // The size hint changes the container's bounds, so the parent must lay out again.
    this.container.getParent().layout();
  }

  private void populate(@NotNull Notification notification, @NotNull Composite parent) {
    LinkText linkRanges = new LinkText();
    // render fills linkRanges, whose text and style ranges later feed createBody.
    notification.render(linkRanges);
    Composite contents = Composites.create(parent);
    Styles.setClass("inherit", contents);
    Label icon = new Label(contents, SWT.NONE);
    icon.setImage(iconFor(notification));
    Button nav0 = new Button(contents, SWT.ARROW | SWT.LEFT | SWT.FLAT);
    Button nav1 = new Button(contents, SWT.ARROW | SWT.RIGHT | SWT.FLAT);
    Listener listener = event -> {
      if (event.widget == nav0) {
        selectAdjacent(-1);
      }
      else if (event.widget == nav1) {
        selectAdjacent(1);
      }
    };
    nav0.addListener(SWT.Selection, listener);
    nav1.addListener(SWT.Selection, listener);
    // With a single entry, or one not in the list (i = -1), neither direction is navigable and
    // both arrows are hidden rather than disabled.
    int i = notifications.indexOf(notification);
    boolean navigable0 = i > 0;
    boolean navigable1 = i >= 0 && i < notifications.size() - 1;
    if (navigable0 || navigable1) {
      nav0.setEnabled(navigable0);
      nav1.setEnabled(navigable1);
    }
    else {
      nav0.setVisible(false);
      nav1.setVisible(false);
    }

    // Inner grid: the icon spans all three columns on the first row, then a gap row, then the
    // arrows in columns 0 and 2.
    GridBuilder pc = new GridBuilder(contents);
    pc.addColumn();
    pc.addSmallGapColumn();
    pc.addColumn();
    pc.place(icon, pc.addRow(), 0, 1, 3, Align.CENTER, Align.CENTER);
    pc.addRowGap();
    int navRow = pc.addRow();
    pc.place(nav0, navRow, 0);
    pc.place(nav1, navRow, 2);
    String repo = notification.getChannelId();
    String title = notification.getMessage();
    if (repo != null) {
      title = TextFormatter.format(repo, notification.getMessage(), true, NotificationProperties.notificationTitle, null);
    }
    if (notifications.size() > 1) {
      // Prefixes the 1-based position: index 1 of 4 gives "2/4: ".
      title = (i + 1) + "/" + notifications.size() + ": " + title;
    }

    // Fed the one-word-per-line widths of title and body in createTextArea; its result fixes the
    // width of the text column.
    WidthTracker remember = new WidthTracker();
    Control titleControl = this.createTitle(title, remember, contents);
    Control closeControl = this.createCloseButton(this.selected, contents);
    closeControl.setVisible(notification.isDismissable());
    Control bodyControl = this.createBody(notification, linkRanges, remember, contents);
    GridBuilder outer = GridBuilder.get(contents);
    outer.addColumn();
    outer.addGapColumn();
    outer.addFixedColumn(remember.get());
    outer.addGapColumn();
    outer.addColumn();
    int headerRow = outer.addRow();
    outer.place(titleControl, headerRow, 2);
    outer.place(closeControl, headerRow, 4, Align.BEGIN, Align.FILL);
    outer.addRowGap();
    // The body spans the text, gap and close columns, so it may run under the close icon.
    outer.place(bodyControl, outer.addRow(), 2, 1, 3);
    outer.addFillRow();
    // The icon grid sits in column 0 and spans from the header row to the last row, beside title
    // and body.
    outer.place(pc, headerRow, 0, outer.getLastRow() - headerRow + 1, 1, Align.BEGIN, Align.BEGIN);
  }

  private Image iconFor(Notification notification) {
    return switch (notification.getSeverity()) {
      case INFO -> Icons.getInfo();
      case WARNING -> Icons.getWarning();
      case ERROR -> Icons.getError();
    };
  }

  private Control createCloseButton(Notification notification, Composite parent) {
    Label close = new Label(parent, SWT.NONE);
    close.setImage(Icons.getClose());
    close.setCursor(Ui.getSystemCursor(SWT.CURSOR_HAND));
    close.addListener(SWT.MouseUp, event -> {
      NotificationCenterImpl.LOG.debug("Close button clicked " + notification);
      notification.dismissOnce();
    });

    WidgetIds.set("close", close);
    return close;
  }

  private StyledText createTextArea(String text, @Nullable LinkText linkRanges, Font font, WidthTracker remember, Composite parent) {
    Composite container = Composites.create(parent);
    Styles.setClass("inherit", container);
    GridLayout layout = new GridLayout(1, false);
    layout.marginHeight = layout.marginWidth = 0;
    container.setLayout(layout);
    StyledText control = new StyledText(container, SWT.WRAP | SWT.READ_ONLY);
    control.setBackground(container.getBackground());
    Styles.setClass("inherit", control);
    // A null caret leaves no text cursor in the read-only text.
    control.setCaret(null);
    control.setFont(font);
    StyleRange[] ranges = linkRanges != null ? linkRanges.createStyleRanges(control) : null;
    // one word per line gives the width of the widest word
    control.setText(text.replace(' ', '\n'));
    if (ranges != null) {
      control.setStyleRanges(ranges);
    }
    // Measured while one word per line is set; the real text is restored right after.
    remember.update(SizeUtil.computeSize(control).x);
    control.setText(text);
    if (ranges != null) {
      control.setStyleRanges(ranges);
      linkRanges.attachTo(control);
    }
    int min = SizeUtil.computeSize(control).x;
    GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
    // The natural width, capped at 400 pixels times the scale factor, applies only to the relayout
    // below. It is then reset to SWT.DEFAULT so later layouts can resize the text.
    data.widthHint = Math.min(min, /*max*/400 * WidgetUtil.getScaleFactor(control));
    control.setLayoutData(data);
    SizeUtil.relayout(container);
    data.widthHint = SWT.DEFAULT;
    return control;
  }

  private Control createTitle(String title, WidthTracker remember, Composite parent) {
    // Returns the wrapper composite, because that is what the grid places.
    return this.createTextArea(title, null, Ui.getFonts().getTitleFont(), remember, parent).getParent();
  }

  private Control createBody(Notification notification, LinkText linkRanges, WidthTracker remember, Composite parent) {
    StyledText text = this.createTextArea(linkRanges.getText(), linkRanges, Ui.getFonts().getTextFont(), remember, parent);
    Listener l = event -> {
      // Only a left-button release over a link fires its action; losing focus clears any
      // selection.
      if (event.type == SWT.MouseUp && event.button == 1) {
        String actionId = LinkUtil.getLinkAt(text, event.x, event.y);
        if (actionId != null) {
          NotificationCenterImpl.LOG.debug("Link " + actionId + " clicked for " + notification);
          notification.handleAction(actionId);
        }
      }
      else if (event.type == SWT.FocusOut) {
        text.setSelection(0);
      }
    };
    text.addListener(SWT.FocusOut, l);
    text.addListener(SWT.MouseUp, l);
    return text.getParent();
  }
}
