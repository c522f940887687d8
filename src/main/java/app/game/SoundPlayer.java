package app.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import net.caltano.conf.user.UserContext;
import net.caltano.ddxxx.R;

/**
 * The background music player and the sound and music switches (stored by UserContext).
 */
public class SoundPlayer {
    public static SoundPlayer instance;
    public Context context;
    public MediaPlayer player;
    public boolean active, musicEnabled, soundEnabled, prepared;

    public SoundPlayer(Context context) {
        this.context = context.getApplicationContext();
        UserContext user = UserContext.getInstance(context);
        musicEnabled = user.getBoolean("music_enabled", true);
        soundEnabled = user.getBoolean("sound_enabled", true);
        // Until a source is prepared start and pause do nothing, as on a device.
        player = new MediaPlayer() {
            @Override
            public void start() {
                if (prepared) super.start();
            }

            @Override
            public void pause() {
                if (prepared) super.pause();
            }
        };
        player.setLooping(true);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // the activity resumed while the music was loading
                if (active && musicEnabled) player.start();
            }
        });
        // the background music, res/raw/music.wav
        try (AssetFileDescriptor fd = this.context.getResources().openRawResourceFd(R.raw.music)) {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.prepareAsync();
        } catch (Exception e) {
        }
    }

    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }
}
