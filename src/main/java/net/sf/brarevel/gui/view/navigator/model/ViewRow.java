/*
 * Wraps one GUI.VIEW for a list row; toString supplies the view's label as the text a default
 * renderer shows.
 */
package net.sf.brarevel.gui.view.navigator.model;

import net.sf.brarevel.gui.GUI;

public class ViewRow {

  private final GUI.VIEW view;

  public ViewRow(GUI.VIEW view) {
    this.view = view;
  }

  public GUI.VIEW getView() {
    return view;
  }

  public String toString() {
    return view.getLabel();
  }

}
