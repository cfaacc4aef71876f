/*
 * Declares a member-less interface carrying Marked plus Error Prone's CheckReturnValue annotation.
 */
package app.check.core;

import com.google.errorprone.annotations.CheckReturnValue;

import meta.annotation.Marked;

@CheckReturnValue
@Marked
public interface CheckCoreMarker {}
