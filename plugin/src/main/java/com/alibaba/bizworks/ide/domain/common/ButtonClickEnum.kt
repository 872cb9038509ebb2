/*
 * Names click counts one to three, each carrying its integer number.
 */
package com.alibaba.bizworks.ide.domain.common

enum class ButtonClickEnum(val number: Int) {
  ONE(1),
  TWO(2),
  THREE(3),
}
