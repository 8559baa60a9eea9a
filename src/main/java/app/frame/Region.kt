/*
 * Holds a rectangle's position and size, cast from map entries.
 */
package app.frame

class Region(map: Map<*, *>) {
	val posX = map["x"] as Int
	val posY = map["y"] as Int
	val width = map["w"] as Int
	val height = map["h"] as Int
}
