/*
 * Drives an ImageButton's press feedback and click dispatch by setting its armed and pressed flags
 * and notifying its listeners. A click counts only when an enabled button is pressed inside its
 * area and released still inside it. Dragging off before release cancels the action.
 */
package com.elrorio.ftpapplet;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/*

Description:

	Mouse handling of ImageButtons: press state and
	action dispatch to the listeners.

*/

public class PressableButtonHandler extends MouseAdapter {
	final ImageButton button;

	private static final String actionCommand = ""; 
	
	//-----------------------------------------------------------------------
	
	public PressableButtonHandler(ImageButton button) {
		this.button = button;
	}

	//-----------------------------------------------------------------------

	@Override
	public void mousePressed(MouseEvent e) {
		Point point = e.getPoint();

		// Presses on or beyond any edge are ignored: x and y must lie strictly between 0 and the
		// width or height.
		if (point.x >= button.width 
		 || point.y >= button.height 
		 || point.x <= 0 
		 || point.y <= 0) {
			return;
		}

		if (!button.enabled) {
			return;
		}

		button.armed = true;
		button.pressed = true;
		button.repaint();
	}

	//-----------------------------------------------------------------------

	@Override
	public void mouseReleased(MouseEvent e) {
		Point point = e.getPoint();

		if (button.pressed) {
			button.pressed = false;
			button.repaint();
		}
	
		if (button.armed && button.enabled
		 && point.x < button.width && point.y < button.height && point.x >= 0 && point.y >= 0) {
			ActionEvent actionEvent = 
				new ActionEvent(e.getComponent(), 0, actionCommand);

			// Every listener gets the same event, with id 0 and the shared command string, in the
			// stored order.
			for (int i = 0; i < button.listeners.size(); i++) {
				((ActionListener)button.listeners.elementAt(i)).actionPerformed(actionEvent);		
			}
		}

		// Cleared on every release, so a later release cannot fire without a new press.
		button.armed = false;
	}
}
