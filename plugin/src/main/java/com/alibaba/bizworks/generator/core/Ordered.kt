/*
 * Supplies a default priority and a natural ordering in which larger getOrder values sort first.
 */
package com.alibaba.bizworks.generator.core

/**
 * 表示可以被排序的对象
 */
interface Ordered : Comparable<Ordered> {

    companion object {
        /**
         * 有序的最高优先级
         */
        const val HIGHEST_PRECEDENCE = Int.MAX_VALUE

        /**
         * 有序的中优先级
         */
        const val MID_PRECEDENCE = 0

        /**
         * 有序的最低优先级
         */
        const val LOWEST_PRECEDENCE = Int.MIN_VALUE
    }

    /**
     * 获取对象的顺序，数字越大，具有更高的优先级
     */
    fun getOrder(): Int = MID_PRECEDENCE

    override fun compareTo(other: Ordered): Int {
        // The arguments are swapped so ascending sorts put higher orders first: for orders 5 and
        // 1, 1.compareTo(5) is -1, so 5 comes first.
        return other.getOrder().compareTo(this.getOrder())
    }

}
