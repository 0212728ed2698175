// Stand-in for EasyFloat (com.lzf.easyfloat.anim): a JitPack-only library no registry serves.
// The stand-in shows the float without an enter/exit animation.
package com.lzf.easyfloat.anim;

public class DefaultAnimator {
}
