/*
 * Implements the MIDP drawing calls the game uses on an Android Canvas, with one shared Paint, so
 * the color set by one call carries into the next. drawString and drawRegion turn the MIDP anchor
 * bit flags into an offset from the given point. drawRegion also maps the eight MIDP transforms to
 * a mirror-and-rotate matrix.
 */
package com.talritia.pet.vet.free;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * The J2ME (MIDP) drawing calls of the game, drawn on an Android Canvas.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	// MetaCanvas.TRANS_* by value: the clockwise rotation, and whether the region is mirrored first
	private static final int[] ROTATION = {0, 180, 0, 180, 270, 90, 270, 90};
	/**
	 * Both arrays are indexed by the transform value, which must be 0..7; index 5, for example,
	 * turns 90 degrees without mirroring.
	 */
	private static final boolean[] MIRROR = {false, true, true, false, true, false, false, true};

	private Canvas canvas;
	private final Paint paint = new Paint();

	public Graphics(Canvas canvas)
	{
		this.canvas = canvas;
	}

	public void setCanvas(Canvas canvas)
	{
		this.canvas = canvas;
	}

	public void setColor(int rgb)
	{
		// MIDP colors carry no alpha, so the top byte is forced to opaque: 0x1e4a78 becomes
		// 0xff1e4a78.
		paint.setColor(0xff000000 | rgb);
	}

	public void fillRect(int x, int y, int width, int height)
	{
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3)
	{
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.close();
		canvas.drawPath(path, paint);
	}

	// how far left of its anchor point a thing of this width starts
	private static float anchorX(int anchor, float width)
	{
		// HCENTER is checked before RIGHT, and with neither flag the thing starts at the anchor;
		// for a width of 40, HCENTER gives 20.
		return (anchor & HCENTER) != 0 ? width / 2 : (anchor & RIGHT) != 0 ? width : 0;
	}

	public void drawString(String str, int x, int y, int anchor)
	{
		paint.setTextSize(Font.getDefaultFont().size);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float width = paint.measureText(str);
		float dx = anchorX(anchor, width);
		// Android draws text from its baseline and ascent is negative, so TOP, the fallback, moves
		// the baseline down by the ascent, while BOTTOM moves it up by the descent.
		float dy = (anchor & BOTTOM) != 0 ? metrics.descent : (anchor & BASELINE) != 0 ? 0
				: (anchor & VCENTER) != 0 ? (metrics.ascent + metrics.descent) / 2 : metrics.ascent;
		canvas.drawText(str, x - dx, y - dy, paint);
	}

	public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor)
	{
		Matrix matrix = new Matrix();
		if(MIRROR[transform]) matrix.postScale(-1, 1);
		matrix.postRotate(ROTATION[transform]);
		RectF region = new RectF(x_src, y_src, x_src + width, y_src + height);
		// mapRect leaves the bounding box of the turned region, so a 2x1 region turned 90 becomes
		// 1 wide and 2 tall, sitting wherever the rotation put it.
		matrix.mapRect(region);
		float x = x_dest - anchorX(anchor, region.width());
		float y = y_dest - ((anchor & VCENTER) != 0 ? region.height() / 2 : (anchor & BOTTOM) != 0 ? region.height() : 0);
		// Shifts the turned box so that its corner lands on the anchored point (x, y).
		matrix.postTranslate(x - region.left, y - region.top);
		canvas.save();
		// The clip keeps the rest of the source bitmap, which the matrix moves along with the
		// region, from showing.
		canvas.clipRect(x, y, x + region.width(), y + region.height());
		canvas.drawBitmap(src.bitmap, matrix, null);
		// Restore drops the clip, so later calls on this canvas are not cut to it.
		canvas.restore();
	}
}
