/*
 * Renders MediaKind entries in a combo box list. The shared EmmiComboBoxRenderer builds and styles
 * each cell, and the cell's text is then replaced with the kind's label. One instance is created
 * eagerly and handed out through getInstance.
 */
package net.sf.brarevel.gui.view.editor.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import net.sf.brarevel.core.enumtypes.MediaKind;
import net.sf.brarevel.gui.utils.EmmiComboBoxRenderer;

@SuppressWarnings("unchecked")
public class MediaKindComboBoxRenderer implements ListCellRenderer {

   private final EmmiComboBoxRenderer defaultRenderer = EmmiComboBoxRenderer.getInstance();
   private static final MediaKindComboBoxRenderer instance = new MediaKindComboBoxRenderer();
   
   private MediaKindComboBoxRenderer() {}

   public static MediaKindComboBoxRenderer getInstance(){
       return instance;
   }
   
   @Override
   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
         boolean cellHasFocus) {
      MediaKind model = (MediaKind) value;
      // The result is cast to JLabel, so the shared renderer must return a label for this to work.
      JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      // Replaces the text the default renderer set while keeping its selection colours and font.
      renderer.setText(model.getLabel());
      return renderer;
   }
}
