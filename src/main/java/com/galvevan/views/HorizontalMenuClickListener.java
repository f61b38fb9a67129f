/*
 * Handles a click on any HorizontalMenu cell by reading the cell's position from its tag and
 * updating the menu's selectedIndexes. With maxSelection 1, a click on an unselected cell replaces
 * the selection; otherwise clicks toggle cells, up to maxSelection. After each change every cell
 * is restyled through the view selection listener. A new selection, never a deselection, is
 * reported to the item selection listener with the tag text and unit.
 */
package com.galvevan.views;

import android.view.View;

class HorizontalMenuClickListener implements View.OnClickListener {
    final HorizontalMenu menu;

    HorizontalMenuClickListener(HorizontalMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        // bindCell stores the position as an Integer tag, so the cast unboxes it.
        int pos = (int)view.getTag();
        if(menu.maxSelection == 1) {
            // Clicking the already selected cell does nothing; in this mode a cell is never
            // deselected by a click.
            if (!menu.selectedIndexes.contains(pos)) {
                if(menu.selectedIndexes.size() == 1) {
                    // At most one position is held in this mode, so removing the first one clears
                    // the set.
                    int current = menu.selectedIndexes.iterator().next();
                    menu.selectedIndexes.remove(current);
                }
                menu.selectedIndexes.add(pos);
                // Every cell is restyled, not only the two that changed.
                for (int i = 0; i < menu.itemContainer.getChildCount(); i++) {
                    if(menu.viewSelectionListener != null) {
                        if (menu.selectedIndexes.contains(i)) {
                            menu.viewSelectionListener.viewSelected(menu.itemContainer.getChildAt(i));
                        } else {
                            menu.viewSelectionListener.viewNotSelected(menu.itemContainer.getChildAt(i));
                        }
                    }
                }
                if(menu.itemSelectedListener != null) {
                    // A position beyond the tag list reports empty text; tags must still be
                    // non-null here.
                    if(pos < menu.tags.size()) {
                        menu.itemSelectedListener.itemSelected(menu, pos, menu.tags.get(pos) + " " + menu.unit);
                    } else {
                        menu.itemSelectedListener.itemSelected(menu, pos, "");
                    }
                }
            }
        } else {
            if(menu.selectedIndexes.contains(pos)) {
                // Set has only remove(Object), so pos is boxed and removed as a value, not as an
                // index.
                menu.selectedIndexes.remove(pos);
                for(int i = 0; i < menu.itemContainer.getChildCount(); i++) {
                    if(menu.viewSelectionListener != null) {
                        if (menu.selectedIndexes.contains(i)) {
                            menu.viewSelectionListener.viewSelected(menu.itemContainer.getChildAt(i));
                        } else {
                            menu.viewSelectionListener.viewNotSelected(menu.itemContainer.getChildAt(i));
                        }
                    }
                }
            } else {
                // At the limit a click on an unselected cell is ignored, e.g. with maxSelection 3
                // and three selected, a fourth waits until one is cleared.
                if(menu.selectedIndexes.size() < menu.maxSelection) {
                    menu.selectedIndexes.add(pos);
                    for(int i = 0; i < menu.itemContainer.getChildCount(); i++) {
                        if(menu.viewSelectionListener != null) {
                            if (menu.selectedIndexes.contains(i)) {
                                menu.viewSelectionListener.viewSelected(menu.itemContainer.getChildAt(i));
                            } else {
                                menu.viewSelectionListener.viewNotSelected(menu.itemContainer.getChildAt(i));
                            }
                        }
                    }
                    if(menu.itemSelectedListener != null) {
                        if(pos < menu.tags.size()) {
                            menu.itemSelectedListener.itemSelected(menu, pos, menu.tags.get(pos) + " " + menu.unit);
                        } else {
                            menu.itemSelectedListener.itemSelected(menu, pos, "");
                        }
                    }
                }
            }
        }
    }
}
