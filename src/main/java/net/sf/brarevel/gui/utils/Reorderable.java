package net.sf.brarevel.gui.utils;

/**
 * Implemented by models whose rows can be moved by drag and drop.
 */
public interface Reorderable {

    /**
     * toIndex is the drop position before removal; a value at or past the size means append.
     */
    void reorder(int fromIndex, int toIndex);
}
