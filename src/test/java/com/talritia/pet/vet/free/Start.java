package com.talritia.pet.vet.free;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: plays Android's part under Robolectric. Launches Main, lets the game loop run for a
 * second, saves the window to target/petvet.png, then presses back and lets Main stop.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() throws Exception
	{
		ShadowLog.stream = System.out;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		System.out.println("Main: create, start, resume");
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		System.out.println("after 1 s: coins " + Game.setCarMoney + ", music playing " + MetaCanvas.playerMusic.isPlaying());
		Bitmap screen = AppTest.drawWindow(main);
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
