/*
 * Handles an unmatched query. A Command first shows the spoken text; when it finishes, a
 * search-redirect view is appended to the container and a random recommendation is started.
 * Tapping the redirect opens a web search for the original text.
 */
package com.almedor.MobilAsistan.data.actions;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.matriksdata.view.controls.ActionCompleteListener;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.util.Tracking;

import java.util.EventObject;

public class GoogleSearchAction {

    private static final String SEARCH_URL = "http://www.google.com/#q=";
    MainActivity context;

    public GoogleSearchAction(MainActivity context ) {
        this.context = context;
    }

    ViewGroup container;

    public void inflate(ViewGroup container,final String search){
        this.container = container;
        Command command = new Command(context,search,new ActionCompleteListener() {
            @Override
            public void onActionFinish(EventObject e) {

                Tracking.onServerResponseTag("Nomatch");

                final View googleSearchView = context.inflate(R.layout.redirect_google, null);
                GoogleSearchAction.this.container.addView(googleSearchView);
                LinearLayout searchGoogleLayout = (LinearLayout) googleSearchView.findViewById(R.id.searchGoogleLayout);
                // The query is kept as the view's tag so the click handler can read it back from
                // the clicked view.
                searchGoogleLayout.setTag(search);

                searchGoogleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String query = (String) view.getTag();
                        searchGoogle(query);
                    }
                });

                context.runRandomRecommendationAction(null);

            }
        });
        command.inflate(container);
    }

    final void searchGoogle(String query){

       // Uri.encode percent-escapes the query before it is appended after the fragment marker, so
       // "a b&c" becomes "a%20b%26c".
       new UrlOpen(context,SEARCH_URL+Uri.encode(query)).run();
    }
}
