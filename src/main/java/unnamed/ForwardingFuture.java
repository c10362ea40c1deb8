/*
 * A ListenableFuture that forwards addListener to whatever getDelegate2 returns, on top of
 * DelegatingFuture's forwarding. SimpleForwardingFuture fixes that target at construction.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class ForwardingFuture<V> extends DelegatingFuture<V> implements ListenableFuture<V> {

    public abstract ListenableFuture<? extends V> getDelegate2();

    @Override
    public void addListener(Runnable listener, Executor executor) {
        this.getDelegate2().addListener(listener, executor);
    }

    public static abstract class SimpleForwardingFuture<V> extends ForwardingFuture<V> {
        public final ListenableFuture<V> delegate;

        public SimpleForwardingFuture(ListenableFuture<V> delegate) {
            // The delegate passes through Preconditions4.checkNotNull before it is stored.
            // delegate(), getDelegate2() and delegateFuture() all return this one object, so every
            // forwarded call reaches the same future.
            this.delegate = Preconditions4.checkNotNull(delegate);
        }

        @Override
        public Object delegate() {
            return getDelegate2();
        }

        @Override
        public final ListenableFuture<V> getDelegate2() {
            return this.delegate;
        }

        @Override
        public Future delegateFuture() {
            return getDelegate2();
        }
    }
}
