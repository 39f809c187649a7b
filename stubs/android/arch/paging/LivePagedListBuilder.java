// Stand-in for android.arch.paging.LivePagedListBuilder (the paging library isn't served here):
// build() gives a LiveData that, while observed, loads every row of a DataSource from the factory
// on a background thread in one initial load and posts it as a PagedList; when that source is
// invalidated (Room does so after a write to its tables) it loads a fresh source the same way.
package android.arch.paging;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LivePagedListBuilder<Key, Value> {

    private final DataSource.Factory<Key, Value> factory;
    private final int pageSize;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> factory, int pageSize) {
        this.factory = factory;
        this.pageSize = pageSize;
    }

    public LiveData<PagedList<Value>> build() {
        return new PagedListLiveData<>(factory, pageSize);
    }

    private static final class PagedListLiveData<Key, Value> extends LiveData<PagedList<Value>>
            implements DataSource.InvalidatedCallback {

        private final DataSource.Factory<Key, Value> factory;
        private final int pageSize;
        private final AtomicBoolean needsLoad = new AtomicBoolean(true);
        private final AtomicBoolean loading = new AtomicBoolean(false);
        /** Held so the source (and the invalidation observer Room keeps only weakly) stays alive. */
        private volatile DataSource<Key, Value> current;

        PagedListLiveData(DataSource.Factory<Key, Value> factory, int pageSize) {
            this.factory = factory;
            this.pageSize = pageSize;
        }

        @Override
        protected void onActive() {
            if (needsLoad.get()) {
                scheduleLoad();
            }
        }

        @Override
        public void onInvalidated() {
            needsLoad.set(true);
            if (hasActiveObservers()) {
                scheduleLoad();
            }
        }

        private void scheduleLoad() {
            ArchTaskExecutor.getIOThreadExecutor().execute(this::loadWhileNeeded);
        }

        /** One thread at a time loads; a request arriving meanwhile is picked up by the loop. */
        private void loadWhileNeeded() {
            while (needsLoad.get() && loading.compareAndSet(false, true)) {
                try {
                    while (needsLoad.compareAndSet(true, false)) {
                        loadOnce();
                    }
                } finally {
                    loading.set(false);
                }
            }
        }

        private void loadOnce() {
            DataSource<Key, Value> previous = current;
            if (previous != null) {
                previous.removeInvalidatedCallback(this);
            }
            DataSource<Key, Value> source = factory.create();
            current = source;
            source.addInvalidatedCallback(this);
            List<Value> rows = loadAll(source);
            // An invalid source has already set needsLoad again through onInvalidated.
            if (rows != null && !source.isInvalid()) {
                postValue(new PagedList<>(rows));
            }
        }

        @SuppressWarnings("unchecked")
        private List<Value> loadAll(DataSource<Key, Value> source) {
            if (!(source instanceof PositionalDataSource)) {
                throw new UnsupportedOperationException("Only PositionalDataSource is supported: " + source);
            }
            final Object[] result = new Object[1];
            PositionalDataSource<Value> positional = (PositionalDataSource<Value>) source;
            positional.loadInitial(
                    new PositionalDataSource.LoadInitialParams(0, Integer.MAX_VALUE, pageSize, false),
                    new PositionalDataSource.LoadInitialCallback<Value>() {
                        @Override
                        public void onResult(List<Value> data, int position, int totalCount) {
                            result[0] = data;
                        }
                    });
            return (List<Value>) result[0];
        }
    }
}
