/*
 * Pairs each severity choice with its display text and converts between a choice and its index in
 * declaration order, returning null for an index out of range and -1 otherwise unmatched.
 */
package com.dornenor.di.designsdk.map;

public enum WarnOnType {
  IGNORE("Ignore"),
  WARN("Treat as Warning"),
  ERROR("Treat as Error");
  
  private String description;

  private WarnOnType(String s) {
    description = s;
  }
  
  public String getDescription() {
    return description;
  }
  
  static WarnOnType valueOf(int idx) {
    if (idx >= 0 && idx < WarnOnType.values().length) {
      return WarnOnType.values()[idx];
    }
    return null;
  }
  
  int intValue() {
    for (int i = 0; i < WarnOnType.values().length; i++) {
      if (WarnOnType.values()[i] == this) {
        return i;
      }
    }
    return -1;
  }
}
