/*
 * Fixed-size start window with four buttons: open the music library, open LibreOfficeDialog, open
 * the settings dialog, or exit. The constructor lays out a title bar and the buttons on a
 * MigLayout grid and then shows the frame at once. A single shared listener decides what each
 * click does by comparing the event source with the button fields. Choosing the library disposes
 * this window before Emmi.createLibraryGUI takes over.
 */
package net.sf.brarevel.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.Emmi;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.dialog.LibreOfficeDialog;
import net.sf.brarevel.gui.dialog.SplashScreen;
import net.sf.brarevel.gui.dialog.settings.SettingsDialog;
import net.sf.brarevel.io.resource.ResourceBundle;

public class Launcher extends JFrame {

    private final JLabel title;
    private final JPanel contentPane;

    private final JButton libreOfficeButton;
    private final JButton libraryButton;
    private final JButton settingsButton;
    private final JButton exitButton;

    private final ButtonListener buttonListener = new ButtonListener();

    public Launcher() {
        try {
            // An icon that cannot be read is ignored, and the frame keeps the platform's default
            // icon.
            setIconImage(ImageIO.read(SplashScreen.class.getResourceAsStream("/icons/app_32.png")));
        } catch(IOException e) { }

        setBackground(Color.WHITE);
        setUndecorated(false);
        setResizable(false);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setBounds(100, 100, 512, 570);
        // Centred using the 512x570 bounds. pack later changes the size but not this position.
        setLocationRelativeTo(null);

        // Content pane
        contentPane = new JPanel();
        contentPane.setBackground(Color.WHITE);
        setContentPane(contentPane);
        // Two columns with no gaps. The first row, at least 80 pixels high, holds the title, and
        // two rows of buttons follow.
        contentPane.setLayout(new MigLayout("insets 0 0 0 0", "0[]0[]0", "0[80:80:]0[]0[]0"));

        // Title Label
        title = new JLabel("    Emmi Music Library " + EmmiSettings.VERSION);
        title.setOpaque(true);
        title.setBackground(GUI.C_G3);
        title.setForeground(Color.WHITE);
        title.setFont(new Font("SansSerif", Font.BOLD, 20));
        // span and wrap make the title cross both columns and push the buttons onto the next rows.
        contentPane.add(title, "span,grow,wrap");

        // Create Buttons
        libraryButton = createButton("Music Library", new ImageIcon(SplashScreen.class.getResource("/icons/app_32.png")), "growx, gap 20 0 20 10");
        libreOfficeButton = createButton("Libre Office Base", new ImageIcon(SplashScreen.class.getResource("/icons/libre_office_base.png")), "growx,wrap, gap 40 20 0 0");
        settingsButton = createButton(ResourceBundle.get("0232"), new ImageIcon(SplashScreen.class.getResource("/icons/settings.png")), "growx, gap 20 0 0 0");
        exitButton = createButton("Exit", new ImageIcon(SplashScreen.class.getResource("/icons/exit.png")), "growx,wrap, gap 40 20 0 20");

        pack();
        setVisible(true);
    }

    public JButton createButton(String label, Icon icon, String layout) {
        JButton button = new JButton(label, icon);
        button.setHorizontalAlignment(SwingConstants.LEFT);
        button.setBackground(Color.WHITE);
        button.setFocusable(false);
        // Adds to contentPane, so the constructor must assign that field before calling this
        // method.
        button.addActionListener(buttonListener);

        contentPane.add(button, layout);

        return button;
    }

    private void exitAction() {
        setVisible(false);
        dispose();

        // Ends the whole JVM, not only this window.
        System.exit(0);
    }

    private class ButtonListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            if(event.getSource() == exitButton) {
                exitAction();
            } else if(event.getSource() == settingsButton) {
                GUI.openDialog(new SettingsDialog(Launcher.this));
            } else if(event.getSource() == libraryButton) {
                // With DISPOSE_ON_CLOSE and no System.exit, the JVM keeps running while the
                // library GUI takes over.
                setVisible(false);
                dispose();
                Emmi.createLibraryGUI();
            } else if(event.getSource() == libreOfficeButton) {
                GUI.openDialog(new LibreOfficeDialog(Launcher.this));
            }
        }
    }
}
