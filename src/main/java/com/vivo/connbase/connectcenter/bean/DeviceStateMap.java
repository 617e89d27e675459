/*
 * Wraps a map from String keys to Integer values so it can pass through a Parcel with writeMap and
 * readMap.
 */
package com.vivo.connbase.connectcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class DeviceStateMap implements Parcelable {

  private Map<String, Integer> map;

  /**
   * The read always fills a fresh HashMap, whatever map type the writer held.
   */
  public DeviceStateMap(Parcel in) {
    map = new HashMap<>();
    in.readMap(map, Map.class.getClassLoader());
  }

  /**
   * Keeps the given map itself, so changes the caller makes later show up in this object and in
   * what writeToParcel sends.
   */
  public DeviceStateMap(Map<String, Integer> map) {
    this.map = map;
  }

  public Map<String, Integer> getMap() {
    return map;
  }

  public void setMap(Map<String, Integer> map) {
    this.map = map;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeMap(map);
  }

  public static final Creator<DeviceStateMap> CREATOR = new Creator<DeviceStateMap>() {
    @Override
    public DeviceStateMap createFromParcel(Parcel in) {
      return new DeviceStateMap(in);
    }

    @Override
    public DeviceStateMap[] newArray(int size) {
      return new DeviceStateMap[size];
    }
  };

}
