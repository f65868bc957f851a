/*
 * Describes one component's cell for TableLayout: a 1-based column and row, column and row spans,
 * four pixel insets and an anchor text. Setters change the builder in place and return it, so
 * calls chain, and TableLayout copies the builder when a component is added, so later changes to
 * the caller's instance do not move that component. Most position setters also reset the text to
 * defaultText and the spans to 1 unless given, so text set earlier is lost. Two static text
 * constants are derived at class load by XORing each character of a literal with a key picked by
 * its index.
 */
package app.layout;

import com.elrorio.util.Counter;

import java.io.Serializable;

public class CellBuilder implements Serializable {
    /**
     * Default text of a new builder, set once by the static block below.
     */
    private static final String emptyText;
    static {
		char[] chars = "".toCharArray();
		int len = chars.length;

		for (int i = 0; i < len; i++) {
			char c = chars[i];
			int key;
			// The key depends on the index mod 5, so index 5 reuses the key of index 0; the length
			// of the text never changes.
			switch (i % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 112;
					break;

				case 2:
					key = 127;
					break;

				case 3:
					key = 87;
					break;
				default:
					key = 100;
			}
			chars[i] = (char) (c ^ key);
		}

		// Interned, so every builder holds the same instance.
		emptyText = new String(chars).intern();
	}

	/**
	 * 1-based: TableLayout subtracts 1 to index its edge arrays, so 0 or less fails there with an
	 * index out of range.
	 */
	int column;
	int row;
	/**
	 * How many lines the cell covers; TableLayout sizes cells with a span above 1 in its second
	 * pass, after the single-line cells.
	 */
	int columnSpan;
	int rowSpan;
	/**
	 * Pixel insets inside the cell: TableLayout adds left and right (or top and bottom) to a
	 * component's needed size and moves its bounds inward by them.
	 */
	int top;
	int left;
	int bottom;
	int right;
	/**
	 * TableLayout only tests whether this contains 'l', 'r', 't' or 'b', ignoring other
	 * characters; it must not be null once the component is laid out.
	 */
	String text;
	/**
	 * Static count, raised only by the copy constructor and only while Counter.value is nonzero.
	 */
	public static int instanceCount;
	/**
	 * Text that the position setters below put back whenever they are not given a text.
	 */
	private static final String defaultText;

    static {
		char[] chars = "".toCharArray();
		int len = chars.length;

		for (int i = 0; i < len; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 112;
					break;

				case 2:
					key = 127;
					break;

				case 3:
					key = 87;
					break;
				default:
					key = 100;
			}
			chars[i] = (char) (c ^ key);
		}

		defaultText = new String(chars).intern();
	}

    CellBuilder(CellBuilder other) {
        super();
        // The static is read before copying and written back afterwards as this value plus one.
        int instanceCount = CellBuilder.instanceCount;
        // These defaults are all overwritten from other below, so the copy ends up equal to it in
        // every field; text is shared by reference.
        this.columnSpan = 1;
        this.rowSpan = 1;
        this.top = 0;
        this.left = 0;
        this.bottom = 0;
        this.right = 0;
        this.column = other.column;
        this.row = other.row;
        this.columnSpan = other.columnSpan;
        this.rowSpan = other.rowSpan;
        this.top = other.top;
        this.left = other.left;
        this.bottom = other.bottom;
        this.right = other.right;
        this.text = other.text;
        // Leaves the count unchanged whenever Counter.value is zero.
        if(Counter.value != 0) {
            CellBuilder.instanceCount = instanceCount + 1;
        }

    }

    public CellBuilder() {
        super();
        this.columnSpan = 1;
        this.rowSpan = 1;
        this.top = 0;
        this.left = 0;
        this.bottom = 0;
        this.right = 0;
        // A new builder sits at column 0, row 0, so column and row must be set before TableLayout
        // can place it.
        this.text = emptyText;
    }

    /**
     * Changes only these two insets; position, spans and text are kept.
     */
    public CellBuilder setTopBottom(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
        return this;
    }

    public CellBuilder setLeftRight(int left, int right) {
        this.left = left;
        this.right = right;
        return this;
    }

    /**
     * Zeroes all four insets and keeps position, spans and text.
     */
    public CellBuilder clearOffsets() {
        this.top = 0;
        this.left = 0;
        this.bottom = 0;
        this.right = 0;
        return this;
    }

    /**
     * Keeps text and spans, unlike the set methods; setRow(1) followed by this gives row 2 with
     * setRow's defaults.
     */
    public CellBuilder incrementRow() {
        ++this.row;
        return this;
    }

    /**
     * Moves two rows at once, e.g. row 3 becomes 5, and leaves text and spans alone.
     */
    public CellBuilder advanceRow() {
        this.row += 2;
        return this;
    }

    /**
     * Same as incrementRow, for the column.
     */
    public CellBuilder incrementColumn() {
        ++this.column;
        return this;
    }

    /**
     * Column 3 becomes 5; text and spans are kept.
     */
    public CellBuilder advanceColumn() {
        this.column += 2;
        return this;
    }

    /**
     * Moves the column and also puts back defaultText and spans of 1; the row is kept.
     */
    public CellBuilder setColumn(int column) {
        this.column = column;
        this.text = defaultText;
        this.columnSpan = 1;
        this.rowSpan = 1;
        return this;
    }

    /**
     * Does exactly what setColumn does; every Reset method that takes only a column or only a row
     * matches its plain twin.
     */
    public CellBuilder setColumnReset(int column) {
        this.column = column;
        this.text = defaultText;
        this.columnSpan = 1;
        this.rowSpan = 1;
        return this;
    }

    /**
     * The given text replaces the current one and both spans go back to 1.
     */
    public CellBuilder setColumnText(int column, String text) {
        this.column = column;
        this.text = text;
        this.columnSpan = 1;
        this.rowSpan = 1;
        return this;
    }

    public CellBuilder setColumnTextReset(int column, String text) {
        this.column = column;
        this.text = text;
        this.columnSpan = 1;
        this.rowSpan = 1;
        return this;
    }

    /**
     * The spans are stored as given, with no check that they are at least 1.
     */
    public CellBuilder setColumnSpans(int column, int columnSpan, int rowSpan) {
        this.column = column;
        this.text = defaultText;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        return this;
    }

    public CellBuilder setColumnSpansReset(int column, int columnSpan, int rowSpan) {
        this.column = column;
        this.text = defaultText;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        return this;
    }

    public CellBuilder setColumnSpansText(int column, int columnSpan, int rowSpan, String text) {
        this.column = column;
        this.text = text;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        return this;
    }

    public CellBuilder setColumnSpansTextReset(int column, int columnSpan, int rowSpan, String text) {
        this.column = column;
        this.text = text;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        return this;
    }

    /**
     * Row twin of setColumn: moves the row, puts back defaultText and spans of 1, keeps the
     * column.
     */
    public CellBuilder setRow(int row) {
        this.row = row;
        this.text = defaultText;
        this.columnSpan = 1;
        this.rowSpan = 1;
        return this;
    }

    public CellBuilder setRowReset(int row) {
        this.row = row;
        this.text = defaultText;
        this.columnSpan = 1;
        this.rowSpan = 1;
        return this;
    }

    /**
     * Sets the row and the text; spans go back to 1.
     */
    public CellBuilder setRowText(int row, String text) {
        this.row = row;
        this.text = text;
        this.columnSpan = 1;
        this.rowSpan = 1;
        return this;
    }

    public CellBuilder setRowTextReset(int row, String text) {
        this.row = row;
        this.text = text;
        this.columnSpan = 1;
        this.rowSpan = 1;
        return this;
    }

    /**
     * Spans are stored unchecked and the text goes back to defaultText.
     */
    public CellBuilder setRowSpans(int row, int columnSpan, int rowSpan) {
        this.row = row;
        this.text = defaultText;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        return this;
    }

    public CellBuilder setRowSpansReset(int row, int columnSpan, int rowSpan) {
        this.row = row;
        this.text = defaultText;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        return this;
    }

    public CellBuilder setRowSpansText(int row, int columnSpan, int rowSpan, String text) {
        this.row = row;
        this.text = text;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        return this;
    }

    public CellBuilder setRowSpansTextReset(int row, int columnSpan, int rowSpan, String text) {
        this.row = row;
        this.text = text;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        return this;
    }

    /**
     * Takes the column first; setRowColumnReset takes the row first, so swapping one call for the
     * other without swapping arguments transposes the cell.
     */
    public CellBuilder setRowColumn(int column, int row) {
        this.column = column;
        this.row = row;
        this.text = defaultText;
        this.columnSpan = 1;
        this.rowSpan = 1;
        return this;
    }

    /**
     * Row comes first here, the reverse of setRowColumn; e.g. (2, 5) puts the cell at column 5,
     * row 2.
     */
    public CellBuilder setRowColumnReset(int row, int column) {
        this.column = column;
        this.row = row;
        this.text = defaultText;
        this.columnSpan = 1;
        this.rowSpan = 1;
        return this;
    }

    /**
     * Column first, then row; setRowColumnTextReset takes the row first.
     */
    public CellBuilder setColumnRowText(int column, int row, String text) {
        this.column = column;
        this.row = row;
        this.text = text;
        this.columnSpan = 1;
        this.rowSpan = 1;
        return this;
    }

    /**
     * Row first: (2, 5, t) gives column 5, row 2 and text t.
     */
    public CellBuilder setRowColumnTextReset(int row, int column, String text) {
        this.column = column;
        this.row = row;
        this.text = text;
        this.columnSpan = 1;
        this.rowSpan = 1;
        return this;
    }

    /**
     * Column then row, then the spans; setRowColumnSpansReset takes the row first.
     */
    public CellBuilder setColumnRowSpans(int column, int row, int columnSpan, int rowSpan) {
        this.column = column;
        this.row = row;
        this.text = defaultText;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        return this;
    }

    /**
     * Row first, the reverse of setColumnRowSpans; the spans follow in the same order in both.
     */
    public CellBuilder setRowColumnSpansReset(int row, int column, int columnSpan, int rowSpan) {
        this.column = column;
        this.row = row;
        this.text = defaultText;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        return this;
    }

    /**
     * Column first; setRowColumnSpansTextReset takes the row first.
     */
    public CellBuilder setColumnRowSpansText(int column, int row, int columnSpan, int rowSpan, String text) {
        this.column = column;
        this.row = row;
        this.text = text;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        return this;
    }

    /**
     * Row first, then column, spans and text.
     */
    public CellBuilder setRowColumnSpansTextReset(int row, int column, int columnSpan, int rowSpan, String text) {
        this.column = column;
        this.row = row;
        this.text = text;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        return this;
    }

    /**
     * Stores minus the argument, so 2 becomes -2 and -3 becomes 3; text and position are kept.
     */
    public CellBuilder setColumnSpanNegated(int span) {
        this.columnSpan = -span;
        return this;
    }

    /**
     * Row twin of setColumnSpanNegated: 2 becomes -2.
     */
    public CellBuilder setRowSpanNegated(int span) {
        this.rowSpan = -span;
        return this;
    }

    /**
     * Changes only the text, so call it after any set method that touches the position, since
     * those put defaultText back.
     */
    public CellBuilder setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * getColumn and getColumnIndex return the same 1-based value; there is no 0-based form, and
     * the same holds for the row.
     */
    public int getColumn() {
        return this.column;
    }

    public int getRow() {
        return this.row;
    }

    public int getColumnIndex() {
        return this.column;
    }

    public int getRowIndex() {
        return this.row;
    }

}
