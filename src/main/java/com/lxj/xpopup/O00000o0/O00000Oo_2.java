/*
 * Declares a single no-argument callback, O000000o, that returns nothing.
 */
package com.lxj.xpopup.O00000o0;

public interface O00000Oo_2 {
  void O000000o();
}
