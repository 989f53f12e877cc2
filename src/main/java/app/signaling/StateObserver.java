/*
 * Receives each state change that SignalingClient.setState reports.
 */
package app.signaling;

public interface StateObserver {
  void onStateChanged(int state);
}
