/*
 * Declares three void no-argument methods and one method that returns a boolean.
 */
package com.lxj.xpopup.O00000o0;

public interface O0000Oo {
  void O000000o();
  void O00000Oo();
  boolean O00000o();
  void O00000o0();
}
