// Stand-in for TransformersLayout's OnTransformersItemClickListener (not on Maven Central).
package com.zaaach.transformerslayout.listener;

public interface OnTransformersItemClickListener {

    void onItemClick(int position);
}
