/*
 * Shows four commands in a container, picked at random from the help catalogue, and runs the one
 * that is tapped. inflate adds the random_recommendation layout and fills the shared helpItems
 * list on first use. It then takes four shuffled items from randomizeItems and binds each one to a
 * text view and a click area. A click empties the container and passes that item's command to
 * recognizeGivenText, and the item titled exceptionTitle is never offered.
 */
package com.almedor.MobilAsistan.data.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RandomRecommendationAction {

    MainActivity context;
    ViewGroup containerAction;
    private String exceptionTitle;
    /**
     * The list is static, so it is built once and shared by every instance. randomizeItems
     * shuffles it in place.
     */
    private static List<Help.HelpItem> helpItems = new ArrayList<Help.HelpItem>();

    public RandomRecommendationAction(MainActivity context,String exceptionTitle) {
        this.context = context;
        this.exceptionTitle = exceptionTitle;
    }

    public void inflate(final ViewGroup containerAction) {
        this.containerAction = containerAction;

        // The view is added before it is filled. randomizeItems needs at least four items whose
        // title differs from exceptionTitle.
        View view = context.inflate(R.layout.random_recommendation,null);

        containerAction.addView(view);

        if(helpItems == null || helpItems.isEmpty())
            initHelpItems();

        // The list is final, so each click listener uses the same list that filled the text views,
        // and slot n's text and command stay matched.
        final List<Help.HelpItem> randomizedItems = randomizeItems();

        LinearLayout item0Layout = (LinearLayout)view.findViewById(R.id.item0LL);
        LinearLayout item1Layout = (LinearLayout)view.findViewById(R.id.item1LL);
        LinearLayout item2Layout = (LinearLayout)view.findViewById(R.id.item2LL);
        LinearLayout item3Layout = (LinearLayout)view.findViewById(R.id.item3LL);

        TextView item0View = (TextView) view.findViewById(R.id.item0TV);
        TextView item1View = (TextView) view.findViewById(R.id.item1TV);
        TextView item2View = (TextView) view.findViewById(R.id.item2TV);
        TextView item3View = (TextView) view.findViewById(R.id.item3TV);

        item0View.setText(randomizedItems.get(0).getContent());
        item1View.setText(randomizedItems.get(1).getContent());
        item2View.setText(randomizedItems.get(2).getContent());
        item3View.setText(randomizedItems.get(3).getContent());

        item0Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first removes the suggestions before the chosen command is handled.
                RandomRecommendationAction.this.containerAction.removeAllViews();
                context.recognizeGivenText(randomizedItems.get(0).getCommand());
            }
        });

        item1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RandomRecommendationAction.this.containerAction.removeAllViews();
                context.recognizeGivenText(randomizedItems.get(1).getCommand());
            }
        });

        item2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RandomRecommendationAction.this.containerAction.removeAllViews();
                context.recognizeGivenText(randomizedItems.get(2).getCommand());
            }
        });

        item3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RandomRecommendationAction.this.containerAction.removeAllViews();
                context.recognizeGivenText(randomizedItems.get(3).getCommand());
            }
        });
    }

    // picks four shuffled help items, skipping the one titled exceptionTitle
    private List<Help.HelpItem> randomizeItems() {
        List<Help.HelpItem> retVal = new ArrayList<Help.HelpItem>();

        Collections.shuffle(helpItems);
        int i = 0;
        // For example, if shuffling gives [A, B, C, D, E] and B carries exceptionTitle, i walks 0
        // to 4 and the result is [A, C, D, E]. With a null exceptionTitle, the first four items
        // are returned.
        while(retVal.size() < 4){
            if(exceptionTitle == null || !exceptionTitle.equals(helpItems.get(i).getTitle()))
                retVal.add(helpItems.get(i));
            i++;
        }
        return retVal;
    }

    private void initHelpItems(){
        // Categories are built only if Help has none yet. Their items are appended in category
        // order, which the later shuffle discards.
        if(Help.categories == null)
            Help.categories = Help.buildAllCategories();

        for(Help.HelpCategory category : Help.categories){
            helpItems.addAll(category.getItems());
        }
    }
}
