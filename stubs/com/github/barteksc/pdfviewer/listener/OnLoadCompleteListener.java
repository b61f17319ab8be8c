// Stand-in for com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener: called on the main
// thread once the document is open, with its number of pages.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
