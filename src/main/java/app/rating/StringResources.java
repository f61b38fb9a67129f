/*
 * Holds fixed integer resource IDs for the rating dialog's title, message and three button labels.
 */
package app.rating;

public final class StringResources
{
    public static final int dialog_title = 2131296367;
    public static final int later = 2131296368;
    public static final int no_thanks = 2131296369;
    public static final int rate = 2131296370;
    public static final int rate_message = 2131296371;
}
