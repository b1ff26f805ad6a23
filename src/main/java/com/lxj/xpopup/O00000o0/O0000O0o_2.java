/*
 * Declares a single callback, O000000o, that receives one text String.
 */
package com.lxj.xpopup.O00000o0;

public interface O0000O0o_2 {
  void O000000o(String text);
}
