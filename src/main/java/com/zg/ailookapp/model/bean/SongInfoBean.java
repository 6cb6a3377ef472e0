/*
 * Holds the status of a song query and its details: the audio URL, the lyrics and the duration.
 */
package com.zg.ailookapp.model.bean;

/**
 * 歌曲查询结果，duration 为秒
 */
public class SongInfoBean {
    private int status;
    /**
     * Stays null when nothing fills it, so callers check it before reading audioUrl or lyrics.
     */
    private SongDetail songDetail;

    public int getStatus() {
        return status;
    }

    public SongDetail getSongDetail() {
        return songDetail;
    }

    public static class SongDetail {
        private String audioUrl;
        private String lyrics;
        /**
         * Whole seconds, so 185 means 3:05.
         */
        private long duration;

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getLyrics() {
            return lyrics;
        }

        public long getDuration() {
            return duration;
        }
    }
}
