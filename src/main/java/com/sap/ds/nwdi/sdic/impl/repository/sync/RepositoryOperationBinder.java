package com.sap.ds.nwdi.sdic.impl.repository.sync;

/**
 * This class is used for binding the repository operation 
 * to the current thread to be used else where.
 * 
 */
public class RepositoryOperationBinder {

    private RepositoryOperationBinder() {
        super();
    }

    public static void bindOperationToThread(RepositoryOperation result) {
        threadLocal.set(result);
    }

    public static void unbindOperationFromThread() {
        // Call this when the operation ends, so a thread that is reused later does not see an old
        // operation.
        threadLocal.set(null);
    }

    /**
     * Returns null when nothing is bound to the calling thread.
     */
    public static RepositoryOperation getCurrentRepositoryOperation() {
        RepositoryOperation result;
        if (threadLocal.get() != null) {
            result = (RepositoryOperation) threadLocal.get();
        } else {
            result = null;
        }
        return result;
    }

    private static final ThreadLocal threadLocal = new ThreadLocal();
}
