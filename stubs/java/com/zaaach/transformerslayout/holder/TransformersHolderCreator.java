// Stand-in for TransformersLayout's holder.TransformersHolderCreator (not on Maven Central).
package com.zaaach.transformerslayout.holder;

import android.view.View;

public interface TransformersHolderCreator<T> {

    /** For a view inflated from getLayoutId(). */
    Holder<T> createHolder(View itemView);

    /** The layout of a cell. */
    int getLayoutId();
}
