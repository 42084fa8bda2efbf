/*
 * Holds only a title.
 */
package org.cryse.widget.persistentsearch;

/**
 * Stand-in for the persistent search library's suggestion item: a title.
 */
public class SearchItem {

    private final String title;

    public SearchItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
