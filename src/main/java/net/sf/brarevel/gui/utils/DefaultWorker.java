/*
 * Base for background Swing tasks that report progress as a value out of a maximum. setValue turns
 * the value into the SwingWorker progress percentage, clamped to 0..100. getNote formats the task
 * label, value, maximum and percent into one status line. Subclasses must supply doInBackground,
 * may change the task label, and can count failures in errorCount.
 */
package net.sf.brarevel.gui.utils;

import javax.swing.SwingWorker;

import net.sf.brarevel.io.resource.ResourceBundle;

public abstract class DefaultWorker extends SwingWorker<Integer, Object> {

    private final String message;
    private String task = "";
    private int value = 1;
    /**
     * The default maximum of 100 makes the value itself the percentage until setMaxValue is
     * called.
     */
    private int maxValue = 100;
    protected int errorCount = 0;



    public DefaultWorker(final String message) {

        this.message = message;
        this.maxValue = 100;
        setTask(ResourceBundle.get("0269"));
    }

    public void setValue(final int value) {

        // Negative input is made positive, so -30 counts as 30.
        this.value = Math.abs(value);
        // Example: value 30 of max 120 gives round(25.0) = 25. A max of 0 gives Infinity, rounded
        // to Integer.MAX_VALUE and clamped to 100, or NaN for value 0, rounded to 0.
        final int progress = Math.round(((float) this.value / (float) maxValue) * 100.0f);
        // Clamping is needed because setProgress rejects values outside 0..100; a value above the
        // maximum, such as 150 of 100, would otherwise give 150.
        if (progress < 0) {

            setProgress(0);
        } else if (progress > 100) {

            setProgress(100);
        } else {

            setProgress(progress);
        }
    }

    public String getTask(){
        return task;
    }
    
    protected void setTask(String task) {
      
        this.task = task;
    }
    
    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(final int maxValue) {

        // Does not recompute progress; the new maximum takes effect on the next setValue.
        this.maxValue = Math.abs(maxValue);
    }

    public String getMessage(){
        return message;
    }
    
    public int getErrorCount() {
    
        return errorCount;
    }
    
    public String getNote(){
    
        // Example: task label T, value 25, max 100 and progress 25 give "T: 25/100 (25%)".
        final StringBuilder builder = new StringBuilder();
        builder.append(getTask());
        builder.append(": ");
        builder.append(this.value);
        builder.append("/");
        builder.append(this.maxValue);
        builder.append(" (");
        builder.append(getProgress());
        builder.append("%)");
        return builder.toString();
    }
}
