/*
 * Base for the Robolectric tests. Before each test it resets the static state of Main, Control,
 * MetaCanvas and the sign-in session, then gives helpers that launch Main, draw its window into a
 * bitmap and run the main looper for a given time.
 */
package com.talritia.pet.vet.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.Session;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/**
 * Starts Main as Android does, each test in a new process: Robolectric keeps static fields
 * from one test to the next, so they are set back here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	@Before
	public void newProcess()
	{
		// Gives every media source a length of 1000 ms and no preparation delay, so the game's
		// players can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Main.midlet = null;
		Main.mHelper = null;
		Main.gameThread = null;
		Control.paused = false;
		MetaCanvas.playerMusic = null;
		MetaCanvas.loadedMusic = null;
		MetaCanvas.musicVolumeStep = 0;
		MetaCanvas.loadedMusicVolume = MetaCanvas.targetVolume = 0;
		MetaCanvas.deallocateSoundEffect();
		Session.setActiveSession(null);
	}

	static ActivityController<Main> launch()
	{
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		// Runs a second of posted work, so the 40 ms game loop has already stepped many times when
		// launch returns.
		idle(1000);
		return controller;
	}

	static Bitmap drawWindow(Main main)
	{
		View window = main.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		return screen;
	}

	static void idle(long millis)
	{
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}
}
