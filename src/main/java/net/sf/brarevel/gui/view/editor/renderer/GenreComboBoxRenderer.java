/*
 * Renders the genre entries of a combo box. It first lets the shared EmmiComboBoxRenderer draw the
 * cell, so the cell keeps that renderer's look and selection colours, and then replaces the label
 * text with the genre's first label. A single instance from getInstance serves every combo box.
 */
package net.sf.brarevel.gui.view.editor.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import net.sf.brarevel.core.enumtypes.GenreType;
import net.sf.brarevel.gui.utils.EmmiComboBoxRenderer;

@SuppressWarnings("unchecked")
public class GenreComboBoxRenderer implements ListCellRenderer {

   /**
    * The component that this delegate returns is cast to JLabel and its text is overwritten, so
    * the delegate must keep returning a JLabel.
    */
   private final EmmiComboBoxRenderer defaultRenderer = EmmiComboBoxRenderer.getInstance();

   private static final GenreComboBoxRenderer instance = new GenreComboBoxRenderer();

   private GenreComboBoxRenderer() {}

   public static GenreComboBoxRenderer getInstance(){
       return instance;
   }

   @Override
   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
         boolean cellHasFocus) {
      // Anything but a genre, such as the empty entry for no genre, is shown as "".
      JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      renderer.setText(value instanceof GenreType ? ((GenreType) value).getFirstLabel() : "");
      return renderer;
   }
}
