/*
 * Declares two methods. One receives a position, a uri object and an ImageView. The other returns
 * a File for a uri, given a Context.
 */
package com.lxj.xpopup.O00000o0;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import java.io.File;

public interface O0000o00 {
  void O000000o(int position, @NonNull Object uri, @NonNull ImageView imageView);
  File O000000o(@NonNull Context context, @NonNull Object uri);
}
