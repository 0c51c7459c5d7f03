/*
 * Base for the radio popup entries. Each instance holds one Radio and forwards a menu click to the
 * subclass's actionPerformed(Radio) with that radio. It counts as enabled only while a radio is
 * set, and setRadio retargets it without creating a new action.
 */
package net.sf.brarevel.gui.view.collection.radio.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.core.Radio;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

abstract class AbstractRadioMenuAction implements MenuAction {

    private final static Logger LOG = EmmiLogManager.getLogger( AbstractRadioMenuAction.class );


    private Radio radio;


    public AbstractRadioMenuAction(final Radio radio) {
        this.radio = radio;
    }


    public Radio getRadio() {
        return radio;
    }


    public void setRadio(final Radio radio) {
        this.radio = radio;
    }


    @Override
    public void actionPerformed(final ActionEvent e) {
        // The radio held at click time is used, so a setRadio call made before the click decides
        // which radio the subclass acts on.
        actionPerformed( radio );
    }


    public abstract void actionPerformed(Radio radio);


    @Override
    public void itemStateChanged(final ItemEvent e) {

    }


    /**
     * {@inheritDoc}
     * 
     * @return true if a radio is set
     */
    @Override
    public boolean isEnabled() {
        return radio != null;
    }
}
