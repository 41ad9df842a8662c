/*
 * Holds one Android string resource id as a constant; the class cannot be instantiated.
 */
package com.dz.lib.base;

public final class R$string 
{
  public static final int app_name = 2131689575;
  
  private R$string() {}
}
