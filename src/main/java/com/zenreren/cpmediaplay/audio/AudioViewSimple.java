/*
 * A LinearLayout that plays one audio path through a MediaPlayer shared via the AudioManager
 * singleton, and shows a play/pause icon, a seek bar and a time label. A click on ivPlay pauses or
 * resumes the shared player when this view's path equals AudioManager's current path. Otherwise it
 * checks the network and calls firstPlay, which registers this view, loads the path and prepares
 * it asynchronously. Once prepared, startTimer runs a CountDownTimer that calls setTvTime and
 * moves the seek bar every second; at the end it resets the icon and calls AudioManager's destroy.
 * pause, exit, stop and destory stop the timer and reset the icon when called from outside.
 */
package com.zenreren.cpmediaplay.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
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

import java.io.IOException;

/**
 * 如果使用音频播放（用于预览等）demo
 */
public class AudioViewSimple extends LinearLayout implements IAudioView {


    public static String timeString;

    /**
     * Added to the duration in startTimer, so the countdown runs 1000 ms past the track length.
     */
    private final int PLAY_DIVIER = 1000;

    ImageView ivPlay;

    private TextView tvCurrent;

    private TextView tvTotal;

    private SeekBar seekBar;

    /**
     * Parsed with Uri.parse when playing, and compared with AudioManager's current path to choose
     * between toggling and starting fresh.
     */
    private String audioPath;

    /**
     * Read only by mHandler, which shows their difference as a time.
     */
    private int audioTmeLength;
    private int audioCurrentTime;

    Context mContext;


    CountDownTimer countDownTimer;

    PowerManager pManager;

    PowerManager.WakeLock mWakeLock;

    private int progress;


    public AudioViewSimple(Context context) {
        this(context, null);
    }

    public AudioViewSimple(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioViewSimple(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        // Inflates the layout into this view itself, so the findViewById calls below find its
        // children.
        inflate(context, R.layout.cpmedia_audio_simple, this);
        ivPlay = (ImageView) findViewById(R.id.ivPlay);
        ivPlay.setOnClickListener(audioClick);


        tvTotal = (TextView) findViewById(R.id.tvTotalTime);

        tvCurrent = (TextView) findViewById(R.id.tvCurrentTime);

        seekBar = (SeekBar) findViewById(R.id.seekBar);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // AudioManager.getInstance().getMediaPlayer()  当前播放的
                if (fromUser && getMediaPlayer() != null && getMediaPlayer().isPlaying()) {
                    if(!TextUtils.isEmpty(audioPath) && audioPath.equals(AudioManager.getInstance().getCurrentPath())){
                        getMediaPlayer().seekTo(progress);
                    }

                }
                // Reaching the max, whether by drag or by the timer, switches the icon back to
                // play.
                if (progress == seekBar.getMax()) {
                    ivPlay.setImageResource(R.drawable.cpmedia_audio_player);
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

    public void LogI(String str) {
        Log.i("xxx", str);
    }


    /**
     * Cancels and nulls the countdown, so startTimer never leaves two timers running.
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    /**
     * Fetched fresh from AudioManager on every call, so it returns whatever player is current
     * there, not one tied to this view.
     */
    public MediaPlayer getMediaPlayer() {
        return AudioManager.getInstance().getMediaPlayer();
    }



    private final int AUDIO_PLAY = 0;



    private void startTimer(MediaPlayer mediaPlayer) {
        try {
            stopTimer();
            int length = mediaPlayer.getDuration();
            // Seek bar units become milliseconds; for example, a 185000 ms track gives a max of
            // 185000.
            seekBar.setMax(length);

            LogI(length+" ");
            if (mediaPlayer != null) {
                // Runs for the duration plus 1000 ms, ticking every 1000 ms. For the 185000 ms
                // track that is 186000 ms, so a tick can still fall after the track ends.
                countDownTimer = new CountDownTimer(length+=PLAY_DIVIER, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        setTvTime();//设置显示的针的时间
                        if (mediaPlayer != null) {
                            // AudioManager.getInstance().getMediaPlayer()  当前播放的
                            if (getMediaPlayer().getCurrentPosition() <= getMediaPlayer().getDuration()) {
                                    seekBar.setProgress(getMediaPlayer().getCurrentPosition());

                            } else {
                                seekBar.setProgress(seekBar.getMax());//播放完成
                                AudioManager.getInstance().destroy();
                            }
                        }

                    }

                    @Override
                    public void onFinish() {

                        // At the timer's natural end, if a shared player still exists, the icon
                        // resets and the player is destroyed.
                        if (getMediaPlayer() != null) {
                            Strings.millisToString(getMediaPlayer().getDuration());

                            ivPlay.setImageResource(R.drawable.cpmedia_audio_player);
                            AudioManager.getInstance().destroy();
                        }


                    }
                };
                countDownTimer.start();
            }

        } catch (Exception e) {
            // Errors are printed and swallowed, so the caller carries on without an exception.
            e.printStackTrace();
        }

    }



    /**
     * Called on every tick and after each completed seek. It writes "position/duration", formatted
     * by Strings.millisToString, into tvTotal.
     */
    private void setTvTime() {

        if (getMediaPlayer() != null) {
            String curPostion = Strings.millisToString(getMediaPlayer().getCurrentPosition());
            String duration = Strings.millisToString(getMediaPlayer().getDuration());
            // A position beyond the duration ends playback at once, and the label is left
            // unchanged.
            if (getMediaPlayer().getCurrentPosition() > getMediaPlayer().getDuration()) {
                LogI(getMediaPlayer().getCurrentPosition()+" > "+getMediaPlayer().getDuration());
                ivPlay.setImageResource(R.drawable.cpmedia_audio_player);
                seekBar.setProgress(seekBar.getMax());//播放完成
                AudioManager.getInstance().destroy();
                return;

            }
            tvTotal.setText(curPostion + "/" + duration);


            // Equal formatted texts count as the end, so the icon switches back to play.
            if (curPostion.equals(duration)) {

                ivPlay.setImageResource(R.drawable.cpmedia_audio_player);
            }


            // AudioManager.getInstance().getMediaPlayer()  当前播放的
            if (getMediaPlayer() != null && !getMediaPlayer().isPlaying()) {
                seekBar.setProgress(seekBar.getMax());//播放完成
                AudioManager.getInstance().destroy();
            }
        }

    }


    /**
     * A null argument gets a new local MediaPlayer that is not stored in AudioManager. Preparation
     * is synchronous. Argument, security and state errors are printed, while an IOException from
     * setDataSource or prepare propagates to the caller.
     */
    private void playMusic(MediaPlayer mediaPlayer) throws IOException {
        try {
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            Uri uri = Uri.parse(getAudioPath());
            mediaPlayer.setDataSource(mContext, uri);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * Resets the icon and stops the timer, but leaves the player itself untouched.
     */
    @Override
    public void pause() {
        ivPlay.setImageResource(R.drawable.cpmedia_audio_player);
        stopTimer();
    }


    /**
     * Resets the display to the start: play icon, bar at 0, and label "0/duration" when a shared
     * player exists, otherwise "0:00".
     */
    @Override
    public void exit() {
        ivPlay.setImageResource(R.drawable.cpmedia_audio_player);
        seekBar.setProgress(0);
        if (getMediaPlayer() != null) {
            String duration = Strings.millisToString(getMediaPlayer().getDuration());
            tvTotal.setText("0/" + duration);
        } else {
            tvTotal.setText("0:00");
        }
        stopTimer();
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    @Override
    public String getAudioPath() {
        return audioPath;
    }


    /**
     * Order matters. The previous view is told to exit before this one is registered, then
     * setMediaPlayer supplies the player that receives the data source and listeners before
     * prepareAsync.
     */
    private void firstPlay() {
        try {
            AudioManager.getInstance().setCurrentViewExit();//先停止
            AudioManager.getInstance().setCurrentView(this);
            LogI("playe1");
            Uri uri = Uri.parse(audioPath);

            AudioManager.getInstance().setMediaPlayer();
            AudioManager.getInstance().getMediaPlayer().setDataSource(mContext, uri);
            AudioManager.getInstance().getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // On preparation the timer starts before playback. A nonzero seek bar
                    // position, such as one set before playing, is restored by seeking to it.
                    if (!mediaPlayer.isPlaying()) {
                        startTimer(mediaPlayer);//开启定时器
                        mediaPlayer.start();
                        if (seekBar.getProgress() > 0) {
                            mediaPlayer.seekTo(seekBar.getProgress());
                        }
                    }
                }
            });

            getMediaPlayer().setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    // Refreshes the label right after a seek instead of waiting for the next tick.
                    setTvTime();
                }
            });

            getMediaPlayer().setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {


                }
            });
            // Returns at once and playback begins in onPrepared. Any exception in this setup is
            // only printed, so the caller still switches the icon to pause.
            getMediaPlayer().prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * 界面还在
     */
    public void stop() {
        // Used while the view remains on screen: stops the timer and pauses a playing shared
        // player, which is kept for a later resume.
        stopTimer();
        ivPlay.setImageResource(R.drawable.cpmedia_audio_player);
        // 如果在播放，关闭播放
        if (getMediaPlayer() != null && AudioManager.getInstance().getMediaPlayer().isPlaying()) {
            AudioManager.getInstance().getMediaPlayer().pause();
        }
    }


    /**
     * 界面关闭
     */
    public void destory() {
        // Used when the view closes: stops the timer and destroys any shared player, pausing it
        // first if it is playing.
        stopTimer();
        ivPlay.setImageResource(R.drawable.cpmedia_audio_player);
        // 如果在播放，关闭播放
        if (getMediaPlayer() != null && AudioManager.getInstance().getMediaPlayer().isPlaying()) {
            AudioManager.getInstance().getMediaPlayer().pause();
            // 释放
            AudioManager.getInstance().destroy();
        }else if(getMediaPlayer() != null && !AudioManager.getInstance().getMediaPlayer().isPlaying()){
            AudioManager.getInstance().destroy();
        }

    }


    /**
     * For AUDIO_PLAY messages, shows audioTmeLength minus audioCurrentTime as a time in tvTotal.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUDIO_PLAY: {
                    int Totle = audioTmeLength - audioCurrentTime;
                    tvTotal.setText(Strings.millisToString(Totle));
                }
                break;
            }
        }
    };

    /**
     * Starts the timer and then the shared player once preparation finishes; positon is stored but
     * onPrepared does not use it.
     */
    private final class PreparedListener implements MediaPlayer.OnPreparedListener {
        private int positon;

        public PreparedListener(int positon) {
            this.positon = positon;
        }

        public PreparedListener() {
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            startTimer(mp);//开启定时器
            AudioManager.getInstance().getMediaPlayer().start();
        }

    }


    private View.OnClickListener audioClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {

                LogI(audioPath + " " + AudioManager.getInstance().getCurrentPath());

                // A matching path means the shared player already holds this audio, so the click
                // toggles it. The timer is stopped on pause and recreated on resume.
                if (!TextUtils.isEmpty(audioPath) && audioPath.equals(AudioManager.getInstance().getCurrentPath())) {//在播放
                    if (AudioManager.getInstance().getMediaPlayer().isPlaying()) {
                        AudioManager.getInstance().getMediaPlayer().pause();
                        stopTimer();
                        ivPlay.setImageResource(R.drawable.cpmedia_audio_player);
                        LogI("stop");
                    } else {
                        startTimer(getMediaPlayer());
                        AudioManager.getInstance().getMediaPlayer().start();
                        ivPlay.setImageResource(R.drawable.cpmedia_audio_pause);
                        LogI("playe2");
                    }
                } else {
                    // Starting a new path requires Util.hasNetwork; without a network a toast is
                    // shown and nothing else changes.
                    if (!Util.hasNetwork(getContext())) {
                        Toast.makeText(getContext(), R.string.cpmedia_video_nowork, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    firstPlay();
                    ivPlay.setImageResource(R.drawable.cpmedia_audio_pause);
                }
            } catch (Exception e) {
                // Any exception in either branch shows a generic error toast and is logged instead
                // of propagating.
                Toast.makeText(getContext(), R.string.cpmedia_error, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                LogI(e.toString());
            }
        }
    };



}
