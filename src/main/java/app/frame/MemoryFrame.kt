package app.frame

/** Memory frame read from a map: its bytes and the region it covers. */
class MemoryFrame(map: Map<*, *>) {
	/**
	 * The bytes sit one level down, under "src" then "memory", not at the top of the map.
	 */
	val memory = (map["src"] as Map<*, *>)["memory"] as ByteArray
	val region = Region(map["position"] as Map<*, *>)
}
