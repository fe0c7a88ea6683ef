/*
 * Holds one constant, the custom permission string named JPUSH_MESSAGE.
 */
package com.cynevo;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.vellerio.permission.JPUSH_MESSAGE";
  }
}
