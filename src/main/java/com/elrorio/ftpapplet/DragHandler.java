/*
 * Follows mouse drags over an ImageButton and keeps its pressed flag in step with whether the
 * pointer is inside the button while it is armed, repainting only when the flag changes.
 */
package com.elrorio.ftpapplet;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class DragHandler extends MouseMotionAdapter
{
    final ImageButton target;

    public DragHandler(ImageButton button)
    {
        target = button;
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
        boolean flag = Localizer.altFlow;
        Point point = e.getPoint();
        if(flag)
        {
            if(point.x == target.width)
            {
                target.pressed = false;
                target.repaint();
            }
            return;
        }
        // Both ends of the bounds are exclusive: on a 40×20 button, points at x=0 or x=40 count as
        // outside and release the press.
        boolean inside = point.x < target.width && point.y < target.height && point.x > 0 && point.y > 0;
        if(inside && target.armed)
        {
            if(!target.pressed)
            {
                target.pressed = true;
                target.repaint();
            }
            return;
        }
        // dragged outside the bounds (or not armed): release the pressed state
        if(target.pressed)
        {
            target.pressed = false;
            target.repaint();
        }
    }
}
