/*
 * Contract for an audio view: report its path and react to pause or exit.
 */
package com.zenreren.cpmediaplay.audio;

/**
 * 音频播放接口，用于管理音频生命周期，如暂停和退出时，是否还需要播放的接口处理
 */

public interface IAudioView {
    String getAudioPath();
    void pause();
    void exit();
}
