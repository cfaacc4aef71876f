/*
 * Declares an empty interface carrying only Marked, without Error Prone's CheckReturnValue.
 */
package app.check.key;

import meta.annotation.Marked;

@Marked
public interface CheckKeyMarker {}
