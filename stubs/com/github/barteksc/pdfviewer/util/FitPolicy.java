// Stand-in for com.github.barteksc.pdfviewer.util.FitPolicy (android-pdf-viewer): which side of the
// view a page is scaled to.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
