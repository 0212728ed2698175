// Stand-in for ZBar's symbol set (com.yanzhenjie.zbar): the symbols of the last scan.
package com.yanzhenjie.zbar;

import java.util.ArrayList;

public class SymbolSet extends ArrayList<Symbol> {
}
