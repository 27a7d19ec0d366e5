/*
 * Wraps a Bitmap as a MIDP image; createRGBImage builds one from ARGB ints and makes every pixel
 * opaque when processAlpha is false.
 */
package com.talritia.pet.vet.free;

import android.graphics.Bitmap;

/**
 * A J2ME image, held in an Android Bitmap.
 */
public class Image {
	final Bitmap bitmap;

	Image(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	public int getWidth()
	{
		return bitmap.getWidth();
	}

	public int getHeight()
	{
		return bitmap.getHeight();
	}

	public void getRGB(int[] rgb, int offset, int scanlength, int x, int y, int width, int height)
	{
		bitmap.getPixels(rgb, offset, scanlength, x, y, width, height);
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha)
	{
		int[] pixels = rgb;
		if(!processAlpha)
		{
			// The array is cloned, so the caller's array keeps its alpha bytes.
			pixels = rgb.clone();
			for(int i=0;i<pixels.length;i++) pixels[i] |= 0xff000000;
		}
		return new Image(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
	}
}
