/*
 * Horizontally scrolling row of text cells, one inflated from R.layout.cell_text for each string
 * in texts, with selection tracked as positions in selectedIndexes. Each cell stores its position
 * as its view tag and gets a HorizontalMenuClickListener, which updates the selection and calls
 * both listeners. tags is looked up by the same positions as texts to give the text reported for a
 * selection. A view selection listener set after setTexts styles cells only on the next click or
 * rebuild, because cells are styled as they are built.
 */
package com.galvevan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almedor.MobilAsistan.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class HorizontalMenu extends HorizontalScrollView
{
	private List<String> texts;
	List<String> tags;
	private Context context;
	LinearLayout itemContainer;
	public boolean selectionEnabled = false;
	ItemSelectedListener itemSelectedListener;
	ViewSelectionListener viewSelectionListener;
	/**
	 * Appended after a space to the tag text passed to itemSelected, e.g. tag "10" with unit "kg"
	 * gives "10 kg"; with the default "" the text ends in a space.
	 */
	public String unit = "";
	/**
	 * LinkedHashSet keeps positions in the order they were selected, which is the order
	 * getSelectedTag returns.
	 */
	public LinkedHashSet<Integer> selectedIndexes = new LinkedHashSet<>();
	/**
	 * 1 means a click replaces the current choice; larger values cap how many cells may be
	 * selected at once.
	 */
	public int maxSelection = 1;
	
	public HorizontalMenu(Context context)
	{
		super(context);
		init(context);
	}
	
	public HorizontalMenu(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public HorizontalMenu(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	private void init(Context context)
	{
		this.context = context;
		this.setHorizontalScrollBarEnabled(false);
		texts = new ArrayList<>();
		itemContainer = new LinearLayout(context);
		itemContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		itemContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(itemContainer);
	}
	
	public void setTexts(List<String> texts)
	{
		this.texts = texts;
		// selectedIndexes is kept across rebuilds, so earlier positions stay selected for the new
		// cells at those positions.
		rebuildCells();
	}
	
	public void setTags(List<String> tags) {
		this.tags = tags;
	}
	private void rebuildCells()
	{
		// Clearing first leaves exactly texts.size() cells after each rebuild.
		itemContainer.removeAllViews();
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int pos = 0; pos < texts.size(); pos++)
		{
			addCell(texts.get(pos), inflater, pos);
		}
	}
	
	private void addCell(String text, LayoutInflater inflater, final int pos)
	{
		RelativeLayout textCell = (RelativeLayout)inflater.inflate(R.layout.cell_text, null, false);
		((TextView)textCell.findViewById(R.id.text_value)).setText(text);
		bindCell(textCell, pos);
		
		if(viewSelectionListener != null) {
			if(selectedIndexes.contains(pos)) {
				viewSelectionListener.viewSelected(textCell);
			} else {
				viewSelectionListener.viewNotSelected(textCell);
			}
		}
		itemContainer.addView(textCell);
	}
	
	private void bindCell(final RelativeLayout textCell, final int pos)
	{
		textCell.setTag(pos);
		textCell.setOnClickListener(new HorizontalMenuClickListener(HorizontalMenu.this));
	}
	
	public void setOnItemSelectedListener(ItemSelectedListener itemSelectedListener)
	{
		this.itemSelectedListener = itemSelectedListener;
	}
	
	public void setOnViewSelectedListener(ViewSelectionListener viewSelectionListener)
	{
		this.viewSelectionListener = viewSelectionListener;
	}

	public List<String> getSelectedTag() {
		List<String> tag = new ArrayList<>();

		for (Integer index : selectedIndexes) {
			// Every selected position needs an entry in tags; a null or shorter list throws here.
			tag.add(tags.get(index));
		}
		return tag;
	}

	public View getCell(int i) {
		// Cells are added in position order, so child i is the cell for position i.
		return itemContainer.getChildAt(i);
	}
}
