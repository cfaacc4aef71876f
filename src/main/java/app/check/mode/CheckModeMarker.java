/*
 * Declares an empty interface bearing Marked together with Error Prone's CheckReturnValue.
 */
package app.check.mode;

import com.google.errorprone.annotations.CheckReturnValue;

import meta.annotation.Marked;

@CheckReturnValue
@Marked
public interface CheckModeMarker {}
