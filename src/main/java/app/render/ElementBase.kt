/*
 * Base for elements that read points and rectangles from their values map; the casts throw on
 * missing or mistyped keys.
 */
package app.render

import android.graphics.Point
import android.graphics.Rect

abstract class ElementBase(val values: Map<*, *>) {

	open fun parsePoint(map: Map<*, *>): Point {
		val x: Int = map["x"] as Int
		val y: Int = map["y"] as Int
		return Point(x, y)
	}

	open fun readPoint(key: String): Point {
		return parsePoint(values[key] as Map<*, *>)
	}

	/**
	 * Left 10 and width 5 give right 15.
	 */
	open fun readRect(key: String): Rect {
		val rect = values[key] as Map<*, *>
		val x1: Int = rect["left"] as Int
		val y1: Int = rect["top"] as Int
		val x2 = x1 + (rect["width"] as Int)
		val y2 = y1 + (rect["height"] as Int)

		return Rect(x1, y1, x2, y2)
	}
}
