/*
 * A single-method contract: implementers return a view resource id rather than the view itself.
 */
package com.albera.xiaoyaRok.view;

/**
 * A pager adapter that names the scrolling view of its current page for StickyNavLayout.
 */
public interface IStickyNavResource {
    int getInnerScrollViewId();
}
