package app.rating;

import android.content.Context;
import android.net.Uri;

public class MarketUriProvider implements UriProvider
{
    private static String marketUrlPrefix = "market://details?id=";
    
    @Override
    public Uri getMarketUri(Context context) 
    {
        return Uri.parse(marketUrlPrefix + context.getPackageName());
    }
}
