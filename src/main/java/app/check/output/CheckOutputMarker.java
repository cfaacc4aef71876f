/*
 * Declares a member-less interface carrying Marked and Error Prone's CheckReturnValue annotation.
 */
package app.check.output;

import com.google.errorprone.annotations.CheckReturnValue;

import meta.annotation.Marked;

@CheckReturnValue
@Marked
public interface CheckOutputMarker {}
