/*
 * Asks in a three-button option dialog how the given media should be removed, then removes each
 * item through MediaManager.removeMedia with the flags that belong to the clicked button.
 * Afterwards it fires a MEDIA_SELECTION_CHANGED event with an empty list so that listeners drop
 * the old selection. The third button is the default choice.
 */
package net.sf.brarevel.gui.menu.media;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

public class DeleteMediaMenuAction extends AbstractMediaSelectionMenuAction
{
    private static Logger LOG = Logger.getLogger(DeleteMediaMenuAction.class);
    private static final DeleteMediaMenuAction action = new DeleteMediaMenuAction();

    private DeleteMediaMenuAction()
    {
    }

    public static DeleteMediaMenuAction instance()
    {
        return action;
    }

    @Override
    public void actionPerformed(List<Media> mediaList)
    {
        delete(mediaList);
    }

    public static void delete(List<Media> mediaList)
    {
        // The question text is formatted with the number of items to remove.
        String question = ResourceBundle.get("0169", mediaList.size());
        String[] buttonLabels = new String[] { ResourceBundle.get("0133"), ResourceBundle.get("0170"), ResourceBundle.get("0272") };
        // The result is the index of the clicked button in buttonLabels, or
        // JOptionPane.CLOSED_OPTION (-1) when the dialog is closed.
        int result = JOptionPane.showOptionDialog(GUI.getMainFrame(), question, "Emmi Music Organizer", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                buttonLabels, ResourceBundle.get("0272"));

        try
        {
            // Button 0 passes true for both flags; button 1 passes false for the last flag.
            if (result == 0/* first button */)
            {
                for (Media media : mediaList)
                {
                    MediaManager.removeMedia(media, true, true);
                }
            }
            else if (result == 1)/* second button */
            {
                for (Media media : mediaList)
                {
                    MediaManager.removeMedia(media, true, false);
                }
            }
            // notify listeners with an empty selection
            EventManager.fire(new MediaEvent(EventType.MEDIA_SELECTION_CHANGED, new ArrayList<Media>()));
        }
        catch (Exception e)
        {
            // A failure in the middle of a loop stops the removal: earlier items stay removed and
            // no selection event is fired.
            GUI.showErrorMessage(e.getMessage());
        }
    }
}
