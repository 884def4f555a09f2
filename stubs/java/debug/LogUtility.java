// Stand-in for the debug logging library (debug.LogUtility), written from this app's callers; not the library's code.
package debug;

/**
 * Debug logger configured once with the app's mode (true in a debug build) and log tag. The app
 * only builds it (AppInstance.logObj) and never logs through it, so it holds its settings only.
 */
public class LogUtility {

    private final boolean appMode;
    private final String appTag;

    public LogUtility(boolean appMode, String appTag) {
        this.appMode = appMode;
        this.appTag = appTag;
    }
}
