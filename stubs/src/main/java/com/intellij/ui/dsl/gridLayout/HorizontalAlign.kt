// Stand-in for IntelliJ's HorizontalAlign (UI DSL): where a cell's component sits across its column.
package com.intellij.ui.dsl.gridLayout

enum class HorizontalAlign { LEFT, CENTER, RIGHT, FILL }
