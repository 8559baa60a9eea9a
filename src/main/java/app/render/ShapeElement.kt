/*
 * Reads a shape's kind and points; only kind 3 reads a second control point.
 */
package app.render

class ShapeElement(map: Map<*, *>) : DrawElement(map) {
	val kind = map["kind"] as Int
	val target = readPoint("target")
	val control1 = readPoint("c1")
	val control2 = if (kind == 3) readPoint("c2") else null

}
