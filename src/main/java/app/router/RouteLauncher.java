package app.router;

import android.content.Context;

import java.util.Map;

/** @brief  handle route commands from Flutter. */
public interface RouteLauncher {
  /**
   * @brief   launch a route.
   * @param activity    context to launch from.
   * @param route       specify route string.
   * @param arguments   arguments for this route.
   * @param isXrAppLaunch   whether this launch is an XR app launch.
   * @throws ClassNotFoundException if the route cannot be resolved to a class.
   */
  void launchRoute(Context activity, String route, Map<String, ? extends Object> arguments,
      boolean isXrAppLaunch) throws ClassNotFoundException;

  /**
   * @brief   handle route event.
   * @param event name of event.
   * @param route specify route string.
   * @param arguments   arguments for this route.
   */
  void handleRouteEvent(String event, String route, Map<String, ? extends Object> arguments);
}
