package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the android-spinnerwheel library (not served): the base of the text adapters. Each
 * item is the layout given by setItemResource (a plain TextView when none is given or it cannot
 * be inflated) with the item's text in the view given by setItemTextResource.
 */
public abstract class AbstractWheelTextAdapter {

    protected final Context context;
    private int itemResource;
    private int itemTextResource;
    private Typeface textTypeface;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public void setTextTypeface(Typeface typeface) {
        this.textTypeface = typeface;
    }

    /** The view of item index, or an empty one for an index outside the items. */
    public View getItem(int index, ViewGroup parent) {
        View view = null;
        if (itemResource != 0) {
            try {
                view = LayoutInflater.from(context).inflate(itemResource, parent, false);
            } catch (RuntimeException e) {
                view = null;
            }
        }
        TextView text = null;
        if (view != null && itemTextResource != 0) {
            View found = view.findViewById(itemTextResource);
            if (found instanceof TextView) {
                text = (TextView) found;
            }
        }
        if (text == null && view instanceof TextView) {
            text = (TextView) view;
        }
        if (text == null) {
            text = new TextView(context);
            text.setGravity(android.view.Gravity.CENTER);
            text.setTextSize(24);
            view = text;
        }
        if (textTypeface != null) {
            text.setTypeface(textTypeface);
        }
        text.setText(index >= 0 && index < getItemsCount() ? getItemText(index) : "");
        return view;
    }
}
