/*
 * Keeps the controllers in push order, with the last one as the visible top. push hides the old
 * top before adding, and pop removes the top, hides it and shows the new top. pendingPopId marks a
 * controller that Dart flagged as leaving.
 */
package com.tencent.sv_flutter_unity_plugin

import com.tencent.sv_flutter_unity_plugin.logger.Logger

class UnityControllerManager {

    companion object {
        private const val TAG = "UnityControllerManager"
    }

    private val controllerStack: ArrayDeque<FlutterUnityWidgetController> by lazy { ArrayDeque() }
    /**
     * -1 means no controller is flagged.
     */
    private var pendingPopId = -1

    val messageWidgetId: Int
        get() {
            if (controllerStack.isEmpty()) return -1
            val top = controllerStack.last()
            // For example, with stack ids [1, 2] and pendingPopId 2 this gives 1, while a stack of
            // just [2] still gives 2.
            return if (top.id == pendingPopId && controllerStack.size > 1) {
                controllerStack[controllerStack.size - 2].id
            } else {
                top.id
            }
        }

    fun push(controller: FlutterUnityWidgetController) {
        Logger.i(TAG, "push: $controller")
        // A duplicate push is ignored, so the current top is not hidden.
        if (controllerStack.contains(controller)) return
        lastControllerSafe?.onDisappear()
        controllerStack.addLast(controller)
    }

    fun popFlag(controller: FlutterUnityWidgetController) {
        pendingPopId = controller.id
        Logger.i(TAG, "popFlag pendingPopId=$pendingPopId")
    }

    fun getControllerById(unityId: Int): FlutterUnityWidgetController? {
        return controllerStack.firstOrNull { it.id == unityId }
    }

    val lastControllerSafe: FlutterUnityWidgetController?
        get() = if (controllerStack.isEmpty()) null else controllerStack.last()

    fun pop() {
        Logger.i(TAG, "pop")
        if (controllerStack.isEmpty()) {
            return
        }
        val controller = controllerStack.removeLast()
        // The flag is cleared only when the flagged controller itself is popped.
        if (controller.id == pendingPopId) {
            pendingPopId = -1
        }
        controller.onDisappear()
        Logger.i(TAG, "pop controller: $controller, isEmpty: ${controllerStack.isEmpty()}")
        lastControllerSafe?.onAppear()
    }

}
