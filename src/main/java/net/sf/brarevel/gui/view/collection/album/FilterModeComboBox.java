/*
 * Two-entry combo box that picks how albums are filtered: index 0 means album mode, any other
 * index artist mode. Each change fires a REFRESH FilterEvent carrying the current filter text, and
 * AlbumPane reads getSelectedMode when it queries the albums.
 */
package net.sf.brarevel.gui.view.collection.album;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import net.sf.brarevel.core.enumtypes.AlbumFilterMode;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.FilterEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.io.resource.ResourceBundle;

public class FilterModeComboBox extends JComboBox
{

    public FilterModeComboBox()
    {
        super(new String[]
                {
                    ResourceBundle.get("0011"),
                    ResourceBundle.get("0010")
                });
        setPreferredSize(new Dimension(100, 20));
        setFocusable(false);
        addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The event carries the text from GUI.getFilterText so listeners filter again with
                // the text already entered.
                FilterEvent filterEvent = new FilterEvent(EventType.REFRESH, FilterModeComboBox.this);
                filterEvent.filterText = GUI.getFilterText();
                EventManager.fire(filterEvent);
            }
        });
    }

    public AlbumFilterMode getSelectedMode()
    {
        // Only index 0 gives album mode; index 1, and -1 when nothing is selected, both give
        // artist mode.
        if (getSelectedIndex() == 0)
        {
            return AlbumFilterMode.ALBUM_MODE;
        } else
        {
            return AlbumFilterMode.ARTIST_MODE;
        }
    }
}
