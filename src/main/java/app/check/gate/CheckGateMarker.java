/*
 * Declares an empty interface carrying Marked and Error Prone's CheckReturnValue annotations.
 */
package app.check.gate;

import com.google.errorprone.annotations.CheckReturnValue;

import meta.annotation.Marked;

@CheckReturnValue
@Marked
public interface CheckGateMarker {}
