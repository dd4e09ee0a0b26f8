/*
 * Plays one audio path in a compound view with a play/pause icon, a seek bar and current and total
 * time labels, using the single MediaPlayer held by the AudioManager singleton. A click either
 * toggles that player, when this view's path equals the manager's current path, or calls
 * firstPlay. firstPlay makes the previous view exit, registers this view and prepares the player
 * asynchronously. Once prepared, startPlayer sets the seek bar maximum to the duration in
 * milliseconds and starts a one-second CountDownTimer that refreshes the labels and progress, and
 * releases the player through destroy once playback ends. Lifecycle pause, stop and destroy events
 * cancel the timer, and stop and destroy also pause or release the shared player.
 */
package com.zenreren.cpmediaplay.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zenreren.cpmediaplay.R;

public class AudioPlayView extends LinearLayout implements IAudioView, LifecycleObserver {
    /**
     * Tick interval, in milliseconds, of the progress timer created in startPlayer.
     */
    private final int PLAY_DIVIER = 1000;
    private final int AUDIO_PLAY = 0;
    private String audioPath;
    private SeekBar seekBar;
    ImageView ivPlay;
    public static String timeString;
    private TextView tvTotal;
    private TextView tvCurrent;
    private int audioCurrentTime, audioTmeLength;
    Context mContext;
    /**
     * At most one timer runs per view, because startPlayer cancels the old one through stopTimer
     * before it builds a new one.
     */
    CountDownTimer countDownTimer;

    public AudioPlayView(Context context) {
        this(context, null);
    }

    public AudioPlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AudioPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflates into this LinearLayout as the root, so the findViewById lookups below find its
        // children.
        inflate(context, R.layout.cpmedia_audo_play_view, this);
        ivPlay = (ImageView) findViewById(R.id.ivPlay);
        ivPlay.setOnClickListener(audioClick);
        tvTotal = (TextView) findViewById(R.id.tvTotalTime);
        tvCurrent = (TextView) findViewById(R.id.tvCurrentTime);
        seekBar = (SeekBar) findViewById(R.id.seekBar);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //进度发生改变时调用
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player. The timer's own setProgress calls also arrive
                // here, with fromUser false, so they never trigger a seek. The units are
                // milliseconds because the maximum is the duration.
                if (fromUser) {
                    // Seeks only while the shared player is playing this view's own path, so
                    // playback started by another view is left alone.
                    if (getMediaPlayer() != null && getMediaPlayer().isPlaying() && !TextUtils.isEmpty(audioPath) && audioPath.equals(AudioManager.getInstance().getCurrentPath())) {
                        getMediaPlayer().seekTo(progress);
                        LogI("progress:" + progress);
                    }
                }
                // Reaching the maximum, whether by a drag or by the timer, turns the icon back to
                // play.
                if (progress == seekBar.getMax()) {
                    ivPlay.setImageResource(R.drawable.cpmedia_audio_view_play);
                }
            }
            //触摸进度条时调用
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            //停止拖动时调用
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Every instance of this view reads the same player through AudioManager, so its state
     * reflects whichever view last started playback.
     */
    public MediaPlayer getMediaPlayer() {
        return AudioManager.getInstance().getMediaPlayer();
    }

    private void startPlayer(MediaPlayer mediaPlayer) {
        try {
            stopTimer();
            int duration = mediaPlayer.getDuration();
            seekBar.setMax(duration);
            LogI(duration + " ");
            if (mediaPlayer != null) {
                // The countdown runs 1000 ms past the duration, so it keeps ticking after the
                // audio ends. For example, a 30000 ms track gives a 31000 ms timer that ticks
                // about 31 times before onFinish.
                countDownTimer = new CountDownTimer(duration + 1000, PLAY_DIVIER) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        setTvTime();
                        if (mediaPlayer != null) {
                            // While the position is within the duration, the bar follows it. Past
                            // the end, the bar is pinned to the maximum and the shared player is
                            // released.
                            if (getMediaPlayer().getCurrentPosition() <= getMediaPlayer().getDuration() ) {
                                seekBar.setProgress((int) getMediaPlayer().getCurrentPosition());
                            } else {
                                seekBar.setProgress(seekBar.getMax());
                                AudioManager.getInstance().destroy();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Fires when the countdown runs out. The icon resets and the player is
                        // released if it still exists.
                        if (getMediaPlayer() != null) {
                            String mVideoDurationText = Strings.millisToString(getMediaPlayer().getDuration());
                            ivPlay.setImageResource(R.drawable.cpmedia_audio_view_play);
                            AudioManager.getInstance().destroy();
                        }
                    }
                };
                countDownTimer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void LogI(String string) {
        Log.i("xxx", string);
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Refreshes the labels through Strings.millisToString. It ends playback in three cases: the
     * position is past the duration, the two formatted times are equal, or the player is no longer
     * playing.
     */
    private void setTvTime() {
        if (getMediaPlayer() == null) {
            return;
        }
        String mTimeText = Strings.millisToString(getMediaPlayer().getCurrentPosition());
        String mVideoDurationText = Strings.millisToString(getMediaPlayer().getDuration());
        if (getMediaPlayer().getCurrentPosition() > getMediaPlayer().getDuration()) {
            LogI(getMediaPlayer().getCurrentPosition() + " > " + getMediaPlayer().getDuration());
            ivPlay.setImageResource(R.drawable.cpmedia_audio_view_play);
            seekBar.setProgress(seekBar.getMax());
            AudioManager.getInstance().destroy();
            return;
        }
        tvCurrent.setText(mTimeText);
        tvTotal.setText(mVideoDurationText);
        // Equal strings mean the position has reached the duration at the label's resolution, so
        // the icon resets even while the player still reports playing.
        if (mTimeText.equals(mVideoDurationText)) {
            ivPlay.setImageResource(R.drawable.cpmedia_audio_view_play);
        }
        if (getMediaPlayer() != null ) {
            // A user pause cancels the timer before any tick can reach this line. A tick that
            // finds the player stopped therefore means playback has finished, so the bar fills and
            // the player is released.
            if (!getMediaPlayer().isPlaying()) {
                seekBar.setProgress(seekBar.getMax());
                AudioManager.getInstance().destroy();
            }
        }
    }

    private View.OnClickListener audioClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            playAudio();
        }
    };

    private void playAudio() {

        try {

            LogI(audioPath+"============="+  AudioManager.getInstance().getCurrentPath());
            // A matching path means this view owns the shared player, so the click toggles it
            // instead of loading the audio again.
            if (!TextUtils.isEmpty(audioPath) && audioPath.equals(AudioManager.getInstance().getCurrentPath())) {
                if (AudioManager.getInstance().getMediaPlayer().isPlaying()) {
                    AudioManager.getInstance().getMediaPlayer().pause();
                    stopTimer();
                    ivPlay.setImageResource(R.drawable.cpmedia_audio_view_play);
                    LogI("stop");
                } else {
                    // The timer is rebuilt before start, so progress resumes from the current
                    // position with a fresh countdown sized to the full duration.
                    startPlayer(getMediaPlayer());
                    AudioManager.getInstance().getMediaPlayer().start();
                    ivPlay.setImageResource(R.drawable.cpmedia_audio_view_pause);
                    LogI("playe2");

                }
            } else {
                // With an empty path only a toast is shown, and the player is never touched.
                if (TextUtils.isEmpty(audioPath)) {
                    Toast.makeText(mContext, "请传入音频地址！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The network check applies only to loading a new path. Resuming a path that is
                // already loaded skips it.
                if (!Util.hasNetwork(getContext())) {
                    Toast.makeText(getContext(), R.string.cpmedia_video_nowork, Toast.LENGTH_SHORT).show();
                } else {
                    firstPlay();
                    // The pause icon appears at once, although audio begins only after the
                    // asynchronous prepare completes.
                    ivPlay.setImageResource(R.drawable.cpmedia_audio_view_pause);
                }
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.cpmedia_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            LogI(e.toString());
        }
    }

    /**
     * Resets this view's controls to a stopped look and cancels its timer. It touches the player
     * only to read its duration.
     */
    @Override
    public void exit() {
        ivPlay.setImageResource(R.drawable.cpmedia_audio_view_play);
        seekBar.setProgress(audioCurrentTime);
        // With a player, the current label reads 0:00 and the total shows the duration. Without
        // one, the total reads 0:00 and the current label keeps its text.
        if (getMediaPlayer() != null) {
            tvCurrent.setText("0:00");
            tvTotal.setText(Strings.millisToString(getMediaPlayer().getDuration()));
        } else {
            tvTotal.setText("0:00");
        }
        stopTimer();
    }

    public void setAudioPath(String path) {
        audioPath = path;
    }

    @Override
    public String getAudioPath() {
        return audioPath;
    }

    private void firstPlay() {
        try {
            // The previous view is told to exit before this one becomes current, so only one view
            // shows a playing state.
            AudioManager.getInstance().setCurrentViewExit();
            AudioManager.getInstance().setCurrentView(this);
            LogI("playe1");
            Uri mUri = Uri.parse(audioPath);
            // Must run before setDataSource, since every call below acts on whatever player the
            // manager holds after this line.
            AudioManager.getInstance().setMediaPlayer();
            AudioManager.getInstance().getMediaPlayer().setDataSource(mContext, mUri);
            AudioManager.getInstance().getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Starts only if the player is not already playing, so a second prepared
                    // callback cannot restart the timer.
                    if(!mediaPlayer.isPlaying()){
                        startPlayer(mediaPlayer);
                        mediaPlayer.start();
                        // Restores a position the user dragged to before playback began. For
                        // example, a bar left at 12000 ms makes the new player seek to 12000 ms
                        // right after start.
                        if (seekBar.getProgress() > 0) {
                            mediaPlayer.seekTo(seekBar.getProgress());
                        }
                    }
                }
            });
            getMediaPlayer().setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    // After any seek the labels refresh at once, instead of waiting up to a second
                    // for the next tick.
                    setTvTime();

                }
            });
            getMediaPlayer().setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                }
            });
            // Returns at once. Playback and the timer start only in onPrepared.
            getMediaPlayer().prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On destroy the shared player is released, whether it is playing or paused.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void destory() {
        stopTimer();
        ivPlay.setImageResource(R.drawable.cpmedia_audio_view_play);
        // A playing player is paused before it is released.
        if (getMediaPlayer() != null && AudioManager.getInstance().getMediaPlayer().isPlaying()) {
            AudioManager.getInstance().getMediaPlayer().pause();
            AudioManager.getInstance().destroy();
        } else if (getMediaPlayer() != null && !AudioManager.getInstance().getMediaPlayer().isPlaying()) {
            AudioManager.getInstance().destroy();
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    @Override
    public void pause() {
        // Only the timer and the icon change here. The audio keeps playing until the stop event.
        ivPlay.setImageResource(R.drawable.cpmedia_audio_view_play);
        stopTimer();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public void stop() {
        stopTimer();
        ivPlay.setImageResource(R.drawable.cpmedia_audio_view_play);
        // Pauses without releasing, so a click on the same path resumes from the same position.
        if (getMediaPlayer() != null && AudioManager.getInstance().getMediaPlayer().isPlaying()) {
            AudioManager.getInstance().getMediaPlayer().pause();
        }
    }

    /**
     * Steps back 5000 ms and clamps at zero. For example, progress 3000 gives -2000, which becomes
     * 0.
     */
    View.OnClickListener audioBackClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getMediaPlayer() != null && getMediaPlayer().isPlaying() && !TextUtils.isEmpty(audioPath) && audioPath.equals(AudioManager.getInstance().getCurrentPath())) {
                        int progress = seekBar.getProgress() - 5000;
                        int duration = getMediaPlayer().getDuration();
                        if ( progress <= 0) {
                            progress = 0;
                        }
                        getMediaPlayer().seekTo(progress);
            }

        }
    };

    /**
     * Steps forward 5000 ms and clamps at the duration. For example, 58000 of 60000 gives 63000,
     * which becomes 60000.
     */
    View.OnClickListener audioNextClick = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (getMediaPlayer() != null && getMediaPlayer().isPlaying() && !TextUtils.isEmpty(audioPath) && audioPath.equals(AudioManager.getInstance().getCurrentPath())) {
                int progress = seekBar.getProgress() + 5000;
                int duration = getMediaPlayer().getDuration();
                if ( progress >= duration) {
                    progress = duration;
                }
                getMediaPlayer().seekTo(progress);
            }
        }
    };
}
