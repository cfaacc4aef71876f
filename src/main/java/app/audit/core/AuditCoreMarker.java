/*
 * Declares an empty interface annotated with Marked and Error Prone's CheckReturnValue.
 */
package app.audit.core;

import com.google.errorprone.annotations.CheckReturnValue;

import meta.annotation.Marked;

@CheckReturnValue
@Marked
public interface AuditCoreMarker {}
