package app.render

/** An element drawn with a paint: its values are read as an ElementBase, its paint through Styling. */
open class DrawElement(map: Map<*, *>) : ElementBase(map), Styling
