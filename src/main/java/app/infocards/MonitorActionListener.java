/*
 * Callback that receives an action as a type string plus its payload.
 */
package app.infocards;

public interface MonitorActionListener {
    void onAction(String type, String payload);
}
