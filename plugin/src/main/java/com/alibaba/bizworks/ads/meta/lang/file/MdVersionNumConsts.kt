/*
 * Holds the md file version number constants, currently only 1.1.
 */
package com.alibaba.bizworks.ads.meta.lang.file

object MdVersionNumConsts {

    /**
     * md 文件版本号 1.1
     */
    const val VERSION_NUMBER_1_1 = "1.1"

}
