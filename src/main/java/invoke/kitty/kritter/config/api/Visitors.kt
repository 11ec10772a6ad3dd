package invoke.kitty.kritter.config.api

/**
 * Visit the elements of this container.
 */
public fun <D> ConfigElementContainer.visitElements(data: D, visitor: ConfigElementVisitor<D>) {
  for (element in containedElements) {
    element.accept(visitor, data)
  }
}

/**
 * Visit the elements of this container.
 */
public fun ConfigElementContainer.visitElementsVoid(visitor: ConfigElementVisitorVoid) {
  // null as the data, since a void visitor takes none.
  visitElements(null, visitor)
}
