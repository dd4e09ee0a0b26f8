/*
 * Keeps one shared manager that tracks the current IAudioView and a single static MediaPlayer.
 * setMediaPlayer releases the old player before storing a new one, and getMediaPlayer creates one
 * lazily. destroy exits the view, releases the player and drops the instance, so the next
 * getInstance starts fresh with no view set.
 */
package com.zenreren.cpmediaplay.audio;

import android.media.MediaPlayer;

/**
 * 用于管理当前音频视图
 */
public class AudioManager {
    //使用单例模式
    private static AudioManager audioManager;
    private IAudioView audioView;
    static MediaPlayer player;

    private AudioManager() {
    }

    public static AudioManager getInstance() {
        if (audioManager == null) {
            audioManager = new AudioManager();
        }
        return audioManager;
    }

    /**
     * 设置当前音频视图接口
     */
    public void setCurrentView(IAudioView clazz) {
        this.audioView = clazz;
    }

    /**
     * 返回当前音频文件路径
     */
    public String getCurrentPath() {
        if (audioView != null) {
            return audioView.getAudioPath();
        }
        return null;
    }

    /**
     * 关闭音频
     */
    public void setCurrentViewExit() {
        setCurrentViewExitFromVideo();
    }

    /**
     * 视频关闭音频
     */
    private void setCurrentViewExitFromVideo() {
        // Nothing is stopped when no view is set, even if the player is playing.
        if (audioView != null) {
            audioView.pause();
            if (player != null && player.isPlaying()) {
                player.stop();
            }
        }
    }

    /**
     * 设置音频对象
     */
    public void setMediaPlayer() {
        setMediaPlayer(new MediaPlayer());
    }

    /**
     * 设置音频对象，先释放原有的音频对象
     */
    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        // Releasing first frees the previous player's native resources before it is replaced.
        if (player != null) {
            player.release();
            player = null;
        }
        player = mediaPlayer;
    }

    /**
     * 获取音频对象
     */
    public MediaPlayer getMediaPlayer() {
        if (player == null) {
            player = new MediaPlayer();
        }
        return player;
    }

    /**
     * 释放音频资源
     */
    public void destroy() {
        if (audioView != null) {
            audioView.exit();
        }
        if (player != null) {
            player.release();
            player = null;
            audioManager = null;
        }
        audioManager = null;
    }
}
