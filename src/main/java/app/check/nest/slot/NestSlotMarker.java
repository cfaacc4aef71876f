/*
 * Declares an empty interface annotated with Marked and Error Prone's CheckReturnValue.
 */
package app.check.nest.slot;

import com.google.errorprone.annotations.CheckReturnValue;

import meta.annotation.Marked;

@CheckReturnValue
@Marked
public interface NestSlotMarker {}
