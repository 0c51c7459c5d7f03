/*
 * Deletes the held radio through RadioStreamManager and then announces a RADIO_CHANGED event so
 * listeners can update.
 */
package net.sf.brarevel.gui.view.collection.radio.popup;

import javax.swing.SwingUtilities;

import net.sf.brarevel.core.Radio;
import net.sf.brarevel.core.RadioStreamManager;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.RadioEvent;
import net.sf.brarevel.gui.GUI;

class DeleteRadioStreamMenuAction extends AbstractRadioMenuAction {


    public DeleteRadioStreamMenuAction(final Radio radio) {
        super( radio );
    }


    @Override
    public void actionPerformed(final Radio radio) {
        try {
            // If deleting throws, only the error message is shown and no event is queued, because
            // invokeLater is reached only after deleteRadio returns.
            RadioStreamManager.deleteRadio( radio );
            SwingUtilities.invokeLater( new Runnable() {
                @Override
                public void run() {
                    // Runs later on the Swing event thread, after this menu action has returned.
                    EventManager.fire( new RadioEvent( EventType.RADIO_CHANGED, this, radio ) );
                }
            } );
        } catch (Exception e) {
            GUI.showErrorMessage( e.getMessage() );
        }
    }
}
