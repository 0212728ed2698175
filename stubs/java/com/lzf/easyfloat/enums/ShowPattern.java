// Stand-in for EasyFloat (com.lzf.easyfloat.enums): a JitPack-only library no registry serves.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    /** 仅应用在前台时显示 */
    FOREGROUND
}
