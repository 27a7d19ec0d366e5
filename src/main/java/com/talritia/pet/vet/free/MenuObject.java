package com.talritia.pet.vet.free;

/**
 * A menu screen of the game: a title and its lines. The one showing is currentMenu.
 */
public class MenuObject {
	public static MenuObject currentMenu;

	private final String title;
	private final String[] lines;

	public MenuObject(String title, String[] lines)
	{
		this.title = title;
		this.lines = lines;
	}

	public void paint(Graphics g)
	{
		g.setColor(0x1e4a78);
		g.fillRect(0, 0, Control.trueScreenWidth, Control.trueScreenHeight);
		g.setColor(0xffffff);
		g.drawString(title, Control.trueScreenWidth / 2, 20, Graphics.TOP | Graphics.HCENTER);
		for(int i=0;i<lines.length;i++)
		{
			g.drawString(lines[i], Control.trueScreenWidth / 2, 70 + i * 30, Graphics.TOP | Graphics.HCENTER);
		}
	}
}
