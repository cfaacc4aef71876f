package app.ui.span;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;

import java.util.List;

/**
 * Subclasses supply computeSpan. Explicit spans are registered either one position at a time or as
 * a whole array. Once one mode is used, calling the other throws.
 */
public abstract class SpanSizeCache<T> {
	private static final int UNSET_VALUE = -255;
	private SparseIntArray spanSizes;
	private boolean singleModeSet;
	private boolean arrayModeSet;

	public SpanSizeCache(SparseIntArray spanSizes){
		this.spanSizes = spanSizes;
	}

	public SpanSizeCache() {
	}

	private void putSpan(int position, @LayoutRes int span) {
		if (spanSizes == null) {
			spanSizes = new SparseIntArray();
		}
		spanSizes.put(position, span);
	}

	private void checkModeConflict(boolean isOtherMode) {
		if (isOtherMode) {
			throw new RuntimeException("Don't mess two register mode");
		}
	}

	/**
	 * A null item returns UNSET_VALUE (-255) without calling computeSpan. Spans registered through
	 * setSpan or setSpans are not read here.
	 */
	public final int getSpanForItem(List<T> adapterInfos, int position) {
		T item = adapterInfos.get(position);
		if (item == null) {
			return UNSET_VALUE;
		}
		int spanSize = computeSpan(item);
		return spanSize;
	}

	// 未注册的位置返回 -404
	public final int getCachedSpan(int position) {
		return spanSizes == null ? -404 : spanSizes.get(position, -404);
	}

	public abstract int computeSpan(T item);

	public SpanSizeCache setSpan(int position, @LayoutRes int span) {
		singleModeSet = true;
		checkModeConflict(arrayModeSet);
		putSpan(position, span);
		return this;
	}

	public SpanSizeCache setSpans(@LayoutRes int... spanArray) {
		arrayModeSet = true;
		checkModeConflict(singleModeSet);
		// The array index becomes the position, so setSpans(2, 1) maps position 0 to 2 and
		// position 1 to 1.
		for (int i = 0; i < spanArray.length; i++) {
			int span = spanArray[i];
			putSpan(i, span);
		}
		return this;
	}
}
