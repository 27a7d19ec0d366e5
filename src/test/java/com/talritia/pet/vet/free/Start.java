package com.talritia.pet.vet.free;

import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: plays Android's part under Robolectric. Launches Main, lets the game loop run for a
 * second, saves the window to target/petvet.png, then presses back and lets Main stop.
 */
public class Start extends AppTest {
	@Test
	public void run() throws Exception
	{
		ShadowLog.stream = System.out;
		System.out.println("Main: create, start, resume");
		ActivityController<Main> controller = launch();
		Main main = controller.get();
		System.out.println("after 1 s: coins " + Game.coins + ", music playing " + MetaCanvas.playerMusic.isPlaying());
		Bitmap screen = drawWindow(main);
		File png = new File("target/petvet.png");
		try(FileOutputStream out = new FileOutputStream(png))
		{
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to " + png.getAbsolutePath());
		main.onBackPressed();
		System.out.println("back pressed: finishing " + main.isFinishing());
		controller.pause().stop().destroy();
		System.out.println("Main: paused, stopped, destroyed");
	}
}
