/*
 * Declares an empty interface annotated with both Marked and Error Prone's CheckReturnValue.
 */
package app.check.join;

import com.google.errorprone.annotations.CheckReturnValue;

import meta.annotation.Marked;

@CheckReturnValue
@Marked
public interface CheckJoinMarker {}
