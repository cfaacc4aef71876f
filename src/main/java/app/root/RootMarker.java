/*
 * Declares an empty interface whose sole annotation is Marked, with no CheckReturnValue.
 */
package app.root;

import meta.annotation.Marked;

@Marked
public interface RootMarker {}
