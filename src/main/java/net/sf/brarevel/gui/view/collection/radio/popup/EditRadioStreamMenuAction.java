/*
 * Opens the radio stream editor dialog on the held radio so that stream can be changed; the entry
 * is enabled only while a radio is set.
 */
package net.sf.brarevel.gui.view.collection.radio.popup;

import net.sf.brarevel.core.Radio;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.RadioStreamEditor;

import org.apache.log4j.Logger;

class EditRadioStreamMenuAction extends AbstractRadioMenuAction {


    private static Logger LOG = Logger.getLogger( EditRadioStreamMenuAction.class );


    public EditRadioStreamMenuAction(final Radio radio) {
        super( radio );
    }


    @Override
    public void actionPerformed(final Radio radio) {
        RadioStreamEditor dialog = new RadioStreamEditor(radio);
        GUI.openDialog( dialog );
    }
}
