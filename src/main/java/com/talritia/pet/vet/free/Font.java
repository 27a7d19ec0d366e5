package com.talritia.pet.vet.free;

/**
 * A J2ME font: the text size that Graphics draws its strings with.
 */
public class Font {
	private static final Font DEFAULT_FONT = new Font(16);

	final float size;

	Font(float size)
	{
		this.size = size;
	}

	public static Font getDefaultFont()
	{
		return DEFAULT_FONT;
	}
}
