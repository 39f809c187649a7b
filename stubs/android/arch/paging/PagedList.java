// Stand-in for android.arch.paging.PagedList (the paging library isn't served here): an
// unmodifiable snapshot of the rows one DataSource returned.
package android.arch.paging;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class PagedList<T> extends AbstractList<T> {

    private final List<T> rows;

    PagedList(List<T> rows) {
        this.rows = new ArrayList<>(rows);
    }

    @Override
    public T get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }
}
