/*
 * Lays out JPanels with TableLayout and checks their sizes and component bounds. Positive line
 * sizes are fixed and zero sizes follow their components. Rows beyond the spec are added, spans
 * widen the last column they cover, and weights share out extra space.
 */
package app.layout;

import org.junit.jupiter.api.Test;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TableLayoutTest {

    /**
     * A panel with a fixed preferred size and a zero minimum size.
     */
    private static Component box(int w, int h) {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(w, h));
        p.setMinimumSize(new Dimension());
        return p;
    }

    @Test
    void placesCellsWithSpansFixedAndComponentSizedLines() {
        JPanel panel = new JPanel(new TableLayout(new int[]{5, 0, 5, 0, 5}, new int[]{}));
        CellBuilder cb = new CellBuilder();
        Component a = box(30, 10), b = box(40, 20), c = box(100, 5);
        panel.add(a, cb.setRowColumnReset(2, 2));
        panel.add(b, cb.setRowColumnReset(2, 4));
        panel.add(c, cb.setRowColumnSpansTextReset(4, 2, 3, 1, "lr"));
        // column 4 grows by what the spanning c lacks: 5+30+5+65+5; rows grow to 4: 0+20+0+5
        assertEquals(new Dimension(110, 25), panel.getPreferredSize());
        panel.setSize(panel.getPreferredSize());
        panel.doLayout();
        // Row 1 holds no component, so row 2 starts at 0 and is 20 tall because of b. a, 10 tall,
        // is centred in it: y = (20 - 10) / 2 = 5, and x = 5 after the fixed first column.
        assertEquals(new Rectangle(5, 5, 30, 10), a.getBounds());
        // Column 4 starts at 5 + 30 + 5 = 40 and is 65 wide; b, 40 wide, is centred in it: 40 +
        // (65 - 40) / 2 = 52.
        assertEquals(new Rectangle(52, 0, 40, 20), b.getBounds());
        // "lr" stretches c across its three columns, 30 + 5 + 65 = 100 wide, in row 4, which
        // starts at 0 + 20 + 0 = 20.
        assertEquals(new Rectangle(5, 20, 100, 5), c.getBounds());
    }

    @Test
    void negativeColumnsMatchAndWeightsShareExtraSpace() {
        TableLayout layout = new TableLayout(new int[]{-3, 0, -1}, new int[]{0});
        layout.setColumnWeight(1, 1);
        layout.setColumnWeight(3, 1);
        layout.setRowWeight(1, 1);
        JPanel panel = new JPanel(layout);
        panel.setBorder(new EmptyBorder(2, 4, 2, 4));
        CellBuilder cb = new CellBuilder();
        Component a = box(20, 10), b = box(50, 10);
        panel.add(a, cb.setRowColumnTextReset(1, 1, "lrtb"));
        panel.add(b, cb.setRowColumnTextReset(1, 3, "r"));
        // Both negative-spec columns come out as wide as b, 50, so 50 + 0 + 50 plus the 4 + 4
        // border makes 108; the height is 10 plus 2 + 2, or 14.
        assertEquals(new Dimension(108, 14), panel.getPreferredSize());
        panel.setSize(308, 44);
        panel.doLayout();
        // The extra 200 pixels go half to each weighted column, 50 + 100 = 150, and the weighted
        // row takes the extra 30 in height. a fills "lrtb", so it is 150 by 40, placed at the
        // border's inset.
        assertEquals(new Rectangle(4, 2, 150, 40), a.getBounds());
        // b sits at the right of the third column, which starts at 4 + 150 + 0 = 154, so x = 154 +
        // 150 - 50 = 254. It is centred vertically: y = 2 + (40 - 10) / 2 = 17.
        assertEquals(new Rectangle(254, 17, 50, 10), b.getBounds());
    }

    @Test
    void minimumSizeSetByTheOwnerIsAFloor() {
        JPanel panel = new JPanel(new TableLayout(new int[]{0}, new int[]{0}));
        JTextField field = new JTextField();
        field.setMinimumSize(new Dimension(120, 5));
        panel.add(field, new CellBuilder().setRowColumnReset(1, 1));
        panel.setSize(panel.getPreferredSize());
        panel.doLayout();
        // An empty text field prefers less width than 120, but the minimum size set on it sets the
        // width.
        assertEquals(120, field.getWidth());
    }
}
