/*
 * Declares a single no-argument callback, O000000o, that returns nothing.
 */
package com.lxj.xpopup.O00000o0;

public interface O00000o0_2 {
  void O000000o();
}
