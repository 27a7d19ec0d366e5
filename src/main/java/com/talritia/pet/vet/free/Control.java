/*
 * Loads the saved settings and money, then drives the game from the main thread. init must run
 * before start, because it fills the statics and sets the upgrade menu that paint draws. Each run
 * reposts itself every FRAME_TIME ms, passes the elapsed time to the music and invalidates the
 * game view so that it is drawn again. The static paused flag is set by hideNotify and pause and
 * cleared by showNotify; it skips those steps but not the reposting.
 */
package com.talritia.pet.vet.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The game's controller: its settings, the game loop and the painting of each frame.
 */
public class Control extends MetaCanvas implements Runnable {
	public static final int FRAME_TIME = 40;

	public static boolean paused;
	public static boolean doExit;
	// volume 0..100 in steps of 10
	public static int[] musicVolume = new int[1];
	// 1 on, 0 off
	public static int[] soundEffectsEnabled = new int[1];
	public static long thisTime;

	public static int scaleScreenWidth;
	public static int scaleScreenHeight;
	// the game's own size, scaled to the screen when drawn
	public static final int trueScreenWidth = 240;
	public static final int trueScreenHeight = 320;

	public boolean drawBlackBackground;

	private final Handler loop = new Handler(Looper.getMainLooper());

	public void init()
	{
		scaleScreenWidth = Main.Screen_width;
		scaleScreenHeight = Main.Screen_height;
		// On a first start the defaults apply: volume 100, sound effects on and no money.
		SharedPreferences settings = Main.midlet.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
		musicVolume[0] = settings.getInt("MusicVolume", 100);
		soundEffectsEnabled[0] = settings.getInt("SoundEffects", 1);
		Game.money[0] = settings.getInt("Money", 0);
		// The coins shown start equal to the saved money.
		Game.coins = Game.money[0];
		Main.updateBuy();
		initSoundEffects(true);
		setTargetMusic("music");
		Game.initUpgradeMenu();
		MenuObject.currentMenu = Game.upgradeMenu;
	}

	public void start()
	{
		thisTime = SystemClock.uptimeMillis();
		loop.post(this);
	}

	// one step of the game loop, run on the main thread every FRAME_TIME ms until doExit
	public void run()
	{
		if(doExit) return;
		if(!paused)
		{
			// The two readings give the time since the last frame: a thisTime of 1000 followed by
			// 1040 passes 40 to updateMusic.
			long lastTime = thisTime;
			thisTime = SystemClock.uptimeMillis();
			updateMusic(thisTime - lastTime);
			GameThread.surfaceView.invalidate();
		}
		// The loop is reposted while paused too, so showNotify only has to clear the flag; doExit
		// alone ends the loop.
		loop.postDelayed(this, FRAME_TIME);
	}

	public void paint(Graphics g)
	{
		if(drawBlackBackground)
		{
			g.setColor(0x000000);
			g.fillRect(0, 0, trueScreenWidth, trueScreenHeight);
			drawBlackBackground = false;
		}
		if(MenuObject.currentMenu != null) MenuObject.currentMenu.paint(g);
	}

	public void hideNotify()
	{
		paused = true;
		if(playerMusic != null && playerMusic.isPlaying()) playerMusic.pause();
	}

	public void showNotify()
	{
		// Without this reset, the first frame after a pause would hand the whole paused time to
		// updateMusic.
		if(paused) thisTime = SystemClock.uptimeMillis();
		paused = false;
		checkMusicPlaying();
	}

	public static void pause()
	{
		paused = true;
		save();
	}

	public static void save()
	{
		SharedPreferences.Editor editor = Main.midlet.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit();
		editor.putInt("MusicVolume", musicVolume[0]);
		editor.putInt("SoundEffects", soundEffectsEnabled[0]);
		editor.putInt("Money", Game.money[0]);
		editor.commit();
	}
}
