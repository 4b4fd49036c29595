/*
 * Holds the app's cloud-to-device message permission name as a constant.
 */
package com.quamelio.jaipursamachar;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.quamelio.jaipursamachar.permission.C2D_MESSAGE";
  }
}
