/*
 * Checks the game through Main: the first drawn frame, music and sound effects, releasing players,
 * pausing and resuming the loop, saving across a new start, the transform and anchor rules of
 * drawRegion, fixImage, and opening links and exiting.
 */
package com.talritia.pet.vet.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class GameTest extends AppTest {
	@Test
	public void firstFrameShowsTheUpgradeMenuWithTheCoins()
	{
		ActivityController<Main> controller = launch();
		Main main = controller.get();
		assertSame(Game.upgradeMenu, MenuObject.currentMenu);
		Bitmap screen = drawWindow(main);
		// A pixel near the bottom middle lies on the menu's full-screen fill, so it must be the
		// opaque menu color.
		assertEquals(0xff1e4a78, screen.getPixel(screen.getWidth() / 2, screen.getHeight() - 5));
		// the coins line, scaled from the game's size to the screen, has white text
		int scaledY = 78 * Main.Screen_height / Control.trueScreenHeight;
		boolean text = false;
		// Any white pixel in that row counts, since where the text falls depends on the font.
		for(int x=0;x<screen.getWidth();x++) text |= screen.getPixel(x, scaledY) == 0xffffffff;
		assertTrue(text);
		// a re-created activity gets a new view that clears the screen once, then shows the menu
		Main again = controller.recreate().get();
		// Recreating the activity must set the flag, and one draw must clear it again.
		assertTrue(Main.ctrl.drawBlackBackground);
		screen = drawWindow(again);
		assertFalse(Main.ctrl.drawBlackBackground);
		assertEquals(0xff1e4a78, screen.getPixel(screen.getWidth() / 2, screen.getHeight() - 5));
	}

	@Test
	public void musicFadesInAndSoundEffectsPlayOnlyWhenEnabled()
	{
		launch();
		// launch has run a second of the loop, so the music is already playing by then.
		assertTrue(MetaCanvas.playerMusic.isPlaying());
		MetaCanvas.playSoundEffect(MetaCanvas.SOUND_BUTTON, 100);
		assertTrue(MetaCanvas.soundEffects[MetaCanvas.SOUND_BUTTON].isPlaying());
		Control.soundEffectsEnabled[0] = 0;
		MetaCanvas.playSoundEffect(MetaCanvas.SOUND_DOOR_BELL, 100);
		// With sound effects off, the door bell player must not start.
		assertFalse(MetaCanvas.soundEffects[MetaCanvas.SOUND_DOOR_BELL].isPlaying());
		MetaCanvas.vibrate(200);
		assertTrue(shadowOf((Vibrator) Main.midlet.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void playersAreReleasedWhenTheMusicChangesAndEffectsAreFreed()
	{
		launch();
		MediaPlayer music = MetaCanvas.playerMusic;
		MetaCanvas.initMusic("menu");
		// Loading other music must release the old player; END is the state of a released
		// MediaPlayer.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		MediaPlayer button = MetaCanvas.soundEffects[MetaCanvas.SOUND_BUTTON];
		MetaCanvas.deallocateSoundEffect();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(button).getState());
	}

	@Test
	public void pauseStopsTheLoopAndTheMusicAndResumeGoesOn()
	{
		ActivityController<Main> controller = launch();
		controller.pause();
		// thisTime changes only in run while not paused, so it must stay the same over 500 ms of
		// the paused loop.
		long pausedAt = Control.thisTime;
		idle(500);
		assertEquals(pausedAt, Control.thisTime);
		assertFalse(MetaCanvas.playerMusic.isPlaying());
		controller.resume();
		idle(500);
		assertTrue(Control.thisTime > pausedAt);
		assertTrue(MetaCanvas.playerMusic.isPlaying());
	}

	@Test
	public void savedCoinsAndSettingsComeBackOnANewStart()
	{
		ActivityController<Main> controller = launch();
		Game.money[0] = 1234;
		Control.musicVolume[0] = 30;
		Control.soundEffectsEnabled[0] = 0;
		controller.pause();
		// Resetting the statics before launching again means the values can only come back from
		// the preferences that the pause wrote.
		newProcess();
		launch();
		assertEquals(1234, Game.coins);
		assertEquals(1234, Game.money[0]);
		assertEquals(30, Control.musicVolume[0]);
		assertEquals(0, Control.soundEffectsEnabled[0]);
	}

	@Test
	public void drawRegionTransformsAndAnchorsAsMidp()
	{
		// A 2x1 image: red at x 0, green at x 1, with the alpha kept.
		Image image = Image.createRGBImage(new int[]{0xffff0000, 0xff00ff00}, 2, 1, true);
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new Canvas(bitmap));
		// turned clockwise: the left pixel goes on top
		MetaCanvas.drawTransformImage(g, image, 10, 10, Graphics.TOP | Graphics.LEFT, MetaCanvas.TRANS_ROT90);
		// Turned clockwise, the image is 1x2 with its top-left corner on (10, 10): red above
		// green, and nothing to the right.
		assertEquals(0xffff0000, bitmap.getPixel(10, 10));
		assertEquals(0xff00ff00, bitmap.getPixel(10, 11));
		assertEquals(0, bitmap.getPixel(11, 10));
		// mirrored, anchored at its bottom right corner
		MetaCanvas.drawTransformImage(g, image, 5, 5, Graphics.BOTTOM | Graphics.RIGHT, MetaCanvas.TRANS_MIRROR);
		// Mirrored and anchored at its bottom right (5, 5), the image covers x 3..4 on row 4:
		// green then red, with x 5 left clear.
		assertEquals(0xff00ff00, bitmap.getPixel(3, 4));
		assertEquals(0xffff0000, bitmap.getPixel(4, 4));
		assertEquals(0, bitmap.getPixel(5, 4));
	}

	@Test
	public void fixImageCopiesThePixels()
	{
		int[] pixels = {0xff102030, 0x80405060, 0xffffffff, 0xff000000};
		Image copy = MetaCanvas.fixImage(Image.createRGBImage(pixels, 2, 2, true));
		int[] copied = new int[4];
		copy.getRGB(copied, 0, 2, 0, 0, 2, 2);
		assertEquals(0xff102030, copied[0]);
		// Only the alpha of the half-transparent pixel is compared.
		assertEquals(0x80, copied[1] >>> 24);
		assertEquals(0xffffffff, copied[2]);
		assertEquals(0xff000000, copied[3]);
	}

	@Test
	public void openUrlOpensTheLinkAndExitApplicationSavesBeforeExiting()
	{
		Main main = launch().get();
		assertEquals("1.0", main.getVersionName());
		MediaPlayer music = MetaCanvas.playerMusic;
		// System.exit would end the test run: a security manager turns it into an exception
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {}

			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		});
		try
		{
			MetaCanvas.openURL("https://example.org/more");
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals("https://example.org/more", opened.getDataString());
			Game.money[0] = 77;
			assertThrows(SecurityException.class, main::exitApplication);
		}
		finally
		{
			// Removed in finally, so a failing check does not leave exit blocked for later tests.
			System.setSecurityManager(null);
		}
		assertTrue(Control.doExit);
		// Exiting must release the music player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertEquals(77, main.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getInt("Money", 0));
		// newProcess does not reset doExit, and a set flag would stop the loop in later tests.
		Control.doExit = false;
	}
}
