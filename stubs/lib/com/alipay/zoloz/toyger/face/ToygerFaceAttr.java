package com.alipay.zoloz.toyger.face;

/** Stand-in for the face engine's description of a captured face (engine not rebuilt): none is made. */
public class ToygerFaceAttr {
}
