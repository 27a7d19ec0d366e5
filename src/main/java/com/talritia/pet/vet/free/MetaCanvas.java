/*
 * Bridges the game's audio and drawing to Android. One static MediaPlayer holds the music:
 * setTargetMusic records a pending track, and updateMusic, given elapsed milliseconds, moves the
 * volume counters in steps of 10 every MUSIC_FADE_STEP ms, swapping tracks once the level reaches
 * 0. Sound effects are one MediaPlayer per entry of waveSoundEffects, indexed by the SOUND_
 * constants and rate-limited per effect. onDraw scales the canvas to the game's coordinate space
 * and passes a reused Graphics wrapper to Control.paint.
 */
package com.talritia.pet.vet.free;

import android.graphics.Canvas;
import android.media.MediaPlayer;

public class MetaCanvas implements MediaPlayer.OnCompletionListener{

	private Graphics graphics;
	private Canvas canvas;

	public static final boolean DEBUG = false;
	
	 public static final boolean USE_MP3 = false;
	
	 public static final boolean USE_AMR = false;
	 
	 public static final boolean USE_WAVE = true;
	
	public static final int MUSIC_FADE_STEP = 250;
	
	public static MediaPlayer playerMusic = null;

	/**
	 * Name of the track the player was created for, used only to decide whether initMusic must
	 * reload.
	 */
	public static String loadedMusic;

	public static int loadedMusicVolume = 0;

	/**
	 * Non-null while a track switch is pending.
	 */
	private static String targetMusic = null;
	
	public static int targetVolume = 0;
	
	/**
	 * Milliseconds accumulated toward the next volume step.
	 */
	public static long musicVolumeStep = 0;

	/**
	 * A request for the track already loaded is ignored.
	 */
	public static void setTargetMusic(String newTarget)
	{
		if(newTarget != loadedMusic)
		{
			targetMusic = newTarget;
		}
	}
	
	public static void initMusic(String file) 
	{
		// The name is stored before loading, so a failed load is not retried for the same name;
		// the player is always created from R.raw.music.
		if(loadedMusic != file)
		{
			loadedMusic = file;
			try
			{
				if(playerMusic != null)
				{
					if(playerMusic.isPlaying()) playerMusic.stop();
					playerMusic.release();
					playerMusic = null;
				}
					playerMusic = MediaPlayer.create(Main.midlet, R.raw.music);
					
					playerMusic.setLooping(true);
			}
			catch(Throwable t)
			{
			}
		}
	}

	public void checkMusicPlaying() 
	{
		if(playerMusic != null)
		{
			try
			{
				if(!playerMusic.isPlaying())
				{
					playMusic();
				}
			}
			catch(Throwable t) {}
		}
	}
	
	/**
	 * Example: both volumes at 50 and a new target set; the first call drops targetVolume to 0,
	 * the next copies 0 into loadedMusicVolume, and once musicVolumeStep passes 250 the clamp
	 * keeps it at 0, the new track loads and starts, and targetVolume returns to the music
	 * setting.
	 */
	public void updateMusic(long updateDiff)
	{
		try
		{
			if(targetVolume != loadedMusicVolume)
			{
				loadedMusicVolume = targetVolume;
			}
			if(targetMusic != null)
			{
				// While the music setting is 0 a pending switch waits.
				if(Control.musicVolume[0] > 0)
				{
					// fade out the current track before switching to the target one
					targetVolume = 0;
					musicVolumeStep += updateDiff;
					if(musicVolumeStep > MUSIC_FADE_STEP)
					{
						musicVolumeStep -= MUSIC_FADE_STEP;
						loadedMusicVolume -= 10;
						if(loadedMusicVolume < 0) loadedMusicVolume = 0;

						setMusicVolume(loadedMusicVolume);
						if(loadedMusicVolume == 0)
						{
							initMusic(targetMusic);
							playMusic();
							targetMusic = null;
							targetVolume = Control.musicVolume[0];
						}
					}
				} 
			}
			else
			{
				targetVolume = Control.musicVolume[0];
				if(targetVolume < loadedMusicVolume)
				{
					musicVolumeStep += updateDiff;
					if(musicVolumeStep > MUSIC_FADE_STEP)
					{
						musicVolumeStep -= MUSIC_FADE_STEP;
						loadedMusicVolume -= 10;
						if(loadedMusicVolume == 0)
						{
							stopMusic(true);
						}
						else
						{
							setMusicVolume(loadedMusicVolume);
						}
					}
				}
			}
			
			// Raising from 0 restarts playback, since stopMusic may have released the player.
			if(targetVolume > loadedMusicVolume)
			{
				musicVolumeStep += updateDiff;
				if(musicVolumeStep > MUSIC_FADE_STEP)
				{
					musicVolumeStep -= MUSIC_FADE_STEP;
	
					if(loadedMusicVolume == 0)
					{
						loadedMusicVolume += 10;
						playMusic();
					}
					else
					{
						loadedMusicVolume += 10;
						setMusicVolume(loadedMusicVolume);
					}
				}
			}
		}
		catch(Throwable t){}
	}
	
	public static void playMusic()
	{
		if(playerMusic != null)
		{
			try
			{
				setVolume(playerMusic, loadedMusicVolume);
				playerMusic.start();
				setVolume(playerMusic, loadedMusicVolume);
			}
			catch(Throwable t){}
		}
		else
		{
			// Creates the player lazily when stopMusic has released it.
			playerMusic = MediaPlayer.create(Main.midlet, R.raw.music);
			
			playerMusic.setLooping(true);
			
			setVolume(playerMusic, loadedMusicVolume);
			playerMusic.start();
			setVolume(playerMusic, loadedMusicVolume);
		}
	}
	
	public static void stopMusic(boolean deallocate)
	{
		if(playerMusic != null)
		{
			try
			{
				playerMusic.stop();
				playerMusic.release();
				playerMusic = null;
			}
			catch(Throwable t){}
		
			// Clearing loadedMusic makes the next initMusic reload whatever name it receives.
			if(deallocate)
			{
				playerMusic = null;
				loadedMusic = null;
			}
		}
	}
	
	public static void setMusicVolume(int volume) 
	{
	}
	
	public static MediaPlayer[] soundEffects;
	
	public static long[] soundLastPlayed;
	
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;
	
	public static final int SOUND_CASH_REGISTER = 0;
	public static final int SOUND_TRAY_MOVE = 1;
	public static final int SOUND_COFFEE_BREW = 2;
	public static final int SOUND_DOOR_BELL = 3;
	public static final int SOUND_TIMER_BELL = 4;
	private static boolean soundEffectsInitialized;
	
	public static final String[] amrSoundEffects = null;
	
	public static final String[] mp3SoundEffects = null;
	
	public static final int SOUND_BUTTON = 5;

	public static final int SOUND_CUP_DOWN = 6;

	public static final int SOUND_MUG_DOWN = 7;
	
	/**
	 * Order must match the SOUND_ ids 0 to 7, which index both this table and soundEffects.
	 */
	public static final int[] waveSoundEffects = new int[]{
		R.raw.cashregister,
		R.raw.traymove,
		R.raw.coffeebrew,
		R.raw.doorbell,
		R.raw.timerbell,
		R.raw.button,
		R.raw.cupdown,
		R.raw.mugdown,
	};
			
	public static final String soundEffectMediaType = "audio/x-wav";
	
	/**
	 * Arrays are sized from the resource table when the class loads.
	 */
	static
	{
			soundEffects = new MediaPlayer[waveSoundEffects.length];
			soundLastPlayed = new long[waveSoundEffects.length];
	}
	
	public static void deallocateSoundEffect()
	{
		if(waveSoundEffects != null)
		{
			for(int i=0;i<waveSoundEffects.length;i++)
			{
				if(soundEffects[i] != null) soundEffects[i].release();
				soundEffects[i] = null;
			}
		}
		// Resetting the flag lets initSoundEffects create the players again.
		soundEffectsInitialized = false;
	}
	
	public static void initSoundEffects(boolean mixing) 
	{
		if(!soundEffectsInitialized)
		{
			soundEffectsInitialized = true;
			if(waveSoundEffects != null)
			{
				for(int i=0;i<waveSoundEffects.length;i++)
				{
					try
					{
						if(soundEffects[i] == null)
						{
							soundEffects[i] = MediaPlayer.create(Main.midlet, waveSoundEffects[i]);
						}
					}
					catch(Throwable t)
					{
						// A failed creation stops the loop and leaves later slots null, which
						// playSoundEffect skips.
						break;
					}
				}
			}
		}
	}
	
	
	/**
	 * Channel is a percentage, so 50 sets both sides to 0.5f; an effect started within 600 ms or
	 * still playing is skipped, and any error, including a bad id, is swallowed.
	 */
	public static void playSoundEffect(int id, int channel) 
	{
		try
		{
			if(Control.soundEffectsEnabled[0]==0) return;
			final MediaPlayer player = soundEffects[id];
			// skip if the same effect was started within the last 600 ms or is still playing
			if(Control.thisTime > soundLastPlayed[id] + 600 && player != null && !player.isPlaying())
			{
				soundLastPlayed[id] = Control.thisTime;
				player.setVolume(channel/100.0f, channel/100.0f);
				player.start();
			}
		}
		catch(final Throwable t){}
	}
	
	public static void vibrate(int duration) 
	{
		Main.midlet.vibrate(duration);
	}
	
	public void fullScreen() {
		return;
	}
	protected void onDraw(Canvas canvas)
	{
		this.canvas = canvas;
		// Maps the true screen size onto the scaled size, e.g. 480 over 720 gives a factor of
		// about 0.667.
		canvas.scale((float)Control.scaleScreenWidth/Control.trueScreenWidth,(float)Control.scaleScreenHeight/Control.trueScreenHeight);
		if(graphics == null)
		{
			graphics = new Graphics(canvas);
		}
		else
		{
			graphics.setCanvas(canvas);
		}
		Main.ctrl.paint(graphics);
		
	}
	/**
	 * Returns the wrapper bound to the canvas from the last onDraw.
	 */
	public Graphics getG()
	{
		if(graphics == null)
		{
			graphics = new Graphics(canvas);
		}
		else
		{
			graphics.setCanvas(canvas);
		}
		return graphics;
	}
	public static void fillTriangle(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3)
	{
		g.fillTriangle(x1, y1, x2, y2, x3, y3);
	}
	public static void drawTransformImage(Graphics g, Image image, int x, int y, int anchor, int transform)
	{
		g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
	}
	/**
	 * Starts the viewer and then ends the process.
	 */
	public static void openURL(String url)
	{
		try
		{
			Main.midlet.platformRequest(url);
		}
		catch (Throwable t){}
		
		try
		{
			System.exit(0);
		}
		catch (Throwable t){}
	}

	public static void setVolume(MediaPlayer p, int volume)
	{
	}
	
	/**
	 * Copies the pixels into a new RGB image with alpha processing on.
	 */
	public static Image fixImage(Image src) {
		int[] pixels = new int[src.getWidth() * src.getHeight()];
		src.getRGB(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return Image.createRGBImage(pixels, src.getWidth(), src.getHeight(), true);
	}
	

	public static boolean validateFont(Font f) 
	{
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
	}
	
    
}
