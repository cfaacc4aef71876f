// Stand-in for PhotoView 2.x's PhotoView (JitPack only): the same library's 1.2.4 release, served
// on Maven Central under its old package, under the name the code uses.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
