/*
 * Carries two integer values, btSwitch and wifiSwitch, and passes them through a Parcel as two
 * ints in that order; CloudDevice embeds it as a nested Parcelable.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnSwitch implements Parcelable {
  private int btSwitch;
  private int wifiSwitch;

  /**
   * Both values stay 0 until they are set.
   */
  public ConnSwitch() {
  }

  public ConnSwitch(int btSwitch, int wifiSwitch) {
    this.btSwitch = btSwitch;
    this.wifiSwitch = wifiSwitch;
  }

  /**
   * Reads btSwitch before wifiSwitch to match writeToParcel; swapping the order on one side would
   * exchange the two values without any error.
   */
  public ConnSwitch(Parcel in) {
    btSwitch = in.readInt();
    wifiSwitch = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(btSwitch);
    dest.writeInt(wifiSwitch);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<ConnSwitch> CREATOR = new Creator<ConnSwitch>() {
    @Override
    public ConnSwitch createFromParcel(Parcel in) {
      return new ConnSwitch(in);
    }

    @Override
    public ConnSwitch[] newArray(int size) {
      return new ConnSwitch[size];
    }
  };

  public int getBtSwitch() {
    return btSwitch;
  }

  public void setBtSwitch(int btSwitch) {
    this.btSwitch = btSwitch;
  }

  public int getWifiSwitch() {
    return wifiSwitch;
  }

  public void setWifiSwitch(int wifiSwitch) {
    this.wifiSwitch = wifiSwitch;
  }
}
