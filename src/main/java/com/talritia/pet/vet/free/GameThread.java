package com.talritia.pet.vet.free;

import android.graphics.Canvas;
import android.view.View;

/**
 * Holds the game view of the activity; each frame it draws is painted through Main.ctrl.
 */
public class GameThread {
	public static View surfaceView;

	public GameThread(Main main)
	{
		recreateView(main);
	}

	public void recreateView(Main main)
	{
		surfaceView = new View(main) {
			@Override
			protected void onDraw(Canvas canvas)
			{
				Main.ctrl.onDraw(canvas);
			}
		};
	}
}
