package app.router;

import io.flutter.embedding.engine.FlutterEngine;

/** @brief  listener for Flutter engine events. */
public interface EngineEventListener {
  /**
   * @brief   told when a Flutter engine is about to be destroyed.
   * @param engineId  the engine's hash code.
   */
  void onEngineDestroyed(int engineId);

  /**
   * @brief   told when a Flutter engine is created.
   * @param engine  Flutter engine object.
   */
  void onEngineCreated(FlutterEngine engine);
}
