package app.router;

import io.flutter.embedding.engine.FlutterEngine;

/** @brief  listener for Flutter engine events. */
public interface EngineEventListener {
  /**
   * @brief   set log level.
   * @param level   log level.
   */
  void setLogLevel(int level);

  /**
   * @brief   attach to a Flutter engine.
   * @param engine  Flutter engine object.
   */
  void attachToEngine(FlutterEngine engine);
}
