/*
 * Holds a source's status as two values: a user-attention int that stays MEDIA_STATUS_NONE (-1)
 * until set, and an optional nested MediaStatus with a package name, pid and play status.
 * MediaStatus has only the default constructor, so callers create it empty and fill it through
 * setters. getMediaStatus returns null until setMediaStatus is called.
 */
package com.vivo.renmevex.castsdk.sdk.common.gson;

public class SourceStatusInfo {

    public static final int MEDIA_STATUS_NONE = -1;
    public static final int MEDIA_STATUS_PLAYING = 1;

    private int userAttention = MEDIA_STATUS_NONE;
    private MediaStatus mediaStatus;

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    public int getUserAttention() {
        return userAttention;
    }

    public void setMediaStatus(MediaStatus mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    public void setUserAttention(int userAttention) {
        this.userAttention = userAttention;
    }

    public static class MediaStatus {
        private String packageName;
        private int playStatus;
        private int pid;

        public String getPackageName() {
            return this.packageName;
        }

        public int getPid() {
            return this.pid;
        }

        public int getPlayStatus() {
            return this.playStatus;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setPlayStatus(int status) {
            this.playStatus = status;
        }
    }

}
