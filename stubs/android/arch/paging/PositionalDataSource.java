// Stand-in for android.arch.paging.PositionalDataSource (the paging library isn't served here):
// the position-based source that Room's LimitOffsetDataSource extends, with the parameter and
// callback types and the two static helpers its bytecode calls.
package android.arch.paging;

import java.util.List;

public abstract class PositionalDataSource<T> extends DataSource<Integer, T> {

    public static class LoadInitialParams {
        public final int requestedStartPosition;
        public final int requestedLoadSize;
        public final int pageSize;
        public final boolean placeholdersEnabled;

        public LoadInitialParams(int requestedStartPosition, int requestedLoadSize, int pageSize,
                boolean placeholdersEnabled) {
            this.requestedStartPosition = requestedStartPosition;
            this.requestedLoadSize = requestedLoadSize;
            this.pageSize = pageSize;
            this.placeholdersEnabled = placeholdersEnabled;
        }
    }

    public static class LoadRangeParams {
        public final int startPosition;
        public final int loadSize;

        public LoadRangeParams(int startPosition, int loadSize) {
            this.startPosition = startPosition;
            this.loadSize = loadSize;
        }
    }

    public abstract static class LoadInitialCallback<T> {
        /** data holds the rows from position on; totalCount is the number of rows in the source. */
        public abstract void onResult(List<T> data, int position, int totalCount);
    }

    public abstract static class LoadRangeCallback<T> {
        public abstract void onResult(List<T> data);
    }

    public abstract void loadInitial(LoadInitialParams params, LoadInitialCallback<T> callback);

    public abstract void loadRange(LoadRangeParams params, LoadRangeCallback<T> callback);

    /**
     * Where the first load starts: the requested position, moved back (not below 0) so that the
     * requested amount still fits before totalCount.
     */
    public static int computeInitialLoadPosition(LoadInitialParams params, int totalCount) {
        long latestStart = Math.max(0L, (long) totalCount - params.requestedLoadSize);
        return (int) Math.max(0L, Math.min((long) params.requestedStartPosition, latestStart));
    }

    /** How many rows the first load takes from initialLoadPosition: the request, cut at the end. */
    public static int computeInitialLoadSize(LoadInitialParams params, int initialLoadPosition, int totalCount) {
        return Math.max(0, Math.min(params.requestedLoadSize, totalCount - initialLoadPosition));
    }
}
