/*
 * A serializable list of article ids, in the order of the given articles, with duplicates kept.
 */
package cz.fennono.android.entity;

import java.util.ArrayList;

public class ArticleList extends ArrayList<Integer> {

    private static final long serialVersionUID = 1L;

    public ArticleList(ArrayList<Article> data) {
        for (Article a : data) {
            add(a.id);
        }
    }
}
