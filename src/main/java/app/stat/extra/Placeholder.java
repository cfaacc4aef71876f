/*
 * Declares an empty class with no fields or methods.
 */
package app.stat.extra;

public class Placeholder {

}
