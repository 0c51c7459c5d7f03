package net.sf.brarevel.gui.view.editor.model;

import javax.swing.DefaultComboBoxModel;

@SuppressWarnings("unchecked")
public class EditorComboBoxModel extends DefaultComboBoxModel {

   /**
    * A null is silently dropped, so the list never holds null and the equals call below cannot
    * fail on an element.
    */
   @Override
   public void addElement(Object anObject) {

      // catch null values
      if (anObject == null) {
         return;
      }

      // if object is part of this list then do nothing
      boolean contains = false;
      // Duplicates are found with equals, not identity, so an equal but distinct object is never
      // added twice.
      for (int i = 0; i < this.getSize(); i++) {
         if (this.getElementAt(i).equals(anObject)) {
            contains = true;
            break;
         }
      }

      // before insert element in list check if element is part of list now
      if (!contains) {
         super.addElement(anObject);
      }
   }
}
