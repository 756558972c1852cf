/*
 * Models a line segment by its two end points and a color, and tests it for contact with another
 * segment or with the outline of an axis-aligned rectangle. isCrossRect splits the rectangle into
 * its four edges and hands each one to isCrossLine, which does the actual geometry. Both methods
 * read the stored end points, so those must be set before either test is called.
 */
package jp.velsaza.apps.signalbox;

import java.awt.Color;
import java.awt.Point;

/**
 * 線を表すJavaBeans クラスです。<br>
 * 始点座標・終点座標・色を保持します。
 */
public final class Line {

	/**
	 * 始点座標を設定します。<br>
	 * @param p_beginPoint 始点座標
	 */
	public void setBeginPoint(Point p_beginPoint) {
		m_beginPoint = p_beginPoint;
	}

	/**
	 * 始点座標を取得します。<br>
	 * @return 始点座標
	 */
	public Point getBeginPoint() {
		return m_beginPoint;
	}

	/**
	 * 終点座標を設定します。<br>
	 * @param p_endPoint 終点座標
	 */
	public void setEndPoint(Point p_endPoint) {
		m_endPoint = p_endPoint;
	}

	/**
	 * 終点座標を取得します。<br>
	 * @return 終点座標
	 */
	public Point getEndPoint() {
		return m_endPoint;
	}

	/**
	 * 色を設定します。<br>
	 * @param p_color 色
	 */
	public void setColor(Color p_color) {
		m_color = p_color;
	}

	/**
	 * 色を取得します。<br>
	 * @return 色
	 */
	public Color getColor() {
		return m_color;
	}

	/**
	 * このインスタンスを四角形と比較し、当たり判定を行います。<br>
	 * @param p_rectTopLeftPoint 四角形の左上座標
	 * @param p_rectBottomRightPoint 四角形の右下座標
	 * @return true=当たっている/false=それ以外
	 */
	public boolean isCrossRect(Point p_rectTopLeftPoint, Point p_rectBottomRightPoint) {
		// The four edges are held as Line objects only to carry their end points, and their color
		// stays null. The edges run top, left, bottom and right, in that order.
		Line otherLine1 = new Line();
		Line otherLine2 = new Line();
		Line otherLine3 = new Line();
		Line otherLine4 = new Line();
		otherLine1.setBeginPoint(new Point(p_rectTopLeftPoint.x, p_rectTopLeftPoint.y));
		otherLine1.setEndPoint(new Point(p_rectBottomRightPoint.x, p_rectTopLeftPoint.y));
		otherLine2.setBeginPoint(new Point(p_rectTopLeftPoint.x, p_rectTopLeftPoint.y));
		otherLine2.setEndPoint(new Point(p_rectTopLeftPoint.x, p_rectBottomRightPoint.y));
		otherLine3.setBeginPoint(new Point(p_rectTopLeftPoint.x, p_rectBottomRightPoint.y));
		otherLine3.setEndPoint(new Point(p_rectBottomRightPoint.x, p_rectBottomRightPoint.y));
		otherLine4.setBeginPoint(new Point(p_rectBottomRightPoint.x, p_rectBottomRightPoint.y));
		otherLine4.setEndPoint(new Point(p_rectBottomRightPoint.x, p_rectTopLeftPoint.y));

		// Returns on the first edge touched. Only the outline is tested, so a segment lying wholly
		// inside the rectangle touches no edge and gives false.
		if (isCrossLine(otherLine1.getBeginPoint(), otherLine1.getEndPoint())) {
			return true;
		}

		if (isCrossLine(otherLine2.getBeginPoint(), otherLine2.getEndPoint())) {
			return true;
		}

		if (isCrossLine(otherLine3.getBeginPoint(), otherLine3.getEndPoint())) {
			return true;
		}

		if (isCrossLine(otherLine4.getBeginPoint(), otherLine4.getEndPoint())) {
			return true;
		}

		return false;

	}

	/**
	 * このインスタンスを線分と比較し、当たり判定を行います。<br>
	 * @param p_otherLineBeginPoint 線分の始点座標
	 * @param p_otherLineEndPoint 線分の終点座標
	 * @return true=当たっている/false=それ以外
	 */
	public boolean isCrossLine(Point p_otherLineBeginPoint, Point p_otherLineEndPoint) {
		// a, b and c form the line equation a*x + b*y + c = 0 through this segment, and putting a
		// point into it gives a value whose sign tells which side the point lies on. For this
		// (0,0)-(4,4) and other (0,4)-(4,0): a=4, b=-4, c=0, the other ends give -16 and 16, and
		// the product is -256, so they straddle this line.
		float a = m_endPoint.y - m_beginPoint.y;
		float b = m_beginPoint.x - m_endPoint.x;
		float c = -(a * m_beginPoint.x + b * m_beginPoint.y);
		// The product is cast to int, so its fraction is dropped before the sign test; zero means
		// at least one end lies on the line.
		int d = (int)( (a * p_otherLineBeginPoint.x + b * p_otherLineBeginPoint.y +c) *
						(a * p_otherLineEndPoint.x + b * p_otherLineEndPoint.y +c) );
		// Both ends lie strictly on one side, so no contact is possible.
		if (d > 0) return false;
		boolean touchesThisLine = (d == 0);

		// The same test runs the other way round; for the example, a=-4, b=-4, c=16, this
		// segment's ends give 16 and -16, and the product is -256.
		a = p_otherLineEndPoint.y - p_otherLineBeginPoint.y;
		b = p_otherLineBeginPoint.x - p_otherLineEndPoint.x;
		c = -(a * p_otherLineBeginPoint.x + b * p_otherLineBeginPoint.y);
		d = (int)( (a * m_beginPoint.x + b * m_beginPoint.y +c) *
				   (a * m_endPoint.x + b * m_endPoint.y +c) );
		if (d > 0) return false;

		// Both products zero with the segments on one line, e.g. (0,0)-(1,0) and (5,0)-(6,0): they
		// meet only where their extents overlap.
		if (touchesThisLine && d == 0) {
			return Math.max(Math.min(m_beginPoint.x, m_endPoint.x), Math.min(p_otherLineBeginPoint.x, p_otherLineEndPoint.x))
					<= Math.min(Math.max(m_beginPoint.x, m_endPoint.x), Math.max(p_otherLineBeginPoint.x, p_otherLineEndPoint.x))
				&& Math.max(Math.min(m_beginPoint.y, m_endPoint.y), Math.min(p_otherLineBeginPoint.y, p_otherLineEndPoint.y))
					<= Math.min(Math.max(m_beginPoint.y, m_endPoint.y), Math.max(p_otherLineBeginPoint.y, p_otherLineEndPoint.y));
		}
		// Each segment straddles or touches the other's line, which means they meet.
		return true;

	}

	/**
	 * 始点座標
	 */
	private Point m_beginPoint;

	/**
	 * 終点座標
	 */
	private Point m_endPoint;

	/**
	 * 色
	 */
	private Color m_color;
}
