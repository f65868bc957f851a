/*
 * Implements a grid LayoutManager2. Components are registered with a copy of their CellBuilder,
 * and every layout or size query works out the column widths and row heights again from the
 * visible components. sizes turns the spec and each component's preferred or minimum size into
 * line sizes, offsets turns those into edge coordinates and shares out the leftover room by
 * weight, and place fits each component inside the span of its cell. Nothing is cached between
 * calls.
 */
package app.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays components out in the cells (from 1) given by their CellBuilder. A column or row spec
 * above 0 is a fixed size, 0 takes its components' size, -n the size of line n; lines past the
 * spec take their components' size. Weights share out the space left over.
 */
public class TableLayout implements LayoutManager2 {
    /**
     * Kept by reference, not copied, so changing the caller's array changes later layouts.
     */
    private final int[] columns;
    private final int[] rows;
    /**
     * Keyed by 1-based line number like CellBuilder; a line without a key has weight 0.
     */
    private final Map<Integer, Integer> columnWeights = new HashMap<>();
    private final Map<Integer, Integer> rowWeights = new HashMap<>();
    /**
     * Keyed by component; only components with an entry here are placed or measured.
     */
    private final Map<Component, CellBuilder> cells = new HashMap<>();

    public TableLayout(int[] columns, int[] rows) {
        this.columns = columns;
        this.rows = rows;
    }

    public void setColumnWeight(int column, int weight) {
        columnWeights.put(column, weight);
    }

    public void setRowWeight(int row, int weight) {
        rowWeights.put(row, weight);
    }

    public void addLayoutComponent(Component comp, Object constraints) {
        if (constraints instanceof CellBuilder) {
            // Copied so that later changes to the caller's builder do not reach this component;
            // other constraint types are ignored and such a component is never placed.
            cells.put(comp, new CellBuilder((CellBuilder) constraints));
        }
    }

    /**
     * Adding by name stores nothing, so add(String, Component) leaves the component unplaced.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        cells.remove(comp);
    }

    private int[] sizes(Container parent, boolean across, boolean min) {
        int[] spec = across ? columns : rows;
        // The grid grows past the spec to the furthest cell edge; e.g. a spec of length 3 and a
        // cell at column 4 spanning 2 give 5 columns.
        int n = spec.length;
        for (CellBuilder c : cells.values()) {
            n = Math.max(n, across ? c.column + c.columnSpan - 1 : c.row + c.rowSpan - 1);
        }
        int[] size = new int[n];
        for (int i = 0; i < spec.length; i++) {
            // A fixed spec starts at its size; 0 and negative specs start at 0 and are filled by
            // the passes and the copy loop below.
            size[i] = Math.max(spec[i], 0);
        }
        // Pass 0 takes cells with a span of 1 and pass 1 the spanning cells, so a spanning cell
        // only adds what its lines do not already hold.
        for (int pass = 0; pass < 2; pass++) {
            for (Component comp : parent.getComponents()) {
                CellBuilder c = cells.get(comp);
                if (c == null || !comp.isVisible()) continue;
                int first = (across ? c.column : c.row) - 1;
                int span = across ? c.columnSpan : c.rowSpan;
                if ((span > 1) != (pass == 1)) continue;
                Dimension d = min ? comp.getMinimumSize() : preferred(comp);
                int need = across ? d.width + c.left + c.right : d.height + c.top + c.bottom;
                int last = -1;
                // need ends as the shortfall over the lines already sized and last as the
                // rightmost line with no positive spec; e.g. a 70 pixel need over lines of 30 and
                // 20 leaves 20 for that line.
                for (int i = first; i < first + span; i++) {
                    need -= size[i];
                    if (i >= spec.length || spec[i] <= 0) last = i;
                }
                // Lines with a positive spec never grow, so a span of fixed lines only gets its
                // fixed room.
                if (last >= 0 && need > 0) size[last] += need;
            }
        }
        for (int k = 0; k < n; k++) {
            for (int i = 0; i < spec.length; i++) {
                int j = -spec[i] - 1;
                if (j >= 0 && j < n) size[i] = size[j] = Math.max(size[i], size[j]);
            }
        }
        return size;
    }

    private static int[] offsets(int[] size, Map<Integer, Integer> weights, int start, int room) {
        // extra is the room left after the natural sizes and can be negative, which shrinks the
        // weighted lines.
        int extra = room, total = 0, sum = 0;
        for (int i = 0; i < size.length; i++) {
            extra -= size[i];
            total += weights.getOrDefault(i + 1, 0);
        }
        int[] at = new int[size.length + 1];
        at[0] = start;
        for (int i = 0; i < size.length; i++) {
            int w = weights.getOrDefault(i + 1, 0);
            // Each share is the difference of two cumulative roundings, so the shares sum exactly
            // to extra; e.g. extra 10 and weights 1, 1, 1 give 3, 3 and 4.
            int add = total == 0 ? 0 : extra * (sum + w) / total - extra * sum / total;
            sum += w;
            // Clamped so that a line never gets a negative size, even when extra is negative.
            at[i + 1] = at[i] + Math.max(size[i] + add, 0);
        }
        // Holds one entry more than size: at[i] is the near edge of line i + 1 and the last entry
        // the far edge of the grid.
        return at;
    }

    /** A component's preferred size, never below the minimum its owner gave it. */
    private static Dimension preferred(Component comp) {
        // Both sizes are read fresh on every call, so a change takes effect at the next layout.
        Dimension p = comp.getPreferredSize(), m = comp.getMinimumSize();
        return new Dimension(Math.max(p.width, m.width), Math.max(p.height, m.height));
    }

    /** Start and size in a cell: both anchor letters stretch, one sticks to its side, none centres. */
    private static int[] place(int start, int room, int pref, String text, char a, char b) {
        // text must not be null here; each anchor letter only counts as present or absent.
        boolean sa = text.indexOf(a) >= 0, sb = text.indexOf(b) >= 0;
        if (sa && sb) return new int[]{start, room};
        // Otherwise the component keeps its preferred size, capped at the room; e.g. room 100,
        // preference 40 and no letter place it at start + 30.
        int size = Math.min(pref, room);
        return new int[]{sa ? start : sb ? start + room - size : start + (room - size) / 2, size};
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        // Both axes use preferred sizes and are worked out independently, each with its own
        // weights.
        int[] x = offsets(sizes(parent, true, false), columnWeights, in.left, parent.getWidth() - in.left - in.right);
        int[] y = offsets(sizes(parent, false, false), rowWeights, in.top, parent.getHeight() - in.top - in.bottom);
        for (Component comp : parent.getComponents()) {
            CellBuilder c = cells.get(comp);
            if (c == null || !comp.isVisible()) continue;
            Dimension d = preferred(comp);
            // The insets move the start inward, and column - 1 turns the 1-based column into an
            // index into x.
            int cx = x[c.column - 1] + c.left, cy = y[c.row - 1] + c.top;
            // The far edge is the offset after the last spanned column, less the right inset.
            int[] h = place(cx, x[c.column - 1 + c.columnSpan] - c.right - cx, d.width, c.text, 'l', 'r');
            int[] v = place(cy, y[c.row - 1 + c.rowSpan] - c.bottom - cy, d.height, c.text, 't', 'b');
            comp.setBounds(h[0], v[0], h[1], v[1]);
        }
    }

    /**
     * Sums the line sizes plus the parent's insets; weights play no part, so they only matter once
     * the parent is bigger than this.
     */
    private Dimension size(Container parent, boolean min) {
        Insets in = parent.getInsets();
        int w = in.left + in.right, h = in.top + in.bottom;
        for (int s : sizes(parent, true, min)) w += s;
        for (int s : sizes(parent, false, min)) h += s;
        return new Dimension(w, h);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, true);
    }

    public Dimension maximumLayoutSize(Container target) {
        // Imposes no maximum size.
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * Nothing is cached, so there is nothing to drop.
     */
    public void invalidateLayout(Container target) {
    }
}
