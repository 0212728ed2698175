// Stand-in for EasyFloat (com.lzf.easyfloat.enums): a JitPack-only library no registry serves.
package com.lzf.easyfloat.enums;

public enum SidePattern {
    /** 拖拽结束后吸附左侧 */
    LEFT
}
