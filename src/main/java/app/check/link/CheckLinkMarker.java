/*
 * Declares a member-less interface tagged with Marked and Error Prone's CheckReturnValue.
 */
package app.check.link;

import com.google.errorprone.annotations.CheckReturnValue;

import meta.annotation.Marked;

@CheckReturnValue
@Marked
public interface CheckLinkMarker {}
