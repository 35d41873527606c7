/*
 * Holds three integer notification flags with setters and getters. A new instance has all three at
 * 0, which means off until they are set.
 */
package co.elronix.elfalibak.model;

/**
 * 1 turns a kind of notification on; important notifications are the pushed messages.
 */
public class NotificationSettings {
    /**
     * Values other than 0 and 1 are stored here without any check.
     */
    private int importantNotification;
    private int loopNotification;
    private int analysisNotification;

    public int getImportantNotification() {
        return importantNotification;
    }

    public void setImportantNotification(int importantNotification) {
        this.importantNotification = importantNotification;
    }

    public void setLoopNotification(int loopNotification) {
        this.loopNotification = loopNotification;
    }

    public int getAnalysisNotification() {
        return analysisNotification;
    }

    public void setAnalysisNotification(int analysisNotification) {
        this.analysisNotification = analysisNotification;
    }
}
