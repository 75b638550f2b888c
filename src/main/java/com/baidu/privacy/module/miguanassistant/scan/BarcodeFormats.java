/*
 * Holds fixed ZXing format groups for decode hints: product codes, one-dimensional codes (the
 * product codes plus four more), QR and Data Matrix. Static blocks run in textual order, which the
 * one-dimensional group relies on because it copies the product group.
 */
package com.baidu.privacy.module.miguanassistant.scan;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;
import java.util.regex.Pattern;

final class BarcodeFormats {

    private static final Pattern SEPARATOR_PATTERN = Pattern.compile(",");

    static final Vector<BarcodeFormat> productFormats;

    static {
        productFormats = new Vector<BarcodeFormat>(5);
        productFormats.add(BarcodeFormat.UPC_A);
        productFormats.add(BarcodeFormat.UPC_E);
        productFormats.add(BarcodeFormat.EAN_13);
        productFormats.add(BarcodeFormat.EAN_8);
        productFormats.add(BarcodeFormat.RSS_14);
    }

    static final Vector<BarcodeFormat> oneDFormats;

    static {
        // Capacity 5 + 4 = 9 matches the entries added below, so the vector never grows.
        oneDFormats = new Vector<BarcodeFormat>(productFormats.size() + 4);
        oneDFormats.addAll(productFormats);
        oneDFormats.add(BarcodeFormat.CODE_39);
        oneDFormats.add(BarcodeFormat.CODE_93);
        oneDFormats.add(BarcodeFormat.CODE_128);
        oneDFormats.add(BarcodeFormat.ITF);
    }

    static final Vector<BarcodeFormat> qrFormats;

    static {
        qrFormats = new Vector<BarcodeFormat>(1);
        qrFormats.add(BarcodeFormat.QR_CODE);
    }

    static final Vector<BarcodeFormat> dataMatrixFormats;

    static {
        dataMatrixFormats = new Vector<BarcodeFormat>(1);
        dataMatrixFormats.add(BarcodeFormat.DATA_MATRIX);
    }
}
