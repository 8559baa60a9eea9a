package app.activity

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Process
import common.AppContextProvider
/** Stack for current activities */
object ActivityStack {
	interface Listener {
		/** Called by [notifyListeners] for message 1 */
		fun onEnter()

		/** Called by [notifyListeners] for any other message */
		fun onExit()
	}


	var listeners = ListenerQueue<Listener>()

	/** Activities in this stack */
	val activities = ArrayDeque<Activity>()

	var mode = 0

	/** `true` if activity stack is being finalized */
	var finishing = false

	/** Destroys app with extreme prejudice */
	fun killApp() {
		// Set before finishing activities, so code that checks this flag during teardown can tell
		// it apart from a normal close.
		finishing = true
		for (activity in activities) activity.finish()
		activities.clear()

		val context = AppContextProvider.getContext()
		val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

		// Kill all other processes
		for (appProcess in am.runningAppProcesses)
			if (appProcess.pid != Process.myPid())
				Process.killProcess(appProcess.pid)

		// Kill myself
		Process.killProcess(Process.myPid())

		// Reached only if the kill above has not yet ended the process.
		System.exit(0)
		// The throw tells the compiler this function never returns normally.
		throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
	}

	/** Most recently added activity, or null if the stack is empty */
	val topActivity: Activity?
		get() = when {
			// An empty ArrayDeque throws on last(), so the empty case returns null instead.
			activities.isEmpty() -> null
			else -> activities.last()
		}

	/** Notifies the listeners: onEnter for message 1, onExit otherwise */
	fun notifyListeners(message: Int) {
		// Only message 1 maps to onEnter; every other value, including 0 and negatives, maps to
		// onExit.
		when (message) {
			1 -> listeners.dispatch(object : ListenerQueue.Notifier<Listener> {
				override fun dispatch(listener: Listener) {
					listener.onEnter()
				}
			})
			else -> listeners.dispatch(object : ListenerQueue.Notifier<Listener> {
				override fun dispatch(listener: Listener) {
					listener.onExit()
				}
			})
		}
	}
}
