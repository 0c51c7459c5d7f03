/*
 * Shows a borderless, application-modal startup window with the application icon, a changing task
 * line and a fixed version line. The window cannot be closed through the window system; callers
 * update the task line with setTask and hide the window themselves.
 */
package net.sf.brarevel.gui.dialog;

import java.awt.Color;
import java.awt.Dialog;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;

public class SplashScreen extends JDialog {
	private final JPanel contentPane;
	private final JLabel lblTaskName;

	/**
	 * Create the dialog.
	 */
	public SplashScreen() {
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setBackground(Color.WHITE);
		setUndecorated(true);
		setResizable(false);
		// Ignoring close requests keeps the splash up until the code hides it.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setBounds(100, 100, 512, 570);
		// A null argument centres the 512×570 window on the screen.
		setLocationRelativeTo(null);

		contentPane = new JPanel();
		contentPane.setBackground(Color.WHITE);
		contentPane.setBorder(new LineBorder(new Color(0, 0, 0)));
		setContentPane(contentPane);
		contentPane.setLayout(new MigLayout("", "", ""));

		{
			JLabel lblImage = new JLabel();
			contentPane.add(lblImage, "cell 0 0,growx,aligny top");
			lblImage.setIcon(new ImageIcon(SplashScreen.class.getResource("/icons/app_512.png")));
		}

		{
			JLabel lblVersion = new JLabel("Starting Emmi Music Organizer Version "
					+ EmmiSettings.VERSION);
			lblVersion.setForeground(Color.BLACK);
			contentPane.add(lblVersion, "cell 0 2,growx,aligny center");
			lblVersion.setHorizontalAlignment(SwingConstants.CENTER);
		}

		{
			// Added last but placed in cell 0 1, so the task line sits between the image (row 0)
			// and the version line (row 2).
			lblTaskName = new JLabel("Task 1");
			lblTaskName.setForeground(Color.BLACK);
			contentPane.add(lblTaskName, "cell 0 1,growx,aligny center");
			lblTaskName.setHorizontalAlignment(SwingConstants.CENTER);
		}
	}

	public void setTask(String taskInfo) {
		lblTaskName.setText(taskInfo);
	}
}
