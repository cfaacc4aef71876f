/*
 * Declares an empty interface tagged with Marked and Error Prone's CheckReturnValue.
 */
package app.check.delta;

import com.google.errorprone.annotations.CheckReturnValue;

import meta.annotation.Marked;

@CheckReturnValue
@Marked
public interface CheckDeltaMarker {}
