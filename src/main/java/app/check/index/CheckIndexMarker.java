/*
 * Declares a member-less interface bearing Marked and Error Prone's CheckReturnValue annotations.
 */
package app.check.index;

import com.google.errorprone.annotations.CheckReturnValue;

import meta.annotation.Marked;

@CheckReturnValue
@Marked
public interface CheckIndexMarker {}
