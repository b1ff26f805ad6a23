/*
 * Declares a single callback that receives an int position and a selected String.
 */
package com.lxj.xpopup.O00000o0;

public interface O0000OOo {
  void O000000o(int position, String selectedStr);
}
