/*
 * One named, typed input of an API method description.
 */
package com.alibaba.bizworks.ads.meta.lang.file

class MdMethodApiInput {
    var name:String?=null
    var type:String?=null
}
