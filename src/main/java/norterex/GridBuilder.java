package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * A grid layout built column by column and row by row. Content tracks take their cells' preferred
 * size, gaps are fixed, and the flexible track (the fixed-minimum column, the fill row) takes the
 * spare space or gives way down to its minimum. A builder placed as a cell lays out its own cells
 * on the same composite.
 */
final class GridBuilder extends Layout {
  /**
   * Each track is {kind, size}. The size is 0 for CONTENT, the unscaled width for GAP and the
   * minimum for FLEX.
   */
  private static final int CONTENT = 0, GAP = 1, FLEX = 2;

  private record Cell(Object item, int row, int col, int rowSpan, int colSpan, Align h, Align v) {
  }

  private final Composite parent;
  private final List<int[]> cols = new ArrayList<>();
  private final List<int[]> rows = new ArrayList<>();
  private final List<Cell> cells = new ArrayList<>();

  /**
   * A grid that is not installed on the composite; see get().
   */
  GridBuilder(Composite parent) {
    // A nested grid: its parent grid lays it out through place(GridBuilder, ...).
    this.parent = parent;
  }

  /**
   * Returns the composite's layout, installing a new grid first if it has none.
   */
  static GridBuilder get(Composite parent) {
    if (parent.getLayout() instanceof GridBuilder grid) {
      return grid;
    }
    GridBuilder grid = new GridBuilder(parent);
    parent.setLayout(grid);
    return grid;
  }

  void addColumn() {
    // Starts at 0 and grows to its widest single cell.
    cols.add(new int[]{CONTENT, 0});
  }

  void addSmallGapColumn() {
    // Gap sizes are multiplied by the scale factor in tracks; 4 at a factor of 2 gives 8.
    cols.add(new int[]{GAP, 4});
  }

  void addGapColumn() {
    cols.add(new int[]{GAP, 8});
  }

  /**
   * A column at least minWidth wide that wraps its content when space is short.
   */
  void addFixedColumn(int minWidth) {
    cols.add(new int[]{FLEX, minWidth});
  }

  int addRow() {
    rows.add(new int[]{CONTENT, 0});
    // The index of the new row, for use in place.
    return getLastRow();
  }

  void addRowGap() {
    rows.add(new int[]{GAP, 8});
  }

  void addFillRow() {
    rows.add(new int[]{FLEX, 0});
  }

  int getLastRow() {
    return rows.size() - 1;
  }

  void place(Control control, int row, int col) {
    place(control, row, col, 1, 1);
  }

  void place(Control control, int row, int col, Align h, Align v) {
    place(control, row, col, 1, 1, h, v);
  }

  void place(Control control, int row, int col, int rowSpan, int colSpan) {
    place(control, row, col, rowSpan, colSpan, Align.FILL, Align.FILL);
  }

  void place(Control control, int row, int col, int rowSpan, int colSpan, Align h, Align v) {
    cells.add(new Cell(control, row, col, rowSpan, colSpan, h, v));
  }

  void place(GridBuilder grid, int row, int col, int rowSpan, int colSpan, Align h, Align v) {
    cells.add(new Cell(grid, row, col, rowSpan, colSpan, h, v));
  }

  @Override
  protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
    // hHint is ignored; the height follows from the width.
    return computeSize(wHint, flushCache);
  }

  @Override
  protected void layout(Composite composite, boolean flushCache) {
    Rectangle area = composite.getClientArea();
    layout(area.x, area.y, area.width, area.height, flushCache);
  }

  private Point computeSize(int wHint, boolean flush) {
    int[] w = tracks(cols, wHint, null, flush);
    // Rows are sized at the computed column widths, so wrapping cells report their height at the
    // width they get.
    int[] h = tracks(rows, SWT.DEFAULT, w, flush);
    return new Point(sum(w, 0, w.length), sum(h, 0, h.length));
  }

  private void layout(int x, int y, int width, int height, boolean flush) {
    int[] w = tracks(cols, width, null, flush);
    int[] h = tracks(rows, height, w, flush);
    for (Cell c : cells) {
      int cw = sum(w, c.col, c.colSpan);
      int ch = sum(h, c.row, c.rowSpan);
      // A non-FILL cell takes its preferred width, capped at the cell. Its height is then asked at
      // that width.
      int pw = c.h == Align.FILL ? cw : Math.min(cw, size(c.item, SWT.DEFAULT, flush).x);
      int ph = c.v == Align.FILL ? ch : Math.min(ch, size(c.item, pw, flush).y);
      // CENTER uses integer division, so the odd pixel goes after: cw 11 and pw 4 give offset 3
      // with 4 left. Any other alignment starts at the cell edge.
      int px = x + sum(w, 0, c.col) + (c.h == Align.CENTER ? (cw - pw) / 2 : 0);
      int py = y + sum(h, 0, c.row) + (c.v == Align.CENTER ? (ch - ph) / 2 : 0);
      if (c.item instanceof GridBuilder grid) {
        // A nested grid places its controls on the same composite, offset to this cell.
        grid.layout(px, py, pw, ph, flush);
      }
      else {
        ((Control) c.item).setBounds(px, py, pw, ph);
      }
    }
  }

  private static Point size(Object item, int wHint, boolean flush) {
    return item instanceof GridBuilder grid ? grid.computeSize(wHint, flush)
                                            : ((Control) item).computeSize(wHint, SWT.DEFAULT, flush);
  }

  /**
   * Sizes the columns (widths == null) or the rows at the given column widths: single cells first,
   * then spanned ones, whose extra size goes to a flexible track in their span or else is shared
   * among the content tracks. A hint then makes the flexible track give way or take the rest.
   */
  private int[] tracks(List<int[]> defs, int hint, int[] widths, boolean flush) {
    int n = defs.size();
    int scale = WidgetUtil.getScaleFactor(parent);
    int[] s = new int[n];
    for (int i = 0; i < n; i++) {
      // Only gaps scale; content sizes and flex minimums stay as they are.
      s[i] = defs.get(i)[1] * (defs.get(i)[0] == GAP ? scale : 1);
    }
    // Pass 0 sizes single-span cells and pass 1 spanned ones, so a span adds only what the single
    // cells leave short.
    for (int pass = 0; pass < 2; pass++) {
      for (Cell c : cells) {
        int start = widths == null ? c.col : c.row;
        int span = widths == null ? c.colSpan : c.rowSpan;
        if ((span > 1) != (pass == 1)) {
          continue;
        }
        // Every cell must lie inside the defined tracks; sum indexes the array without a bounds
        // check.
        int need = widths == null ? size(c.item, SWT.DEFAULT, flush).x : size(c.item, sum(widths, c.col, c.colSpan), flush).y;
        int extra = need - sum(s, start, span);
        if (extra > 0) {
          grow(defs, s, start, span, extra);
        }
      }
    }
    // Only the first FLEX track takes the difference, and only when a hint is given. Example:
    // tracks 100, 8 and flex 50 (minimum 40) with hint 200 make the flex 92. Hint 140 clamps it to
    // 40, so the total of 148 exceeds the hint.
    for (int i = 0; i < n && hint != SWT.DEFAULT; i++) {
      if (defs.get(i)[0] == FLEX) {
        s[i] = Math.max(defs.get(i)[1], s[i] + hint - sum(s, 0, n));
        break;
      }
    }
    return s;
  }

  /**
   * Example: 10 extra over three content tracks gives 4, 3 and 3. A span of gaps only puts it all
   * on its last track.
   */
  private static void grow(List<int[]> defs, int[] s, int start, int span, int extra) {
    List<Integer> targets = new ArrayList<>();
    for (int i = start; i < start + span; i++) {
      // The first FLEX track in the span takes all of the extra.
      if (defs.get(i)[0] == FLEX) {
        s[i] += extra;
        return;
      }
      if (defs.get(i)[0] == CONTENT) {
        targets.add(i);
      }
    }
    if (targets.isEmpty()) {
      targets.add(start + span - 1);
    }
    for (int k = 0; k < targets.size(); k++) {
      s[targets.get(k)] += extra / targets.size() + (k == 0 ? extra % targets.size() : 0);
    }
  }

  private static int sum(int[] a, int from, int count) {
    int total = 0;
    for (int i = from; i < from + count; i++) {
      total += a[i];
    }
    return total;
  }
}
