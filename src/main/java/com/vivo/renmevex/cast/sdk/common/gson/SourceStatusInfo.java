/*
 * Holds a source's status: an optional MediaStatus with play state, package name and pid, plus a
 * user-attention value.
 */
package com.vivo.renmevex.cast.sdk.common.gson;

public class SourceStatusInfo {

  /**
   * Nothing here checks playStatus against these constants.
   */
  public static final int MEDIA_STATUS_NONE = -1;
  public static final int MEDIA_STATUS_PLAYING = 1;

  public static class MediaStatus {

    private int playStatus;
    private String packageName;
    private int pid;

    public String getPackageName() {
      return packageName;
    }

    public int getPid() {
      return pid;
    }

    public int getPlayStatus() {
      return playStatus;
    }

    public void setPackageName(String packageName) {
      this.packageName = packageName;
    }

    public void setPid(int pid) {
      this.pid = pid;
    }

    public void setPlayStatus(int playStatus) {
      this.playStatus = playStatus;
    }
  }

  /**
   * Stays null until setMediaStatus is called.
   */
  private MediaStatus mediaStatus;
  /**
   * Starts at -1 rather than 0 until setUserAttention replaces it.
   */
  private int userAttention = -1;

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
}
