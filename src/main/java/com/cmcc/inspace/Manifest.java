/*
 * Exposes one constant permission string inside a nested permission class.
 */
package com.cmcc.inspace;

public final class Manifest {

  public static final class permission {

    public static final String inspace = "getui.permission.GetuiService.com.cmcc.inspace";
  }
}
