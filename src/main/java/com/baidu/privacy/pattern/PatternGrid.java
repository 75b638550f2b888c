/*
 * Models a 3x3 unlock-pattern grid. initGrid lays out evenly spaced point coordinates, numbers the
 * points 1 to 9 and resets state. After that, touch coordinates passed to selectNear or
 * updateSelection mark the points within the touch radius and append their numbers to the input
 * sequence. The selection matrix, the key maps and the sequence are shared state that these
 * methods update together. initGrid must run before any selection or coordinate call, because the
 * arrays start null.
 */
package com.baidu.privacy.pattern;

import android.graphics.Point;

import java.util.HashMap;

public class PatternGrid {
	private static final int MATRIX_WIDTH = 3;
	private static final int MATRIX_LENGTH = 3;

	private final float thresholdNear = 7;
	private final float thresholdFar = 7;
	private final float strokeThin = 2, strokeThick = 1;
	private final float maxDistance = 100;
	private final float minDistance = 70;
	/**
	 * Maps each grid Point to its number as a string. Point equality is by coordinates, so a
	 * freshly built Point with the same x and y finds the entry.
	 */
	private HashMap pointToKey = new HashMap();
	private HashMap keyToPoint = new HashMap();

	private int[] xCoords;
	private int[] yCoords;
	private int lineWidth;
	private Point startPoint;
	private Point endPoint;
	private String originalPassword;
	private String inputSequence;
	private int color;
	private int touchRadius;
	private boolean inputLocked = false;
	/**
	 * Indexed [column][row]. It is allocated by clearSelected, which initGrid reaches through
	 * reset.
	 */
	private boolean[][] selected;
	private int mode;
	private boolean drawTrail = false;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setColor(int mColor) {
		this.color = mColor;
	}

	public void clearSelected() {
		if (selected == null) {
			selected = new boolean[MATRIX_WIDTH][MATRIX_LENGTH];
		}
		for (int i = 0; i < MATRIX_WIDTH; ++i)
			for (int j = 0; j < MATRIX_LENGTH; ++j)
				selected[i][j] = false;
	}

	/**
	 * Only the upper bounds are checked, so callers must pass non-negative indices. Returns
	 * whether the cell was in range.
	 */
	public boolean setCellSelected(int x, int y, boolean selected) {
		if (x < MATRIX_WIDTH && y < MATRIX_LENGTH) {
			this.selected[x][y] = selected;
			return true;
		} else
			return false;
	}

	public boolean isCellSelected(int x, int y) {
		if (x < MATRIX_WIDTH && y < MATRIX_LENGTH)
			return selected[x][y];
		else
			return false;
	}

	public void setEndPoint(int x, int y) {
		if (endPoint == null)
			endPoint = new Point(x, y);
		else {
			endPoint.x = x;
			endPoint.y = y;
		}
	}

	public void setEndPoint(Point point) {
		setEndPoint(point.x, point.y);
	}

	public void setStartPoint(int x, int y) {
		if (startPoint == null)
			startPoint = new Point(x, y);
		else {
			startPoint.x = x;
			startPoint.y = y;
		}
	}

	public void setStartPoint(Point point) {
		setStartPoint(point.x, point.y);
	}

	public Point getPointByKey(String key) {
		return (Point) keyToPoint.get(key);
	}

	public int getYCoord(int index) {
		return yCoords[index];
	}

	public int getXCoord(int index) {
		return xCoords[index];
	}

	public Point getStartPoint() {
		return startPoint;
	}

	public Point getEndPoint() {
		return endPoint;
	}

	public void setInputLocked(boolean lock) {
		this.inputLocked = lock;
	}

	public void setOriginalPassword(String password) {
		originalPassword = password;
		// Storing a password also locks input.
		setInputLocked(true);
	}

	public String getOriginalPassword() {
		return originalPassword;
	}

	public void setInputSequence(String inputExpression) {
		this.inputSequence = inputExpression;
	}

	public String getInputSequence() {
		return inputSequence;
	}

	public void setDrawTrail(boolean drawTrail) {
		this.drawTrail = drawTrail;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public int getTouchRadius() {
		return touchRadius;
	}

	/**
	 * setOriginalPassword runs last and locks input again, so after reset the lock is set even
	 * though it was cleared just before.
	 */
	public void reset() {
		clearSelected();
		setDrawTrail(false);
		setInputSequence("");
		setInputLocked(false);
		setOriginalPassword("");
	}

	public void initGrid(int mode, int drawColor, int pointRadius,
			int lineWidth, int position, int originx, int originy) {

		setMode(mode);
		setColor(drawColor);

		touchRadius = pointRadius;
		this.lineWidth = lineWidth;
		// coords
		if (xCoords == null) {
			xCoords = new int[MATRIX_WIDTH];
			xCoords[0] = originx;
			// spacing between columns
			int offset = position;
			xCoords[1] = xCoords[0] + offset;
			xCoords[2] = xCoords[0] + 2 * offset;
		}
		if (yCoords == null) {
			yCoords = new int[MATRIX_LENGTH];
			yCoords[0] = originy;
			// spacing between rows
			int offset = position;
			yCoords[1] = yCoords[0] + offset;
			yCoords[2] = yCoords[0] + 2 * offset;
		}

		// Keys run row by row, with the outer loop over yCoords and the inner loop over columns.
		// The first row gets 1, 2, 3, and the point at column i, row j gets j*3+i+1.
		int keyCnt = 1;
		for (int j = 0; j < MATRIX_WIDTH; ++j) {
			for (int i = 0; i < MATRIX_LENGTH; ++i) {
				keyToPoint.put(String.valueOf(keyCnt), new Point(xCoords[i],
						yCoords[j]));
				pointToKey.put(new Point(xCoords[i], yCoords[j]),
						String.valueOf(keyCnt));
				++keyCnt;
			}
		}

		reset();
	}

	public void clearInput() {
		clearSelected();
		setInputSequence("");
	}

	/**
	 * Selects the grid points near the start point or near the segment
	 * from the start point to the end point.
	 * 
	 * @return always false
	 */
	public boolean updateSelection(int startPointX, int startPointY,
			int endPointX, int endPointY) {
		// The grid is scanned column by column, so when one call selects several points their
		// numbers are appended in scan order, not in the order the finger passed them. The first
		// test compares squared distances to avoid a square root. Example: touch radius 30, point
		// (100,100) and start (110,120) give 100+400=500 < 900, so the point is selected.
		Point point1, point2;
		for (int m = 0; m < MATRIX_WIDTH; m++) {
			for (int n = 0; n < MATRIX_LENGTH; n++) {
				point1 = new Point(xCoords[m], yCoords[n]);
				if (!selected[m][n]
						&& ((point1.x - startPointX) * (point1.x - startPointX) + (point1.y - startPointY)
								* (point1.y - startPointY) < touchRadius
								* touchRadius)) {
					selected[m][n] = true;
					inputSequence += (String) pointToKey.get(new Point(
							point1.x, point1.y));
				}
				// A point is also selected when it lies within the touch radius of the segment
				// from start to end, so a point the segment passes over is picked even if neither
				// endpoint is near it. The !selected check keeps any number from being appended
				// twice.
				point1 = new Point(startPointX, startPointY);
				point2 = new Point(endPointX, endPointY);
				Point point3 = new Point(xCoords[m], yCoords[n]);
				double distance = distanceToSegment(point1, point2, point3);
				if (!selected[m][n] && distance < touchRadius) {
					selected[m][n] = true;
					inputSequence += (String) pointToKey.get(new Point(
							point3.x, point3.y));
				}
			}
		}
		return false;
	}

	/**
	 * Uses the same radius test as the first check in updateSelection, without the segment test.
	 * Keys are appended in column-by-column scan order, and the result is false in every case.
	 */
	public boolean selectNear(int x, int y) {
		for (int m = 0; m < MATRIX_WIDTH; m++) {
			for (int n = 0; n < MATRIX_LENGTH; n++) {
				Point point1 = new Point(xCoords[m], yCoords[n]);
				if (!selected[m][n]
						&& ((point1.x - x) * (point1.x - x) + (point1.y - y)
								* (point1.y - y) < touchRadius * touchRadius)) {
					selected[m][n] = true;
					inputSequence += (String) pointToKey.get(new Point(
							point1.x, point1.y));
				}
			}
		}
		return false;
	}

	public double distance(Point a, Point b) {
		return Math.hypot(a.x - b.x, a.y - b.y);
	}

	/**
	 * Returns the distance from P to segment AB. If the angle at A or B is right or obtuse, the
	 * nearest point is that endpoint; otherwise the distance is the triangle's height over AB.
	 */
	public double distanceToSegment(Point A, Point B, Point P) {
		double ra, rb, r, s, ret = -1;
		r = distance(A, B); // length of the segment
		ra = distance(A, P); // distances from P to both endpoints
		rb = distance(B, P);

		// P lies exactly on the segment only when the two endpoint distances add up to the segment
		// length.
		if (rb + ra == r)
			return 0;
		// A zero-length segment, or an angle at A of at least 90 degrees (rb² ≥ r² + ra²), makes A
		// the closest point.
		if (r <= 0.00001 || rb * rb >= r * r + ra * ra)
			ret = ra;
		else if (ra * ra >= r * r + rb * rb)
			ret = rb;
		else {
			// height of the triangle over the segment, from Heron's formula
			s = (r + ra + rb) / 2;
			// Example: A (0,0), B (10,0) and P (5,3) give r 10, ra = rb ≈ 5.83 and s ≈ 10.83. The
			// root is ≈ 15, the triangle's area, and 2·15/10 = 3.
			ret = (2 * Math
					.sqrt((s - ra) * (s - r) * s * (s - rb)) / r);

		}
		return ret;
	}

}
