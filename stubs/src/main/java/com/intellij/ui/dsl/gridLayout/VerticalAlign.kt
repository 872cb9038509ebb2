// Stand-in for IntelliJ's VerticalAlign (UI DSL): where a cell's component sits within its row.
package com.intellij.ui.dsl.gridLayout

enum class VerticalAlign { TOP, CENTER, BOTTOM, FILL }
