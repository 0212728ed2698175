// Stand-in for ZBar's scanner (com.yanzhenjie.zbar): the served AAR's scanner is native code that
// does not load on this host. Decodes a "Y800" image (one 8-bit luminance byte per pixel) through
// ZXing; scanImage returns the number of symbols found, getResults the symbols themselves.
package com.yanzhenjie.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

public class ImageScanner {

    private SymbolSet results = new SymbolSet();

    public int scanImage(Image image) {
        results = new SymbolSet();
        if (!"Y800".equals(image.format) || image.data == null) {
            return 0;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                0, 0, image.width, image.height, false);
        try {
            // Adds at most one symbol, so this returns 0 or 1, unlike ZBar, which returns every
            // code it finds.
            results.add(new Symbol(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText()));
        } catch (ReaderException e) {
            // no symbol in the image
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
