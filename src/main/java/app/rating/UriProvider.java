/*
 * Abstracts building a market URI for the app described by a Context.
 */
package app.rating;

import android.content.Context;
import android.net.Uri;

public interface UriProvider 
{
    Uri getMarketUri(Context context);
}
