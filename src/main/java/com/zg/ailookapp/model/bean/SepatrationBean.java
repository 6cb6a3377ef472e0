/*
 * Holds the result of a job: an int state, a destination string, an error code and message, and a
 * list of MusicSeperate entries, one per output file. Each MusicSeperate carries a method code, a
 * file name and an int tone, and getTitle turns the tone into a display label. Values are stored
 * and returned unchanged, and the list stays null until set.
 */
package com.zg.ailookapp.model.bean;

import java.util.List;

public class SepatrationBean {

    private int state;

    private String destination;
    private int errorCode;
    private String errorMessage;
    private List<MusicSeperate> musicSeperate;

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestination() {
        return destination;
    }

    public void setMusicSeperate(List<MusicSeperate> musicSeperate) {
        this.musicSeperate = musicSeperate;
    }

    public List<MusicSeperate> getMusicSeperate() {
        return musicSeperate;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public static class MusicSeperate {

        private int method;
        private String fileName;
        private int tone;

        public void setMethod(int method) {
            this.method = method;
        }

        public int getMethod() {
            return method;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }

        public void setTone(int tone) {
            this.tone = tone;
        }

        public int getTone() {
            return tone;
        }

        /**
         * Maps tones 1 to 4 to four fixed labels; any other value, such as 0 or 5, falls to the
         * default label, so an unset tone (0) reads as the default.
         */
        public String getTitle() {
            switch (tone) {
                case 1:
                    return "人声";
                case 2:
                    return "鼓点";
                case 3:
                    return "贝斯";
                case 4:
                    return "钢琴";
                default:
                    return "伴奏";
            }
        }
    }
}
