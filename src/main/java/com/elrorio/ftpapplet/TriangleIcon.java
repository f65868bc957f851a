package com.elrorio.ftpapplet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A triangle icon, which points up or down.
 */
public class TriangleIcon implements Icon, Serializable {
  private static final double HALF_SQRT3 = 0.8660254037844386;
  // Strings are stored encoded and decoded when the class is loaded.
  private static final String[] STRINGS = {
    decode(""),
    decode(""),
    decode(""),
    decode("")
  };
  private double       size           = 16;
  private Color        shadowColor    = UIManager.getColor(STRINGS[1]);
  private Color        armedColor     = UIManager.getColor(STRINGS[2]);
  private Color        highlightColor = Color.white;
  /**
   * Direction constant for the triangle points upward.
   */
  public static final int DIRECTION_UP   = 0;
  /**
   * Direction constant for the triangle points downward.
   */
  public static final int DIRECTION_DOWN = 1;
  private int          direction = DIRECTION_UP;
  private int          yOffset;  // = 1/2 the space left above and below a triangle with the given size
  private int          triangleHeight;
  private int          iconWidth;
  private int          halfWidth;

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 84;
          break;
        case 1:
          key = 66;
          break;
        case 2:
          key = 122;
          break;
        case 3:
          key = 84;
          break;
        default:
          key = 102;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Constructor. By default the size of the triangle is 10x10.
   *
   * @param direction The direction in which the triangle points. Specified by
   *                  one of the static values defined in this class.
   */
  public TriangleIcon(int direction) {
    this(10.0,direction);
  }

  /**
   * Constructor.
   *
   * @param size      The size of the triangle.
   * @param direction The direction in which the triangle points. Specified by
   *                  one of the static values defined in this class.
   * @throws IllegalArgumentException when the size is less than 8 or exceeds
   *                                  Integer.MAX_VALUE.
   */
  public TriangleIcon(double size, int direction) {
    if (!(size < 8.0) && !(size > Integer.MAX_VALUE)) {
      this.size      = size;
      iconWidth      = (int)size;
      triangleHeight = (int)(HALF_SQRT3 * size);
      yOffset = (int)((size - HALF_SQRT3 * size) / 2);
      halfWidth = (int)(size / 2);
      if (direction == DIRECTION_UP) {
        this.direction = DIRECTION_UP;
      } else {
        this.direction = DIRECTION_DOWN;
      }
    } else {
      throw new IllegalArgumentException(STRINGS[0]);
    }
  }

  /**
   * Draws the icon.
   *
   * @param component The component on which to draw the triangle.
   * @param g         The graphics context for the component.
   * @param x         The left edge of the icon.
   * @param y         The top edge of the icon.
   */
  public void paintIcon(Component component, Graphics g, int x, int y) {
    int topPt = y;
    Color currentShadowColor = shadowColor;

    if (component instanceof AbstractButton) {
      topPt += yOffset;
      if (((AbstractButton)component).getModel().isArmed()) {
        currentShadowColor = armedColor;
      }
    } else {
      topPt += yOffset;
    }
    int bottomPt = topPt + triangleHeight;
    int rightPt = x + iconWidth;
    int peakPt = x + halfWidth;

    if (direction == DIRECTION_UP) {
      g.setColor(highlightColor);

      g.drawLine(x, bottomPt, rightPt, bottomPt);

      g.drawLine(rightPt, bottomPt, peakPt, topPt);

      g.setColor(currentShadowColor);

      g.drawLine(peakPt, topPt, x, bottomPt);

    } else {
      g.setColor(currentShadowColor);

      g.drawLine(x, topPt, rightPt, topPt);

      g.drawLine(x, topPt, peakPt, bottomPt);

      g.setColor(highlightColor);

      g.drawLine(peakPt, bottomPt, rightPt, topPt);
    }
  }

  /**
   * @see javax.swing.Icon#getIconWidth()
   */
  public int getIconWidth() {
    return iconWidth;
  }

  /**
   * @see javax.swing.Icon#getIconHeight()
   */
  public int getIconHeight() {
    return iconWidth;
  }

  /**
   * Shows a frame with a button for trying out the icon. It isn't necessary
   * in order to use this class in an application.
   *
   * @param arg Textual arguments, not used.
   * @throws Exception
   */
  public static void showDemo(String[] arg) throws Exception {
    JFrame    frame  = new JFrame();
    JButton   button = new JButton(STRINGS[3]);

    frame.setSize(200, 200);
    frame.setContentPane(new JPanel());
    frame.getContentPane().add(button);
    button.addActionListener(new DemoActionListener());
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setVisible(true);
  }
}
