/*
 * Tracks a drag rectangle from a fixed anchor to the current mouse point, reusing one Rectangle
 * that getValue hands out.
 */
package jp.velsaza.apps.signalbox;

import java.awt.Point;
import java.awt.Rectangle;

public class Rect {
	private Rectangle m_value;
	private Point m_baseWidePoint;

	public Rect(Point p_baseWidePoint) {
		m_baseWidePoint = p_baseWidePoint;
		m_value = new Rectangle();
	}


	// Normalizes the rectangle so that width and height are never negative
	public void update(Point p_mouseWidePoint) {
		int x = (int)m_baseWidePoint.getX();
		int y = (int)m_baseWidePoint.getY();
		int width = (int)(p_mouseWidePoint.getX()-m_baseWidePoint.getX());
		int height = (int)(p_mouseWidePoint.getY()-m_baseWidePoint.getY());
		// For example, anchor (50,40) and mouse (20,60) give width −30, which becomes 30 with x
		// 20, so the result is x=20, y=40, size 30×20.
		if (width < 0) {
			width = Math.abs(width);
			x -= width;
		}
		if (height < 0) {
			height = Math.abs(height);
			y -= height;
		}
		m_value.setLocation(x,y);
		m_value.setSize(width,height);
	}


	public Rectangle getValue() {
		return m_value;
	}


}
