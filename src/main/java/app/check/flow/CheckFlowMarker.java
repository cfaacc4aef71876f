/*
 * Declares a member-less interface annotated with Marked and Error Prone's CheckReturnValue.
 */
package app.check.flow;

import com.google.errorprone.annotations.CheckReturnValue;

import meta.annotation.Marked;

@CheckReturnValue
@Marked
public interface CheckFlowMarker {}
