/*
 * Declares an empty interface tagged with Marked and Error Prone's CheckReturnValue annotation.
 */
package app.check.hook;

import com.google.errorprone.annotations.CheckReturnValue;

import meta.annotation.Marked;

@CheckReturnValue
@Marked
public interface CheckHookMarker {}
