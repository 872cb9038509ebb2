/*
 * Declares a singleton object that has no members.
 */
package com.alibaba.bizworks.ads.bitrans.framework

object MapStructCls {

}
