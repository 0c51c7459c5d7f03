/*
 * Opens the radio stream editor with no radio, for entering a new stream.
 */
package net.sf.brarevel.gui.view.collection.radio.popup;

import net.sf.brarevel.core.Radio;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.RadioStreamEditor;

import org.apache.log4j.Logger;

class AddRadioStreamMenuAction extends AbstractRadioMenuAction {

    private static Logger LOG = Logger.getLogger( AddRadioStreamMenuAction.class );

    public AddRadioStreamMenuAction(final Radio radio) {
        super( radio );
    }


    @Override
    public void actionPerformed(final Radio radio) {
        RadioStreamEditor dialog = new RadioStreamEditor(null);
        GUI.openDialog( dialog );
    }


    /**
     * {@inheritDoc}
     *
     * @return always true
     */
    @Override
    public boolean isEnabled() {
        // Overrides the base rule, so this entry stays usable while the held radio is null.
        return true;
    }
}
