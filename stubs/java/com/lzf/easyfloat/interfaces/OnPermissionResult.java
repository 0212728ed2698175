// Stand-in for EasyFloat (com.lzf.easyfloat.interfaces): a JitPack-only library no registry serves.
package com.lzf.easyfloat.interfaces;

public interface OnPermissionResult {
    void permissionResult(boolean isOpen);
}
