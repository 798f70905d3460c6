/*
 * Receives a PDF address and title that PdfOpener has decided to open.
 */
package com.belrefen.goods.pdf;

public interface PdfListener {
    void openPdf(String url, String title);
}
