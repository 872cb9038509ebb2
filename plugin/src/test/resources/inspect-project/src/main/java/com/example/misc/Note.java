package com.example.misc;

import com.alibaba.bizworks.core.specification.StructureObject;

/** A structure object in a package of no module. */
@StructureObject(name = "备注")
public class Note {
}
