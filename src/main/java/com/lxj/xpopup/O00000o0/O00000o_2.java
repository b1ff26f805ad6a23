/*
 * Declares one callback taking a position and two float offsets, and one callback taking no
 * arguments.
 */
package com.lxj.xpopup.O00000o0;

public interface O00000o_2 {
  void O000000o(int position, float positionOffset, float positionOffsetPixels);
  void O000000o();
}
