/*
 * Shows a modal progress window with a text note and a 0–100 bar. A worker updates it through
 * setProgress and setNote, polls isCanceled to learn whether the user pressed Cancel, and calls
 * close when finished.
 */
package net.sf.brarevel.gui.dialog;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.gui.utils.SwingFactory;

public class ProgressDialog extends BasicDialog {
	private final JLabel lblNote;
	private final JProgressBar progressBar;
	private boolean canceled;

	/**
	 * Create the dialog.
	 */
	public ProgressDialog(JFrame parent) {
		super(parent);

		contentPanel.setLayout(new MigLayout("", "[grow]", "30[][]10"));

		{
			lblNote = SwingFactory.createLabel();
			contentPanel.add(lblNote, "wrap,growx");
		}
		{
			progressBar = new JProgressBar(0, 100);
			contentPanel.add(progressBar, "wrap,growx,width 400:400:");
		}
		{
			// OK is disabled, so Cancel is the only way for the user to leave the dialog.
			setOKButtonEnabled(false);
		}
		{
			canceled = false;
		}
		
		pack();
	}

	@Override
	protected void cancelButtonClicked() {
		super.cancelButtonClicked();
		// Set after the base handler runs; workers read it through isCanceled.
		canceled = true;
	}

	public void setProgress(int progress) {
		// Values are meant to fall within the bar's range of 0 to 100 set in the constructor.
		progressBar.setValue(progress);
	}
	
	public void setNote(String text) {
		lblNote.setText(text);
	}
	
	public void close() {
		setVisible(false);
		dispose();
	}

	public boolean isCanceled() {
		return canceled;
	}
}
