/*
 * Restyles the text_value label of an option view as its selection changes. When selected, it gets
 * a trailing check mark (added only once), yellow text and the selected background. When
 * deselected, every check mark is stripped and it gets white text and the plain background. A view
 * without that label is left unchanged.
 */
package com.almedor.MobilAsistan.foodorder;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.almedor.MobilAsistan.R;
import com.galvevan.views.ViewSelectionListener;

class OrderOptionSelectionListener implements ViewSelectionListener {
    final OldOrderFragment fragment;

    OrderOptionSelectionListener(OldOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void viewSelected(View view) {
        TextView textView = (TextView) view.findViewById(R.id.text_value);
        if (textView != null) {
            String s = textView.getText().toString();
            // The check stops a repeated selection from appending a second mark.
            if (!s.contains(" ✓")) {
                textView.append(" ✓");
            }
            textView.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.mc_yellow));
            textView.setBackgroundResource(R.drawable.rounded_selected);
            // Padding is set again after the background change, which can replace it with the
            // drawable's own padding; the values are in pixels.
            textView.setPadding(16, 8, 16, 8);
        }
    }

    @Override
    public void viewNotSelected(View view) {
        TextView textView = (TextView) view.findViewById(R.id.text_value);
        if (textView != null) {
            String s = textView.getText().toString().replace(" ✓", "");
            textView.setText(s);
            textView.setTextColor(ContextCompat.getColor(fragment.getActivity(), android.R.color.white));
            textView.setBackgroundResource(R.drawable.rounded_not_selected);
            textView.setPadding(16, 8, 16, 8);
        }
    }
}
