/*
 * Builds an Android Paint from an element's "paint" map, setting ARGB color, line weight as stroke
 * width, and fill or stroke style.
 */
package app.render

import android.graphics.Color
import android.graphics.Paint

interface Styling {
	object PaintFactory {
		/** Creates a paint from the element's "paint" values */
		fun createPaint(element: Styling): Paint {
			// The element must also be an ElementBase, or the cast throws.
			@Suppress("UNCHECKED_CAST")
			val style = (element as ElementBase).values["paint"] as Map<String, Any>
			return Paint().apply {
				val c = style["color"] as Map<String, Any>
				color = Color.argb(c["a"] as Int, c["r"] as Int, c["g"] as Int, c["b"] as Int)
				strokeWidth = (style["lineWeight"] as Number).toFloat()
				this.style = if (style["paintStyleFill"] as Boolean) Paint.Style.FILL else Paint.Style.STROKE
			}
		}
	}
}
