/*
 * Callback that receives the menu, the clicked position and the tag text followed by the unit.
 */
package com.galvevan.views;

public interface ItemSelectedListener
{
	void itemSelected(HorizontalMenu menu, int pos, String text);
}
