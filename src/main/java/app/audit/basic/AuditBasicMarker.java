/*
 * Declares an empty interface whose only content is the Marked annotation.
 */
package app.audit.basic;

import meta.annotation.Marked;

@Marked
public interface AuditBasicMarker {}
