/*
 * A LinearLayout audio player view with a play/pause button, 5-second back and forward buttons, a
 * seek bar and time labels, all driving one MediaPlayer held by the AudioManager singleton. The
 * play button either toggles the shared player, when this view's path is the one AudioManager
 * currently holds, or runs firstPlay, which registers this view, loads the path and prepares the
 * player asynchronously. Once prepared, startTimer runs a CountDownTimer that each second
 * refreshes the labels and the seek bar through setTvTime. The bar's max is the duration in
 * milliseconds, so its progress is a playback position that the seek handlers and onPrepared feed
 * back to the player.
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

import com.zenreren.cpmediaplay.R;

/**
 * Several views can share the one player; each check of audioPath against AudioManager's current
 * path makes sure a view only moves the player while it owns the loaded track.
 */
public class AudioViewPersonDisk extends LinearLayout implements IAudioView {
    Context mContext;
    ImageView ivPlay;
    private TextView tvTotal;
    private TextView tvCurrent;
    private SeekBar seekBar;

    private ImageView ivBackPlay;
    private ImageView ivNextPlay;

    CountDownTimer countDownTimer;
    /**
     * Used both as the timer tick interval and as the extra time added to the countdown length, in
     * milliseconds.
     */
    private final int PLAY_DIVIER = 1000;
    private final int AUDIO_PLAY = 0;
    public static String timeString;
    private String audioPath;
    private int audioTmeLength;
    private int audioCurrentTime;

    public AudioViewPersonDisk(Context context) {
        this(context, null);
    }

    public AudioViewPersonDisk(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AudioViewPersonDisk(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor, since the one- and two-argument forms chain down to the
     * three-argument one; the layout must provide all the view IDs looked up here.
     */
    private void init(Context c) {
        this.mContext = c;
        inflate(c, R.layout.cpmedia_audio_person_disk, AudioViewPersonDisk.this);
        ivPlay = findViewById(R.id.ivPlay);
        ivPlay.setOnClickListener(audioClick);
        tvTotal = findViewById(R.id.tvTotalTime);
        tvCurrent = findViewById(R.id.tvCurrentTime);
        seekBar = findViewById(R.id.seekBar);

        ivBackPlay = (ImageView) findViewById(R.id.iv_back_play);
        ivNextPlay = (ImageView) findViewById(R.id.iv_next_play);

        ivBackPlay.setOnClickListener(audioBackClick);
        ivNextPlay.setOnClickListener(audioNextClick);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player, and only while this view's track is playing;
                // progress is already in milliseconds because startTimer sets the max to the
                // duration.
                if (fromUser)
                    if (getMediaPlayer() != null && getMediaPlayer().isPlaying() && !TextUtils.isEmpty(audioPath) && audioPath.equals(AudioManager.getInstance().getCurrentPath())) {
                        getMediaPlayer().seekTo(progress);
                        LogI("progress:" + progress);
                    }

                // Runs for user and programmatic changes alike, so a tick that fills the bar also
                // swaps the icon back to the play image.
                if (progress == seekBar.getMax()) {
                    ivPlay.setImageResource(R.drawable.cpmedia_audio_player_person_disk);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * All play/pause decisions go through playAudio.
     */
    private View.OnClickListener audioClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            playAudio();

        }
    };

    // Rewind 5 seconds, not below the start
    View.OnClickListener audioBackClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getMediaPlayer() != null && getMediaPlayer().isPlaying() && !TextUtils.isEmpty(audioPath) && audioPath.equals(AudioManager.getInstance().getCurrentPath())) {
                // The seek bar progress is the reference position, so it trails the player by up
                // to one tick; e.g. progress 3200 gives -1800, which is clamped to 0.
                int currentPosition = seekBar.getProgress();
                int newPosition = currentPosition - 5000;

                int total = getMediaPlayer().getDuration();
                if (newPosition <= 0) {
                    newPosition = 0;
                }

                getMediaPlayer().seekTo(newPosition);
            }
        }
    };

    // Skip ahead 5 seconds, not past the end
    View.OnClickListener audioNextClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getMediaPlayer() != null && getMediaPlayer().isPlaying() && !TextUtils.isEmpty(audioPath) && audioPath.equals(AudioManager.getInstance().getCurrentPath())) {

                // Example: progress 58000 on a 60000 ms track gives 63000, clamped to the duration
                // 60000.
                int currentPosition = seekBar.getProgress();
                int newPosition = currentPosition + 5000;
                int total = getMediaPlayer().getDuration();

                if (newPosition >= total) {
                    newPosition = total;
                }

                getMediaPlayer().seekTo(newPosition);
            }
        }
    };

    public void LogI(String log) {
        Log.i("xxx", log);
    }

    /**
     * Nulling the reference lets startTimer and later calls treat a cancelled timer as absent.
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }

    /**
     * Delegates to AudioManager, so this returns whatever player is shared at that moment,
     * possibly null.
     */
    public MediaPlayer getMediaPlayer() {
        return AudioManager.getInstance().getMediaPlayer();
    }

    /**
     * Called when playback starts or resumes; any running countdown is cancelled first so only one
     * timer drives the bar.
     */
    private void startTimer(final MediaPlayer mediaPlayer) {
        try {
            stopTimer();
            int duration = mediaPlayer.getDuration();
            seekBar.setMax(duration);
            LogI(duration + " ");
            if (mediaPlayer != null) {
                // For a 60000 ms track the countdown runs 61000 ms, ticking every 1000 ms; the
                // extra second leaves room for the last tick at the end of the track.
                countDownTimer = new CountDownTimer(duration + PLAY_DIVIER, PLAY_DIVIER) {
                    @Override
                    public void onTick(long l) {
                        setTvTime();
                        if (mediaPlayer != null) {
                            // The tick reads the shared player rather than the captured one, so it
                            // follows whatever player AudioManager holds now.
                            if (getMediaPlayer().getCurrentPosition() <= getMediaPlayer().getDuration()) {
                                seekBar.setProgress(getMediaPlayer().getCurrentPosition());
                            } else {
                                // A position beyond the duration is treated as the end: the bar is
                                // filled and the shared player released.
                                seekBar.setProgress(seekBar.getMax());
                                AudioManager.getInstance().destroy();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // If the countdown ran out while audio still plays, e.g. after a seek
                        // backwards, restarting the same timer keeps the UI updating for another
                        // full duration.
                        if (getMediaPlayer() != null) {
                            if (getMediaPlayer().isPlaying()) {
                                start();
                                return;
                            }
                            String currentTime = Strings.millisToString(getMediaPlayer().getDuration());
                            ivPlay.setImageResource(R.drawable.cpmedia_audio_player_person_disk);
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

    /**
     * Shared by the timer tick and the seek-complete callback; it both refreshes the labels and
     * ends the session when playback has stopped.
     */
    private void setTvTime() {
        if (getMediaPlayer() != null) {
            String current = Strings.millisToString(getMediaPlayer().getCurrentPosition());
            String total = Strings.millisToString(getMediaPlayer().getDuration());

            if (getMediaPlayer().getCurrentPosition() > getMediaPlayer().getDuration()) {//到节尾了
                LogI(getMediaPlayer().getCurrentPosition() + " > " + getMediaPlayer().getDuration());
                ivPlay.setImageResource(R.drawable.cpmedia_audio_player_person_disk);
                seekBar.setProgress(seekBar.getMax());
                AudioManager.getInstance().destroy();
                return;
            }
            tvCurrent.setText(current);
            tvTotal.setText(total);

            // Equal formatted strings mean the position has reached the total at the label's
            // resolution, so the play icon is shown again.
            if (current.equals(total)) {
                ivPlay.setImageResource(R.drawable.cpmedia_audio_player_person_disk);
            }
            // Any call while the player is not playing fills the bar and releases the player, so a
            // tick arriving after playback stops ends the session.
            if (getMediaPlayer() != null && !getMediaPlayer().isPlaying()) {
                seekBar.setProgress(seekBar.getMax());
                AudioManager.getInstance().destroy();
            }
        }
    }

    /**
     * Pauses but keeps the shared player, so playAudio can later resume at the same position.
     */
    public void stop() {
        stopTimer();
        ivPlay.setImageResource(R.drawable.cpmedia_audio_player_person_disk);
        if (getMediaPlayer() != null && AudioManager.getInstance().getMediaPlayer().isPlaying()) {
            AudioManager.getInstance().getMediaPlayer().pause();
        }
    }

    /**
     * Unlike stop, this also releases the shared player, whether it was playing or paused.
     */
    public void destory() {
        stopTimer();
        ivPlay.setImageResource(R.drawable.cpmedia_audio_player_person_disk);
        // Both branches release the shared player; the playing case pauses it before releasing.
        if (getMediaPlayer() != null && AudioManager.getInstance().getMediaPlayer().isPlaying()) {
            AudioManager.getInstance().getMediaPlayer().pause();
            AudioManager.getInstance().destroy();
        } else if (getMediaPlayer() != null && !AudioManager.getInstance().getMediaPlayer().isPlaying()) {
            AudioManager.getInstance().destroy();
        }
    }

    /**
     * Three cases: toggle the already loaded track, refuse an empty path with a toast, or load the
     * new path when the network check passes.
     */
    private void playAudio() {
        try {
            LogI(audioPath + "=============" + AudioManager.getInstance().getCurrentPath());
            if (!TextUtils.isEmpty(audioPath) && audioPath.equals(AudioManager.getInstance().getCurrentPath())) {
                // The timer is stopped on pause and restarted before start so it never ticks while
                // paused.
                if (AudioManager.getInstance().getMediaPlayer().isPlaying()) {

                    AudioManager.getInstance().getMediaPlayer().pause();
                    stopTimer();
                    ivPlay.setImageResource(R.drawable.cpmedia_audio_player_person_disk);
                    LogI("stop");
                } else {
                    startTimer(getMediaPlayer());
                    AudioManager.getInstance().getMediaPlayer().start();
                    ivPlay.setImageResource(R.drawable.cpmedia_audio_player_pause_person_disk);
                    LogI("playe2");
                }
            } else {
                if (TextUtils.isEmpty(audioPath)) {
                    Toast.makeText(mContext, "请传入音频地址！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no network, only a toast is shown and the icon stays as it was.
                if (!Util.hasNetwork(getContext())) {
                    Toast.makeText(getContext(), R.string.cpmedia_video_nowork, Toast.LENGTH_SHORT).show();
                } else {
                    firstPlay();
                    ivPlay.setImageResource(R.drawable.cpmedia_audio_player_pause_person_disk);
                }
            }
        } catch (Exception e) {
            // Any exception during toggle or load is reported with a generic error toast instead
            // of propagating to the click handler.
            Toast.makeText(getContext(), R.string.cpmedia_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            LogI(e.toString());
        }
    }

    /**
     * Only resets the icon and timer; the shared player itself is left as it is.
     */
    @Override
    public void pause() {
        ivPlay.setImageResource(R.drawable.cpmedia_audio_player_person_disk);
        stopTimer();
    }

    /**
     * Resets the UI to its idle state; seek progress 0 also means the next prepared playback
     * starts from the beginning.
     */
    @Override
    public void exit() {
        ivPlay.setImageResource(R.drawable.cpmedia_audio_player_person_disk);
        seekBar.setProgress(0);
        if (getMediaPlayer() != null) {
            tvCurrent.setText("0:00");
            tvTotal.setText(Strings.millisToString(getMediaPlayer().getDuration()));
        } else {
            tvTotal.setText("0:00");
        }
        stopTimer();
    }

    /**
     * Takes effect on the next play click; a path different from AudioManager's current one
     * triggers a fresh load.
     */
    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    @Override
    public String getAudioPath() {
        return audioPath;
    }

    /**
     * Order matters: the previous owner is told to exit before this view registers, and the player
     * is created before its data source and listeners are set.
     */
    private void firstPlay() {
        try {
            AudioManager.getInstance().setCurrentViewExit();
            AudioManager.getInstance().setCurrentView(this);
            LogI("playe1");
            Uri uri = Uri.parse(audioPath);
            // A new player is set up here, so the data source and listeners below are attached to
            // it through getMediaPlayer.
            AudioManager.getInstance().setMediaPlayer();
            AudioManager.getInstance().getMediaPlayer().setDataSource(mContext, uri);
            // The timer starts here rather than in playAudio because the duration is only known
            // once preparation completes.
            AudioManager.getInstance().getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (!mediaPlayer.isPlaying()) {
                        startTimer(mediaPlayer);
                        mediaPlayer.start();
                        // Resumes from where the bar was left, e.g. progress 12000 seeks to 12
                        // seconds; after exit the bar is 0, so playback starts from the beginning.
                        if (seekBar.getProgress() > 0) {
                            mediaPlayer.seekTo(seekBar.getProgress());
                        }
                    }
                }
            });

            // Refreshes the labels right after any seek instead of waiting for the next tick.
            getMediaPlayer().setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    setTvTime();
                }
            });
            getMediaPlayer().setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {

                }
            });

            // Preparation runs asynchronously; playback begins in onPrepared, and a failure here
            // is only printed, leaving the icon as set by playAudio.
            getMediaPlayer().prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
