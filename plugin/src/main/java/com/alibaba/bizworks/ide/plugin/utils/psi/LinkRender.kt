package com.alibaba.bizworks.ide.plugin.utils.psi

/**
 * Turns link text and its target element into rendered text, or null.
 */
interface LinkRender {
  fun render(linkText: String, linkedElement: Any?): String?
}
