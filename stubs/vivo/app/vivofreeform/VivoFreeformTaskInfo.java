// Stand-in for the phone maker's framework class vivo.app.vivofreeform.VivoFreeformTaskInfo (not served by any registry):
// the task shown in a floating (freeform) window.
package vivo.app.vivofreeform;

public class VivoFreeformTaskInfo {
    public int taskId;
    public String packageName;
}
