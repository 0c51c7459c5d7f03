/*
 * Implements Reorderable by removing the moved element and reinserting it before the element that
 * was at the target index, or at the end when the target lies past the last row.
 */
package net.sf.brarevel.gui.utils;

import javax.swing.DefaultListModel;

public class ReorderableListModel<T> extends DefaultListModel<T> implements Reorderable{
  
    @Override
    public void reorder(final int fromIndex, final int toIndex) {
        
 
        final T fromRow = get(fromIndex);
        if (toIndex >= getSize()) {

            get(getSize() - 1);
            remove(fromIndex);
            addElement(fromRow);
        } else {
  
            final T toRow = get(toIndex);
            remove(fromIndex);
            // indexOf finds the first equal element, so with duplicates the row lands before the
            // first copy.
            add(indexOf(toRow), fromRow);
        }
        fireContentsChanged(this, 0, getSize() - 1);
    }
}
