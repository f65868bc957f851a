/*
 * Shows date values in table cells as centred text in a plain font. The text is formatted with a
 * pattern that a static XOR routine decodes when the class loads. Null cells show as empty text.
 */
package com.elrorio.ftpapplet;

import java.awt.Component;
import java.awt.Font;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DateCellRenderer extends DefaultTableCellRenderer {

    SimpleDateFormat dateFormat = new SimpleDateFormat(DateCellRenderer.pattern);
    private static final String pattern = decode("");

  // XOR-decodes a string embedded in the class
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key cycles through five values by character position, so index 7 takes 7 % 5 = 2 and
      // is XORed with 81.
      switch (i % 5) {
        case 0:
          key = 27;
          break;
        case 1:
          key = 9;
          break;
        case 2:
          key = 81;
          break;
        case 3:
          key = 65;
          break;
        default:
          key = 102;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public DateCellRenderer() {
    Font f = getFont();
    setFont(f.deriveFont(Font.PLAIN));
  }

  @Override
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int col) {
    // The superclass call keeps the selection and focus colours and border; the text it sets from
    // value is then replaced below.
    super.getTableCellRendererComponent(table, value,
                                        isSelected, hasFocus, row, col);

    setText( (value == null) ? "" : dateFormat.format(value));
    setHorizontalAlignment(DefaultTableCellRenderer.CENTER);

    // Returns this same component, now set up for the current cell.
    return this;
  }

}
