/*
 * Declares an empty interface bearing Marked and Error Prone's CheckReturnValue annotation.
 */
package app.check.echo;

import com.google.errorprone.annotations.CheckReturnValue;

import meta.annotation.Marked;

@CheckReturnValue
@Marked
public interface CheckEchoMarker {}
