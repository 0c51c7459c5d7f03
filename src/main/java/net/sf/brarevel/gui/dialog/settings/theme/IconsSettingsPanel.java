/*
 * Shows one link-styled label that opens the bundled custom_icons.pdf through GUI.launch; the
 * panel holds no settings, so saving does nothing.
 */
package net.sf.brarevel.gui.dialog.settings.theme;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.settings.AbstractSettingsPanel;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class IconsSettingsPanel extends AbstractSettingsPanel{
	
	private static Logger LOG = Logger.getLogger(IconsSettingsPanel.class);
	
	public IconsSettingsPanel() {
		setLayout(new MigLayout("", "[200:200:]", "[]"));
		setBorder(SwingFactory.createTitledBorder("Icons"));
		
		JLabel link = SwingFactory.createLabel(ResourceBundle.get("0298"));
		link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		link.setForeground(Color.BLUE);
		link.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 0) {
					try {
						// The document is looked up on the system class path. If it is absent, the
						// URL is null, and the exception raised by toURI is caught below and
						// logged instead of reaching the event thread.
						java.net.URL target = ClassLoader.getSystemResource("custom_icons.pdf");
						GUI.launch(target.toURI());
					} catch (Exception exception) {
						LOG.error(exception);
					}
				}
			}
		});
		add(link, "wrap");
	}

	@Override
	public void saveSettings() {
		// Nothing to do
	}

}
