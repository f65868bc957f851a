/*
 * Draws a clickable image on an AWT Canvas, choosing one of three icons from its pressed and
 * enabled flags, and keeps a list of ActionListeners. Mouse and drag input go to
 * PressableButtonHandler and DragHandler, each given this button when it is created.
 */
package com.elrorio.ftpapplet;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;

public class ImageButton extends Canvas {
	protected Vector listeners = new Vector();
	int width, height;
	boolean armed = false;
	boolean pressed = false;
	boolean enabled = true;
	ImageIcon enabledIcon, pressedIcon, disabledIcon;
	
	public ImageButton(ImageIcon enabled, ImageIcon pressed) {
		// setIcons must run first because it fills width and height before setSize reads them. A
		// null enabled icon throws NullPointerException there.
		setIcons(enabled, pressed);
		setSize(width, height);
		addMouseListener(new PressableButtonHandler(this));
		addMouseMotionListener(new DragHandler(this));
	}
	
	public void setIcons(ImageIcon enabled, ImageIcon pressed) {
		enabledIcon = enabled;
		pressedIcon = pressed;
		// The disabled icon is a new ImageIcon built around the enabled icon's image.
		disabledIcon = new ImageIcon(enabled.getImage());
		width = enabled.getIconWidth();
		height = enabled.getIconHeight();
	}
	
	public void paint(Graphics g) {
		// pressed takes priority over enabled, so a pressed button shows the pressed icon even
		// when disabled.
		if(pressed) {
			g.drawImage(pressedIcon.getImage(), 0, 0, this);
		} else if(enabled) {
			g.drawImage(enabledIcon.getImage(), 0, 0, this);
		} else {
			g.drawImage(disabledIcon.getImage(), 0, 0, this);
		}
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		repaint();
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void addActionListener(ActionListener l) {
		listeners.addElement(l);
	}
	
	public void removeActionListener(ActionListener l) {
		listeners.removeElement(l);
	}
	
	/**
	 * Reads the current enabled icon rather than the width and height fields.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(enabledIcon.getIconWidth(), enabledIcon.getIconHeight());
	}
	
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}
