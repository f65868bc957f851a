/*
 * Turns a six-hex-digit colour string into an AWT Color; for example, "FF8000" gives (255, 128,
 * 0).
 */
package com.elrorio.ftpapplet;

import java.awt.Color;

public class ColorUtil {
	public static Color parseColor(String colorString) {

		Color color = null;
		
		try { 
			// Characters after the sixth are ignored.
			int red = Integer.parseInt(colorString.substring(0, 2), 16);
			int green = Integer.parseInt(colorString.substring(2, 4), 16);
			int blue = Integer.parseInt(colorString.substring(4, 6), 16);

			color = new Color(red, green, blue);
		} catch (Exception e) {
			// invalid input yields null
		}

		return color;
	}
}
