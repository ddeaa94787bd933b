/*
 * Holds a longitude/latitude pair stamped with its creation time, reports whether that fix is
 * under one day old, and serializes itself to JSON with Gson.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class LiveLocation {
  double longitude;
  double latitude;
  /**
   * Creation time in epoch milliseconds; isVaild measures age from it, and toJsonString writes it
   * out with the coordinates.
   */
  long vaildTime;

  public LiveLocation(double longitude, double latitude) {
    this.longitude = longitude;
    this.latitude = latitude;
    this.vaildTime = System.currentTimeMillis();
  }

  public double getLongitude() {
    return longitude;
  }

  public double getLatitude() {
    return latitude;
  }

  public boolean isVaild() {
    // 24*60*60*1000 = 86,400,000 ms, so a location built at time T tests valid until just before T
    // + 86,400,000.
    return System.currentTimeMillis() - vaildTime < 24 * 60 * 60 * 1000;
  }

  public String toJsonString() {
    Gson gson = new Gson();
    // A freshly built Gson always passes the instanceof test, so this always calls
    // NBSGsonInstrumentation.toJson.
    return !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);
  }
}
