/*
 * Marker type with no members of its own; fields and functions implement it.
 */
package com.alibaba.bizworks.ads.adl.model.spec

interface AdlMember: AdlElement {

}
