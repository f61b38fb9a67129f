/*
 * Declares an empty final class with no members or behavior.
 */
package app.rating;

public final class RatingHelper
{
}
